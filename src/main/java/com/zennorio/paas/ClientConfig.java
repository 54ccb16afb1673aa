/*
 * Holds client settings that Gson maps to the snake_case JSON names in each SerializedName, with
 * device model, soc and API level nested under feature.
 */
package com.zennorio.paas;

import com.google.gson.annotations.SerializedName;

/**
 * Option cloud client config info
 */
public class ClientConfig {

    private static final String TAG = "c5";

    /**
     * Starts as mobile unless overwritten.
     */
    @SerializedName("client_type")
    public String clientType = "mobile";

    @SerializedName("game_id")
    public String gameId;

    @SerializedName("sr_sdk_version")
    public String sdkVersion;

    @SerializedName("feature")
    public DeviceFeature feature;

    public static class DeviceFeature {
        @SerializedName("model")
        public String model;

        @SerializedName("soc")
        public String soc;

        @SerializedName("api_version")
        public int apiVersion;
    }

}
