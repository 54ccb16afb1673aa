/*
 * Translates Android gamepad input into messages sent through an IGamePadMsgSender, in one of two
 * modes chosen by isTransferGamepadIntoMouse. In mouse mode, the default, the D-pad, hat switch
 * and left stick all become synthetic D-pad key events in handleGamepadIntoMouse. Those events
 * drive a virtual cursor that a main-looper Runnable steps and reports every 33 ms, while A,
 * Start, 0 and DPAD_CENTER send left-button and B sends right-button down/up packets. In
 * passthrough mode key and motion events are forwarded through GamePadEventHelper, and trigger and
 * hat axes are added as key presses. setDeviceFrameSize must run before any mouse-mode input,
 * because it creates the cursor position. With no sender set, every input entry point returns
 * false.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad;

import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamePadEventHandler;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamePadMsgSender;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.utils.GamePadEventHelper;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.utils.InputUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps all cursor and pressed-direction state itself, so one instance should serve one input
 * stream.
 */
public class GamePadEventHandler implements IGamePadEventHandler {
    private static final String TAG = "[GamePadEventHandler]";

    /**
     * Opcode written as byte 0 of each packed mouse message to tag it as button-down, button-up or
     * move.
     */
    private static final byte MOUSE_DOWN = 72;
    private static final byte MOUSE_UP = 73;
    private static final byte MOUSE_MOVE = 74;

    /**
     * Button index written as byte 1 of a down/up packet; only these two values are produced here.
     */
    private static final byte MOUSE_LEFT_BUTTON = 0;
    private static final byte MOUSE_RIGHT_BUTTON = 2;

    /**
     * Bound to the main looper in the constructor; runs the cursor loop and backs the post
     * helpers.
     */
    private Handler mMainHandler;
    /**
     * Read on every event; while null the input entry points return false and the cursor loop
     * stops rescheduling.
     */
    public IGamePadMsgSender mGamePadMsgSender;
    /**
     * Starts true, so a new handler is in mouse mode until transferGamepadIntoMouse(false) is
     * called.
     */
    public boolean isTransferGamepadIntoMouse = true;

    /**
     * Passed unchanged as the first argument to every GamePadEventHelper call.
     */
    private int valueType = 3;
    /**
     * Latches for the analog triggers in passthrough mode, so a held trigger yields one L2/R2 down
     * and one up rather than one per motion event.
     */
    private boolean mIsLTPress = false;
    private boolean mIsRTPress = false;
    /**
     * Hat-switch latches for passthrough mode; at most one of left/right and one of up/down is set
     * at a time.
     */
    private boolean mIsPressedDpadLeft = false;
    private boolean mIsPressedDpadRight = false;
    private boolean mIsPressedDpadUp = false;
    private boolean mIsPressedDpadDown = false;

    /**
     * Upper bounds for the cursor; it is clamped to [0, width] and [0, height] inclusive.
     */
    private int mDeviceWidth;
    private int mDeviceHeight;

    /**
     * Which hat directions currently hold a synthetic D-pad press in mouse mode, indexed by the
     * dpadDirection constants.
     */
    private boolean[] mMouseDpadDirection = new boolean[4];
    /**
     * Same as mMouseDpadDirection but for the left stick, so each source emits its own down/up
     * edges.
     */
    private boolean[] mMouseJoystickDirection = new boolean[4];

    /**
     * Cursor position, null until setDeviceFrameSize creates it, so mouse-mode input must not
     * arrive before that call.
     */
    private AtomicInteger mNowX;
    private AtomicInteger mNowY;
    /**
     * Pixels moved per tick per axis: width/192 and height/108, e.g. 10 and 10 for a 1920x1080
     * frame.
     */
    private int mStepX;
    private int mStepY;

    /**
     * Directions currently held for the cursor loop, written by handleGamepadIntoMouse and read by
     * sendMouseMoveRunnable; index 0 left, 1 up, 2 right, 3 down.
     */
    private boolean[] dpadDirections = new boolean[4];

    private int dpadDirectionLeft = 0;
    private int dpadDirectionUp = 1;
    private int dpadDirectionRight = 2;
    private int dpadDirectionDown = 3;

    /**
     * Cursor loop: each run moves the cursor one step on each axis that has a held direction,
     * clamps it to the frame, sends a move packet, and reposts itself delayMills later.
     */
    private Runnable sendMouseMoveRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop: with no direction held the run returns without reposting, so the next
            // press must start it again.
            if (!isDpadDirectionPress()) {
                return;
            }
            int oldx = mNowX.get();
            int oldy = mNowY.get();

