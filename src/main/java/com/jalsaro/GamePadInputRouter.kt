/*
 * Translates Android key, motion and touch input, plus soft-keyboard, mouse-lock and scroll
 * settings, into GamePadEvent objects and pushes each one through
 * X4Services.dataChannel().sendGamePadEvent. Every outgoing event is stamped with the index given
 * to setPlayerIndex, and the send methods and key handlers drop input while that index is
 * negative. handleGenericMotionEvent, handleKeyDown, handleKeyUp and handleTouchEvent take raw
 * Android events. Mouse- and keyboard-sourced motion is forwarded as touch through sendTouchEvent.
 * Joystick axes are dead-zone filtered, checked against the lazily built mapper's cached
 * axisValues, and turned into d-pad, stick or trigger calls on that mapper.
 */
package com.jalsaro

import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import com.zennorio.paas.X4Services
import com.zennorio.paas.GameInputHandler
import com.zennorio.paas.GamepadAxisState
import com.jalsaro.data.event.GamePadEvent
import kotlin.math.abs

class GamePadInputRouter : GameInputHandler {
    /**
     * Copied into every event. A negative value makes the sending methods return without sending.
     * It starts at 0, and destroy sets it back to 0.
     */
    private var playerIndex = 0


    /**
     * Held as a separate Lazy so the GamepadAxisState is only built the first time mapper is read,
     * which happens when joystick motion arrives.
     */
    private val mapperLazy = lazy { GamepadAxisState() }
    val mapper by mapperLazy

    override fun setPlayerIndex(index: Int) {
        playerIndex = index
    }

