package com.torrera.gamecp.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

    public interface AssetsCopyListener {
        void onCopySuccess(String path);
    }

    /**
     * Copies an asset to the app's files dir on a worker thread, then hands the copy's path to the
     * listener on that thread. An asset that is not there leaves no file at the path, and the caller's
     * install of it fails.
     */
    public static void copyToAppFilesPath(Context context, String assetName, AssetsCopyListener listener) {
        File target = new File(context.getFilesDir(), assetName);
        new Thread(() -> {
            try (InputStream in = context.getAssets().open(assetName);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Log.e("AssetsUtils", "copy " + assetName + " failed: " + e);
                target.delete();
            }
            listener.onCopySuccess(target.getAbsolutePath());
        }).start();
    }
}
