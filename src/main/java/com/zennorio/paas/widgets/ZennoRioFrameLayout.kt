/*
 * A FrameLayout that routes captured-pointer (mouse) events to callbacks. On API 26 and above,
 * init installs its own captured-pointer listener. That listener offers each event first to
 * capturedPointerCallback and otherwise passes it to MouseEventDispatcher along with
 * mouseEventCallback.
 */
package com.zennorio.paas.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.zennorio.paas.MouseEventDispatcher

/**
 * 处理鼠标回调的自定义 ViewGroup
 *
 */
open class ZennoRioFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mouseEventCallback: ((event: MotionEvent, mouseX: Int, mouseY: Int) -> Unit)? = null
    var capturedPointerCallback: ((event: MotionEvent) -> Boolean)? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.setOnCapturedPointerListener(object : View.OnCapturedPointerListener {
                override fun onCapturedPointer(view: View, event: MotionEvent): Boolean {
                    // Events the callback handles with true skip the dispatcher; either way the
                    // event is reported as consumed.
                    if (capturedPointerCallback?.invoke(event) == true) {
                        return true
                    }
                    MouseEventDispatcher.dispatchMouseEvent(view, event, mouseEventCallback)
                    return true
                }
            })
        }
    }

    override fun setOnCapturedPointerListener(listener: OnCapturedPointerListener?) {
        // the listener set in init is kept; other listeners are ignored
    }
}
