/*
 * Performs HTTP calls with OkHttp using the TLS settings from SslHelper. uploadFile reads a local
 * file fully into memory and PUTs it as a multipart form part on its own client with 60-second
 * timeouts, returning the body text or null on failure. getClient lazily creates one shared client
 * with 6-second timeouts, which get3 uses for plain GETs that return null when an IOException
 * occurs.
 */
package com.draletro.ui.http;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;

import com.draletro.ui.ssl.SslHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtils {
    public static volatile OkHttpClient client;

    public static String uploadFile(Activity activity, String url, String path, String name) throws IOException {
        // A fresh client is built for each upload. Its pool keeps zero idle connections with a 1
        // ms keep-alive, so no connection is reused, and retry on connection failure is off so
        // OkHttp does not resend a failed upload.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.MILLISECONDS))
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslHelper.getSocketFactory(), SslHelper.getTrustManager())
                .hostnameVerifier(SslHelper.getHostnameVerifier())
                .retryOnConnectionFailure(false)
                .build();

        File file = new File(path);
        ContentResolver cr = activity.getContentResolver();
        // The path is turned into a file Uri and opened through the content resolver.
        InputStream is = cr.openInputStream(Uri.fromFile(file));

        byte[] bytes;
        try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] data = new byte[1024];
            int len;
            while ((len = is.read(data)) != -1) {
                buffer.write(data, 0, len);
            }
            bytes = buffer.toByteArray();
        } catch (Throwable e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable re) {
                    e.addSuppressed(re);
                }
            }
            throw e;
        }
        is.close();

        MediaType type = MediaType.parse("image/*; charset=utf-8");
        RequestBody imageBody = RequestBody.create(type, bytes);

        RequestBody imageRequest = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name, imageBody)
                .build();
        Request request = new Request.Builder().put(imageRequest).url(url).build();
        Response response = client.newCall(request).execute();
        // A null, unsuccessful or bodiless response returns null, closing the body when one
        // exists.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            if (response != null && response.body() != null)
                response.body().close();
            return null;
        }
        // string() reads the whole body as text.
        return response.body().string();
    }

    public static OkHttpClient getClient() {
        // Created on the first call, with no write timeout set and default retry behaviour.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectionPool(new ConnectionPool(0, 1, TimeUnit.MILLISECONDS))
                    .readTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(SslHelper.getSocketFactory(), SslHelper.getTrustManager())
                    .hostnameVerifier(SslHelper.getHostnameVerifier())
                    .build();
        }
        return client;
    }

    public static Response get3(String url) {
        Response response = null;
        try {
            response = getClient().newCall(new Request.Builder().url(url).get().build()).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return response;
    }
}
