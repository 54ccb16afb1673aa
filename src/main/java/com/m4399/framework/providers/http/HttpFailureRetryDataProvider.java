/*
 * Replays a previously failed request. Callers set the url, the saved URL-encoded parameter
 * string, the method and the api type, and then loadData sends them through NetworkDataProvider.
 * buildRequestParams rebuilds the parameter map from the "k=v&k=v" string, and getApiType
 * overrides the stored type for absolute http addresses. The response is ignored, and isEmpty is
 * always false.
 */
package com.m4399.framework.providers.http;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.NetworkDataProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class HttpFailureRetryDataProvider extends NetworkDataProvider {

    private int mApiType;
    private String mUrl;
    private String mParams;
    private int mMethod;

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setParams(String params) {
        // Saved params are URL-encoded; they stay encoded here and each key and value is decoded
        // after the split below.
        mParams = params;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public void setApiType(int apiType) {
        this.mApiType = apiType;
    }

    @Override
    protected int getApiType() {
        return TextUtils.isEmpty(mUrl) || !mUrl.startsWith("http") ? mApiType : 5;
    }

    @Override
    protected void buildRequestParams(String url, ArrayMap requestParams) {
        if (mParams == null)
            return;
        // An empty string still yields one piece, which puts an entry with an empty key and an
        // empty value.
        String[] paramsPairs = mParams.split("&");
        for (String paramPair : paramsPairs) {
            // "a=1" gives key a and value 1. Both "flag" (one part) and "a=1=2" (three parts) fall
            // to the else branch, so their value is "". "=x" gives an empty key with value x.
            String[] result = paramPair.split("=");

            if (result.length == 2) {
                requestParams.put(decode(result[0]), decode(result[1]));
            } else {
                requestParams.put(decode(result[0]), "");
            }
        }
    }

    /**
     * Falls back to the raw, still-encoded text if UTF-8 decoding is unavailable.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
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
    public void loadData(ILoadPageEventListener listener) {
        loadData(mUrl, mMethod, listener);
    }
}
