/*
 * Keeps both the subscription and the delivery of items on the io pool, so downstream work stays
 * off the main thread.
 */
package com.zennorio.paas

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers

internal object SchedulerTransformer : ObservableTransformer<Any, Any> {
    override fun apply(observable: Observable<Any>): ObservableSource<Any> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }
}
