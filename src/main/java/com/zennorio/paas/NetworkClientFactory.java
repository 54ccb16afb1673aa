/*
 * Builds OkHttp client builders and Retrofit builders that share the same defaults. The shorter
 * overloads fill in five-second timeouts and the backup flag from UrlConfig, then chain down to
 * the fullest form. Retrofit builders get a Gson set to a fixed date pattern that also writes
 * nulls, a client built from createHttpClientBuilder, two converters and an RxJava2 call adapter.
 * They are returned with the base URL set but not built, so callers can still add more.
 */
package com.zennorio.paas;

import com.zennorio.paas.net.base.UrlConfig;
import com.zennorio.paas.net.converter.GsonConverterFactory;
import com.zennorio.paas.net.converter.NullOnEmptyConverterFactory;
import com.zennorio.paas.net.interceptor.ChangeDomainInterceptor;
import com.zennorio.paas.net.interceptor.HttpHeaderInterceptor;
import com.zennorio.paas.net.interceptor.LoggingInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetworkClientFactory {

    public static final int DEFAULT_TIMEOUT_SECONDS = 5;

    public static OkHttpClient.Builder createHttpClientBuilder() {
        // The backup flag is read from UrlConfig on every call, so a change there affects only
        // clients built afterwards.
        return createHttpClientBuilder(DEFAULT_TIMEOUT_SECONDS, UrlConfig.INSTANCE.hasBackup());
    }

    public static OkHttpClient.Builder createHttpClientBuilder(long connectTimeoutSeconds, boolean hasBackup) {
        return createHttpClientBuilder(connectTimeoutSeconds, hasBackup, false);
    }

    /**
     * Only the connect timeout varies; read and write stay at DEFAULT_TIMEOUT_SECONDS. For
     * example, createRetrofitBuilder(url, 30) gives a 30-second connect timeout but 5-second reads
     * and writes. Proxy.NO_PROXY makes the client connect directly, whatever the system proxy
     * settings are.
     */
    public static OkHttpClient.Builder createHttpClientBuilder(long connectTimeoutSeconds, boolean hasBackup, boolean debug) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Added first, so when hasBackup is true this interceptor runs before the header and
        // logging interceptors, because OkHttp applies application interceptors in the order they
        // were added.
        if (hasBackup)
            builder.addInterceptor(new ChangeDomainInterceptor());
        return builder
                .addInterceptor(new HttpHeaderInterceptor())
                .addInterceptor(new LoggingInterceptor(debug))
                .proxy(Proxy.NO_PROXY);
    }

    public static Retrofit.Builder createRetrofitBuilder(String baseUrl) {
        return createRetrofitBuilder(baseUrl, DEFAULT_TIMEOUT_SECONDS);
    }

    public static Retrofit.Builder createRetrofitBuilder(String baseUrl, long timeoutSeconds) {
        // Same defaults as the no-argument client builder: the backup flag comes from UrlConfig at
        // call time.
        return createRetrofitBuilder(baseUrl, timeoutSeconds, UrlConfig.INSTANCE.hasBackup());
    }

    public static Retrofit.Builder createRetrofitBuilder(String baseUrl, long timeoutSeconds, boolean hasBackup) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        OkHttpClient okHttpClient = NetworkClientFactory.createHttpClientBuilder(timeoutSeconds, hasBackup).build();
        // NullOnEmptyConverterFactory is registered before Gson, and Retrofit uses the first
        // factory that supplies a converter, so it is consulted first.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
    }

    /**
     * Differs from the three-argument form only in passing debug to the LoggingInterceptor. Note
     * that debug comes before hasBackup here, so swapping two booleans will not be caught by the
     * compiler.
     */
    public static Retrofit.Builder createRetrofitBuilder(String baseUrl, long timeoutSeconds, boolean debug, boolean hasBackup) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        OkHttpClient okHttpClient = NetworkClientFactory.createHttpClientBuilder(timeoutSeconds, hasBackup, debug).build();
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);
    }

}
