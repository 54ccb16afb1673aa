/*
 * Reports a request that went past a threshold. The three setters hold the request url, its params
 * and the count, and buildRequestParams sends them as "url", "params" and "times" to a fixed
 * absolute address using method 1. It uses api type 5, the same type HttpFailureRetryDataProvider
 * picks for absolute http urls. The response is ignored, and isEmpty is always false.
 */
package com.m4399.framework.providers.http;

import androidx.collection.ArrayMap;

import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.NetworkDataProvider;

import org.json.JSONObject;

public class HttpThresholdWarnLogDataProvider extends NetworkDataProvider {

    private String mWarnRequestUrl;
    private String mWarnRequestParams;
    private long mReqThreshold;

    public void setWarnRequestUrl(String warnRequestUrl) {
        mWarnRequestUrl = warnRequestUrl;
    }

    public void setWarnRequestParams(String warnRequestParams) {
        mWarnRequestParams = warnRequestParams;
    }

    public void setReqThresholdTimes(long thresholdTimes) {
        mReqThreshold = thresholdTimes;
    }

    @Override
    protected void buildRequestParams(String url, ArrayMap requestParams) {
        requestParams.put("url", mWarnRequestUrl);
        requestParams.put("params", mWarnRequestParams);
        // The count is put as a long, not as a string. It is 0 if setReqThresholdTimes was never
        // called.
        requestParams.put("times", mReqThreshold);
    }

    @Override
    protected void parseResponseData(JSONObject jsonObject) {

    }

    @Override
    protected void clearAllData() {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    protected int getApiType() {
        return 5;
    }

    @Override
    public void loadData(ILoadPageEventListener listener) {
        super.loadData("http://metrics.example/response_time/s", 1, listener);
    }
}
