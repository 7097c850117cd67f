/*
 * Clips every draw to the ellipse inscribed in the view's bounds before the image paints, so the
 * corners stay transparent.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image shown inside an oval, as for avatars. */
public class OvalImageView extends ImageView {
    private final Path clip = new Path();

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused across draws, and reset clears the oval of a previous size.
        clip.reset();
        clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
