/*
 * Gives a lazily created singleton of the upload-log interface. Every method, including the static
 * log, has an empty body, so recording, flushing, debug toggling and uploading do nothing.
 */
package com.nortetec.play.log;

import android.content.Context;

public class HandleUploadLog implements UploadLogInterface {

    private static HandleUploadLog instance;

    private HandleUploadLog() {

    }

    public static void log(String content, String name) {

    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized HandleUploadLog getInstance() {
        if (null == instance) {
            instance = new HandleUploadLog();
        }
        return instance;
    }

    @Override
    public void record(int level, String tag, String filePath, String format) {

    }

    @Override
    public void flush() {

    }

    @Override
    public void setIsDebug(boolean isDebug) {

    }

    @Override
    public void upload(Context context, String url, String filePath,
                       boolean isUploadOnlyWifiNetWork) {

    }
}
