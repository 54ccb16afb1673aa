/*
 * Serializes gamepad lifecycle, key and motion input into fixed-size little-endian ByteBuffer
 * messages. Each message starts with a type byte, picked from two constants by isImproveVersion,
 * then an int giving the byte count after that 5-byte header, then a short 257. The key and
 * MotionEvent overloads first build model objects through GamepadEventManage and then pass them to
 * the encoders. Every field is written with absolute puts, so each returned buffer keeps position
 * 0 and limit equal to capacity and can be read without a flip.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad.utils;

import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.GamepadEventManage;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.GamepadKeyEvent;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.GamepadMotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GamePadEventHelper {

    /**
     * Encodes a 15-byte device-create message, with command short 1 at offset 7, followed by
     * device type, id and map mode as shorts; ints above the short range are truncated by the
     * casts.
     */
    public static ByteBuffer getDeviceCreateEvent(int deviceType, int deviceId, int mapMode, boolean isImproveVersion) {
        byte msgType;
        if (!isImproveVersion) {

            msgType = (byte) 93;
        } else {
            msgType = (byte) 111;
        }

        ByteBuffer devcieCreateEvent = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
        devcieCreateEvent.put(0, msgType);
        // The declared length 10 is the 15-byte total minus the 5-byte type-and-length header.
        devcieCreateEvent.putInt(1, 10/*dataLength*/);
        devcieCreateEvent.putShort(5, (short) 257);
        devcieCreateEvent.putShort(7, (short) 1);
        devcieCreateEvent.putShort(9, (short) deviceType);
        devcieCreateEvent.putShort(11, (short) deviceId);
        devcieCreateEvent.putShort(13, (short) mapMode);

        CGLog.i("send device create event deviceType = " + deviceType + " deviceId = " + deviceId + " mapMode = " + mapMode);

        return devcieCreateEvent;
    }

    /**
     * Identical layout to the create message except the command short at offset 7 is 2 instead of
     * 1.
     */
    public static ByteBuffer getDeviceDestroyEvent(int deviceType, int deviceId, int mapMode, boolean isImproveVersion) {
        byte msgType;
        if (!isImproveVersion) {
            msgType = (byte) 93;
        } else {
            msgType = (byte) 111;
        }

        ByteBuffer devcieDestroyEvent = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN);
        devcieDestroyEvent.put(0, msgType);
        devcieDestroyEvent.putInt(1, 10/*dataLength*/);
        devcieDestroyEvent.putShort(5, (short) 257);
        devcieDestroyEvent.putShort(7, (short) 2);
        devcieDestroyEvent.putShort(9, (short) deviceType);
        devcieDestroyEvent.putShort(11, (short) deviceId);
        devcieDestroyEvent.putShort(13, (short) mapMode);

        CGLog.i("send device destroy event deviceType = " + deviceType + " deviceId = " + deviceId + " mapMode = " + mapMode);

        return devcieDestroyEvent;
    }


    /**
     * Convenience overload; returns null when the built event is null or its key code is -1,
     * through the encoder below.
     */
    public static ByteBuffer getGamepadKeyEvent(int keyCode, int source, int action, int deviceId, int deviceType, boolean isImproveVersion) {
        GamepadKeyEvent ev = GamepadEventManage.getKeyEvent(keyCode, source, action, deviceId, deviceType);
        return getGamepadKeyEvent(ev, isImproveVersion);
    }

    /**
     * Prefers axis data: a nonzero mDataLength yields a motion message, otherwise a dpad-as-key
     * event is sent if both flags are set; any other case, including a null event, returns null.
     */
    public static ByteBuffer getGamepadMotionEvent(MotionEvent event, int cmdType, int deviceId, boolean isImproveVersion) {
        GamepadMotionEvent ev = GamepadEventManage.getMotionEvent(event, cmdType, deviceId);
        CGLog.d("rogers getGamepadMotionEvent ev");
        if (ev != null) {
            if (ev.mDataLength != 0) {
                return getGamepadMotionEvent(ev, isImproveVersion);
            } else if (ev.mUseDpadKeyEvent && ev.mHasKeyEvent) {
                return getGamepadKeyEvent(ev.mKeyEvent, isImproveVersion);
            }
        }
        return null;
    }

    /**
     * A key code of -1 marks an event that should not be sent, so callers must handle the null
     * result.
     */
    public static ByteBuffer getGamepadKeyEvent(GamepadKeyEvent ev, boolean isImproveVersion) {
        if (ev == null || ev.mKeyCode == -1) {
            return null;
        }
        ByteBuffer gamepadKeyEvent;
        gamepadKeyEvent = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        if (isImproveVersion) {
            gamepadKeyEvent.put(0, (byte) 111);
        } else {
            gamepadKeyEvent.put(0, (byte) 93);
        }
        // 16 follows from 21 total minus the 5 header bytes: 2+2+2 shorts, two 4-byte ints and a
        // 2-byte action.
        gamepadKeyEvent.putInt(1, 16/*dataLength*/);
        gamepadKeyEvent.putShort(5, (short) 257);
        gamepadKeyEvent.putShort(7, (short) ev.mCmdType);
        gamepadKeyEvent.putShort(9, (short) ev.mDeviceId);
        gamepadKeyEvent.putInt(11, (int) ev.mSource);
        gamepadKeyEvent.putInt(15, (int) ev.mKeyCode);
        gamepadKeyEvent.putShort(19, (short) ev.mAction);
        CGLog.i("[Gamepad] deviceId " + ev.mDeviceId + " send gampead event keyCode = " + ev.mKeyCode + " source = " + ev.mSource + " action = " + ev.mAction + " ev.mMsgType = 93");

        return gamepadKeyEvent;
    }

    /**
     * Always writes exactly 18 (type short, float value) pairs after a 15-byte header, reported
     * axes first in slot order, then every missing type from 0 to 17 with value 0.
     */
    public static ByteBuffer getGamepadMotionEvent(GamepadMotionEvent ev, boolean isImproveVersion) {
        if (ev == null) {
            return null;
        }
        // Marks which axis types 0..17 were already written so the second loop fills only the
        // gaps.
        boolean[] containedByte = new boolean[18];
        StringBuilder motionSb = new StringBuilder();

        ByteBuffer gamepadMotionEvent = ByteBuffer.allocate(123).order(ByteOrder.LITTLE_ENDIAN);
        if (isImproveVersion) {
            gamepadMotionEvent.put(0, (byte) 111);
        } else {
            gamepadMotionEvent.put(0, (byte) 93);
        }
        // 118 equals 123 minus 5: the header's 10 bytes after the length field plus 18 pairs of 6
        // bytes.
        gamepadMotionEvent.putInt(1, 118/*dataLength*/);
        int position = 5;
        int dataType = 257;
        motionSb.append("\ndatatype = " + dataType);
        gamepadMotionEvent.putShort(position, (short) dataType);
        position += 2;

        motionSb.append("\nmCmdType = " + ev.mCmdType);
        gamepadMotionEvent.putShort(position, (short) ev.mCmdType);
        position += 2;

        motionSb.append("\nmDeviceId = " + ev.mDeviceId);
        gamepadMotionEvent.putShort(position, (short) ev.mDeviceId);
        position += 2;

        motionSb.append("\nmSource = " + ev.mSource);
        gamepadMotionEvent.putInt(position, ev.mSource);
        position += 4;

        Arrays.fill(containedByte, false);
        // Slots holding -1 are unused; a used slot's type indexes containedByte, so types must be
        // within 0..17, or it throws ArrayIndexOutOfBoundsException, and distinct to keep the
        // count at 18.
        for (int j = 0; j < 8; j++) {
            if (ev.mAxisTypes[j] != -1) {
                gamepadMotionEvent.putShort(position, (short) ev.mAxisTypes[j]);
                position += 2;
                gamepadMotionEvent.putFloat(position, (float) ev.mAxisValues[j]);
                position += 4;

                motionSb.append("\ntypes = ");
                motionSb.append(ev.mAxisTypes[j]);
                motionSb.append(" values = ");
                motionSb.append(ev.mAxisValues[j]);
                containedByte[ev.mAxisTypes[j]] = true;
            }
        }
        // Axis types not reported by the event are sent with a zero value
        for (int i = 0; i < 18; i++) {
            // For example, if slots report types 0 and 1, this loop appends types 2 through 17,
            // giving 2 + 16 = 18 pairs.
            if (!containedByte[i]) {
                gamepadMotionEvent.putShort(position, (short) i);
                position += 2;
                gamepadMotionEvent.putFloat(position, 0.0F);
                position += 4;

                motionSb.append("\ntypes = ");
                motionSb.append(i);
                motionSb.append(" values = ");
                motionSb.append(0.0F);
            }
        }
        CGLog.i("[Gamepad] motion result = " + motionSb);

        return gamepadMotionEvent;
    }
}
