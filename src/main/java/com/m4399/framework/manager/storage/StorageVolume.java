/*
 * Wraps a filesystem path and its StorageType value, and measures the path with StatFs.
 * StorageManager builds these volumes and uses getFreeSpace and checkIsAvalible to pick one that
 * is writable and has room.
 */
package com.m4399.framework.manager.storage;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.m4399.framework.utils.FileUtils;

import java.io.File;

/**
 * 存储卷
 */
public class StorageVolume {
    private String mPath;
    private int mStorageType;

    /**
     * A volume made with this constructor keeps type 0, which equals StorageType.APPCACHE.
     */
    public StorageVolume(String path) {
        mPath = path;
    }

    public StorageVolume(String path, int type) {
        this(path);
        mStorageType = type;
    }

    /**
     * 获取存储卷路径
     */
    public String getPath() {
        return mPath;
    }

    /**
     * 获取存储卷类型
     */
    public int getStorageType() {
        return mStorageType;
    }

    /**
     * 获取存储卷剩余空间
     * @return free space
     */
    public long getFreeSpace() {
        // Returns 0 for an empty or missing path and for any StatFs failure, so callers read 0 as
        // unusable.
        long size = 0;
        try {
            if (!TextUtils.isEmpty(mPath) && new File(mPath).exists()) {
                StatFs stat = new StatFs(mPath);
                long blockSize;
                long availableBlocks;
                // Before API 18 the int getters are used, because the long variants do not exist
                // there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = stat.getBlockSize();
                    availableBlocks = stat.getAvailableBlocks();
                }
                else {
                    blockSize = stat.getBlockSizeLong();
                    availableBlocks = stat.getAvailableBlocksLong();
                }
                // Usable bytes are block size times available blocks, for example 4096 × 1000 =
                // 4,096,000.
                size = blockSize * availableBlocks;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 判断当前存储卷是否可用
     *
     * @param spaceLimit 空间限制，为0时自动设置最小空间限制(即10KB)
     * @return true 可用;false 不可用
     */
    public boolean checkIsAvalible(long spaceLimit) {
        // For example, a spaceLimit of 0 becomes 10,240 bytes, and free space must be strictly
        // greater than it.
        if (spaceLimit == 0) {
            spaceLimit = 1024 * 10;
        }
            return getFreeSpace() > spaceLimit && FileUtils.checkPathAllowWrite(new File(mPath));
    }

    /**
     * 获取存储卷总空间
     * @return total space
     */
    public long getTotalSpace() {
        long size = 0;
        // There is no existence check or try block here, so a StatFs exception reaches the caller.
        if (!TextUtils.isEmpty(mPath)) {
            StatFs stat = new StatFs(mPath);
            long blockSize;
            long totalBlocks;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            }
            else {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
            }
            size = blockSize * totalBlocks;
        }
        return size;
    }
}
