// Stand-in for the AM cloud-phone SDK core (engine type 2), which no registry serves: called members only; it plays no stream.
package com.nortetec.play;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A play session. setParams takes the connect token (room id), the access token, and the view;
 * start connects and reports the first frame at the view's size. Events arrive on the main thread.
 */
public class PlaySdkCore {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String roomId;
    private MCISdkView view;
    private PlayEventListener listener;
    private boolean started;
    private int videoLevel;

    public PlaySdkCore(Context context, boolean witchEye) {
    }

    /** Refuses a missing application; code 0 is success. */
    public static void init(Application app, String gameId, int orientation, boolean isLog, final PlayInitListener listener,
                            String checkUrl, String appKey, String appSecret, boolean enablePrintLog, String logDir) {
        final boolean ok = app != null;
        new Handler(Looper.getMainLooper()).post(() -> listener.initCallBack(ok ? 0 : -1, ok ? "ok" : "init: application is required"));
    }

    /** No native library is loaded, local or downloaded. */
    public static void setUseLocalSo(boolean use) {
    }

    /** Returns 0 when the room id, access token and view are given, -1 (and keeps nothing) otherwise. */
    public int setParams(String roomId, String accessToken, int line, int panelRatio, MCISdkView view, PlayEventListener listener) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(accessToken) || view == null) {
            return -1;
        }
        this.roomId = roomId;
        this.view = view;
        this.listener = listener;
        return 0;
    }

    /** Returns -1 before setParams has succeeded; otherwise connects and reports the first frame. */
    public int start() {
        if (roomId == null) {
            return -1;
        }
        started = true;
        connect();
        return 0;
    }

    public void reConnect() {
        if (started) {
            connect();
        }
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
        roomId = null;
        view = null;
        listener = null;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void audioPauseOrResume(boolean pause) {
    }

    public void sendKeyEvent(int action, int keyCode) {
    }

    public MCISdkView getMCISdkView() {
        return view;
    }

    /** The cloud device of this session: the room id given to setParams. */
    public String getPadCode() {
        return roomId == null ? "" : roomId;
    }

    /** 0 until a level (1 to 3) is set. */
    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int level) {
        if (level >= 1 && level <= 3) {
            videoLevel = level;
        }
    }

    private void connect() {
        handler.post(() -> {
            if (started && listener != null) {
                listener.onConnected();
                listener.onRenderedFirstFrame(view, view.getWidth(), view.getHeight());
            }
        });
    }
}
