/*
 * Static helpers for local file work: building and renaming file names, copying single files or
 * whole trees, recursive deletion, whole-file reads and writes, and picking app storage
 * directories. No state is shared; each method works only from its arguments and the file system.
 * getFile splits a relative path and defers to getDir, which uses the app's external path when
 * SDCardUtils reports a card and otherwise the app cache path from StorageManager. deleteFile
 * delegates to deleteDir, and bulidFileNameAndCheckExist uses paseFileExtension to turn a MIME
 * type into the extension it appends. Failures are mostly swallowed and reported as false or an
 * empty string; only the two writeToFile overloads declare IOException.
 */
package com.m4399.framework.utils;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.m4399.framework.manager.storage.StorageManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Random;

import timber.log.Timber;

/**
 * 描述：文件处理工具类
 * <p>
 * 能力：创建文件、删除文件、读取文件、写文件、重命名文件
 * 权限：不处理
 */
public class FileUtils {

    /**
     * 将文件及其上级目录（直到cache目录为止）设置为所有用户可读、可执行
     *
     * @param path 文件路径
     */
    public static void chmodAppCacheFile(File path) {
        // A null path ends the recursion; getParentFile also yields null above the filesystem
        // root, so the walk stops there when no ancestor ends in "cache".
        if (path == null) {
            return;
        }
        // The first path ending in "cache" is the stop point and keeps its own permissions; this
        // is a plain suffix test, so "/x/mycache" stops the walk too.
        if (path.getPath().endsWith("cache") || path.getPath().endsWith("cache/")) {
            return;
        }
        // Recursing before touching this path changes ancestors first, top-down: for
        // "/c/cache/a/b" the order is a, then b.
        if (path.getParentFile() != null) {
            chmodAppCacheFile(path.getParentFile());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // ownerOnly=false grants read and execute to every user, not just the owner; execute
            // on the parent directories lets others traverse down to the file.
            path.setReadable(true, false);
            path.setExecutable(true, false);
        } else {
            try {
                // Below Gingerbread these File setters are missing, so a shell chmod 777 is run
                // instead; a failure to start it is ignored and the process is not waited on.
                Runtime.getRuntime().exec("chmod 777 " + path.getPath());
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 获取文件名称（无扩展名）
     *
     * @param fileName 文件名
     * @return 文件名称
     */
    public static String getFileNameNoExt(String fileName) {
        // The directory part is stripped first so that a dot in a folder name is not taken as the
        // extension: "a.b/c.tar.gz" becomes "c.tar.gz", then "c.tar"; ".nomedia" becomes the empty
        // string.
        int i = fileName.lastIndexOf('/');
        if (i > -1) {
            fileName = fileName.substring(i + 1);
        }
        i = fileName.lastIndexOf('.');
        if (i > -1 && i < fileName.length()) {
            fileName = fileName.substring(0, i);
        }
        return fileName;
    }

    /**
     * 获取文件所在目录名称。
     *
     * @param fullPath 文件完整路径
     * @return 文件所在目录名称
     */
    public static String getFilePath(String fullPath) {
        if (!TextUtils.isEmpty(fullPath)) {
            // A non-empty fullPath must contain '/', otherwise lastIndexOf returns -1 and
            // substring throws; "/sd/app/a.apk" yields "/sd/app" with no trailing slash.
            return fullPath.substring(0, fullPath.lastIndexOf('/'));
        } else {
            return "";
        }
    }


    /**
     * 删除文件夹以及目录下的文件
     *
     * @param path 被删除的目录所在的文件路径
     */
    public static boolean deleteDir(File path) {

        try {
            // A null or missing target counts as already deleted, so deleteFile returns true for a
            // path that never existed.
            if (path == null || !path.exists()) {
                return true;
            }
            if (path.exists() && path.isDirectory()) {
                // listFiles returns null for a directory that cannot be listed; the exception that
                // follows is caught below and becomes false.
                File[] files = path.listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        // Child results are ignored; whether the tree was cleared is judged
                        // afterwards by re-listing this directory.
                        deleteDir(file);
                    }
                }
                // The directory is removed only when it is empty; if a child survived, true is
                // still returned and the directory stays.
                if (path.listFiles().length == 0) {
                    return path.delete();
                }
                return true;
            } else if (path.isFile()) {
                return path.delete();
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 复制文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source returns false without creating newPath; an existing newPath is
            // truncated and overwritten.
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                // Closing here lets a failure on close be caught and turned into false before true
                // is returned; the finally block covers the exception path.
                inStream.close();
                fs.close();
                return true;
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(fs);
            closeQuietly(inStream);
        }
        return false;
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     * @return boolean
     */
    @SuppressWarnings("unused")
    public static boolean copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File oldDir = new File(oldPath);
            // list() returns null when oldPath is not a directory that can be listed; the loop
            // then throws and the method returns false.
            String[] file = oldDir.list();
            File temp;
            for (int i = 0; i < file.length; i++) {
                // Avoids a doubled separator when oldPath already ends with one.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(newPath
                                + "/" + (temp.getName()).toString());
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } finally {
                        closeQuietly(output);
                        closeQuietly(input);
                    }
                }
                if (temp.isDirectory()) {// 如果是子文件夹
                    // The nested call catches its own failures and returns false, which is not
                    // checked here, so the outer call can still return true.
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
            // Files copied before a failure are left in the target.
            return true;
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            return false;
        }
    }

