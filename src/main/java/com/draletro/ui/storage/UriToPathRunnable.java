/*
 * Turns the held URI into a path through GameEngine.getPath when run and reports it to the
 * callback. A null path gives onNoFile; any other path gives onSuccess with a File built from that
 * path.
 */
package com.draletro.ui.storage;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * 返回uri 解析出来的路径
 *
 */
public final class UriToPathRunnable implements Runnable {

    public final Activity activity;
    public final Uri uri;
    public final FileCallback callback;

    public UriToPathRunnable(Activity activity, Uri uri, FileCallback callback) {
        this.activity = activity;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String path = GameEngine.getPath(this.activity, this.uri);
        if (path == null) {
            this.callback.onNoFile();
        } else {
            this.callback.onSuccess(new File(path));
        }
    }
}
