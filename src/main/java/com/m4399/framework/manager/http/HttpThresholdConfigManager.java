/*
 * Gives per-request threshold integers read from a JSON string stored in Config under
 * HTTP_THRESHOLD_CONFIG, with 5000 as the starting fallback. initConfig fetches that JSON through
 * HttpThresholdConfigDataProvider and stores it only when the load succeeds. getConfig starts that
 * fetch whenever nothing is stored and returns the fallback for that call.
 */
package com.m4399.framework.manager.http;

import android.text.TextUtils;

import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.http.HttpThresholdConfigDataProvider;
import com.m4399.framework.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 请求阈值配置，拿不到配置时使用默认值
 */
public class HttpThresholdConfigManager {

    private static HttpThresholdConfigManager sInstance;

    private HttpThresholdConfigDataProvider mDataProvider;

    /**
     * 5 * 1000 = 5000. getConfig overwrites it whenever the stored JSON has a "default" key, so
     * later fallbacks use that value.
     */
    private int mDefaultThreshold = 5 * 1000;

    private HttpThresholdConfigManager() {
        mDataProvider = new HttpThresholdConfigDataProvider();
    }

    public static HttpThresholdConfigManager getInstance() {
        synchronized (HttpThresholdConfigManager.class) {
            if (sInstance == null) {
                sInstance = new HttpThresholdConfigManager();
            }
        }
        return sInstance;
    }

    /**
     * 加载请求阈值配置
     */
    public void initConfig() {
        mDataProvider.loadData(new ILoadPageEventListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess() {
                String config = mDataProvider.getReqThresholdConfig();
                Config.setValue(SysConfigKey.HTTP_THRESHOLD_CONFIG, config);
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String content, int errorCode,
                                  JSONObject serverJO) {

            }
        });
    }

    /**
     * 获取请求阈值配置
     *
     * @param reqCode 请求码
     * @return int reqThreshold
     */
    public int getConfig(String reqCode) {
        String config = (String) Config.getValue(SysConfigKey.HTTP_THRESHOLD_CONFIG);
        if (TextUtils.isEmpty(config)) {
            // This call returns the fallback whatever the load does. A stored config is used only
            // by later calls.
            initConfig();
            return mDefaultThreshold;
        }
        JSONObject jsonObject = JSONUtils.parseJSONObjectFromString(config);
        if (jsonObject == null) {
            // Unparseable JSON gives the current fallback, and no new fetch is started.
            return mDefaultThreshold;
        } else {
            // Example, config {"default":3000,"login":8000}. getConfig("login") first sets the
            // fallback to 3000, then returns 8000. getConfig("search") finds no key and returns
            // 3000. getConfig("default") returns 3000 here.
            if (jsonObject.has("default")) {
                mDefaultThreshold = JSONUtils.getInt("default", jsonObject);
                if ("default".equals(reqCode)) {
                    return mDefaultThreshold;
                }
            }
            if (!jsonObject.has(reqCode)) {
                return mDefaultThreshold;
            }
            return JSONUtils.getInt(reqCode, jsonObject);
        }
    }

    /**
     * 获取默认的阈值
     * @return
     */
    public int getDefault() {
        return getConfig("default");
    }
}
