/*
 * Static holder for the application context, a display mode value and a device id that is loaded
 * or created once and then cached.
 */
package com.draletro.core.datacenter;

import android.content.Context;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.helper.ConfigHelper;
import com.draletro.core.utils.SystemUtils;

public class GlobalData {
    private static String deviceId;
    private static Context appContext;
    
    public static int displayMode;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        GlobalData.appContext = context;
    }

    /**
     * Double-checked lazy load. It reads key_deviceId through ConfigHelper using the current
     * appContext. If that is empty, it creates a random 12-character id and stores it under the
     * same key so later runs read it back.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (GlobalData.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = ConfigHelper.getValue(appContext, "key_deviceId");
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = SystemUtils.randomString(12);
                        VIULogger.water(9, "GlobalData", "sDeviceID null create sDeviceID:" + deviceId);
                        ConfigHelper.putValue(getAppContext(), "key_deviceId", deviceId);
                    }
                }
            }
        }
        return deviceId;
    }
}
