/*
 * Fills a request parameter map with fields shared by requests: device id, timestamp, device
 * model, OS release, and app version code and name. getDefaultParams takes the caller's map, or a
 * new one when null. addDefaultParams writes into that same map and returns it, so entries the
 * caller already put under keys such as "device" or "ts" are overwritten.
 */
package com.torrera.yuanshenmap.helper;

import android.os.Build;

import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestParamsHelper {

    public static final String DEVICE_ID = "device";
    private static final String TIMESTAMP = "ts";
    private static final String VERSION_CODE = "v";
    private static final String VERSION_NAME = "app_name";
    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_SYSTEM_VERSION = "device_system_version";

    private static Map<String, String> addDefaultParams(Map<String, String> paraMap) {
        //得到设备的唯一标识
        String deviceId = AppUtils.getUniqueDeviceId(IApplication.context);
        paraMap.put(DEVICE_ID, deviceId);
        //得到时间戳
        String ts = String.valueOf(TimeUtil.getTimeStamp());
        paraMap.put(TIMESTAMP, ts);
        //设备信息
        paraMap.put(DEVICE_NAME, Build.MODEL);
        paraMap.put(DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE);
        //版本号和版本名称
        paraMap.put(VERSION_CODE, String.valueOf(AppUtils.getVersionCode(IApplication.context)));
        paraMap.put(VERSION_NAME, AppUtils.getVersionName(IApplication.context));
        return paraMap;
    }

    /**
     * The caller's map is changed in place, so after the call it holds the default fields as well.
     */
    public static Map<String, String> getDefaultParams(HashMap<String, String> paramMap) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        return addDefaultParams(paramMap);
    }
}
