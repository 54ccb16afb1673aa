/*
 * Times one request between start and stop and logs the duration with the URL. When the duration
 * is over the threshold, 5000 ms unless set, it calls the warning listener.
 */
package com.m4399.framework.net;

import com.loopj.android.http.RequestParams;

import timber.log.Timber;

/**
 * 网络请求计时器，打印请求耗时，耗时超过阈值时通知监听器
 * Help to monitor the http request threshold.
 */
public class HttpRequestThresholdMonitor {

    private String mRequestUrl;
    private RequestParams mRequestParams;
    private long mStartTime;
    private long mStopTime;
    private int mThresholdConfig = 5 * 1000;
    private OnMonitorWarningListener mWarningListener;

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public void setRequestParams(RequestParams requestParams) {
        mRequestParams = requestParams;
    }

    public void setWarningListener(OnMonitorWarningListener listener) {
        mWarningListener = listener;
    }

    /**
     * 设置阈值
     * @param millis 请求阈值时间，单位毫秒
     */
    public void setThresholdConfig(int millis) {
        mThresholdConfig = millis;
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * A duration equal to the threshold does not warn; stop without start measures from 0, which
     * gives a very large duration that will warn.
     */
    public void stop() {
        mStopTime = System.currentTimeMillis();
        long duration = mStopTime - mStartTime;
        Timber.d("接口名为：%s，接口访问时间为：%d", mRequestUrl, duration);
        if (duration > mThresholdConfig) {
            if(mWarningListener!=null){
                mWarningListener.onWarn(mRequestUrl, mRequestParams, duration);
            }
        }
    }

    public interface OnMonitorWarningListener {
        void onWarn(String requestUrl, RequestParams requestParams, long duration);
    }
}
