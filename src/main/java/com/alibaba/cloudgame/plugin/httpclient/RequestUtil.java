/*
 * Builds one HTTP request as a Runnable when constructed and runs it asynchronously on execute. A
 * 200 response goes through the callback's parseResponse to onSuccess, and any other status goes
 * to onFailure. GET puts the parameters in the query string and POST sends them as a form-style
 * body, both through HttpRequester with an optional IP. A method other than GET or POST leaves no
 * task, so execute does nothing.
 */
package com.alibaba.cloudgame.plugin.httpclient;

import android.text.TextUtils;

import com.alibaba.cloudgame.service.utils.DetectExecutor;

import java.util.Map;

public class RequestUtil {
    private Runnable task;

    public RequestUtil(final String method, final String url, final String ip,final Map<String, String> paramsMap,
                       final Map<String, String> headerMap, final RequestCallback requestCallback) {
        // A null method throws NullPointerException here; matching is case-sensitive, so "get"
        // builds no task.
        if (method.equals("GET")) {
            request(url,ip, paramsMap, headerMap, requestCallback);
        } else if (method.equals("POST")) {
            // json is passed as null, so the POST body can only come from paramsMap and no
            // Content-Type is set.
            request(url, ip,paramsMap, null,headerMap, requestCallback);
        }
    }

    private void request(final String url,final String ip, final Map<String, String> paramsMap, final Map<String, String> headerMap, final RequestCallback requestCallback) {
        task = new Runnable() {
            @Override
            public void run() {
                HttpRequester httpRequester = new HttpRequester();
                final String realUrl = processParams(url, paramsMap);
                HttpResponse response = httpRequester.request(realUrl,ip, headerMap);
                // Only exactly 200 counts as success; any other code, such as 204, goes to
                // onFailure.
                if (response.statusCode == 200) {
                    requestCallback.onSuccess(requestCallback.parseResponse(response));
                } else {
                    requestCallback.onFailure(response);
                }
            }
        };
    }

    private void request(final String url,final String ip, final Map<String, String> paramsMap, final String json, final Map<String, String> headerMap,final RequestCallback requestCallback) {
        task = new Runnable() {
            @Override
            public void run() {
                HttpRequester httpRequester = new HttpRequester();
                String body = null;
                String contentType = null;
                if (paramsMap != null) {
                    StringBuilder sb = new StringBuilder();
                    boolean first = true;
                    // Pairs are joined as key=value with & between them and no URL encoding; an
                    // empty map gives an empty body.
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        if (first) {
                            first = false;
                        } else {
                            sb.append("&");
                        }
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(entry.getValue());
                    }
                    body = sb.toString();
                } else if (!TextUtils.isEmpty(json)) {
                    body = json;
                }

                // The JSON content type applies only when the body came from json rather than
                // paramsMap.
                if (paramsMap == null && !TextUtils.isEmpty(json)) {
                    contentType = "application/json;charset=utf-8";
                }
                HttpResponse response = httpRequester.request(url,ip, body, contentType, headerMap);
                if (response.statusCode == 200) {
                    requestCallback.onSuccess(requestCallback.parseResponse(response));
                } else {
                    requestCallback.onFailure(response);
                }
            }
        };
    }

    private String processParams(String url, Map<String, String> paramsMap) {
        if (paramsMap == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?");
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            if (entry != null) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // Drops the trailing & after the last pair, so a=1 and b=2 give url?a=1&b=2. For an empty
        // map it drops the ? instead and the URL comes back unchanged.
        String processedUrl = sb.substring(0, sb.length() - 1);
        return processedUrl;
    }

    /**
     * Each call submits the same Runnable again, so calling twice sends the request twice.
     */
    public void execute() {
        if (task != null) {
            DetectExecutor.asynExecute(task);
        }
    }
}
