/*
 * Fans one ChannelBridge interface out to three message channels built with the same listener.
 * Setup and teardown calls (peer connection, callback thread, uninit) reach all three channels,
 * while most outgoing messages go only to cirrusChannel. Touch input is routed by two fixed flags,
 * and label-addressed sends reach the publisher or detection channel only when the label matches
 * that channel.
 */
package com.zennorio.paas;

import android.hardware.SensorEvent;
import android.os.HandlerThread;
import android.view.MotionEvent;

import com.tencent.gamematrix.xfcg.yjp.message.CgPublisherMessageChannel;
import com.tencent.gamematrix.xfcg.yjp.message.CirrusMessageChannel;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.tencwebrtc.PeerConnection;

public class CloudMessageHub implements ChannelBridge {

    /**
     * Receives touch events when publisherInputEnabled is set, plus the view size and controller
     * state.
     */
    private final CgPublisherMessageChannel publisherChannel;

    private final CirrusMessageChannel cirrusChannel;

    private final DetectionChannel sdkMessageChannel;

    // 触摸事件是否发给 publisherChannel
    private final boolean publisherInputEnabled;

    // 触摸事件是否发给 cirrusChannel
    private final boolean cirrusInputEnabled;

    /**
     * Both routing flags are fixed for the hub's lifetime; each of the three channels receives the
     * same listener instance.
     */
    public CloudMessageHub(boolean publisherInputEnabled, boolean cirrusInputEnabled, ChannelListener listener) {
        this.publisherInputEnabled = publisherInputEnabled;
        this.cirrusInputEnabled = cirrusInputEnabled;
        this.cirrusChannel = new CirrusMessageChannel(listener);
        this.publisherChannel = new CgPublisherMessageChannel(listener);
        this.sdkMessageChannel = new DetectionChannel(listener);
    }

    @Override
    public void setPeerConnection(PeerConnection peerConnection) {
        // Every channel gets the same connection; the hub offers no way to give its channels
        // different connections.
        publisherChannel.setPeerConnection(peerConnection);
        cirrusChannel.setPeerConnection(peerConnection);
        sdkMessageChannel.setPeerConnection(peerConnection);
    }

    @Override
    public void sendChannelAck(String type) {
        this.cirrusChannel.sendChannelAck(type);
    }

    @Override
    public void sendChannelData(String data) {
        this.cirrusChannel.sendChannelData(data);
    }

    @Override
    public void sendCopiedText(String text) {
        this.cirrusChannel.sendCopiedText(text);
    }

    @Override
    public void sendKickMyself() {
        this.cirrusChannel.sendKickMyself();
    }

    @Override
    public void sendSdkInfo(JSONObject deviceInfo) {
        this.cirrusChannel.sendSdkInfo(deviceInfo);
    }

    @Override
    public void uninit() {
        // Tears down all three channels in publisher, cirrus, detection order.
        this.publisherChannel.uninit();
        this.cirrusChannel.uninit();
        this.sdkMessageChannel.uninit();
    }

    @Override
    public void setCallbackThread(HandlerThread handlerThread) {
        this.publisherChannel.setCallbackThread(handlerThread);
        this.cirrusChannel.setCallbackThread(handlerThread);
        this.sdkMessageChannel.setCallbackThread(handlerThread);
    }

    @Override
    public void setRect(int width, int height, int leftOffset, int topOffset) {
        // The publisher channel takes only the size; the offsets reach cirrusChannel alone.
        this.publisherChannel.setViewSize(width, height);
        this.cirrusChannel.setRect(width, height, leftOffset, topOffset);
    }

    @Override
    public void setControllerState(byte controllerNumber, short activeGamepadMask, short buttonFlags, short leftTrigger) {
        this.publisherChannel.sendBitrateRange(
                controllerNumber,
                activeGamepadMask,
                buttonFlags,
                leftTrigger);
    }

    @Override
    public void sendKeyState(String channelLabel, byte keycode, short buttonFlags, short leftTrigger, short rightTrigger) {
        // The key state is passed on through setControllerState to the publisher channel only when
        // the label names that channel; otherwise the call does nothing.
        if (this.publisherChannel.matchesLabel(channelLabel)) {
            this.setControllerState(keycode, buttonFlags, leftTrigger, rightTrigger);
        }
    }

    @Override
    public void sendTouchEvent(MotionEvent motionEvent) {
        // The flags are independent: with both true one MotionEvent is sent to both channels, with
        // both false it is dropped.
        if (publisherInputEnabled) {
            this.publisherChannel.sendTouchEvent(motionEvent);
        }
        if (cirrusInputEnabled) {
            this.cirrusChannel.sendMouseEvent(motionEvent);
        }
    }

    @Override
    public void onSensorEvent(SensorEvent sensorEvent) {
        this.cirrusChannel.sendSensorEvent(sensorEvent);
    }

    @Override
    public void sendParams(Map<String, Object> params) {
        this.cirrusChannel.updateSessionInfo(params);
    }

    @Override
    public void sendList(List<String> details, int status, int reason, int duration, int useTime) {
        this.cirrusChannel.sendPerfData(details, status, reason, duration, useTime);
    }

    @Override
    public void start() {
        // start only sends a command on cirrusChannel; it does not open or connect the other
        // channels.
        this.cirrusChannel.sendSetCommand();
    }

    @Override
    public void setScale(float scaleX) {
        this.cirrusChannel.sendHeight(scaleX);
    }

    @Override
    public void setMode(int mode) {
        this.cirrusChannel.sendKeyCode(mode);
    }

    @Override
    public void sendText(String text) {
        this.cirrusChannel.sendImmediateCommand(text);
    }

    @Override
    public void setTimestamps(int serverFrame, long delay, long decodeTime, long renderTime) {
        this.cirrusChannel.sendPing(serverFrame, delay, decodeTime, renderTime);
    }

    @Override
    public void sendBinary(ByteBuffer buffer) {
        this.cirrusChannel.sendBinary(buffer);
    }

    @Override
    public void sendStringTriple(String label, String raw, String keyAndValue) {
        // A label that does not match the detection channel drops the message silently.
        if (sdkMessageChannel.matchesLabel(label)) {
            this.sdkMessageChannel.send(raw, keyAndValue);
        }
    }

    @Override
    public void sendJson(JSONObject inputJson) {
        // Sent on cirrusChannel with message type 4 as the JSON's string form; a null inputJson
        // throws NullPointerException.
        this.cirrusChannel.sendMessage(4, inputJson.toString());
    }
}
