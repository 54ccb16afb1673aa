/*
 * Calls onNoFile on the held callback when run. MediaSaver posts it when the media-store insert
 * returns no URI.
 */
package com.draletro.ui.storage;

/**
 * 写入媒体库失败时
 *
 */
public final class EmptyResultRunnable implements Runnable {

    public final FileCallback callback;

    public EmptyResultRunnable(FileCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.onNoFile();
    }
}
