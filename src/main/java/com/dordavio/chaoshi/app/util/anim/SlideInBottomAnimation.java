package com.dordavio.chaoshi.app.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Slides a row up from the bottom of the screen. */
public class SlideInBottomAnimation extends BaseAnimator {

    @Override
    public Animator[] createAnimators(View target) {
        return new Animator[]{ObjectAnimator.ofFloat(target, "translationY", target.getRootView().getHeight(), 0)};
    }
}
