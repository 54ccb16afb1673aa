/*
 * Holds init and plugin error logs and counts in static state and sends status events as JSON
 * POSTs. Callers append log entries and set counts separately. reportInitStatus then stores the
 * flow id and lite version in static fields and queues one load-status event. When a count is
 * above zero, it also queues one event carrying that log, then clears the log. Each event is built
 * by sendReport and posted on its own new thread, so the events may arrive in any order.
 */
package com.draletro.lite.play.util;

import android.os.Build;
import android.text.TextUtils;

import com.draletro.core.api.APIFactory;
import com.draletro.core.api.InnerFactory;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.lite.play.impl.LiteSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InitReporter {

    /**
     * Count and log are kept apart: appending never changes the count, and a log is sent only when
     * its count, set through the setter, is above zero.
     */
    private static int pluginErrorCount;
    private static final StringBuilder pluginErrorLog = new StringBuilder();
    private static boolean hasPending;

    private static int initErrorCount;
    private static final StringBuilder initErrorLog = new StringBuilder();

    private static String appId;
    private static String userId;
    /**
     * Written by reportInitStatus and read by sendReport, so events sent through reportEvent
     * before any reportInitStatus carry null here.
     */
    private static String flowId;
    private static String liteVersion;

    /**
     * If the flow id has at least one underscore, its first part decides the result: 12_abc gives
     * 12, and ab_c gives 1 because parsing fails. Otherwise the app id decides: 1 if it contains
     * the substring checked below, 4031 if not.
     */
    private static int parseAreaType(String appId, String flowId) {
        int type = 4031;

        if (appId != null && appId.contains("migu")) {
            type = 1;
        }

        if (!TextUtils.isEmpty(flowId)) {
            String[] items = flowId.split("_");
            if (items != null && items.length > 1) {
                try {
                    return Integer.parseInt(items[0]);
                } catch (Exception ignored) {
                    return 1;
                }
            }
        }

        return type;
    }

    public static void clearPluginLog() {
        pluginErrorLog.delete(0, pluginErrorLog.length());
        pluginErrorCount = 0;
        hasPending = false;
    }

    public static void appendPluginLog(String log) {
        // Each entry ends with '&', e.g. appending a then b yields a&b&.
        pluginErrorLog.append(log + "&");
    }

    public static void setHasPending(boolean pending) {
        hasPending = pending;
    }

    public static void setPluginErrorCount(int count) {
        pluginErrorCount = count;
    }

    public static void reportEvent(int event, int err, String msg) {
        sendReport(event, err, msg);
    }

    public static void clearInitLog() {
        initErrorLog.delete(0, initErrorLog.length());
        initErrorCount = 0;
    }

    public static void appendInitLog(String log) {
        // Same '&'-terminated format as the plugin log; HttpClient adds an entry here for each
        // failed GET or body read.
        initErrorLog.append(log + "&");
    }

    public static void setAppAndUser(String appId, String userId) {
        InitReporter.appId = appId;
        InitReporter.userId = userId;
    }

    public static void setInitErrorCount(int count) {
        initErrorCount = count;
    }

    private static void reportEventAsync(final int event, final int err, final String msg) {
        // A fresh thread per event, because sendReport makes a blocking network call; the threads
        // are not joined, so the send order is not fixed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportEvent(event, err, msg);
            }
        }).start();
    }

    public static void reportInitStatus() {

        // The connection state's app id wins when it is non-empty; otherwise the one from
        // setAppAndUser is used, which may be null.
        String currentAppId = TextUtils.isEmpty(DataCenter.getInstance().getConnectState().appId) ?
                appId : DataCenter.getInstance().getConnectState().appId;

        // Must be set before the events below are queued, since sendReport reads flowId and
        // liteVersion from these fields.
        flowId = resolveFlowId(currentAppId);
        liteVersion = InnerFactory.getLiteVersion();

        int event = 0;
        String msg = "";
        // Success is reported only when hot update is enabled and the code runs inside the plugin;
        // if either is false, the not-enabled event is sent.
        if (InnerFactory.isHotUpdateEnable() && InnerFactory.isInPlugin()) {
            event = 1901000;
            msg = "plugin load suc.";
        } else {
            event = 1901003;
            msg = "plugin do not enable";
        }
        reportEventAsync(event, 0, msg);

        if (pluginErrorCount > 0) {
            // toString copies the log before clearPluginLog empties the buffer, so the background
            // thread sends the text as it was here.
            String pluginMsg = pluginErrorLog.toString();
            reportEventAsync(1901001, pluginErrorCount, pluginMsg);

            clearPluginLog();
        }

        if (initErrorCount > 0) {
            String initMsg = initErrorLog.toString();
            reportEventAsync(1901002, initErrorCount, initMsg);

            clearInitLog();
        }
    }

    /**
     * Takes the flow id from the lite session or from the data-center session, depending on
     * APIFactory.shouldUseLite. If it is empty, builds a default whose numeric prefix
     * parseAreaType later reads, e.g. 4031_skyandreport gives area type 4031.
     */
    private static String resolveFlowId(String appId) {
        String flowId = null;
        if (APIFactory.shouldUseLite()) {
            flowId = LiteSession.get().getFlowId();
        } else {
            flowId = DataCenter.getInstance().getSessionInfo().flowId;
        }

        if (!TextUtils.isEmpty(flowId)) {
            return flowId;
        }

        // flowId为空时按appId给出默认值
        if (appId != null && appId.contains("migu")) {
            return "1_skyandreport";
        }
        return "4031_skyandreport";
    }

    /**
     * Device fields come from DeviceInfo's null-Context caches, so they reflect the last
     * refreshCache. For the success event, desc reads lite sdk init error:ErrorCode:0, plugin load
     * suc.
     */
    private static void sendReport(int event, int err, String msg) {

        JSONObject jo = new JSONObject();

        String currentAppId = TextUtils.isEmpty(DataCenter.getInstance().getConnectState().appId) ?
                appId : DataCenter.getInstance().getConnectState().appId;
        String currentUserId = TextUtils.isEmpty(DataCenter.getInstance().getConnectState().userId) ?
                userId : DataCenter.getInstance().getConnectState().userId;
        int gameId = DataCenter.getInstance().getSessionInfo().getGameId();
        try {
            jo.put("event", event);
            jo.put("desc", "lite sdk init error:ErrorCode:" + err + ", " + msg);
            jo.put("event_param", "sdk init event");
            jo.put("flow_id", flowId);
            jo.put("sdk_flow_id", "sdkflowid1");
            jo.put("user_id", currentUserId);
            jo.put("game_id", gameId);
            jo.put("uuid", currentUserId);
            jo.put("ugid", gameId);
            jo.put("vmid", 3432);
            jo.put("sdk_type", "Android");
            jo.put("sdk_version", "7.40.28");
            jo.put("os_version", Build.VERSION.RELEASE);
            jo.put("appid", currentAppId);
            jo.put("bizid", DataCenter.getInstance().getConnectState().bizId);
            jo.put("appcode", "0");
            jo.put("timestamp", System.currentTimeMillis());
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZ", Locale.getDefault());
            jo.put("date", simpleDateFormat.format(date));
            jo.put("area_type", parseAreaType(currentAppId, flowId));
            jo.put("client_self_address", "");
            jo.put("area_access_address", "192.168.1.1");
            jo.put("area_access_port", 0);
            jo.put("join_method", 0);
            jo.put("dev_id", DeviceInfo.getAndroidId(null));
            jo.put("target_uuid", 0);
            jo.put("net_support_ipv6", 2);
            jo.put("prior_use_ipv6", 2);
            jo.put("backend_use_ipv6", 1);
            jo.put("engine_use_ipv6", 1);
            jo.put("roomid", 0);
            jo.put("user_ip", "127.0.0.1");
            jo.put("mac", "02:00:00:00:00:00");
            jo.put("model", Build.MODEL);
            jo.put("resolution", DeviceInfo.getScreenResolution(null));
            jo.put("ls_version", 0);
            jo.put("brand", Build.BRAND);
            jo.put("net_type", DeviceInfo.getNetworkName(null));
            jo.put("streamType", 2);
            jo.put("in_beta", 1);
            jo.put("connectionType", 1);
            jo.put("sdk_lite_version", liteVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = PluginPaths.getReportUrl(currentAppId);
        String json = jo.toString();

        LiteLog.debug("Report", "url:" + url + ", body:" + json);

        HttpClient httpClient = new HttpClient("PluginConfig", url);
        httpClient.post2(url, json, true);
    }
}
