/*
 * Runs after the request completes: it times the call and logs the decoded response body. Unless
 * constructed with custom set, it also checks the JSON envelope: a signature over the data field
 * must match the server's sign, and errCode must be positive. A failure closes the response and
 * throws DomainHijackingException, ServerResponseException or ParseFailException. Otherwise the
 * response is returned unchanged, and later consumers can still read its body.
 */
package com.zennorio.paas.net.interceptor;

import android.text.TextUtils;

import com.zennorio.paas.AesCipher;
import com.zennorio.paas.CGServiceLocator;
import com.zennorio.paas.DebugLogger;
import com.zennorio.paas.net.exception.DomainHijackingException;
import com.zennorio.paas.net.exception.ParseFailException;
import com.zennorio.paas.net.exception.ServerResponseException;
import com.zennorio.paas.ErrorCodes;
import com.zennorio.paas.service.CGGameAnalyticService;
import com.zennorio.paas.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {

    private final static String TAG = "OkHttpRequest";
    /**
     * When true, responses are only logged and never validated.
     */
    private final boolean custom;
    public LoggingInterceptor(boolean custom) {
        super();
        this.custom = custom;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String checkSign = "";
        Request request = chain.request();
        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        long endTime = System.nanoTime();
        String requestUrl = response.request().url().toString();
        DebugLogger.INSTANCE.log("request url",requestUrl);
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            BufferedSource source = responseBody.source();
            // Buffering the whole body and then reading only clones leaves the original source
            // unread, so converters further down still receive the full body.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            if ("gzip".equals(response.headers().get("Content-Encoding"))) {
                // A gzip body is inflated from a clone into a fresh buffer, so the received bytes
                // stay untouched for the caller.
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }
            Charset charset = Charset.forName("utf-8");
            MediaType contentType = responseBody.contentType();
            // UTF-8 is used whenever the content type is absent or declares no charset.
            if (contentType != null && contentType.charset(Charset.forName("utf-8")) != null) {
                charset = contentType.charset(Charset.forName("utf-8"));
            }else{
                charset = Charset.forName("utf-8");
            }

            if (charset != null) {


                // A content length of -1, meaning unknown, still passes this check. Only a
                // declared empty body skips logging and validation.
                if (contentLength != 0) {
                    String responseBodyString = buffer.clone().readString(charset);

                    String originalUrl = requestUrl;
                    // The URL is cut to its first 100 characters for the log line and for
                    // sign-error tracking.
                    if (originalUrl.length()>100){
                        originalUrl = originalUrl.substring(0,100);
                    }
                    LogUtils.print(TAG, String.format("响应URL-------: %s %n响应数据------%s 请求用时--------%.1fms%n%s", originalUrl, responseBodyString,
                            (endTime - startTime) / 1e6d,
                            response.headers()));


                    DebugLogger.INSTANCE.log("Response",responseBodyString);

                    if (!custom){
                        Integer errCode = null;
                        String errMsg = null;
                        String data = "";
                        // Any JSON error leaves errCode null, which ends in ParseFailException
                        // below. A missing errMsg leaves errMsg null.
                        try {
                            JSONObject jsonObject = new JSONObject(responseBodyString);
                            errCode = jsonObject.getInt("errCode");
                            errMsg = jsonObject.optString("errMsg", null);
                            // If data holds an object or array, optString returns its JSON text,
                            // and that text is what gets signed.
                            data = jsonObject.optString("data");
                            checkSign = jsonObject.optString("sign");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The local signature is computed even for empty data, but it is compared
                        // only when data is non-empty, so responses without a data field skip the
                        // check.
                        String sign = AesCipher.sign(data);
                        DebugLogger.INSTANCE.log("check sign","server:"+checkSign+",local:"+sign);
                        if (!TextUtils.isEmpty(data)){
                            // The comparison ignores case, and a missing sign counts as a
                            // mismatch. This check runs before the errCode check, so a bad
                            // signature on an error response raises DomainHijackingException.
                            if (TextUtils.isEmpty(checkSign)||!sign.equalsIgnoreCase(checkSign)){
                                CGGameAnalyticService analyticService = CGServiceLocator.INSTANCE.get(CGGameAnalyticService.class);
                                if (analyticService!=null){
                                    analyticService.trackSignError(1028, originalUrl, sign,checkSign);
                                }
                                // The response is closed before throwing because the caller never
                                // receives it and cannot close it.
                                response.close();
                                throw new DomainHijackingException();
                            }
                        }

                        if (errCode!=null){

                            if (errCode<=0){
                                CGGameAnalyticService analyticService = CGServiceLocator.INSTANCE.get(CGGameAnalyticService.class);
                                if (analyticService!=null){
                                    analyticService.trackException(20,responseBodyString);
                                }
                                response.close();

                                // errCode -16 maps to the auth-failed code. Any other non-positive
                                // code, say -3, yields the server-error code followed by "--3".
                                if (errCode==-16){
                                    throw new ServerResponseException(ErrorCodes.INSTANCE.getAuthFailed().component1(),errMsg);
                                }

                                throw new ServerResponseException(ErrorCodes.INSTANCE.getServerError().component1()+"-"+errCode, errMsg);
                            }
                        }else {
                            response.close();
                            throw new ParseFailException();
                        }

                    }

                }


            }
        }else{
            DebugLogger.INSTANCE.log("Url",response.request().url().toString());
            DebugLogger.INSTANCE.log("Response","null");
        }
        return response;
    }
}
