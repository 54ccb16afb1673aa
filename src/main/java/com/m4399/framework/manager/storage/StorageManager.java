/*
 * Finds writable storage volumes once, when the class loads, picks one of them as the current
 * volume, and creates the app's directories on it. The static block fills storageVolumes and
 * mAppCacheStorage. getCurrentStorageVolum then picks mCurrentStorage lazily from the configured
 * priority, and getStorageFreeSpace may later replace it with a volume that has room. getAppPath
 * and getStorageRootPath read whichever volume is current at the time of the call.
 * createLivestrongPath builds the app directory and retries with numbered names when it cannot be
 * created.
 */
package com.m4399.framework.manager.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.helpers.CommandHelper;
import com.m4399.framework.utils.FileUtils;
import com.m4399.framework.utils.UMengEventUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储空间管理
 */
public class StorageManager {
    /**
     * Volume over the application cache directory; it is kept apart from storageVolumes, so only
     * getStoragVolume and getStorageFreeSpace return it.
     */
    private static StorageVolume mAppCacheStorage;
    private static List<StorageVolume> storageVolumes;
    private static String mAppCachePath;
    /**
     * Null until the first getCurrentStorageVolum call; getStorageFreeSpace can overwrite it,
     * which changes the result of later getAppPath calls.
     */
    private static StorageVolume mCurrentStorage;
    private static final String APP_SD_M4399_DIR_BROKEN = "app_sd_m4399_dir_broken";
    /**
     * Makes sure the broken-directory event is sent at most once per process, however many retries
     * happen.
     */
    private static boolean sIsSendedUmeng = false;
    /**
     * application path创建时递归最大层次
     */
    private static final int APPPATH_MKDIR_MAX_COUNT = 100;

    static {
        // Runs before any static method, so storageVolumes is never null, though it can be empty.
        buildStorageVolumes();
    }

    /**
     * 获取所有存储卷
     */
    public static List<StorageVolume> getStorageVolumes() {
        return storageVolumes;
    }

    /**
     * 获取缓存目录
     */
    public static String getAppPath() {
        // getCurrentStorageVolum never returns null, so a path is always built, which creates the
        // directory as a side effect.
        return getAppPath(getCurrentStorageVolum());
    }

    /**
     * 获取指定存储目录的缓存路径
     *
     * @param volume 存储卷
     */
    public static String getAppPath(StorageVolume volume) {
        String path = "";
        if (volume != null) {
            String rootPath = BaseApplication.getApplication().getRootPath();
            // Places the application root directory under the volume; the result may carry a
            // numeric suffix or be a fallback path, see createLivestrongPath.
            path = createLivestrongPath(volume.getPath(), rootPath, 0);
        }

        return path;
    }

    /**
     * 获取APP Cache路径
     */
    public static String getAppCachePath() {
        // The result is computed once and reused for the life of the process; only one directory
        // level is created here, not its parents.
        if (TextUtils.isEmpty(mAppCachePath)) {
            mAppCachePath = BaseApplication.getApplication().getCacheDir().getPath()
                + BaseApplication.getApplication().getRootPath();
            File file = new File(mAppCachePath);
            if (!file.exists()) {
                file.mkdir();
                FileUtils.chmodAppCacheFile(file);
            }
        }
        return mAppCachePath;
    }

    /**
     * 获取缓存磁盘根路径
     */
    public static String getStorageRootPath() {
        StorageVolume storageVolume = getCurrentStorageVolum();
        return storageVolume.getPath();
    }

