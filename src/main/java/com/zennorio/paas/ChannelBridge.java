/*
 * Declares a two-way bridge over a peer connection: the send methods push input, text, binary,
 * JSON and parameter payloads outward, while ChannelListener receives inbound events such as text,
 * buffers, acknowledgements, status codes and connection state. Setup methods attach the
 * PeerConnection and a HandlerThread, start and uninit bracket its lifetime, and the remaining set
 * methods adjust mode, geometry, scale and timing.
 */
package com.zennorio.paas;

import android.hardware.SensorEvent;
import android.os.HandlerThread;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tencwebrtc.PeerConnection;

public interface ChannelBridge {

    /**
     * Receives events coming back over the bridge; the caller supplies the implementation, and
     * each method reports one kind of inbound message, payload or state change.
     */
    public interface ChannelListener {

        void onMessage(int width, int height, String str, String str2, int threadCount);

        void onBytes(String str, byte[] bArr, boolean z);

        void onText(String str);

        void onBuffer(ByteBuffer byteBuffer);

        void onBufferChunk(ByteBuffer byteBuffer, int i);

        void onNamed(String str);

        void onFlag(boolean z);

        void onActive(boolean z);

        void onStart2();

        void onStop();

        void onToggle(boolean z);

        void onRemoved(String str);

        void onTouch2(MotionEvent motionEvent);

        void onReady();

        void onChannelAck(String msg);

        void onChannelData(String msg);

        void onGalleryOpen();

        void onRatio(int width, int height, double ratio);

        void onNamedValue(int width, int height, String value);

        void onRegion(int width, int height, int minX, int minY);

        void onTiming(int width, long minY, long maxX, long maxY);

        void onDataChannelConnected(String msg);

        void onStatus(int status);

        void onDetail(String detail);
    }

    void setControllerState(byte keyMask, short touchNumber, short touch, short hover);

    void sendKeyState(String key, byte keyMask, short keyMask2, short touch, short hover);

    void sendChannelAck(String ack);

    void sendChannelData(String data);

    void sendCopiedText(String content);

    void sendStringTriple(String type, String touch, String hover);

    void sendText(String text);

    void sendBinary(ByteBuffer buf);

    void sendList(List<String> messages, int type, int subtype, int count, int total);

    void sendParams(Map<String, Object> params);

    void sendJson(org.json.JSONObject packet);

    /**
     * Forwards a raw MotionEvent, unlike setControllerState and sendKeyState, which take already
     * packed key masks and coordinates.
     */
    void sendTouchEvent(MotionEvent event);

    void sendSdkInfo(JSONObject data);

    void sendKickMyself();

    void setCallbackThread(HandlerThread thread);

    void setMode(int w);

    void setTimestamps(int width, long heightT, long widthT, long height);

    void setRect(int freightWidth, int width, int freightHeight, int height);

    void setScale(float scale);

    void start();

    void uninit();

    void setPeerConnection(PeerConnection peerConnection);

    void onSensorEvent(SensorEvent event);
}
