/*
 * Fetches update info from a URL chosen at call time: the static override if it is set, otherwise
 * the environment-specific resource supplied by the base class.
 */
package com.torrera.yuanshenmap.service;

import android.text.TextUtils;

import com.torrera.yuanshenmap.entity.BaseResponse;
import com.torrera.yuanshenmap.entity.UpdateInfo;
import com.ixvozo.kwgame.LogUtils;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 功能：检查更新的service
 */
public class UpdateService extends BaseService<UpdateService.UpdateAPI> {
    /**
     * Empty by default; any non-empty value set elsewhere replaces the resource URL for every
     * later check.
     */
    public static String SERVER_UPDATE_URL = "";

    public Observable<BaseResponse<UpdateInfo>> getInfo() {
        String updateUrl = getUpdateUrl();
        LogUtils.i("更新的Url:" + updateUrl);
        return mApi.getInfo(updateUrl);
    }

    @Override
    public String getUpdateUrl() {
        // 未设置更新地址时使用默认地址
        if (TextUtils.isEmpty(SERVER_UPDATE_URL)) {
            return super.getUpdateUrl();
        }
        return SERVER_UPDATE_URL;
    }

    public interface UpdateAPI {
        @GET
        @Headers({"User-Agent:Mozilla/5.0 (Linux; Android 5.1.1; OPPO R17 Pro Build/NMF26X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.136 Mobile Safari/537.36Android 5.1.1;Androidkb/1.5.5(android;OPPO R17 Pro;5.1.1;1920x1080;);@app_android_activity@;yuanshen_tool/1.0"})
        Observable<BaseResponse<UpdateInfo>> getInfo(@Url String url);
    }
}
