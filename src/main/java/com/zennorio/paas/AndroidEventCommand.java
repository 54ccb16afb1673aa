/*
 * Gson-mapped command carrying an Android event string, with cmd defaulting to CMD_ANDROID_EVENT.
 */
package com.zennorio.paas;

import com.google.gson.annotations.SerializedName;

public class AndroidEventCommand {
  private static final String TAG = "l2";

  @SerializedName("cmd")
  public String cmd = "CMD_ANDROID_EVENT";

  @SerializedName("androidEvent")
  public String androidEvent;

}