            // Up is tested first with else-if, so when both up and down are held only up applies;
            // Y grows downward. Example: Y=5, step 10 gives -5, clamped to 0.
            if (dpadDirections[dpadDirectionUp]) {
                if (mNowY.get() > 0) {
                    mNowY.set(mNowY.get() - mStepY);
                    if (mNowY.get() < 0) {
                        mNowY.set(0);
                    }
                }
            } else if (dpadDirections[dpadDirectionDown]) {
                if (mNowY.get() < mDeviceHeight) {
                    mNowY.set(mNowY.get() + mStepY);
                    if (mNowY.get() > mDeviceHeight) {
                        mNowY.set(mDeviceHeight);
                    }
                }
            }
            // Same rule for X: left beats right when both are held, and the result is clamped to
            // [0, mDeviceWidth].
            if (dpadDirections[dpadDirectionLeft]) {
                if (mNowX.get() > 0) {
                    mNowX.set(mNowX.get() - mStepX);
                    if (mNowX.get() < 0) {
                        mNowX.set(0);
                    }
                }
            } else if (dpadDirections[dpadDirectionRight]) {
                if (mNowX.get() < mDeviceWidth) {
                    mNowX.set(mNowX.get() + mStepX);
                    if (mNowX.get() > mDeviceWidth) {
                        mNowX.set(mDeviceWidth);
                    }
                }
            }

            // Offsets are taken after clamping, so they are the distance actually moved and are 0
            // when the cursor sits at an edge.
            int offsetx = mNowX.get() - oldx;
            int offsety = mNowY.get() - oldy;
            CGLog.d(TAG, "[mouse] oldx = " + oldx + ", oldY = " + oldy + ", nowX = "
                    + mNowX.get() + ", nowY = " + mNowY.get() + ",offsetX" + offsetx + ",offsetY = " + offsety);

