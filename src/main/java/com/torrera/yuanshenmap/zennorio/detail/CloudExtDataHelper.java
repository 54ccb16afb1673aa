/*
 * Fetches cloud-game extension data for a CloudEntity and hands the unwrapped payload, or the
 * failure, to a listener. Every in-flight request's Subscription sits in one static
 * CompositeSubscription shared by all calls. Each request removes itself from that container when
 * it completes.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import com.google.gson.Gson;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioExtEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudData;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.ixvozo.kwgame.LogUtils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CloudExtDataHelper {


    /**
     * Static, so every call to getCloudExtData adds to the same container, whichever screen makes
     * the call.
     */
    protected static CompositeSubscription compositeSubscription = new CompositeSubscription();


    /**
     * onSuccess receives result.getData(), the inner payload, not the response wrapper. onError
     * receives the ApiException from the subscriber.
     */
    public interface CloudExtDataListener{
        void onSuccess(ZennoRioExtEntity zennoRioExtEntity);

        void onError(ApiException e);
    }

    /**
     * 获取云游戏扩展数据
     */
    public static void getCloudExtData(CloudEntity cloudEntity, final CloudExtDataListener cloudExtDataListener) {

        Observable<BaseCloudResponse<BaseCloudData<ZennoRioExtEntity>>> cloudExtData = ServiceFactory.getZennoRioService().getCloudExtData(cloudEntity);

        // HttpCloudResultSubscriber splits the response into onSuccess with the unwrapped data, or
        // onError. Either one takes the finished request out of the shared container.
        final Subscription[] extDataSubscription = new Subscription[1];
        extDataSubscription[0] = cloudExtData.compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpCloudResultSubscriber<BaseCloudData<ZennoRioExtEntity>>() {
                    @Override
                    public void onSuccess(BaseCloudData<ZennoRioExtEntity> result, BaseCloudResponse<BaseCloudData<ZennoRioExtEntity>> tBaseCloudResponse) {
                        compositeSubscription.remove(extDataSubscription[0]);
                        // The payload is serialized with Gson for the log before the listener sees
                        // it.
                        LogUtils.i("请求成功: "+new Gson().toJson(result.getData()));
                        cloudExtDataListener.onSuccess(result.getData());
                    }

                    @Override
                    public void onError(ApiException e) {
                        //错误
                        compositeSubscription.remove(extDataSubscription[0]);
                        cloudExtDataListener.onError(e);
                    }
                });
        // The request is added to the shared container only after subscribe has returned the
        // Subscription.
        compositeSubscription.add(extDataSubscription[0]);

    }
}
