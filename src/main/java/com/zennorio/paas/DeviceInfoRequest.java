/*
 * Builds the data-channel event for the AI-detect device-info command, which carries one feature
 * switch. Gson first serializes the request object into an inner JSON string. That string is
 * placed in an AndroidEventCommand, which is serialized again, so the payload is JSON nested
 * inside a JSON string.
 */
package com.zennorio.paas;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

public class DeviceInfoRequest implements GmCgDcEventRequest {

    private static final String TAG = "p2";

    public static class DeviceInfoConfig {
        /**
         * 功能的开关项
         */
        // 字段名即Gson序列化的键
        public boolean a;
    }

    // 以下字段名即Gson序列化的键
    /**
     * 命令
     */
    private String a = "CGSDK_AI_DETECT_DEVICE_INFO";
    /**
     * 功能配置项
     */
    private DeviceInfoConfig b = new DeviceInfoConfig();

    public DeviceInfoRequest(boolean saasAiResolutionFeatureEnable) {
        this.b.a = saasAiResolutionFeatureEnable;
    }

    @Override
    public String provideDcEventCmd() {
        return "CGSDK_AI_DETECT_DEVICE_INFO";
    }

    @Override
    public int provideDcEventSeq() {
        return 0;
    }

    @Override
    public String generateDcEventDataToSend() {
        AndroidEventCommand androidEventCommand = new AndroidEventCommand();
        // Example: with the switch on, this inner string is
        // {"a":"CGSDK_AI_DETECT_DEVICE_INFO","b":{"a":true}}; TAG does not appear because Gson
        // skips static fields.
        androidEventCommand.b = new Gson().toJson(this);

        String json = new Gson().toJson(androidEventCommand);
        CGLog.d(TAG + "DeviceInfoRequest/generateDcEventDataToSend: " + json);
        return json;
    }
}
