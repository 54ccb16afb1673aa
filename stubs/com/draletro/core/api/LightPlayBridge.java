// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.draletro.core.bridge.IGamePadBridgeService;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayStreamFitType;

/**
 * What the gamepad module reads of the current player. The stand-in has no gamepad, input device or
 * cloud input channel: those questions answer no, and input sent through it goes nowhere.
 */
class LightPlayBridge implements IGamePadBridgeService {
    private static final String TAG = "LightPlayBridge";
    LightPlay play;
    private boolean existInputDevice;

    public void QuickClickOccur() {
    }

    public boolean hasAllocateControl() {
        return false;
    }

    public boolean isFullScreen() {
        return play != null && play.fullScreen;
    }

    public boolean isJoinWatchMode() {
        return false;
    }

    public void setExistInputDevice(boolean isSuccess) {
        existInputDevice = isSuccess;
    }

    public boolean isExistInputDevices() {
        return existInputDevice;
    }

    public void vibrateTimes(int times) {
    }

    public boolean isInZoom() {
        return false;
    }

    public boolean isPhysicalInputDeviceDisable() {
        return false;
    }

    public boolean isRelativeMode() {
        return false;
    }

    public boolean isSpecialInputMode() {
        return false;
    }

    public boolean isGamePadEffectDevice() {
        return false;
    }

    public Activity getActivity() {
        return play == null ? null : play.activity;
    }

    public Context getContext() {
        return play == null ? null : play.context;
    }

    public ViewGroup getParentView() {
        LightPlayView view = getLpView();
        return view == null ? null : (ViewGroup) view.getParent();
    }

    public LightPlayView getLpView() {
        return play == null ? null : play.view;
    }

    public boolean isFullLandScape() {
        return play != null && play.fitType == PlayStreamFitType.Fix_LandScape;
    }

    public boolean isPhone() {
        return true;
    }

    public String getUUID() {
        return null;
    }

    public int getGid() {
        return 0;
    }

    public String getGamePadUrl() {
        return null;
    }

    public boolean isPlaying() {
        return play != null && play.playing;
    }

    public String getControllerRsp() {
        return null;
    }

    public int getGameType() {
        return play == null ? 0 : play.gameType;
    }

    public void sendDeleteData(int number) {
    }

    public void sendEnterData() {
    }

    public void sendDismissData() {
    }

    public void sendKeyboardHeight(int height) {
    }

    public void sendInsertData(String content) {
    }

    public void sendAndroidEventCode(int eventCode) {
    }

    public void reportWater(int moduleType, int errorCode, boolean showToast, String errorDesc) {
        Log.w(TAG, moduleType + "/" + errorCode + ": " + errorDesc);
    }

    public void debugLog(String tag, String content) {
        Log.d(tag, content);
    }

    public void infoLog(String tag, String content) {
        Log.i(tag, content);
    }

    public void warnWater(String tag, String content) {
        Log.w(tag, content);
    }

    public void errorLog(String tag, String content) {
        Log.e(tag, content);
    }

    public void serverWater(String tag, String content) {
        Log.i(tag, content);
    }

    public void waterLog(String tag, String content) {
        Log.i(tag, content);
    }
}
