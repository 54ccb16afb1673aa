/*
 * Builds the data-channel request that reports the user's environment, serialised by Gson under
 * the short field names a and b. The constructor resolves the environment once;
 * generateDcEventDataToSend then wraps this object's JSON as a string inside an
 * AndroidEventMessage and serialises that again.
 */
package com.zennorio.paas;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.model.Environment;
import com.tencent.gamematrix.gmcg.sdk.model.GmCgUserInfo;

/**
 * 设备信息事件
 */
public class DeviceInfoEvent implements GmCgDcEventRequest {

    private static final String LOG_TAG = "k3";

    // 序列化后的字段名为 a / b
    @SerializedName("a")
    private String cmd = "CGSDK_NOTIFY_CLIENT_EVENT";
    @SerializedName("b")
    private EventPayload payload = new EventPayload();

    public DeviceInfoEvent(GmCgUserInfo userInfo, Environment environment) {
        payload.environment = resolveEnvironment(userInfo, environment);
    }

    /**
     * When no environment is given, a new Environment of empty fields is used; either way the
     * result comes from its getEnvironment(userInfo).
     */
    public Environment resolveEnvironment(GmCgUserInfo userInfo, Environment environment) {
        return (environment != null ? environment :
                new Environment("","","","","","","","")
                ).getEnvironment(userInfo);
    }


    @Override
    public String generateDcEventDataToSend() {
        AndroidEventMessage message = new AndroidEventMessage();
        // Double encoding: the inner JSON becomes a string field, so the sent payload contains it
        // escaped.
        message.androidEvent = new Gson().toJson(this);
        String data = new Gson().toJson(message);
        CGLog.d(LOG_TAG, "DeviceInfoRequest/generateDcEventDataToSend: " + data);
        return data;
    }

    @Override
    public String provideDcEventCmd() {
        return "CGSDK_NOTIFY_CLIENT_EVENT";
    }

    @Override
    public int provideDcEventSeq() {
        // Sequence is always 0 for this event.
        return 0;
    }

    public static class EventPayload {
        @SerializedName("a")
        public String userInfoResponseCmd = "CG_GAME_EVENT_USER_INFO_RESPONSE";//固定值
        @SerializedName("b")
        public Environment environment;
    }
}
