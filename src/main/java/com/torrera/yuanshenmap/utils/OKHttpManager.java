/*
 * Hands out OkHttp clients through one lazily created manager instance. The no-argument getter
 * delegates to OkHttpProvider, while the timeout overloads keep their own cached client. That
 * client is rebuilt only when a caller asks for timeouts different from the current ones.
 */
package com.torrera.yuanshenmap.utils;

import com.torrera.yuanshenmap.retrofit.OkHttpProvider;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class OKHttpManager {

    /**
     * volatile ensures other threads see a fully constructed instance once getInstance publishes
     * it through double-checked locking.
     */
    private static volatile OKHttpManager sOKHttpManager;
    /**
     * Single cached client for the timeout overloads; it is replaced, never changed in place, when
     * different timeouts are requested.
     */
    private OkHttpClient mOkHttpClient;

    public static final int DEFAULT_TIME_OUT = 7;
    public static final int DEFAULT_READ_TIME_OUT = 7;
    public static final int DEFAULT_WRITE_TIME_OUT = 7;
    private static final int MAX_RETRY = 2;

    public static OKHttpManager getInstance() {
        // The outer check skips locking after creation; the inner check stops two threads that
        // both saw null from each building an instance.
        if (sOKHttpManager == null) {
            synchronized (OKHttpManager.class) {
                if (sOKHttpManager == null) {
                    sOKHttpManager = new OKHttpManager();
                }
            }
        }
        return sOKHttpManager;
    }

    public OkHttpClient getOkHttpClient() {
        // Ignores mOkHttpClient and returns OkHttpProvider's client, so timeouts set through the
        // other overloads do not apply to it.
        return OkHttpProvider.getOkHttpClient();
    }

    public OkHttpClient getOkHttpClient(long connectTimeout, long readTimeout, long writeTimeout) {
        // Values are read as seconds, so (10, 20, 20) becomes 10000, 20000 and 20000 ms.
        return getOkHttpClient(connectTimeout, readTimeout, writeTimeout, TimeUnit.SECONDS);
    }

    /**
     * synchronized so concurrent callers cannot both create or rebuild the cached client.
     */
    public synchronized OkHttpClient getOkHttpClient(long connectTimeout, long readTimeout, long writeTimeout, TimeUnit unit) {
        if (null == mOkHttpClient) {
            mOkHttpClient = createOkHttpClient(connectTimeout, readTimeout, writeTimeout, unit);
            return mOkHttpClient;
        } else {
            // Compares in milliseconds after converting the request, so (7, SECONDS) matches a
            // client built with (7000, MILLISECONDS).
            if (mOkHttpClient.connectTimeoutMillis() == unit.toMillis(connectTimeout)
                    && mOkHttpClient.readTimeoutMillis() == unit.toMillis(readTimeout)
                    && mOkHttpClient.writeTimeoutMillis() == unit.toMillis(writeTimeout)) {
                return mOkHttpClient;
            }
            // newBuilder keeps the other settings of the existing client, dispatcher included, and
            // changes only the timeouts. Callers still holding the old client keep its old
            // timeouts.
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .connectTimeout(connectTimeout, unit)
                    .readTimeout(readTimeout, unit)
                    .writeTimeout(writeTimeout, unit)
                    .build();
            return mOkHttpClient;
        }
    }


    private OkHttpClient createOkHttpClient(long connectTimeout, long readTimeout, long writeTimeout, TimeUnit unit) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, unit)
                .readTimeout(readTimeout, unit)
                .writeTimeout(writeTimeout, unit)
                .dispatcher(new Dispatcher(ThreadManager.getInstance().getExecutorService()))
                .retryOnConnectionFailure(false)
                .build();
    }

}
