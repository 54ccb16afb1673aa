package com.zennorio.paas

import android.view.KeyEvent
import android.view.MotionEvent
import com.jalsaro.X4CGPaasManager

/**
 * The last value of each gamepad axis the X4 input router forwards, and how a change is sent: the hat
 * as d-pad key presses, the sticks as one move of both axes, the triggers as presses.
 */
class GamepadAxisState {
    /** Android axis to slot: 0-1 hat, 2-3 left stick, 4-5 right stick, 6 and 9 right trigger, 7 and 8 left. */
    val axisMap: Map<Int, Int> = linkedMapOf(
        MotionEvent.AXIS_HAT_X to 0, MotionEvent.AXIS_HAT_Y to 1,
        MotionEvent.AXIS_X to 2, MotionEvent.AXIS_Y to 3,
        MotionEvent.AXIS_Z to 4, MotionEvent.AXIS_RZ to 5,
        MotionEvent.AXIS_RTRIGGER to 6, MotionEvent.AXIS_LTRIGGER to 7,
        MotionEvent.AXIS_BRAKE to 8, MotionEvent.AXIS_GAS to 9,
    )
    val axisValues = FloatArray(10)

    /** A hat axis at -1 holds the first key, at 1 the second; leaving a side releases its key. */
    fun sendDpad(oldValue: Float, newValue: Float, negativeKey: Int, positiveKey: Int) {
        if (oldValue <= -1f && newValue > -1f) key(negativeKey, KeyEvent.ACTION_UP)
        if (oldValue >= 1f && newValue < 1f) key(positiveKey, KeyEvent.ACTION_UP)
        if (newValue <= -1f && oldValue > -1f) key(negativeKey, KeyEvent.ACTION_DOWN)
        if (newValue >= 1f && oldValue < 1f) key(positiveKey, KeyEvent.ACTION_DOWN)
    }

    fun sendStick(stickCode: Int, x: Int, y: Int) {
        X4CGPaasManager.sendJoyStickEvent(stickCode, MotionEvent.ACTION_MOVE, x.toFloat(), y.toFloat())
    }

    /** A trigger is held while its value is above 0, with the value as its pressure. */
    fun sendTrigger(value: Float, keyCode: Int) {
        val action = if (value > 0f) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP
        X4CGPaasManager.sendJoyStickEvent(keyCode, action, value, 0f)
    }

    private fun key(keyCode: Int, action: Int) = X4CGPaasManager.sendJoyStickEvent(keyCode, action, 0f, 0f)
}
