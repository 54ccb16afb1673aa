/*
 * Download listener. onResponse gets the saved file path, onError the request and cause, and
 * onProgress the byte counts.
 */
package com.torrera.yuanshenmap.retrofit;

import okhttp3.Request;

public interface FileDownLoadCallBack {

    void onResponse(String filePath);

    void onError(Request request, Exception e);


    void onProgress(double total, double current);
}
