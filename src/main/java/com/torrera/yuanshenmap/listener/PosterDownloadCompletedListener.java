/*
 * Single-method callback that receives a file path as its result.
 */
package com.torrera.yuanshenmap.listener;

public interface PosterDownloadCompletedListener {
    void result(String filePath);
}
