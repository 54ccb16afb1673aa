/*
 * Builds Retrofit service proxies that share one lenient Gson, the custom Gson converter and the
 * RxJava call adapter, all from a single process-wide instance held in SingletonHolder. The
 * base-URL overloads build a fresh Retrofit on each call with the stored client. The timeout
 * overload instead caches one Retrofit and rebuilds it only when the timeout or base URL changes.
 * getNoCacheInstance swaps the stored client on that shared instance, so the swap changes the
 * client used by every later base-URL call.
 */
package com.torrera.yuanshenmap.retrofit.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrera.yuanshenmap.retrofit.OkHttpProvider;
import com.torrera.yuanshenmap.retrofit.converter_gson.HYKBGsonConverterFactory;
import com.torrera.yuanshenmap.retrofit.converter_gson.HYKBRxJavaCallAdapterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitFactory {
    private final Gson mGson;
    /**
     * Cache used only by the timeout overload; it is paired with mTimeOut to decide when a rebuild
     * is needed.
     */
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private int mTimeOut;

    private RetrofitFactory() {
        mGson = new GsonBuilder()
                .setLenient()
                .create();
        this.mOkHttpClient = OkHttpProvider.getOkHttpClient();
    }

    public static RetrofitFactory getInstance() {

        return SingletonHolder.INSTANCE;
    }

    public static RetrofitFactory getNoCacheInstance() {
        RetrofitFactory instance = SingletonHolder.INSTANCE;
        OkHttpClient client = OkHttpProvider.getOkHttpClient();
        // This mutates the shared singleton, so the new client also applies to every caller of
        // getInstance.
        instance.mOkHttpClient = client;
        return instance;
    }

    /**
     * 方法名：getService
     * 功能：使用默认baseUrl创建接口实例
     *
     * @param read    请求接口
     * @param <T>     范型
     * @return 接口的具体实例
     */
    public <T> T getService(Class<T> read) {
        return getService(read, "http://localhost:9999/");
    }


    public <T> T getService(Class<T> read, String baseUrl) {
        return createService(read, baseUrl);
    }

    public <T> T getService(Class<T> read, String baseUrl, int timeOut) {
        // Example: calls with (url, 10) and then (url, 10) reuse one Retrofit. A later (url, 20)
        // rebuilds it, and switching back to 10 rebuilds it again, because only the last pair is
        // kept.
        if (mRetrofit == null || mTimeOut != timeOut || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            mTimeOut = timeOut;
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(OkHttpProvider.getOkHttpClient(timeOut))
                    .addConverterFactory(HYKBGsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(HYKBRxJavaCallAdapterFactory.create())
                    .build();

        }
        return mRetrofit.create(read);
    }

    private <T> T createService(Class<T> read, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(HYKBGsonConverterFactory.create(mGson))
                .addCallAdapterFactory(HYKBRxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(read);
    }

    private static class SingletonHolder {
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

}
