/*
 * Response shape for deserialization, holding a game id and a wrapper whose raw json string is
 * parsed lazily into a ConfigBody carrying content and an extra count item.
 */
package com.zennorio.paas;

import com.google.gson.Gson;

public class ModelConfigResponse {

    private static final String TAG = "m2";

    public String gameId;

    public ConfigWrapper data;

    public static class ConfigItem {
        public int count;
    }

    public static class ConfigBody {
        public String content;

        private ConfigItem extra;

        public ConfigItem getExtra() {
            return extra;
        }
    }

    public static class ConfigWrapper {
        private ConfigBody cachedConfig;
        private String json;

        // 首次访问时解析 json 并缓存
        public ConfigBody getConfig() {
            // Once a non-null result is cached, later calls reuse it; a null json gives a null
            // result, so parsing is retried on the next call.
            if (cachedConfig == null) {
                cachedConfig = new Gson().fromJson(json, ConfigBody.class);
            }
            return cachedConfig;
        }
    }
}
