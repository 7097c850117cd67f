/*
 * Zooms and pans an image by editing its image matrix, which the MATRIX scale type makes the view
 * use. Each change copies the current image matrix into a working matrix, post-applies a scale or
 * translation and sets it back, so changes build on what is already shown. Scales are reported
 * relative to fitScale, the factor that fits the whole image in the view. Animated zooms and
 * vertical pans apply a small change on each frame.
 */
package com.dordavio.chaoshi.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that can be zoomed and panned through its matrix. Scale 1 fits the image in the view;
 * the scale rate is the zoom at which it fills the view.
 */
public class ZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Under any other scale type the view would ignore setImageMatrix and scale the image
        // itself.
        setScaleType(ScaleType.MATRIX);
    }

    public int getImageWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    public int getImageHeight() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    private float fitScale() {
        // Before layout, or with no image, the fit factor falls back to 1.
        if (getImageWidth() == 0 || getImageHeight() == 0 || getWidth() == 0) {
            return 1;
        }
        // Takes the smaller of the two ratios: a 1000×500 image in a 500×500 view gives 0.5.
        return Math.min(getWidth() / (float) getImageWidth(), getHeight() / (float) getImageHeight());
    }

    /** The zoom, relative to the image fitted in the view. */
    public float getScale() {
        matrix.set(getImageMatrix());
        matrix.getValues(values);
        // MSCALE_X is the x scale, as no rotation is applied here; with a matrix scale of 1.0 and
        // a fit of 0.5 this reports 2.
        return values[Matrix.MSCALE_X] / fitScale();
    }

    public float getScaleRate() {
        if (getImageWidth() == 0 || getImageHeight() == 0 || getWidth() == 0) {
            return 1;
        }
        // The larger ratio fills the view: 1.0 for the example above, so the rate is 1.0 / 0.5 =
        // 2.
        float fill = Math.max(getWidth() / (float) getImageWidth(), getHeight() / (float) getImageHeight());
        return fill / fitScale();
    }

    /** Zooms to scale about the point (centerX, centerY). */
    public void zoomTo(float scale, float centerX, float centerY, boolean animate) {
        matrix.set(getImageMatrix());
        // Turns the wanted scale into a factor on the current one: going from 2 to 3 multiplies by
        // 1.5, and the point (centerX, centerY) stays where it is on screen.
        float factor = scale / getScale();
        matrix.postScale(factor, factor, centerX, centerY);
        setImageMatrix(matrix);
    }

    public void zoomToAnimated(final float scale, final float centerX, final float centerY, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes an absolute scale, and zoomTo works out the step from the
                // scale already shown.
                zoomTo((Float) animation.getAnimatedValue(), centerX, centerY, true);
            }
        });
        animator.start();
    }

    public void translateBy(float dx, float dy) {
        matrix.set(getImageMatrix());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    public void translateYAnimated(float dy, long durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, dy);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // done holds the distance already moved, so each frame moves only the difference and
            // the total comes to dy: frames at 10, 25 and 40 move 10, 15 and 15.
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                translateBy(0, value - done);
                done = value;
            }
        });
        animator.start();
    }
}
