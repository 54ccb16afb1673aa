/*
 * Turns the gaming callbacks into strings that the tests can compare. Connection changes and
 * loading steps go into events, and errors go into errors. Every other callback, such as speed,
 * frame rate, messages, payment and input, is left empty, so the lists hold only what the tests
 * check. The lists are plain fields that callers read directly, often while polling with waitFor.
 */
package com.zennorio.paas;

import android.content.Intent;
import android.view.MotionEvent;

import com.zennorio.paas.listener.OnCGGamingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Records the gaming callbacks the tests read back. */
class RecordingGamingListener implements OnCGGamingListener {
    /**
     * Each entry is the code, a space, then the message: onError("-1001", "no key") gives "-1001
     * no key", so a test can match the code with startsWith or contains.
     */
    final List<String> errors = new ArrayList<>();
    /**
     * Entries stay in arrival order, so tests can compare whole sequences such as "[connected,
     * loading 3/3]" or take the first element as the first event.
     */
    final List<String> events = new ArrayList<>();

    @Override public void onConnected() { events.add("connected"); }
    @Override public void onReconnecting() { events.add("reconnecting"); }
    @Override public void onReconnected() { events.add("reconnected"); }
    @Override public void onDisconnect() { events.add("disconnect"); }
    @Override public void onNetworkSpeedChanged(long speed) { }
    @Override public void onBitrateUpdate(String bitrate) { }
    @Override public void onFpsUpdate(String fps) { }
    @Override public void onLatencyUpdate(String ping) { }
    @Override public void onReceiveMessage(String msg) { }
    @Override public void onReceiveImage(File imageFile) { }
    @Override public void onRequestPermission(String permission) { }
    @Override public void onFaceRecognition(String url) { }
    @Override public void onInputFocus(String test) { }
    @Override public void onDispatchPay(String msg) { }
    @Override public void onDispatchLogin(HashMap<String, String> bundle) { }
    @Override public void onResolutionChanged(int id) { }
    @Override public void onScreenOrientationChanged(int orientation) { }
    @Override public void onMobilePay(HashMap<String, String> bundle) { }
    @Override public void onMouseDeviceEvent(MotionEvent event, int x, int y) { }
    @Override public void onMaintenanceMessage(int countDownTime, String msg) { }
    @Override public void onError(String errorCode, String errorMsg) { errors.add(errorCode + " " + errorMsg); }
    /**
     * Step 2 of 3 becomes "loading 2/3". Tests usually wait for "loading 3/3" as the sign that
     * loading is finished.
     */
    @Override public void onGameLoading(int step, int total) { events.add("loading " + step + "/" + total); }
    @Override public void onQQIntentForward(Intent intent) { }
    @Override public void onMouseLockStatusChanged(boolean isLocked) { }
    @Override public void onRequestLiveLinkLogin(int type) { }
    @Override public void onDownloadLimitSpeedChange(long speed) { }
    @Override public void onPackageLostChanged(String packageLost) { }
}
