/*
 * Asks the server for a udid, sending the startup channel. parseResponseData decrypts the returned
 * value with AppNativeHelper, cuts it down to 25 characters if it has non-alphanumeric characters,
 * and keeps it in mUdid. It also saves a non-empty "area" value to Config. isCacheFailureRequest
 * returns true for this request. mUdid starts as "" and clearAllData sets it to null; isEmpty
 * counts both as empty.
 */
package com.m4399.framework.providers.udid;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.helpers.AppNativeHelper;
import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.NetworkDataProvider;
import com.m4399.framework.utils.JSONUtils;

import org.json.JSONObject;

/**
 * 获取 udid
 */
public class UdidDataProvider extends NetworkDataProvider {

    private String mUdid = "";

    public String getUdid() {
        return mUdid;
    }

    @Override
    protected void parseResponseData(JSONObject jsonObject) {
        String udid = JSONUtils.getString("udid", jsonObject);
        if (!TextUtils.isEmpty(udid)) {
            try {
                // If the native method cannot be linked, the error is caught and udid stays the
                // undecrypted server string. That string then goes through the same checks below.
                udid = AppNativeHelper.desCbcDecrypt(udid);
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }

            if (!TextUtils.isEmpty(udid)) {
                // The whole string must match. For example, a 30-character value containing "-" is
                // cut to 25 characters, while a 10-character one containing "-" is kept whole
                // because min(25, 10) is 10.
                if (!udid.matches("[a-zA-Z0-9]*")) {
                    //若包含非字母数字字符，只取前 25 位
                    udid = udid.substring(0, Math.min(25, udid.length()));
                }
                mUdid = udid;
            }
        }
        String area = JSONUtils.getString("area", jsonObject);
        // An empty or missing area leaves any previously stored value unchanged.
        if (!TextUtils.isEmpty(area)) {
            Config.setValue(SysConfigKey.USER_LAUNCHER_AREA, area);
        }
    }

    @Override
    protected void buildRequestParams(String url, ArrayMap requestParams) {
        requestParams.put("channel", BaseApplication.getApplication().getStartupConfig().getChannel());
    }

    @Override
    protected int getApiType() {
        return 4;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(mUdid);
    }

    @Override
    protected void clearAllData() {
        // Unlike the initial "", getUdid returns null after this runs.
        mUdid = null;
    }

    @Override
    public void loadData(ILoadPageEventListener listener) {
        super.loadData("app/android/v3.0/software-getUdid.html", 2, listener);
    }

    @Override
    protected boolean isCacheFailureRequest() {
        return true;
    }
}
