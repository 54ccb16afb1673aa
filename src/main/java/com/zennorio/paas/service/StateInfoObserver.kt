/*
 * Copies a CGGameStatusInfo response into a ZennoRioStateInfo for the listener, renaming fields
 * along the way: gid becomes gameId, ulevel becomes level and level becomes containerLevel. Errors
 * are forwarded.
 */
package com.zennorio.paas.service

import com.zennorio.paas.listener.OnCGGameInfoListener
import com.zennorio.paas.model.ZennoRioStateInfo
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.service.entiny.CGGameStatusInfo

internal class StateInfoObserver(
    private val listener: OnCGGameInfoListener<ZennoRioStateInfo>
) : ResponseObserver<CGGameStatusInfo>() {

    override fun onSuccess(response: CGGameStatusInfo) {
        listener.onResponse(ZennoRioStateInfo().apply {
            // A null status becomes 1, the same state queryGameState reports for an empty
            // accountId; null strings become empty and null numbers become 0.
            state = response.status ?: 1
            gameId = response.gid ?: ""
            level = response.ulevel ?: 0
            containerLevel = response.level ?: 0
            hostId = response.multiplay_owner ?: ""
            controlUser = response.multiplay_controller ?: ""
            handRemain = response.hang_ttl ?: 0
        })
    }

    override fun onError(errorCode: String, errorMsg: String) {
        listener.onError(errorCode, errorMsg)
    }
}
