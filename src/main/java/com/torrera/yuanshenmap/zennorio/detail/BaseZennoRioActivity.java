package com.torrera.yuanshenmap.zennorio.detail;

import com.torrera.zennorio.ZennoRioActivity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The stream screen of the app: ZennoRioActivity plus the requests it runs while the game is open,
 * which are all dropped when the screen goes away.
 */
public abstract class BaseZennoRioActivity extends ZennoRioActivity {

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected void addSubscript(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
