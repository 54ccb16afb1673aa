// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;

import com.draletro.play.api.FileTransferAction;
import com.draletro.play.api.GameAction;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPermissionListener;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.draletro.play.api.OnPlayStreamParamsListener;
import com.draletro.play.api.OnRestartGameCallBack;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.api.PlayStreamFitType;

public interface ILightPlay {
    void initSDK(Context context, String accountId, String accessKey, String accessKeySecret);

    void uninit();

    void setQuality(PlayQualityLevel level);

    void prepare(String gameId, String userInfoJson);

    void setStreamFitType(PlayStreamFitType type);

    void enableAutoRequestPermission(boolean enable);

    void setGameType(int gameType);

    void setSessionId(String sessionId);

    void setFullScreenMode(boolean fullScreen);

    void setOnPreparedListener(OnPlayPreparedListener listener);

    void setOnErrorListener(OnPlayErrorListener listener);

    void setOnStatusListener(OnPlayStatusListener listener);

    void setOnStreamParamsListener(OnPlayStreamParamsListener listener);

    void setFileTransferAction(FileTransferAction action);

    void setOnPermissionCallback(OnPermissionListener listener);

    void startPlay(LightPlayView view, Activity activity);

    void release();

    void sendGameActionData(GameAction action, String data);

    void setAudioMute(boolean mute);

    void restartGame(OnRestartGameCallBack callBack);

    void onResume();

    void onStop();

    void setActiveState();

    void enableNativeIME(boolean enable);

    void useSDKInputUi(boolean use);

    String getEngineServerIp();

    String getChargeId();

    void setBitRateEnum(PlayBitRate bitRate);

    PlayBitRate getBitRate();

    void sendDataToClipBoard(String text);
}
