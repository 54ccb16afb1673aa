/*
 * Sends touch input and bitrate requests as little-endian binary packets over a WebRTC data
 * channel labelled cg_publisher. Touch events enter through sendTouchEvent and pass to a Handler
 * on the channel's HandlerThread. On that thread they become TouchPoint records, with coordinates
 * scaled against the view size stored by setViewSize, which is 0 until that call. Bitrate ranges
 * are also built and sent on that thread. The class is its own data channel observer, reporting
 * open and closed states to the listener and not reading incoming data.
 */
package com.tencent.gamematrix.xfcg.yjp.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;

import com.zennorio.paas.ByteBufferWriter;
import com.zennorio.paas.ChannelBridge;
import com.zennorio.paas.MessageChannel;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.tencwebrtc.DataChannel;

public class CgPublisherMessageChannel extends MessageChannel implements DataChannel.Observer {
    /**
     * One pointer of a touch event in wire form: action type, pointer id, and position scaled to
     * 16 bits.
     */
    public static class TouchPoint {
        public static final byte TYPE_DOWN = (byte) 80;
        public static final byte TYPE_UP = (byte) 81;
        public static final byte TYPE_MOVE = (byte) 82;

        public byte type;
        public byte pointerId;
        public short xPos;
        public short yPos;

        public TouchPoint(byte type, int width, int height, int pos, MotionEvent event) {
            this.type = type;

            pointerId = (byte) event.getPointerId(pos);
            float x = event.getX(pos);
            float y = event.getY(pos);
            // A pointer outside the view is clamped to the edge and reported as an up, so the
            // touch ends there instead of moving outside.
            if (x < 0) {
                x = 0;
                this.type = TYPE_UP;
            } else if (x > width - 1) {
                x = width - 1;
                this.type = TYPE_UP;
            }

            if (y < 0) {
                y = 0;
                this.type = TYPE_UP;
            } else if (y > height - 1) {
                y = height - 1;
                this.type = TYPE_UP;
            }

            float xRatio = x / width - 0.5f;
            // The two terms add up to x / width * 65536. For example, x = 540 of width 1080 gives
            // 32768, which the short cast stores as -32768; the 16 bits still match the unsigned
            // value in 0 to 65535.
            this.xPos = (short) (xRatio * 65536f + 0.5f * 65536f);

            float yRatio = y / height;
            // Same 0 to 65535 scaling for y, stored in a short the same way.
            this.yPos = (short) (yRatio * 65536f);
        }

        public TouchPoint(byte type, int width, int height, MotionEvent event) {
            // Uses the pointer at the action index, which is the one that went down or up.
            this(type, width, height, event.getActionIndex(), event);
        }
    }

    private static final String TAG3 = "cg_publisher";

    private static final String CHANNEL_LABEL = "cg_publisher";
    private static final byte BITRATE_MSG_TYPE = (byte) 88;
    private static final int MSG_TOUCH = 1200;
    private int viewWidth;
    private int viewHeight;
    private final ChannelBridge.ChannelListener listener;

    public CgPublisherMessageChannel(ChannelBridge.ChannelListener listener) {
        this.listener = listener;
    }

    public static void dispatchTouch(CgPublisherMessageChannel channel, MotionEvent event) {
        channel.handleTouch(event);
    }

