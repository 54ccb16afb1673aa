/*
 * A static initializer loads all six addresses from string resources through IApplication.context,
 * so the class must not be touched before the Application has its context. BASE_URL and BASE_CDN
 * pick test or release addresses. useBackupDomain and backupRequestCount hold the fallback state,
 * which switchBackUp and switchMainDomain reset. switchToBackup rewrites a URL's prefix.
 */
package com.torrera.yuanshenmap.helper;

import android.content.Context;

import com.torrera.lib.Common;
import com.torrera.yuanshenmap.R;

/**
 * 接口地址: BASE_URL(接口)和BASE_CDN(静态页)随Common.ENV而定; 主地址不通时改走备用地址.
 * 地址都在res/values/servers.xml
 */
public class UrlHelper {
    private static String API_URL;
    private static String CDN_URL;
    private static String API_URL_TEST;
    private static String CDN_URL_TEST;
    private static String API_URL_BACKUP;
    private static String CDN_URL_BACKUP;

    public static String BASE_URL;
    public static String BASE_CDN;
    /**
     * 为true时LoggingInterceptor把主域名的请求改到备用域名
     */
    public static boolean useBackupDomain;
    /**
     * 使用备用域名的请求数, 到30次后LoggingInterceptor换回主域名
     */
    public static int backupRequestCount;

    static {
        init();
    }

    public static void init() {
        Context context = IApplication.context;
        API_URL = context.getString(R.string.server_api_url);
        CDN_URL = context.getString(R.string.server_cdn_url);
        API_URL_TEST = context.getString(R.string.server_api_url_test);
        CDN_URL_TEST = context.getString(R.string.server_cdn_url_test);
        API_URL_BACKUP = context.getString(R.string.server_api_url_backup);
        CDN_URL_BACKUP = context.getString(R.string.server_cdn_url_backup);
        // Only the DEBUG environment picks the test addresses; any other ENV value uses the
        // release ones.
        boolean test = Common.ENV == Common.DEBUG;
        BASE_URL = test ? API_URL_TEST : API_URL;
        BASE_CDN = test ? CDN_URL_TEST : CDN_URL;
        useBackupDomain = false;
        backupRequestCount = 0;
    }

    public static void switchBackUp() {
        useBackupDomain = true;
        // Both switches zero the counter, so counting starts again from the moment of the switch.
        backupRequestCount = 0;
    }

    public static void switchMainDomain() {
        useBackupDomain = false;
        backupRequestCount = 0;
    }

    /**
     * @return 换成备用地址后的url; 不是正式主地址的url(测试环境, 已是备用地址, 别的站点)返回null
     */
    public static String switchToBackup(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith(API_URL)) {
            // Only the prefix is swapped; for example API_URL + "user/info" becomes API_URL_BACKUP
            // + "user/info", keeping path and query.
            return API_URL_BACKUP + url.substring(API_URL.length());
        }
        if (url.startsWith(CDN_URL)) {
            return CDN_URL_BACKUP + url.substring(CDN_URL.length());
        }
        return null;
    }

    /**
     * @return url是否属于本应用的接口地址(主地址, 测试地址或备用地址)
     */
    public static boolean isDomain(String url) {
        if (url == null) {
            return false;
        }
        // Checks the six prefixes in order and returns true at the first match.
        for (String base : new String[]{API_URL, CDN_URL, API_URL_TEST, CDN_URL_TEST, API_URL_BACKUP, CDN_URL_BACKUP}) {
            if (url.startsWith(base)) {
                return true;
            }
        }
        return false;
    }
}
