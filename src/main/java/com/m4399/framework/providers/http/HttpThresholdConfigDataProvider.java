/*
 * Fetches the common config with method 2 and keeps only its "reqThreshold" object, stored as a
 * JSON string for getReqThresholdConfig. isEmpty stays true until a response containing that
 * object is parsed, and clearAllData resets it to null.
 */
package com.m4399.framework.providers.http;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.NetworkDataProvider;
import com.m4399.framework.utils.JSONUtils;

import org.json.JSONObject;

public class HttpThresholdConfigDataProvider extends NetworkDataProvider {

    private String mReqThresholdConfig;

    public String getReqThresholdConfig() {
        return mReqThresholdConfig;
    }

    @Override
    protected int getApiType() {
        return 1;
    }

    @Override
    protected void parseResponseData(JSONObject jsonObject) {
        // When the response has no reqThreshold object, the previous value is kept rather than
        // cleared.
        JSONObject reqConfigJson = JSONUtils.getJSONObject("reqThreshold", jsonObject);
        if (reqConfigJson != null) {
            mReqThresholdConfig = reqConfigJson.toString();
        }
    }

    @Override
    protected void buildRequestParams(String url, ArrayMap requestParams) {

    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(mReqThresholdConfig);
    }

    @Override
    protected void clearAllData() {
        mReqThresholdConfig = null;
    }

    @Override
    public void loadData(ILoadPageEventListener listener) {
        super.loadData("app/android/v3.0/config-common.html", 2, listener);
    }
}
