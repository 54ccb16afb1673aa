/*
 * Calls the held callback's onNoFile when run, so a no-file result can be posted to another
 * thread.
 */
package com.draletro.ui.storage;

/**
 * 空文件处理
 *
 */
public final class NoFileRunnable implements Runnable {

    public final FileCallback callback;

    public NoFileRunnable(FileCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onNoFile();
    }
}
