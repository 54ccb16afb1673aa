/*
 * Gives one transformer, applied with compose, that subscribes a request on the io scheduler and
 * delivers its results on the Android main thread.
 */
package com.torrera.yuanshenmap.retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransformUtils {

    /**
     * 请求在io线程执行, 结果回到主线程
     */
    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
