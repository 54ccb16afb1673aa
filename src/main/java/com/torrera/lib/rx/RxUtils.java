package com.torrera.lib.rx;

import rx.subscriptions.CompositeSubscription;

public class RxUtils {

    /**
     * Keeps a live container; a missing or unsubscribed one is replaced by a new one.
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }
}
