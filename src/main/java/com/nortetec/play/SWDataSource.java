/*
 * Bridges a native remote-play session to Android: Java calls pass through to JNI methods that log
 * in, set stream parameters, start and stop the session, send touch, key, sensor, location, audio
 * and video input, and pull decoded frames. The native side reports back through the private
 * postEventFromNative, _onVideoStreamChanged and _onAudioStreamChanged, which no Java code here
 * calls. Events are queued on PlayEventHandler, bound to the constructing thread's looper or the
 * main looper, and dispatched by code to the listener. Stream changes build AVC or AAC formats
 * with codec-specific data before the stream listeners are told. An optional inactivity watchdog
 * keeps two countdown timers on a dedicated HandlerThread: setNoOpsTimeOut builds them, start,
 * sendKeyEvent and every touch restart the foreground one through resetTime, and expiry calls stop
 * and then notifies the listener.
 */
package com.nortetec.play;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import com.nortetec.play.log.MCILog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the inherited lock and started flag so that start, reStart and stop do not interleave; each
 * instance gets its own native side, created in the constructor.
 */
public class SWDataSource extends a implements m {
    private static final String TAG = "SWDataSourcer-j";

    private static final String MIMETYPE_VIDEO_AVC = "video/avc";
    private static final String MIMETYPE_AUDIO_AAC = "audio/mp4a-latm";

    /**
     * Event codes that arrive as what in postEventFromNative; PlayEventHandler matches msg.what
     * against them, and any code not listed falls to its default branch and is ignored.
     */
    private static final int PLAY_ONCONNECTED = 200;
    private static final int PLAY_ONDISCONNECTED = 201;
    private static final int PLAY_ONSCREENROTATION = 202;
    private static final int PLAY_ONSENSORINPUT = 203;
    private static final int PLAY_ONINFO = 204;
    private static final int PLAY_ONCONTROLUSERCOUNT = 205;
    private static final int PLAY_ONCONTROLQUERYAUTH_REQ = 206;
    private static final int PLAY_ONCONTROLAUTHCHANGE = 207;
    private static final int PLAY_ONCONTROLTIME = 208;
    private static final int PLAY_ONCOPYTOREMOTE_RES = 209;
    private static final int PLAY_ONCONTROLVIDEO_RES = 210;
    private static final int PLAY_ONSCREEN_SHARED_RES = 211;
    private static final int PLAY_KICKED_OUT = 2011;
    private static final int PLAY_ONRECONNECTING = 199;
    private static final int PLAY_ONOUTPUTSTRING = 233;//输出给业务层
    private static final int PLAY_ONTRANSPARENTMSG_REQ = 231; //透传消息
    private static final int PLAY_ONTRANSPARENTMSG_RES = 232; //透传消息应答
    private static final int PLAY_ONOUTPUTBRIGHT = 234;//输出给业务层
    private static final int PLAY_ONOUTPUTCLIPER = 235;//输出给业务层
    private static final int PLAY_RESOLUTION_CHANGED = 999;

    /**
     * Set only through setBusinessType; OnTouchEvent reads it to decide whether ACTION_POINTER_UP
     * is forwarded, which happens only for 0 and 2.
     */
    private int mBusinessType;
    /**
     * Public and read at dispatch time, so replacing it also redirects events that are already
     * queued; every dispatch and the timer expiry null-check it first.
     */
    public d mListener = null;
    /**
     * Divisor that turns the integer arg1 of PLAY_ONOUTPUTBRIGHT into a float, e.g. 250000 becomes
     * 0.25.
     */
    private static final float BASE_ONOUTPUTBRIGHT = 1000000.0f;

    private static final float INIT_VALUE_FLOAT = 0.0f;
    /**
     * Message codes for mTimeOutHandler; setNoOpsTimeOut sends the literal 0, which equals
     * CREATE_NO_OPS_TIMEOUT.
     */
    private static final int RESET_NO_OPS_TIMEOUT = 1;
    private static final int CREATE_NO_OPS_TIMEOUT = 0;
    /**
     * Milliseconds converted from the seconds given to setNoOpsTimeOut; a value of 0 or less means
     * that timer is never created.
     */
    private long mForeGroundTimeOut;
    private long mBackgroundTimeOut;
    /**
     * Replaced together by setNoOpsTimeOut and cleared together by stop; resetTime does nothing
     * while the handler is null.
     */
    private Handler mTimeOutHandler;
    private HandlerThread mTimeOutHandlerThread;
    /**
     * Built on the timeout thread by CREATE_NO_OPS_TIMEOUT and started only by a
     * RESET_NO_OPS_TIMEOUT message, so building a timer does not start the count.
     */
    private NoOpsCountDownTimer mForeGroundCountDownTimer;
    private NoOpsCountDownTimer mBackgroundCountDownTimer;
    /**
     * Tick period in ms; ticks only log, so this value changes log volume and not when a timer
     * expires.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;

    /**
     * Set by specificControl; when the address is non-null and the port positive they replace the
     * server and port passed to setLoginParams.
     */
    private String specificControlIp = null; //指定控制ip
    private int specificPort = 0; //指定控制port

    /**
     * Stays null only if neither looper is found; postEventFromNative and _onVideoStreamChanged
     * then drop their events.
     */
    private PlayEventHandler mEventHandler = null;
    /**
     * No Java code here assigns it after the initial 0; getRef returns it unchanged.
     */
    private long mNativeContext = 0;
    /**
     * Public and replaced on each accepted video stream change with f.a applied to the new SPS and
     * PPS; null until the first change.
     */
    public byte[] sps = null;
    public byte[] pps = null;

