/*
 * Fetches the user's cloud play time from the server and passes it to a listener. get sends
 * user_id, device, type and user_token from the CloudEntity and applies
 * TransformUtils.defaultSchedulers. It adds the subscription to the caller's
 * CompositeSubscription, so unsubscribing that container cancels a pending request.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserTimeEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class UserCloudTimeHelper {

    private static volatile UserCloudTimeHelper instance;

    public static UserCloudTimeHelper getInstance() {
        if (instance == null) {
            synchronized (UserCloudTimeHelper.class) {
                if (instance == null) {
                    instance = new UserCloudTimeHelper();
                }
            }
        }
        return instance;
    }

    public interface UserTimeListener {
        void onTimeGet(UserTimeEntity.Time time);
    }

    /**
     * The subscription is never removed here; it stays in the caller's container until the caller
     * clears it.
     */
    public void get(CompositeSubscription compositeSubscription, CloudEntity cloudEntity, UserTimeListener listener) {
        Observable<BaseCloudResponse<UserTimeEntity>> observable = ServiceFactory.getZennoRioService().getUserTime(cloudEntity.user_id,cloudEntity.device, cloudEntity.type, cloudEntity.user_token);
        compositeSubscription.add(observable.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<UserTimeEntity>() {

            @Override
            public void onSuccess(UserTimeEntity userTimeEntity, BaseCloudResponse<UserTimeEntity> response) {
                listener.onTimeGet(userTimeEntity.getTime());
            }

            // Errors are dropped and the listener is called only on success, so a caller waiting
            // on onTimeGet gets nothing after a failure.
            @Override
            public void onError(ApiException e) {

            }
        }));
    }
}
