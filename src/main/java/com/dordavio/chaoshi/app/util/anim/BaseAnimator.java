package com.dordavio.chaoshi.app.util.anim;

import android.animation.Animator;
import android.view.View;

/**
 * Base for animators that build ObjectAnimators for a view.
 */

public abstract class BaseAnimator {

    /**
     * Creates the animators to run on the given view.
     */
    public abstract Animator[] createAnimators(View target);
}
