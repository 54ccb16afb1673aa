/*
 * Keeps process-wide debug settings in static fields: a class loader override that falls back to
 * this class's own loader, and a debug flag read lazily.
 */
package com.zennorio.paas;

public class DebugConfig {

    private static ClassLoader classLoader;
    private static Boolean debugEnabled;

    public static void setClassLoader(ClassLoader loader) {
        classLoader = loader;
    }

    public static Object getClassLoader() {
        Object loader;
        ClassLoader configured = classLoader;
        if (configured != null) {
            loader = configured;
        } else {
            loader = DebugConfig.class.getClassLoader();
        }
        return loader;
    }

    public static boolean isDebugEnabled() {
        if (debugEnabled == null) {
            debugEnabled = Boolean.valueOf(false);
        }
        return debugEnabled.booleanValue();
    }

    /**
     * Must run before the first isDebugEnabled call, which fixes the flag at false; with
     * assertions on, a later call fails.
     */
    public static void enableDebug() {
        assert debugEnabled == null;
        debugEnabled = Boolean.valueOf(true);
    }
}
