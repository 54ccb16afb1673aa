/*
 * Forwards info, warn, error and server messages to VIULogger.water under the fixed tag "Lime", so
 * each is queued on the logger's executor.
 */
package com.draletro.core.common.log;

public class LimeLogger {

    public static void info(String msg) {
        VIULogger.water(VIULogger.INFO, "Lime", msg);
    }

    public static void warn(String msg) {
        VIULogger.water(VIULogger.WARN, "Lime", msg);
    }

    public static void error(String msg) {
        VIULogger.water(VIULogger.ERROR, "Lime", msg);
    }

    public static void server(String msg) {
        VIULogger.water(VIULogger.SERVER, "Lime", msg);
    }
}
