/*
 * Keeps device identifiers and build info in static strings, filling each one lazily on first
 * read. Manufacturer and model come from Build; Android ID and IMEI come from AppUtils with
 * IApplication.context. OAID is only stored through setOaid. Because the checks use
 * TextUtils.isEmpty, an empty result is fetched again on the next call.
 */
package com.torrera.yuanshenmap.utils;

import android.os.Build;
import android.text.TextUtils;

import com.torrera.yuanshenmap.helper.IApplication;

public class DeviceUtils {

    private static String androidId = "";
    private static String imei = "";
    private static String oaid = "";

    private static String mode;
    private static String manufacturer;

    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer))
            manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    public static String getMode() {
        if (TextUtils.isEmpty(mode))
            mode = Build.MODEL;
        return mode;
    }



    public static void setOaid(String oaid) {
        DeviceUtils.oaid = oaid;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId))
            androidId=AppUtils.getAndroidId(IApplication.context);
        return androidId;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei))
            imei=AppUtils.getIMEI(IApplication.context);
        return imei;
    }
}
