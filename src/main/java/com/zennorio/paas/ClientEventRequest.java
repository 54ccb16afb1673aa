/*
 * Builds a client event message for the data-channel event interface. The constructor stores the
 * event name and a resolved environment in a nested payload. generateDcEventDataToSend serializes
 * this object with Gson, puts that JSON text into an AndroidEventMessage and serializes again, so
 * the sent data carries the request as an escaped string. Single-letter @SerializedName keys keep
 * the JSON short.
 */
package com.zennorio.paas;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.model.Environment;
import com.tencent.gamematrix.gmcg.sdk.model.GmCgUserInfo;

public class ClientEventRequest implements GmCgDcEventRequest {
    private static final String TAG = ClientEventRequest.class.getSimpleName();
    public static String NATIVE_LIFE_PAUSE_EVENT = "CG_GAME_EVENT_NATIVE_LIFE_PAUSE";
    public static String NATIVE_LIFE_RESUME_EVENT = "CG_GAME_EVENT_NATIVE_LIFE_RESUME";
    public static String REFRESH_USER_INFO_EVENT = "CG_GAME_EVENT_REFRESH_JIGUANG_USER_INFO";
    @SerializedName("c")
    private Environment environment;
    @SerializedName("a")
    private String notifyCmd = "CGSDK_NOTIFY_CLIENT_EVENT";

    @SerializedName("b")
    private EventPayload payload = new EventPayload();

    /**
     * A null environment is replaced by one built from eight empty strings, so getEnvironment is
     * still called with the given user info.
     */
    public Environment resolveEnvironment(GmCgUserInfo userInfo, Environment environment) {
        if (environment != null) {
            return environment.getEnvironment(userInfo);
        }

        return new Environment("", "", "", "", "", "", "", "").getEnvironment(userInfo);
    }

    public ClientEventRequest(String event, GmCgUserInfo userInfo, Environment environment) {
        this.payload.eventName = event;
        this.payload.environment = resolveEnvironment(userInfo, environment);
    }

    @Override
    public int provideDcEventSeq() {
        return 0;
    }


    @Override
    public String generateDcEventDataToSend() {
        AndroidEventMessage msg = new AndroidEventMessage();
        // The inner encoding uses the keys a, b and c; the outer Gson call then escapes this whole
        // text as a plain string field.
        msg.androidEvent = new Gson().toJson(this);
        String data = new Gson().toJson(msg);
        CGLog.d(TAG, "DeviceInfoRequest/generateDcEventDataToSend: " + data);
        return data;
    }

    @Override
    public String provideDcEventCmd() {
        return notifyCmd;
    }

    public static class EventPayload {
        @SerializedName("b")
        public Environment environment;
        @SerializedName("a")
        public String eventName = "CG_GAME_EVENT_NATIVE_LIFE_RESUME";
    }
}
