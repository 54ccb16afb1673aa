/*
 * Singleton that picks the server route used to start a cloud game. replaceRegionalInfo refreshes
 * VIP data, fetches the route list into currentRegionalResultInfo and decides whether the cached
 * per-app choice in RegionalMappingMgr still applies. chooseRegional must come after it, since
 * requestRegionList reads that field and then reuses the cached route, shows RegionalChooseDialog,
 * or only syncs a waiting time when no routes exist. These paths set a waiting time in
 * ZennoRioQueueDialog.WAITING_TIME before calling the listener, and the cached-route and dialog
 * paths also write the route id into cloudEntity.game_id. Network subscriptions stay in
 * compositeSubscription only while in flight.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueDialog;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.helper.CloudQueueInfoHelper;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudData;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 线路管理类
 */
public class RegionalHelper {
    private static final String TAG = "RegionalHelper";
    /**
     * volatile lets the double-checked lazy init in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RegionalHelper instance;
    /**
     * Last route list fetched by replaceRegionalInfo; null until that succeeds, then read by
     * requestRegionList, hasSelected, autoChangeToVipRegionalIfNeed and chooseLessTimeVipRegional.
     */
    private RegionalResultEntity currentRegionalResultInfo;
    /**
     * Holds each pending request; its callbacks remove their own subscription on success or error.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Handler handler = new Handler(Looper.getMainLooper());

    public static RegionalHelper getInstance() {
        if (instance == null) {
            synchronized (RegionalHelper.class) {
                if (instance == null) {
                    instance = new RegionalHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 进入选区
     *
     * @param activity
     */
    public void chooseRegional(AppCompatActivity activity, CloudEntity cloudEntity, ChooseRegionalListener listener) {
        requestRegionList(activity, cloudEntity, listener);
    }

    private String getCurrentRegional(String appid) {
        // Every caller reaches this only after hasSelected returned true, which requires a mapping
        // for the app_id.
        return RegionalMappingMgr.get().getMapping(appid).getId();
    }

    public RegionalResultEntity getCurrentRegionalResultInfo() {
        return currentRegionalResultInfo;
    }

