/*
 * ZIP helpers. listEntries and unzip stream through a ZipInputStream entry by entry. openEntry
 * returns one entry's stream that owns its ZipFile. zipFolder writes a folder, including the
 * folder itself, by recursing through addEntry. Each method closes its streams in finally blocks,
 * so they are released even on failure.
 */
package com.dordavio.chaoshi.app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Function:ZIP压缩解压缩工具类<br>
 */
public class ZipUtils {
    /**
     * 查看zip文件中的文件
     *
     * @param zipFilePath zip文件路径
     * @param showDir     是否显示目录
     * @param showFile    是否显示文件
     */
    public static List<File> listEntries(String zipFilePath, boolean showDir, boolean showFile) throws Exception {
        // The returned File objects hold entry paths relative to the archive root; they do not
        // point at files on disk.
        List<File> fileList = new ArrayList<File>();

        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
        ZipEntry entry = null;
        while ((entry = zis.getNextEntry()) != null) {
            String zipEntryPath = entry.getName();
            if (entry.isDirectory()) {
                // Directory entry names end with a slash, so one character is trimmed, for example
                // "docs/" becomes "docs".
                zipEntryPath = zipEntryPath.substring(0, zipEntryPath.length() - 1);
                File entryFile = new File(zipEntryPath);
                if (showDir) {
                    fileList.add(entryFile);
                }
            } else { // is file
                File entryFile = new File(zipEntryPath);

                if (showFile) {
                    fileList.add(entryFile);
                }
            }

        }
        } finally {
            // The stream is closed even if reading fails.
            zis.close();
        }

        return fileList;
    }

    /**
     * 打开一个zip文件输入流
     *
     * @param zipFilePath  zip文件路径
     * @param zipEntryPath 相对于zip主目录的路径(包括文件名)
     */
    public static InputStream openEntry(String zipFilePath, String zipEntryPath) throws Exception {
        // The ZipFile must stay open while the entry is read, so it is closed only when the caller
        // closes the returned stream.
        final ZipFile zFile = new ZipFile(zipFilePath);
        try {
            ZipEntry entry = zFile.getEntry(zipEntryPath);

            return new FilterInputStream(zFile.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        zFile.close();
                    }
                }
            };
        } catch (Exception e) {
            // If opening the entry fails, the ZipFile is closed here before the exception is
            // rethrown, since no stream exists yet to close it.
            zFile.close();
            throw e;
        }
    }

    public static void unzip(String zipFilePath, String destDir) throws Exception {
        // 用于校验条目路径不会跳出目标目录
        String destPath = new File(destDir).getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));
        try {
        ZipEntry entry = null;
        while ((entry = zis.getNextEntry()) != null) {
            String zipEntryPath = entry.getName();
            if (entry.isDirectory()) {
                zipEntryPath = zipEntryPath.substring(0, zipEntryPath.length() - 1);
                File entryFile = new File(destDir + File.separator + zipEntryPath);
                // The separator is added because a directory resolving to destDir itself has a
                // canonical path without one. Entries resolving outside destDir, such as "../x",
                // are skipped.
                if (!(entryFile.getCanonicalPath() + File.separator).startsWith(destPath)) {
                    continue;
                }
                entryFile.mkdirs();
            } else { // is file
                File entryFile = new File(destDir + File.separator + zipEntryPath);
                // A file whose canonical path leaves destDir is skipped, and reading moves on to
                // the next entry.
                if (!entryFile.getCanonicalPath().startsWith(destPath)) {
                    continue;
                }
                if (!entryFile.getParentFile().exists()) {
                    entryFile.getParentFile().mkdirs();
                }

                entryFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(entryFile);
                try {
                int len = 0;
                byte[] bytes = new byte[1024];
                // Reading returns -1 at the end of the current entry, not the end of the archive,
                // so each file gets only its own bytes through a 1024-byte buffer.
                while ((len = zis.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                    fos.flush();
                }
                } finally {
                    fos.close();
                }
            }
        }
        } finally {
            zis.close();
        }
    }

    /**
     * 将文件夹压缩，连同根文件夹也包括在压缩结果之内
     *
     * @param src 要压缩的文件夹路径
     * @param dst 压缩结果文件存储的路径(包括文件名)
     */
    public static void zipFolder(String src, String dst) throws Exception {
        Log.v("XZip", "ZipFolder(String, String)");

        //1.先建立ZipOutputStream对象,指定输出文件路径 示例:"D:/test/gao.zip"
        ZipOutputStream zos;
        zos = new ZipOutputStream(new FileOutputStream(dst));
        try {
        File zipedFile = new File(src);
        //要压缩的文件夹  示例:"D:/test/Basic"
        String basePath = zipedFile.getParent() + File.separator;
        //2.压缩
        addEntry(basePath, zipedFile.getName(), zos);
        //3.关闭输出流
        zos.finish();
        } finally {
            zos.close();
        }
    }

    private static void addEntry(String basePath, String entryPath,
                                 ZipOutputStream zos) throws Exception {
        int BUFFER = 4096;
        if (zos != null) {
            File file = new File(basePath + entryPath);
            // A regular file becomes one entry, copied through a 4096-byte buffer, and the entry
            // is closed after its bytes are written.
            if (file.isFile()) {
                ZipEntry entry = new ZipEntry(entryPath);
                FileInputStream fis = new FileInputStream(file);
                try {
                zos.putNextEntry(entry);
                int count;
                byte[] data = new byte[BUFFER];
                while ((count = fis.read(data)) != -1) {
                    zos.write(data, 0, count);
                }
                } finally {
                    fis.close();
                }
                zos.closeEntry();
            } else {
                String fileList[] = file.list();
                // An empty directory gets an explicit entry ending with a separator, so it still
                // appears in the archive.
                if (fileList.length <= 0) {
                    ZipEntry entry = new ZipEntry(entryPath + File.separator);
                    zos.putNextEntry(entry);
                    zos.closeEntry();
                }

                for (int i = 0; i < fileList.length; i++) {
                    // Each child is added recursively with its path relative to basePath, so
                    // nesting is kept in the entry names.
                    addEntry(basePath, entryPath + File.separator + fileList[i], zos);
                }
            }
        }
    }
}
