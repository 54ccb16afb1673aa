/*
 * Callbacks for a transfer: byte progress while running, then failure, deletion or success with a
 * local path.
 */
package com.torrera.yuanshenmap.retrofit;

public interface ProgressResponseBodyListener {

    void onProgress(long currentSize, long totalSize, boolean done);
    void onFail(String url, long totalLength);
    void onDelete(String url, long totalLength);
    void onSuccess(String url, String localPath, long totalLength);
}
