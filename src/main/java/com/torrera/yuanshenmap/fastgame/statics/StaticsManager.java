/*
 * Sends a play-time report to the server each time the game manager signals a timed game session.
 * init stores the context and registers a listener on KWGameManager. Each callback collects the
 * user's token, type and level, builds the report through KWGameService and subscribes to it. init
 * must run first, because no other code here registers the listener.
 */
package com.torrera.yuanshenmap.fastgame.statics;

import android.content.Context;

import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.zennorio.service.EmptyEntity;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.process.ipc.Singleton;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class StaticsManager {
    private static final Singleton<StaticsManager> sService = new Singleton<StaticsManager>() {
        @Override
        protected StaticsManager create() {
            return new StaticsManager();
        }
    };
    /**
     * The constructor is private, so the only instance is the one the Singleton holder builds and
     * get returns.
     */
    private StaticsManager(){

    }
    public static StaticsManager get(){return sService.get();}
    private Context mContext;
    private String TAG="StaticsManager";

    /**
     * Collects the subscription of every report sent from onStatisticsTime.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void init(Context context){
        mContext=context;
        KWGameManager.getInstance().setOnGameStatisticsListener(new KWGameManager.OnGameStatisticsListener() {
            @Override
            public void onStatisticsTime(String pk_gameid, String pk_device, String pk_uid, String pk_times) {
                try {
                    String uid = pk_uid;
                    String device = pk_device;
                    String user_token = KWGameManager.getInstance().getGameUserServer().getUserToken();
                    String type = KWGameManager.getInstance().getGameUserServer().getUserType();
                    String level = KWGameManager.getInstance().getGameUserServer().getLevel();
                    // The order matters here: pk_gameid fills pkg_name, and pk_times fills the
                    // final time argument after device.
                    Observable<BaseCloudResponse<EmptyEntity>> api = ServiceFactory.getKwGameService()
                            .kGamePlayDurationStatistics(pk_gameid, uid, user_token, type, level, device, pk_times);

                    LogUtils.i(TAG,"即将记录时长 pkg:"+pk_gameid+" time:"+pk_times);

                    Subscription subscription = api.compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpCloudResultSubscriber<EmptyEntity>() {
                                @Override
                                public void onError(ApiException e) {
                                    // A failed report is only logged and is not retried.
                                    LogUtils.i("setOnGameStatisticsListener error " + e.getMessage());
                                }

                                @Override
                                public void onSuccess(EmptyEntity emptyEntity,
                                                      BaseCloudResponse<EmptyEntity> emptyEntityBaseCloudResponse) {

                                }
                            });

                    compositeSubscription.add(subscription);
                }catch (Exception ex){
                    // Any exception raised while reading user data or building the request,
                    // including a remote-call failure, is printed, and that report is dropped.
                    ex.printStackTrace();
                }
            }
        });
    }


}
