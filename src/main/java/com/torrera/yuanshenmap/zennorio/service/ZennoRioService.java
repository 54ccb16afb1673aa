/*
 * Builds the app's cloud-play requests on top of the HelpAPI Retrofit interface. Three methods
 * read fixed .htm paths under the CDN base with GET and send no query parameters. The rest POST to
 * the Android base URL with a query map that carries a controller "c", an action "a", a version
 * "v", the user id and token and call-specific fields. Each of those maps then goes through
 * addDefaultParams before the call. Each method returns the Observable from the shared mApi proxy,
 * which the base constructor creates once per instance.
 */
package com.torrera.yuanshenmap.zennorio.service;

import android.text.TextUtils;
import android.util.Log;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.detail.ProtectData;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioExtEntity;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.HangActionEntity;
import com.torrera.yuanshenmap.zennorio.entity.QueueBannerEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserTimeEntity;
import com.torrera.yuanshenmap.zennorio.helper.SecretHelper;
import com.torrera.yuanshenmap.zennorio.manger.OpenImage;
import com.ixvozo.kwgame.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public class ZennoRioService extends BaseZennoRioService<ZennoRioService.HelpAPI> {


    public interface HelpAPI {

        @GET
        Observable<BaseCloudResponse<BaseCloudData<CloudHelpEntity>>> getHelper(@Url String url);

        @GET
        Observable<BaseCloudResponse<QueueBannerEntity>> getQueueBanner(@Url String url);

        @POST
        Observable<BaseCloudResponse<RegionalResultEntity>> getRegionalData(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<UserInfoEntity>> getUserInfo(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<ZennoRioUserStatusEntity>> requestEnd(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<ZennoRioUserStatusEntity>> getUserStatus(@Url String url, @QueryMap Map<String, String> maps);

        /**
         * The fully qualified name selects the entity package's EmptyEntity; the simple name would
         * resolve to the same-package class in the service package.
         */
        @POST
        Observable<BaseCloudResponse<com.torrera.yuanshenmap.zennorio.entity.EmptyEntity>> heartBeat(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<UserTimeEntity>> getUserTime(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<BaseCloudData<ZennoRioExtEntity>>> getCloudExtData(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<BaseCloudData<HangActionEntity>>> setUserHang(@Url String url, @QueryMap Map<String, String> maps);

        @POST
        Observable<BaseCloudResponse<BaseCloudData<HangActionEntity>>> stopUserHang(@Url String url, @QueryMap Map<String, String> maps);


        @GET
        Observable<BaseCloudResponse<BaseCloudData<List<OpenImage>>>> getZennorioBootConfig(@Url String url);

        /**
         * 获取保护时间
         */
        @POST
        Observable<BaseCloudResponse<ProtectData>> addProtect(@Url String url, @QueryMap Map<String, String> maps);


        @POST
        Observable<BaseCloudResponse<Object>> removeProtect(@Url String url, @QueryMap Map<String, String> maps);
    }


    public Observable<BaseCloudResponse<BaseCloudData<CloudHelpEntity>>>
    getHelper(String iu, String level, String param) {
        // A level of "-1" is sent as "1"; a null level throws here, before any request is built.
        if (level.equals("-1")) {
            level = "1";
        }
        String cndUrl;
        // TextUtils.isEmpty is true for both null and "", so either one drops the param segment;
        // for example iu "42", level "-1" and no param give CDN base +
        // "cloudext-home-1571-id-42-level-1.htm".
        if (!TextUtils.isEmpty(param)) {
            cndUrl = getCDNUrl() + "cloudext-home-1571-id-" + iu + "-param-" + param + "-level-" + level + ".htm";

        } else {
            cndUrl = getCDNUrl() + "cloudext-home-1571-id-" + iu + "-level-" + level + ".htm";

        }

        Log.i("ZennoRioService", " cndUrl:" + cndUrl);
        return ((HelpAPI) mApi).getHelper(cndUrl);
    }

    /**
     * 获取排队轮播同
     */
    public Observable<BaseCloudResponse<QueueBannerEntity>>
    getQueueBanner(String level) {
        // Same "-1" to "1" mapping as getHelper; level "3" gives CDN base +
        // "Recordplaytime-getRankingBanner-1575-level-3.htm".
        if (level.equals("-1")) {
            level = "1";
        }

        String cndUrl = getCDNUrl() + "Recordplaytime-getRankingBanner-1575-level-" + level + ".htm";
        LogUtils.i("ZennoRioService","getQueueBanner:"+cndUrl);
        return ((HelpAPI) mApi).getQueueBanner(cndUrl);
    }


    /**
     * 获取用户信息 (解锁vip 使用的)
     */
    public Observable<BaseCloudResponse<UserInfoEntity>>
    getUserVipInfo(String iu, String token, String type, String device) {
        // Uses the same action as getUserInfo but asks for VIP, protection, cloud time and
        // first-buy data and also sends device.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "getuserinfo");
        maps.put("v", "1557");
        maps.put("uid", iu);
        maps.put("user_token", token);
        maps.put("type", type);
        maps.put("need_vip", "1");
        maps.put("need_protect", "1");
        maps.put("need_cloudtime", "1");
        maps.put("first_buy", "1");
        maps.put("device", device);


        // addDefaultParams returns the same map, so the reassignment keeps this object.
        maps = addDefaultParams(maps);
        // The token is removed only from a copy for logging; the map sent to the server still
        // carries user_token.
        Map<String, String> loggedMaps = new HashMap<>(maps);
        loggedMaps.remove("user_token");
        LogUtils.i("androidUrl " + getAndroidUrl() + "  maps " + loggedMaps.toString());
        return ((HelpAPI) mApi).getUserInfo(getAndroidUrl(), maps);
    }

    /**
     * 获取用户信息
     */
    public Observable<BaseCloudResponse<UserInfoEntity>>
    getUserInfo(String iu, String token, String type) {
        // Differs from getUserVipInfo only in requesting banner data and sending no device.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "getuserinfo");
        maps.put("v", "1557");
        maps.put("uid", iu);
        maps.put("user_token", token);
        maps.put("type", type);
        maps.put("need_banner", "1");
        maps = addDefaultParams(maps);
        Map<String, String> loggedMaps = new HashMap<>(maps);
        loggedMaps.remove("user_token");
        LogUtils.i("androidUrl " + getAndroidUrl() + "  maps " + loggedMaps.toString());
        return ((HelpAPI) mApi).getUserInfo(getAndroidUrl(), maps);
    }


    public Observable<BaseCloudResponse<ZennoRioUserStatusEntity>>
    requestEnd(String iu, String token, String level, String type, boolean status) {
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "selfOffline");
        maps.put("v", "1557");
        maps.put("uid", iu);
        maps.put("user_token", token);
        // The flag is inverted: status true sends release_protect "0", false sends "1".
        maps.put("release_protect", status ? "0" : "1");

        // Unlike the CDN calls, a level of "-1" is left out of the request rather than sent as
        // "1".
        if (!level.equals("-1")) {
            maps.put("level", level);
        }
        maps.put("type", type);


        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).requestEnd(getAndroidUrl(), maps);
    }

    /**
     * @param container 容器id
     * @param type 云手机类型
     * @param gid :cx gid
     * @param isVip 是否是vip
     * @param enterType 进来的方式
     */
    public Observable<BaseCloudResponse<ProtectData>>
    addProtect(String uid, String userToken, String container, String type, String gid,
               String line, String isVip, String enterType,String code) {
        // The Cloudtool actions use a different "v" value from the RecordPlaytime actions.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "Cloudtool");
        maps.put("a", "addProtect");
        maps.put("v", "1573");
        maps.put("uid", uid);
        maps.put("user_token", userToken);
        maps.put("container", container);
        maps.put("type", type);

        // Null or empty enterType and isVip fall back to "0"; gid, line and code are put in as
        // given, null included.
        maps.put("enter_type", TextUtils.isEmpty(enterType) ? "0" : enterType);
        maps.put("enter_is_vip", TextUtils.isEmpty(isVip) ? "0" : isVip);
        maps.put("gid", gid);
        maps.put("line", line);
        maps.put("code", code);
        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).addProtect(getAndroidUrl(), maps);
    }


    public Observable<BaseCloudResponse<Object>>
    removeProtect(String uid, String token, String container, String type) {
        // Sends the same identity fields as addProtect but none of the entry, gid, line or code
        // fields.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "Cloudtool");
        maps.put("a", "removeProtect");
        maps.put("v", "1573");
        maps.put("uid", uid);
        maps.put("user_token", token);
        maps.put("container", container);
        maps.put("type", type);

        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).removeProtect(getAndroidUrl(), maps);
    }


    /**
     * 获取状态接口
     */
    public Observable<BaseCloudResponse<ZennoRioUserStatusEntity>>
    getUserStatus(String iu, String token, String cost_seconds, String gid, String level, String type,
                  String device, String enter_type, String kb_sd_permission, String line) {

        // Logs enter_type before any filtering, so the logged value can differ from what is sent.
        LogUtils.i("enter_type " + enter_type);
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "zennorio");
        maps.put("v", "1557");
        maps.put("uid", iu);
        maps.put("user_token", token);
        maps.put("cost_seconds", cost_seconds);
        maps.put("gid", gid);
        maps.put("level", level);
        maps.put("type", type);

        maps.put("line", line);
        // kb_sd_permission, device and enter_type are optional; each is left out of the map rather
        // than sent empty.
        if (!TextUtils.isEmpty(kb_sd_permission)) {
            maps.put("kb_sd_permission", kb_sd_permission);
        }


        // enter_type is sent only when it is exactly "1"; any other value, such as "2", is sent as
        // if absent.
        if (!TextUtils.isEmpty(enter_type) && enter_type.equals("1")) {
            maps.put("enter_type", "1");
        }

        if (!TextUtils.isEmpty(device)) {
            maps.put("device", device);
        }

        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).getUserStatus(getAndroidUrl(), maps);

    }

    /**
     * 心跳, 带一次性 token
     */
    public Observable<BaseCloudResponse<com.torrera.yuanshenmap.zennorio.entity.EmptyEntity>>
    heartBeat(String iu, String device, String user_type, String token) {
        // The server action here is "logging", and the request adds a one-time token next to the
        // user token.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "logging");
        maps.put("v", "1557");
        maps.put("uid", iu);
        maps.put("user_token", token);
        if (!TextUtils.isEmpty(device)) {
            maps.put("device", device);
        }
        // The one-time token encodes the uid with the current Unix time in whole seconds; for
        // example 12345678 ms gives "12345". Two calls within the same second pass the same input.
        maps.put("token_once", SecretHelper.encode(iu, String.valueOf((System.currentTimeMillis() / 1000))));
        maps.put("type", user_type);


        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).heartBeat(getAndroidUrl(), maps);
    }


    /**
     * 获取用户剩余时间
     */
    public Observable<BaseCloudResponse<UserTimeEntity>>
    getUserTime(String iu, String device, String user_type, String token) {
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "getUserTime");
        maps.put("v", "1557");
        maps.put("uid", iu);
        maps.put("user_token", token);
        if (!TextUtils.isEmpty(device)) {
            maps.put("device", device);
        }
        maps.put("type", user_type);
        // only_time is always "1"; apart from that flag, the fields match heartBeat without its
        // one-time token.
        maps.put("only_time", "1");


        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).getUserTime(getAndroidUrl(), maps);
    }


    /**
     * 获取线路相关的数据
     */
    public Observable<BaseCloudResponse<RegionalResultEntity>>
    getRegionalData(CloudEntity cloudEntity) {
        // Reads everything from cloudEntity, so a null entity throws; app_id is sent as gid and
        // game_id as param.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "getCloudLineInfo");
        maps.put("v", "1557");

        maps.put("uid", cloudEntity.user_id);
        maps.put("user_token", cloudEntity.user_token);

        if (!TextUtils.isEmpty(cloudEntity.device)) {
            maps.put("device", cloudEntity.device);
        }

        maps.put("type", cloudEntity.type);
        maps.put("gid", cloudEntity.app_id);
        maps.put("param", cloudEntity.game_id);

        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).getRegionalData(getAndroidUrl(), maps);
    }

    /**
     * 获取额外的数据
     */
    public Observable<BaseCloudResponse<BaseCloudData<ZennoRioExtEntity>>>
    getCloudExtData(CloudEntity cloudEntity) {
        // Builds the same parameter set as getRegionalData and differs only in the action name and
        // the response type.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "getContainerInfo");
        maps.put("v", "1557");
        maps.put("uid", cloudEntity.user_id);
        maps.put("user_token", cloudEntity.user_token);

        if (!TextUtils.isEmpty(cloudEntity.device)) {
            maps.put("device", cloudEntity.device);
        }

        maps.put("type", cloudEntity.type);
        maps.put("gid", cloudEntity.app_id);
        maps.put("param", cloudEntity.game_id);


        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).getCloudExtData(getAndroidUrl(), maps);
    }


    /**
     * 设置云游戏倒计时时间
     */
    public Observable<BaseCloudResponse<BaseCloudData<HangActionEntity>>>
    setUserHang(CloudEntity cloudEntity, int hangMinis, String lineId) {
        // Unlike the other CloudEntity calls, this one sends no param field; line_id is added only
        // when lineId is non-empty.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "setUserHang");
        maps.put("v", "1557");
        maps.put("user_token", cloudEntity.user_token);

        if (!TextUtils.isEmpty(cloudEntity.device)) {
            maps.put("device", cloudEntity.device);
        }

        maps.put("gid", cloudEntity.app_id);

        if (!TextUtils.isEmpty(lineId)) {
            maps.put("line_id", lineId);//线路id
        }
        maps.put("hang_mins", String.valueOf(hangMinis));//排队分钟数
        maps.put("uid", cloudEntity.user_id);
        maps.put("type", cloudEntity.type);

        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).setUserHang(getAndroidUrl(), maps);
    }

    /**
     * 取消排队
     */
    public Observable<BaseCloudResponse<BaseCloudData<HangActionEntity>>>
    stopUserHang(CloudEntity cloudEntity) {
        // Sends the same identity fields as setUserHang, without line_id or hang_mins.
        Map<String, String> maps = new HashMap<>();

        maps.put("c", "RecordPlaytime");
        maps.put("a", "stopUserHang");
        maps.put("v", "1557");
        maps.put("user_token", cloudEntity.user_token);

        if (!TextUtils.isEmpty(cloudEntity.device)) {
            maps.put("device", cloudEntity.device);
        }

        maps.put("gid", cloudEntity.app_id);


        maps.put("uid", cloudEntity.user_id);
        maps.put("type", cloudEntity.type);

        maps = addDefaultParams(maps);
        return ((HelpAPI) mApi).stopUserHang(getAndroidUrl(), maps);
    }


    public Observable<BaseCloudResponse<BaseCloudData<List<OpenImage>>>>
    getZennorioBootConfig() {

        // A fixed path with no level, user or default parameters, so every caller gets the same
        // response for this URL.
        String cdnUrl = getCDNUrl() + "Recordplaytime-zennorioBootConfig-1557.htm";

        return ((HelpAPI) mApi).getZennorioBootConfig(cdnUrl);
    }





}
