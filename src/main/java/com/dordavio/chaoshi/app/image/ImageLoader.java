package com.dordavio.chaoshi.app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordavio.chaoshi.app.transform.RoundedCornersTransformation;

/** Loads images from the net into views through Glide, with a placeholder and an error image. */
public class ImageLoader {

    public static void load(Context context, String url, int placeholderId, int errorId, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId).into(view);
    }

    /** With the corners rounded by radiusDp. */
    public static void loadTransformed(Context context, String url, int placeholderId, int errorId, ImageView view, int radiusDp) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId)
                .bitmapTransform(new RoundedCornersTransformation(context, radiusDp)).into(view);
    }

    /** With rounded corners and a border of the given width and colour. */
    public static void loadRounded(Context context, String url, int placeholderId, int errorId, ImageView view,
                                   float radius, int borderWidth, int borderColor) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId)
                .bitmapTransform(new RoundedCornersTransformation(context, radius, borderWidth, borderColor)).into(view);
    }
}
