/*
 * Reads the active network from ConnectivityManager to report whether it is connected and what
 * type it is, and resolves a host name to an IP address. A missing connectivity service is handled
 * the same as no network.
 */
package com.torrera.yuanshenmap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;

public class NetWorkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * @return WIFI, MOBILE, NONE或别的网络类型名
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected, such as one still connecting, also reports
        // NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // Other types, such as ethernet, report the system's own type name.
        return info.getTypeName();
    }

    /**
     * 域名解析到的ip(报错时用来查cdn节点); 解析不了时为空字符串. 会访问网络, 不在主线程调用
     */
    public static String getCdnIP(String host) {
        try {
            // Returns the first address the resolver gives; any failure, including an unknown
            // host, becomes an empty string.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
