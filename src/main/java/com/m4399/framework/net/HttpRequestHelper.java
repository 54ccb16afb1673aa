/*
 * Singleton that sends JSON and plain-text requests through the shared client and reports to an
 * HttpResponseListener. For JSON it can first hand a cached body to the listener. On network
 * success it tags the data kind, caches a valid result and says whether the body differs from the
 * cache. On failure in the online environment it may switch the API host and re-send through
 * request; otherwise it picks a failure type from the data kind and api type. Listener headers and
 * the request monitor are applied just before sending.
 */
package com.m4399.framework.net;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.m4399.framework.BaseApplication;
import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.manager.cache.HttpCacheManager;
import com.m4399.framework.manager.network.NetworkStatusManager;
import com.m4399.framework.swapper.interfaces.IServerHostManager;
import com.m4399.framework.utils.JSONUtils;
import com.m4399.framework.utils.NetUtils;
import com.m4399.framework.utils.StringUtils;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * http请求
 *
 */
public class HttpRequestHelper extends BaseHttpRequestHelper{

    private static HttpRequestHelper mInstance;
    public static HttpRequestHelper getInstance(){
        synchronized (HttpRequestHelper.class) {
            if (mInstance == null) {
                mInstance = new HttpRequestHelper();
            }
        }
        return mInstance;
    }

    @Override
    protected void initHttpClient() {
        // Each request has a 10 s timeout and up to 3 retries with 1500 ms between them; URL
        // encoding is off, so URLs are sent as given.
        mHttpClient.setURLEncodingEnabled(false);
        mHttpClient.setTimeout(10 * 1000);
        mHttpClient.setMaxRetriesAndTimeout(3,1500);
    }

