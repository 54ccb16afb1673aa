/*
 * Input event model that Gson reads and writes using the keys in @SerializedName. The model covers
 * keys, axes, touch pointers and soft keyboard state. genByteBuffer packs only the key and axis
 * subset (event, action, keycode, both axes and player index) into a fixed binary frame. The
 * nested touch and soft input types, the text data field and metaState are not included in that
 * frame.
 */
package com.jalsaro.data.event

import com.google.gson.annotations.SerializedName
import java.nio.ByteBuffer

data class GamePadEvent(
        @SerializedName("playerIndex")
        var playerIndex: Int? = null,

        @SerializedName("action")
        var action: Int? = null,

        @SerializedName("axialx")
        var axialx: Float? = null,

        @SerializedName("axialy")
        var axialy: Float? = null,

        @SerializedName("data")
        var data: String? = null,

        @SerializedName("event")
        var event: Int? = null,

        @SerializedName("keycode")
        var keycode: Int? = null,

        @SerializedName("metaState")
        var metaState: Int? = null,

        @SerializedName("touchEvent")
        var touchEvent: GamePadTouchEvent? = null,

        @SerializedName("softInputEvent")
        var softInputEvent: SoftInputEvent? = null) {

    /**
     * Soft keyboard state; the Boolean fields stay null when absent from the JSON, which is
     * different from false.
     */
    class SoftInputEvent {
        @SerializedName("height")
        var height: Float = 0f

        @SerializedName("localIMESwitch")
        var localIMESwitch: Boolean? = null

        @SerializedName("inputType")
        var inputType: Int = 0

        @SerializedName("imeOptions")
        var imeOptions: Int = 0

        @SerializedName("hideSoftInput")
        var hideSoftInput: Boolean? = null
    }

    /**
     * A touch gesture with one PointerEvent per pointer; pointers stays null if the JSON has no
     * list.
     */
    class GamePadTouchEvent {

        @SerializedName("pointerCount")
        var pointerCount: Int = 0

        @SerializedName("action")
        var action: Int = 0

        @SerializedName("buttonState")
        var buttonState: Int = 0

        @SerializedName("deviceId")
        var deviceId: Int = 0

        @SerializedName("historySize")
        var historySize: Int = 0

        @SerializedName("pointers")
        var pointers: List<PointerEvent>? = null

        class PointerEvent {

            @SerializedName("id")
            var id: Int = 0

            @SerializedName("x")
            var x: Float = 0f

            @SerializedName("y")
            var y: Float = 0f

            /**
             * Any pointer without a toolType in the JSON gets 1.
             */
            @SerializedName("toolType")
            var toolType: Int = 1
        }
    }

    /**
     * The layout is 2 flag bytes, a 4-byte length of 13, then 1 + 1 + 2 + 4 + 4 + 1 = 13 payload
     * bytes, which gives 2 + 4 + 13 = 19. ByteBuffer writes big-endian by default, and any null
     * field is written as 0. Values are narrowed, so event, action and playerIndex keep their low
     * 8 bits and keycode keeps its low 16 bits.
     */
    fun genByteBuffer(): ByteBuffer {
        val dataLen = 19
        val data = ByteBuffer.allocate(dataLen)
        //flag byte 1
        data.put(255.toByte())
        //flag byte 2
        data.put(5.toByte())
        //data length int 4
        data.putInt(13)
        // event 1
        data.put((this.event?:0).toByte())
        //input button press 1
        data.put((this.action?:0).toByte())
        //button val 2
        data.putShort((this.keycode?:0).toShort())
        //axial x 4
        data.putFloat(this.axialx?:0f)
        //axial y 4
        data.putFloat(this.axialy?:0f)
        //player index 1
        data.put(this.playerIndex?.toByte()?:0.toByte())

        // Rewinding sets the position back to 0 so the caller can read all 19 bytes; without it,
        // the position would stay at 19 and nothing would remain to read.
        data.rewind()

        return data
    }

    companion object {
        const val EVENT_KEY = 0
        const val EVENT_TEXT = 1
        const val EVENT_TOUCH = 2
        const val EVENT_TOUCH_PAD = 3
        const val EVENT_JOY_STICK = 4
        const val EVENT_KEY_ANDROID = 6
        const val EVENT_FOCUS = 5
        /**
         * These two codes are wider than one byte, so only their low 8 bits would go into the
         * frame from genByteBuffer.
         */
        const val EVENT_SOFT_KEYBOARD = 0xFF02
        const val EVENT_CHANGE_ORIENTATION = 0xFF01
    }

}
