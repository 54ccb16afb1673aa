package com.torrera.yuanshenmap.service;

import com.torrera.lib.Common;
import com.torrera.yuanshenmap.retrofit.factory.RetrofitFactory;

import java.lang.reflect.ParameterizedType;

public class BaseService<T> {

    protected T mApi;
    protected String mUrl;

    public BaseService() {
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
            return "http://test.updates.example/tools/yuanshen/cxq/update_version_info.php";
        } else {
            return "http://www.updates.example/tools/yuanshen/cxq/update_version_info.php";
        }
    }

}
