/*
 * Sends HTTP POST requests with JSON bodies through a shared OkHttpClient held by a lazily created
 * singleton. getOkHttpClient(url) returns the base client for most URLs. For URLs starting with
 * "https" it returns a derived client that checks certificates through the platform's default X509
 * trust manager and host names through the default verifier. requestPostMethod executes the call
 * synchronously and returns the raw response. requestPostMethodBody wraps it, reads the body only
 * on success and closes any non-null response.
 */
package com.velrinix.exception.impl;

import android.text.TextUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtil {

    private OkHttpClient mOkHttpClient;
    private static final String TAG = "OkhttpRequestUtils";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OkhttpUtil sOkhttpUtil;

    private OkhttpUtil() {
        OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
        // 设置超时、连接池
        okBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okBuilder.readTimeout(10, TimeUnit.SECONDS);
        // Keeps at most 5 idle connections, each evicted after 10 idle seconds.
        okBuilder.connectionPool(new ConnectionPool(5, 10L, TimeUnit.SECONDS));
        mOkHttpClient = okBuilder.build();
    }

    public static OkhttpUtil getInstance() {
        if (sOkhttpUtil == null) {
            synchronized (OkhttpUtil.class) {
                if (sOkhttpUtil == null) {
                    sOkhttpUtil = new OkhttpUtil();
                }
            }
        }
        return sOkhttpUtil;
    }

    // 系统默认的证书校验
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    /**
     * Single shared trust manager used by every TLS client. Server checks go to a system
     * X509TrustManager looked up afresh on each call, client checks throw IllegalStateException,
     * and the accepted-issuer list is empty.
     */
    private static TrustManager[] trustManager = new TrustManager[]{
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    throw new IllegalStateException("Should never be called");
                }

                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    systemTrustManager().checkServerTrusted(certs, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }
    };

    /**
     * Returns a new client each call, with a TLS context and a host name verifier. The verifier
     * rejects empty names and otherwise defers to the platform default. Any setup failure falls
     * back to the unchanged client.
     */
    private OkHttpClient performAndroidTlsHack(OkHttpClient client) {
        try {
            final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return !TextUtils.isEmpty(hostname)
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
            // trustManager[0] is cast back to X509TrustManager because OkHttp's sslSocketFactory
            // overload takes it alongside the factory built from the same array.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManager, new SecureRandom());
            // newBuilder shares the base client's connection pool and timeouts, so the derived
            // client keeps the 10-second limits.
            return client.newBuilder()
                    .hostnameVerifier(hostnameVerifier)
                    .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManager[0])
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
            return client;
        }
    }

    /**
     * POST请求
     *
     * @param url       请求链接串
     * @param dataBytes 请求的JSON字符串
     * @return 响应，失败时为null
     */
    public static Response requestPostMethod(String url, String dataBytes) {
        Response response = null;
        OkHttpClient okHttpClient = getOkHttpClient(url);
        // A null url already fails in getOkHttpClient with NullPointerException; an unparsable one
        // makes Request.Builder.url throw IllegalArgumentException.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataBytes);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
            // Blocks the calling thread. Only IOException, timeouts included, is caught, and a
            // non-null response must be closed by the caller.
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * POST请求
     *
     * @param url String
     * @param dataBytes String
     * @return 响应体，失败时为null
     */
    public static String requestPostMethodBody(String url, String dataBytes) {
        Response response = requestPostMethod(url, dataBytes);
        String responseBody = null;
        // Non-2xx responses yield null just like network failures, but are still closed below so
        // the connection is released.
        if (response != null && response.isSuccessful()) {
            try {
                if (response.body() != null) {
                    responseBody = response.body().string();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (response != null) {
            response.close();
        }
        return responseBody;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public OkHttpClient getOkHttpTlsClient() {
        return performAndroidTlsHack(mOkHttpClient);
    }

    public static OkHttpClient getOkHttpClient(String url) {
        OkhttpUtil instance = OkhttpUtil.getInstance();
        OkHttpClient okHttpClient;
        if (url.startsWith("https")) {
            okHttpClient = instance.getOkHttpTlsClient();
        } else {
            okHttpClient = instance.getOkHttpClient();
        }
        return okHttpClient;
    }
}
