// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.core.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

/**
 * The player. prepare checks what initSDK and prepare were given (account, access key and secret, game
 * id) and answers on the main thread, after the caller has set its listeners: prepared, or error 1001.
 * startPlay on a prepared player reports status 2040 (game running); before that, error 1005.
 */
class LightPlay implements ILightPlay {
    static final int ERROR_AUTH = 1001;
    static final int ERROR_STATE = 1005;
    static final int STATUS_PLAYING = 2040;

    private final Handler main = new Handler(Looper.getMainLooper());
    Context context;
    private String accountId;
    private String accessKey;
    private String accessKeySecret;
    private String gameId;
    private String sessionId;
    int gameType;
    boolean fullScreen;
    PlayStreamFitType fitType;
    private PlayQualityLevel quality;
    private PlayBitRate bitRate;
    private boolean prepared;
    boolean playing;
    private boolean muted;
    LightPlayView view;
    Activity activity;
    private OnPlayPreparedListener preparedListener;
    private OnPlayErrorListener errorListener;
    private OnPlayStatusListener statusListener;

    @Override
    public void initSDK(Context context, String accountId, String accessKey, String accessKeySecret) {
        this.context = context;
        this.accountId = accountId;
        this.accessKey = accessKey;
        this.accessKeySecret = accessKeySecret;
    }

    @Override
    public void uninit() {
        context = null;
        accessKey = null;
        accessKeySecret = null;
        prepared = false;
    }

    @Override
    public void setQuality(PlayQualityLevel level) {
        quality = level;
    }

    @Override
    public void prepare(String gameId, String userInfoJson) {
        this.gameId = gameId;
        main.post(() -> {
            if (context == null || TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(accessKeySecret)) {
                error(ERROR_AUTH, "initSDK needs an access key and secret");
            } else if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(userInfoJson)) {
                error(ERROR_AUTH, "prepare needs an account, a game id and the user info");
            } else {
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
    }

    private void error(int code, String message) {
        if (errorListener != null) errorListener.onError(code, code, message);
    }

    @Override
    public void setStreamFitType(PlayStreamFitType type) {
        fitType = type;
    }

    @Override
    public void enableAutoRequestPermission(boolean enable) {
    }

    @Override
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void setFullScreenMode(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void setOnPreparedListener(OnPlayPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnPlayErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnStatusListener(OnPlayStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public void setOnStreamParamsListener(OnPlayStreamParamsListener listener) {
    }

    @Override
    public void setFileTransferAction(FileTransferAction action) {
    }

    @Override
    public void setOnPermissionCallback(OnPermissionListener listener) {
    }

    @Override
    public void startPlay(LightPlayView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        main.post(() -> {
            if (!prepared || view == null || activity == null) {
                error(ERROR_STATE, "startPlay before prepare, or without a view");
                return;
            }
            playing = true;
            if (statusListener != null) statusListener.onStatus(STATUS_PLAYING, 0, 0, STATUS_PLAYING, "playing " + gameId);
        });
    }

    @Override
    public void release() {
        playing = false;
        prepared = false;
        view = null;
        activity = null;
    }

    @Override
    public void sendGameActionData(GameAction action, String data) {
    }

    @Override
    public void setAudioMute(boolean mute) {
        muted = mute;
    }

    @Override
    public void restartGame(OnRestartGameCallBack callBack) {
        main.post(() -> {
            if (playing) callBack.onSuccess();
            else callBack.onFailed("not playing");
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setActiveState() {
    }

    @Override
    public void enableNativeIME(boolean enable) {
    }

    @Override
    public void useSDKInputUi(boolean use) {
    }

    /** No server is reached, so there is no server address. */
    @Override
    public String getEngineServerIp() {
        return null;
    }

    /** Play is charged to the session the caller named. */
    @Override
    public String getChargeId() {
        return sessionId;
    }

    @Override
    public void setBitRateEnum(PlayBitRate bitRate) {
        this.bitRate = bitRate;
    }

    @Override
    public PlayBitRate getBitRate() {
        return bitRate;
    }

    @Override
    public void sendDataToClipBoard(String text) {
    }
}
