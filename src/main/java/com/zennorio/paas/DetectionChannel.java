/*
 * Runs a repeating latency probe on the data channel labelled "detection". schedulePing posts a
 * message carrying the decoder and session ids to the handler from createHandler. On that
 * handler's thread a 74-byte big-endian packet stamped with the current time is built and sent,
 * and the same ids are reposted 2000 ms later. State changes go to the optional listener, while
 * incoming messages and buffered-amount changes are ignored.
 */
package com.zennorio.paas;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.tencwebrtc.DataChannel;

public class DetectionChannel extends MessageChannel implements DataChannel.Observer {

    private static final String TAG2 = "DetectionMessageChannel";
    private static final String CHANNEL_NAME = "detection";//探针的channel名：detection
    private static final byte SEI_TYPE_SIZE = 8;
    private static final byte SEI_TYPE_FLAG = 4;
    private static final byte SEI_TYPE_ID = 2;
    private static final byte SEI_TYPE_VERSION = 1;
    private static final byte SEI_TYPE_KIND = 1;
    private static final byte SEI_TYPE_LEN = 10;

    /**
     * Message.what code that handleMessage matches; messages with any other code reaching this
     * handler are dropped.
     */
    private static final int PING_MESSAGE_ID = 1300;

    private final ChannelListener listener;

    public DetectionChannel(ChannelListener doublePingMessageChannelListener) {
        listener = doublePingMessageChannelListener;
    }

    /**
     * Posts the first ping with no delay; each call starts its own repeating chain, so calling it
     * twice sends two pings every 2 seconds.
     */
    public void schedulePing(String decoderID, String sessionId) {
        sendDelayed(decoderID, sessionId, 0);
    }

    @Override
    public void onStateChange() {
        // When the inherited dataChannel field is null there is no state to read, so nothing is
        // reported.
        if (dataChannel == null) {
            return;
        }
        if (dataChannel.state() == org.tencwebrtc.DataChannel.State.OPEN &&
                listener != null) {
            listener.onDataChannelConnected(CHANNEL_NAME);
        } else if (dataChannel.state() == DataChannel.State.CLOSED && listener != null) {
            listener.onNamed(CHANNEL_NAME);
        }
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
    public void onMessage(org.tencwebrtc.DataChannel.Buffer buffer) {
    }

    /**
     * Field sizes add up to exactly the 74 allocated bytes: 12 for size, type, a zero byte and the
     * timestamp, 32 for the session id, and 30 for the frame section; adding a field needs buffLen
     * raised to match.
     */
    private ByteBuffer buildSeiPacket(String deviceId, String sessionId) {
        int buffLen = 74;
        // The frame id is the length of the id string (for "abc", 3), and a null deviceId throws
        // here.
        int frameId = deviceId.length();
        long startTimestamp = System.currentTimeMillis();

        ByteBuffer buffer = ByteBuffer.allocate(buffLen).order(ByteOrder.BIG_ENDIAN);
        ByteBufferWriter writer = new ByteBufferWriter(buffer);
        // buffer size
        writer.putShort((short) buffLen);
        // buffer type
        writer.putByte(SEI_TYPE_LEN);
        writer.putByte((byte) 0);
        writer.putLong(startTimestamp);
        // The session id takes exactly 32 single bytes: longer ids are cut at 32, shorter ones are
        // zero-padded, and each char keeps only its low 8 bits.
        for (int i = 0; i < 32; i++) {
            if (i < sessionId.length()) {
                writer.putByte((byte) (sessionId.charAt(i)));
            } else {
                writer.putByte((byte) 0);
            }
        }
        // frame type
        writer.putByte(SEI_TYPE_LEN);
        writer.putInt(frameId);
        writer.putByte(SEI_TYPE_SIZE);
        writer.putByte((byte)0);
        writer.putByte(SEI_TYPE_FLAG);
        writer.putByte(SEI_TYPE_ID);
        writer.putByte(SEI_TYPE_VERSION);
        writer.putShort((short) 2);
        writer.putByte(SEI_TYPE_KIND);
        writer.putInt(0);
        writer.putLong(startTimestamp);
        writer.putByte((byte) 1);
        writer.putByte(SEI_TYPE_FLAG);
        writer.putByte((byte)0);
        writer.putShort((short) 2);

        CGLog.v("SEI", "sei start timestamp:" + startTimestamp);

        return writer.getBuffer();
    }

    private void sendDelayed(String decoderId, String sessionId, long delay) {
        String[] param = new String[] { decoderId, sessionId };
        Message message = handler.obtainMessage(PING_MESSAGE_ID, param);
        handler.sendMessageDelayed(message, delay);
    }

    private void sendLatencyPing(String[] param) {
        String decoderId = param[0];
        String sessionId = param[1];
        CGLog.i(TAG2, "send local latency ping " + decoderId + " " + sessionId);
        ByteBuffer buffer = buildSeiPacket(decoderId, sessionId);
        send("send latency ping", buffer);
        // 每 2 秒重复发送一次
        sendDelayed(decoderId, sessionId, 2000);
    }

    @Override
    public Handler createHandler(HandlerThread handlerThread) {
        return new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the ping id is routed to sendLatencyPing through the static helper; the
                // cast relies on obj being the String[] that sendDelayed packed as decoder id then
                // session id.
                if (msg.what == PING_MESSAGE_ID) {
                    DetectionChannel.sendPingFromMessage(DetectionChannel.this, (String[]) msg.obj);
                    return;
                }
            }
        };
    }

    public static void sendPingFromMessage(DetectionChannel channel, String[] param) {
        channel.sendLatencyPing(param);
    }

}
