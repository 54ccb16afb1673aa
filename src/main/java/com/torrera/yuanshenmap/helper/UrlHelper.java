package com.torrera.yuanshenmap.helper;

import com.torrera.lib.Common;

/**
 * 接口域名: BASE_URL(接口)和BASE_CDN(静态页)随Common.ENV而定; 主域名不通时改走备用域名
 */
public class UrlHelper {
    private static final String HOST_API = "api.example";
    private static final String HOST_CDN = "cdn.example";
    private static final String HOST_API_TEST = "test.api.example";
    private static final String HOST_CDN_TEST = "test.cdn.example";
    private static final String HOST_API_BACKUP = "api.backup.example";
    private static final String HOST_CDN_BACKUP = "cdn.backup.example";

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
        boolean test = Common.ENV == Common.DEBUG;
        BASE_URL = "https://" + (test ? HOST_API_TEST : HOST_API) + "/android/api.zennorio.php";
        BASE_CDN = "https://" + (test ? HOST_CDN_TEST : HOST_CDN) + "/";
        useBackupDomain = false;
        backupRequestCount = 0;
    }

    public static void switchBackUp() {
        useBackupDomain = true;
        backupRequestCount = 0;
    }

    public static void switchMainDomain() {
        useBackupDomain = false;
        backupRequestCount = 0;
    }

    /**
     * @return 换成备用域名后的url; 不是正式主域名的url(测试环境, 已是备用域名, 别的站点)返回null
     */
    public static String switchToBackup(String url) {
        String host = host(url);
        if (HOST_API.equals(host)) {
            return url.replaceFirst(HOST_API, HOST_API_BACKUP);
        }
        if (HOST_CDN.equals(host)) {
            return url.replaceFirst(HOST_CDN, HOST_CDN_BACKUP);
        }
        return null;
    }

    /**
     * @return url是否属于本应用的接口域名(主域名, 测试域名或备用域名)
     */
    public static boolean isDomain(String url) {
        String host = host(url);
        return HOST_API.equals(host) || HOST_CDN.equals(host) || HOST_API_TEST.equals(host)
                || HOST_CDN_TEST.equals(host) || HOST_API_BACKUP.equals(host) || HOST_CDN_BACKUP.equals(host);
    }

    private static String host(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int end = start;
        while (end < url.length() && "/:?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(start, end);
    }
}
