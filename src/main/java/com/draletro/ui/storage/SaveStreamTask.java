/*
 * Saves an input stream as a file on a background thread and reports the outcome on the activity's
 * UI thread. The file name comes from the URL's last segment when that ends in an extension;
 * otherwise it is the current milliseconds plus ".png". Above Android P the work is handed to
 * MediaSaver.saveToGallery. Below that, the stream is written into the directory on disk and the
 * file is passed to GalleryScanner before success is reported.
 */
package com.draletro.ui.storage;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 保存文件
 *
 */
public final class SaveStreamTask implements Runnable {

    public final Activity activity;

    public final FileCallback callback;

    public final InputStream inputStream;

    public final String url;

    public final String directory;

    /**
     * The only constructor sets this to true.
     */
    public final boolean scanAfterSave;

    public SaveStreamTask(Activity activity, FileCallback callback, InputStream inputStream, String url, String directory) {
        this.url = url;
        this.activity = activity;
        this.directory = directory;
        this.inputStream = inputStream;
        this.scanAfterSave = true;
        this.callback = callback;
    }

    /**
     * 保存文件
     */
    @Override
    public final void run() {
        String outputPath = null;
        String originUrl = this.url;
        if (!TextUtils.isEmpty(originUrl)) {
            // Matches a final segment ending in a dot and 1 to 6 letters or digits. For example,
            // ".../pics/cat.jpeg" gives "cat.jpeg", while ".../cat.jpg?w=1" does not match.
            Matcher matcher = Pattern.compile("([^/\\\\]+\\.[a-zA-Z0-9]{1,6}$)").matcher(originUrl);
            if (matcher.find()) {
                outputPath = matcher.group(1);
            }
        }
        if (TextUtils.isEmpty(outputPath)) {
            outputPath = (System.currentTimeMillis()) + ".png";
        }
        // On these versions MediaSaver posts the callback itself, so this method returns at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            MediaSaver.saveToGallery(this.activity, this.callback, this.inputStream, directory, outputPath);
            return;
        }
        File dir = new File(directory);
        boolean exists = dir.exists();
        // A path that exists but is a file makes mkdirs fail. That failure, like any other from
        // mkdirs, reports onNoFile.
        if ((!exists || !dir.isDirectory())) {
            if (!dir.mkdirs()) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        SaveStreamTask.this.callback.onNoFile();
                    }
                });
                return;
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            // FileOutputStream truncates any existing file with the same name.
            File fileOutputPath = new File(directory, outputPath);
            fileOutputStream = new FileOutputStream(fileOutputPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int readLen = inputStream.read(buffer);
                if (readLen == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, readLen);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();
            // The scan runs on this background thread before success is posted.
            if (this.scanAfterSave) {
                GalleryScanner.scanFile(this.activity, fileOutputPath);
            }
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SaveStreamTask.this.callback.onSuccess(fileOutputPath);
                }
            });
        } catch (IOException e) {
            // The streams are closed here because the normal close calls above may not have run.
            closeQuietly(fileOutputStream);
            closeQuietly(inputStream);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    SaveStreamTask.this.callback.onError(e);
                }
            });
        }
    }

    /**
     * Ignores null, and swallows any error from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
