/*
 * Declares the contract a streaming-engine plugin fulfils for a cloud game session. It covers
 * setting up the game view inside a host Activity, connecting and reconnecting to a server
 * instance, exchanging binary and text messages with the game, and relaying touch, mouse, keyboard
 * and gamepad input. It also follows the Activity lifecycle and exposes remote transfer commands,
 * logging and debug switches, bitrate, volume and mute controls, and setup of the
 * traffic-accounting uid.
 */
package com.alibaba.cloudgame.service.plugin_protocol;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cloudgame.service.model.CGCustomGamepadEventObj;
import com.alibaba.cloudgame.service.model.CGInputConfig;
import com.alibaba.cloudgame.service.model.CGKeyboardEventObj;
import com.alibaba.cloudgame.service.model.CGMouseEventObj;
import com.alibaba.cloudgame.service.model.CGNotifyActionResultParams;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public interface CGStreamEnginPluginProtocol {

    /**
     * Takes both the Activity and the parent ViewGroup that the game view goes into, along with a
     * UI config as a fastjson JSONObject and a trace id string.
     */
    void initGameView(Activity activity, ViewGroup parent, boolean midFactLowCodeParams, int decodercachetime, JSONObject uiConfig, String traceId);

    /**
     * connectServer and reconnect take the same seven arguments in the same order; here
     * midFactLowCodeParams is an int, whereas initGameView takes it as a boolean.
     */
    void connectServer(String clientToken, int appId, int decodercachetime, String instanceId, String gameId, int midFactLowCodeParams, int delayTime);

    boolean reconnect(String clientToken, int appId, int decodercachetime, String instanceId, String gameId, int midFactLowCodeParams, int delayTime);

    /**
     * 发送二进制消息到游戏侧
     */
    void sendDataToGame(byte[] data, long delayTime);

    /**
     * Overload that carries a map of extra values instead of a delay.
     */
    void sendDataToGame(byte[] data, HashMap<String, Object> map);

    /**
     * 发送文本消息到游戏侧
     */
    void sendMSGToGame(String msg, long delayTime);

    /**
     * The remoteBus start methods each have a matching stop method for video download and picture
     * upload.
     */
    void remoteBusDownloadVideo(String url, boolean autoPlay, String reqHeader);

    void remoteBusStopDownloadVideo();

    void remoteBusUploadPicture(String type, boolean base64);

    void remoteBusStopUploadPicture();

    void remoteBusSetDownloadPicturePath(boolean enable);

    void remoteBusSetInput(CGInputConfig config);

    void enableRemoteLog(String[] params);


    void disableRemoteLog();

    boolean sendCommonCmd(String type, String params);

    void notifyActionResult(CGNotifyActionResultParams resultParams);

    void onCustomTouchEvent(MotionEvent ev);

    void setReceiveDateTime(Context context, int receiveDataType);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void setOnLayoutChangeListener(View.OnLayoutChangeListener listener);

    /**
     * Width and height of the video, kept apart from getSurfaceRect, which returns the drawing
     * area as a RectF.
     */
    int getActualVideoWidth();

    int getActualVideoHeight();

    void timeFlow(boolean status, String tag, String message);

    void onCustomMouseEvent(CGMouseEventObj ev);

    void onKeyBoardEvent(CGKeyboardEventObj ev);

    void onGamePadAxis(CGCustomGamepadEventObj ev);

    void onGamePadButton(CGCustomGamepadEventObj ev);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setVideoScreen(Context context, int videoScreen);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * These mirror the Activity callbacks of the same names, so the host forwards each one as it
     * arrives.
     */
    void onResume();

    void onPause();

    void exitGame();

    void setBitrate(Context context, int maxBitrate);

    void openDebug(boolean isDebug);

    void reportOnlyStatisticsData(Context context, String debugInfo, String statistics);

    void onceKeepAlive();

    void setAudioMute(Context context, boolean audioMute);

    /**
     * This is the same kind of uid that TrafficStatsUtil applies to a thread for traffic
     * accounting.
     */
    void setTrafficUid(int trafficUid);

    void resetGamePadInfo(int deviceId);

    RectF getSurfaceRect();

    void setFrameInterval(long fpsUpload);

    boolean isReconnectUnify();

    void setVolume(int volume);

    int getVolume();
}
