/*
 * Passes the held IOException to onError when run. MediaSaver posts it on the UI thread when
 * copying into the media store fails.
 */
package com.draletro.ui.storage;

import java.io.IOException;

/**
 * 保存图片失败时
 *
 */
public final class IoFailRunnable implements Runnable {

    public final FileCallback callback;

    public final IOException error;

    public IoFailRunnable(FileCallback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        this.callback.onError(this.error);
    }
}
