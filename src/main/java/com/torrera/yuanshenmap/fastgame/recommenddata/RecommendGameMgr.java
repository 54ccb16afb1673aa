/*
 * Fetches the exit-recommendation data for the current user's level and caches it in one shared
 * instance. load reads the level from the game user server, requests the data through
 * KWGameService, and the subscriber stores the result that getRecommendDataEntity returns. Each
 * pending request's subscriber sits in a composite and removes itself when the request ends,
 * whether it succeeds or fails.
 */
package com.torrera.yuanshenmap.fastgame.recommenddata;

import android.os.RemoteException;

import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.entity.RecommendDataEntity;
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

public class RecommendGameMgr{
    private static final Singleton<RecommendGameMgr> sService = new Singleton<RecommendGameMgr>() {
        @Override
        protected RecommendGameMgr create() {
            // The Singleton holder calls create to build the instance that get hands out.
            return new RecommendGameMgr();
        }
    };

    public static RecommendGameMgr get(){return sService.get();}

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * This is null until the first successful load. A failed load leaves the previous value in
     * place, so callers may see stale or null data.
     */
    private RecommendDataEntity recommendDataEntity;

    public RecommendDataEntity getRecommendDataEntity(){return recommendDataEntity;}
    public void load(){
        LogUtils.i("loadRecommendData");

        try {
            // getLevel goes through the user server and may throw RemoteException, which is caught
            // below.
            String level = KWGameManager.getInstance().getGameUserServer().getLevel();

            Observable<BaseCloudResponse<RecommendDataEntity>> observable = ServiceFactory.getKwGameService().getExitRecommendData(level);

            HttpCloudResultSubscriber<RecommendDataEntity> subscriber = new HttpCloudResultSubscriber<RecommendDataEntity>() {
                        @Override
                        public void onSuccess(RecommendDataEntity kwGameCheckEntity, BaseCloudResponse<RecommendDataEntity> kwGameCheckEntityBaseCloudResponse) {
                                // Each success replaces any earlier result as a whole. Nothing is
                                // merged.
                                recommendDataEntity = kwGameCheckEntity;
                                compositeSubscription.remove(this);
                        }

                        @Override
                        public void onError(ApiException e) {
                            compositeSubscription.remove(this);
                        }
                    };
            // Each call adds its subscription to the shared composite until the request finishes.
            compositeSubscription.add(subscriber);
            Subscription subscribe = observable.compose(TransformUtils.defaultSchedulers())
                    .subscribe(subscriber);
        } catch (RemoteException e) {
            // The failure is rethrown unchecked, so it reaches the caller of load instead of being
            // ignored.
            throw new RuntimeException(e);
        }
    }
}
