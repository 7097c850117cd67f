/*
 * A Glide bitmap transformation that redraws an image with rounded corners and, when built with a
 * border width and color, a stroked rounded outline. Radius and border width are given in dp and
 * converted to pixels at construction time with the system display density. The cache id encodes
 * these settings, so Glide keeps separately configured results apart.
 */
package com.dordavio.chaoshi.app.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    private float radius = 0f;
    private float borderWidth;
    private Paint borderPaint;

    public RoundedCornersTransformation(Context context) {
        // Defaults to a 4 dp radius.
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int dp) {
        super(context);
        // Uses the system density rather than the passed context, e.g. 4 dp at density 2.0 gives
        // an 8 px radius.
        this.radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Only this constructor creates borderPaint, so only instances built here draw an outline.
     */
    public RoundedCornersTransformation(Context context, float radius, float borderWidth, int borderColor) {
        super(context);
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.borderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result always has the source's own size.
        return roundBitmap(pool, toTransform);
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a pooled bitmap of matching size when one is available and allocates a new one
        // otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The image fills a rect inset 2 px at left and top and ending 4 px short of the right and
        // bottom edges, so a 100x100 source is drawn into 2..96 on each axis.
        canvas.drawRoundRect(new RectF(2, 2, source.getWidth()-4, source.getHeight()-4), radius, radius, paint);
        //描边

        if (borderPaint != null) {
            // The stroke is centered on its path, so insetting by half its width keeps it inside
            // the bitmap: a 4 px border runs along 2 px and covers 0 to 4.
            float halfBorder = borderWidth / 2f;
            canvas.drawRoundRect(new RectF(halfBorder, halfBorder, source.getWidth() - halfBorder, source.getHeight() - halfBorder), radius, radius, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Built from the rounded radius plus, when there is a border, its width and color, e.g. an
        // 8 px radius with no border yields the class name followed by 8.
        return getClass().getName() + Math.round(radius)
                + (borderPaint != null ? "_" + borderWidth + "_" + borderPaint.getColor() : "");
    }
}