    /**
     * 创建缓存路径
     *
     * @param rootPath 存储父目录
     * @param dirName 缓存目录名
     * @param dirCreateCount 创建次数
     *
     * @return 1）新建缓存目录成功，返回缓存目录;2）未能成功创建缓存目录返回 rootPath + dirName
     */
    public static String createLivestrongPath(String rootPath, String dirName, int dirCreateCount) {
        // A count above zero means an earlier attempt failed, so the event goes out on the first
        // retry only.
        if (dirCreateCount > 0 && !sIsSendedUmeng) {
            // app sd卡路径持续创建证明应用的sd卡存储路径已经收到损坏
            UMengEventUtils.onEvent(APP_SD_M4399_DIR_BROKEN, dirName);
            sIsSendedUmeng = true;
        }

        // Example: with dirName "dir", attempts use "dir", then "dir1", "dir2", up to "dir100".
        String dirNamePath = dirCreateCount == 0 ? dirName : dirName + dirCreateCount;
        File file = new File(rootPath, dirNamePath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                int count = dirCreateCount + 1;
                // The call with count 100 is the last attempt, making 101 attempts in all; after
                // that it returns the plain concatenation of rootPath and dirName, which may not
                // exist.
                if(count <= APPPATH_MKDIR_MAX_COUNT) {
                    return createLivestrongPath(rootPath, dirName, count);
                } else {
                    // 达到最大递归次数
                    return rootPath + dirName;
                }
            }
        }
        // An entry that already exists is returned without being created again, and it is not
        // checked to be a directory.
        return file.getAbsolutePath();
    }

    /***
     * 获取指定存储卷
     *
     * @param storageType 	appCache 0/内置存储 1/外置存储 2
     *
     * @return 对应类型的存储卷/未知为NULL
     */
    public static StorageVolume getStoragVolume(int storageType) {
        // The app cache volume is matched by type alone, because storageVolumes holds only
        // internal and external volumes.
        if (storageType == StorageType.APPCACHE) {
            return mAppCacheStorage;
        }

        for (StorageVolume vol : storageVolumes) {
            if (vol.getStorageType() == storageType) {
                return vol;
            }
        }
        return null;
    }

    /**
     * 获取指定空间的存储卷
     *
     * @param storageType 存储器类型 appCache 0 /内置存储器 1/外置存储器 2
     * @param spaceLimit 	需要的存储空间，为0默认为分配10KB
     *
     * @return  1) 充足空间存储卷;2) 指定的存储卷不存在或者空间不足，返回任意有空间的存储；3）所有存储空间不足，返回NULL
     */
    public static StorageVolume getStorageFreeSpace(int storageType, long spaceLimit) {
        // Asks for the cache volume first, then any volume of the requested type, then any volume
        // at all with enough space; a spaceLimit of 0 means 10 KB, set in checkIsAvalible.
        if (storageType == StorageType.APPCACHE && mAppCacheStorage.checkIsAvalible(spaceLimit)) {
            return mAppCacheStorage;
        }

        StorageVolume storage = null;
        for (StorageVolume vol : storageVolumes) {
            if (vol.getStorageType() == storageType && vol.checkIsAvalible(spaceLimit)) {
                storage = vol;
                break;
            }
        }
        // If no volume of the requested type has room, the first volume in list order with room is
        // taken instead.
        if (storage == null) {
            for (StorageVolume vol : storageVolumes) {
                if (vol.checkIsAvalible(spaceLimit)) {
                    storage = vol;
                    break;
                }
            }
        }
        // A found volume becomes the current one, but a return of the cache volume from the early
        // branch never does.
        if (storage != null && storage != mCurrentStorage) {
            mCurrentStorage = storage;
        }
        return storage;
    }

    /**
     * 获取当前存储的目录
     */
    private static StorageVolume getCurrentStorageVolum() {
        if (mCurrentStorage == null) {
            // Any priority other than INTERNAL_SDCARD_PRIORITY takes the external branch below.
            Integer storagePriority = (Integer)Config.getValue(SysConfigKey.STORAGE_PRIORITY);
            for (StorageVolume vol : storageVolumes) {
                // 优先使用系统内置SD盘
                if (storagePriority == StoragePriority.INTERNAL_SDCARD_PRIORITY) {
                    if (vol.getStorageType() == StorageType.INTERNAL_SDCARD) {
                        mCurrentStorage = vol;
                        break;
                    }
                } else {
                    if (vol.getStorageType() == StorageType.EXTERNAL_SDCARD) {
                        mCurrentStorage = vol;
                        break;
                    }
                }
            }
            // If no volume has the preferred type, the first discovered volume is used.
            if (mCurrentStorage == null && storageVolumes.size() > 0) {
                mCurrentStorage = storageVolumes.get(0);
            }

            // With no volumes at all, the primary external storage path is added to storageVolumes
            // as an internal volume, so later calls find it.
            if (mCurrentStorage == null) {
                String internalSdcard = getInternalSdcardPath();
                mCurrentStorage = new StorageVolume(internalSdcard, StorageType.INTERNAL_SDCARD);
                storageVolumes.add(mCurrentStorage);
            }
        }
        return mCurrentStorage;
    }

    /**
     * 初始化根据不同的方式获取不同的存储
     */
    private static void buildStorageVolumes() {
        storageVolumes = new ArrayList<StorageVolume>();
        // 应用缓存目录作为 appCache 存储卷
        String cacheDirectory = BaseApplication.getApplication().getCacheDir().getPath();
        mAppCacheStorage = new StorageVolume(cacheDirectory, StorageType.APPCACHE);
        // API 10 及以下通过命令行获取存储路径
        String[] paths = null;
        // The df command is used only on API 10 and below; later versions call the hidden
        // getVolumePaths method by reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            paths = getCommandPaths();
        } else {
            paths = getVolumePaths();
        }

        // Only the reflection route can return null; df returns an array that may be empty, and
        // then no volume is added here.
        if (paths == null) {
            String sdcard = getInternalSdcardPath();
            if (!TextUtils.isEmpty(sdcard)) {
                StorageVolume vol = new StorageVolume(sdcard, StorageType.INTERNAL_SDCARD);
                storageVolumes.add(vol);
            }
        } else {
            int length = paths.length;
            for (int i = 0; i < length; i++) {
                String path = paths[i];
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // A path is kept only if it is an existing, writable directory that reports
                    // more than zero free bytes.
                    boolean isAvailable = file.exists() && file.isDirectory();
                    if (isAvailable) {
                        isAvailable = FileUtils.checkPathAllowWrite(file);
                    }
                    if (isAvailable) {
                        int type = StorageType.EXTERNAL_SDCARD;
                        // A plain string match against the primary external storage path marks a
                        // volume as internal; any other path counts as external.
                        if (path.equals(getInternalSdcardPath())) {
                            type = StorageType.INTERNAL_SDCARD;
                        }
                        StorageVolume vol = new StorageVolume(file.getAbsolutePath(), type);
                        if (vol.getFreeSpace() > 0) {
                            storageVolumes.add(vol);
                        }
                    }
                }
            }
        }

    }

    /**
     * 通过 df 命令获取 sdcard 存储路径
     */
    private static String[] getCommandPaths() {
        ArrayList<String> result = new ArrayList<>();
        // Reads the standard output of df; failures are not checked, and empty output gives an
        // empty array.
        String data = CommandHelper.execCommand(new String[] {"df"}, false, true).successMsg;
        if (!TextUtils.isEmpty(data)) {
            String[] lines = data.split("\n");
            for (String line : lines) {
                if (line.contains("sdcard")) {
                    // Splits on single spaces, so runs of spaces give empty tokens; the mount name
                    // is taken from the first token or, failing that, the last.
                    String[] pros = line.split(" ");
                    if (pros.length > 0) {
                        String value = pros[0];
                        if (value.contains("sdcard")) {
                            result.add(value);
                        } else {
                            value = pros[pros.length - 1];
                            if (value.contains("sdcard")) {
                                result.add(value);
                            }
                        }
                    }
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * access by reflect getVolumePaths
     */
    private static String[] getVolumePaths() {
        String[] paths = null;
        try {
            android.os.storage.StorageManager storageManager = (android.os.storage.StorageManager)BaseApplication.getApplication().getSystemService(Context.STORAGE_SERVICE);
            // Reflection is needed because getVolumePaths is not public API; any exception is
            // logged and null is returned.
            Method method = android.os.storage.StorageManager.class.getDeclaredMethod("getVolumePaths");
            method.setAccessible(true);
            Object obj = method.invoke(storageManager);
            if (obj != null && (obj instanceof String[])) {
                paths = (String[]) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * 获取内置存储目录
     */
    private static String getInternalSdcardPath() {
        // Resolves the primary external storage directory, which this class treats as the built-in
        // card.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
