/*
 * Holds one Bitmap through a getter and a setter; it is null until setImage is called.
 */
package com.dordavio.chaoshi.app.model;

import android.graphics.Bitmap;

public class ImageHolder {
    private Bitmap image;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
