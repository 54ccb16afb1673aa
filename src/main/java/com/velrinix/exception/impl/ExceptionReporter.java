/*
 * Builds a JSON event describing a Java or native exception and posts it to a configured URL.
 * refreshReportConfig must supply a non-empty report URL and flow id before report sends anything.
 * report fills most fields with fixed values and adds the device model, brand, OS release, screen
 * resolution, local time and an area type taken from the flow id. It then posts the body
 * synchronously through OkhttpUtil.
 */
package com.velrinix.exception.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReporter {

    private static final int SDK_INIT_REPORT_EVENT = 1900997;

    /**
     * Sent as both user_id and uuid. It stays 0, or keeps its last value, when the string given to
     * refreshReportConfig is not a valid long.
     */
    private long uuid;
    private String appId;
    private String reportUrl;
    private String flowId;

    public ExceptionReporter() {
    }

    /**
     * Starts at 4031 and becomes 1 when appId contains "migu". When splitting flowId on
     * underscores yields two or more parts, the integer before the first underscore overrides
     * both: "12_abc" gives 12, while "abc" or "12_" keeps the earlier value. A non-numeric prefix
     * such as "x_1" makes parseInt throw NumberFormatException out of this method.
     */
    private int getAreaType() {
        int areaType = 4031;
        if (appId != null && appId.contains("migu")) {
            areaType = 1;
        }
        if (!TextUtils.isEmpty(flowId)) {
            String[] arr = flowId.split("_");
            if (arr != null && arr.length > 1) {
                areaType = Integer.parseInt(arr[0]);
            }
        }
        return areaType;
    }

    /**
     * Returns height then width in pixels, e.g. "2400*1080" for a 1080x2400 portrait screen;
     * report passes GlobalData.appContext() here.
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    public void refreshReportConfig(String appid, String uuid, String flowId, String reportUrl) {
        this.appId = appid;
        try {
            this.uuid = Long.parseLong(uuid);
        } catch (Exception e) {
        }
        this.flowId = flowId;
        this.reportUrl = reportUrl;
    }

    /**
     * The post runs on the calling thread, so whichever thread delivers the exception waits for
     * the upload; a failed request only leaves null in the logged response.
     */
    public void report(boolean isNative, String excMsg) {
        if (TextUtils.isEmpty(reportUrl) || TextUtils.isEmpty(flowId)) {
            return ;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event", SDK_INIT_REPORT_EVENT);
            jsonObject.put("desc", (isNative ? "Native exception" : "Java exception") + "\n" + excMsg);
            jsonObject.put("event_param", "sdk init event");
            jsonObject.put("flow_id", flowId);
            jsonObject.put("sdk_flow_id", "sdkflowid1");

            jsonObject.put("user_id", uuid);
            jsonObject.put("game_id", 60);
            jsonObject.put("uuid", uuid);
            jsonObject.put("ugid", 60);
            jsonObject.put("vmid", 3432);
            jsonObject.put("sdk_type", "Android");
            jsonObject.put("sdk_version", "v1.0");
            jsonObject.put("os_version", android.os.Build.VERSION.RELEASE);
            jsonObject.put("appid", appId);
            jsonObject.put("bizid", "lightplay_sdk_android");
            jsonObject.put("appcode", "0");
            long now = System.currentTimeMillis();
            jsonObject.put("timestamp", now);
            Date date = new Date();
            // Uses the device's default locale and time zone, with milliseconds and a zone offset.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZ", Locale.getDefault());
            String nowStr = format.format(date);
            jsonObject.put("date", nowStr);
            jsonObject.put("area_type", getAreaType());
            jsonObject.put("client_self_address", "");

            jsonObject.put("area_access_address", "192.168.1.1");
            jsonObject.put("area_access_port", 0);
            jsonObject.put("join_method", 0);
            jsonObject.put("dev_id", "exc_report");

            jsonObject.put("target_uuid", 0);
            jsonObject.put("net_support_ipv6", 2);
            jsonObject.put("prior_use_ipv6", 2);
            jsonObject.put("backend_use_ipv6", 1);
            jsonObject.put("engine_use_ipv6", 1);

            jsonObject.put("roomid", 0);
            jsonObject.put("user_ip", "127.0.0.1");
            jsonObject.put("mac", "02:00:00:00:00:00");
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("resolution", getResolution(GlobalData.appContext()));
            jsonObject.put("ls_version", 0);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("net_type", "wifi");
            jsonObject.put("streamType", 2);
            jsonObject.put("in_beta", 1);
            jsonObject.put("connectionType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataStrBody = jsonObject.toString();
        Log.d("ExcReport", "url:" + reportUrl);
        String res = OkhttpUtil.requestPostMethodBody(reportUrl, dataStrBody);
        Log.d("ExcReport", "response:" + reportUrl + ", res:" + res);
    }
}
