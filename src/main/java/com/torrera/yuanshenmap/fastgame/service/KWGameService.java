/*
 * Builds the parameter maps for the fast-game cloud endpoints and turns each one into a Retrofit
 * call through the Api interface. Every method except getCateList fills in the c, a and v keys
 * plus its own arguments, passes the map through the inherited addDefaultParams, and sends the
 * result to the URL from getAndroidUrl. getCateList instead requests a fixed page on the CDN host
 * and sends no parameters. The returned Observables come from Retrofit, so no request goes out
 * until a caller subscribes.
 */
package com.torrera.yuanshenmap.fastgame.service;

import com.torrera.yuanshenmap.zennorio.entity.CateEntity;
import com.torrera.yuanshenmap.zennorio.entity.ErrorResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.KWGameCheckEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseZennoRioService;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.zennorio.service.EmptyEntity;
import com.torrera.yuanshenmap.entity.AuthEntity;
import com.torrera.yuanshenmap.entity.RecommendDataEntity;
import com.torrera.yuanshenmap.utils.NetWorkUtils;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public class KWGameService extends BaseZennoRioService<KWGameService.Api> {

    /**
     * Each pk_ argument goes in under its own key: pk_did becomes device, pk_t becomes user_token,
     * and so on.
     */
    public Observable<BaseCloudResponse<AuthEntity>> getAuth(String pk_uid, String pk_did,
                                                             String pk_t, String pk_type, String pk_level) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "RecordPlaytime");
        params.put("a", "fetchIdcardResult");
        params.put("v", "1557");
        //必传参
        params.put("uid", pk_uid);

        params.put("device", pk_did);
        params.put("user_token", pk_t);
        params.put("type", pk_type);
        params.put("level", pk_level);

        // Only the map returned by addDefaultParams is passed to the Api.
        Map<String, String> reffParams = addDefaultParams(params);
        String url = getAndroidUrl();
        LogUtils.i("url:"+url);

        return mApi.getAuth(url, reffParams);
    }

    /**
     * Works like getAuth, but it also sends pkg_name and sends no device.
     */
    public Observable<BaseCloudResponse<KWGameCheckEntity>> checkAuth(String uid,
                                                                      String pkg_name, String user_token, String type, String level) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "RecordPlaytime");
        params.put("a", "checkRealName");
        params.put("v", "1557");
        //必传参
        params.put("pkg_name", pkg_name);

        params.put("uid", uid);
        params.put("user_token", user_token);
        params.put("type", type);
        params.put("level", level);

        Map<String, String> reffParams = addDefaultParams(params);

        return mApi.checkAuth(getAndroidUrl(), reffParams);
    }

    /**
     * The time argument is sent under play_seconds, and device is sent under device. Callers pass
     * the package name first and the time last.
     */
    public Observable<BaseCloudResponse<EmptyEntity>> kGamePlayDurationStatistics(String pkg_name,
                                                                  String uid, String user_token, String type, String level,String device, String time) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "RecordPlaytime");
        params.put("a", "fastgame");
        params.put("v", "1557");
        //必传参
        params.put("pkg_name", pkg_name);
        params.put("uid", uid);
        params.put("user_token", user_token);
        params.put("type", type);
        params.put("level", level);
        params.put("play_seconds",time);
        params.put("device", device);

        Map<String, String> reffParams = addDefaultParams(params);


        return mApi.kGamePlayDurationStatistics(getAndroidUrl(), reffParams);
    }

    /**
     * The only argument added is level, so the server receives nothing user-specific except the
     * level and whatever addDefaultParams adds.
     */
    public Observable<BaseCloudResponse<RecommendDataEntity>> getExitRecommendData(String pk_level) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "RecordPlaytime");
        params.put("a", "getExitAdviceGames");
        params.put("v", "1557");
        //必传参

        params.put("level", pk_level);


        Map<String, String> reffParams = addDefaultParams(params);


        return mApi.getExitRecommendData(getAndroidUrl(), reffParams);
    }

    public Observable<BaseCloudResponse<List<CateEntity>>> getCateList() {

        String urlcdn=getCDNUrl();
        // The page name is appended by plain concatenation, so the CDN URL must already end with a
        // path separator.
        String cateListUrl = urlcdn+"Fasterrorfb-catelist-1561.htm";
        return mApi.getCateList(cateListUrl);
    }

    /**
     * cateid is sent under ids. The user fields and the cdn value are added on top of the package
     * name.
     */
    public Observable<BaseCloudResponse<ErrorResultEntity>> postKWGameError(
            String cateid,
            String pkg_name) {
        Map<String, String> params = new HashMap<>();
        params.put("c", "Fasterrorfb");
        params.put("a", "addfb");
        params.put("v", "1561");
        //必传参
        params.put("pkg_name",pkg_name);
        params.put("ids", cateid);
        try {
            // All four getters run before any put. If one of them throws, none of uid, user_token,
            // type or level is added, and the report still goes out with only pkg_name, ids and
            // cdn.
            String uid = KWGameManager.getInstance().getGameUserServer().getUid();
            String token = KWGameManager.getInstance().getGameUserServer().getUserToken();
            String type = KWGameManager.getInstance().getGameUserServer().getUserType();
            String level = KWGameManager.getInstance().getGameUserServer().getLevel();
            //可选参
            params.put("uid", uid);
            params.put("user_token", token);
            params.put("type", type);
            params.put("level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The CDN address for the API host is resolved at call time and sent as an extra
        // parameter.
        String cdn = NetWorkUtils.getCdnIP("api.3839app.com");
        //可选参
        params.put("cdn", cdn);

        Map<String, String> reffParams = addDefaultParams(params);

        // Despite the variable name, this is the Android API URL, not the CDN.
        String urlcdn=getAndroidUrl();
        return mApi.postKWGameError(urlcdn, reffParams);
    }

    public interface Api {
        @POST
        Observable<BaseCloudResponse<AuthEntity>> getAuth(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Observable<BaseCloudResponse<KWGameCheckEntity>> checkAuth(@Url String url, @QueryMap Map<String, String> params);

        @POST
        Observable<BaseCloudResponse<EmptyEntity>> kGamePlayDurationStatistics(@Url String url, @QueryMap Map<String, String> params);

        @GET
        Observable<BaseCloudResponse<RecommendDataEntity>> getExitRecommendData(@Url String url, @QueryMap Map<String, String> params);

        @GET
        Observable<BaseCloudResponse<List<CateEntity>>> getCateList(@Url String url);

        @POST
        Observable<BaseCloudResponse<ErrorResultEntity>> postKWGameError(
                @Url String url,
                @QueryMap Map<String, String> fields);
    }
}