    /**
     * Returns the cached text, or "" when there is no cache manager or the listener's kind is not
     * NoData. The body is delivered only while the kind is NoData, so a later call with the same
     * listener after delivery does not deliver it again.
     */
    private String loadHttpCache(String cacheKey,HttpResponseListener responseListener){
        HttpCacheManager libHttpCacheManager = HttpCacheManager.getInstance();
        if(libHttpCacheManager==null){
            return "";
        }
        //检查是否有缓存数据，如果有，将缓存数据直接加载
        if(responseListener.getResponseDataKind() == HttpResponseDataKind.NoData){
            String httpCache =libHttpCacheManager.searchCacheBy(cacheKey);
            // Empty cache text is returned unchanged, and request then treats it as no cache.
            if(TextUtils.isEmpty(httpCache)){
                return httpCache;
            }
            JSONObject jsonData=null;
            try {
                jsonData = new JSONObject(httpCache);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Text that does not parse as JSON is still returned, for the later comparison, but is
            // not delivered.
            if(jsonData == null){
                return httpCache;
            }
            // The kind becomes Cache before delivery, so the later network success reports kind
            // code 2.
            responseListener.setResponseDataKind(HttpResponseDataKind.Cache);
            try {
                // Cached delivery passes null headers and isDataChanged true; listener exceptions
                // are caught so the network request still goes out.
                responseListener.onSuccess(jsonData, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return httpCache;
        }
        return "";
    }

    /**
     * 发起网络请求
     * @param url 网络请求地址
     * @param requestParams 网络请求参数
     * @param method        请求方式
     * @param responseListener 网络请求回调
     */
    public RequestHandle request(final String url, final RequestParams requestParams, final int method, final HttpResponseListener responseListener){
        // Both checks throw before any cache read or network call.
        if(TextUtils.isEmpty(url)){
            throw new IllegalArgumentException("Illegal URL,should not be empty");
        }

        if (responseListener == null) {
            throw new IllegalArgumentException("Illegal HttpResponseListener,should not be null");
        }

        // Both stay null when the listener does not read cache, so the later comparison always
        // reports changed data.
        String httpCacheData = null ,httpCacheKey = null;
        if(responseListener.getReadCache()){
            httpCacheKey = responseListener.getHttpCacheKey();
            httpCacheData  = loadHttpCache(httpCacheKey,responseListener);
        }

        final String finalCacheKey = httpCacheKey;
        final String finalCacheData = httpCacheData;

        final JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFinish() {
                responseListener.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                responseListener.onProgress(bytesWritten,totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if(responseListener.getRequestMonitor()!=null){
                    responseListener.getRequestMonitor().stop();
                }

                HttpResponseDataKind dataKind = responseListener.getResponseDataKind();
                // Code 1 marks data straight from the network, and 2 marks network data that
                // followed a cached delivery; any other earlier kind keeps 1.
                HttpResponseDataKind newDataKind = HttpResponseDataKind.HttpRequest;
                newDataKind.setKindCode(1);
                if (dataKind == HttpResponseDataKind.NoData) {
                    newDataKind.setKindCode(1);
                } else if (dataKind == HttpResponseDataKind.Cache){
                    newDataKind.setKindCode(2);
                }

                responseListener.setResponseDataKind(newDataKind);

                String resultData = response.toString();

                //是否需要缓存数据
                if(responseListener.getReadCache()){
                    // Only a body with code 100 and a non-empty result object is cached, under the
                    // listener's key, and the whole response text is stored, not just result.
                    int code = JSONUtils.getInt("code", response);

                    JSONObject jsonResult = JSONUtils.getJSONObject("result",response);
                    boolean jsonResultEmpty = jsonResult == null || jsonResult.length() == 0;

                    if (!jsonResultEmpty && code == 100) {
                        HttpCacheManager libHttpCacheManager = HttpCacheManager.getInstance();
                        if(libHttpCacheManager!=null){
                            libHttpCacheManager.saveCacheBy(finalCacheKey, resultData);
                        }
                    }
                }

                // Data counts as changed unless the cache text was non-empty and equal to the
                // response text. Example: the cache holds the same text as the network body, so
                // false is passed.
                boolean isDataChanged = true;
                if(finalCacheData!=null && !"".equals(finalCacheData)){
                    if(StringUtils.equalsStrict(finalCacheData,resultData)){
                        isDataChanged = false;
                    }
                }

                if(responseListener.getReadCache()){
                    if(!isDataChanged){
                        Timber.d("缓存数据与网络数据一样");
                    }else{
                        Timber.d("缓存数据与网络数据不一样");
                    }
                }

                responseListener.onSuccess(response, headers, isDataChanged);
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable error, JSONObject response) {
                // A JSON failure body is turned into text and passed to the string overload, so
                // both paths share the host switch and failure logic.
                onFailure(status, headers, response != null ? response.toString() : "", error);
            }


            @Override
            public void onFailure(int status, Header[] headers, String responseString, Throwable error) {
                Timber.e("status = %d", status);
                Timber.e("responseString = %s", responseString);
                Timber.e("error = %s", error);
                Timber.e("headers = null");

                String errorMsg = "接口请求失败了:\n"
                        + "请求地址:" + url + "\n"
                        + "请求IP:" + NetUtils.getInetAddressByUrl(url) + "\n"
                        + "失败详细信息:\n"
                        + "status=" + status + "\n"
                        + "responseString=" + responseString + "\n"
                        + "error=" + error + "\n";
                if (headers == null) {
                    errorMsg += "header=null";
                } else {
                    errorMsg += "header=" + headers.toString();
                }
                Timber.d(errorMsg);

                IServerHostManager manager = BaseApplication.getApplication().getServerHostManager();
                // Host switching needs all three: network available, the host manager allowing a
                // switch for this api type, and the HTTP_ENVIRONMENT config equal to "online".
                final String urlType = (String) Config.getValue(SysConfigKey.HTTP_ENVIRONMENT);

                boolean isCouldChangeApi = manager.isCouldChangeApi(responseListener.getApiType());
                boolean isOnlineUrl = NetworkStatusManager.checkIsAvalible() && isCouldChangeApi && "online".equals(urlType);

                //如果在线上环境且接口允许切换域名，自动切换域名后重试
                if (isOnlineUrl) {
                    // Retry cases are no headers, a status below 200, or a status of 400 and above
                    // other than 404. Example: 500 retries, while 404 and 302 fall through to
                    // failure.
                    if (headers == null ||
                            (status < 200 || (status >= 400 && status != 404))) {
                        //域名未切换过时，自动切换url
                        if (!(manager.isApiChanged(responseListener.getApiType()) && responseListener.isAPIHostChanged())) {

                            String changedUrl = manager.changeApiHost(url, responseListener.getApiType());
                            // The retry reuses the same listener, so it sees the current data kind
                            // and gets the new callbacks; this handler then returns without
                            // calling onFailure.
                            request(changedUrl, requestParams, method, responseListener);
                            errorMsg = "切换域名后重试:\n" + "请求地址:%s\n";
                            Timber.d(errorMsg, changedUrl);
                            // The listener is told the new URL after the retried request has been
                            // sent.
                            responseListener.notifyAPIHostChanged(changedUrl);
                            return;
                        }
                    }
                }

                int failureType;
                // The failure type is 0 for the Cache kind, and for HttpRequest with STATIC or
                // DYNAMIC; every other case is 1. Example: NoData gives 1, and HttpRequest with
                // DYNAMIC_NOCACHE gives 1.
                switch (responseListener.getResponseDataKind()) {
                    case HttpRequest:
                        failureType = ApiType.STATIC == responseListener.getApiType() || ApiType.DYNAMIC == responseListener.getApiType()
                                ? 0
                                : 1;
                        break;
                    case Cache:
                        failureType = 0;
                        break;
                    case NoData:
                    default:
                        failureType = 1;
                        break;
                }

                // SSL peer verification errors are reported with the fixed status -10001 in place
                // of the HTTP status, after the retry decision.
                if (error instanceof SSLPeerUnverifiedException) {
                    status = -10001;
                }
                Timber.e("请求彻底失败了(%s)", url);
                Timber.e("throwable = %s", error);
                Timber.e("failureType = %s", failureType);
                errorMsg = "请求彻底失败了\n"
                        + "失败详细信息:\n"
                        + "请求地址:" + url + "\n"
                        + "请求IP:" + NetUtils.getInetAddressByUrl(url) + "\n"
                        + "status=" + status + "\n"
                        + "responseString=" + responseString + "\n"
                        + "error=" + error + "\n";
                if (null == headers) {
                    errorMsg += "header=null";
                } else {
                    errorMsg += "header=" + headers;
                }
                Timber.d(errorMsg);

                // The raw response text is not passed on; the listener gets null in that slot.
                responseListener.onFailure(error, status, null, failureType, headers);
            }
        };


        // Listener headers are added to the shared client before sending, and each value is cast
        // to String.
        if(responseListener.getHeaders()!=null){
            for(String key: responseListener.getHeaders().keySet()){
                mHttpClient.addHeader(key,(String) responseListener.getHeaders().get(key));
            }
        }

        // The monitor starts right before sending and is stopped only in onSuccess, so a failure
        // does not stop it.
        if(responseListener.getRequestMonitor()!=null){
            responseListener.getRequestMonitor().start();
        }

        return doRequest(method,url,requestParams,handler);
    }

    /**
     * 请求返回非JSON格式数据的服务器接口，返回内容包装为JSON后回调
     * @param url               服务器接口
     * @param requestParams     请求参数
     * @param method            请求方式
     * @param responseListener  请求回调
     */
    public RequestHandle requestText(final String url, final RequestParams requestParams,final int method, final HttpResponseListener responseListener){
        if(TextUtils.isEmpty(url)){
            throw new IllegalArgumentException("Illegal URL,should not be empty");
        }

        if (responseListener == null) {
            throw new IllegalArgumentException("Illegal HttpResponseListener,should not be null");
        }

        // Text requests read and write no cache and never switch host, and a failure always
        // reports failure type 1.
        final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            public void onFinish() {
                responseListener.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The kind is always reset to HttpRequest with code 1, whatever was delivered
                // before.
                HttpResponseDataKind httpResponseDataKind = HttpResponseDataKind.HttpRequest;
                httpResponseDataKind.setKindCode(1);
                responseListener.setResponseDataKind(httpResponseDataKind);

                // The response text is put into the template without escaping; if the result does
                // not parse, the listener gets the empty JSONObject made below.
                String jsonStr = "{\"code\":100,\"result\":{\"data\"=\""+responseString +"\"},\"message\":\"\"}" ;
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                responseListener.onSuccess(jsonData, headers, true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The status is replaced before logging, and this path has no retry decision.
                if (throwable instanceof SSLPeerUnverifiedException) {
                    statusCode = -10001;
                }
                Timber.e("status = %d", statusCode);
                Timber.e("responseString = %s", responseString);
                Timber.e("error = %s", throwable);
                Timber.e("headers = null");

                String errorMsg = "接口请求失败了:\n"
                        + "请求地址:" + url + "\n"
                        + "请求IP:" + NetUtils.getInetAddressByUrl(url) + "\n"
                        + "失败详细信息:\n"
                        + "status=" + statusCode + "\n"
                        + "responseString=" + responseString + "\n"
                        + "error=" + throwable + "\n";
                if (headers == null) {
                    errorMsg += "header=null";
                } else {
                    errorMsg += "header=" + headers.toString();
                }
                Timber.d(errorMsg);

                responseListener.onFailure(throwable, statusCode, null, 1, headers);
            }
        };

        //传递自定义的请求头Header
        if(responseListener.getHeaders()!=null){
            for(String key: responseListener.getHeaders().keySet()){
                mHttpClient.addHeader(key,(String) responseListener.getHeaders().get(key));
            }
        }
        return doRequest(method,url,requestParams,handler);
    }
}
