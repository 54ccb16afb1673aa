/*
 * Resolves the held URI to a path through GameEngine.getPath when run. A null path reports
 * onNoFile; any other path reports onSuccess with a File. MediaSaver posts it on the UI thread
 * after writing into the media store.
 */
package com.draletro.ui.storage;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * 输出文件uri
 *
 */
public final class UriToFileRunnable implements Runnable {

    public final Activity activity;

    public final Uri uri;

    public final FileCallback callback;

    public UriToFileRunnable(Activity activity, Uri uri, FileCallback callback) {
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String path = GameEngine.getPath(activity, uri);
        if (path == null) {
            callback.onNoFile();
        } else {
            callback.onSuccess(new File(path));
        }
    }
}
