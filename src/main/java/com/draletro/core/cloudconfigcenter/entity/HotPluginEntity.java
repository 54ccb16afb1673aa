/*
 * Gson model for a switch configuration: an integer master switch plus a list that pairs access
 * keys with a uuidRules string, both mapped from JSON keys via @SerializedName. The toString
 * overrides render the whole tree, nested entries included, for logging.
 */
package com.draletro.core.cloudconfigcenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotPluginEntity {

    /**
     * Primitive int, so a missing "mainSwitch" key leaves it at 0 rather than null.
     */
    @SerializedName("mainSwitch")
    private int mainSwitch;
    @SerializedName("accessKeySwitch")
    private List<AccessKeySwitch> accessKeySwitch;

    public List<AccessKeySwitch> getAccessKeySwitch() {
        return accessKeySwitch;
    }

    public int getMainSwitch() {
        return mainSwitch;
    }

    public void setAccessKeySwitch(List<AccessKeySwitch> accessKeySwitch) {
        this.accessKeySwitch = accessKeySwitch;
    }

    public void setMainSwitch(int mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    @Override
    public String toString() {
        // The list is rendered by List.toString, which calls AccessKeySwitch.toString on each
        // element.
        return "HotPluginEntity{" +
                "mainSwitch=" + mainSwitch +
                ", accessKeySwitch=" + accessKeySwitch +
                '}';
    }

    /**
     * Static nested, so Gson can instantiate it directly.
     */
    public static class AccessKeySwitch {

        @SerializedName("accessKey")
        private String accessKey;
        @SerializedName("uuidRules")
        private String uuidRules;

        public String getAccessKey() {
            return accessKey;
        }

        public String getUuidRules() {
            return uuidRules;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setUuidRules(String uuidRules) {
            this.uuidRules = uuidRules;
        }

        @Override
        public String toString() {
            return "AccessKeySwitch{" +
                    "accessKey='" + accessKey + '\'' +
                    ", uuidRules='" + uuidRules + '\'' +
                    '}';
        }
    }
}
