/*
 * Adds API-VERSION and User-Agent headers to each request and logs the request before sending it.
 * The User-Agent is the session's device info, or "android;" when no session is registered. The
 * body is copied into a buffer only to build a log string. Ping URLs log a short heartbeat line,
 * favicon URLs log the host and URL length, and all others log method, URL, headers and body.
 */
package com.zennorio.paas.net.interceptor;

import com.zennorio.paas.CGServiceLocator;
import com.zennorio.paas.CurrentGameSession;
import com.zennorio.paas.DebugLogger;
import com.zennorio.paas.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpHeaderInterceptor implements Interceptor {

    private final static String TAG = "CGRequest";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request oldRequest = chain.request();
        // Rebuilding through newBuilder yields an equivalent HttpUrl, which is set on the new
        // request and also supplies the host for the favicon log line.
        HttpUrl httpUrl = oldRequest.url().newBuilder().build();

        CurrentGameSession session = CGServiceLocator.INSTANCE.get(CurrentGameSession.class);
        String userAgent = "android;";
        if (session!=null){
            userAgent = session.getDeviceInfo();
        }
        // 添加API-VERSION和User-Agent请求头
        Request request = chain.request()
                .newBuilder()
                .addHeader("API-VERSION", "1.1.6")
                .addHeader("User-Agent", userAgent)
                .method(oldRequest.method(),oldRequest.body())
                .url(httpUrl)
                .build();


        RequestBody requestBody = request.body();//获取request的body

        String requestBufferString = null;
        if (requestBody!=null){

            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            Charset charset = Charset.forName("utf-8");
            MediaType contentType = requestBody.contentType();
            if (contentType !=null){
                // A charset declared in the content type wins, and UTF-8 is used otherwise, so a
                // body typed "application/json; charset=iso-8859-1" is decoded as ISO-8859-1.
                charset =contentType.charset(Charset.forName("utf-8"));
            }
            //打印请求参数
            requestBufferString = requestBuffer.readString(charset);
        }

        String urlString = request.url().toString();
        //打印请求信息
        if (urlString.contains("ping")){
            DebugLogger.INSTANCE.log(TAG,"heartbeat");
        }else if (urlString.contains("favicon")){
            DebugLogger.INSTANCE.log("log", httpUrl.host()+" log size:"+urlString.length());
        }else{
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("发送请求: method：").append(request.method())
                    .append("\n").append("url：").append(urlString)
                    .append("\n").append("请求头：").append(request.headers())
                    .append("\n").append("请求参数: ").append(requestBufferString);

            LogUtils.print(TAG,stringBuilder.toString());
            DebugLogger.INSTANCE.log("request",stringBuilder.toString());
        }

        return chain.proceed(request);
    }
}
