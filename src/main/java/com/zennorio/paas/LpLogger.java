/*
 * Writes debug log lines through VIULogger, choosing plain output or a pid-tagged format from a
 * public static switch that any caller can change.
 */
package com.zennorio.paas;

import android.os.Process;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;

public class LpLogger {

    /**
     * 调试模式开关
     * true-日志以带进程标识（pid）的自定义格式输出，false-日志直接以DEBUG等级打印
     */
    public static boolean debugEnabled = false;

    /**
     * 开关打开时输出带独立进程标识（pid）等自定义格式的log
     *
     * @param tag     log使用的tag
     * @param message log内容
     */
    public static void logDebug(String tag, String message) {
        if (!DebugSwitch.isEnabled()) {
            VIULogger.d(tag, message);
            return;
        }
        String strMessage = buildMessage(tag, message);
        // In debug mode every line goes under one shared tag, and the caller's tag moves into the
        // text, e.g. "[Pid:1234][Net] hello".
        VIULogger.water(Log.DEBUG, getTag(), strMessage);
    }

    private static String getTag() {
        return "lpMessage";
    }

    private static String buildMessage(String tag, String message) {
        return "[Pid:" + Process.myPid() + "][" + tag + "] " + message;
    }

    public static class DebugSwitch {
        public static final boolean isEnabled() {
            return debugEnabled;
        }
    }
}
