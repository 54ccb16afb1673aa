/*
 * Provides static helpers built around a process-wide Application reference: resolving the current
 * process name, classifying the current network, formatting stack traces and JSON, and reading or
 * writing system properties by reflection. init must store the Application before any method that
 * reaches getApp, since the ActivityManager and reflective name lookups, the Ethernet check and
 * the active-network lookup all fetch system services through it. getProcessName tries three
 * sources in turn and treats an empty string as failure. getNetworkType checks for a VPN interface
 * first, then Ethernet, then the active network's type and subtype. getFullStackTrace splits each
 * throwable's printed trace into frame lines and trims the frames it shares with its wrapper.
 */
package com.zennorio.paas;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {

    /**
     * Set only through init; a null argument never overwrites it.
     */
    private static Application app;

    /**
     * Stores context when nothing is stored yet or when it differs from the stored one, so the
     * last non-null Application passed in wins; a null argument only logs an error and leaves the
     * stored value unchanged.
     */
    public static void init(Application context) {
        if (context == null) {
            Log.e("Utils", "app is null.");
            return;
        }
        if (app == null) {
            app = context;
            return;
        }

        if (app.equals(context)) {
            return;
        }

        app = context;
    }

    /**
     * Returns the Application stored by init; when none is stored, requireNonNull throws a
     * NullPointerException with the message "reflect failed.".
     */
    public static Application getApp() {
        if (app != null) {
            return app;
        }
        Objects.requireNonNull(app, "reflect failed.");
        Log.i("Utils", getProcessName() + " reflect app success.");
        return app;
    }

    /**
     * Tries /proc first, then the ActivityManager process list, then reflection, and moves on
     * whenever a source yields null or an empty string; the reflective result is returned as it
     * is, which is empty when every source fails.
     */
    public static String getProcessName() {
        String name = getProcessNameFromProc();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        name = getProcessNameFromActivityManager();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return getProcessNameReflect();
    }

    private static String getProcessNameFromActivityManager() {
        try {
            // getApp throws when init has not run, and the catch turns that, like any other
            // failure here, into an empty result.
            ActivityManager activityManager = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            if (processInfoList != null && processInfoList.size() != 0) {
                // Entries are matched by this process's pid; an empty or null list, or no matching
                // entry, falls through to the empty string.
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo appInfo : processInfoList) {
                    if (appInfo.pid == pid && appInfo.processName != null) {
                            return appInfo.processName;
                        }
                    }
                }
        } catch (Exception ignore) {
            // ignore
        }
        return "";
    }

    private static String getProcessNameFromProc() {
        try {
            // The cmdline file holds NUL-terminated arguments and no newline, so readLine returns
            // the whole content.
            File cmdline = new File("/proc/" + Process.myPid() + "/cmdline");
            try (BufferedReader reader = new BufferedReader(new FileReader(cmdline))) {
                // trim also strips the trailing NUL, because it is below U+0020; an empty file
                // makes readLine return null, and the NullPointerException that follows is caught
                // and yields an empty string.
                String process = reader.readLine().trim();
                return process;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getProcessNameReflect() {
        String name = "";
        try {
            // Follows mLoadedApk on the Application to mActivityThread and calls its
            // getProcessName; getField finds only public fields, while getDeclaredField looks only
            // in the exact class, and any lookup or call failure leaves the name empty.
            Application app = getApp();
            Field loadedApkField = app.getClass().getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(app);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object activityThread = activityThreadField.get(loadedApk);
            Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
            name = (String) getProcessName.invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     *0-其它  1-2G  2-3G  3-4G  4-5G 5-Wifi  6-有线   7-未知网络  8-VPN
     */
    public static Integer getNetworkType() {
        // The VPN check runs first, so an up VPN interface reports 8 whatever else is active, and
        // Ethernet is checked before the active network, so it reports 6 even when another network
        // is active.
        if (isVpnActive()) { // 判断vpn网络
            return 8;
        }
        if(isEthernetConnected())
        {
            return 6;
        }
        NetworkInfo info = getActiveNetworkInfo();
        // No active network, or one that reports itself unavailable, falls through to the final
        // return of 0.
        if (info != null && info.isAvailable()) {
            if (info.getType() == TYPE_WIFI) {
                return 5;
            } else if (info.getType() == TYPE_MOBILE) {
                // The switch groups the mobile subtypes: NETWORK_TYPE_HSPAP returns 2 and
                // NETWORK_TYPE_LTE returns 3, with NETWORK_TYPE_IWLAN grouped together with LTE.
                switch (info.getSubtype()) {
                    //2g
                    case NETWORK_TYPE_GPRS:
                    case NETWORK_TYPE_EDGE:
                    case NETWORK_TYPE_CDMA:
                    case NETWORK_TYPE_1xRTT:
                    case NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_GSM:
                        return 1;
                    //3G
                    case NETWORK_TYPE_UMTS:
                    case NETWORK_TYPE_EVDO_0:
                    case NETWORK_TYPE_EVDO_A:
                    case NETWORK_TYPE_HSDPA:
                    case NETWORK_TYPE_HSUPA:
                    case NETWORK_TYPE_HSPA:
                    case NETWORK_TYPE_EVDO_B:
                    case NETWORK_TYPE_EHRPD:
                    case NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_TD_SCDMA:
                        return 2;
                    //4G
                    case NETWORK_TYPE_LTE:
                    case NETWORK_TYPE_IWLAN:
                        return 3;
                    //5G
                    case NETWORK_TYPE_NR:
                        return 4;
                    default:
                        // Subtypes the switch does not list fall back to the subtype name,
                        // compared case-insensitively, so "wcdma" still returns 2 and any other
                        // name returns 7.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")
                        ) {
                            return 2;
                        } else {
                            return 7;
                        }
                }
            } else {
                // An available active network that is neither Wi-Fi nor mobile is reported as 7.
                return 7;
            }
        }
        return 0;
    }

    /**
     * @return 是否有已连接或正在连接的有线网络
     */
    private static boolean isEthernetConnected(){
        // getApp throws when init has not run, and neither this method nor getNetworkType catches
        // that exception.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if(networkInfo == null)
            return  false;
        NetworkInfo.State networkStat = networkInfo.getState();
        if(networkStat == null)
            return false;
        // CONNECTING counts here too, so a wired link that is still coming up already makes
        // getNetworkType report 6.
        return networkStat == NetworkInfo.State.CONNECTED ||
                networkStat == NetworkInfo.State.CONNECTING;
    }

    /**
     * True only when an active network exists and reports itself available; like getNetworkType,
     * it needs init to have run.
     */
    public static  boolean isNetworkAvailable(){
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     *判断vpn网络是否开启
     */
    private static boolean isVpnActive(){
        try {
            // A SocketException from the interface lookup is printed and gives false.
            List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());
            boolean isVpn = false;
            String name = "";
            for(NetworkInterface fi : niList) {
                // name changes only on interfaces that are up, and a match breaks out at once, so
                // in effect only up interfaces can make the result true; the test is a substring
                // match, so names such as "tun0" or "ppp1" count.
                if(fi.isUp())
                    name = fi.getName();
                if (name.contains("tun") || name.contains("ppp") || name.contains("warp") || name.contains("pptp")) {
                    isVpn = true;
                    break;
                }
            }
            return isVpn;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Used both to split printed traces and to join output lines; StringTokenizer treats each
     * character as a separate delimiter, so with a two-character separator either character splits
     * and empty tokens are dropped.
     */
    private static final String LINE_SEPARATOR =
            System.getProperty("line.separator");

    /**
     * Returns the first unbroken run of frame lines in the throwable's printed trace, where a line
     * counts as a frame when only whitespace comes before its first "at"; the run ends at the
     * first other line, so for "X: msg", "\tat a(A.java:1)", "\tat b(B.java:2)", "Caused by: Y" it
     * returns the two frame lines.
     */
    private static List<String> getStackTraceLines(Throwable mThrowable) {
        Throwable throwable = mThrowable;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();
        StringTokenizer stringTokenizer =
                new StringTokenizer(stackTrace, LINE_SEPARATOR);
        List<String> list = new ArrayList<String>();
        boolean tracing = false;
        while (stringTokenizer.hasMoreTokens()) {
            String line = stringTokenizer.nextToken();
            if (line.indexOf("at") != -1
                    && line.substring(0, line.indexOf("at")).trim().isEmpty()) {
                tracing = true;
                list.add(line);
            } else if (tracing) {
                break;
            }
        }
        return list;
    }

    /**
     * Lists the throwable and its causes outermost first, stopping at null or at a throwable
     * already seen so that a cause cycle cannot loop, then prints them deepest cause first with
     * each later one prefixed " Caused by: ". A null argument leaves the list empty, and
     * traces.get(-1) throws IndexOutOfBoundsException.
     */
    public static String getFullStackTrace(Throwable throwable) {
        List<Throwable> traces = new ArrayList<Throwable>();
        Throwable current = throwable;
        while (current != null && !traces.contains(current)) {
            traces.add(current);
            current = current.getCause();
        }
        int i = traces.size() - 1;
        List<String> previousTrace = getStackTraceLines(traces.get(i));
        List<String> resultList = new ArrayList<String>();
        List<String> buffer;
        // With outer wrapping inner, inner frames [a,b,c,main] and outer frames [x,c,main], the
        // output lines are inner, a, b, " Caused by: " outer, x, c, main, and the outermost
        // throwable keeps all its frames.
        while (i >= 0) {
            if (i != 0) {
                List<String> currentTrace = getStackTraceLines(traces.get(i - 1));
                // removeCommonFrames changes previousTrace, which is why it runs before
                // previousTrace is added below; currentTrace is kept whole in buffer for the next
                // round.
                removeCommonFrames(previousTrace, currentTrace);
                buffer = currentTrace;
            } else {
                buffer = previousTrace;
            }

            if (i == traces.size() - 1) {
                resultList.add(traces.get(i).toString());
            } else {
                resultList.add(" Caused by: " + traces.get(i).toString());
            }

            resultList.addAll(previousTrace);
            previousTrace = buffer;
            i--;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String line : resultList) {
            stringBuilder.append(line).append(LINE_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    /**
     * Frames are compared pairwise from the end, and comparison stops at the first mismatch. For
     * example, cause [a,b,c,main] with wrapper [x,c,main] leaves [a,b].
     */
    private static void removeCommonFrames(List<String> causedTrace, List<String> wrapperTrace) {

        int newTraceIndex = causedTrace.size() - 1;
        int wrapperTraceIndex = wrapperTrace.size() - 1;
        while (newTraceIndex >= 0 && wrapperTraceIndex >= 0) {
            String causeFrame = causedTrace.get(newTraceIndex);
            String wrapperFrame = wrapperTrace.get(wrapperTraceIndex);
            if (causeFrame.equals(wrapperFrame)) {
                // Only causedTrace shrinks, and wrapperTrace is left untouched; removing the last
                // element keeps the lower indices valid for the next step.
                causedTrace.remove(newTraceIndex);
            } else {
                break;
            }
            newTraceIndex--;
            wrapperTraceIndex--;
        }
    }

    public static boolean debugEnabled;
    /**
     * Throws even when called through reflection, so no instance can be created.
     */
    private AndroidUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Only the first non-whitespace character is examined: '{' pretty-prints the text as a JSON
     * object and '[' as an array, each level indented by indent spaces. Any other character, an
     * empty or all-whitespace string, or a parse error returns json unchanged, while a null json
     * throws a NullPointerException that the catch does not cover.
     */
    public static String formatJson(String json, int indent) {
        try {
            for (int i = 0, len = json.length(); i < len; i++) {
                char c = json.charAt(i);
                if (c == '{') {
                    return new JSONObject(json).toString(indent);
                } else if (c == '[') {
                    return new JSONArray(json).toString(indent);
                } else if (!Character.isWhitespace(c)) {
                    return json;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns null when the connectivity service is unavailable; getApp throws if init has not
     * run.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null)
            return null;
        return connectivityManager.getActiveNetworkInfo();

    }

    /**
     * Calls android.os.SystemProperties.get through reflection; a missing class or method, a
     * failed invocation or a null result all yield defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object result = get.invoke(null, key, defaultValue);
            return result == null ? defaultValue : result.toString();
        } catch (Exception ignore) {

        }
        return defaultValue;
    }

    /**
     * Invokes SystemProperties.set with defaultValue as the value written, then returns the invoke
     * result as a string, or defaultValue when that result is null or any step throws.
     */
    public static String setSystemProperty(String key, String defaultValue) {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method set = systemProperties.getMethod("set", String.class, String.class);
            Object setResult = set.invoke(null, key, defaultValue);
            return setResult == null ? defaultValue : setResult.toString();
        } catch (Exception ignore) {

        }
        return defaultValue;
    }
}
