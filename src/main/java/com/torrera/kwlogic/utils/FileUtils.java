/*
 * File helpers: a channel-based file copy, an asset-to-file copy, an asset-to-string reader and a
 * recursive delete. The copy and read helpers catch I/O errors and print the stack trace instead
 * of throwing. They signal failure by returning false, returning an empty string or removing a
 * partly written file.
 */
package com.torrera.kwlogic.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static boolean copyFile(File source, File target) {
        if (source == null || target == null) return false;
        // An existing target is removed first; if it cannot be deleted, the copy is abandoned with
        // false.
        if (target.exists() && !target.delete()) return false;

        try {
            if (!target.createNewFile()) return false;//目标文件创建失败，返回false
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        boolean res = false;
        FileChannel inChannel = null, outChannel = null;
        try {
            inChannel = new FileInputStream(source).getChannel();
            outChannel = new FileOutputStream(target).getChannel();
            long total = inChannel.size();
            long currentOffset = 0;
            long count = total;
            // transferTo may move fewer bytes than asked, so the loop advances the offset until
            // all bytes are sent. For example, 10 bytes moved as 6 then 4 end with offset 10 and
            // count 0. An empty source skips the loop and still returns true with an empty target.
            while (count > 0) {
                long transferred = inChannel.transferTo(currentOffset, count, outChannel);
                currentOffset += transferred;
                count -= transferred;
            }
            res = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inChannel != null) {
                    inChannel.close();
                }

                if (outChannel != null) {
                    outChannel.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }


    public static void copyAssetsFilesToSandBox(Context context, String fullNameWithPath, File dest) {

        String savedFilePath = dest.getAbsolutePath();

        InputStream in = null;
        OutputStream out = null;
        try {

            in = context.getApplicationContext().getAssets().open(fullNameWithPath);
            out = new FileOutputStream(savedFilePath);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only a file that was actually opened for writing is deleted, so a failed open of the
            // asset leaves dest untouched.
            if (out != null) dest.delete();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static String readStringFromAssets(Context context, String file){
        AssetManager assetManager = context.getAssets(); //获得assets资源管理器
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(file);
            Reader in = new InputStreamReader(inputStream,"UTF-8");
            BufferedReader bf = new BufferedReader(in);
            String line;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            bf.close();
            in.close();
            inputStream.close();

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void deleteFiles(File file){
        // Children are deleted first because a directory can only be removed once it is empty. A
        // null listing, such as from an unreadable directory, is skipped.
        if(file.isDirectory()){
            File[] files = file.listFiles();
            if(files!=null)for(File f :files ){
                deleteFiles(f);
            }
        }
        file.delete();

    }

}
