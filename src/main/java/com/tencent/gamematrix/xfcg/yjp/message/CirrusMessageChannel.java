/*
 * Encodes touch, sensor, key, ping and JSON control messages into little-endian binary frames and
 * sends them over the data channel labelled cirrus. Incoming frames are handed to a
 * MessageProcessor built from the listener. Touch input goes from sendMouseEvent, as a copied
 * MotionEvent queued under MSG_MOUSE_EVENT, to handleTouch, which turns gestures into mouse move
 * and button frames scaled by the ratios set in updateScreenRatios. JSON messages are wrapped by
 * buildEnvelope, which reads the session id from updateSessionInfo and a per-session retry
 * counter, and are then framed by buildStringMessage. Send paths that use the handler log a
 * warning and drop the request when no handler exists, and touch input is dropped until both
 * screen ratios are nonzero.
 */
package com.tencent.gamematrix.xfcg.yjp.message;

import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.zennorio.paas.ByteBufferWriter;
import com.zennorio.paas.ChannelBridge.ChannelListener;
import com.zennorio.paas.FrameConsumer;
import com.zennorio.paas.MapUtils;
import com.zennorio.paas.MessageChannel;
import com.zennorio.paas.MessageProcessor;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tencwebrtc.DataChannel;

/**
 * Binary message channel on the "cirrus" data channel. Outgoing frames are sent on the handler
 * thread (sensor frames are built on the caller's thread), and multi-byte fields are little-endian.
 */
public class CirrusMessageChannel extends MessageChannel implements DataChannel.Observer {
    private final static String CHANNEL_NAME = "cirrus";
    private final static String TAG4 = "CirrusMessageChannel";
    private final static String JSON_CMD = "cmd";
    private final static String JSON_FROM = "from";
    private final static String JSON_TO = "to";
    private final static String JSON_ID = "id";
    private final static String TS_KEY = "ts";
    private final static String JSON_SESSION_ID = "sessionId";
    private final static String JSON_RETRY_COUNT = "retryCount";
    private final static String JSON_BODY = "body";
    private final static String KEY_PREFIX = "key:";
    private final static String IMMEDIATE_PREFIX = "imme:";
    private final static String COMMAND_PREFIX = "cmd:";
    private final static String SET_COMMAND = "set";
    private static final String CURSOR_PREFIX = "cp:";
    private static final String HEIGHT_PREFIX = "height:";
    private final static int ACCELEROMETER_TYPE = Sensor.TYPE_ACCELEROMETER;

    private final static int DEFAULT_MESSAGE_CODE = 100000;
    private final static int MESSAGE_CODE_NOTIFY = 100001;
    private final static int MESSAGE_CODE_CONTROL = 100002;
    private final static int MESSAGE_CODE_VIDEO_CONFIG = 100010;
    private final static int MESSAGE_CODE_AUDIO = 100011;
    private final static int MESSAGE_CODE_RESERVED = 100012;
    private final static int MESSAGE_CODE_KICK = 100014;              // 踢人
    private final static int MESSAGE_CODE_SDK_PING = 100008;
    private final static int MESSAGE_CODE_GAME_STATE = 150101;
    private final static int MESSAGE_CODE_CLIPBOARD = 100018;
    public final static int MESSAGE_CODE_CHANNEL_DATA = 110302;   // SDK对话数据
    private final static int MESSAGE_CODE_CHANNEL_ACK = 110303;
    private final static int MESSAGE_CODE_PERF_DATA = 100200;   // SDK音视频相关数据
    private final static int MESSAGE_CODE_SDK_INFO = 100202;    // SDK相关信息
    private final static int MESSAGE_CODE_LEGACY = 199901;
    private static final int MESSAGE_CODE_SENSOR_CONFIG = 100032;

