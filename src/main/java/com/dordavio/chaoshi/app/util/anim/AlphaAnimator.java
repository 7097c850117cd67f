package com.dordavio.chaoshi.app.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a view from startAlpha up to 1. Values outside 0..1 are not checked and go to the animator
 * unchanged.
 */
public class AlphaAnimator extends BaseAnimator {
    private static final float DEFAULT_ALPHA = 0f;
    private final float startAlpha;


    /**
     * Constructs a AlphaAnimator and using 0f as start alpha value
     */
    public AlphaAnimator() {
        this(DEFAULT_ALPHA);
    }

    /**
     * Constructs a AlphaAnimator.
     *
     * @param startAlpha the value between [0, 1]. 0 means fully transparent and 1 means fully opaque
     */
    public AlphaAnimator(float startAlpha) {
        super();
        this.startAlpha = startAlpha;
    }

    @Override
    public Animator[] createAnimators(View target) {
        return new Animator[]{
                ObjectAnimator.ofFloat(target, "alpha", startAlpha, 1)
        };
    }
}
