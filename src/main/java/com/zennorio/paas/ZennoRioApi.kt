/*
 * Declares the remote game-service calls: queue, reservation, state, container, live URL and
 * controller binding. Every call returns nothing and reports its result through an
 * OnCGGameInfoListener typed with the model it produces.
 */
package com.zennorio.paas

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioContainerInfo
import com.zennorio.paas.model.ZennoRioLiveUrl
import com.zennorio.paas.model.ZennoRioQueueInfo
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.net.base.BaseData

interface ZennoRioApi {

    fun joinQueue(userLevel: Int, gameId: String, listener: OnCGGameInfoListener<ZennoRioQueueInfo>)

    fun leaveQueue(uid: String, listener: OnCGGameInfoListener<String>)

    fun reserveGame(uid: String, gid: String, duration: Int, listener: OnCGGameInfoListener<String>)

    fun queryGameState(accountId: String, accountToken: String, listener: OnCGGameInfoListener<ZennoRioStateInfo>)

    fun queryContainerInfo(gid: String, listener: OnCGGameInfoListener<ZennoRioContainerInfo>)

    fun queryLiveUrl(uid: String, hostId: String, listener: OnCGGameInfoListener<ZennoRioLiveUrl>)

    fun cancelReservation(uid: String, listener: OnCGGameInfoListener<String>)

    /**
     * Unlike the other calls, binding a controller hands back the raw BaseData response rather
     * than a model or a string.
     */
    fun bindController(hostUid: String, controllerId: String, listener: OnCGGameInfoListener<BaseData>)

    fun releaseContainer(gid: String, listener: OnCGGameInfoListener<ZennoRioContainerInfo>)

    fun unreserveGame(uid: String, gid: String, listener: OnCGGameInfoListener<String>)

}