    /**
     * Marker byte plus 4-byte length that come before the payload in string, common and input
     * frames.
     */
    private final static int HEADER_LENGTH = 5;
    private final static int MESSAGE_CODE_EXTENDED = 51020803;
    private final static int MESSAGE_CODE_VERSIONED = 171700;
    private final static byte MARKER_STRING = 126;
    private final static byte MARKER_COMMON = 127;                    // 通用对话
    private final static byte MARKER_INPUT = 93;                      // input方法参数
    /**
     * Written right after the header in input frames and counted in their length field.
     */
    private final static short INPUT_FLAG = 1024;

    private final static byte MOUSE_DOWN_OP = 72;
    private final static byte MOUSE_UP_OP = 73;
    private final static byte MOUSE_MOVE_OP = 74;
    private final static byte BUTTON_PRIMARY = 0;
    private final static byte BUTTON_SECONDARY = 2;
    private final static byte MARKER_SENSOR = 92;

    /**
     * Handler what-codes; MSG_MOUSE_DOWN_DELAYED carries the scaled x and y in arg1 and arg2.
     */
    private final static int MSG_MOUSE_EVENT = 1100;
    public final static String EXTRA_SESSION_ID = "KEY_SESSION_ID";
    private static final int MSG_MOUSE_DOWN_DELAYED = 1101;
    public final static String EXTRA_INSTANCE_ID = "KEY_INSTANCE_ID";
    private static final int MSG_SENSOR_EVENT = 1200;
    public final static String EXTRA_GAME_ID = "KEY_GAME_ID";
    /**
     * Used both as the delay before a held press sends its mouse down and as the longest press
     * that still counts as a tap on release.
     */
    private static final int CLICK_TIMEOUT_MS = 800;
    public final static String EXTRA_DEVICE_ID = "KEY_DEVICE_ID";
    public final static String EXTRA_USER_ID = "KEY_USER_ID";

    private final FrameConsumer messageHandler;
    private final ChannelListener connectionListener;

    private String sessionId;
    private String instanceId;
    private String gameId;
    private String deviceId;
    private String userId;

    /**
     * Scale from touch coordinates to bitmap coordinates; 0 until updateScreenRatios runs with
     * nonzero sizes.
     */
    private float widthRatio;
    private float heightRatio;

    /**
     * elapsedRealtime of the last finger down, set to -1 once a release has used it, so a second
     * release without a new down sends no tap.
     */
    private long pressStartTime;

    /**
     * Last scaled position of each pointer, indexed directly by pointer id, so only ids 0 to 9
     * fit.
     */
    private final Point[] touchPoints = new Point[10];
    /**
     * True when a down event left exactly two pointers on screen; the final release then also
     * sends a secondary click.
     */
    private boolean twoFingerActive;
    /**
     * Per-session map from command code to the next retry count handed out by nextRetryCount.
     */
    private final Map<String, Map<Integer, Integer>> retryCounts = new HashMap<>();

    public CirrusMessageChannel(ChannelListener listener) {
        this.connectionListener = listener;
        messageHandler = new MessageProcessor(listener);

        // Every slot gets a Point up front so handleTouch can write x and y without null checks.
        for (int i = 0; i < this.touchPoints.length; i++)
            touchPoints[i] = new Point();
    }

    @Override
    public String getLabel() {
        return CHANNEL_NAME;
    }

    @Override
    public DataChannel.Observer createObserver() {
        return this;
    }

    @Override
    public void onBufferedAmountChange(long l) {
    }

