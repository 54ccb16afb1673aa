/*
 * Implements VideoPlayer by logging each lifecycle call and delegating it to the PlayCallback
 * given at construction, held as engine, so the player keeps no playback state itself. It owns one
 * PlayView, which setRenderView passes to the engine along with the target SurfaceView. init
 * combines the current connection's play config with the config given here.
 */
package com.draletro.adapter.xrtc.base.impl;

import android.view.SurfaceView;

import com.draletro.adapter.xrtc.base.PlayCallback;
import com.draletro.adapter.xrtc.base.PlayConfig;
import com.draletro.adapter.xrtc.base.VideoPlayer;
import com.draletro.adapter.xrtc.base.util.VRTCLogger;
import com.draletro.core.datacenter.DataCenter;

/**
 * VRTC 播放器实现类
 */
public class VRTCPlayer implements VideoPlayer {

    private static final String TAG = "VRTCPlayerImpl";

    private PlayView playView;
    private PlayConfig config;
    /**
     * Must be non-null, since every method calls it without a check.
     */
    private PlayCallback engine;

    public VRTCPlayer(PlayConfig config, PlayCallback callback) {
        this.config = config;
        // Created once; every setRenderView call hands this same PlayView to the engine.
        this.playView = new PlayView();
        this.engine = callback;
    }

    @Override
    public void changeEncodeFormat(boolean useHevc) {
        VRTCLogger.info(TAG, "changeEncodeFormat: " + "isHevc = " + useHevc);
        engine.changeEncodeFormat(useHevc);
    }

    @Override
    public void init() {
        VRTCLogger.info(TAG, "init");
        // The play config is read from the connection state at each call, so it reflects the
        // connection current at init time.
        engine.initEngine(
                DataCenter.getInstance().getConnectState().playConfig,
                config
        );
    }

    @Override
    public void pause() {
        VRTCLogger.info(TAG, "pause");
        engine.pause();
    }

    @Override
    public void release() {
        VRTCLogger.info(TAG, "release");
        engine.release();
    }

    @Override
    public void rotate(int degree) {
        VRTCLogger.info(TAG, "rotate: " + "degrees = " + degree);
        engine.rotate(degree);
    }

    @Override
    public void resume() {
        VRTCLogger.info(TAG, "resume");
        engine.resume();
    }

    @Override
    public void setRenderView(SurfaceView surfaceView) {
        VRTCLogger.info(TAG, "setRenderView");
        engine.bindRenderView(playView, surfaceView);
    }

    @Override
    public void start() {
        VRTCLogger.info(TAG, "start");
        engine.start();
    }

    @Override
    public void stop() {
        VRTCLogger.info(TAG, "stop");
        engine.stop();
    }
}
