/*
 * Records requests that failed and replays them later through HttpFailureDataProvider. A record
 * keeps the URL path, the query, the method and the API type. retryFailureApis reloads the stored
 * records. When that load succeeds, LoadFailureApiListener starts one HttpFailureRetryDataProvider
 * per record. Each record's RetryFailureApiListener deletes that record by id once its replay
 * succeeds. A failed replay keeps its record for the next retry. All listeners share the
 * singleton's one provider, so getFailureRequests reads the list that reloadData just filled.
 */
package com.m4399.framework.manager.http;

import com.m4399.framework.models.failure.HttpFailureModel;
import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.http.HttpFailureDataProvider;
import com.m4399.framework.providers.http.HttpFailureRetryDataProvider;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 保存请求失败的接口数据并重试
 */
public class HttpFailureApiManager {
    private static HttpFailureApiManager mInstance;
    private HttpFailureDataProvider mFailureProvider = new HttpFailureDataProvider();

    private HttpFailureApiManager() {

    }

    public static HttpFailureApiManager getInstance() {
        synchronized (HttpFailureApiManager.class) {
            if (mInstance == null) {
                mInstance = new HttpFailureApiManager();
            }
        }

        return mInstance;
    }

    /**
     * 保存接口请求失败数据
     *
     * @param url
     * @param method
     * @param apiType
     */
    public void saveFailureApi(String url, int method, int apiType) {
        // Any exception, including a null url, is only printed, and nothing is saved.
        try {
            String[] urlGroup = url.split("\\?");
            String targetUrl = urlGroup[0];
            String params = urlGroup.length == 2 ? urlGroup[1] : "";

            HttpFailureModel failureModel = new HttpFailureModel();
            failureModel.setUrl(targetUrl);
            failureModel.setParams(params);
            failureModel.setMethod(method);
            failureModel.setApiType(apiType);

            mFailureProvider.saveHttpFailureData(failureModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新尝试加载失败接口
     */
    public void retryFailureApis() {
        try {
            // A failed reload leaves the stored records untouched, because
            // LoadFailureApiListener.onFailure does nothing.
            mFailureProvider.reloadData(new LoadFailureApiListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载请求失败的接口的响应监听
     */
    private class LoadFailureApiListener implements ILoadPageEventListener {

        @Override
        public void onBefore() {

        }

        @Override
        public void onSuccess() {
            ArrayList<HttpFailureModel> failureApis = mFailureProvider.getFailureRequests();
            int size = failureApis.size();
            HttpFailureModel failureModel;

            for (int i = 0; i < size; i++) {
                failureModel = failureApis.get(i);

                // Each record gets its own provider and listener, so every replay carries the id
                // of the record it came from.
                HttpFailureRetryDataProvider retryProvider = new HttpFailureRetryDataProvider();
                retryProvider.setUrl(failureModel.getUrl());
                retryProvider.setParams(failureModel.getParams());
                retryProvider.setMethod(failureModel.getMethod());
                retryProvider.setApiType(failureModel.getApiType());

                RetryFailureApiListener retryListener = new RetryFailureApiListener();
                // This id is the only link back to the stored record that onSuccess deletes.
                retryListener.setFailureApiId(failureModel.getId());

                retryProvider.loadData(retryListener);
            }
        }

        @Override
        public void onFailure(Throwable e, int statusCode, String content, int apiType, JSONObject serverJO) {

        }
    }

    /**
     * 请求失败的接口再次请求的监听器
     */
    private class RetryFailureApiListener implements ILoadPageEventListener {
        private int mFailureApiId;

        public void setFailureApiId(int failureApiId) {
            mFailureApiId = failureApiId;
        }

        @Override
        public void onBefore() {

        }

        @Override
        public void onSuccess() {
            // Deletion happens only on success, so a record stays until one replay of it gets
            // through.
            mFailureProvider.deleteHttpFailureData(mFailureApiId);
        }

        @Override
        public void onFailure(Throwable e, int statusCode, String content, int apiType, JSONObject serverJO) {

        }
    }
}
