/*
 * Runs HTTP requests synchronously through one shared client and maps the JSON handler's callbacks
 * onto an HttpResponseListener. getInstance lazily creates the single helper. newAsyncHttpClient
 * supplies a SyncHttpClient, so a request and its callbacks complete on the calling thread.
 * request validates its inputs and builds a handler that forwards success and failure. It copies
 * the listener's headers onto the shared client for the call and removes them afterwards.
 */
package com.m4399.framework.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.m4399.framework.utils.NetUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 自定义的HTTP请求器
 * 同步的HTTP请求器
 */
public class HttpSyncRequestHelper extends BaseHttpRequestHelper {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static HttpSyncRequestHelper mInstance;

    /**
     * 获取单例的HttpSyncRequestHelper
     *
     * @return HttpSyncRequestHelper
     */
    public static HttpSyncRequestHelper getInstance() {
        // The lock covers both the check and the creation, so concurrent first callers get the
        // same instance.
        synchronized (HttpSyncRequestHelper.class) {
            if (mInstance == null) {
                mInstance = new HttpSyncRequestHelper();
            }
        }
        return mInstance;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.m4399.framework.net.BaseHttpRequestHelper#newAsyncHttpClient()
     */
    @Override
    protected AsyncHttpClient newAsyncHttpClient() {
        // A SyncHttpClient runs the request on the calling thread, so the handler callbacks finish
        // before doRequest returns. This is what allows request to remove headers right after the
        // call.
        return new SyncHttpClient();
    }

    /*
    * (non-Javadoc)
    *
    * @see com.m4399.framework.net.BaseHttpRequestHelper#initHttpClient()
    */
    @Override
    protected void initHttpClient() {
        // URL encoding is off, so callers must pass URLs that are already encoded.
        mHttpClient.setURLEncodingEnabled(false);
        // The timeout is 10000 ms.
        mHttpClient.setTimeout(10000);
        // At most one retry, with 1500 ms between attempts.
        mHttpClient.setMaxRetriesAndTimeout(1, 1500);
    }

    /**
     * 执行请求，请求完成后的结果在回调函数中处理
     *
     * @param url              请求的url地址
     * @param params           请求的参数
     * @param action           请求方式
     * @param responseListener 回调函数
     */
    public RequestHandle request(String url, RequestParams params, int action, final HttpResponseListener responseListener) {
        // A null or empty URL throws IllegalArgumentException in the else branch.
        if (!TextUtils.isEmpty(url)) {
            final String finalUrl = url;
            if (responseListener == null) {
                // Throws before any header is added, so the shared client is not modified.
                throw new IllegalArgumentException("Illegal HttpResponseListener,should not be null");
            } else {
                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        responseListener.onFinish();
                    }

                    @Override
                    public void onSuccess(int status, Header[] headers, JSONObject response) {
                        // The kind is set to HttpRequest with code 1 before onSuccess, so
                        // getResponseDataKind is already updated inside that callback.
                        HttpResponseDataKind responseDataKind = HttpResponseDataKind.HttpRequest;
                        responseDataKind.setKindCode(1);
                        responseListener.setResponseDataKind(responseDataKind);
                        // containsMore is always true on this path.
                        responseListener.onSuccess(response, headers, true);
                    }

                    @Override
                    public void onFailure(int status, Header[] headers, String responseString, Throwable error) {
                        Timber.e("status = %d", status);
                        Timber.e("responseString = %s", responseString);
                        Timber.e("error = %s", error);
                        Timber.e("headers = null");
                        // The multi-line diagnostic text goes only to the debug log; it is not
                        // passed to the listener.
                        String errorMessage;
                        errorMessage = "接口请求失败了:";
                        errorMessage += "\n请求地址:" + finalUrl;
                        String ipAddr = NetUtils.getInetAddressByUrl(finalUrl);
                        errorMessage += "\n请求IP:" + ipAddr;
                        errorMessage += "\n失败详细信息:";
                        errorMessage += "\nstatus=" + status;
                        errorMessage += "\nresponseString=" + responseString;
                        errorMessage += "\nerror=" + error;
                        if (headers == null) {
                            errorMessage += "\nheader=null";
                        } else {
                            errorMessage += "\nheader=" + headers.toString();
                        }
                        Timber.d(errorMessage);
                        // The listener receives a null errMsg and serverResponseCode 1; the HTTP
                        // status and headers pass through unchanged.
                        responseListener.onFailure(error, status, null, 1, headers);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // A JSON error body is turned into a string, or "" when absent, and
                        // delegated so both failure paths share the same logging and callback.
                        String responseString = errorResponse != null ? errorResponse.toString() : "";
                        onFailure(statusCode, headers, responseString, throwable);
                    }
                };
                // Headers are added to the shared client for this request only and removed again
                // once the synchronous request returns.
                if (responseListener.getHeaders() != null) {
                    for (String key : responseListener.getHeaders().keySet()) {
                        mHttpClient.addHeader(key, responseListener.getHeaders().get(key));
                    }
                }
                try {
                    // Returns the RequestHandle produced by doRequest.
                    return doRequest(action, url, params, responseHandler);
                } finally {
                    // Runs even when doRequest throws, so this request's headers are not sent with
                    // the next request on the shared client.
                    if (responseListener.getHeaders() != null) {
                        for (String key : responseListener.getHeaders().keySet()) {
                            mHttpClient.removeHeader(key);
                        }
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Illegal URL,should not be empty");
        }
    }

}
