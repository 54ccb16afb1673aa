package com.torrera.yuanshenmap.zennorio.view.key;

/**
 * Logging switch; currently discards all messages.
 */
public class Logger {

    /**
     * No-op. Callers still pay for building the message string.
     */
    public static void i(String tag, String message) {
    }
}
