/*
 * Writes a directory tree into a zip file whose entries are rooted at the source folder's own
 * name. zipFolder validates the source and opens the output, then addFolderToZip and addFileToZip
 * call each other recursively, passing the entry path prefix and the one shared ZipOutputStream,
 * which zipFolder closes at the end. The optional filter is only consulted for items inside the
 * source folder's subfolders.
 */
package com.torrera.yuanshenmap.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * 压缩文件夹
     */
    public static void zipFolder(String srcFolder, String destZipFile, ZipFilter filter) throws IOException {
        ZipOutputStream zip = null;
        FileOutputStream fileWriter = null;

        File folder = new File(srcFolder);
        // Checked before the output is opened, so an invalid source leaves destZipFile untouched.
        if (!folder.exists() || !folder.isDirectory()) {
            throw new IOException("Invalid Folder!");
        }

        fileWriter = new FileOutputStream(destZipFile);
        zip = new ZipOutputStream(fileWriter);

        try {
            addFolderToZip("", srcFolder, zip, filter);
            zip.flush();
        } finally {
            // Closing the ZipOutputStream writes the zip's central directory and also closes the
            // FileOutputStream.
            zip.close();
        }
    }


    /**
     * 创建ZIP，文件或目录
     */
    private static void addFileToZip(String path, String srcFile, ZipOutputStream zip, ZipFilter filter)
            throws IOException {

        File file = new File(srcFile);
        if (file.isDirectory()) {
            addFolderToZip(path, srcFile, zip, filter);
        } else {
            byte[] buf = new byte[1024];
            int len;
            FileInputStream in = new FileInputStream(srcFile);
            try {
                // The entry name is path + "/" + name, for example "logs/a.txt"; the data is
                // copied in 1 KB chunks.
                zip.putNextEntry(new ZipEntry(path + "/" + file.getName()));
                while ((len = in.read(buf)) > 0) {
                    zip.write(buf, 0, len);
                }
            } finally {
                in.close();
            }
        }
    }


    /**
     * 遍历文件夹，并对文件压缩
     */
    private static void addFolderToZip(String path, String srcFolder, ZipOutputStream zip, ZipFilter filter)
            throws IOException {
        File folder = new File(srcFolder);
        String[] fileList = folder.list();
        // list() gives null for a non-directory or an I/O error, and that folder is skipped
        // without an error. An empty folder adds no entry.
        if (fileList == null) {
            return;
        }
        for (String fileName : fileList) {
            // An empty path marks the top level, so its children take the folder's name as their
            // prefix and skip the filter. Example: srcFolder "/x/logs" holding "sub/b.txt": "sub"
            // is added with path "logs", then b.txt goes through the filter and becomes
            // "logs/sub/b.txt".
            if (path.isEmpty()) {
                addFileToZip(folder.getName(), srcFolder + "/" + fileName, zip, filter);
            } else {
                if (filter != null) {
                    if (filter.compress(srcFolder + "/" + fileName)) {
                        addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip, filter);
                    }
                } else {
                    addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip, filter);
                }
            }
        }
    }

    /**
     * Receives the full source path joined with "/"; false leaves out that file, or the whole
     * subtree if it is a directory.
     */
    public interface ZipFilter{
        //判断是否压缩
        boolean compress(String path);
    }
}
