/*
 * Declares the operations a caller uses to drive a remote streaming session, with no behaviour of
 * its own. The methods cover session lifecycle, forwarding Android key and touch input, sending
 * text and acknowledgements over a data channel, and JSON configuration. They also cover switching
 * audio, voice and GPS, rendering and playback settings, frame pushing, and options addressed by
 * integer keys. getDelegate returns a value of this same interface type. The interface itself
 * fixes no call order or threading; any such rules belong to each implementation.
 */
package com.zennorio.paas;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.gamematrix.xfcg.webrtc.view.FilterSurfaceViewRenderer;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public interface RtcStreamController {

    void setMuted(boolean muted);

    void switchOnAudio(boolean on);

    void switchOnVoice(boolean on);

    void switchOnGps(boolean on);

    void switchToPreferredMode(int mode);

    void updateConfig(JSONObject cfg);

    void applyConfig(JSONObject cfg);

    void handleConfig(JSONObject cfg);

    void applyExtra(JSONObject extra);

    void sendChannelData(String data);

    /**
     * These two methods take the same parameters and return type as Android's own onKeyDown and
     * onKeyUp callbacks.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void sendTouchMsg(MotionEvent motionEvent);

    void sendChannelAck(String ackData);

    boolean getAudioStatus();

    void enableRemoteMediaStream(boolean enable);

    void reset();

    void onDestroy();

    void onStart();

    void start();

    void stop();

    void release();

    void pause();

    void setSize(int width, int height);

    void setSpeed(float speed);

    void setLooping(boolean looping);

    void setAutoPlay(boolean autoPlay);

    void setFlagFor(String flag, boolean value);

    void setStringOption(int key, String value);

    /**
     * Takes the same key and value types as setStringOption but returns a boolean to the caller.
     */
    boolean trySetOption(int key, String value);

    void applyIntArray(int key, int[] arr);

    void applyIntArrays(int key, int[] arr1, int[] arr2);

    boolean isSupported(int feature, int code);

    boolean isReady();

    void setDebug(boolean debug);

    void setSilent(boolean silent);

    void setEnabled(boolean enabled);

    void setRecording(boolean recording);

    void setLowLatency(boolean lowLatency);

    void setRenderer(FilterSurfaceViewRenderer renderer);

    void setDataSource(String url);

    void pushFrame(ByteBuffer frame);

    void setRatio(double ratio);

    boolean isPlaying();

    boolean isRunning();

    void setFullScreen(boolean fullScreen);

    void setHardwareDecode(boolean hardware);

    void setNetworkStats(JSONObject stats);

    int getMode();

    RtcStreamController getDelegate();

    void sendCopiedText(String text);

    void prepare();

    void sendClose();
}
