/*
 * Lazily builds one shared bus on first getDefault call; the volatile field lets other threads see
 * the finished instance. post feeds the subject, and toObserverable filters it by class with
 * ofType, so subclasses of the asked type are delivered too.
 */
package com.torrera.lib.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: post hands an object to every current subscriber of its type.
 */
public class RxBus2 {

    private static volatile RxBus2 defaultInstance;
    /**
     * Serialized so posts from several threads reach subscribers one at a time; a subscriber sees
     * only events posted after it subscribes.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus2 getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus2.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus2();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
