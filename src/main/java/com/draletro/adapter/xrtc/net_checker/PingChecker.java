/*
 * Runs the system ping command and counts the reply lines in its output. ping builds a command
 * line with a count and a deadline, runs it with Runtime.exec, and reads standard output line by
 * line. Each line is scored by parsePingLine, which gives 1 to a line holding both "ms" and "ttl="
 * (in any case) and 0 to any other line. The sum is the number of replies; any Throwable yields
 * -1, and the finally block closes the reader and destroys the process.
 */
package com.draletro.adapter.xrtc.net_checker;

import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingChecker {

    /**
     * 解析一行输出是否有效
     */
    private static int parsePingLine(String osLine) {
        // Null and empty lines score 0.
        if (TextUtils.isEmpty(osLine)) {
            return 0;
        }
        String line = osLine.toLowerCase();
        // 64 bytes from <ip>: icmp_seq=1 ttl=54 time=20.7 ms
        if (line.contains("ms") && line.contains("ttl=")) {
            return 1;
        }
        return 0;
    }

    /**
     * ping
     *
     * @param hostIp    ping地址
     * @param pingTimes ping次数
     * @param deadline  ping命令的-w参数
     * @return 成功次数，0为不通，-1表示throwable
     */
    public static int ping(String hostIp, int pingTimes, int deadline) {
        Runtime r = Runtime.getRuntime();
        // exec splits this string on whitespace, so hostIp must be a single token.
        String command = "ping -c " + pingTimes + " -w " + deadline + " " + hostIp;
        Process process = null;
        BufferedReader bi = null;
        try {

            String pingMessage = "";
            int count = 0;
            VIULogger.water(Log.DEBUG, "ReachableChecker", "ping command: " + command);
            process = r.exec(command);
            process.getClass();

            bi = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // readLine returns null once the process closes its output, which ends the loop; e.g.
            // three reply lines plus the summary give count 3, because the summary lines hold no
            // "ttl=".
            for (String osLine = ""; (osLine = bi.readLine()) != null; ) {
                count += parsePingLine(osLine);
               pingMessage += osLine;
            }
            VIULogger.water(Log.DEBUG, "ReachableChecker", "ReachableChecker ping " + hostIp + " result: " + pingMessage);
            return count;

        } catch (Throwable throwable) {
            VIULogger.water(Log.ERROR, "ReachableChecker", "ReachableChecker ping " + hostIp + " Throwable: " + throwable);
            return -1;
        } finally {
            try {
                if (bi != null) {
                    bi.close();
                }
            } catch (IOException e) {
                VIULogger.water(Log.ERROR, "ReachableChecker", "ReachableChecker close ping error: " + e);
            }
            // Destroying here ends the ping process even when reading stopped with an exception.
            if (process != null) {
                process.destroy();
            }
        }

    }

}
