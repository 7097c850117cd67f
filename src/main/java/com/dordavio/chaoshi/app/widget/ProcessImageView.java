/*
 * Paints the upload state over the image after the image has drawn. A failed upload gets a red
 * veil over the whole image. Otherwise, below 100, a dark veil covers the top part with the
 * percentage centred. Each setter redraws the view, and a new view starts at 100 with no veil.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A photo being uploaded: a dark veil covers the part not yet sent, with the percentage; a failed
 * upload shows a red veil.
 */
public class ProcessImageView extends ImageView {
    private final Paint veil = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 100;
    private boolean uploadFail;

    public ProcessImageView(Context context) {
        this(context, null);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 0 to 100. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public boolean getUploadFail() {
        return uploadFail;
    }

    public void setUploadFail(boolean uploadFail) {
        this.uploadFail = uploadFail;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (uploadFail) {
            veil.setColor(Color.argb(0x99, 0xE5, 0x39, 0x35));
            canvas.drawRect(0, 0, getWidth(), getHeight(), veil);
        } else if (progress < 100) {
            veil.setColor(Color.argb(0x99, 0, 0, 0));
            // The veil covers the share not yet sent: at 30 on a 200 px view it covers the top 140
            // px.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, veil);
            // The paint's alignment centres the text horizontally; y is the baseline, so the text
            // sits just above the middle.
            canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, text);
        }
    }
}
