/*
 * Maps mouse actions onto ZennoRioManager calls. Button press and release send codes 8194, 8195
 * and 8196 with state 0 or 1. Moves send an offset event with coordinates multiplied by the
 * session's coordinate scale. A vertical scroll becomes a press and release pair.
 */
package com.zennorio.paas

import android.view.MotionEvent
import android.view.View

/**
 * Turns local mouse MotionEvents into ZennoRioManager mouse events; actions not listed here are
 * ignored.
 */
object MouseEventDispatcher {
    /**
     * 发送鼠标事件
     */
    fun dispatchMouseEvent(
        view: View,
        event: MotionEvent,
        moveCallback: ((MotionEvent, x: Int, y: Int) -> Unit)? = null
    ) {
        val action = event.action
        when (action) {
            MotionEvent.ACTION_BUTTON_PRESS -> {
                val mouseID: Int? = when (event.actionButton) {
                    MotionEvent.BUTTON_PRIMARY -> 8194 // 左
                    MotionEvent.BUTTON_SECONDARY -> 8195 // 右
                    MotionEvent.BUTTON_TERTIARY -> 8196 // 中
                    else -> null // 其他按键
                }
                // State 0 marks a press; the release branch below sends 1 for the same code, and
                // other buttons send nothing.
                mouseID?.let { ZennoRioManager.sendMouseEvent(it, 0) }
            }
            MotionEvent.ACTION_BUTTON_RELEASE -> {
                val mouseID = when (event.actionButton) {
                    MotionEvent.BUTTON_PRIMARY -> 8194 // 左
                    MotionEvent.BUTTON_SECONDARY -> 8195 // 右
                    MotionEvent.BUTTON_TERTIARY -> 8196 // 中
                    else -> null
                }
                mouseID?.let { ZennoRioManager.sendMouseEvent(it, 1) }
            }
            MotionEvent.ACTION_MOVE -> {
                // The scale is looked up on every move, and it falls back to 1 when no
                // CurrentGameSession is registered.
                val session = CGServiceLocator.get(CurrentGameSession::class.java)
                val scale = session?.getCoordinateScale() ?: 1f
                // The coordinates are scaled and then truncated, e.g. x 100.6 with scale 1.5 gives
                // 150.9 and is sent as 150; the raw action is passed along with code 8194.
                val coords = ZennoRioManager.sendMouseOffsetEvent(
                    8194,
                    action,
                    (event.x * scale).toInt(),
                    (event.y * scale).toInt()
                )
                // moveCallback receives the coordinates returned by sendMouseOffsetEvent, and only
                // when that result is non-null.
                coords?.let { moveCallback?.invoke(event, it[0], it[1]) }
            }
            MotionEvent.ACTION_SCROLL -> {
                val scrollType = when (event.actionMasked) {
                    MotionEvent.ACTION_SCROLL -> {
                        val verticalScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                        // Positive vertical scroll uses 8197; negative uses 8198; zero sends nothing.
                        if (verticalScroll > 0) 8197 else if (verticalScroll < 0) 8198 else 0
                    }
                    else -> 0
                }
                if (scrollType != 0) {
                    // Each scroll event is sent as a press followed by a release, e.g. VSCROLL 1.0
                    // sends 8197 with 0 and then 8197 with 1.
                    ZennoRioManager.sendMouseEvent(scrollType, 0)
                    ZennoRioManager.sendMouseEvent(scrollType, 1)
                }
            }
            else -> {}
        }
    }
}
