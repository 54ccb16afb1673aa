/*
 * Rewrites each outgoing request before passing it on. The User-Agent is replaced with the
 * session's device info when a session is registered. A custom_base_url header, when present,
 * sends the request to that address instead.
 */
package com.zennorio.paas.net.interceptor;

import com.zennorio.paas.CGServiceLocator;
import com.zennorio.paas.CurrentGameSession;

import java.io.IOException;
import java.net.URI;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BasicParamsInterceptor implements Interceptor {

    private final static String TAG = "OkHttpRequest";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        RequestBody body = oldRequest.body();
        // 获取request的创建者builder
        Request.Builder builder = oldRequest.newBuilder();
        CurrentGameSession session = CGServiceLocator.INSTANCE.get(CurrentGameSession.class);
        if (session !=null){
            String userAgent = session.getDeviceInfo();
            // Removing the header before adding it leaves exactly one User-Agent value.
            builder.removeHeader("User-Agent")
                    .addHeader("User-Agent",userAgent);
        }
        List<String> customUrl = oldRequest.headers("custom_base_url");
        if (!customUrl.isEmpty()){
            builder.removeHeader("custom_base_url");
            // Only the first custom_base_url value is used, and it is taken as the full target
            // URL. The request is sent as POST with the original body, whatever its original
            // method.
            return chain.proceed(builder.url(HttpUrl.get(URI.create(customUrl.get(0)))).post(body).build());
        }else{
            return chain.proceed(builder.build());
        }



    }
}
