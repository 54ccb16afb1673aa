/*
 * Gson-serialized message: cmd defaults to a fixed command string, and androidEvent holds the
 * event.
 */
package com.zennorio.paas;

import com.google.gson.annotations.SerializedName;

public class AndroidEventMessage {

    private static final String TAG = "g3";

    @SerializedName("cmd")
    public String cmd = "CMD_ANDROID_EVENT";

    @SerializedName("androidEvent")
    public String androidEvent;
}
