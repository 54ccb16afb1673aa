/*
 * Wraps a caller's prepare listener so that, once preparation reports a region, the active engine
 * is asked to prepare the game with the same config and the original listener. Errors and progress
 * updates pass straight through to the wrapped listener.
 */
package com.zennorio.paas

import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.model.ZennoRioConfig
import com.zennorio.paas.model.ZennoRioPrepareInfo

class PrepareListenerWrapper(config: ZennoRioConfig, listener: OnCGGamePrepareListener) : OnCGGamePrepareListener {
    private val listener: OnCGGamePrepareListener = listener

    private val config: ZennoRioConfig = config


    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }

    /**
     * When getENGINE finds no enabled engine, the caller receives the engine-not-exists error
     * instead of a prepare result.
     */
    override fun onPrepared(regionCode: String, regionName: String) {
        val engine = ZennoRioManager.getENGINE()
        if (engine != null) {
            engine.prepareGame(config, true, listener)
        } else {
            onError(
                ErrorCodes.getEngineNotExists().first,
                ErrorCodes.getEngineNotExists().second
            )
        }
    }

    override fun onPreparing(cgaGamePrepareInfo: ZennoRioPrepareInfo) {
        listener.onPreparing(cgaGamePrepareInfo)
    }


}
