/*
 * Decides from config values whether a plugin path is enabled for a given uuid and, when it is,
 * starts DexContext. refreshEnable must run before initDexContext. The volatile flag starts false,
 * and initDexContext returns false while it stays false.
 */
package com.draletro.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.draletro.core.helper.ConfigHelper;
import com.draletro.lite.play.dex.DexContext;
import com.draletro.lite.play.util.InitReporter;
import com.draletro.lite.play.util.LiteLog;

import java.util.regex.Pattern;

public class SdkHelper {

    /**
     * Written only by refreshEnable. Volatile, so a refresh on one thread is seen by isEnabled and
     * initDexContext on others.
     */
    private static volatile boolean enabled = false;

    public static void refreshEnable(Context context, String uuid) {
        String isEnable = ConfigHelper.getConfigValue(context, "ACCESSKEY_PLUGIN_ENABLE");
        String uuidPattern = ConfigHelper.getConfigValue(context, "ACCESSKEY_UUID_PATTERN");
        LiteLog.debug("SdkHelper", "isEnable: " + isEnable + ", uuidPattern: " + uuidPattern + ", uuid: " + uuid);
        // "0", or any value other than "1", disables. With "1", the pattern "ALL" enables every
        // uuid; otherwise the pattern only needs to match somewhere in the uuid (find, not a full
        // match). For example, pattern "^ab" enables uuid "abc123".
        if (TextUtils.equals("0", isEnable)) {
            enabled = false;
        } else if (TextUtils.equals("1", isEnable)) {
            if (TextUtils.equals("ALL", uuidPattern)) {
                enabled = true;
            } else {
                enabled = Pattern.compile(uuidPattern).matcher(uuid).find();
            }
        } else {
            enabled = false;
        }

        // The debug switch is applied last and overrides the result above: "1" forces enabled, "0"
        // forces disabled, and any other value leaves the computed result.
        String aSwitch = ConfigHelper.getConfigValue(context, "DEBUG_FORCE_HOT");
        LiteLog.debug("SdkHelper", "switch: " + aSwitch);
        if (TextUtils.equals(aSwitch, "0")) {
            enabled = false;
        } else if (TextUtils.equals(aSwitch, "1")) {
            enabled = true;
        }
        LiteLog.debug("SdkHelper", "mIntentEnable: " + enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true only when context is non-null, the flag is on and DexContext init reports
     * success. Any throwable from init is appended to InitReporter and turned into false.
     */
    public static boolean initDexContext(Context context) {
        if (context == null) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        boolean init = false;
        try {
            init = DexContext.getInstance().init(context);
        } catch (Throwable t) {
            InitReporter.appendPluginLog("exception happened: " + t);
            return false;
        }
        if (!init) {
            return false;
        }
        return true;
    }
}