    /**
     * 读取文件中的内容
     *
     * @param pathString 文件路径
     * @return 文件内容
     */
    public static String readFile(String pathString) {
        // A missing file and a read error both give the empty string, so an empty file cannot be
        // told apart from a failed read.
        String content = "";
        File file = new File(pathString);
        if (!file.exists()) return content;
        InputStream in = null;
        try {
            in = new FileInputStream(pathString);
            int len;
            // The buffer is sized from available(), which for a FileInputStream is the remaining
            // byte count, then filled by one read and decoded as UTF-8.
            len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer);
            content = new String(buffer, "UTF-8");
            in.close();
            in = null;
        } catch (IOException e) {
        } finally {
            // in is set to null after a successful close, so this only closes the stream when
            // reading failed part way.
            closeQuietly(in);
        }
        return content;
    }

    /**
     * 根据指定路径删除对应的文件。文件路径可以为文件夹，删除时递归删除
     *
     * @param filePath 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        // An empty or null path gives false, unlike deleteDir, which treats null as already
        // deleted.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return deleteDir(file);
        } else {
            return false;
        }
    }

    /**
     * 解析文件的扩展名
     *
     * @param mimeType mime
     * @return 扩展名
     */
    public static String paseFileExtension(String mimeType) {
        // mimeType must be non-null, since a switch on a null String throws NullPointerException;
        // types other than the two listed come back unchanged.
        switch (mimeType) {
            case "application/vnd.android.package-archive":
                mimeType = "apk";
                break;
            case "application/ppk":
                mimeType = "ppk";
                break;
            default:
                break;
        }
        return mimeType;
    }

    /**
     * 构建文件名称并检查是否存在同名文件，如果存在同名文件则会进行重命名操作
     *
     * @param downloadDirPath 下载目录
     * @param filename        原始文件名，可以为空
     * @param tempContentType 内容类型
     * @return 完整文件路径
     */
    public static String bulidFileNameAndCheckExist(String downloadDirPath, String filename, String tempContentType) {
        String fileFullPath;

        // An empty name falls back to "temp", so a null name with the APK MIME type gives
        // downloadDirPath + "/temp.apk".
        if (TextUtils.isEmpty(filename)) {
            filename = "temp";
        }
        String fileType = paseFileExtension(tempContentType);
        // 拼接完整文件路径
        fileFullPath = downloadDirPath + File.separator + filename + "." + fileType;
        // 检查重名
        if (new File(fileFullPath).exists()) {
            // 重命名同时获取新的文件名称
            String filePrefix = filename + "-";
            String fileSuffix = "." + fileType;
            Random random = new Random(SystemClock.uptimeMillis());
            String fileName = "";
            int copyNum = 1;
            // At most 999 candidates are tried; if every one exists, the last candidate is
            // returned even though that file exists.
            for (int tempNum = 1; tempNum < 1000; tempNum++) {
                fileName = filePrefix + copyNum + fileSuffix;
                fileFullPath = downloadDirPath + File.separator + fileName;
                if (!new File(fileFullPath).exists()) {
                    break;
                }
                // The step grows with the attempt count: the first candidate is name-1.ext,
                // nextInt(1) is always 0 so the second is name-2.ext, and the third is name-3 or
                // name-4.
                copyNum += random.nextInt(tempNum) + 1;
            }
        }
        return fileFullPath;
    }

    /**
     * 将指定内容写入到文件中，写入过程中的IO异常会被忽略
     *
     * @param file    文件
     * @param content 文件内容
     * @throws IOException IO异常
     */
    public static void writeToFile(File file, String content) throws IOException {

        if (file == null) {
            return;
        }

        // A file with no parent skips directory creation; a parent that cannot be created is
        // reported by exception before anything is written.
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (parentFile.exists() == false) {
                if (parentFile.mkdirs() == false) {
                    throw new IOException(parentFile.getAbsolutePath() + " make fail.");
                }
            }
        }

        RandomAccessFile raf = null;
        try {
            // 文件已经存在，则删除旧的文件。
            if (file.exists()) {
                // Deleting first makes the new content replace the file completely, since
                // RandomAccessFile in "rw" mode does not truncate and would otherwise leave old
                // trailing bytes.
                file.delete();
            }
            file.createNewFile();
            raf = new RandomAccessFile(file, "rw");
            raf.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    // Only a failure to close reaches the caller.
                    throw e;
                }
            }
        }
    }

    /**
     * 将指定内容写入到文件中
     *
     * @param file    文件
     * @param content 文件内容
     * @throws IOException IO异常
     */
    public static void writeToFile(File file, String content, boolean appendIfFileExists) throws IOException {
        // file.getParent() must be non-null, since new File((String) null) throws
        // NullPointerException; a bare file name therefore fails here.
        File dir = new File(file.getParent());
        if (!dir.exists()) {
            if (!dir.mkdirs())
                throw new IOException(dir.getAbsolutePath() + " make fail.");
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Timber.w(e, null);
                throw e;
            }
        }
        FileWriter fw = null;
        try {
            // appendIfFileExists true adds to the end of the file and false truncates it first;
            // FileWriter encodes with the platform default charset, unlike the UTF-8 overload
            // above.
            fw = new FileWriter(file, appendIfFileExists);
            fw.write(content);
        } catch (IOException e) {
            Timber.w(e, null);
            throw e;
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 根据文件路径重命名文件。新文件所在的目录需要存在且可写。
     *
     * @param oldFilePath 旧的文件路径
     * @param newFilePath 新的文件路径
     * @return 是否重命名成功
     */
    public static boolean renameTo(String oldFilePath, String newFilePath) {
        // Each failed check gives false: an empty path, a missing source, or a target directory
        // that does not exist or cannot be written.
        if (!TextUtils.isEmpty(oldFilePath) && !TextUtils.isEmpty(newFilePath)) {
            // 检查是否存在需要重命名的文件
            File oldFile = new File(oldFilePath);
            if (oldFile.exists()) {
                File newFile = new File(newFilePath);
                // getParentFile is null for a bare name such as "b.txt", so newFilePath must
                // include a directory.
                File newFileParent = newFile.getParentFile();
                if (newFileParent.exists() && newFileParent.canWrite()) {
                    return oldFile.renameTo(new File(newFilePath));
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据sdcard下的路径和文件路径获取到要操作的文件可以为null,null为不存在相对的sdcard文件
     *
     * @param sdcardRelativePath sdcard键路径
     * @param path               文件路径，可以包含文件夹名称
     * @return 目标文件
     */
    public static File getFile(String sdcardRelativePath, String path) {
        String dirPath = "";
        String filename = "";
        // The path is split at the last separator: "logs/2/a.txt" gives dir "logs/2" and name
        // "a.txt", while "a.txt" gives a null dir.
        int lastSeparator = path.lastIndexOf(File.separator);
        if (lastSeparator != -1) {
            dirPath = path.substring(0, lastSeparator);
            filename = path.substring(lastSeparator + 1, path.length());
        } else {
            dirPath = null;
            filename = path;
        }

        // A path like "/a.txt" leaves an empty dir part, which is treated as no subdirectory.
        if (dirPath != null && TextUtils.isEmpty(dirPath.trim())) {
            dirPath = null;
        }
        // getDir may return null when no storage is found; File(File, String) with a null parent
        // then yields just the bare relative name.
        return new File(getDir(sdcardRelativePath, dirPath), filename);
    }

    /**
     * 根据sdcard下的路径和文件夹路径获取到要操作的文件夹,可以为null,null为不存在相对的sdcard文件夹
     *
     * @param sdcardRelativePath sdcard键路径
     * @param dirPath            文件路径,路径可以级联
     * @return 文件夹
     */
    public static File getDir(String sdcardRelativePath, String dirPath) {
        File dir = null;

        if (sdcardRelativePath == null) {
            sdcardRelativePath = "";
        }
        // External app storage is used first, and the cache path is the fallback only when
        // SDCardUtils reports no card; with neither available the result is null.
        if (SDCardUtils.checkSDCard()) {
            // Parts are joined as base + sdcardRelativePath + '/' + dirPath, with no separator
            // added between the base and sdcardRelativePath.
            String filePath = StorageManager.getAppPath() + sdcardRelativePath + File.separatorChar
                    + (dirPath == null ? "" : dirPath);
            dir = new File(filePath);
            if (!dir.exists()) {
                // A failed mkdirs is only logged; the File is still returned, so callers must
                // check that it exists.
                if (dir.mkdirs()) {
                    Timber.d("创建目录成功", new Object[0]);
                } else {
                    Timber.d("创建目录失败", new Object[0]);
                }
            }
        } else if (!TextUtils.isEmpty(StorageManager.getAppCachePath())) {
            String filePath = StorageManager.getAppCachePath() + sdcardRelativePath + File.separatorChar
                    + (dirPath == null ? "" : dirPath);
            dir = new File(filePath);
            if (!dir.exists()) {
                if (dir.mkdirs()) {
                    Timber.d("创建目录成功", new Object[0]);
                } else {
                    Timber.d("创建目录失败", new Object[0]);
                }
            }
        }
        return dir;
    }

    /**
     * 生成一个唯一的文件名
     *
     * @param prefix    前缀
     * @param extension 扩展名
     * @return 文件名称
     */
    public static String generateUniqueFileName(String prefix, String extension) {
        String filenameBuilder;
        // One timestamp feeds both the date part and the time part, so the two cannot straddle a
        // boundary between the formatting calls.
        long since = System.currentTimeMillis();
        String dateStr = DateUtils.getFormateDateString(since, "yyyyMMdd");
        String timeStr = DateUtils.getFormateDateString(since, "hhmmss");
        String strRnd = RandomUtils.randomAlphanumeric(16);

        // The 16 random characters carry the uniqueness; the name is not checked against files on
        // disk.
        filenameBuilder = strRnd + "_" + dateStr + "_" + timeStr;
        if (!TextUtils.isEmpty(prefix))
            filenameBuilder = prefix + filenameBuilder;

        // "jpg" and ".jpg" give the same ending, so prefix "img_" yields img_ + 16 random chars +
        // "_" + date + "_" + time + ".jpg".
        if (StringUtils.startsWith(extension, "."))
            filenameBuilder = filenameBuilder + extension;
        else
            filenameBuilder = filenameBuilder + "." + extension;

        return filenameBuilder;
    }

    /**
     * Probes whether a directory accepts writes by recreating a ".test.txt" file in it and writing
     * "ok". If the old probe file cannot be deleted, or if opening or writing throws, the result
     * is false; after a successful check the probe file stays in place.
     */
    public static boolean checkPathAllowWrite(File sdcardPath) {
        RandomAccessFile fastWriteFile = null;
        try {
            File fastWriteFileN = new File(sdcardPath, ".test.txt");
            if (fastWriteFileN.exists()) fastWriteFileN.delete();
            if (!fastWriteFileN.exists()) {
                fastWriteFile = new RandomAccessFile(fastWriteFileN, "rw");
                // writeChars writes each char as two bytes, so the probe holds 4 bytes.
                fastWriteFile.writeChars("ok");
                fastWriteFile.close();
                return true;
            }
        } catch (Exception e) {
        } finally {
            closeQuietly(fastWriteFile);
        }
        return false;
    }

    /**
     * Ignores null and IOException, so cleanup in finally blocks never replaces a method's own
     * result with an exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
