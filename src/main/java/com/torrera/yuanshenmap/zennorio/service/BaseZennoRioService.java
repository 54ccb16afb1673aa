/*
 * Holds the plumbing shared by request services. The constructor asks RetrofitFactory for an
 * implementation of the subclass's type argument and keeps it in mApi. getCDNUrl and getAndroidUrl
 * return UrlHelper base addresses. addDefaultParams stamps a request map with app version code, a
 * random nonce and a timestamp.
 */
package com.torrera.yuanshenmap.zennorio.service;

import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.UrlHelper;
import com.torrera.yuanshenmap.retrofit.factory.RetrofitFactory;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.TimeUtil;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.Random;

public class BaseZennoRioService<T> {

    protected String mUrl;

    protected T mApi;

    /**
     * Works only when the runtime class directly extends this one with a concrete type, such as
     * ZennoRioService with HelpAPI; a plain instance has no ParameterizedType superclass, so the
     * cast throws.
     */
    public BaseZennoRioService() {
        // the API interface is the subclass's generic type argument
        Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).
                getActualTypeArguments()[0];
        mApi = (T) RetrofitFactory.getInstance().getService(clazz);
    }


    protected String getCDNUrl() {
        return UrlHelper.BASE_CDN;
    }

    protected String getAndroidUrl() {
        return UrlHelper.BASE_URL;
    }


    /**
     * Mutates and returns the caller's map; n is nextInt(9000000) + 1000000, which always falls
     * between 1000000 and 9999999.
     */
    protected Map<String, String> addDefaultParams(Map<String, String> map) {
        map.put("vc", String.valueOf(AppUtils.getVersionCode(IApplication.context)));
        Random nr = new Random();
        map.put("n", String.valueOf((nr.nextInt(9000000) + 1000000)));
        map.put("ts", String.valueOf(TimeUtil.getTimeStamp()));

        return map;
    }
}
