/*
 * Measures throughput from a URL for about `duration` ms by reading and discarding the response
 * body. Each window of at least one second yields a bytes-per-second sample, which is posted
 * through `reportSpeed` and stored. The final result is the integer mean of the stored samples. If
 * the body ends with a second or more of budget left, the URL is fetched again. `startMillis` and
 * the samples are kept, so the budget and the average span all passes.
 */
package com.zennorio.paas.speed;

import com.zennorio.paas.EventListenerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class HttpSpeedChecker extends HttpBaseRequest {

    /**
     * Cleared only by `start`, so samples accumulate across restarted passes.
     */
    private final List<Long> speedList = new ArrayList<>();
    /**
     * Budget in ms counted from `startMillis`. A value of -1 disables the in-loop cutoff.
     */
    private final long duration;

    private volatile boolean canceled;

    private long progress;
    private long startMillis;
    private long lastNoticeMillis;

    private final MainThreadHandler mHandler;

    public HttpSpeedChecker(String url, long duration, EventListenerAdapter callback) {
        this.duration = duration;
        setUrl(url);
        setRequestMethod("GET");
        mHandler = new MainThreadHandler(callback);
    }

    private long getAverageSpeed() {
        if (speedList.isEmpty()) {
            return 0;
        }
        long total = 0;
        for (long one : speedList) {
            total += one;
        }

        // Integer mean: samples 300, 400 and 500 give 1200 / 3 = 400. With no samples, as when the
        // budget ends inside the first second, the result is 0.
        return total / speedList.size();
    }

    public void cancel() {
        this.canceled = true;
    }

    @Override
    public void doRequest() {
        // Each pass, including restarts and redirects, clears the flag, so a cancel set before a
        // pass begins is undone by it.
        this.canceled = false;
        InputStream in = null;

        int respCode = -1;
        try {
            conn = createConnection(url);
            int responseCode = conn.getResponseCode();

            if (responseCode == 200 || responseCode == 206) { //get request
                int len;

                // The labelled block lets the time-limit check leave the loop and also skip the
                // restart logic below.
                checker:
                {
                    long dStartTime = System.currentTimeMillis();
                    long oldLength = 0;

                    long contentLength = conn.getContentLength();

                    in = conn.getInputStream();
                    byte[] bytes = new byte[4096];

                    while ((len = in.read(bytes)) != -1 && !canceled) {
                        progress += len;

                        long currentTime = System.currentTimeMillis();

                        // Once the budget is used up, the mean so far is reported and reading
                        // stops. With duration -1 this never fires.
                        if (duration != -1 && (currentTime - startMillis) >= duration) {
                            mHandler.reportResult(url, getAverageSpeed());
                            break checker;
                        }

                        if (currentTime - lastNoticeMillis >= 100) {
                            lastNoticeMillis = currentTime;
                            mHandler.reportProgress(progress, contentLength);
                        }

                        long oneSecond = currentTime - dStartTime;
                        if (oneSecond >= 1000) {
                            // Bytes in the window divided by its length in seconds: 300000 bytes
                            // over 1500 ms gives 300000 / 1.5 = 200000.
                            long speed = (long)((progress - oldLength) / (oneSecond / 1000.0f));
                            speedList.add(speed);
                            mHandler.reportSpeed(speed);

                            // The next window starts at this read, so windows last at least 1000
                            // ms and may run longer.
                            dStartTime = currentTime;
                            oldLength = progress;
                        }
                    }

                    if (!canceled) {
                        // With duration 10000 and the body ending at 4000 ms, 6000 ms remain and a
                        // new pass starts. Ending at 9500 ms leaves 500 ms and reports. With
                        // duration -1 the difference is always negative, so one full body ends the
                        // test.
                        long endTime = System.currentTimeMillis();

                        //new request
                        if (duration - (endTime - startMillis) < 1000) {
                            mHandler.reportResult(url, getAverageSpeed());
                        } else {
                            // `oldLength` starts at 0 in the nested call, so `progress` must
                            // restart at 0 for the window math to hold.
                            progress = 0;
                            conn.disconnect();
                            doRequest();
                        }
                    }
                }
            } else if (responseCode == 301 || responseCode == 302) {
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
            try {
                if (in != null) {
                    in.close();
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
        progress = 0;
        // Drops samples from an earlier run so the average covers only this run.
        speedList.clear();
        super.start();
    }
}