    @Override
    public void onStateChange() {
        // Without a channel there is no state to report.
        if (dataChannel == null)
            return;

        // Only OPEN and CLOSED reach the listener; other states are ignored.
        if (dataChannel.state() == DataChannel.State.OPEN) {
            if (connectionListener != null)
                connectionListener.onDataChannelConnected(CHANNEL_NAME);

        } else if (dataChannel.state() == DataChannel.State.CLOSED) {
            if (connectionListener != null)
                connectionListener.onNamed(CHANNEL_NAME);
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        // Raw incoming bytes go to the MessageProcessor created in the constructor.
        messageHandler.onFrame(buffer.data);
    }

    @Override
    public Handler createHandler(HandlerThread handlerThread) {
        return new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The event is a copy made by sendMouseEvent, so it is recycled here once handled.
                if (msg.what == MSG_MOUSE_EVENT) {
                    MotionEvent event = (MotionEvent) msg.obj;
                    dispatchTouchEvent(CirrusMessageChannel.this, event);
                    event.recycle();
                } else if (msg.what == MSG_MOUSE_DOWN_DELAYED) {
                    int xPosition = msg.arg1;
                    int yPosition = msg.arg2;
                    ByteBuffer byteBuffer = buildButtonMessage(CirrusMessageChannel.this, MOUSE_DOWN_OP, BUTTON_PRIMARY, xPosition, yPosition);
                    send("mouse down", byteBuffer);
                } else if (msg.what == MSG_SENSOR_EVENT) {
                    // The accelerometer values are flipped in place before encoding, so the sent
                    // frame reflects the flip.
                    SensorEvent sensorEvent = (SensorEvent) msg.obj;
                    handleSensorEvent(CirrusMessageChannel.this, sensorEvent);
                    ByteBuffer byteBuffer = encodeSensorEvent(CirrusMessageChannel.this, sensorEvent);
                    send("sensor event", byteBuffer);
                }
            }
        };
    }

    public void updateScreenRatios(int deviceWidth, int deviceHeight, int bitmapWidth, int bitmapHeight) {
        // Ratio is bitmap size over device size; for example a device width of 1080 and a bitmap
        // width of 1920 give about 1.78. A zero device size yields 0, which makes sendMouseEvent
        // drop events.
        widthRatio = deviceWidth == 0 ? 0.0f : bitmapWidth / (float) deviceWidth;
        CGLog.i(TAG4, "width ratio = " + widthRatio);
        heightRatio = deviceHeight == 0 ? 0.0f : bitmapHeight / (float) deviceHeight;
        CGLog.i(TAG4, "height ratio = " + heightRatio);
    }

    public void sendSetCommand() {
        sendInputData(COMMAND_PREFIX + SET_COMMAND);
    }

    public void sendKickMyself() {
        if (handler == null) {
            CGLog.w(TAG4, "send kick myself ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The kick message has an empty JSON body; a null buffer means nothing is
                    // sent.
                    JSONObject jsonObject = generateMessage2(CirrusMessageChannel.this, MESSAGE_CODE_KICK, new JSONObject());
                    ByteBuffer byteBuffer = buildJsonMessage(CirrusMessageChannel.this, jsonObject);
                    if (byteBuffer != null)
                        send("send kick myself", byteBuffer);
                }
            });
        }
    }

    public void sendPing(final int size, final long first, final long second, final long last) {
        if (handler == null) {
            CGLog.w(TAG4, "send ping ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Builds a microsecond timestamp from wall-clock milliseconds plus the
                    // sub-millisecond part of nanoTime; for a nanoTime ending in 123456789, delta
                    // is 456789 ns and adds 456 microseconds.
                    long nowMs = System.currentTimeMillis();
                    long nowMicros = nowMs * 1000;
                    long nanoNow = System.nanoTime();
                    long millis = nanoNow / 1000000;
                    long delta = nanoNow - millis * 1000000;
                    nowMicros += delta / 1000;
                    // The fields take 33 bytes (a type byte and four longs); size sets the
                    // allocated length of the frame.
                    ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
                    ByteBufferWriter bufferWriter = new ByteBufferWriter(buffer);
                    bufferWriter.putByte((byte) 0xfd);    // 253
                    bufferWriter.putLong(first);
                    bufferWriter.putLong(second);
                    bufferWriter.putLong(nowMicros);
                    bufferWriter.putLong(last);

                    send("send ping", bufferWriter.toBuffer());
                }
            });
        }
    }

    public void sendSensorEvent(SensorEvent sensorEvent) {
        if (handler == null) {
            CGLog.w(TAG4, "send sensor event: " + sensorEvent + " ignored caused by rtc handler is null");
        } else {
            // The framework reuses the event object, so the frame is built before queueing.
            handleSensorEvent(sensorEvent);
            final ByteBuffer byteBuffer = buildSensorBuffer(sensorEvent);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    send("sensor event", byteBuffer);
                }
            });
        }
    }

    public void sendCommonTypeNotify(final int code, String data) {
        // Empty or null data is rejected before any frame is built.
        if (TextUtils.isEmpty(data)) {
            CGLog.w(TAG4, "sendCommonTypeNotify data is empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("cmd", code);
            json.put("data", data);
            byte[] bytes = json.toString().getBytes();
            // Frame layout is the common marker, the 4-byte payload length, then the JSON text in
            // the platform default charset; for example a 20-byte JSON gives a 25-byte frame.
            ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length + HEADER_LENGTH)
                    .order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.put(MARKER_COMMON);
            byteBuffer.putInt(bytes.length);
            byteBuffer.put(bytes);
            ((Buffer) byteBuffer).position(0);
            send("sendCommonTypeNotify: " + code, byteBuffer);
        } catch (Exception e) {
            CGLog.e("sendCommonTypeNotify data: " + data);
        }
    }

    public void sendGamePadBuffer(ByteBuffer buffer) {
       // The caller's buffer is sent as is, with no header added.
       send("sendGamePadByteBuffer", buffer);
    }

    public void updateSessionInfo(Map<String, Object> params) {
        deviceId = MapUtils.getValueOrDefault(params, EXTRA_DEVICE_ID, "");
        // A missing session id falls back to the text KEY_SESSION_ID rather than an empty string,
        // so retry counters are still grouped under one key.
        sessionId = MapUtils.getValueOrDefault(params, EXTRA_SESSION_ID, EXTRA_SESSION_ID);
        instanceId = MapUtils.getValueOrDefault(params, EXTRA_INSTANCE_ID, "");
        gameId = MapUtils.getValueOrDefault(params, EXTRA_GAME_ID, "");
        userId = MapUtils.getValueOrDefault(params, EXTRA_USER_ID, "");
    }

    /**
     * Wraps a body in the envelope with command, sender, random 32-hex-character id, nanoTime
     * stamp, session id and retry count. On a JSONException the partly filled object is still
     * returned.
     */
    private JSONObject buildEnvelope(int cmd, JSONObject body) {
        JSONObject json = new JSONObject();
        try {
            json.put(JSON_CMD, cmd);
            json.put(JSON_FROM, "sdk");
            json.put(JSON_TO, "");
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            json.put(JSON_ID, uuid);
            String ts = String.valueOf(System.nanoTime());
            json.put(TS_KEY, ts);
            json.put(JSON_SESSION_ID, sessionId);
            json.put(JSON_RETRY_COUNT, nextRetryCount(cmd));
            json.put(JSON_BODY, body);
        } catch (JSONException e) {
            CGLog.e("generateMessage(" + cmd + ") failed: " + e);
        }
        return json;
    }

    /**
     * First call for a session and command returns 0 and stores 1; each later call returns the
     * stored value and increments it, so the third call for the same command returns 2.
     */
    private int nextRetryCount(int cmd) {
        Map<Integer, Integer> map = retryCounts.get(sessionId);
        if (map != null) {
            Integer i = map.get(cmd);
            if (i == null) {
                map.put(cmd, 1);
                return 0;
            } else {
                map.put(cmd, i + 1);
                return i;
            }
        } else {
            Map<Integer, Integer> m = new HashMap<>();
            m.put(cmd, 1);
            retryCounts.put(sessionId, m);
            return 0;
        }
    }

    private ByteBuffer buildJsonBuffer(JSONObject json) {
        return buildStringMessage(json.toString());
    }

    private ByteBuffer buildButtonEvent(byte opCode, byte button, int xPosition, int yPosition) {
        // Six bytes: op code, button, then x and y as shorts; coordinates above 32767 are
        // truncated by the short cast.
        ByteBuffer buffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        ByteBufferWriter strings = new ByteBufferWriter(buffer);

        strings.putByte(opCode);
        strings.putByte(button);
        strings.putShort((short)xPosition);
        strings.putShort((short)yPosition);
        return strings.toBuffer();
    }

    private ByteBuffer buildStringMessage(String message) {
        // Uses the platform default charset; the length field counts bytes, not characters.
        byte[] bytes = message.getBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length + HEADER_LENGTH)
                .order(ByteOrder.LITTLE_ENDIAN);
        ByteBufferWriter strings = new ByteBufferWriter(byteBuffer);
        strings.putByte(MARKER_STRING);
        strings.putInt(bytes.length);
        strings.putBytes(bytes);
        // Position goes back to 0 so the returned frame is read from its marker.
        strings.position(0);
        return strings.toBuffer();
    }

    private ByteBuffer buildMouseMoveEvent(int xPosition, int yPosition, int difX, int difY) {
        // Nine bytes: op code, then x, y, dx and dy as shorts.
        ByteBuffer buffer = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN);
        ByteBufferWriter strings = new ByteBufferWriter(buffer);

        strings.putByte(MOUSE_MOVE_OP);
        strings.putShort((short)xPosition);
        strings.putShort((short)yPosition);
        strings.putShort((short)difX);
        strings.putShort((short)difY);
        return strings.toBuffer();
    }

    private ByteBuffer buildSensorBuffer(SensorEvent event) {
        int valuesLength = event.values.length;

        // 24 fixed bytes are the marker, 3 padding bytes, sensor type, accuracy, the 8-byte
        // timestamp and the value count; each value adds a 4-byte float, so 3 values give 36
        // bytes.
        int capacity = 4*valuesLength + 24;
        ByteBuffer byteBuffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        ByteBufferWriter strings = new ByteBufferWriter(byteBuffer);

        strings.putByte(MARKER_SENSOR);
        strings.putByte((byte) 0); // padding before int
        strings.putByte((byte) 0); // padding before int
        strings.putByte((byte) 0); // padding before int
        strings.putInt(event.sensor.getType());
        strings.putInt(event.accuracy);
        strings.putLong(event.timestamp);
        strings.putInt(valuesLength);
        for (int i = 0; i < valuesLength; i++) {
            strings.putFloat(event.values[i]);
        }
        return strings.toBuffer();
    }

    public void sendKeyCode(final int keyIndex) {
        sendInputData(KEY_PREFIX + keyIndex);
    }

    public void sendImmediateCommand(String message) {
        sendInputData(IMMEDIATE_PREFIX + message);
    }

    public void sendCursorPosition(String message) {
        sendInputData(CURSOR_PREFIX + message);
    }

    public void sendHeight(float value) {
        sendInputData(HEIGHT_PREFIX + value);
    }

    private void sendInputData(final String inputData) {
        if (handler == null) {
            CGLog.w(TAG4, "send input data " + inputData + "ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Payload is encoded as GBK; strLen adds 2 for the INPUT_FLAG short. For
                        // "key:5", 5 bytes give strLen 7 and a 12-byte frame.
                        byte[] bytes = inputData.getBytes("gbk");
                        int strLen = bytes.length + 2;
                        ByteBuffer byteBuffer = ByteBuffer.allocate(strLen + HEADER_LENGTH)
                                .order(ByteOrder.LITTLE_ENDIAN);
                        // Absolute puts leave the position at 0, so the position is moved to 7,
                        // just past marker, length and flag, before the payload is written.
                        byteBuffer.put(0, MARKER_INPUT);
                        byteBuffer.putInt(1, strLen);
                        byteBuffer.putShort(HEADER_LENGTH, INPUT_FLAG);
                        ((Buffer) byteBuffer).position(7);
                        CGLog.i("sendInputData:  data=" + inputData + " data len=" + strLen + ", position="
                                + byteBuffer.position() + ", byteBuffer.cap=" + byteBuffer.capacity());
                        byteBuffer.put(bytes);
                        ((Buffer) byteBuffer).position(0);
                        send("send input", byteBuffer);
                    } catch (UnsupportedEncodingException e) {
                        CGLog.e(TAG4, "sendInputString failed: " + e);
                    }
                }
            });
        }
    }

    public void sendSdkInfo(final JSONObject sdkInfo) {
        if (handler == null) {
            CGLog.w(TAG4, "send sdk info: " + sdkInfo + " ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Session, instance, game and device ids are added to the caller's own
                        // JSONObject on the handler thread.
                        sdkInfo.put(JSON_SESSION_ID, sessionId);
                        sdkInfo.put("instanceId", instanceId);
                        sdkInfo.put("gameId", gameId);
                        sdkInfo.put("deviceId", deviceId);

                        JSONObject body = new JSONObject();
                        body.put("sdkInfo", sdkInfo);

                        JSONObject msg = generateMessage2(CirrusMessageChannel.this, MESSAGE_CODE_SDK_INFO, body);
                        ByteBuffer byteBuffer = buildJsonMessage(CirrusMessageChannel.this, msg);
                        if (byteBuffer != null) {
                            send("send sdk info", byteBuffer);
                        }
                    } catch (JSONException e) {
                        CGLog.e(TAG4, "sendSdkInfo failed: " + e);
                    }
                }
            });
        }
    }

    public void sendPerfData(List<String> frames, int rtt, int pktRecved, int pktDropped, int networkQuality) {
        if (handler == null) {
            CGLog.w(TAG4, "send perf data ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("identityId", getUserId(CirrusMessageChannel.this));
                        json.put("gameId", getGameId(CirrusMessageChannel.this));
                        json.put("instanceId", getInstanceId(CirrusMessageChannel.this));
                        json.put("sessionId", getSessionId(CirrusMessageChannel.this));
                        json.put("sdkRtt", rtt);
                        json.put("sdkPktRecved", pktRecved);
                        json.put("sdkPktDropped", pktDropped);
                        // The frame strings are wrapped as a JSON array; cpuUsage is always sent
                        // as 0.
                        json.put("sdkFramesData", new JSONArray(frames));
                        json.put("networkQuality", networkQuality);
                        json.put("cpuUsage", 0);

                        JSONObject msg = generateMessage2(CirrusMessageChannel.this, MESSAGE_CODE_PERF_DATA, json);
                        ByteBuffer data = buildJsonMessage(CirrusMessageChannel.this, msg);
                        if (data != null) {
                            send("send perf data", data);
                        }
                    } catch (JSONException e) {
                        CGLog.e(TAG4, "sendPerfData failed: " + e);
                    }
                }
            });
        }
    }

    public void sendChannelData(final String version) {
        if (handler == null) {
            CGLog.w(TAG4, "send channel data: " + version + " ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject body = new JSONObject();
                        // Body type distinguishes this from sendChannelAck, which builds the same
                        // envelope with type channel-ack.
                        body.put("type", "channel-data");
                        body.put("data", version);

                        JSONObject data = generateMessage2(CirrusMessageChannel.this, MESSAGE_CODE_CHANNEL_DATA, body);
                        ByteBuffer byteBuffer = buildJsonMessage(CirrusMessageChannel.this, data);
                        if (byteBuffer != null) {
                            send("send channel data", byteBuffer);
                        }
                    } catch (JSONException e) {
                        CGLog.e(TAG4, "sendChannelData failed: " + e);
                    }
                }
            });
        }
    }

    public void sendChannelAck(final String version) {
        if (handler == null) {
            CGLog.w(TAG4, "send channel ack: " + version + " ignored caused by rtc handler is null");
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject body = new JSONObject();
                        // Both channel messages use the same command code; only the body type
                        // differs.
                        body.put("type", "channel-ack");
                        body.put("data", version);

                        JSONObject data = generateMessage2(CirrusMessageChannel.this, MESSAGE_CODE_CHANNEL_DATA, body);
                        ByteBuffer byteBuffer = buildJsonMessage(CirrusMessageChannel.this, data);
                        if (byteBuffer != null) {
                            send("send channel ack", byteBuffer);
                        }
                    } catch (JSONException e) {
                        CGLog.e(TAG4, "sendChannelAck failed: " + e);
                    }
                }
            });
        }
    }

    private void handleSensorEvent(SensorEvent sensorEvent) {
        // Only accelerometer events with at least three values are changed.
        if (sensorEvent.sensor.getType() == ACCELEROMETER_TYPE) {
            float[] values = sensorEvent.values;

            if (values != null && values.length >= 3) {
                float x = values[0];
                float y = values[1];
                float z = values[2];

                // When x has the largest magnitude and is not positive, every value is negated in
                // place; for example (-9.8, 0.1, 0.2) becomes (9.8, -0.1, -0.2).
                if (Math.abs(x) > Math.abs(y) && Math.abs(x) > Math.abs(z)) {
                    if (x <= 0) {
                        for (int i = 0; i < sensorEvent.values.length; i++) {
                            sensorEvent.values[i] = -sensorEvent.values[i];
                        }
                    }
                }
            }
        }
    }

    private void handleTouch(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        int pointerIndex = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(pointerIndex);
        // Touch coordinates are scaled into bitmap space before any frame is built.
        int xPosition = (int) (widthRatio * motionEvent.getX(pointerIndex));
        int yPosition = (int) (heightRatio * motionEvent.getY(pointerIndex));
        int pointerCount = motionEvent.getPointerCount();
        switch (action) {
            case MotionEvent.ACTION_DOWN:       // The first pressed finger starts touching screen.
            case MotionEvent.ACTION_POINTER_DOWN:       // A non-primary pressed finger has touched screen.
                // Each new finger, including a second one, restarts the press timer and replaces
                // any pending delayed mouse down.
                pressStartTime = SystemClock.elapsedRealtime();
                cancelDelayedMouseDown("mouse down");
                Handler handler = this.handler;
                if (handler != null) {
                    Message message = handler.obtainMessage(MSG_MOUSE_DOWN_DELAYED, xPosition, yPosition);
                    handler.sendMessageDelayed(message, CLICK_TIMEOUT_MS);
                }
                // A zero-delta move frame places the cursor at the touch point before any button
                // frame.
                ByteBuffer byteBuffer = buildMouseMoveEvent(xPosition, yPosition, 0, 0);
                send("mouse move", byteBuffer);
                touchPoints[pointerId].x = xPosition;
                touchPoints[pointerId].y = yPosition;
                // Recomputed on every down, so a third finger clears the two-finger state.
                twoFingerActive = (pointerCount == 2);
                break;

            case MotionEvent.ACTION_MOVE:     // A pressed finger moved on screen.
                for (int i = 0; i < pointerCount; i++) {
                    int activePointerId = motionEvent.getPointerId(i);
                    int moveX = (int) (widthRatio * motionEvent.getX(i));
                    int moveY = (int) (heightRatio * motionEvent.getY(i));
                    int dx = moveX - touchPoints[activePointerId].x;
                    int dy = moveY - touchPoints[activePointerId].y;

                    // Sends only when the squared distance exceeds 25, i.e. more than 5 pixels; dx
                    // 3 and dy 4 give exactly 25 and send nothing, while 4 and 4 give 32 and send.
                    if (dx * dx + dy * dy > 25) {
                        // Moving far enough removes the pending delayed mouse down, so that press
                        // sends no held down later.
                        cancelDelayedMouseDown("mouse move");
                        ByteBuffer byteBuffer2 = buildMouseMoveEvent(moveX, moveY, dx, dy);
                        send("mouse move", byteBuffer2);
                    }

                    // The stored point is updated even when no frame was sent, so the next delta
                    // is measured from this event.
                    touchPoints[activePointerId].x = moveX;
                    touchPoints[activePointerId].y = moveY;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: // A non-primary pressed finger has lifted.
            case MotionEvent.ACTION_UP:       // The last pressed finger has lifted.
                cancelDelayedMouseDown("mouse up");
                // A release under CLICK_TIMEOUT_MS sends its own mouse down right away; for
                // example a 200 ms tap sends down then up. Longer presses rely on the delayed down
                // that has already fired.
                if (pressStartTime > 0) {
                    long pressCost = SystemClock.elapsedRealtime() - pressStartTime;
                    pressStartTime = -1;
                    if (pressCost < CLICK_TIMEOUT_MS) {
                        ByteBuffer byteBuffer2 = buildButtonEvent(MOUSE_DOWN_OP, BUTTON_PRIMARY, xPosition, yPosition);
                        send("mouse down", byteBuffer2);
                    }
                }
                // Mouse up is always sent for the lifted finger, whether or not a down went out.
                ByteBuffer upBuffer = buildButtonEvent(MOUSE_UP_OP, BUTTON_PRIMARY, xPosition, yPosition);
                send("mouse up", upBuffer);

                // When a two-finger gesture ends with the last finger lifting, a secondary button
                // down and up are sent at that position.
                if (action == MotionEvent.ACTION_UP && twoFingerActive) {
                    ByteBuffer byteBuffer2 = buildButtonEvent(MOUSE_DOWN_OP, BUTTON_SECONDARY, xPosition, yPosition);
                    send("mouse down", byteBuffer2);
                    byteBuffer2 = buildButtonEvent(MOUSE_UP_OP, BUTTON_SECONDARY, xPosition, yPosition);
                    send("mouse up", byteBuffer2);
                    twoFingerActive = false;
                }
                break;
        }
    }

    private void cancelDelayedMouseDown(String tip) {
        if (handler == null) {
            CGLog.w(TAG4, "cancel mouse down scheduled from " + tip + " ignored caused by rtc handler is null");
        } else {
            // Removes every queued delayed mouse down on this handler.
            handler.removeMessages(MSG_MOUSE_DOWN_DELAYED);
        }
    }

    public void sendMouseEvent(MotionEvent event) {
        // Events are dropped until both ratios are set, since a zero ratio would scale every
        // coordinate to 0.
        if (widthRatio == 0) {
            CGLog.w(TAG4, "frame renderer width ratio is 0");
        } else if (heightRatio == 0) {
            CGLog.w(TAG4, "frame renderer height ratio is 0");
        } else if (handler == null) {
            CGLog.w(TAG4, "send mouse event: " + event + " ignored caused by rtc handler is null");
        } else {
            // A copy is queued because the caller may recycle its event; handleMessage recycles
            // the copy.
            Message message = handler.obtainMessage(MSG_MOUSE_EVENT, MotionEvent.obtain(event));
            handler.sendMessage(message);
        }
    }

    /**
     * Static entries such as this let the handler and the anonymous runnables reach this
     * instance's private builders and fields.
     */
    public static JSONObject generateMessage2(CirrusMessageChannel channel, int type, JSONObject body) {
        return channel.buildEnvelope(type, body);
    }

    public static ByteBuffer buildJsonMessage(CirrusMessageChannel channel, JSONObject message) {
        return channel.buildJsonBuffer(message);
    }

    public static void handleSensorEvent(CirrusMessageChannel channel, SensorEvent event) {
        channel.handleSensorEvent(event);
    }

    public static ByteBuffer encodeSensorEvent(CirrusMessageChannel channel, SensorEvent event) {
        return channel.buildSensorBuffer(event);
    }

    public static String getUserId(CirrusMessageChannel channel) {
        return channel.userId;
    }

    public static String getGameId(CirrusMessageChannel channel) {
        return channel.gameId;
    }

    public static String getInstanceId(CirrusMessageChannel channel) {
        return channel.instanceId;
    }

    public static String getSessionId(CirrusMessageChannel channel) {
        return channel.sessionId;
    }

    public static String getDeviceId(CirrusMessageChannel channel) {
        return channel.deviceId;
    }

    public static void dispatchTouchEvent(CirrusMessageChannel channel, MotionEvent event) {
        channel.handleTouch(event);
    }

    public static ByteBuffer buildButtonMessage(CirrusMessageChannel channel, byte opCode, byte button, int xPosition, int yPosition) {
        return channel.buildButtonEvent(opCode, button, xPosition, yPosition);
    }
}
