/*
 * Implements the game-pad bridge by forwarding each call to the app's shared singletons. Config
 * and session values come from DataCenter, views and the activity from LightPlayViewManager,
 * playing state from GameFlowManager, and vibration from VibrationManager. Each send method builds
 * a byte message with ControlStreamer and pushes it on the player's data channel, so PlayerManager
 * must already hold a channel. Logging methods map onto VIULogger water levels, and the class
 * keeps no state beyond the instance returned by getInstance.
 */
package com.draletro.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.draletro.core.api.APIFactory;
import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.gameFlow.GameFlowManager;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.binding.input.VibrationManager;
import com.draletro.play.binding.video.LightPlayViewManager;
import com.draletro.play.deviceInfo.DeviceInfoEntity;
import com.draletro.play.deviceInfo.DeviceInfoManager;
import com.draletro.player.PlayerManager;

import java.util.List;

public class GamePadGamePadBridgeServiceImpl implements IGamePadBridgeService {
    private static final String TAG = "GamePadGamePadBridgeSer";
    /**
     * Created lazily by getInstance. Volatile, so the reference written there is visible to other
     * threads.
     */
    private static volatile GamePadGamePadBridgeServiceImpl sIBrigeService = null;

    private GamePadGamePadBridgeServiceImpl() {
    }

    /**
     * Creates the instance when none is stored yet, then returns the stored one.
     */
    public static GamePadGamePadBridgeServiceImpl getInstance() {
        if (sIBrigeService == null) {
            synchronized (GamePadGamePadBridgeServiceImpl.class) {
                sIBrigeService = new GamePadGamePadBridgeServiceImpl();
            }
        }
        return sIBrigeService;
    }

    /**
     * Only raises the quick-click flag on the shared monitor; nothing in this class clears it.
     */
    @Override
    public void QuickClickOccur() {
        DataCenter.getInstance().getQuickClickMonitor().setQuickClick(true);
    }

    @Override
    public void debugLog(String tag, String content) {
        VIULogger.water(Log.DEBUG, tag, content);
    }

    @Override
    public void errorLog(String tag, String content) {
        VIULogger.water(Log.ERROR, tag, content);
    }

    @Override
    public Activity getActivity() {
        // Returns null, after an error log, when the view manager holds no activity.
        Activity activity = LightPlayViewManager.getInstance().getActivity();
        if (activity == null) {
            VIULogger.water(Log.ERROR, TAG, "getActivity lpView null");
            return null;
        }
        return activity;
    }

    @Override
    public Context getContext() {
        // Reads the context stored in the game config, not one taken from the current activity.
        return DataCenter.getInstance().getGameConfig().context;
    }

    @Override
    public String getControllerRsp() {
        return DataCenter.getInstance().getSessionInfo().getControllerRsp();
    }

    @Override
    public String getGamePadUrl() {
        return DataCenter.getInstance().getSessionInfo().gamePadUrl;
    }

    @Override
    public int getGameType() {
        return DataCenter.getInstance().getGameConfig().gameType;
    }

    @Override
    public int getGid() {
        return DataCenter.getInstance().getSessionInfo().getGid();
    }

    @Override
    public LightPlayView getLpView() {
        return LightPlayViewManager.getInstance().getLightPlayView();
    }

    @Override
    public ViewGroup getParentView() {
        // The LightPlayView itself serves as the parent ViewGroup. When no view exists, an error
        // is logged and null is returned.
        LightPlayView lpView = LightPlayViewManager.getInstance().getLightPlayView();
        if (lpView == null) {
            VIULogger.water(Log.ERROR, TAG, "getParentView lpView null");
            return null;
        }
        return lpView;
    }

    @Override
    public String getUUID() {
        return DataCenter.getInstance().getGameConfig().uuid;
    }

    @Override
    public boolean hasAllocateControl() {
        // A control id above zero counts as allocated; zero or a negative id means none yet.
        return DataCenter.getInstance().getSessionInfo().getControlId() > 0;
    }

    @Override
    public void infoLog(String tag, String content) {
        VIULogger.water(Log.INFO, tag, content);
    }

    @Override
    public boolean isExistInputDevices() {
        return DataCenter.getInstance().getInputDeviceState().isExistInputDevices();
    }

    @Override
    public boolean isFullLandScape() {
        return DataCenter.getInstance().getGameConfig().fullLandScape;
    }

