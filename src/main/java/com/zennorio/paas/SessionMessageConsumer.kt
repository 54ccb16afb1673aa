/*
 * Sends a "session" event over the session's websocket each time it accepts a value. It reads the
 * display's physical size, through Display.Mode on Android M and later and through reflective
 * getRealMetrics before that. It puts that size in a JSON map with the session id, server region,
 * SDK version and game id. That JSON becomes the data of a type-0 X4CGMessageWrap, which is
 * serialized again and sent through the session's WebSocketManager with a GameStateSendListener
 * built on this consumer. With no manager, nothing is sent.
 */
package com.zennorio.paas

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.jalsaro.SignalSocketProtocol
import com.jalsaro.X4CGPaasManager
import com.jalsaro.data.message.X4CGMessageWrap
import com.jalsaro.net.websocket.WebSocketManager
import io.reactivex.functions.Consumer

class SessionMessageConsumer<T>(@JvmField val session: SignalSocketProtocol) : Consumer<T> {
  override fun accept(tick: T) {
      // A non-null value that is not a Long throws ClassCastException before anything is sent.
      tick as Long?
      val point = Point()
      // Without application, or if the lookup throws, width and height go out as "0".
      if (DisplayHelper.application != null) {
          val manager = DisplayHelper.application!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
          val display = manager.defaultDisplay
          val metrics = DisplayMetrics()
          try {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  point.x = display.mode.physicalWidth
                  point.y = display.mode.physicalHeight
              } else {
                  Class.forName("android.view.Display").getMethod(
                      "getRealMetrics",
                      DisplayMetrics::class.java
                  ).invoke(display, metrics)
                  point.y = metrics.heightPixels
                  point.x = metrics.widthPixels
              }
          } catch (e: Exception) {
              e.printStackTrace()
          }
      }
      val map = HashMap<String, Any?>()
      map["event"] = "session"
      val dataMap = HashMap<String, Any?>()
      dataMap["sessionId"] = session.cloudId ?: ""
      // The uid key is filled from the server region.
      dataMap["uid"] = ZennoRioHelpers.instance.getSessionInfo().getServerRegion() ?: ""
      dataMap["width"] = point.x.toString()
      dataMap["height"] = point.y.toString()
      dataMap["checkFrameReceived"] = 1
      dataMap["sdkVersion"] = X4CGPaasManager.getSdkVersion()
      dataMap["protoData"] = ZennoRioHelpers.instance.getSessionInfo().getGameId()

      map["data"] = dataMap
      val json = ZennoRioHelpers.instance.toJsonString(map)
      val listener = GameStateSendListener(this)
      val manager: WebSocketManager? = session.getWebSocketManager()
      if (manager != null) {
          val message = X4CGMessageWrap()
          message.type = 0
          message.data = json
          val messageStr = ZennoRioHelpers.instance.toJsonString(message)
          manager.send(
            messageStr, listener
          )
      }
    }
  }
