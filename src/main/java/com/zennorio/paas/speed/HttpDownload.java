/*
 * Downloads one URL with GET into the file at `targetPath`. Bytes first go to `targetPath` plus
 * ".temp", which is renamed to the target only when the body was read without cancellation.
 * Progress, success and errors go through a `MainThreadHandler`, so listener calls run on the
 * Android main thread. `start` resets the byte counter before the base start. `cancel` sets a
 * volatile flag that the read loop checks after each read.
 */
package com.zennorio.paas.speed;

import com.zennorio.paas.DebugLogger;
import com.zennorio.paas.EventListenerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class HttpDownload extends HttpBaseRequest {

    private String targetPath;

    /**
     * Volatile because `cancel()` is called from another thread while `doRequest` reads. Nothing
     * here sets it back to false, so a canceled instance stays canceled.
     */
    private volatile boolean canceled;

    private long progress;
    private long startMillis;

    /**
     * Starts at 0, so the first chunk always posts progress, since the current time is far more
     * than 100 ms past it.
     */
    private long lastNoticeMillis;

    private final MainThreadHandler mHandler;

    public HttpDownload(String url, String target, EventListenerAdapter callback) {
        targetPath = target;
        setUrl(url);
        setRequestMethod("GET");
        mHandler = new MainThreadHandler(callback);
    }

    public void cancel() {
        this.canceled = true;
    }

    @Override
    public void doRequest() {
        InputStream in = null;
        FileOutputStream fileOutputStream = null;
        int respCode = -1;
        long length = 0;//file length
        try {
            conn = createConnection(url);
            DebugLogger.INSTANCE.log("HttpDownload", url);
            DebugLogger.INSTANCE.log("HttpDownload", conn.getRequestProperties().toString());

            int responseCode = conn.getResponseCode();
            DebugLogger.INSTANCE.log("HttpDownload", "respCode:" + responseCode);

            if (responseCode == 200 || responseCode == 206) {//get request
                // `getContentLength` returns -1 when the server sends no length, and that -1 is
                // passed on as the total in progress reports.
                length = conn.getContentLength();
                in = conn.getInputStream();

                fileOutputStream = new FileOutputStream(targetPath + ".temp");
                byte[] bytes = new byte[4096];
                int len;
                // The read comes before the cancel check, so after a cancel the chunk just read is
                // dropped and not written.
                while ((len = in.read(bytes)) != -1 && !canceled) {
                    fileOutputStream.write(bytes, 0, len);
                    progress += len;
                    
                    long currentTime = System.currentTimeMillis();
                    // Throttles progress posts: with reads every 10 ms, only about every tenth
                    // chunk posts, which keeps the main-thread queue short.
                    if (currentTime - lastNoticeMillis >= 100) {
                        lastNoticeMillis = currentTime;
                        mHandler.reportProgress(progress, length);
                        DebugLogger.INSTANCE.log("HttpDownload", "downloading:" + progress + "/" + length);
                    }
                }

                fileOutputStream.flush();
                // On cancel the temp file is not renamed and no result or error is posted.
                if (!canceled) {
                    DebugLogger.INSTANCE.log("HttpDownload", "download success:" + targetPath);
                    new File(targetPath + ".temp").renameTo(new File(targetPath));
                    conn.disconnect();
                    // Success is reported with the URL and 0 in the speed slot.
                    mHandler.reportResult(url, 0);

                }
            } else if (responseCode == 301 || responseCode == 302) {
                // Follows the redirect by recursing with the Location URL. The nested call opens
                // its own connection and stream.
                url = conn.getHeaderField("Location");
                conn.disconnect();
                doRequest();
            } else {
                // only failures from here on are reported with the response code, all others with -1
                respCode = responseCode;
                String errorMsg = conn.getResponseMessage();
                mHandler.reportError(respCode, errorMsg);
            }

        } catch (MalformedURLException e) {
            mHandler.reportError(respCode, e.getMessage());
        } catch (IOException e) {
            mHandler.reportError(respCode, e.getMessage());
        } catch (Throwable th) {
            mHandler.reportError(respCode, th.getMessage());
        } finally {
            // Each resource is closed in its own try, so a failure closing one does not skip the
            // others.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveData(String data) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void newRequest() {

    }

    @Override
    public synchronized void start() {
        startMillis = System.currentTimeMillis();
        // Resets progress so a reused instance counts from zero.
        progress = 0;
        super.start();
    }
}