    @Override
    public boolean isFullScreen() {
        // Asks the play API object made by APIFactory, not the screen config's needFullScreen
        // flag.
        return APIFactory.createILightPlay().isFullScreen();
    }

    @Override
    public boolean isGamePadEffectDevice() {
        // Returns false when the cloud config or its device list is missing. Otherwise it joins
        // brand, model, board and hardware with dashes, as in "a-b-c-d", and needs an exact,
        // case-sensitive match with a list entry.
        CloudJsonEntity.BodyBean bodyBean = CloudConfigCenter.getInstance().getBodyBean();
        if (bodyBean == null) {
            return false;
        }
        List<String> gamePadDeviceList = bodyBean.getGamePadEffectDeviceList();
        if (gamePadDeviceList == null) {
            return false;
        }
        DeviceInfoEntity deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
        String regInfo = deviceInfo.brand + "-" + deviceInfo.model + "-" + deviceInfo.board + "-" + deviceInfo.hardware;
        VIULogger.water(9, TAG, "REG INFO :" + regInfo);
        for (int i = 0; i < gamePadDeviceList.size(); i++) {
            if (regInfo.equals(gamePadDeviceList.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInZoom() {
        // Without a view, zoom is reported as off, so callers get false rather than a null
        // dereference.
        LightPlayView lpView = LightPlayViewManager.getInstance().getLightPlayView();
        if (lpView == null) {
            VIULogger.water(Log.ERROR, TAG, "isInZoom lpView null");
            return false;
        }
        return lpView.isInZoom();
    }

    @Override
    public boolean isJoinWatchMode() {
        return DataCenter.getInstance().getGameConfig().isJoinWatchMode();
    }

    @Override
    public boolean isPhone() {
        return DataCenter.getInstance().getGameConfig().isPhone;
    }

    @Override
    public boolean isPhysicalInputDeviceDisable() {
        return DataCenter.getInstance().getInputDeviceState().isPhysicalInputDeviceDisable();
    }

    @Override
    public boolean isPlaying() {
        return GameFlowManager.getInstance().isPlaying();
    }

    @Override
    public boolean isRelativeMode() {
        return DataCenter.getInstance().getGameConfig().relativeMode;
    }

    @Override
    public boolean isSpecialInputMode() {
        return DataCenter.getInstance().getSessionInfo().specialInputMode;
    }

    @Override
    public void reportWater(int moduleType, int action, boolean success, String errorCode) {
        AppReportManager.getInstance().report(ReportCode.getEnum(moduleType, 0, false, errorCode));
    }

    @Override
    public void sendAndroidEventCode(int code) {
        // Each send method follows one pattern: ControlStreamer builds the message bytes, then the
        // player's data channel sends them. Nothing is queued or retried here.
        byte[] sendData = ControlStreamer.buildAndroidEventCode(code);
        PlayerManager.getInstance().getDataChannel().sendData(sendData);
    }

    @Override
    public void sendDeleteData(int length) {
        byte[] sendDeleteData = ControlStreamer.buildDeleteData(length);
        PlayerManager.getInstance().getDataChannel().sendData(sendDeleteData);
    }

    @Override
    public void sendDismissData() {
        byte[] sendDismissData = ControlStreamer.buildDismissData();
        PlayerManager.getInstance().getDataChannel().sendData(sendDismissData);
    }

    @Override
    public void sendEnterData() {
        byte[] enterData = ControlStreamer.buildEnterData();
        PlayerManager.getInstance().getDataChannel().sendData(enterData);
    }

    @Override
    public void sendInsertData(String text) {
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] sendData = ControlStreamer.buildInsertData(text.getBytes());
        PlayerManager.getInstance().getDataChannel().sendData(sendData);
    }

    @Override
    public void sendKeyboardHeight(int height) {
        byte[] keyboardData = ControlStreamer.buildKeyboardHeightData(height);
        PlayerManager.getInstance().getDataChannel().sendData(keyboardData);
    }

    @Override
    public void serverWater(String tag, String content) {
        VIULogger.water(8, tag, content);
    }

    @Override
    public void setExistInputDevice(boolean exist) {
        DataCenter.getInstance().getInputDeviceState().setExistInputDevice(exist);
    }

    @Override
    public void vibrateTimes(int count) {
        VibrationManager.getInstance().vibrate(count);

    }

    @Override
    public void warnWater(String tag, String content) {
        VIULogger.water(Log.WARN, tag, content);
    }

    @Override
    public void waterLog(String tag, String content) {
        VIULogger.water(9, tag, content);
    }
}
