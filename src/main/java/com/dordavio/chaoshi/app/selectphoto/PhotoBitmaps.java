/*
 * Decodes photo files into Bitmaps sized for display and turned upright by their EXIF orientation,
 * and can export one as Base64 JPEG text. loadScaledBitmap reads the image bounds first, picks a
 * sample factor through calculateInSampleSize for a 480x800 target, decodes, then passes the
 * result to rotateByExif. loadRotatedBitmap follows the same path at full size, and encodeToBase64
 * builds on loadScaledBitmap. The three public static fields hold selection state shared by every
 * caller in the process.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoBitmaps {
    public static int nextPathIndex = 0;

    public static List<String> selectedPaths = new ArrayList<String>();

    public static boolean enabled = true;

    /**
     * Returns null when the file can't be opened or decoded. Passing 0 takes the non -1 rule in
     * loadScaledBitmap. Flag 0 is Base64.DEFAULT, so the text is wrapped with line breaks.
     */
    public static String encodeToBase64(String path) {
        Bitmap source = loadScaledBitmap(path, 0);
        if (source == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, 0);
    }

    /**
     * Decodes at full resolution with no sampling and returns null if the file is missing or can't
     * be decoded.
     */
    public static Bitmap loadRotatedBitmap(String path) {
        Bitmap bitmap = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(new File(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        }
        op.inPurgeable = true;
        op.inInputShareable = true;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;

        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
        bitmap = BitmapFactory.decodeStream(bis, null, op);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotateByExif(bitmap, path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream2);
        return bitmap;
    }

    /**
     * sampleSize only selects a rule: -1 doubles any computed factor below 4, including 0, while
     * any other value doubles only factors from 1 to 3. Example: a 1200x1600 image gives
     * min(round(1600/800)=2, round(1200/480)=3)=2, which is doubled to 4.
     */
    public static Bitmap loadScaledBitmap(String path, int sampleSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize needs them before the real decode.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(new File(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        }
        op.inSampleSize = calculateInSampleSize(op, 480, 800);
        // Without this reset, decodeStream would again read only bounds and give null.
        op.inJustDecodeBounds = false;
        op.inPurgeable = true;
        op.inInputShareable = true;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (sampleSize == -1) {
            if (op.inSampleSize < 4) {
                op.inSampleSize *= 2;
            }
        } else {
            if (op.inSampleSize >= 1 && op.inSampleSize < 4) {
                op.inSampleSize *= 2;
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap = BitmapFactory.decodeStream(bis, null, op);
        if (bitmap == null) {
            return null;
        }
        bitmap = rotateByExif(bitmap, path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        return bitmap;
    }

    /**
     * Takes the smaller of the rounded height and width ratios and returns 1 when both sides
     * already fit. Example: 3000 wide by 4000 high gives min(5, 6)=5, which the decoder rounds
     * down to 4. A narrow image such as 200 by 2000 gives min(0, 3)=0, which the decoder treats as
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees, while flips, a missing tag or a
     * read error leave the bitmap as it is. A rotation returns a new filtered bitmap, with width
     * and height swapped for 90 and 270.
     */
    public static Bitmap rotateByExif(Bitmap bmp, String path) {
        ExifInterface exif;
        int degree = 0;
        try {
            exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree != 0 && bmp != null) {
            Matrix m = new Matrix();
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            m.setRotate(degree);
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
        }
        return bmp;
    }

}
