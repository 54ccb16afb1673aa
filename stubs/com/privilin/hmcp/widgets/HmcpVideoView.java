// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.CheckCloudServiceResult;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.utils.StatusCallbackUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * The player view. play(Bundle) checks the request (user, package, channel, cToken) and reports
 * its progress as status messages; it shows no video. Callbacks arrive on the main thread.
 */
public class HmcpVideoView extends HmcpVideoViewImpl {
    /** The request is accepted and its instance is being prepared. */
    public static final int STATUS_PREPARING = 2;
    /** The instance is ready: the app calls play() to start the stream. */
    public static final int STATUS_READY = 1;
    /** The stream runs. */
    public static final int STATUS_PLAYING = 102;
    /** The current resolution changed; data.defaultChoiceId is its id. */
    public static final int STATUS_RESOLUTION = 20;
    /** A request was refused; data.errorMessage says why. */
    public static final int STATUS_REFUSED = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HmcpPlayerListener playerListener;
    private CloudOperationListener cloudOperationListener;
    private UserInfo userInfo;
    private Bundle playParams;
    private boolean playing;
    private ResolutionInfo curResolution;
    private int imeType;

    public HmcpVideoView(Context context) {
        super(context);
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        playerListener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** No stream, so no streamer address is ever reported. */
    public void setHmStreamerIPCallback(HmStreamerIPCallback callback) {
    }

    public void setCloudOperationListener(CloudOperationListener listener) {
        cloudOperationListener = listener;
    }

    public void play(Bundle params) {
        String appName = params.getString("appName");
        String appChannel = params.getString("appChannel");
        if (userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            refuse("play: userInfo.userId is required");
        } else if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(appChannel)) {
            refuse("play: appName and appChannel are required");
        } else if (TextUtils.isEmpty(params.getString("cToken"))) {
            refuse("play: cToken is required");
        } else {
            playParams = params;
            imeType = params.getInt("imeType");
            String cid = params.getString("cid");
            startInstance(TextUtils.isEmpty(cid) ? UUID.randomUUID().toString() : cid, appName, appChannel);
            List<ResolutionInfo> resolutions = HmcpManager.getInstance().getResolutionDatas();
            curResolution = resolutions.isEmpty() ? null : resolutions.get(0);
            status(STATUS_PREPARING, null, null);
            status(STATUS_READY, null, null);
        }
    }

    public void play() {
        if (playParams == null) {
            refuse("play: no accepted play request");
        } else if (!playing) {
            playing = true;
            status(STATUS_PLAYING, null, null);
        }
    }

    /** Joins the instance named by control.cid with its pin code. */
    public void contronPlay(int type, Control control, final OnContronListener listener) {
        if (control == null || TextUtils.isEmpty(control.cid) || TextUtils.isEmpty(control.pinCode)) {
            handler.post(() -> listener.contronResult(false, "contronPlay: cid and pinCode are required"));
            return;
        }
        startInstance(control.cid, null, control.accessKeyID);
        playParams = new Bundle();
        playing = true;
        handler.post(() -> listener.contronResult(true, null));
        status(STATUS_PLAYING, null, null);
    }

    /** No game is shared by pin code here. */
    public void getPinCode(OnContronListener listener) {
    }

    /** A resolution is matched by its id: the app may hand one from a list it was given before. */
    public void onSwitchResolution(int level, ResolutionInfo info, int rate) {
        for (ResolutionInfo known : HmcpManager.getInstance().getResolutionDatas()) {
            if (info != null && TextUtils.equals(known.id, info.id)) {
                curResolution = known;
                status(STATUS_RESOLUTION, "defaultChoiceId", known.id);
                return;
            }
        }
        refuse("onSwitchResolution: unknown resolution");
    }

    public ResolutionInfo getCurResolution() {
        return curResolution;
    }

    /** No stream, no measured latency. */
    public int getVideoLatency() {
        return 0;
    }

    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return null;
    }

    public void relaunchGame(final OnRelaunchGameListener listener) {
        if (playing) {
            handler.post(() -> listener.success(true));
        } else {
            handler.post(() -> listener.fail("relaunchGame: no game is playing"));
        }
    }

    public void sendWsMessage(String data, WsMessageType type, final OnSendWsMessageListener listener) {
        if (!playing) {
            handler.post(() -> listener.sendWsMessageFail("sendWsMessage: no game is playing"));
        } else if (TextUtils.isEmpty(data) || type == null) {
            handler.post(() -> listener.sendWsMessageFail("sendWsMessage: data and type are required"));
        } else {
            handler.post(listener::sendWsMessageSuccess);
        }
    }

    /** The stand-in holds no cloud files, so every download ends in onError. */
    public void download(final CloudFile file) {
        final CloudOperationListener listener = cloudOperationListener;
        if (listener != null) {
            handler.post(() -> listener.onError(CloudOperation.DOWNLOAD, "download: no cloud file " + file.name));
        }
    }

    /** Toggles between cloud (0) and local (1) input while a game plays. */
    public void switchIME(final SwitchIMECallback callback) {
        if (!playing) {
            if (callback != null) {
                handler.post(() -> callback.onSwitchIMEResult(-1, "switchIME: no game is playing"));
            }
            return;
        }
        imeType = 1 - imeType;
        if (callback != null) {
            handler.post(() -> callback.onSwitchIMEResult(0, null));
        }
    }

    /** The code is 1 while a game plays, else 0; the type is the one asked for in play. */
    public void getCloudIMEType(final GetCloudIMECallback callback) {
        final int code = playing ? 1 : 0;
        final int type = imeType;
        handler.post(() -> callback.getCloudImeResult(code, type));
    }

    public void reconnection() {
    }

    public void onDestroy() {
        playing = false;
        playParams = null;
        playerListener = null;
        HmcpManager.getInstance().setPlaying(null, null);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart(int delay) {
    }

    public void setAudioMute(boolean mute) {
    }

    public void resetInputTimer() {
    }

    public void handlePermissionResult(String permission, boolean granted) {
    }

    public void startRecord() {
    }

    private void startInstance(String cid, String pkgName, String appChannel) {
        CheckCloudServiceResult.ChannelInfo channel = new CheckCloudServiceResult.ChannelInfo();
        channel.cid = cid;
        channel.pkgName = pkgName;
        channel.appChannel = appChannel;
        HmcpManager.getInstance().setPlaying(channel, userInfo == null ? null : userInfo.userId);
    }

    private void refuse(String message) {
        status(STATUS_REFUSED, "errorMessage", message);
    }

    private void status(int code, String dataKey, String dataValue) {
        try {
            JSONObject json = new JSONObject().put(StatusCallbackUtil.STATUS, code);
            if (dataKey != null) {
                json.put("data", new JSONObject().put(dataKey, dataValue).toString());
            }
            final String message = json.toString();
            handler.post(() -> {
                if (playerListener != null) {
                    playerListener.HmcpPlayerStatusCallback(message);
                }
            });
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
