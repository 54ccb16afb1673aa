/*
 * OkHttp interceptor that switches requests between the original host and a backup host, using
 * static state kept in UrlHelper. While useBackupDomain is set, each request is rewritten to its
 * backup URL and counted. A timeout, SSL error or unknown host is retried once on the backup URL.
 * Other failures are rethrown, and any failure may first be reported through RequestErrorPoster.
 */
package com.torrera.yuanshenmap.retrofit;

import com.torrera.lib.Common;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.helper.UrlHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // changeHost true allows one backup retry. The retry passes false, so the recursion stops
        // after one level.
        return doRequest(chain, request, true);
    }

    /**
     * 发送请求
     */
    private Response doRequest(Chain chain, Request request, boolean changeHost) throws IOException {
        Response response;
        try {
            if (UrlHelper.useBackupDomain && changeHost) {
                String backupUrl = UrlHelper.switchToBackup(request.url().toString());
                if (backupUrl != null) {
                    // Counted before the request is sent; the check after a successful response
                    // uses this count to return to the original host.
                    UrlHelper.backupRequestCount++;
                    request = request.newBuilder().url(backupUrl).build();
                }
            }
            response = chain.proceed(request);
        } catch (Exception e) {
            // Errors are always reported when Common.ENV is not 1. When ENV is 1, only URLs
            // accepted by UrlHelper.isDomain are reported.
            if (Common.ENV != 1 || UrlHelper.isDomain(request.url().toString())) {
                RequestErrorPoster.uploadChangeHostError(
                        request.newBuilder().build(),
                        CloudLocalManager.getInstance().getCachedUid(),
                        CloudLocalManager.getInstance().getCachedDeviceId(), e);
            }
            // Only these three network failures trigger the backup retry; any other exception is
            // rethrown unchanged.
            if (!(e instanceof SocketTimeoutException) && !(e instanceof SSLException) && !(e instanceof UnknownHostException)) {
                throw e;
            } else {
                if (changeHost) {
                    String backupUrl = UrlHelper.switchToBackup(request.url().toString());
                    if (backupUrl != null) {
                        // The retry resets the backup counter to 0. If the retry fails as well, it
                        // rethrows, because its changeHost is false.
                        UrlHelper.backupRequestCount = 0;
                        request = request.newBuilder().url(backupUrl).build();
                        return doRequest(chain, request, false);
                    }
                }
                throw e;
            }
        }

        // Checked after every successful request. For example, with the flag set, the 30th backup
        // request raises the counter to 30; once it succeeds, the flag is cleared and the next
        // request uses the original URL.
        if (UrlHelper.backupRequestCount >= 30) {
            //备域名使用30次数后换回主域名
            UrlHelper.useBackupDomain = false;
            UrlHelper.backupRequestCount = 0;
        }

        return response;
    }

}
