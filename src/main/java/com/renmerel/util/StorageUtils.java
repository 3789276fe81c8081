/*
 * Reports free and total bytes for primary external storage and for a fixed secondary path through
 * StatFs, multiplying block counts by block size. Unmounted primary storage gives 0, or a
 * StorageInfo marked STATE_UNMOUNTED with both sizes left at 0; a missing secondary path gives 0.
 */
package com.renmerel.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Utilities for sdcard or storage status
 */
public class StorageUtils {

    public static long getAvailableExternalSize() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        // Block size and count are held as long before multiplying, so the product cannot overflow
        // int: 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes.
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks(); // mAvailableBlock.
        return availCount * blockSize;
    }

    public static StorageInfo getExternalStorageInfo() {
        StorageInfo storageInfo = new StorageInfo();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When mounted, state keeps its default of 0, so only STATE_UNMOUNTED marks a problem.
            storageInfo.state = StorageInfo.STATE_UNMOUNTED;
        } else {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks(); // mAvailableBlock.
            storageInfo.availableBytes = availCount * blockSize;
            storageInfo.totalBytes = blockCount * blockSize;
        }

        return storageInfo;
    }

    /**
     * Plain result holder; callers read state first, since the byte fields stay 0 when unmounted.
     */
    public static class StorageInfo {
        /**
         * storage is not mounted
         */
        public static final int STATE_UNMOUNTED = 0x0001;

        public int state;

        public long availableBytes;

        public long totalBytes;
    }

    public static final String getExternalStoragePath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        return sdcardDir.getAbsolutePath();
    }

    public static final String getSecondarySdcardPath() {
        // A fixed path; it is not looked up from the system.
        return "/mnt/sdcard2";
    }

    public static long getAvailableSecondarySize() {
        String path = getSecondarySdcardPath();
        File sdcardDir = new File(path);
        // Checking existence first keeps a missing mount point from reaching StatFs and returns 0
        // instead.
        if (!sdcardDir.exists()) return 0;
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks(); // mAvailableBlock.
        return availCount * blockSize;
    }
}
