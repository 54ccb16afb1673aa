/*
 * Passes the held IOException to the callback's onError when run, so an I/O failure can be
 * reported on another thread.
 */
package com.draletro.ui.storage;

import java.io.IOException;

/**
 * 错误处理
 *
 */
public final class IoErrorRunnable implements Runnable {

    public final FileCallback callback;

    public final IOException error;

    public IoErrorRunnable(FileCallback callback, IOException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        this.callback.onError(this.error);
    }
}
