/*
 * Implements RtcStreamController on top of a YjpRtcClient. Most methods forward one call to the
 * client, and many are empty or return a fixed value. Three methods build small little-endian byte
 * frames, and these leave through pushFrame, the single path to client.sendData. Lifecycle calls
 * map as follows: start and stop go directly to the client, release to client.restart, onDestroy
 * to client.release, and prepare resets the event counter that getMode reads.
 */
package com.zennorio.paas;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.xfcg.webrtc.view.FilterSurfaceViewRenderer;
import com.tencent.gamematrix.xfcg.yjp.YjpRtcClient;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

public class RtcClientAdapter implements RtcStreamController {
    private final YjpRtcClient client;

    public RtcClientAdapter(YjpRtcClient client) {
        this.client = client;
    }


    @Override
    public void setRatio(double volume) {
        this.client.setAudioVolume(volume);
    }

    @Override
    public RtcStreamController configure() {
        return this;
    }

    @Override
    public void setSize(int width, int height) {
        client.sendScreenSize(width, height);
    }

    @Override
    public void setFullScreen(boolean full) {
    }

    @Override
    public void release() {
        client.restart();
    }

    /**
     * Reports false regardless of client state, as isReady does.
     */
    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void setHardwareDecode(boolean enable) {
    }

    @Override
    public boolean isReady() {

        return false;
    }

    @Override
    public boolean isPlaying() {
        try {

            // Frame layout: 0x61, int 2 at offset 1, short 257 at offset 5, which gives the bytes
            // 61 02 00 00 00 01 01. Absolute puts leave position 0 and limit 7, so the whole
            // buffer is remaining when it is sent.
            ByteBuffer buffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(0, (byte) 0x61);
            buffer.putInt(1, 2);
            buffer.putShort(5, (short) 257);
            this.pushFrame(buffer);
            CGLog.i("yjp send virtual gamepad request !");

            // True only means the frame was handed off; any exception yields false.
            return true;

        } catch (Exception error) {
            CGLog.e("sendVirtualGamepadRequest error: " + error);
        }
        return false;

    }

    @Override
    public void setSilent(boolean mute) {
        // Passes the mute flag through as the client's voice-enabled value.
        client.setVoiceEnabled(mute);
    }

    @Override
    public boolean getAudioStatus() {
        return client.isRemoteAudioEnabled();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public int getMode() {
        // The long counter is cast to int, keeping its low 32 bits. prepare() resets it.
        return (int) client.fetchEventCounter();
    }

    @Override
    public void setMuted(boolean muted) {
        client.setMuted(muted);
    }

    @Override
    public void prepare() {
        client.resetEventCounter();
    }

    @Override
    public void onDestroy() {
        client.release();
    }

    @Override
    public void sendChannelAck(String body) {
        client.sendChannelAck(body);
    }

    @Override
    public void sendChannelData(String body) {
        client.sendChannelData(body);
    }

    @Override
    public void sendClose() {
        client.sendEnterKey();
    }

    @Override
    public void sendCopiedText(String text) {
        client.sendCopiedText(text);
    }

    /**
     * JSON messages are not forwarded; only the typed send methods reach the client.
     */
    @Override
    public void sendJson(JSONObject json) {

    }

    @Override
    public void sendTouchMsg(MotionEvent event) {

        client.sendTouchEvent(event);
    }

    @Override
    public void start() {
        client.start();
    }

    @Override
    public void stop() {
        client.stop();
    }

    @Override
    public void switchOnAudio(boolean turnOn) {
        client.switchAudio(turnOn);
    }

    @Override
    public void switchOnVoice(boolean turnOn) {
        client.switchVoice(turnOn);
    }

    @Override
    public void switchOnGps(boolean turnOn) {

    }

    @Override
    public void switchToPreferredMode(int mode) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setRenderer(FilterSurfaceViewRenderer renderer) {

    }

    @Override
    public void enableRemoteMediaStream(boolean enable) {

    }

    @Override
    public void setKeyboardHeight(float height) {
        client.setKeyboardHeight(height);
    }

    @Override
    public void setLooping(boolean looping) {

    }

    @Override
    public void setAutoPlay(boolean autoPlay) {

    }

    @Override
    public void setLowLatency(boolean lowLatency) {

    }

    @Override
    public void handleConfig(JSONObject config) {

    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public void applyExtra(JSONObject json) {

    }

    @Override
    public void applyConfig(JSONObject content) {

    }

    @Override
    public void updateConfig(JSONObject content) {

    }

    @Override
    public void setDataSource(String url) {
    }

    @Override
    public void reset() {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setRecording(boolean start) {

    }

    @Override
    public void setFlagFor(String param, boolean enabled) {

    }

    @Override
    public boolean trySetOption(int cmd, String value) {
        try {
            // Java accepts UTF8 as a charset alias. A null value throws inside the try and makes
            // the method return false.
            byte[] bytes = value.getBytes("UTF8");
            // The length byte counts the cmd byte plus the text. Example: cmd 3 with "ab" gives
            // length 3 and the 5-byte frame 5F 03 03 61 62.
            int length = bytes.length + 1;

            ByteBuffer buffer = ByteBuffer.allocate(2 + length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(0, (byte) 0x5F);
            buffer.put(1, (byte) length);
            buffer.put(2, (byte) cmd);

            int index = 3;
            for (byte b : bytes) {
                buffer.put(index, b);
                index += 1;
            }

            this.pushFrame(buffer);
            return true;

        } catch (Exception error) {
            CGLog.e("sendVirtualGamepadEvent error: " + error);
        }
        return false;
    }

    @Override
    public boolean isSupported(int cmd, int flag) {
        // Same 0x5F layout as trySetOption with a one-byte payload: 5F 02 cmd flag. It always
        // returns true.
        ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(0, (byte) 0x5F);
        buffer.put(1, (byte) 2);
        buffer.put(2, (byte) cmd);
        buffer.put(3, (byte) flag);
        this.pushFrame(buffer);
        return true;
    }

    @Override
    public void applyIntArray(int cmd, int[] data) {

    }

    @Override
    public void setStringOption(int cmd, String value) {

    }

    @Override
    public void applyIntArrays(int cmd, int[] data, int[] flag) {

    }

    @Override
    public void pushFrame(ByteBuffer buffer) {
        // Null buffers are ignored without logging. Every outbound frame built in this class
        // passes through here.
        if (buffer != null) {
            client.sendData(buffer);
        }
    }
}