    /**
     * Sampling-frequency table of the AAC AudioSpecificConfig, where a rate's position is its
     * 4-bit frequency index; _onAudioStreamChanged searches it.
     */
    private static final int[] samplingFreq = new int[]{
            96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000,
    };

    public SWDataSource(int id, d thelistener) {
        Looper looper = null;
        // The calling thread's looper comes first, so listener callbacks run on that thread; when
        // built on a thread without a looper, events go to the main thread instead.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new PlayEventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new PlayEventHandler(this, looper);
        }

        mListener = thelistener;
        // Creates the native side for this id; setId later changes both the inherited id and the
        // native one.
        native_setup(id);
    }

    public int setLoginParams(String serverIP, int port, int business, String name, String password, int protocolType) {
        // The override applies only if specificControl was called earlier with a non-null address
        // and a positive port; with a port of 0, the server given here stays in use.
        if (specificControlIp != null && specificPort > 0) {
            serverIP = specificControlIp;
            port = specificPort;
        }
        return native_setLoginParams(serverIP, port, business, name, password, protocolType);
    }

    public int setPlayParams(SWPlayInfo param, String ID, int PersonType, int Authority) {
        // A nonzero n in the play info is returned as is, before any native call, so the caller
        // receives that value as the result.
        if (param.n != 0) {
            return param.n;
        }

        int ret;
        // Protocol type is fixed at 0 on this path; any nonzero login result is returned at once,
        // and neither play parameters nor video levels are set.
        ret = setLoginParams(param.b, param.c, param.e, param.d, param.a, 0);
        if (ret == 0) {
            int width = param.p;
            int height = param.q;
            int bitrate = param.i;

            SWPlayInfo.VideoLevel[] vls = param.r;
            // When levels are present, the first one replaces the info's own size and bitrate, so
            // a list of levels must put the starting level first.
            if (vls != null && vls.length > 0) {
                width = vls[0].width;
                height = vls[0].height;
                bitrate = vls[0].bitrate;
            }

            // Resolution level is sent as 0, and control is enabled only when m equals 1.
            ret = setPlayParams(ID, param.k, width, height,
                    param.g, param.h, bitrate, param.l,
                    /*resolutionLevel*/0, param.f, param.m == 1, PersonType, Authority);
            // Levels are sent after the play parameters whatever their result, and their own
            // result is not returned; a null list makes setVideoLevels return -1, which is ignored
            // here.
            setVideoLevels(param.r);
        }
        return ret;
    }

    /**
     * Builds four new fixed entries on each call, so a caller may change the returned objects
     * without affecting later calls.
     */
    public static SWPlayInfo.VideoLevel[] getDefaultVideoLevels() {
        SWPlayInfo.VideoLevel[] levels = new SWPlayInfo.VideoLevel[4];
        levels[0] = new SWPlayInfo.VideoLevel(2, 720, 1280, 20, 15, 4096, 80, 1);
        levels[1] = new SWPlayInfo.VideoLevel(2, 576, 1024, 20, 15, 2048, 80, 2);
        levels[2] = new SWPlayInfo.VideoLevel(2, 432, 768, 15, 10, 1024, 80, 3);
        levels[3] = new SWPlayInfo.VideoLevel(2, 288, 512, 15, 10, 512, 80, 4);
        return levels;
    }

    /**
     * Packs every non-null level into one native-order int record and sends the records with their
     * count; a null array returns -1 without a native call.
     */
    @Override
    public int setVideoLevels(SWPlayInfo.VideoLevel[] profiles) {
        if (profiles != null) {
            // Each level takes 11 four-byte ints, so 4 levels need 176 bytes; the size counts
            // every slot, null ones included.
            ByteBuffer paramBuffer = ByteBuffer.allocate(profiles.length * 11 * 4);
            // Native byte order makes each int match the host's own int layout for the native
            // reader.
            paramBuffer.order(ByteOrder.nativeOrder());
            int index = 0;
            for (int i = 0; i < profiles.length; i++) {
                SWPlayInfo.VideoLevel profile = profiles[i];
                // Null entries are skipped and not counted, so with one null among four the first
                // 132 bytes hold three records, the last 44 stay zero, and the count is 3.
                if (profile != null) {
                    // This write order defines the record layout, and native_setVideoLevels
                    // receives it as is; changing the order shifts every value into another field.
                    paramBuffer.putInt(profile.encodetype);
                    paramBuffer.putInt(profile.width);
                    paramBuffer.putInt(profile.height);
                    paramBuffer.putInt(profile.maxfps);
                    paramBuffer.putInt(profile.minfps);
                    paramBuffer.putInt(profile.bitrate);
                    paramBuffer.putInt(profile.gop);
                    paramBuffer.putInt(profile.resolutionLevel);
                    paramBuffer.putInt(profile.videoQuality);
                    paramBuffer.putInt(profile.maxDelay);
                    paramBuffer.putInt(profile.minDelay);
                    index += 1;
                }
            }
            // An empty array yields a zero-length buffer and a count of 0.
            return native_setVideoLevels(paramBuffer.array(), index);
        } else {
            return -1;
        }
    }

    /**
     * Logs the level and quality, then passes everything through except enable, which is turned
     * into an int code.
     */
    public int setPlayParams(String psPassWord, int usTerminalType, int width, int higth, int minfps, int maxfps,
                             int avgbitrate, int IFrameInterval, int resolutionLevel, int videoQuality, boolean enable,
                             int beGrantedDeny, int beGrantedTakeConfirm) {
        // The boolean becomes one of the two codes the native call takes: 3 when enabled, 1
        // otherwise.
        int enable_control = enable ? 3 : 1;
        Log.d(TAG, "setPlayParams resolutionLevel : " + resolutionLevel + ", videoQuality : " + videoQuality);
        return native_setPlayParams(psPassWord, usTerminalType, width, higth, minfps, maxfps,
                avgbitrate, IFrameInterval, resolutionLevel, videoQuality, enable_control, beGrantedDeny, beGrantedTakeConfirm);
    }

    public void saveVideo(String outputFile) {
        native_saveVideo(outputFile);
    }

    public void saveAudio(String outputFile) {
        native_saveAudio(outputFile);
    }

    public void saveAV(String outputFile) {
        native_saveAV(outputFile);
    }

    @Override
    public void collectVideoRenderer() {
        nativeCollectVideoRenderer();
    }

    @Override
    public void collectDecodeTime(int frameDecodeTime) {
        native_collectDecodeTime(frameDecodeTime);
    }

    public void setReconnectable(boolean reconnectable) {
        native_setReconnectable(reconnectable);
    }

    /**
     * Kept locally for the pointer-up rule in OnTouchEvent and also passed to the native side.
     */
    public void setBusinessType(int businessType) {
        mBusinessType = businessType;
        native_setBusinessType(businessType);
    }

    @Override
    public void setExtraData(int userIndex, String userName) {
        native_setExtraData(userIndex, userName);
    }


    @Override
    public int sendInputGravity(float evX, float evY, float evZ) {
        return native_sendInputGravity(evX, evY, evZ);
    }

    @Override
    public int sendInputAccelerometer(float evX, float evY, float evZ) {
        return native_sendInputAccelerometer(evX, evY, evZ);
    }

    @Override
    public int sendInputGyro(float evX, float evY, float evZ) {
        return native_sendInputGyro(evX, evY, evZ);
    }

    @Override
    public int sendInputMagnetometer(float evX, float evY, float evZ) {
        return native_sendInputMagnetometer(evX, evY, evZ);
    }

    @Override
    public int sendInputAltimeter(float altitude, float pressure) {
        return native_sendInputAltimeter(altitude, pressure);
    }

    @Override
    public int sendInputLocation(float latitude, float longitude, float altitude, float accuracy,
                                 float speed, float course, float verticalAccuracy, float horizontalAccuracy, String utc) {
        return native_sendInputLocation(latitude, longitude, altitude, accuracy, speed, course,
                verticalAccuracy, horizontalAccuracy, utc);
    }

    @Override
    public int sendInputGameController(int action, int source, int nKeyCode,
                                       int nKeyAction, int nModifier, int nStart, int nSelect, int nRepeat,
                                       int device_id) {
        return native_sendInputGameController(action, source, nKeyCode, nKeyAction,
                nModifier, nStart, nSelect, nRepeat, device_id);
    }

    @Override
    public int sendInputString(byte[] input) {
        return nativeSendInputString(input);
    }

    /**
     * Scan codes used by requestBack, requestMenu and requestHome, each sent with SW_ACTION_CANCEL
     * as the action.
     */
    private static final int KEY_BACK = 158;
    private static final int KEY_MENU = 139;
    private static final int KEY_HOME = 172;

    /**
     * Goes through sendKeyEvent, so these requests also restart the foreground inactivity timer.
     */
    @Override
    public int requestBack() {
        return sendKeyEvent(SW_ACTION_CANCEL, KEY_BACK);
    }

    @Override
    public int requestMenu() {
        return sendKeyEvent(SW_ACTION_CANCEL, KEY_MENU);
    }

    @Override
    public int requestHome() {
        return sendKeyEvent(SW_ACTION_CANCEL, KEY_HOME);
    }

    /**
     * Sends the raw action codes 1 and 2 straight to native code, skipping sendKeyEvent, so these
     * presses are not logged and do not reset the inactivity timers.
     */
    public void OnKeyDown(int key) {
        native_sendKeyEvent(1, key);
    }

    public void OnKeyUp(int key) {
        native_sendKeyEvent(2, key);
    }

    /**
     * Sends an 8-byte zero-filled payload as an empty input; it does not call resetTime, so it
     * does not count as user activity for the timeouts.
     */
    public int keeplive() {
        byte[] data = new byte[8];
        return native_sendInputEmpty(data);
    }

    @Override
    public int sendKeyEvent(int eventAction, int virtualKey) {
        Log.d(TAG, "action : " + eventAction + ", scanCode : " + virtualKey);
        // Every key event counts as foreground activity, so the reset is queued before the key is
        // sent.
        resetTime(true);
        return native_sendKeyEvent(eventAction, virtualKey);
    }

    /**
     * Action codes for native_sendTouchEvent; OnTouchEvent translates MotionEvent's own action
     * constants into these.
     */
    private static final int SW_ACTION_DOWN = 0;
    private static final int SW_ACTION_UP = 1;
    private static final int SW_ACTION_MOVE = 2;
    private static final int SW_ACTION_CANCEL = 3;
    private static final int SW_ACTION_ROLLER = 4;

    @Override
    public void OnTouchEvent(
            int eventAction, int eventFingerCount, int[] eventFingX, int[] eventFingY, float[] eventFingZ, MotionEvent event) {
        // Activity is recorded for every action, including those that end up sending nothing.
        resetTime(true);
        // Index 0 is read before the switch, so both coordinate arrays must be non-empty for any
        // action.
        int sendX = eventFingX[0];
        int sendY = eventFingY[0];
        MCILog.d(16, "eventAction: " + eventAction + ", x: " + sendX + ", y: " + sendY);
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                native_sendTouchEvent(SW_ACTION_DOWN, eventFingerCount, eventFingX, eventFingY, eventFingZ);
                break;
            case MotionEvent.ACTION_MOVE:
                native_sendTouchEvent(SW_ACTION_MOVE, eventFingerCount, eventFingX, eventFingY, eventFingZ);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lift and cancel set the first eventFingerCount entries of the caller's own
                // arrays to -1 before sending; e.g. with 2 fingers, the first two x values become
                // -1.
                Arrays.fill(eventFingX, 0, eventFingerCount, -1);
                Arrays.fill(eventFingY, 0, eventFingerCount, -1);
                Arrays.fill(eventFingZ, 0, eventFingerCount, -1);
                native_sendTouchEvent(SW_ACTION_UP, eventFingerCount, eventFingX, eventFingY, eventFingZ);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pointer-up is forwarded only for business types 0 and 2; for any other type
                // nothing is sent for this action.
                if (mBusinessType == 0 || mBusinessType == 2) {
                    int actionIndex = event.getActionIndex();
                    int pointerId = event.getPointerId(actionIndex);
                    // The pointer id, not the action index, picks the slot, and only when it is
                    // below eventFingerCount; the other fingers keep their coordinates in the same
                    // send.
                    if (pointerId >= 0 && pointerId < eventFingerCount) {
                        eventFingX[pointerId] = -1;
                        eventFingY[pointerId] = -1;
                        eventFingZ[pointerId] = -1;
                    }
                    native_sendTouchEvent(SW_ACTION_UP, eventFingerCount, eventFingX, eventFingY, eventFingZ);
                }
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
                // Hover moves go out as a game-controller event with code 22 carrying the first x
                // and y, and only when f.l() returns true.
                if (f.l()) {
                    MCILog.d(16, "mouse move x: " + sendX + ", y: " + sendY);
                    native_sendInputGameController(0, 0, 22, 0, 0, eventFingX[0], eventFingY[0], 0, 0);
                }
                break;
            case MotionEvent.ACTION_SCROLL:
                float vscroll_value = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                int index;
                // Slots 0 and 1 of eventFingZ are overwritten with f.f() and f.e(), so the array
                // needs at least two entries.
                eventFingZ[0] = f.f();
                eventFingZ[1] = f.e();
                // A vertical scroll of exactly 0 counts as upward and sends 3.
                if (vscroll_value < 0) {
                    index = 2;//进步值为负数，是向下
                } else {
                    index = 3; //正数，向上
                }
                MCILog.d(16, "ACTION_SCROLL step: " + eventFingZ[0] + ", num: " + eventFingZ[1] + ", index: " + index);
                // For the roller action the direction index is passed in the finger-count
                // position.
                native_sendTouchEvent(SW_ACTION_ROLLER, index, eventFingX, eventFingY, eventFingZ);
                break;
            default:
                break;

        }
    }

    @Override
    public int sendControlGrant(boolean enabled) {
        return native_sendControlGrant(enabled);
    }

    @Override
    public void setNoOpsTimeOut(long foreGroundTimeOut, long backgroundTimeOut) {
        // Seconds become milliseconds, e.g. 30 and 600 give 30000 and 600000.
        mForeGroundTimeOut = foreGroundTimeOut * 1000;
        mBackgroundTimeOut = backgroundTimeOut * 1000;
        MCILog.d(14, "setNoOpsTimeOut mForeGroundTimeOut: " + mForeGroundTimeOut + ", mBackgroundTimeOut: mBackgroundTimeOut" + mBackgroundTimeOut);
        // When both are 0 or less nothing is rebuilt: any existing thread, handler and timers stay
        // as they are, while onFinish will report the updated millisecond values.
        if (mForeGroundTimeOut > 0 || mBackgroundTimeOut > 0) {
            // The previous timeout thread is quit before a new one replaces it.
            if (mTimeOutHandlerThread != null) {
                mTimeOutHandlerThread.quit();
            }
            mTimeOutHandlerThread = new HandlerThread("NoOpsTimeOutThread");
            mTimeOutHandlerThread.start();
            // Timer creation, restart and cancel all run on this one thread's queue, so they
            // happen in the order the messages were sent.
            mTimeOutHandler = new Handler(mTimeOutHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    MCILog.d(14, "msg.what: " + msg.what + ", msg.obj： " + msg.obj
                            + ", mForeGroundCountDownTimer: " + mForeGroundCountDownTimer
                            + ", mBackgroundCountDownTimer: " + mBackgroundCountDownTimer);
                    switch (msg.what) {
                        case CREATE_NO_OPS_TIMEOUT:
                            // Only timers with a positive timeout are built; the other field keeps
                            // its previous value, which may be null.
                            if (mForeGroundTimeOut > 0) {
                                mForeGroundCountDownTimer = new NoOpsCountDownTimer(NoOpsCountDownTimer.COUNT_TYPE_FOREGROUND, mForeGroundTimeOut, COUNT_DOWN_INTERVAL);
                            }
                            if (mBackgroundTimeOut > 0) {
                                mBackgroundCountDownTimer = new NoOpsCountDownTimer(NoOpsCountDownTimer.COUNT_TYPE_BACKGROUND, mBackgroundTimeOut, COUNT_DOWN_INTERVAL);
                            }
                            break;
                        case RESET_NO_OPS_TIMEOUT:
                            // The Boolean sent by resetTime is unboxed here; after any reset
                            // message at most one of the two timers is counting, because one is
                            // cancelled and the other restarted.
                            boolean isResume = (boolean) msg.obj;
                            if (isResume) {
                                // Cancel followed by start gives the full period again, e.g. a
                                // 30000 ms timer gets another 30000 ms after each reset.
                                if (mForeGroundCountDownTimer != null) {
                                    //重新计时
                                    mForeGroundCountDownTimer.cancel();
                                    mForeGroundCountDownTimer.start();
                                }
                                if (mBackgroundCountDownTimer != null) {
                                    mBackgroundCountDownTimer.cancel();
                                }
                            } else {
                                if (mForeGroundCountDownTimer != null) {
                                    mForeGroundCountDownTimer.cancel();
                                }
                                if (mBackgroundCountDownTimer != null) {
                                    mBackgroundCountDownTimer.cancel();
                                    mBackgroundCountDownTimer.start();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            // Literal 0 is CREATE_NO_OPS_TIMEOUT; because it is queued first on this handler,
            // resets sent afterwards find the timers already built.
            mTimeOutHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void resetTime(boolean isResume) {
        MCILog.d(14, "resetTime isResume: " + isResume + ", mTimeOutHandler: " + mTimeOutHandler);
        // A local copy is used so that a concurrent stop clearing the field after the null check
        // cannot lead to a null dereference.
        Handler handler = mTimeOutHandler;
        // With no handler, because setNoOpsTimeOut was never given a positive timeout or stop has
        // cleared it, the reset is dropped.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = RESET_NO_OPS_TIMEOUT;
            message.obj = isResume;
            handler.sendMessage(message);
        }
    }

    @Override
    public int sendTransparentMsgReq(int businessType, byte[] params, String result) {
        // Base64.DEFAULT breaks long output with line feeds and ends it with one, so the native
        // side receives that exact text.
        String param = Base64.encodeToString(params, Base64.DEFAULT);
        return native_sendTransparentMsgReq(businessType, param, result);
    }

    @Override
    public int sendTransparentMsgReq(int businessType, String param, String result) {
        return native_sendTransparentMsgReq(businessType, param, result);
    }

    @Override
    public int sendTransparentMsgRes(int businessType, int statusCode, String errorMsg) {
        return native_sendTransparentMsgRes(businessType, statusCode, errorMsg);
    }

    /**
     * Outgoing audio and video, and the frame counts and pops of the decode queues, go straight to
     * native code with their results returned unchanged.
     */
    @Override
    public int sendAudio(int encodetype, byte[] frame) {
        return native_sendAudio(encodetype, frame);
    }

    @Override
    public int getAudioFrameCount() {
        return native_getAudioFrameCount();
    }

    @Override
    public int popAudioFrame(DecoderInputBuffer decoderBuffer, int i) {
        return native_popAudioFrame(decoderBuffer, i);
    }

    @Override
    public int sendVideo(int flags, byte[] data) {
        return native_sendVideo(flags, data);
    }

    @Override
    public int getVideoFrameCount() {
        return native_getVideoFrameCount();
    }

    @Override
    public int popVideoFrame(DecoderInputBuffer decoderBuffer, int flags) {
        return native_popVideoFrame(decoderBuffer, flags);
    }

    @Override
    public int screenSharing(int i) {
        return native_screenSharing(i);
    }

    @Override
    public int setVideoLevel(int transdef) {
        return native_setVideoLevel(transdef);
    }

    @Override
    public int setVideoLevel(int encodetype, int width, int height, int maxfps, int minfps, int bitrate) {
        return nativeSetVideoLevel2(encodetype, width, height, maxfps, minfps, bitrate);
    }

    @Override
    public int getVideoLevel() {
        return native_getVideoLevel();
    }

    @Override
    public int aAVTransReq(int switchto) {
        return native_AVTransReq(switchto);
    }

    @Override
    public int currentControlMode() {
        return native_currentControlMode();
    }

    public void setAutoControlVideoQuality(int value) {
        native_setAutoControlVideoQuality(value);
    }

    @Override
    public int start() {
        // Runs under the inherited lock, so start, reStart and stop never interleave.
        synchronized (lock) {
            // The reset is queued before the native start, which restarts the foreground timer if
            // setNoOpsTimeOut built one.
            resetTime(true);
            started = true;
            return native_start();
        }
    }

    @Override
    public int reStart() {
        synchronized (lock) {
            // Only a started session is restarted, by a native stop then start; otherwise -3 is
            // returned without any native call.
            if (started) {
                started = true;
                native_stop();
                return native_start();
            }
            return -3;
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // After this, timers, timeout handler and thread are gone, so inactivity tracking
            // stays off until setNoOpsTimeOut runs again; start alone does not rebuild it.
            started = false;
            native_stop();
            if (mBackgroundCountDownTimer != null) {
                mBackgroundCountDownTimer.cancel();
                mBackgroundCountDownTimer = null;
            }
            if (mForeGroundCountDownTimer != null) {
                mForeGroundCountDownTimer.cancel();
                mForeGroundCountDownTimer = null;
            }
            if (mTimeOutHandler != null) {
                mTimeOutHandler.removeCallbacksAndMessages(null);
                mTimeOutHandler = null;
            }
            if (mTimeOutHandlerThread != null) {
                mTimeOutHandlerThread.quit();
                mTimeOutHandlerThread = null;
            }
            // Pending event messages are removed, but mEventHandler itself is kept, so later
            // native events are still delivered.
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Only the native side is released; stop is not called, so timers and the timeout thread are
     * not touched here.
     */
    @Override
    public void release() {
        native_release();
    }

    @Override
    public int copyToRemote(byte[] path) {
        return native_copyToRemote(path);
    }

    @Override
    public void setFixedResolution(boolean enable) {
        native_setFixedResolution(enable);
    }

    /**
     * Returns this same instance.
     */
    @Override
    public m getKeyEventHandler() {
        return this;
    }

    /**
     * Updates the inherited id first and then the native one, keeping both equal.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        native_setId(id);
    }

    /**
     * Returns the field as stored; no Java code here changes it from its initial 0.
     */
    @Override
    public long getRef() {
        return mNativeContext;
    }

    /**
     * Static nested handler holding a strong reference to its SWDataSource; every listener call
     * runs on its looper's thread, and each branch null-checks mListener when the message is
     * handled.
     */
    public static class PlayEventHandler extends Handler {
        private SWDataSource dataSource;

        public PlayEventHandler(SWDataSource mp, Looper looper) {
            super(looper);
            dataSource = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_ONCONNECTED: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.a();
                    }
                }
                return;
                case PLAY_ONDISCONNECTED: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.f(msg.arg1);
                    }
                }
                return;
                case PLAY_ONRECONNECTING: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.b(msg.arg1, msg.arg2);
                    }
                }
                return;
                // Kick-out reaches the same listener method as a disconnect, with arg1, so only
                // arg1 tells the two apart.
                case PLAY_KICKED_OUT: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.f(msg.arg1);
                    }
                }
                return;
                // Reduction by parity maps 3 to 1 and 2 to 0; a negative odd value stays -1
                // because Java's % keeps the sign of the dividend.
                case PLAY_ONSCREENROTATION:
                    // 屏幕旋转变更, 端计算出当前应该输出什么方向的视频, 纵向输出纵向视频, 横向输出横向视频
                    msg.arg1 = msg.arg1 % 2;
                    f.f(msg.arg1);
                    if (dataSource.mOnVideoStreamChangedListener != null) {
                        g videoFormat = dataSource.videoFormat;
                        // When the current format has c greater than d, the stream listener gets 1
                        // whatever the reported rotation; otherwise it gets the reduced arg1. The
                        // general listener always gets the reduced arg1.
                        if (videoFormat != null && videoFormat.c > videoFormat.d) {
                            MCILog.d(20, "PLAY_ONSCREENROTATION width：" + dataSource.videoFormat.c + ", height: " + dataSource.videoFormat.d);
                            dataSource.mOnVideoStreamChangedListener.a(dataSource, 1);
                        } else {
                            MCILog.d(20, "PLAY_ONSCREENROTATION rotation: " + msg.arg1);
                            dataSource.mOnVideoStreamChangedListener.a(dataSource, msg.arg1);
                        }
                    }
                    if (dataSource.mListener != null) {
                        dataSource.mListener.h(msg.arg1);
                    }
                    return;
                case PLAY_ONSENSORINPUT:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.c(msg.arg1, msg.arg2);
                    }
                    return;
                case PLAY_ONINFO:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.c((String) msg.obj);
                    }
                    return;
                case PLAY_ONCONTROLUSERCOUNT:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.d(msg.arg1);
                    }
                    return;
                case PLAY_ONCONTROLQUERYAUTH_REQ:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.b(msg.arg1);
                    }
                    return;
                case PLAY_ONCONTROLAUTHCHANGE:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.a(msg.arg1);
                    }
                    return;
                case PLAY_ONCONTROLTIME:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.c(msg.arg1);
                    }
                    return;
                case PLAY_ONCOPYTOREMOTE_RES:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.e(msg.arg1);
                    }
                    return;
                case PLAY_ONCONTROLVIDEO_RES:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.a(msg.arg1, msg.arg2);
                    }
                    return;
                case PLAY_ONSCREEN_SHARED_RES:
                    if (dataSource.mListener != null) {
                        // Each nonzero arg becomes true and zero becomes false.
                        dataSource.mListener.a(msg.arg1 != 0 ? true : false, msg.arg2 != 0 ? true : false);
                    }
                    return;
                case PLAY_ONTRANSPARENTMSG_REQ:
                case PLAY_ONTRANSPARENTMSG_RES:
                    // Request and response pack their fields differently: a request has
                    // businessType in arg1, extra text in obj and the message in the bundle, while
                    // a response has statusCode in arg1, businessType in arg2 and the message in
                    // obj.
                    Bundle b = msg.getData();
                    int businessType;
                    String ext = null;
                    int statusCode = 0;
                    String strMsg = null ;
                    if(PLAY_ONTRANSPARENTMSG_REQ == msg.what) {
                        ext = (msg.obj instanceof String) ? ((String) msg.obj) : null ;
                        strMsg = b.getString("msg", null);
                        businessType = msg.arg1;
                    } else {
                        statusCode = msg.arg1;
                        businessType = msg.arg2;
                        strMsg = (msg.obj instanceof String) ? ((String) msg.obj) : null ;
                    }

                    if (dataSource.mListener != null) {
                        // msg.what is passed on so the listener can tell request from response;
                        // fields the message does not carry stay 0 or null.
                        dataSource.mListener.a(msg.what, statusCode, businessType, ext, strMsg);
                    }
                    return;
                case SWDataSource.PLAY_ONOUTPUTSTRING:
                case SWDataSource.PLAY_ONOUTPUTCLIPER:
                {
                    if (dataSource.mListener != null) {
                        // obj may be a String array or a single String and only the first element
                        // is used; a null obj is wrapped and passed on as a null string.
                        String[] data = msg.obj instanceof String[] ? (String[]) msg.obj : new String[]{(String) msg.obj};
                        if (SWDataSource.PLAY_ONOUTPUTSTRING == msg.what) {
                            dataSource.mListener.a(data[0]);
                        }else{
                            dataSource.mListener.b(data[0]);
                        }

                    }
                }
                return;

                case SWDataSource.PLAY_ONOUTPUTBRIGHT: {
                    if (dataSource.mListener != null) {
                        // e.g. an arg1 of 750000 gives 0.75.
                        dataSource.mListener.a((float) msg.arg1 / BASE_ONOUTPUTBRIGHT);
                    }
                }
                return;
                case PLAY_RESOLUTION_CHANGED:
                    if (dataSource.mListener != null) {
                        // Width and height as posted by _onVideoStreamChanged.
                        dataSource.mListener.d(msg.arg1, msg.arg2);
                    }
                    return;
                default:
                    break;
            }
        }
    }

    private static void postEventFromNative(Object data_source, int what, int arg1, int arg2,
                                            String obj, String str) {
        // The cast throws if data_source is some other type; a null source or a missing handler
        // drops the event.
        SWDataSource dataSource = (SWDataSource) data_source;
        if (dataSource == null || dataSource.mEventHandler == null) {
            return;
        }

        // A bundle goes on every message, with str possibly null, and transparent requests read
        // their message from its msg key.
        Bundle bundle = new Bundle();
        bundle.putString("msg", str);

        // Posting instead of calling moves the callback onto the handler's looper thread.
        Message m = dataSource.mEventHandler.obtainMessage(what, arg1, arg2, obj);
        m.setData(bundle);
        dataSource.mEventHandler.sendMessage(m);
    }

    private void _onVideoStreamChanged(int videoWidth, int videoHeight, byte[] sps, byte[] pps) {
        // Sizes must be 1 to 65535 and both parameter sets present; otherwise the change is logged
        // and ignored, and the previous format stays.
        if (videoWidth <= 0
                || videoWidth > 65535
                || videoHeight <= 0
                || videoHeight > 65535
                || sps == null || pps == null) {
            SWLog.b(TAG, "id:" + mId + ", onVideoStreamChanged, videoWidth("
                    + videoWidth + ") or videoHeight(" + videoHeight + ") invalid");
            return;
        }


        MCILog.d(19, "_onVideoStreamChanged videoWidth: "
                + videoWidth + ", videoHeight: " + videoHeight);
        // The public fields get the f.a results, while the codec data list below holds the arrays
        // as received.
        this.sps = f.a(sps);
        this.pps = f.a(pps);
        List<byte[]> csds = new ArrayList<byte[]>(2);
        csds.add(sps);
        csds.add(pps);
        f.g(videoWidth);
        f.e(videoHeight);
        // The format is set before any notification, so listeners that read it see the new stream.
        setVideoFormat(g.a(MIMETYPE_VIDEO_AVC, videoWidth, videoHeight, INIT_VALUE_FLOAT, csds));

        // This event is queued to the handler's thread, while the two stream-listener calls below
        // run directly on the calling thread and so may finish before it is dispatched.
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage();
            m.what = PLAY_RESOLUTION_CHANGED;
            m.arg1 = videoWidth;
            m.arg2 = videoHeight;
            mEventHandler.sendMessage(m);
        }

        // A landscape size forces 1, e.g. 1920x1080 gives 1; otherwise the value of f.h() is used.
        int videoRotation = videoWidth > videoHeight ? 1 : f.h();
        if (mOnVideoStreamChangedListener != null) {
            MCILog.d(20, "_onVideoStreamChanged videoWidth: " + videoWidth
                    + ", videoHeight: " + videoHeight);
            mOnVideoStreamChangedListener.a(this, videoRotation);
        }
        if (mOnVideoStreamChangedListener != null) {
            mOnVideoStreamChangedListener.a(this, videoWidth, videoHeight);
        }
    }

    private void _onAudioStreamChanged(int codecType, int profile, int sampleRate,
                                       int channelCount) {
        // Only 8000 to 96000 Hz and one or two channels are accepted; anything else is logged and
        // leaves the audio format unchanged.
        if (sampleRate < 8000 || sampleRate > 96000 || channelCount <= 0 || channelCount > 2) {
            SWLog.b(TAG, "id:" + mId + ", onAudioStreamChanged, sampleRate(" + sampleRate
                    + ") or channelCount(" + channelCount + ") invalid");
            return;
        }

        // Index 4 is the 44100 entry and is also the fallback for in-range rates missing from the
        // table, e.g. 22000.
        int findex = 4;
        for (int i = 0; i < samplingFreq.length; i++) {
            if (samplingFreq[i] == sampleRate) {
                findex = i;
                break;
            }
        }

        // Builds the two-byte AudioSpecificConfig: 5 bits of object type (profile + 1), 4 bits of
        // frequency index, 4 bits of channel configuration, then 3 zero bits. For profile 1, 44100
        // Hz and 2 channels: top = (2 << 3) | (4 >> 1) = 0x12, bottom = ((4 << 7) & 0x80) | (2 <<
        // 3) = 0x10.
        byte top = (byte) ((profile + 1) << 3);
        top |= (byte) (findex >> 1);
        byte bottom = (byte) ((findex << 7) & 0x80);
        bottom |= (byte) (channelCount << 3);

        List<byte[]> csds = new ArrayList<byte[]>(1);
        csds.add(new byte[]{top, bottom});
        // The config bytes are the format's only codec data, and the format is set before the
        // audio listener is told.
        setAudioFormat(g.a(MIMETYPE_AUDIO_AAC, channelCount, sampleRate, profile, csds));
        if (mOnAudioStreamChangedListener != null) {
            mOnAudioStreamChangedListener.a(this);
        }
    }

    /**
     * JNI methods; the public wrappers above call them with their arguments mostly unchanged and
     * return their results.
     */
    private native int native_setLoginParams(String serverIP, int port, int business, String name, String password, int protocolType);

    private native int native_setPlayParams(String psPassWord, int usTerminalType, int width, int higth, int minfps, int maxfps,
                                             int avgbitrate, int IFrameInterval, int resolution, int videoQuality, int enable,
                                             int beGrantedDeny, int beGrantedTakeConfirm);

    private native int native_setVideoLevel(int transdef);

    private native int nativeSetVideoLevel2(int encodetype, int width, int height, int maxfps, int minfps, int bitrate);

    /**
     * count is the number of non-null level records written at the start of levels.
     */
    private native int native_setVideoLevels(byte[] levels, int count);

    private native int native_getVideoLevel();

    private native void native_setup(int id);

    private native int native_start();

    private native void native_stop();

    private native void native_release();

    private native int native_sendAudio(int type, byte[] audio);

    private native int native_getAudioFrameCount();

    private native int native_popAudioFrame(DecoderInputBuffer decoderBuffer, int i);

    private native int native_sendVideo(int type, byte[] video);

    private native int native_getVideoFrameCount();

    private native int native_popVideoFrame(DecoderInputBuffer decoderBuffer, int i);

    private native int nativeSendInputString(byte[] input);

    private native int native_sendInputEmpty(byte[] param);

    private native int native_sendKeyEvent(int eventAction, int virtualKey);

    private native int native_sendTouchEvent(int eventAction, int eventFingerCount, int[] eventFingX, int[] eventFingY, float[] eventFingZ);

    private native int native_sendInputGravity(float eventFingX, float eventFingY, float eventFingZ);

    private native int native_sendInputAccelerometer(float eventFingX, float eventFingY, float eventFingZ);

    private native int native_sendInputGyro(float eventFingX, float eventFingY, float eventFingZ);

    private native int native_sendInputMagnetometer(float eventFingX, float eventFingY, float eventFingZ);

    private native int native_sendInputAltimeter(float altitude, float pressure);

    private native int native_sendInputLocation(float latitude, float longitude, float altitude, float accuracy,
                                               float speed, float course, float verticalAccuracy, float horizontalAccuracy, String utc);

    private native int native_sendInputGameController(int action, int source, int nKeyCode,
                                                      int nKeyAction, int nModifier, int nStart, int nSelect, int nRepeat,
                                                      int device_id);

    private native int native_sendControlGrant(boolean granted);

    private native int native_screenSharing(int i);

    private native int native_AVTransReq(int switchto);

    private native int native_currentControlMode();

    private native void native_setAutoControlVideoQuality(int value);

    private native int native_sendTransparentMsgReq(int businessType, String param, String result);

    private native int native_sendTransparentMsgRes(int businessType, int errorCode, String errorMsg);

    private native void native_saveVideo(String outputFile);

    private native void native_saveAudio(String outputFile);

    private native void native_saveAV(String outputFile);

    private native int native_copyToRemote(byte[] imagePath);

    private native void native_setFixedResolution(boolean enable);

    private native void native_setBusinessType(int businessType);

    private native void native_setExtraData(int index, String name);

    private native void native_setId(int id);

    private native void nativeCollectVideoRenderer();

    private native void native_collectDecodeTime(int frameDecodeTime);

    private native void native_setReconnectable(boolean reconnectable);

    /**
     * Only calls to setLoginParams made after this one see the override; a null address or a port
     * of 0 or less turns it off.
     */
    public void specificControl(String serverIP, int port) {
        specificControlIp = serverIP;
        specificPort = port;
    }

    /**
     * Inner, non-static timer, so it reads the outer timeouts and listener and calls the outer
     * stop.
     */
    public final class NoOpsCountDownTimer extends CountDownTimer {
        /**
         * Type codes handed to the listener on expiry; the expiry method picks the matching
         * timeout from this value.
         */
        private static final int COUNT_TYPE_FOREGROUND = 2;//前台无指令计时器
        private static final int COUNT_TYPE_BACKGROUND = 1;//后台无指令计时器
        private int type = -1;

        public NoOpsCountDownTimer(int type, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.type = type;
        }

        /**
         * With a listener present, expiry stops the whole session first and then reports which
         * timer fired and its period in ms; with no listener, expiry does nothing and the session
         * keeps running.
         */
        @Override
        public void onFinish() {
            if (mListener != null) {
                long milliSecond = mForeGroundTimeOut;
                if (type == COUNT_TYPE_BACKGROUND) {
                    milliSecond = mBackgroundTimeOut;
                }
                MCILog.d(14, "MyCountDownTimer onFinish mType: " + type + ", milliSecond: " + milliSecond);
                // stop cancels both timers and quits the timeout thread, so no further resets or
                // expiries follow.
                stop();
                mListener.a(type, milliSecond);
            }
        }

        /**
         * Ticks only log, once per COUNT_DOWN_INTERVAL.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            MCILog.d(14, "MyCountDownTimer onTick mType: " + type
                    + ", millisUntilFinished: " + millisUntilFinished);
        }
    }
}
