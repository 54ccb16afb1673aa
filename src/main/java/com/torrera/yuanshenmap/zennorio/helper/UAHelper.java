/*
 * Assembles the client's user-agent string from app version, device model, OS release, screen size
 * and network type, then escapes it to printable ASCII.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import android.os.Build;

import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.NetWorkUtils;
import com.torrera.yuanshenmap.utils.ScreenUtils;

/**
 * 此处生成UA信息
 */
public class UAHelper {

    public static String getDefaultUA() {
        StringBuffer sb = new StringBuffer();
        // The result looks like
        // "Androidkbgj/<version>(android;<model>;<release>;<width>x<height>;<network>)", with no
        // separator between "Android" and "kbgj".
        sb.append("Android").append("kbgj").append("/").append(AppUtils.getVersionName(IApplication.instance)).append("(")
                .append("android").append(";")
                .append(Build.MODEL).append(";")
                .append(Build.VERSION.RELEASE).append(";")
                .append(ScreenUtils.getScreenWidth(IApplication.instance)).append("x")
                .append(ScreenUtils.getScreenHeight(IApplication.instance)).append(";")
                .append(NetWorkUtils.GetNetworkType(IApplication.instance))
                .append(")");
        return encodeHeadInfo(sb.toString());
    }

    private static String encodeHeadInfo(String headInfo) {
        StringBuffer newHeadInfo = new StringBuffer();
        char tempChar = ' ';
        for (int i = 0, j = headInfo.length(); i < j; i++) {
            tempChar = headInfo.charAt(i);
            if ((tempChar > 31) && (tempChar < 127)) {
                newHeadInfo.append(tempChar);
            } else {
                newHeadInfo.append(String.format("\\u%04x", (int) tempChar));
            }
        }
        return newHeadInfo.toString();
    }


}
