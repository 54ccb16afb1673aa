/*
 * Sends a heartbeat request to the server every 60 seconds while a cloud session is open.
 * onInitView stores the credentials and container and posts the runnable at once. Each run sends
 * one heartbeat using the current fields and reposts itself after TIME * 1000 = 60000 ms on the
 * main looper. onDestroy and onGameLogoShow both stop the loop by removing the pending runnable;
 * only onInitView starts it again.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import android.os.Handler;
import android.os.Looper;

import com.torrera.yuanshenmap.zennorio.entity.EmptyEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.ixvozo.kwgame.LogUtils;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ZennoRioHeartBeatHelper {

    /**
     * Supplied by onInitView. connectHeartBeat adds every request to it and none are removed here,
     * so each heartbeat stays in the caller's container until it is cleared.
     */
    private CompositeSubscription compositeSubscription;

    private static final int TIME = 60;

    private static volatile ZennoRioHeartBeatHelper zennoRioHeartBeatHelper;


    private String uid;
    private String token;
    private String userType,device;


    public static ZennoRioHeartBeatHelper getInstance() {
        if (zennoRioHeartBeatHelper == null) {
            synchronized (ZennoRioHeartBeatHelper.class) {
                if (zennoRioHeartBeatHelper == null) {
                    zennoRioHeartBeatHelper = new ZennoRioHeartBeatHelper();
                }
            }
        }
        return zennoRioHeartBeatHelper;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public void onInitView(CompositeSubscription compositeSubscription, String uid,String device, String userType, String token) {
        this.uid = uid;
        this.token = token;
        this.device = device;
        this.userType = userType;
        this.compositeSubscription = compositeSubscription;
        // Posted without first removing a pending run; stopping relies on onDestroy or
        // onGameLogoShow.
        handler.post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The fields are read at run time, so credentials from a later onInitView apply from
            // the next beat.
            connectHeartBeat(uid,device, userType, token);
            handler.postDelayed(runnable, TIME * 1000);
        }
    };

    private void connectHeartBeat(String uid,String device, String cloudType, String token) {
        Observable<BaseCloudResponse<EmptyEntity>> observable = ServiceFactory.getZennoRioService().heartBeat(uid, device,cloudType, token);
        compositeSubscription.add(observable.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity result, BaseCloudResponse<EmptyEntity> response) {
                LogUtils.i( "connectHeartBeat");
            }

            @Override
            public void onError(ApiException e) {

            }
        }));
    }

    /**
     * Only cancels future beats; a request already sent still completes.
     */
    public void onDestroy() {
        handler.removeCallbacks(runnable);
    }

    public void onGameLogoShow() {
        // 游戏logo展示的时候，就不在请求心跳
        handler.removeCallbacks(runnable);
    }
}
