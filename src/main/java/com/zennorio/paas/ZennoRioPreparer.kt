/*
 * Declares the preparation steps a game can go through, each with an empty default body, so an
 * implementation overrides only the steps it supports.
 */
package com.zennorio.paas

import com.zennorio.paas.listener.OnCGGamePrepareListener
import com.zennorio.paas.model.ZennoRioConfig

interface ZennoRioPreparer {

    fun prepareGame(config: ZennoRioConfig, listener: OnCGGamePrepareListener) {}

    fun startPrepare(gameId: String, accountId: String?, accountToken: String?) {}

    fun stopPrepare(uid: String, gid: String, token: String = "") {}

    fun cancelPrepare() {}
}
