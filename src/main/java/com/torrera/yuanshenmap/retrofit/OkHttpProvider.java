/*
 * Builds a new OkHttpClient on each call, always with HttpInterceptor, the host-switching
 * LoggingInterceptor and a User-Agent setter. The no-argument getOkHttpClient uses a 5-second
 * connect timeout and 7-second write and read timeouts, and adds an interceptor that forces every
 * request to the network. getOkHttpClient(int) applies one timeout to all three and leaves that
 * interceptor out. Application interceptors run in the order added, and each proceed call passes
 * through the later ones. In the default client, a backup retry from LoggingInterceptor therefore
 * still gets the User-Agent and cache-control rewrites.
 */
package com.torrera.yuanshenmap.retrofit;

import com.torrera.yuanshenmap.zennorio.helper.UAHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpProvider {

    /**
     * 60*60*24*7 = 604800 seconds, one week.
     */
    protected static final long CACHE_STALE_SEC = 60 * 60 * 24 * 7L;
    private static final long DEFAULT_CONNECT_TIMEOUT = 5L;
    private static final long DEFAULT_WRITE_TIMEOUT = 7L;
    private static final long DEFAULT_READ_TIMEOUT = 7L;
    private final static int BACKUP_DNS_USE_NUM = 30;
    private static int backupDNSUseCounter = 0;

    /**
     * 获取OKHttp实例
     */
    public static OkHttpClient getOkHttpClient() {
        return getOkHttpClient(new FromNetWorkControlInterceptor());
    }

    public static OkHttpClient getOkHttpClient(int timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS);
        builder.writeTimeout(timeOut, TimeUnit.SECONDS);
        builder.readTimeout(timeOut, TimeUnit.SECONDS);
        // Here the User-Agent interceptor is added first, so the header is already set when
        // HttpInterceptor and LoggingInterceptor see the request.
        builder.addInterceptor(new UserAgentInterceptor(UAHelper.getDefaultUA()));
        builder.addInterceptor(new HttpInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        // Lets OkHttp retry on its own after connection failures, beneath the interceptors' own
        // backup-host retry.
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * 获取OKHttp实例
     */
    private static OkHttpClient getOkHttpClient(Interceptor cacheControl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HttpInterceptor());
        builder.addInterceptor(new LoggingInterceptor());
        builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new UserAgentInterceptor(UAHelper.getDefaultUA()));
        // Added last, so the cache-control rewrite is applied after all other interceptors and
        // just before OkHttp's own chain.
        builder.addInterceptor(cacheControl);
        return builder.build();

    }

    private static class FromNetWorkControlInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // FORCE_NETWORK sends no-cache, so responses come from the server rather than a cache.
            return chain.proceed(chain.request().newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build());
        }
    }

    private static class UserAgentInterceptor implements Interceptor {

        private final static String USER_AGENT_HEADER_NAME = "User-Agent";

        private final String userAgentHeaderValue;

        UserAgentInterceptor(String userAgentHeaderValue) {
            this.userAgentHeaderValue = userAgentHeaderValue;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Removing before adding leaves exactly one User-Agent header with this value,
            // whatever the caller had set.
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .removeHeader(USER_AGENT_HEADER_NAME)
                    .addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    }


}