    override fun setKeyboardVisible(visible: Boolean) {
        if (playerIndex < 0) {
            return
        }
        X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            // Event code 65282 is shared with setMouseLocked and setScrollSpeed, and each of them
            // fills a different field of the SoftInputEvent payload.
            event = 65282
            softInputEvent = GamePadEvent.SoftInputEvent().apply {
                localIMESwitch = visible
            }
        })
    }

    override fun setMouseLocked(hide: Boolean) {
        if (playerIndex < 0) {
            return
        }
        X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            event = 65282
            softInputEvent = GamePadEvent.SoftInputEvent().apply {
                hideSoftInput = hide
            }
        })
    }

    override fun sendKeyboardEvent(keyCode: Int, action: Int) {
        if (playerIndex < 0) {
            return
        }
        X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            // Event 6 is also what handleKeyDown and handleKeyUp send for non-joystick keys, where
            // it additionally carries the characters and meta state.
            event = 6
            this.keycode = keyCode
            this.action = action
        })
    }

    override fun sendMouseEvent(
        keyCode: Int,
        action: Int,
        x: Float,
        y: Float,
        isRelative: Boolean
    ) {
        if (playerIndex < 0) {
            return
        }
        var nx = x
        var ny = y
        // Absolute coordinates are rescaled to the signed 16-bit range, while relative deltas pass
        // through unchanged. For example, x=128 gives 128/256*65536-32768 = 0, and x=256 gives
        // 32768, which is clamped to 32767.
        if (!isRelative) {
            // x: [0, 256] -> [-32768, 32767]
            nx = x / 256 * 65536 - 32768
            if (nx >= Short.MAX_VALUE) {
                nx = Short.MAX_VALUE.toFloat()
            }
            // y: [0, 256] -> [32767, -32768]
            ny = 32768 - y / 256 * 65536
            // y is inverted: y=0 gives 32768, clamped to 32767, and y=256 gives -32768.
            if (ny >= Short.MAX_VALUE) {
                ny = Short.MAX_VALUE.toFloat()
            }
        }
        val channel = X4Services.dataChannel()
        val ev = GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            event = 4
            this.action = action
            this.keycode = keyCode
            axialx = if (isRelative) x else nx
        }

        // Triggers report full pressure on press and none on release
        if (ev.keycode == KeyEvent.KEYCODE_BUTTON_R2 || ev.keycode == KeyEvent.KEYCODE_BUTTON_L2) {
            // For L2 and R2 the y field carries pressure rather than position: ACTION_DOWN sets
            // 255, ACTION_UP sets 0, and any other action keeps the raw y even when isRelative is
            // false.
            when (action) {
                KeyEvent.ACTION_DOWN -> {
                    ev.axialy = 0xff.toFloat()
                }

                KeyEvent.ACTION_UP -> {
                    ev.axialy = 0f
                }

                else -> {
                    ev.axialy = y
                }
            }
            channel.sendGamePadEvent(ev)
        } else {
            // Other buttons send the raw y for relative input and the rescaled ny for absolute
            // input.
            if (isRelative) {
                ev.axialy = y
                channel.sendGamePadEvent(ev)
            } else {
                ev.axialy = ny
                channel.sendGamePadEvent(ev)
            }
        }
    }

    override fun sendTouchPadEvent(keyCode: Int, action: Int, x: Float, y: Float) {
        if (playerIndex < 0) {
            return
        }
        X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            event = 3
            this.keycode = keyCode
            this.action = action
            this.axialx = x
            this.axialy = y
        })
    }

    override fun sendTouchEvent(keyCode: Int, action: Int, x: Float, y: Float, event: MotionEvent?) {
        if (playerIndex < 0) {
            return
        }
        // A zero screen dimension would divide by zero below, so it ends the call; the
        // NaN/Infinity check after the division drops any other non-finite result.
        val screenWidth = X4Services.displayConfig().screenWidth()
        val screenHeight = X4Services.displayConfig().screenHeight()
        if (screenWidth == 0 || screenHeight == 0) {
            return
        }
        // Coordinates are shifted by the absolute display offset and divided by the screen size to
        // give fractions. For example, x=540 with offsetX=-60 and width 1200 gives (540+60)/1200 =
        // 0.5.
        val nx = (x + abs(X4Services.displayConfig().offsetX())) * 1.0f / screenWidth
        val ny = (y + abs(X4Services.displayConfig().offsetY())) * 1.0f / screenHeight
        if (nx.isInfinite() || nx.isNaN() || ny.isInfinite() || ny.isNaN()) {
            return
        }
        val channel = X4Services.dataChannel()
        GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            this.event = 2
            this.keycode = keyCode
            this.action = action
            axialx = nx
            axialy = ny
            // Without multi-touch, only the primary point is sent and touchEvent stays unset. The
            // return leaves sendTouchEvent itself, because apply is inline.
            if (!X4Services.settings().isMultiTouch()) {
                channel.sendGamePadEvent(this)
                return
            }
            // Each pointer is normalized the same way as the primary point and tagged with its
            // pointer id. A null MotionEvent still sends the primary point with no pointer list.
            if (event != null) {
                this.touchEvent = GamePadEvent.GamePadTouchEvent().apply {
                    val pointers = ArrayList<GamePadEvent.GamePadTouchEvent.PointerEvent>()
                    for (i in 0 until event.pointerCount) {
                        val pointerProperties = MotionEvent.PointerProperties()
                        event.getPointerProperties(i, pointerProperties)
                        val pointerCoords = MotionEvent.PointerCoords()
                        event.getPointerCoords(i, pointerCoords)
                        val pointerEvent = GamePadEvent.GamePadTouchEvent.PointerEvent().apply {
                            id = pointerProperties.id
                            this.x = (pointerCoords.x + abs(X4Services.displayConfig().offsetX())) * 1.0f / screenWidth
                            this.y = (pointerCoords.y + abs(X4Services.displayConfig().offsetY())) * 1.0f / screenHeight
                        }
                        pointers.add(pointerEvent)
                    }
                    this.pointers = pointers
                    // This is the raw MotionEvent action, including any pointer-index bits,
                    // whereas the outer action is the caller's value.
                    this.action = event.action
                    this.buttonState = event.buttonState
                    this.historySize = event.historySize
                    this.pointerCount = event.pointerCount
                    this.deviceId = event.deviceId

                }
            }
            channel.sendGamePadEvent(this)
        }
    }

    override fun setScrollSpeed(speed: Float) {
        if (playerIndex < 0) {
            return
        }
        X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            event = 65282
            softInputEvent = GamePadEvent.SoftInputEvent().apply {
                // The scroll speed travels in the SoftInputEvent height field under code 65282.
                height = speed
            }
        })
    }

    override fun sendText(text: String) {
        if (playerIndex < 0) {
            return
        }
        X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
            playerIndex = this@GamePadInputRouter.playerIndex
            // Event 1 carries the whole string in data, with no key code or action.
            event = 1
            data = text
        })
    }

    override fun destroy() {
        playerIndex = 0
    }

    override fun handleGenericMotionEvent(event: MotionEvent) {
        // The source is tested by masking its bits. The button state picks the key code: secondary
        // gives 8195, tertiary gives 8196, and anything else, including primary or no button,
        // gives 8194.
        if ((event.source and InputDevice.SOURCE_MOUSE == InputDevice.SOURCE_MOUSE) || (event.source and InputDevice.SOURCE_KEYBOARD == InputDevice.SOURCE_KEYBOARD)) {
            // Remote mouse button codes
            val keyCode: Int = when (event.buttonState) {
                MotionEvent.BUTTON_SECONDARY -> 8195
                MotionEvent.BUTTON_TERTIARY -> 8196
                else -> 8194
            }
            // Button press and release fold into down and up, and hover folds into move. Any other
            // action, such as scroll, returns without sending.
            val action: Int = when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_BUTTON_PRESS -> MotionEvent.ACTION_DOWN
                MotionEvent.ACTION_UP, MotionEvent.ACTION_BUTTON_RELEASE -> MotionEvent.ACTION_UP
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_HOVER_MOVE -> MotionEvent.ACTION_MOVE
                else -> return
            }
            sendTouchEvent(keyCode, action, event.x, event.y, event)
        } else if (X4Services.isJoyStickDevice(event)) {
            // Every entry of axisMap is checked on each motion event, so one event can produce
            // several outgoing calls.
            val mapper = mapper
            for ((key, value) in mapper.axisMap) {
                // When the device reports a flat range for the axis, readings within it become 0.
                // For example, flat 0.1 turns 0.05 into 0 but keeps 0.3.
                val flat = event.device?.getMotionRange(key, event.source)?.flat
                val value2 = if (flat != null) {
                    val rawX = event.getAxisValue(key)
                    if (abs(rawX) > flat) rawX else 0f
                } else {
                    event.getAxisValue(key)
                }

                // Unchanged values are skipped, so only changes produce calls. The old value is
                // read before the cache is overwritten so that sendDpad receives both the old and
                // the new value.
                if (value2 == mapper.axisValues[value]) continue

                val oldValue = mapper.axisValues[value]
                mapper.axisValues[value] = value2

                when (value) {
                    0 -> {
                        mapper.sendDpad(oldValue, value2, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT)
                    }

                    1 -> mapper.sendDpad(oldValue, value2, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN)
                    // A change on either axis of a stick resends both cached axes, scaled to 16
                    // bits, with the vertical axis negated. For example, axisValues[3]=0.5 gives
                    // -(32767*0.5).toInt() = -16383.
                    2, 3 -> mapper.sendStick(8199,
                                             (Short.MAX_VALUE * mapper.axisValues[2]).toInt(),
                                             -(Short.MAX_VALUE * mapper.axisValues[3]).toInt())

                    4, 5 -> mapper.sendStick(8200,
                                             (Short.MAX_VALUE * mapper.axisValues[4]).toInt(),
                                             -(Short.MAX_VALUE * mapper.axisValues[5]).toInt())
                    // Two mapped slots feed each trigger, and each call passes only the new value
                    // of the slot that changed.
                    6, 9 -> mapper.sendTrigger(value2, KeyEvent.KEYCODE_BUTTON_R2)
                    7, 8 -> mapper.sendTrigger(value2, KeyEvent.KEYCODE_BUTTON_L2)
                }
            }
        }
    }

    override fun handleKeyDown(keyCode: Int, event: KeyEvent) {
        if (playerIndex < 0) {
            return
        }
        // Joystick keys go to X4CGPaasManager.sendJoyStickEvent with zero axes, while other keys
        // go out as event 6 with characters and meta state.
        if (X4Services.isJoyStickDevice(event)) {
            X4CGPaasManager.sendJoyStickEvent(keyCode, event.action, 0f, 0f)
        } else {
            X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
                playerIndex = this@GamePadInputRouter.playerIndex
                this.event = 6
                this.keycode = keyCode
                action = event.action
                data = event.characters
                metaState = event.metaState
            })
        }
    }

    override fun handleKeyUp(keyCode: Int, event: KeyEvent) {
        if (playerIndex < 0) {
            return
        }
        // Same routing as handleKeyDown; the action taken from the KeyEvent tells the receiver
        // which kind of event it is.
        if (X4Services.isJoyStickDevice(event)) {
            X4CGPaasManager.sendJoyStickEvent(keyCode, event.action, 0f, 0f)
        } else {
            X4Services.dataChannel().sendGamePadEvent(GamePadEvent().apply {
                playerIndex = this@GamePadInputRouter.playerIndex
                this.event = 6
                this.keycode = keyCode
                action = event.action
                data = event.characters
                metaState = event.metaState
            })
        }
    }

    override fun handleTouchEvent(event: MotionEvent) {
        // Plain touches use 8194, the same code that handleGenericMotionEvent uses for the primary
        // mouse button. sendTouchEvent performs the playerIndex and screen-size checks.
        sendTouchEvent(8194, event.action, event.x, event.y, event)
    }
}
