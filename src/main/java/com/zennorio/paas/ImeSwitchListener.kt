/*
 * Forwards each Boolean response to onImeSwitched; ZennoRioManager.switchIME passes a new instance
 * to the engine's switchIme.
 */
package com.zennorio.paas

import com.zennorio.paas.listener.OnCGGameInfoListener

class ImeSwitchListener : OnCGGameInfoListener<Boolean> {
    override fun onResponse(o: Boolean) {
        this.onImeSwitched(o)
    }

    fun onImeSwitched(o: Boolean) {

    }

    override fun onError(errorCode: String, errorMsg: String) {
    }
}
