/*
 * Carries one HTTP request's settings and receives its results. A request helper reads the headers
 * from it, sends the request, then reports through onSuccess or onFailure, followed by onFinish,
 * after setting the response data kind. The cache key is set through setHttpCacheKey and then
 * extended by generateHttpCacheUniqueKey, so that order matters. Each call to
 * generateHttpCacheUniqueKey appends the suffix once more.
 */
package com.m4399.framework.net;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class HttpResponseListener {
    //http请求过程中的回调（本地缓存的也是）
    public abstract void onProgress(long progress, long length);


    /**
     * The synchronous helper passes a null errMsg and serverResponseCode 1, so implementations
     * must handle a null message.
     */
    public abstract void onFailure(Throwable e, int statusCode, String errMsg,
                                   int serverResponseCode,
                                   Header[] header);

    //成功失败都回调此回调
    public abstract void onFinish();

    /**
     * http成功处理
     *
     * @param response     数据
     * @param header       http头文件信息
     * @param containsMore 在列表中表示是否有更多数据
     */
    public abstract void onSuccess(JSONObject response, Header[] header, boolean containsMore);

    private String mUrl;
    /**
     * Fixed at construction; generateHttpCacheUniqueKey acts only when this equals 3.
     */
    private final int mApiType;
    private boolean mReadCache;
    private boolean mReloadData;

    // 本地缓存新增的变量，用于判断缓存信息。
    private String mHttpCacheKey;
    private String mHttpCacheUniqueKey;

    /**
     * Never null: it starts as NoData and the setter ignores null.
     */
    private HttpResponseDataKind mResponseDataKind;

    /**
     * Created lazily on the first addHeader, so it stays null until a header is added.
     */
    private ArrayMap<String, String> mHeaders;
    private HttpRequestThresholdMonitor mRequestMonitor;
    private ServerAPIHostChangedListener mAPIHostChangedListener;

    public HttpResponseListener(int apiType) {
        mApiType = apiType;
        mResponseDataKind = HttpResponseDataKind.NoData;
    }

    public void setAPIHostChangedListener(ServerAPIHostChangedListener listener) {
        mAPIHostChangedListener = listener;
    }

    public boolean isAPIHostChanged() {
        // With no listener set, this reports the host as changed.
        if (mAPIHostChangedListener == null) return true;
        return mAPIHostChangedListener.isAPIHostChanged();
    }

    public void notifyAPIHostChanged(String message) {
        // Without a listener the message is dropped.
        if (mAPIHostChangedListener == null) return;
        mAPIHostChangedListener.notifyAPIHostChanged(message);
    }

    public HttpResponseDataKind getResponseDataKind() {
        return mResponseDataKind;
    }

    public void setResponseDataKind(HttpResponseDataKind responseDataKind) {
        // A null kind keeps the previous one.
        if (responseDataKind == null) return;
        this.mResponseDataKind = responseDataKind;
    }

    public boolean getReadCache() {
        return mReadCache;
    }

    public void setReadCache(boolean mReadCache) {
        this.mReadCache = mReadCache;
    }

    public boolean getReLoadData() {
        return mReloadData;
    }

    public void setReLoadData(boolean mReloadData) {
        this.mReloadData = mReloadData;
    }

    /**
     * @return ApiResponseListener API类型
     */
    public int getApiType() {
        return mApiType;
    }

    /**
     * @return http请求地址
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置http请求地址
     */
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * 设置请求的头
     */
    public void addHeader(String key, String value) {
        if (mHeaders == null)
            mHeaders = new ArrayMap<>();
        mHeaders.put(key, value);
    }

    /**
     * 设置请求的头
     */
    public void addHeader(Map<String, String> headers) {
        // A null or empty map leaves mHeaders untouched, and still null if no header was ever
        // added.
        if (headers == null || headers.isEmpty()) return;
        if (mHeaders == null)
            mHeaders = new ArrayMap<>();
        // putAll overwrites values for keys that are already present.
        mHeaders.putAll(headers);
    }

    /**
     * 得到请求头
     */
    public ArrayMap<String, String> getHeaders() {
        // Returns the live map or null; the sync helper iterates it to add headers to its client
        // and later remove them.
        return mHeaders;
    }

    /**
     * 本地缓存需要添加uniqueKey，缓存到不同的用户。
     */
    public void generateHttpCacheUniqueKey() {
        // Reset first so a suffix from an earlier call does not survive when the checks below
        // return early.
        mHttpCacheUniqueKey = null;
        if (mApiType != 3) return;
        if (mHeaders == null) return;
        // The per-user suffix comes from the mauth header; e.g. key "list?page=1" with mauth "abc"
        // becomes "list?page=1&uniqueKey=abc".
        String mauth = mHeaders.get("mauth");
        if (!TextUtils.isEmpty(mauth)) {
            mHttpCacheUniqueKey = "&uniqueKey=" + mauth;
        }
        if (!TextUtils.isEmpty(mHttpCacheUniqueKey))
            mHttpCacheKey += mHttpCacheUniqueKey;
    }

    /**
     * 设置缓存key
     */
    public void setHttpCacheKey(String key) {
        mHttpCacheKey = key;
    }

    /**
     * 获取缓存的key
     */
    public String getHttpCacheKey() {
        return mHttpCacheKey;
    }

    /**
     * 设置请求监视器
     *
     * @param monitor 监视器
     */
    public void setRequestMonitor(HttpRequestThresholdMonitor monitor) {
        mRequestMonitor = monitor;
    }

    /**
     * 获取请求监视器
     *
     * @return 监视器
     */
    public HttpRequestThresholdMonitor getRequestMonitor() {
        return mRequestMonitor;
    }
}
