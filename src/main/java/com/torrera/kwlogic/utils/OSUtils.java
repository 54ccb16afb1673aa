/*
 * Two ways to find a process name: matching a pid against ActivityManager's running processes, or
 * reading the current process's /proc cmdline.
 */
package com.torrera.kwlogic.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class OSUtils {

    /**
     * Returns null when the service or the process list is unavailable, or when no entry has the
     * given pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * 返回当前进程名
     *
     * @return 进程名
     */
    public static final String getProcessNameByCmd() {
        String processName = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/"
                    + android.os.Process.myPid() + "/cmdline"));
            String line = in.readLine();
            if (line != null) {
                // cmdline holds NUL-separated arguments with no newline, so readLine returns them
                // all at once and the first element is the process name; for example,
                // "app:remote\0" gives "app:remote".
                String[] tNames = line.split("\\x00");
                if (tNames.length > 0) {
                    processName = tNames[0];
                    return processName;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string, not null, signals an unreadable or empty cmdline, unlike
        // getProcessName.
        return "";
    }



}