    /**
     * Can be called from any thread: the event is queued to the handler thread, where handleTouch
     * builds and sends the packet. Events that arrive while there is no handler are dropped with a
     * warning.
     */
    public void sendTouchEvent(MotionEvent event) {
        Handler handler = this.handler;
        if (handler == null) {
            CGLog.w(TAG3, "send touch event: " + event + " ignored caused by rtc handler is null");
            return;
        }
        Message msg = handler.obtainMessage(MSG_TOUCH, event);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onStateChange() {
        DataChannel localDataChannel = dataChannel;
        if (localDataChannel == null) {
            return;
        }
        // Only OPEN and CLOSED are reported; other states, such as CONNECTING, are ignored.
        if (localDataChannel.state() == DataChannel.State.OPEN) {
            if (listener != null) {
                listener.onDataChannelConnected(CHANNEL_LABEL);
            }
        } else if (dataChannel.state() == DataChannel.State.CLOSED) {
            if (listener != null) {
                listener.onNamed(CHANNEL_LABEL);
            }
        }
    }

    @Override
    public Handler createHandler(HandlerThread thread) {
        // Runs on the given thread's looper, so touch events are handled one at a time in arrival
        // order.
        return new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_TOUCH) {
                    CgPublisherMessageChannel.dispatchTouch(CgPublisherMessageChannel.this,
                            (MotionEvent) msg.obj);
                }
            }
        };
    }

    /**
     * The packet has 2 header bytes (the type of the first point and the pointer count), then 14
     * bytes per pointer: x and y as shorts, pointer id, a 0xFF byte and the shared timestamp as a
     * long. Two pointers give 30 bytes, and an empty or null list gives null.
     */
    private ByteBuffer buildTouchPacket(List<TouchPoint> touchPointList) {
        if (touchPointList == null || touchPointList.isEmpty())
            return null;
        long time = System.currentTimeMillis();
        int pointerNum = touchPointList.size();
        ByteBufferWriter writer =
                new ByteBufferWriter(ByteBuffer.allocate(2 + 14 * pointerNum).order(ByteOrder.LITTLE_ENDIAN));
        writer.writeByte(touchPointList.get(0).type);
        writer.writeByte((byte) pointerNum);
        for (TouchPoint itr : touchPointList) {
            writer.writeShort(itr.xPos);
            writer.writeShort(itr.yPos);
            writer.writeByte(itr.pointerId);
            writer.writeByte((byte) 0xff);
            writer.writeLong(time);
        }
        return writer.getBuffer();
    }

    private ByteBuffer buildSingleTouchPacket(TouchPoint point) {
        List<TouchPoint> points = new ArrayList<>(1);
        points.add(point);
        return buildTouchPacket(points);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Down and up actions produce one point for the action's pointer. A move produces one point
     * per active pointer, all in a single packet, while a cancel sends a separate up packet for
     * every pointer. Any failure is logged and the event is dropped.
     */
    private void handleTouch(MotionEvent event) {
        try {
            List<TouchPoint> touchPointList = new ArrayList<>();
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    TouchPoint touchPoint = new TouchPoint(TouchPoint.TYPE_DOWN, viewWidth, viewHeight, event);
                    touchPointList.add(touchPoint);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                    TouchPoint touchPoint = new TouchPoint(TouchPoint.TYPE_UP, viewWidth, viewHeight, event);
                    touchPointList.add(touchPoint);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        try {
                            TouchPoint point = new TouchPoint(TouchPoint.TYPE_MOVE, viewWidth, viewHeight, i, event);
                            touchPointList.add(point);
                        } catch (Exception e) {
                            CGLog.e("move: " + e);
                            // Stops at the first pointer that fails, keeping the points already
                            // built.
                            break;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        try {
                            // Each cancelled pointer goes out at once in its own packet, so
                            // touchPointList stays empty and the send below is skipped.
                            TouchPoint point = new TouchPoint(TouchPoint.TYPE_UP, viewWidth, viewHeight, i, event);
                            ByteBuffer buffer = buildSingleTouchPacket(point);
                            send("send cancel", buffer);
                        } catch (Exception e) {
                            CGLog.e("cancel: " + e);
                            break;
                        }
                    }
                }
            }
            // The list is empty only after a cancel or an action not listed above, such as a
            // hover.
            if (touchPointList.isEmpty()) {
                return;
            }
            send("send touch", buildTouchPacket(touchPointList));
        } catch (Exception e) {
            CGLog.e("cg_publisher onTouch failed: " + e);
        }
    }

    /**
     * Posted to the same handler thread as touches, so the two are sent in queue order. Dropped
     * with a warning when there is no handler.
     */
    public void sendBitrateRange(byte level, short fps, short minBitrate, short maxBitrate) {
        Handler handler = this.handler;
        if (handler == null) {
            CGLog.w(TAG3, "send bitrate range: " + level + " " + fps + " " + minBitrate + " " + maxBitrate + " ignored caused by rtc handler is null");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                CGLog.w(CgPublisherMessageChannel.TAG3, "send bitrate range level:" + level + " fps:" + fps + " min bitrate:" + minBitrate + " max bitrate: " + maxBitrate);
                // 8 bytes: type 88 and the level, then min bitrate, max bitrate and fps as
                // little-endian shorts; fps goes last even though it is the second parameter.
                ByteBufferWriter bitrateMessage = new ByteBufferWriter(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN));
                bitrateMessage.writeByte((byte) 88);
                bitrateMessage.writeByte(level);
                bitrateMessage.writeShort(minBitrate);
                bitrateMessage.writeShort(maxBitrate);
                bitrateMessage.writeShort(fps);
                CgPublisherMessageChannel.this.send("send bitrate range", bitrateMessage.getBuffer());
            }
        });
    }

    @Override
    public String getLabel() {
        return "cg_publisher";
    }

    @Override
    public DataChannel.Observer createObserver() {
        // Registers this object for the channel's callbacks, so state changes reach onStateChange.
        return this;
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
    }
}
