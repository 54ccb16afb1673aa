/*
 * Runs the system ping command and turns its summary line into minimum, average and maximum
 * round-trip times. ping collects output synchronously; measureLatency calls it on a new thread
 * and posts the parsed values back to the caller's Looper.
 */
package com.zennorio.paas;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PingUtil {
    public interface PingCallback {
        void onResult(long avg, long max, long min);
    }

    /**
     * Returns every line printed on the process's standard output, not only failures; an exception
     * ends reading early and leaves whatever was collected, possibly nothing.
     */
    public static List<String> ping(String ip, int count, int timeout) {
        List<String> pingFailureList = new ArrayList<>();
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            // Arguments are passed separately so the host cannot add further options
            String[] cmd = {"ping", "-c", String.valueOf(count), "-w", String.valueOf(timeout), ip};
            process = runtime.exec(cmd);
            InputStream is = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                pingFailureList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            runtime.gc();
        }
        return pingFailureList;
    }

    public static void measureLatency(String ip, final PingCallback callback) {
        // An empty or null ip reports -1 for all three values immediately, on the calling thread.
        if (TextUtils.isEmpty(ip)) {
            if (callback != null) {
                callback.onResult(-1, -1, -1);
            }
            return;
        }

        // Captured before starting the thread so the result is posted back to the thread that
        // called.
        final Looper looper = Looper.myLooper();
        new Thread(() -> {
            List<String> pingResult = ping(ip, 3, 3);
            long minMs = -1;
            long maxMs = -1;
            long avgMs = -1;

            if (!pingResult.isEmpty()) {
                // Expects a summary such as "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms": splitting
                // on = gives two parts, the second becomes 1.2/3.4/5.6/0.7, and the values are
                // truncated to min 1, avg 3, max 5; any other shape leaves -1.
                String lastLine = pingResult.get(pingResult.size() - 1);
                String[] rttAarry = lastLine.split("=");
                if (rttAarry.length == 2) {
                    String rttValue = rttAarry[1];
                    rttValue = rttValue.replace("ms", "");
                    rttValue = rttValue.trim();
                    rttAarry = rttValue.split("/");
                    if (rttAarry.length >= 3) {
                        minMs = (long) Double.parseDouble(rttAarry[0]);
                        avgMs = (long) Double.parseDouble(rttAarry[1]);
                        maxMs = (long) Double.parseDouble(rttAarry[2]);
                    }
                }
            }

            if (callback != null) {
                final long minValue = minMs;
                final long maxValue = maxMs;
                final long avgValue = avgMs;
                new Handler(looper).post(() -> {
                    if (callback != null) {
                        // Arguments go in avg, max, min order, matching PingCallback.
                        callback.onResult(avgValue, maxValue, minValue);
                    }
                });
            }
        }).start();
    }
}
