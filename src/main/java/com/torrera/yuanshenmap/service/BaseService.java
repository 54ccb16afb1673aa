/*
 * Base for Retrofit-backed services. The constructor reads the subclass's generic argument and
 * creates the matching API proxy through the shared factory's default base URL.
 */
package com.torrera.yuanshenmap.service;

import com.torrera.lib.Common;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.retrofit.factory.RetrofitFactory;

import java.lang.reflect.ParameterizedType;

public class BaseService<T> {

    protected T mApi;
    protected String mUrl;

    public BaseService() {
        // This works only when the runtime class directly extends BaseService with a concrete type
        // argument; otherwise the cast to ParameterizedType fails.
        Class<T> classz = (Class<T>) ((ParameterizedType) this.getClass()
                .getGenericSuperclass())
                .getActualTypeArguments()[0];
        mApi = RetrofitFactory.getInstance().getService(classz);
    }

    public String getUrl(String url, String params) {
        return "http://192.168.54.139:9999/" + url + "/" + params;
    }

    public String getUpdateUrl() {
        if (Common.ENV == 1) {
            return IApplication.context.getString(R.string.server_update_url_test);
        } else {
            return IApplication.context.getString(R.string.server_update_url);
        }
    }

}
