/*
 * Process-wide singleton that downloads URLs to local files with its own OkHttp client, using
 * 7-second connect and read timeouts. downloadFile enqueues an asynchronous call and records it in
 * callMap under its URL, so cancelDownLoad and cancelAll can reach it. It streams the body to the
 * given path in 2048-byte chunks and removes the entry when the call ends. Every listener callback
 * is posted to mDelivery on the main looper, so listeners run on the UI thread while the transfer
 * runs on OkHttp threads.
 */
package com.torrera.yuanshenmap.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadManager {

    private static final String TAG = "DownLoadManager";

    private OkHttpClient downloadClient;

    /**
     * Holds in-flight calls keyed by URL, and every access is synchronized on the map, because
     * OkHttp worker threads and cancelling callers both touch it. Downloading the same URL twice
     * replaces the first entry, so only the latest call for that URL can be cancelled by URL.
     */
    private HashMap<String, Call> callMap;

    /**
     * Seconds, used for connect; DEFAULT_READ_TIME_OUT below is the read timeout, also in seconds.
     */
    private static final int DEFAULT_TIME_OUT = 7;//超时时间 秒


    private static final int DEFAULT_READ_TIME_OUT = 7;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FileDownloadManager instance = null;

    public static FileDownloadManager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two racing threads from both constructing one.
        if (null == instance) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }


    //通过建造者添加配置
    private FileDownloadManager() {
        downloadClient = new OkHttpClient().newBuilder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
                .build();

        // mDelivery must be set before any download starts, since every callback posts through it;
        // the field itself is declared further down.
        this.mDelivery = new Handler(Looper.getMainLooper());
        callMap = new HashMap<>();//存放callMap
    }


    //下载文件
    public void downloadFile(final String url, final String path, final com.torrera.yuanshenmap.retrofit.FileDownLoadCallBack callBack) {
        // An invalid URL makes url() throw here, on the caller's thread, before anything is
        // recorded or any callback fires.
        Request request = new Request.Builder().url(url).build();
        Call call = downloadClient.newCall(request);
        // The call is recorded before enqueue so a cancel issued right after this method returns
        // can still find it.
        synchronized (callMap) { callMap.put(url, call); }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                synchronized (callMap) { callMap.remove(url); }
                sendFailedStringCallback(call.request(), e, callBack, url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                double current = 0;
                double total = 0;
                try {
                    // contentLength is -1 when the server sends no length, in which case every
                    // progress callback reports a total of -1.
                    total = response.body().contentLength();
                    is = response.body().byteStream();
                    // A non-2xx status becomes an IOException before the output file is opened, so
                    // the catch reports it and nothing is written to path.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File file = new File(path);

                    // Creates or overwrites the file at path. A missing parent directory throws
                    // FileNotFoundException, which is an IOException and is reported through
                    // onError.
                    fos = new FileOutputStream(file);
                    // Each read yields up to 2048 bytes and a progress callback follows every
                    // chunk. For example, a 5000-byte body with known length gives current values
                    // 2048, 4096 and 5000 when reads fill the buffer.
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        sendProgressCallBack(total, current, callBack,url);
                    }
                    fos.flush();
                    //如果下载文件成功，第一个参数为文件的绝对路径
                    sendSuccessResultCallback(file.getAbsolutePath(), callBack,url);
                    synchronized (callMap) { callMap.remove(url); }
                } catch (IOException e) {
                    sendFailedStringCallback(response.request(), e, callBack,url);
                    synchronized (callMap) { callMap.remove(url); }
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private Handler mDelivery;

    //成功回调
    private void sendSuccessResultCallback(final String absolutePath, final com.torrera.yuanshenmap.retrofit.FileDownLoadCallBack callBack,String url) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onResponse(absolutePath);
                }
            }
        });

    }

    private void sendProgressCallBack(final double total, final double current, final com.torrera.yuanshenmap.retrofit.FileDownLoadCallBack callBack,String url) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onProgress(total, current);
                }
            }
        });


    }

    /**
     * Unlike the other senders, this calls the listener directly on the current thread instead of
     * posting to the main looper.
     */
    private void sendProgressCallBackOnOtherThread(final double total, final double current, final com.torrera.yuanshenmap.retrofit.FileDownLoadCallBack callBack) {
        if (callBack != null) {
            callBack.onProgress(total, current);
        }

    }

    /**
     * 失败回调
     */
    private void sendFailedStringCallback(final Request request, final IOException e, final com.torrera.yuanshenmap.retrofit.FileDownLoadCallBack callBack, String url) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onError(request, e);
                }
            }
        });
    }

    /**
     * Cancels each recorded call but leaves the map as is. A cancelled call later reaches
     * onFailure or the catch in onResponse, and either one removes its entry.
     */
    public void cancelAll() {
        synchronized (callMap) {
            for (Map.Entry<String, Call> entry : callMap.entrySet()) {
                Call call = entry.getValue();
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * The lookup happens under the lock but the cancel happens outside it; an unknown URL does
     * nothing.
     */
    public void cancelDownLoad(String zip_url) {
        Call call;
        synchronized (callMap) { call = callMap.get(zip_url); }
        if (call != null) {
            call.cancel();
        }
    }
}
