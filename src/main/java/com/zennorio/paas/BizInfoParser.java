/*
 * Wraps one JSON message string and reads typed results from it. The constructor parses the text
 * once, getCmd returns the cmd member, and each parse method reads the data member into a
 * game-info, codec or video holder. The data member is accepted either as a nested object or as a
 * string that itself holds JSON. When the message is not valid JSON, every reader returns null, or
 * an empty string for getCmd.
 */
package com.zennorio.paas;

import org.json.JSONException;
import org.json.JSONObject;

public class BizInfoParser {

    private static final String TAG = "XfBizInfoParser";

    private final JSONObject json;

    /**
     * On a parse failure json is left null instead of throwing, and each reader checks that null
     * before touching it.
     */
    public BizInfoParser(String msg) {
        JSONObject json;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            json = null;
            PaasLog.error(TAG + " constructor " + e);
        }
        this.json = json;
    }

    public XfBizGameInfo parseBizInfo() {
        if (json == null) {
            PaasLog.info(TAG, "json is null");
            return null;
        }
        PaasLog.info(TAG, "parse json: " + json);
        // optJSONObject yields null when data is missing or is a string, so the string fallback
        // below runs. A missing member or text that is not a JSON object fails to parse and leaves
        // data null.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            PaasLog.warn(TAG, "data is not JSONObject");
            String dataRaw = json.optString("data", "");
            PaasLog.info(TAG, "biz game data raw string: " + dataRaw);
            try {
                data = new JSONObject(dataRaw);
            } catch (JSONException e) {
                PaasLog.error("parse biz game data raw string failed: " + e);
            }
        }
        if (data == null) {
            PaasLog.warn(TAG, "biz game data is null");
            return null;
        }
        XfBizGameInfo gameInfo = new XfBizGameInfo();
        // Each missing field becomes an empty string, so a partial payload still yields an object,
        // and callers cannot tell an absent field from an empty one.
        gameInfo.bizId = data.optString("bizId", "");
        gameInfo.userId = data.optString("userId", "");
        gameInfo.gameId = data.optString("gameId", "");
        gameInfo.cluster = data.optString("cluster", "");
        gameInfo.deviceId = data.optString("deviceId", "");
        gameInfo.serverType = data.optString("serverType", "");
        gameInfo.sessionId = data.optString("sessionId", "");
        gameInfo.hardwareType = data.optString("hardwareType", "");
        return gameInfo;
    }

    public String getCmd() {
        if (json == null) {
            return "";
        }
        return json.optString("cmd", "");
    }

    public StringHolder parseCodecInfo() {
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            String dataRaw = json.optString("data");
            try {
                data = new JSONObject(dataRaw);
            } catch (JSONException e) {
                PaasLog.error("parse codec data raw string failed: " + e);
            }
        }
        if (data == null) {
            PaasLog.warn("codec data is null");
            return null;
        }
        StringHolder codecInfo = new StringHolder();
        // A missing type gives "unknown" rather than an empty string, unlike the other readers.
        codecInfo.value = data.optString("type", "unknown");
        return codecInfo;
    }

    public TextHolder parseVideoInfo() {
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            String dataRaw = json.optString("data");
            try {
                data = new JSONObject(dataRaw);
            } catch (JSONException e) {
                PaasLog.error("parse video data raw string failed: " + e);
            }
        }
        if (data == null) {
            PaasLog.warn(TAG, "video data is null");
            return null;
        }
        TextHolder videoInfo = new TextHolder();
        // definition uses the one-argument optString, with no explicit default.
        videoInfo.value = data.optString("definition");
        return videoInfo;
    }
}
