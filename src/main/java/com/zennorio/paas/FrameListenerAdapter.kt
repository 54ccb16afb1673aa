/*
 * Forwards each rendered frame bitmap to the GamePlayer's listener, and skips the frame when that
 * listener is null.
 */
package com.zennorio.paas

import android.graphics.Bitmap
import com.jalsaro.core.EglRenderer

class FrameListenerAdapter(val outer: com.jalsaro.GamePlayer) : EglRenderer.FrameListener {
    override fun onFrame(bitmap: Bitmap?) {
        outer.listener?.onFrameReceive(bitmap!!)
    }
}
