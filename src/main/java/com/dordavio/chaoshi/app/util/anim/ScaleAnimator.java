package com.dordavio.chaoshi.app.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Scales X and Y together from startScale to 1. The default 0.5 starts the view at half size. The
 * value is not range-checked.
 */
public class ScaleAnimator extends BaseAnimator {
    private static final float DEFAULT_SCALE = 0.5f;
    private final float startScale;

    /**
     * Constructs a ScaleAnimator and using 0.5f as start scale value
     */
    public ScaleAnimator() {
        this(DEFAULT_SCALE);
    }

    /**
     * Constructs a ScaleAnimator.
     *
     * @param startScale the value between [0, 1]. 0 means scaled to 0% and 1 means scaled to 100%
     */
    public ScaleAnimator(float startScale) {
        super();
        this.startScale = startScale;
    }

    @Override
    public Animator[] createAnimators(View target) {
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(target, "scaleX", startScale, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", startScale, 1f)
        };
    }
}
