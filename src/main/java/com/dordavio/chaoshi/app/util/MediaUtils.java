package com.dordavio.chaoshi.app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dordavio.chaoshi.app.application.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The phone's media store: finding a picture of a file and copying it out. */
public class MediaUtils {

    /** The media store id of the picture at path, or -1 when the store does not hold it. */
    public static int getMediaId(String path) {
        Context context = AppContext.getInstance();
        String[] column = {MediaStore.Images.Media._ID};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (RuntimeException e) {
            LogUtils.log("MediaUtils", "getMediaId: " + e.getMessage());
        }
        return -1;
    }

    /** Copies the picture into dir under its file name; returns the copy's path, or null. */
    public static String copyToDir(Context context, int mediaId, String path, String dir) {
        File copy = new File(dir, FileNameUtils.getFileName(path));
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaId));
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            LogUtils.log("MediaUtils", "copyToDir: " + e.getMessage());
            return null;
        }
    }
}
