/*
 * Loads user and VIP data from the server and keeps the latest VIP info, cloud time and pay-time
 * card tip in static fields for later reads. refreshUser and getVipInfo issue the same
 * getUserVipInfo request, and both refill those caches. getUserInfo fetches general profile data
 * and records the uid in SPUtil. Each request joins the shared static container while pending and
 * removes itself when answered. isSameUser compares against a separately stored last user and
 * resets the stored exit time on a switch.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserInfoEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserTimeInfo;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LogUtils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UserInfoManager {

    /**
     * One static container shared by every request here; each request takes itself out once answered.
     */
    private static CompositeSubscription compositeSubscription = new CompositeSubscription();


    /**
     * These stay null until a VIP request succeeds; the getters below return whatever the last
     * successful call stored.
     */
    private static VipInfo vipInfo = null;
    private static UserTimeInfo userTimeInfo = null;
    private static String paytimeCardTip = null;

    public static VipInfo getCacheVip() {
        return vipInfo;
    }

    public static String getPaytimeCardTip() {
        return paytimeCardTip;
    }

    public static UserTimeInfo getTime() {
        return userTimeInfo;
    }

    public static void refreshUser(CloudEntity cloudEntity, UserListener userListener) {
        Observable<BaseCloudResponse<UserInfoEntity>> userVipInfo = ServiceFactory.getZennoRioService().getUserVipInfo(cloudEntity.user_id, cloudEntity.user_token, cloudEntity.type, cloudEntity.device);
        // The subscriber is built inside the expression that produces the Subscription, so it
        // cannot name a local holding it. The array is filled afterwards and read when the
        // callback runs.
        final Subscription[] refreshSubscription = new Subscription[1];
        refreshSubscription[0] = userVipInfo.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity UserInfoEntity, BaseCloudResponse<UserInfoEntity> queueBannerEntityBaseCloudResponse) {
                compositeSubscription.remove(refreshSubscription[0]);
                vipInfo = UserInfoEntity.getVip();
                userTimeInfo = UserInfoEntity.getCloudtime();
                paytimeCardTip = UserInfoEntity.getPaytimeCardTip();
                userListener.onRefresh();
            }

            @Override
            public void onError(ApiException e) {
                compositeSubscription.remove(refreshSubscription[0]);
                // Code -100 gets a fixed network-problem toast; any other error shows the server
                // message. onRefresh is not called on failure.
                if (e.getCode() == -100) {
                    ToastUtils.show("当前网络可能异常，请检查重试。code：1001");
                } else {
                    ToastUtils.show(e.getMessage());
                }
            }
        });
        compositeSubscription.add(refreshSubscription[0]);
    }

    public static String getLastUid() {
        // Returns "" when no uid has been saved yet.
        return SPUtil.getString(LAST_UID, "");
    }

    public static void getUserInfo(CloudEntity cloudEntity, UserInfoCallBack userInfoCallBack) {
        // Saved before the request is sent, so getLastUid reports this uid even if the request
        // fails.
        SPUtil.setString(LAST_UID, cloudEntity.user_id);
        Observable<BaseCloudResponse<UserInfoEntity>> userInfo = ServiceFactory.getZennoRioService().getUserInfo(cloudEntity.user_id, cloudEntity.user_token, cloudEntity.type);

        final Subscription[] userInfoSubscription = new Subscription[1];
        userInfoSubscription[0] = userInfo.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity, BaseCloudResponse<UserInfoEntity> response) {
                compositeSubscription.remove(userInfoSubscription[0]);
                LogUtils.i("queueBannerEntity " + userInfoEntity.getSide_banner());
                if (userInfoCallBack != null) {
                    userInfoCallBack.onSuccess(userInfoEntity);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Failures are silent here: no toast and no callback.
                compositeSubscription.remove(userInfoSubscription[0]);
            }
        });
        compositeSubscription.add(userInfoSubscription[0]);
    }

    public static void getVipInfo(AppCompatActivity context, CloudEntity cloudEntity, UserVipInfoCallBack callBack) {
        Observable<BaseCloudResponse<UserInfoEntity>> userVipInfo = ServiceFactory.getZennoRioService().getUserVipInfo(cloudEntity.user_id, cloudEntity.user_token, cloudEntity.type, cloudEntity.device);
        final Subscription[] vipSubscription = new Subscription[1];
        vipSubscription[0] = userVipInfo.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity UserInfoEntity, BaseCloudResponse<UserInfoEntity> queueBannerEntityBaseCloudResponse) {
                compositeSubscription.remove(vipSubscription[0]);
                // If the activity is finishing, the result is dropped entirely: the caches are
                // left unchanged and the callback is skipped.
                if (context.isFinishing()) {
                    return;
                }
                vipInfo = UserInfoEntity.getVip();
                userTimeInfo = UserInfoEntity.getCloudtime();
                paytimeCardTip = UserInfoEntity.getPaytimeCardTip();
                // Writes pay_time back into the caller's CloudEntity, so later code holding that
                // object sees the fetched value.
                cloudEntity.pay_time = userTimeInfo.getPay_time();
                callBack.onSuccess(UserInfoEntity);
            }

            @Override
            public void onError(ApiException e) {
                compositeSubscription.remove(vipSubscription[0]);
                if (e.getCode() == -100) {
                    ToastUtils.show("当前网络可能异常，请检查重试。code：1001");
                } else {
                    ToastUtils.show(e.getMessage());
                }
                // After the toast, the activity is closed unless it is already finishing.
                if (context.isFinishing()) {
                    return;
                }
                context.finish();
            }
        });
        compositeSubscription.add(vipSubscription[0]);
    }

    /**
     * Keeps LAST_USER as the single remembered user. Example: stored "A" and entity "B" gives
     * exit_time 0, the stored value becomes "B" and the call returns false; the next call with "B"
     * returns true. An empty store records the id and counts as the same user.
     */
    public static boolean isSameUser(CloudEntity cloudEntity) {
        String lastUser = SPUtil.getString(LAST_USER, "");
        if (TextUtils.isEmpty(lastUser)) {
            SPUtil.setString(LAST_USER, cloudEntity.user_id);
            return true;
        } else if (lastUser.equals(cloudEntity.user_id)) {
            return true;
        }
        // 不是相同用户，这个值直接归零
        SPUtil.setLong("exit_time", 0);
        SPUtil.setString(LAST_USER, cloudEntity.user_id);
        return false;
    }

    /**
     * These are two separate keys: LAST_UID is rewritten by every getUserInfo call and LAST_USER
     * only by isSameUser, so they can differ.
     */
    private static final String LAST_USER = "cache_last_user";
    private static final String LAST_UID = "last_uid";


    /**
     * Called only after refreshUser succeeds.
     */
    public interface UserListener {
        void onRefresh();
    }

    public interface UserInfoCallBack {
        void onSuccess(UserInfoEntity userInfoEntity);
    }

    public interface UserVipInfoCallBack {
        void onSuccess(UserInfoEntity userInfoEntity);
    }

}
