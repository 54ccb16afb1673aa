/*
 * Renders stream frames through the superclass and reports stream start-up to other registered
 * services. On the first frame it notifies the PlayerService listener and calls stopStream on the
 * StreamController. Until a send succeeds, later frames try to send a "frameReceived" event
 * through the HeartbeatListener. onLayout sets the renderer's aspect ratio from the view bounds,
 * or 0 when forceFill is true.
 */
package com.zennorio.paas

import android.content.Context
import com.jalsaro.core.SurfaceViewRenderer
import com.jalsaro.core.ThreadUtils
import com.jalsaro.core.VideoFrame
import com.jalsaro.listener.OnGamePlayerListener
import com.jalsaro.net.websocket.OnSendWsMessageListener
import java.util.HashMap

class FrameRenderer(context: Context, @JvmField val forceFill: Boolean) : SurfaceViewRenderer(context) {
  /**
   * True while a frameReceived send is in flight, so later frames don't start a second one. It is
   * cleared on success or error, which lets a failed send retry on a later frame.
   */
  @Volatile
  @JvmField
  var frameReceivedPending: Boolean = false
  @JvmField
  var frameReceivedUploaded: Boolean = false
  @Volatile
  private var firstFrameHandled: Boolean = false

  override fun onFrame(videoFrame: VideoFrame?) {
    // Runs for every frame; the first-frame listeners below are notified only once.
    super.onFrame(videoFrame)
    val registry = ServiceRegistry
    if (!firstFrameHandled) {
      firstFrameHandled = true
      val gamePlayerListener: OnGamePlayerListener? = registry.getInstance(PlayerService::class.java)
      gamePlayerListener?.onFirstFrameReceived()
      val streamController = registry.getInstance(StreamController::class.java)
      streamController?.stopStream()
    }
    if (!frameReceivedPending && !frameReceivedUploaded) {
      frameReceivedPending = true
      val heartbeatListener = registry.getInstance(HeartbeatListener::class.java)
      // With no HeartbeatListener registered, the pending flag stays true, so later frames don't
      // try again.
      if (heartbeatListener != null) {
        val message = HashMap<Any, Any>()
        message["event"] = "frameReceived"
        heartbeatListener.sendMessage(ZennoRioHelpers.instance.toJsonString(message), object : OnSendWsMessageListener {
          override fun onSuccess() {
            frameReceivedUploaded = true
            frameReceivedPending = false
          }

          override fun onError(message: String?) {
            frameReceivedPending = false
          }
        })
      }
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    ThreadUtils.checkIsOnMainThread()
    // For example, a 1920 by 1080 layout gives an aspect ratio of about 1.78.
    eglRenderer.setLayoutAspectRatio(if (forceFill) 0.0f else (right - left) * 1.0f / (bottom - top))
    updateSurfaceSize()
    logD("onLayout(). changed: $changed /$left $top $right $bottom")
  }
}
