/*
 * Reports storage and memory sizes as display text. Free space on the data and external partitions
 * goes through getAvailableBytes and the platform Formatter. The two summary methods read total
 * and free blocks from StatFs with the 64-bit getters, and getMemorySummary formats
 * ActivityManager memory figures with the local formatSize.
 */
package com.dordavio.chaoshi.app.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 存储信息
 */
public class StorageInfo {
    public String getDataSizeText(Context context) {
        Long size = getAvailableBytes(Environment.getDataDirectory().getAbsolutePath());

        return Formatter.formatFileSize(context, size);
    }

    public String getExternalSizeText(Context context) {
        Long size = getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());

        return Formatter.formatFileSize(context, size);
    }

    /**
     * blocks is a long, so the product with the block size is computed in 64 bits, e.g. 1,000,000
     * blocks of 4096 bytes give 4,096,000,000.
     */
    public long getAvailableBytes(String path) {
        StatFs statFs = new StatFs(path);
        long blocks = statFs.getAvailableBlocks();

        return blocks * statFs.getBlockSize();
    }


    /**
     * 返回外部存储的总容量和可用容量
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String getExternalStorageSummary(Context context) {
        // Returns total and available space joined by "-----", or "" if StatFs or the Formatter
        // call throws.
        String storageCapacity = "";
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long totalBlocks = stat.getBlockCountLong();

            storageCapacity = Formatter.formatFileSize(context, totalBlocks * blockSize) + "-----" + Formatter.formatFileSize(context, availableBlocks * blockSize);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return storageCapacity;
    }

    /**
     * The long-returning StatFs getters need API 18, the level named here. Returns total space
     * when isTotal is true and free space otherwise, or "" if reading fails.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public String getInternalStorageSummary(Context context, Boolean isTotal) {
        String storageCapacity = "";
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long totalBlocks = stat.getBlockCountLong();

            storageCapacity = Formatter.formatFileSize(context, totalBlocks * blockSize);
            String freeCapacity = Formatter.formatFileSize(context, availableBlocks * blockSize);

            // Both sizes are computed and formatted first; this step only picks which one to
            // return.
            if (!isTotal) {
                storageCapacity = freeCapacity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storageCapacity;
    }

    /**
     * 查看内存的容量
     */
    public String getMemorySummary(Context context, Boolean isTotal) {
        String str = "";
        // Reads a MemoryInfo snapshot in which totalMem is the device's total RAM and availMem the
        // memory currently available, both in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);

        if (isTotal) {
            str = formatSize(outInfo.totalMem);
        } else {
            str = formatSize(outInfo.availMem);
        }
        return str;
    }

    /**
     * Divides by 1024 up to three times and appends the unit of the last step, with two decimals,
     * e.g. 3,221,225,472 bytes becomes 3,145,728 KB, then 3072 MB, then "3.00GB".
     */
    public String formatSize(long size) {
        String suffix = "";
        float fSize = 0;
        if (size >= 1024) {
            suffix = "KB";
            fSize = size / 1024;
            if (fSize >= 1024) {
                suffix = "MB";
                fSize /= 1024;
                if (fSize >= 1024) {
                    suffix = "GB";
                    fSize /= 1024;
                }
            }
        }

        DecimalFormat df = new DecimalFormat("#0.00");
        df.setGroupingSize(3);
        StringBuilder resultBuilder = new StringBuilder(df.format(fSize));
        if (suffix != null) {
            resultBuilder.append(suffix);
        }
        return resultBuilder.toString();
    }
}
