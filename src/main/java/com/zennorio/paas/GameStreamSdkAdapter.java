/*
 * Exposes a WebRTC game-streaming SDK through the RtcStreamController interface by forwarding each
 * call to one SDK method and returning that method's result unchanged. The interface names often
 * differ from the SDK calls they reach; for example, isPlaying returns the SDK's virtual gamepad
 * request result and setSize sets the video bitrate from a width and height. Check the target SDK
 * call before relying on a method's name. The adapter keeps no state of its own beyond the SDK
 * reference.
 */
package com.zennorio.paas;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.xfcg.webrtc.view.FilterSurfaceViewRenderer;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public class GameStreamSdkAdapter implements RtcStreamController {

    private final WebRTCSDK sdk;

    /**
     * Every method dereferences this SDK directly, so a null SDK fails on the first call.
     */
    public GameStreamSdkAdapter(WebRTCSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void setRenderer(FilterSurfaceViewRenderer renderer) {
        sdk.setSurfaceView(renderer);
    }

    @Override
    public void setSize(int width, int height) {
        sdk.setVideoBitrate(width, height);
    }

    @Override
    public void handleConfig(JSONObject obj) {
        sdk.setEncodeProperty(obj);
    }

    @Override
    public void release() {
        // release reaches the SDK's restart, while the SDK's destroy hook is reached only through
        // onDestroy.
        sdk.restart();
    }

    @Override
    public boolean isPlaying() {
        // Returns whatever the SDK's virtual gamepad request call returns; no playback state is
        // read here.
        return sdk.sendVirtualGamepadRequest();
    }

    @Override
    public void enableRemoteMediaStream(boolean enable) {
        sdk.enableRemoteMediaStream(enable);
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setSilent(boolean sdt) {
        sdk.enableVoice(sdt);
    }

    @Override
    public void setFullScreen(boolean visible) {
        sdk.enablePerfReport(visible);
    }

    @Override
    public boolean getAudioStatus() {
        return sdk.getAudioStatus();
    }

    @Override
    public void setHardwareDecode(boolean enable) {
        // Hardware-decode requests toggle the SDK's input-method support.
        sdk.enableIme(enable);
    }

    @Override
    public void setLowLatency(boolean enable) {
        sdk.enableLm(enable);
    }

    @Override
    public void setRecording(boolean enable) {
        sdk.enablePinchFace(enable);
    }

    @Override
    public void onDestroy() {
        sdk.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return sdk.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return sdk.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        sdk.onStart();
    }

    @Override
    public void pause() {
        sdk.pause();
    }

    @Override
    public void sendChannelAck(String ack) {
        sdk.sendChannelAck(ack);
    }

    @Override
    public void sendChannelData(String data) {
        sdk.sendChannelData(data);
    }

    @Override
    public void sendClose() {
        sdk.sendClose();
    }

    @Override
    public void sendCopiedText(String text) {
        sdk.sendCopiedText(text);
    }

    @Override
    public void sendTouchMsg(MotionEvent event) {
        sdk.sendGamepadTouchEvent(event);
    }

    @Override
    public void start() {
        sdk.start();
    }

    @Override
    public void stop() {
        sdk.stop();
    }

    @Override
    public void switchOnAudio(boolean on) {
        sdk.switchOnAudio(on);
    }

    @Override
    public void switchOnGps(boolean on) {
        sdk.switchOnGps(on);
    }

    @Override
    public void switchOnVoice(boolean on) {
        sdk.switchOnVoice(on);
    }

    @Override
    public void switchToPreferredMode(int mode) {
        sdk.switchToPreferredMode(mode);
    }

    @Override
    public void setRatio(double ratio) {
        // The ratio is passed straight through as the audio volume, with no range check here.
        sdk.setAudioVolume(ratio);
    }

    @Override
    public boolean trySetOption(int type, String event) {
        return sdk.sendVirtualGamepadEvent(type, event);
    }

    @Override
    public void setLooping(boolean loop) {
        sdk.enablePassThrough(loop);
    }

    @Override
    public void sendJson(JSONObject json) {
        // Unsubscribes the given privileges; applyExtra is the matching subscribe, and applyConfig
        // replaces them.
        sdk.unSubscribePriviledge(json);
    }

    @Override
    public void setDebug(boolean debug) {
        sdk.disableMediaEncryption(debug);
    }

    @Override
    public boolean isReady() {
        return sdk.getDataChannelConnectedState();
    }

    @Override
    public void prepare() {
        sdk.clearTouchEventCount();
    }

    @Override
    public void setDataSource(String path) {
        sdk.sendPhoto(path);
    }

    @Override
    public void setEnabled(boolean enable) {
        sdk.enableStutterDetect(enable);
    }

    @Override
    public void reset() {
        sdk.kickOffline();
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        sdk.keepConnection(autoPlay);
    }

    @Override
    public void applyExtra(JSONObject obj) {
        sdk.subscribePriviledge(obj);
    }

    @Override
    public void setStringOption(int clientId, String data) {
        sdk.sendChannelDataToRemoteClient(clientId, data);
    }

    @Override
    public int getMode() {
        // Reports the SDK's touch event count, which prepare clears.
        return sdk.getTouchEventCount();
    }

    @Override
    public void setSpeed(float speed) {
        // Speed is forwarded as the SDK's height ratio.
        sdk.sendHeightRatio(speed);
    }

    @Override
    public void updateConfig(JSONObject info) {
        sdk.ReportSDKInfo(info);
    }

    @Override
    public void applyIntArrays(int id, int[] codes, int[] extraCodes) {
        sdk.virtualGamepadSubscribeNotification(id, codes, extraCodes);
    }

    @Override
    public boolean isSupported(int type, int value) {
        // Uses the int overload of the SDK's virtual gamepad event call, while trySetOption uses
        // the String overload.
        return sdk.sendVirtualGamepadEvent(type, value);
    }

    @Override
    public void setFlagFor(String carrier, boolean enabled) {
        sdk.setNetworkCarrier(carrier, enabled);
    }

    @Override
    public void applyIntArray(int rate, int[] sensorTypes) {
        sdk.registerSensors(rate, sensorTypes);
    }

    @Override
    public void applyConfig(JSONObject priviledges) {
        sdk.updatePriviledges(priviledges);
    }

    @Override
    public boolean isRunning() {
        // Reports the signal server connection, while isReady reports the data channel connection.
        return sdk.getSignalServerConnectedState();
    }

    @Override
    public void pushFrame(ByteBuffer buffer) {
        // A null buffer is dropped silently instead of reaching the SDK.
        if (buffer != null) {
            sdk.sendGamepadEvent(buffer);
        }
    }

    @Override
    public RtcStreamController configure() {
        // Returns this same adapter, so configuration needs no separate object.
        return this;
    }
}
