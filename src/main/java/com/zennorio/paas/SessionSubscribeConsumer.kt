package com.zennorio.paas

import com.jalsaro.SignalSocketProtocol
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Keeps the session heartbeat's subscription on the signalling connection, so destroy can end it. */
class SessionSubscribeConsumer(private val session: SignalSocketProtocol) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        session.sessionReplyDisposable = disposable
    }
}
