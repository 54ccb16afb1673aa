/*
 * Builds a game directory under external storage, creating it on demand, and offers file helpers.
 * One helper makes an MD5 hex digest of a file from a streamed digest plus a byte-to-hex
 * converter; another copies files over channels and replaces the destination. getKWGamePath relies
 * on getBasePath, which joins the external storage directory with the fixed root segment. It
 * creates both the base folder and its KWGame child before returning the child's absolute path.
 */
package com.ixvozo.kwgame.minigame;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class KWGameSDUtils {

    //获取游戏路径
    public static String getKWGamePath(){
        // The mkdirs results are ignored, so the returned path may name a folder that could not be
        // created.
        String kbgjPath = getBasePath();
        File basePathFile = new File(kbgjPath);
        if(!basePathFile.exists()){
            basePathFile.mkdirs();
        }
        // Joining a File with a string uses its path as text, giving for example
        // <storage>/KBGJ/KWGame.
        File kbGamePath = new File(basePathFile + "/KWGame");
        if(!kbGamePath.exists()){
            kbGamePath.mkdirs();
        }
        return kbGamePath.getAbsolutePath();
    }

    /**
     * 获取kb SD卡路径
     */
    private static String getBasePath() {
        return Environment.getExternalStorageDirectory() + getRootPath();
    }

    private static String getRootPath() {
        return "/KBGJ";
    }

    /**
     * Returns only the last path segment; for example "/a/b/game.apk" gives "game.apk".
     */
    public static String getGameName(String gamePath){
        File file = new File(gamePath);
        return file.getName();
    }


    /**
     * 获取文件的md5的值
     */
    private static String getFileMD5(File file) {
        // Directories and missing paths return null, and read or digest failures below also yield
        // null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        byte buffer[] = new byte[1024];
        int len;
        try (FileInputStream in = new FileInputStream(file)) {
            digest = MessageDigest.getInstance("MD5");
            // Reads in 1024-byte chunks so large files are hashed without being loaded whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * 将byte类型的数据转换为字符串
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);

            // toHexString drops leading zeros, so byte 0x0A becomes "a" and is padded to "0a".
            // Every byte then takes two characters, and a 16-byte MD5 gives 32.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }

            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    private static boolean copyFile(File source, File destinationFile) {
        if (source == null || destinationFile == null) {
            return false;
        }

        // An existing destination is deleted and recreated empty; if either step fails, false is
        // returned before any data moves.
        if (destinationFile.exists()) {
            if (!destinationFile.delete()) {
                return false;
            }
        }

        try {
            if (!destinationFile.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        FileChannel inFileChanel = null;
        FileChannel outFileChanel = null;
        boolean success = false;

        try {
            inFileChanel = new FileInputStream(source).getChannel();
            outFileChanel = new FileOutputStream(destinationFile).getChannel();
            long totalSize = inFileChanel.size();
            long copiedSize = totalSize;
            long tempCopiedSize = 0L;

            // transferTo may move fewer bytes than asked, so each pass starts at totalSize minus
            // what remains. For example, with size 100 and a first pass of 60, the next starts at
            // offset 60 for 40 bytes.
            while (copiedSize > 0L) {
                tempCopiedSize = inFileChanel.transferTo(
                        totalSize - copiedSize, copiedSize, outFileChanel);
                copiedSize -= tempCopiedSize;
            }
            success = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Both channels are closed even when the copy failed; close errors are logged and do
            // not change the result.
            try {
                if (inFileChanel != null) {
                    inFileChanel.close();
                }
                if (outFileChanel != null) {
                    outFileChanel.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return success;
    }

}
