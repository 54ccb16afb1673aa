/*
 * Reads files bundled in the APK's assets: one helper returns a text asset as a string, or null
 * when it cannot be opened, and the other streams an asset to a file path.
 */
package com.m4399.framework.utils;

import android.content.Context;

import com.m4399.framework.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    public static String readAssetsFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            return StreamUtils.stream2String(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean assetsFileCopyTo(String assetsFilePath, String targetPath)
            throws IOException {
        File target = new File(targetPath);
        InputStream is = BaseApplication.getApplication().getAssets().open(assetsFilePath);
        try {
            FileOutputStream fos = new FileOutputStream(target);
            try {
                // Copies in 16 KB chunks; both streams are closed in finally blocks even when a
                // write fails, and IOExceptions propagate, so true is returned only on success.
                byte[] buffer = new byte[16 * 1024];
                int count = 0;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            is.close();
        }
        return true;
    }

}