            // The sender is checked here because it may have been cleared since the loop started;
            // without one the loop stops.
            if (mGamePadMsgSender != null) {
                mGamePadMsgSender.sendGamePadMsg(packMouseMoveEvent(mNowX.get(), mNowY.get(), offsetx, offsety));
                // 33 ms gives roughly 30 move packets per second while a direction is held.
                mMainHandler.postDelayed(sendMouseMoveRunnable, delayMills);
            }
        }
    };


    /**
     * Returns the axis value only when its magnitude exceeds the device's flat (dead) zone,
     * otherwise 0; it also returns 0 when the event has no device or the axis has no range.
     * Example: flat 0.1 and value 0.05 give 0, value -0.4 gives -0.4.
     */
    private static float getCenteredAxis(MotionEvent event, int axis) {
        if (event.getDevice() == null) {
            return 0.0f;
        }
        final InputDevice.MotionRange range = event.getDevice().getMotionRange(axis, event.getSource());
        if (range != null) {
            final float flat = range.getFlat();
            final float value = event.getAxisValue(axis);
            if (Math.abs(value) > flat) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Interval in milliseconds between cursor loop ticks and before the first one.
     */
    private int delayMills = 33;

    /**
     * 游戏手柄转换成鼠标
     */
    private boolean handleGamepadIntoMouse(KeyEvent event) {
        // Returns true only for the four D-pad keys. The button keys send their packet but fall
        // through to return false, so onKeyDown/onKeyUp report false for them.
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int now;
            if (action == KeyEvent.ACTION_DOWN) {
                // Only the first held direction starts the loop. It sends a zero-offset move
                // announcing the current position, then cancels any pending tick so two loops
                // never run, then schedules the first tick.
                if (isDpadDirectionPress()) {
                    for (now = 0; now < dpadDirections.length; now++) {
                        if (dpadDirections[now]) {
                            CGLog.d(TAG, "[mouse] has " + now + " press");
                        }
                    }
                } else {
                    CGLog.d(TAG, "[mouse]start thread");
                    mGamePadMsgSender.sendGamePadMsg(packMouseMoveEvent(mNowX.get(), mNowY.get(), 0, 0));
                    mMainHandler.removeCallbacks(sendMouseMoveRunnable);
                    mMainHandler.postDelayed(sendMouseMoveRunnable, delayMills);
                }

                // Flags are set after the start check, so isDpadDirectionPress above reflects the
                // state before this press; the first tick runs 33 ms later and sees the flag.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    dpadDirections[dpadDirectionUp] = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dpadDirections[dpadDirectionDown] = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dpadDirections[dpadDirectionLeft] = true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    dpadDirections[dpadDirectionRight] = true;
                }
            } else if (action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    dpadDirections[dpadDirectionUp] = false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    dpadDirections[dpadDirectionDown] = false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dpadDirections[dpadDirectionLeft] = false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    dpadDirections[dpadDirectionRight] = false;
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_A
                || keyCode == KeyEvent.KEYCODE_BUTTON_START
                || keyCode == KeyEvent.KEYCODE_0
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The button is pressed and released at the current cursor position, so clicks land
            // where the cursor has been moved.
            if (action == KeyEvent.ACTION_DOWN) {
                mGamePadMsgSender.sendGamePadMsg(packMouseDownUpEvent(MOUSE_DOWN, MOUSE_LEFT_BUTTON, mNowX.get(), mNowY.get()));
            } else if (action == KeyEvent.ACTION_UP) {
                mGamePadMsgSender.sendGamePadMsg(packMouseDownUpEvent(MOUSE_UP, MOUSE_LEFT_BUTTON, mNowX.get(), mNowY.get()));
            }
        } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            // B works like A but on the right-button index.
            if (action == KeyEvent.ACTION_DOWN) {
                mGamePadMsgSender.sendGamePadMsg(packMouseDownUpEvent(MOUSE_DOWN, MOUSE_RIGHT_BUTTON, mNowX.get(), mNowY.get()));
            } else if (action == KeyEvent.ACTION_UP) {
                mGamePadMsgSender.sendGamePadMsg(packMouseDownUpEvent(MOUSE_UP, MOUSE_RIGHT_BUTTON, mNowX.get(), mNowY.get()));
            }
        }

        // Reached for the button keys and for any key this mode does not map.
        return false;
    }

    /**
     * True when any of the four direction flags is set.
     */
    private boolean isDpadDirectionPress() {
        boolean flag = false;
        for (int now = 0; now < dpadDirections.length; now++) {
            if (dpadDirections[now] == true) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Builds a 6-byte little-endian packet: [0] opcode, [1] button index, [2..3] x, [4..5] y.
     * Absolute puts leave the position at 0, so the buffer reads from its start, and the short
     * casts keep only the low 16 bits of each coordinate.
     */
    private ByteBuffer packMouseDownUpEvent(byte mousekey, byte index, int x, int y) {
        ByteBuffer bufMove = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        bufMove.put(0, mousekey);
        bufMove.put(1, index);
        bufMove.putShort(2, (short) x);
        bufMove.putShort(4, (short) y);
        return bufMove;
    }

    /**
     * Builds a 9-byte little-endian move packet: [0] opcode, [1..2] x, [3..4] y, [5..6] dx, [7..8]
     * dy. Example: x=960, y=540, dx=10, dy=0 give bytes C0 03 1C 02 0A 00 00 00 after the opcode.
     */
    private ByteBuffer packMouseMoveEvent(int x, int y, int offsetx, int offsety) {
        ByteBuffer bufMove = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        bufMove.put(0, MOUSE_MOVE);
        bufMove.putShort(1, (short) x);
        bufMove.putShort(3, (short) y);

        bufMove.putShort(5, (short) offsetx);
        bufMove.putShort(7, (short) offsety);
        return bufMove;
    }

    /**
     * Runs in passthrough mode after the raw motion event has been forwarded, and adds key events
     * for the triggers and the hat switch. A trigger counts as pressed only at exactly 1.0 and as
     * released only at exactly 0.0, so a reading of 0.6 changes nothing.
     */
    private void supplementKey(MotionEvent event) {
        float lt = event.getAxisValue(MotionEvent.AXIS_LTRIGGER);
        float rt = event.getAxisValue(MotionEvent.AXIS_RTRIGGER);
        float hatx = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float haty = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

        CGLog.d("processTrigger lt = " + lt + ", rt = " + rt +
                ", fhatx = " + hatx + ", fhaty = " + haty);

        // The latch makes repeated 1.0 readings send only one L2 down, and the release is sent
        // only once after a press.
        if (lt == 1.0f && !mIsLTPress) {
            mIsLTPress = true;
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.ACTION_DOWN, true));
        } else if (lt == 0.0f && mIsLTPress) {
            mIsLTPress = false;
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.ACTION_UP, true));
        }

        if (rt == 1.0f && !mIsRTPress) {
            mIsRTPress = true;
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.ACTION_DOWN, true));
        } else if (rt == 0.0f && mIsRTPress) {
            mIsRTPress = false;
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.ACTION_UP, true));
        }

        // Release runs before press, so a jump from left to right in one event sends left up
        // followed by right down. Example: hatx goes from -1 to 1 with left latched, so the
        // condition holds through the second clause.
        if (hatx == 0.0f || (hatx == 1.0f && mIsPressedDpadLeft) || (hatx == -1.0f && mIsPressedDpadRight)) {
            if (mIsPressedDpadLeft) {
                mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                        event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_UP, true));
                mIsPressedDpadLeft = false;
            } else if (mIsPressedDpadRight) {
                mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                        event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_UP, true));
                mIsPressedDpadRight = false;
            }
        }
        if (haty == 0.0f || (haty == 1.0f && mIsPressedDpadUp) || (haty == -1.0f && mIsPressedDpadDown)) {
            if (mIsPressedDpadUp) {
                mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                        event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_UP, true));
                mIsPressedDpadUp = false;
            } else if (mIsPressedDpadDown) {
                mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                        event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_UP, true));
                mIsPressedDpadDown = false;
            }
        }

        // The else-if chain sends at most one direction down per event. For a diagonal such as
        // (-1, -1), left goes down now and up goes down on the next motion event that still
        // reports it; hat Y of -1 maps to UP.
        if (hatx == -1.0f && !mIsPressedDpadLeft) {
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.ACTION_DOWN, true));
            mIsPressedDpadLeft = true;
        } else if (hatx == 1.0f && !mIsPressedDpadRight) {
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.ACTION_DOWN, true));
            mIsPressedDpadRight = true;
        } else if (haty == -1.0f && !mIsPressedDpadUp) {
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_UP, KeyEvent.ACTION_DOWN, true));
            mIsPressedDpadUp = true;
        } else if (haty == 1.0f && !mIsPressedDpadDown) {
            mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                    event.getDeviceId(), event.getSource(), KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.ACTION_DOWN, true));
            mIsPressedDpadDown = true;
        }
    }

    /**
     * Turns the hat and the left stick into synthetic D-pad key events fed through
     * handleGamepadIntoMouse, so both drive the same cursor loop. The stick is digital here: any
     * value outside the flat zone counts as a full press, and speed stays at one step per tick.
     */
    private void supplementMouse(MotionEvent event) {
        // Without a device the axis ranges cannot be read, so the event is ignored.
        if (event.getDevice() == null) {
            return;
        }

        float axisx = getCenteredAxis(event, MotionEvent.AXIS_X);
        float axisy = getCenteredAxis(event, MotionEvent.AXIS_Y);
        float hatx = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float haty = event.getAxisValue(MotionEvent.AXIS_HAT_Y);

        CGLog.d(TAG, "[mouse] axisX = " + axisx + ", axisY = " + axisy + ", hatX = " + hatx + ", hatY = " + haty);
        // Same release-then-press order as supplementKey, using mMouseDpadDirection so hat edges
        // stay separate from stick edges.
        if (hatx == 0.0f || (hatx == 1.0f && mMouseDpadDirection[dpadDirectionLeft])
                || (hatx == -1.0f && mMouseDpadDirection[dpadDirectionRight])) {
            if (mMouseDpadDirection[dpadDirectionLeft]) {
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
                mMouseDpadDirection[dpadDirectionLeft] = false;
            } else if (mMouseDpadDirection[dpadDirectionRight]) {
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
                mMouseDpadDirection[dpadDirectionRight] = false;
            }
        }

        if (haty == 0.0f || (haty == 1.0f && mMouseDpadDirection[dpadDirectionUp])
                || (haty == -1.0f && mMouseDpadDirection[dpadDirectionDown])) {
            if (mMouseDpadDirection[dpadDirectionUp]) {
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
                mMouseDpadDirection[dpadDirectionUp] = false;
            } else if (mMouseDpadDirection[dpadDirectionDown]) {
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
                mMouseDpadDirection[dpadDirectionDown] = false;
            }
        }

        // Only one hat direction goes down per event, as in supplementKey.
        if (hatx == -1.0f && !mMouseDpadDirection[dpadDirectionLeft]) {
            handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            mMouseDpadDirection[dpadDirectionLeft] = true;
        } else if (hatx == 1.0f && !mMouseDpadDirection[dpadDirectionRight]) {
            handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            mMouseDpadDirection[dpadDirectionRight] = true;
        } else if (haty == -1.0f && !mMouseDpadDirection[dpadDirectionUp]) {
            handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            mMouseDpadDirection[dpadDirectionUp] = true;
        } else if (haty == 1.0f && !mMouseDpadDirection[dpadDirectionDown]) {
            handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            mMouseDpadDirection[dpadDirectionDown] = true;
        }

        // A centered stick X releases whichever horizontal direction the stick was holding.
        if (axisx == 0) {
            CGLog.d(TAG, "[mouse] supplementMouse axisX == 0 left = "
                + mMouseJoystickDirection[dpadDirectionLeft]
                + ", right = " + mMouseJoystickDirection[dpadDirectionRight]);
            if (mMouseJoystickDirection[dpadDirectionLeft]) {
                mMouseJoystickDirection[dpadDirectionLeft] = false;

                CGLog.d(TAG, "[mouse] supplementMouse now send left up");
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
            }
            if (mMouseJoystickDirection[dpadDirectionRight]) {
                mMouseJoystickDirection[dpadDirectionRight] = false;

                CGLog.d(TAG, "[mouse] supplementMouse now send right up");
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            }
        } else {
            CGLog.d(TAG, "[mouse] supplementMouse axisX != 0 left = "
                    + mMouseJoystickDirection[dpadDirectionLeft]
                    + ", right = " + mMouseJoystickDirection[dpadDirectionRight]);
            // When the stick swings from right to left, left goes down before right goes up.
            // Keeping that order means some direction stays held throughout, so the running loop
            // continues instead of stopping and restarting with an extra zero-offset move.
            if (axisx < 0 && !mMouseJoystickDirection[dpadDirectionLeft]) {
                mMouseJoystickDirection[dpadDirectionLeft] = true;
                KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);

                CGLog.d(TAG, "[mouse] supplementMouse now send left down");
                handleGamepadIntoMouse(event1);

                if (mMouseJoystickDirection[dpadDirectionRight]) {
                    mMouseJoystickDirection[dpadDirectionRight] = false;
                    KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);

                    CGLog.d(TAG, "[mouse] supplementMouse now send right up");
                    handleGamepadIntoMouse(event2);
                }
            } else if (axisx > 0 && !mMouseJoystickDirection[dpadDirectionRight]) {
                mMouseJoystickDirection[dpadDirectionRight] = true;
                KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);

                CGLog.d(TAG, "[mouse] supplementMouse now send right down");
                handleGamepadIntoMouse(event1);

                if (mMouseJoystickDirection[dpadDirectionLeft]) {
                    mMouseJoystickDirection[dpadDirectionLeft] = false;
                    KeyEvent event2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);

                    CGLog.d(TAG, "[mouse] supplementMouse now send left up");
                    handleGamepadIntoMouse(event2);
                }
            }
        }

        // Y follows the X logic, with negative stick Y mapped to UP since screen Y grows downward.
        if (axisy == 0) {
            CGLog.d(TAG, "[mouse] supplementMouse axisY == 0 up = "
                    + mMouseJoystickDirection[dpadDirectionUp]
                    + ", down = " + mMouseJoystickDirection[dpadDirectionDown]);
            if (mMouseJoystickDirection[dpadDirectionUp]) {
                mMouseJoystickDirection[dpadDirectionUp] = false;

                CGLog.d(TAG, "[mouse] supplementMouse now send up up");
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
            }
            if (mMouseJoystickDirection[dpadDirectionDown]) {
                mMouseJoystickDirection[dpadDirectionDown] = false;

                CGLog.d(TAG, "[mouse] supplementMouse now send down up");
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            }
        }  else {
            CGLog.d(TAG, "[mouse] supplementMouse axisY != 0 up = "
                    + mMouseJoystickDirection[dpadDirectionUp]
                    + ", down = " + mMouseJoystickDirection[dpadDirectionDown]);
            // The new direction goes down before the opposite one is released, for the same
            // loop-continuity reason as on the X axis.
            if (axisy < 0 && !mMouseJoystickDirection[dpadDirectionUp]) {
                mMouseJoystickDirection[dpadDirectionUp] = true;

                CGLog.d(TAG, "[mouse] supplementMouse now send up down");
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));

                if (mMouseJoystickDirection[dpadDirectionDown]) {
                    mMouseJoystickDirection[dpadDirectionDown] = false;

                    CGLog.d(TAG, "[mouse] supplementMouse now send up down");
                    handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
                }
            } else if (axisy > 0 && !mMouseJoystickDirection[dpadDirectionDown]) {
                mMouseJoystickDirection[dpadDirectionDown] = true;

                CGLog.d(TAG, "[mouse] supplementMouse now send down down");
                handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));

                if (mMouseJoystickDirection[dpadDirectionUp]) {
                    mMouseJoystickDirection[dpadDirectionUp] = false;

                    CGLog.d(TAG, "[mouse] supplementMouse now send up up");
                    handleGamepadIntoMouse(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
                }
            }
        }
    }

    /**
     * In mouse mode every motion event is consumed and nothing raw is sent. In passthrough mode
     * the whole event is forwarded first, then the derived trigger and hat keys follow.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        CGLog.d(TAG, "onGenericMotionEvent isTransferGamepadIntoMouse " + isTransferGamepadIntoMouse);
        if (mGamePadMsgSender == null) {
            CGLog.d(TAG, "onGenericMotionEvent mGamePadMsgSender == null");
            return false;
        }
        if (isTransferGamepadIntoMouse) {
            supplementMouse(event);

            return true;
        }

        mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadMotionEvent(event,
                valueType, event.getDeviceId(), true));
        // Runs after the raw event, so the derived key presses are sent after the motion packet
        // they come from.
        supplementKey(event);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CGLog.d(TAG, "onKeyDown keycode = " + keyCode);

        if (mGamePadMsgSender == null) {
            return false;
        }

        if (isTransferGamepadIntoMouse) {
            return handleGamepadIntoMouse(event);
        }

        int source = event.getSource();
        // Keys accepted by InputUtils.isTvKeyCode are sent with SOURCE_DPAD instead of the event's
        // own source.
        if (InputUtils.isTvKeyCode(keyCode)) {
            source = InputDevice.SOURCE_DPAD;
        }
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) { // fall back to the scan code when no key code is reported
            keyCode = event.getScanCode();
        }
        mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                event.getDeviceId(), source, keyCode, KeyEvent.ACTION_DOWN, true));
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CGLog.d(TAG, "onKeyUp keycode = " + keyCode);
        if (mGamePadMsgSender == null) {
            return false;
        }
        if (isTransferGamepadIntoMouse) {
            return handleGamepadIntoMouse(event);
        }

        int source = event.getSource();
        if (InputUtils.isTvKeyCode(keyCode)) {
            source = InputDevice.SOURCE_DPAD;
        }
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) { // fall back to the scan code when no key code is reported
            keyCode = event.getScanCode();
        }
        mGamePadMsgSender.sendGamePadMsg(GamePadEventHelper.getGamepadKeyEvent(valueType,
                event.getDeviceId(), source, keyCode, KeyEvent.ACTION_UP, true));
        return true;
    }

    /**
     * The Handler uses the main looper whichever thread constructs this object, so the cursor loop
     * and posted runnables always run on the main thread.
     */
    public GamePadEventHandler() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * These helpers expose the same main-thread Handler that runs the cursor loop.
     */
    public void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        mMainHandler.removeCallbacks(runnable);
    }

    @Override
    public void setDeviceFrameSize(int width, int height) {
        CGLog.d(TAG, "setDeviceFrameSize width = " + width + ", height = " + height);
        mDeviceWidth = width;
        mDeviceHeight = height;

        // New AtomicInteger objects replace the old ones; the loop reads the fields on each tick,
        // so it picks up the recentered position.
        mNowX = new AtomicInteger(mDeviceWidth / 2);
        mNowY = new AtomicInteger(mDeviceHeight / 2);
        mStepX = mDeviceWidth / 192;
        mStepY = mDeviceHeight / 108;
    }

    @Override
    public void setGamePadMsgSender(IGamePadMsgSender sender) {
        // Takes effect on the next event or cursor tick; null turns all input handling off.
        mGamePadMsgSender = sender;
    }

    @Override
    public void transferGamepadIntoMouse(boolean enable) {
        isTransferGamepadIntoMouse = enable;

        CGLog.d(TAG, "transferGamepadIntoMouse " + enable);
        if (!enable && sendMouseMoveRunnable != null) {
            mMainHandler.removeCallbacks(sendMouseMoveRunnable);
        }
    }
}
