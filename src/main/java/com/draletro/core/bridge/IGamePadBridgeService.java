/*
 * Contract through which a game-pad module reaches its host. Through it the module reads session,
 * config and view state, sends keyboard and input events over the data channel, triggers
 * vibration, reports, and writes logs at several levels. The implementation shown forwards each
 * method to shared singletons, so every call reflects live session state rather than a snapshot.
 */
package com.draletro.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.draletro.play.api.LightPlayView;

public interface IGamePadBridgeService {
    public void QuickClickOccur();

    /**
     * True once the session holds a positive control id.
     */
    public boolean hasAllocateControl();

    public boolean isFullScreen();

    public boolean isJoinWatchMode();

    public void setExistInputDevice(boolean exist);

    public boolean isExistInputDevices();

    public void vibrateTimes(int times);

    public boolean isInZoom();

    public boolean isPhysicalInputDeviceDisable();

    public boolean isRelativeMode();

    public boolean isSpecialInputMode();

    public boolean isGamePadEffectDevice();

    /**
     * getActivity and getParentView may return null when no play view exists, so callers must
     * check.
     */
    public Activity getActivity();

    public Context getContext();

    public ViewGroup getParentView();

    public LightPlayView getLpView();

    public boolean isFullLandScape();

    public boolean isPhone();

    public String getUUID();

    public int getGid();

    public String getGamePadUrl();

    public boolean isPlaying();

    public String getControllerRsp();

    public int getGameType();

    void sendDeleteData(int number);

    void sendEnterData();

    void sendDismissData();

    void sendKeyboardHeight(int height);

    void sendInsertData(String content);

    void sendAndroidEventCode(int eventCode);

    void reportWater(int moduleType, int errorCode, boolean showToast, String errorDesc);

    void debugLog(String tag, String content);

    void infoLog(String tag, String content);

    void warnWater(String tag, String content);

    void errorLog(String tag, String content);

    void serverWater(String tag, String content);

    void waterLog(String tag, String content);
}
