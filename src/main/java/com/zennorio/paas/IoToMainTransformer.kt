/*
 * Makes an Observable subscribe on the io pool and emit to subscribers on the Android main thread;
 * it is used through ioMainTransformer with compose.
 */
package com.zennorio.paas

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 将子线程的流转移到主线程
 */
internal object IoToMainTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
