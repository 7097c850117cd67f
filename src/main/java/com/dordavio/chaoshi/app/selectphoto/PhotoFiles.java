/*
 * Creates, tests and deletes files inside a crop directory that is read once from AppContext when
 * the class is first used. Names are joined to storageDir by plain string concatenation, so it
 * needs a trailing separator for files to land inside it.
 */
package com.dordavio.chaoshi.app.selectphoto;

import android.os.Environment;

import com.dordavio.chaoshi.app.application.AppContext;

import java.io.File;
import java.io.IOException;

public class PhotoFiles {

    public static String storageDir = AppContext.getInstance().photoCropDir;

    /**
     * Only builds the File object; nothing is created on disk.
     */
    public static File createFile(String filename) throws IOException {
        File file = new File(storageDir + filename);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        }
        return file;
    }

    public static boolean hasFile(String filename) {
        File file = new File(storageDir + filename);
        boolean result = file.isFile();
        // The returned value is existence alone, so a directory with that name also counts.
        result = file.exists();
        return result;
    }

    public static void deleteFile(String filename) {
        File file = new File(storageDir + filename);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }


    public static void clearDirectory() {
        deleteDirectory(new File(storageDir));
    }

    /**
     * Deletes children depth first, because a directory can be removed only once it is empty.
     */
    private static void deleteDirectory(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirectory(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Any exception while checking counts as not existing.
     */
    public static boolean pathExists(String path) {
        boolean result = false;
        try {
            final File file = new File(path);
            if (file.exists()) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }
}