    /**
     * 先同步会员信息，再请求线路列表并判断是否沿用上次的选线
     */
    public void replaceRegionalInfo(AppCompatActivity activity, CloudEntity cloudEntity, RegionalRequestListener listener) {
        // VIP info is fetched first so cloud_vip and vip_expire_time are current before the route
        // request and before hasSelected reads cloud_vip.
        UserInfoManager.getVipInfo(activity, cloudEntity, new UserInfoManager.UserVipInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                // Callbacks may arrive after the user left the screen; a finishing activity gets
                // no further work.
                if (activity.isFinishing()) {
                    return;
                }
                VipInfo vip = userInfoEntity.getVip();
                cloudEntity.vip_expire_time = vip.getExpire_time();
                cloudEntity.cloud_vip = vip.getCloudVip();
                Observable regionalData = ServiceFactory.getZennoRioService().getRegionalData(cloudEntity);
                // The one-element array lets the anonymous subscriber reach its own Subscription,
                // which is only assigned once subscribe returns.
                final Subscription[] regionalSubscription = new Subscription[1];
                regionalSubscription[0] = regionalData.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<RegionalResultEntity>() {
                    @Override
                    public void onSuccess(RegionalResultEntity regionalResultEntity, BaseCloudResponse<RegionalResultEntity> regionalResultEntityBaseCloudResponse) {
                        compositeSubscription.remove(regionalSubscription[0]);
                        if (activity.isFinishing()) {
                            return;
                        }
                        currentRegionalResultInfo = regionalResultEntity;
                        // Besides answering, hasSelected may clear the whole cache for a different
                        // user, rewrite the mapping to a VIP route, or set enter_type to "1".
                        boolean selected = RegionalHelper.this.hasSelected(currentRegionalResultInfo, cloudEntity);
                        LogUtils.i("记录了分线信息 " + selected + " zennoRioId " + cloudEntity.game_id);
                        // When a kept route comes with enter_type "1" and force_enter_type is not
                        // yet set, the flag is set, all cached routes are dropped and the listener
                        // is called without touching game_id, so the next chooseRegional finds no
                        // mapping and shows the dialog.
                        if (selected && !TextUtils.isEmpty(cloudEntity.enter_type) && cloudEntity.enter_type.equals("1")
                                && !cloudEntity.force_enter_type) {
                            cloudEntity.force_enter_type = true;
                            RegionalMappingMgr.get().clearAll();
                            listener.onSuccess(currentRegionalResultInfo);
                            return;
                        }
                        if (selected) {
                            // The cached route id becomes the game to start.
                            cloudEntity.game_id = getCurrentRegional(cloudEntity.app_id);
                            String type = RegionalMappingMgr.get().getMapping(cloudEntity.app_id).getType();
                            // For a normal route ("0") VipForce decides whether to mark the
                            // session as protecting and show the fast-queue toast; for a fast
                            // route ("1") the entity is flagged as VIP.
                            if (type.equals("0")) {
                                boolean check = VipForce.check(cloudEntity, userInfoEntity);
                                LogUtils.i("VipForce  " + check);
                                cloudEntity.is_protecting = check;
                                if (check) {
                                    LogUtils.i("异常快速通道");
                                    ToastUtils.show("检测到你在上次云玩中出现异常，已为你启用快速排队进入游戏。");
                                }
                            } else if (type.equals("1")) {
                                cloudEntity.is_vip = "1";
                            }
                        }
                        LogUtils.i("最终数据 " + new Gson().toJson(cloudEntity));
                        listener.onSuccess(currentRegionalResultInfo);
                    }

                    @Override
                    public void onError(ApiException e) {
                        compositeSubscription.remove(regionalSubscription[0]);
                        // Code -100 gets a fixed network message and any other error shows the
                        // server text; the toast comes before the finishing check, and the
                        // activity is then finished unless it already is.
                        if (e.getCode() == -100) {
                            ToastUtils.show("当前网络可能异常，请检查重试。code：1002");
                        } else {
                            ToastUtils.show(e.getMessage());
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.finish();
                    }
                });
                compositeSubscription.add(regionalSubscription[0]);
            }
        });
    }


    /**
     * 选线保存-再次进入 netBar 时，是否有选线信息
     */
    public boolean hasSelected(CloudEntity cloudEntity) {
        // Checks against the list kept by the last replaceRegionalInfo.
        return hasSelected(currentRegionalResultInfo, cloudEntity);
    }

    /**
     * Decides whether the cached route for cloudEntity.app_id is still offered and usable. It
     * returns false for a missing or empty list, for a different user (after clearing the whole
     * cache) or when no mapping is cached; otherwise it looks for a list entry with the same id
     * and type. A matched normal route counts, and is saved as its VIP counterpart when is_vip is
     * "1"; a matched fast route counts only for a new-user tunnel, cloud_vip "1", or a positive
     * pay_time, the last also setting enter_type to "1". No match returns false.
     */
    private boolean hasSelected(RegionalResultEntity regionalResultEntity, CloudEntity cloudEntity) {
        boolean hasSelectedRegional = false;

        if (regionalResultEntity == null) {
            hasSelectedRegional = false;
        } else if (regionalResultEntity.getList().size() == 0) {
            hasSelectedRegional = false;
        } else {
            boolean sameUser = UserInfoManager.isSameUser(cloudEntity);
            LogUtils.i("sameUser" + sameUser);
            if (!sameUser) {
                //用户不一致，清空记录的线路缓存。
                RegionalMappingMgr.get().clearAll();
                hasSelectedRegional = false;
            } else {
                RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
                if (mapping == null) {
                    LogUtils.i("缓存数据空");
                    hasSelectedRegional = false;
                    return hasSelectedRegional;
                }
                for (int i = 0; i < regionalResultEntity.getList().size(); i++) {
                    RegionalEntity entity = regionalResultEntity.getList().get(i);
                    // Both id and type must match, so a cached route whose type differs from the
                    // list entry counts as not selected.
                    if (entity.getId().equals(mapping.getId()) && entity.getType().equals(mapping.getType())) {
                        if (entity.getType().equals("1")) {// 快速通道
                            // 快速通道 判断是不是新用户
                            if (entity.isNew_user_tunnel()) {
                                LogUtils.i("是新用户");
                                hasSelectedRegional = true;
                            } else {
                                if (cloudEntity.cloud_vip.equals("1")) {
                                    LogUtils.i("hasSelected : cloudVip =1");
                                    hasSelectedRegional = true;
                                } else {
                                    if (UserInfoManager.getTime() == null) {
                                        hasSelectedRegional = false;
                                    } else {
                                        // pay_time is parsed as a long; for example "0" fails the
                                        // check while "120" passes and marks the fast entry type.
                                        if (Long.parseLong(UserInfoManager.getTime().getPay_time()) > 0) {
                                            hasSelectedRegional = true;
                                            cloudEntity.enter_type = "1";
                                            LogUtils.i("快速 通道 enter_type");
                                        } else {
                                            hasSelectedRegional = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            //服务端引导gameid 时需要尝试转换成会员线路
                            if (cloudEntity.is_vip != null && cloudEntity.is_vip.equals("1")) {
                                // The replacement is saved under the app_id while the method still
                                // returns true, and callers then read the saved mapping rather
                                // than this list entry.
                                RegionalEntity entity1 = tryToRepleaceNormalToVipRegional(regionalResultEntity.getList(), entity);
                                RegionalMappingMgr.get().save(cloudEntity.app_id, entity1);
                            }
                            hasSelectedRegional = true;
                        }
                        break;
                    }
                }

            }
        }
        return hasSelectedRegional;
    }


    /**
     * 如果有VIP 线路  替换掉普通线路
     *
     * @return
     */
    private RegionalEntity tryToRepleaceNormalToVipRegional(List<RegionalEntity> regionalResultEntity, RegionalEntity normalReginoalEntity) {
        for (int i = 0; i < regionalResultEntity.size(); i++) {
            RegionalEntity entity = regionalResultEntity.get(i);
            if (entity.isSameRegionalButDifferentVip(normalReginoalEntity)) {
                return entity;
            }
        }
        return normalReginoalEntity;
    }


    /**
     * 如果 当前 用户是会员，但是 选择普通 线路 则自动更换为会员线路，
     * <p>
     * 注意 点击 普通 线路选择 时不触发。
     *
     * @param regionalEntity
     * @return
     */
    public RegionalEntity autoChangeToVipRegionalIfNeed(RegionalEntity regionalEntity) {
        // Only a normal route ("0") for a cached VIP user is considered; the cached list is
        // searched for a counterpart, and if a different route comes back a toast tells the user
        // and it is returned. Any exception, such as the route list not yet being fetched, is
        // logged and the original route is returned.
        if ("0".equals(regionalEntity.getType()) //普通 线路
                && UserInfoManager.getCacheVip() != null
                && UserInfoManager.getCacheVip().isIs_vip()//会员
        ) {
            //try to find vip region
            try {
                List<RegionalEntity> list = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getList();
                RegionalEntity result = RegionalHelper.getInstance().tryToRepleaceNormalToVipRegional(list, regionalEntity);
                // isSameRegional being false means the search returned a different route, so a
                // swap happened.
                if (!result.isSameRegional(regionalEntity)) {
                    //已自动替换
                    ToastUtils.show("你是云玩会员，已自动切换至会员线路，并继承你的游戏账号信息。");
                    return result;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage() != null ? e.getMessage() : "尝试将普通线路转换为会员线路失败");
            }
        }
        return regionalEntity;
    }

    /**
     * 请求线路列表
     * 有选线信息 则 直接输出
     * 否则 显示 dialog
     */
    private void requestRegionList(AppCompatActivity activity, CloudEntity cloudEntity, ChooseRegionalListener listener) {
        // A missing or empty list means there is nothing to choose, so only the waiting time is
        // synced before starting.
        if (currentRegionalResultInfo.getList() == null || currentRegionalResultInfo.getList().size() == 0) {
            //线路都为空不需要选线
            syncWattingTime(activity, cloudEntity, listener);
            LogUtils.i("未配置选线信息-- 同步watting time");
            return;
        }
        if (!hasSelected(currentRegionalResultInfo, cloudEntity)) {
            //清空 AppId  对应的 线路信息
            RegionalMappingMgr.get().clear(cloudEntity.app_id);
            LogUtils.i("未有选线信息");
            RegionalChooseDialog dialog =
                    new RegionalChooseDialog(activity, cloudEntity, currentRegionalResultInfo,
                            new RegionalChooseDialog.DialogRegionalListener() {
                                @Override
                                public void onChoose(RegionalEntity regionalEntity, RegionalChooseDialog dialog) {
                                    LogUtils.i("--- " + regionalEntity.getName());
                                    // Copies cached VIP and pay data into cloudEntity so
                                    // RegionalCheck sees current values.
                                    VipInfo cacheVip = UserInfoManager.getCacheVip();
                                    if (cacheVip != null) {
                                        cloudEntity.vip_expire_time = cacheVip.getExpire_time();
                                        cloudEntity.cloud_vip = cacheVip.getCloudVip();
                                    }
                                    if (UserInfoManager.getTime() != null) {
                                        cloudEntity.pay_time = UserInfoManager.getTime().getPay_time();
                                    }
                                    RegionalCheck.CheckResult checkResult = RegionalCheck.check(regionalEntity, cloudEntity);

                                    // UN_VIP opens the VIP purchase page and hides the dialog
                                    // without saving; any result other than UN_VIP and PASS leaves
                                    // the choice unsaved.
                                    if (checkResult == RegionalCheck.CheckResult.UN_VIP) {
                                        // 引导购买
                                        AppUtils.openBuyCloudVip(activity);
                                        dialog.hideDialog();
                                    } else if (checkResult == RegionalCheck.CheckResult.PASS) {// 检测通过

                                        // A VIP user picking a normal route may be swapped to its
                                        // VIP counterpart before saving, the list check covering a
                                        // missing route list; everyone else has the picked route
                                        // saved as is.
                                        if (UserInfoManager.getCacheVip() != null //缓存vip信息
                                                && UserInfoManager.getCacheVip().isIs_vip()) {//是会员

                                            //缓存有效
                                            if (currentRegionalResultInfo != null && currentRegionalResultInfo.getList() != null) {
                                                regionalEntity = autoChangeToVipRegionalIfNeed(regionalEntity);
                                                RegionalMappingMgr.get().save(cloudEntity.app_id, regionalEntity);
                                            } else {
                                                //保存选线信息
                                                RegionalMappingMgr.get().save(cloudEntity.app_id, regionalEntity);
                                            }

                                        } else {
                                            RegionalMappingMgr.get().save(cloudEntity.app_id, regionalEntity);
                                        }

                                        LogUtils.i("保存选区");

                                        // game_id and the shared waiting time come from the route
                                        // actually saved, which may be the swapped one.
                                        cloudEntity.game_id = regionalEntity.getId();
                                        ZennoRioQueueDialog.WAITING_TIME = regionalEntity.getWaiting_time();

                                        dialog.dismiss();
                                        listener.onRegionalReplaceSuccess(regionalEntity);
                                    }
                                }

                                @Override
                                public int hasLastQueueNum() {
                                    return -1;
                                }
                            });
            dialog.show();
        } else {
            //已有线路数据 直接输出cloudentity
            LogUtils.i("有上次记录的选线信息 :" + getCurrentRegional(cloudEntity.app_id));
            // The waiting time is looked up in the fresh list by the cached id, falling back to 3
            // when absent.
            float regionalWatingTime = getRegionalWatingTime(currentRegionalResultInfo, cloudEntity.app_id);
            cloudEntity.game_id = getCurrentRegional(cloudEntity.app_id);
            ZennoRioQueueDialog.WAITING_TIME = regionalWatingTime;
            //调用启动游戏
            listener.onRegionalReplaceSuccess(RegionalMappingMgr.get().getMapping(cloudEntity.app_id));
        }
    }

    private void syncWattingTime(AppCompatActivity activity, CloudEntity cloudEntity, ChooseRegionalListener listener) {
        // Requests help data for the current game_id and level, from which only the waiting time
        // is used.
        Observable helper = ServiceFactory.getZennoRioService().getHelper(cloudEntity.game_id, cloudEntity.level, "");
        final Subscription[] helperSubscription = new Subscription[1];
        helperSubscription[0] = helper.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<BaseCloudData<CloudHelpEntity>>() {
            @Override
            public void onSuccess(BaseCloudData<CloudHelpEntity> cloudHelpEntityBaseCloudData, BaseCloudResponse<BaseCloudData<CloudHelpEntity>> tBaseCloudResponse) {
                compositeSubscription.remove(helperSubscription[0]);
                if (activity.isFinishing()) {
                    return;
                }
                // A cloud_waiting_time_auto of 0 takes the server value; any other value is used
                // as is.
                if (cloudEntity.cloud_waiting_time_auto == 0f) {
                    //自动request 从这里取同步watting time
                    ZennoRioQueueDialog.WAITING_TIME = cloudHelpEntityBaseCloudData.getData().getWaiting_time();
                } else {
                    ZennoRioQueueDialog.WAITING_TIME = cloudEntity.cloud_waiting_time_auto;
                }
                //启动游戏了
                listener.onRegionalReplaceSuccess(null);
            }

            @Override
            public void onError(ApiException e) {
                compositeSubscription.remove(helperSubscription[0]);
                // Unlike replaceRegionalInfo, an error here shows a long toast and finishes the
                // activity without a finishing check.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                activity.finish();
            }
        });
        compositeSubscription.add(helperSubscription[0]);
    }

    private float getRegionalWatingTime(RegionalResultEntity regionalResultEntity, String appid) {
        // Matches by id only, unlike hasSelected which also compares type; for example a cached id
        // with no list entry yields 3f.
        for (int i = 0; i < regionalResultEntity.getList().size(); i++) {
            RegionalEntity entity = regionalResultEntity.getList().get(i);
            if (entity.getId().equals(getCurrentRegional(appid))) {
                //当前线路id
                return entity.getWaiting_time();
            }
        }
        //默认值 配置线路数据中没有配置
        return 3f;
    }

    /**
     * Collects every type "1" route, asks CloudQueueInfoHelper for queue info, then sorts the
     * locally built vipList by getQueueMinuteForAdd ascending and hands its first entry to the
     * listener; a null or empty callback list shows a failure toast instead.
     */
    public void chooseLessTimeVipRegional(ChooseLessRegionalListener listener) {
        List<RegionalEntity> list = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getList();
        List<RegionalEntity> vipList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RegionalEntity entity = list.get(i);
            if (entity.getType().equals("1")) {
                //会员线路
                vipList.add(entity);
            }
        }

        //vip 线路  取watting 最少的
        CloudQueueInfoHelper.getInstance().requestQueueInfo(vipList, new CloudQueueInfoHelper.QueueCallBack() {
            @Override
            public void onSuccess(List<RegionalEntity> list) {
                if (list == null || list.size() == 0) {
                    ToastUtils.show("获取线路失败");
                    return;
                }
                LogUtils.i("排序前 :" + new Gson().toJson(vipList));
                Collections.sort(vipList, new Comparator<RegionalEntity>() {
                    @Override
                    public int compare(RegionalEntity o1, RegionalEntity o2) {
                        // Integer.compare orders without subtraction, so minutes of 9, 2 and 5
                        // sort to 2, 5, 9 and the 2-minute route is picked.
                        return Integer.compare(o1.getQueueMinuteForAdd(), o2.getQueueMinuteForAdd());
                    }
                });
                LogUtils.i("排序后list :" + new Gson().toJson(vipList));
                RegionalEntity minEntity = vipList.get(0);
                listener.onChoose(minEntity);
            }
        });

    }

    public interface ChooseLessRegionalListener {
        void onChoose(RegionalEntity regionalEntity);
    }

    public interface RegionalRequestListener {
        void onSuccess(RegionalResultEntity entity);
    }

    /**
     * Receives null when no routes are configured and the waiting time came from syncWattingTime.
     */
    public interface ChooseRegionalListener {
        void onRegionalReplaceSuccess(RegionalEntity regionalEntity);
    }
}
