/*
 * Lets an RxJava Consumer run Kotlin Function0 values: accept casts its argument and invokes it,
 * discarding the result.
 */
package com.zennorio.paas;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;

public final class Function0Consumer<T> implements Consumer {
    public static final  Function0Consumer<?> INSTANCE = new Function0Consumer<Object>();

    public  void accept(Object t) {
        ((Function0<?>)t).invoke();
    }
}
