/*
 * Builds one animator that moves the row along translationX from one root-view width past the left
 * edge back to 0, its laid-out place.
 */
package com.dordavio.chaoshi.app.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Slides a row in from the left. */
public class SlideInLeftAnimation extends BaseAnimator {

    @Override
    public Animator[] createAnimators(View target) {
        return new Animator[]{ObjectAnimator.ofFloat(target, "translationX", -target.getRootView().getWidth(), 0)};
    }
}
