/*
 * Runs each received callback on the thread that delivers it.
 */
package com.zennorio.paas

import io.reactivex.functions.Consumer

internal object CallbackConsumer: Consumer<()->Unit> {
    override fun accept(t: () -> Unit) {
        t.invoke()
    }

}
