// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgLiveLinkLoginCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;

import java.util.ArrayList;
import java.util.List;

/**
 * A play session on an allocated device. startPlay walks the session through its states on the main
 * thread: game config (from the session settings), the quality list (the device's levels, after an
 * adaptive entry, the default, when adaptive quality was asked for), loading, connected, one shutter-latency report with the time that took, then
 * "first frame rendered": the stand-in draws nothing, but the stream counts as showing once connected.
 */
public class GmCgPlaySession {
    /** The stream levels a device offers (id, name). */
    private static final String[][] LEVELS = {{"1080p", "超清"}, {"720p", "高清"}, {"540p", "流畅"}};
    private final Activity activity;
    private final GmCgDeviceInfo device;
    private final GmCgSessionCfg cfg;
    private final FrameLayout container;
    private GmCgPlayStatusListener statusListener;
    private GmCgPlayPerfListener perfListener;
    private GmCgPlayPushEventListener pushListener;
    private String sceneInfo;
    private String streamQuality;
    private boolean playing;
    private boolean released;

    GmCgPlaySession(Activity activity, GmCgDeviceInfo device, GmCgSessionCfg cfg, FrameLayout container) {
        this.activity = activity;
        this.device = device;
        this.cfg = cfg;
        this.container = container;
    }

    public void setPlaySceneInfo(String info) {
        sceneInfo = info;
    }

    public void setPlayStatusListener(GmCgPlayStatusListener listener) {
        statusListener = listener;
    }

    public void setPlayPerfListener(GmCgPlayPerfListener listener) {
        perfListener = listener;
    }

    public void setPlayDcEventListener(GmCgPlayDcEventListener listener) {
    }

    public void setPlayPushEventListener(GmCgPlayPushEventListener listener) {
        pushListener = listener;
    }

    public void startPlay() {
        if (released || playing) return;
        playing = true;
        long start = SystemClock.elapsedRealtime();
        GmCgSdk.MAIN.post(() -> {
            if (!playing || statusListener == null) return;
            statusListener.onGmCgPlayStatusUpdate(GmCgPlayStatus.StatusGameConfigGot,
                    new GmCgGameConfigInfo(device.gameId, cfg.gameScreenOrientation));
            List<GmCgGameStreamQualityCfg> qualities = new ArrayList<>();
            if (cfg.adaptiveStreamQuality) qualities.add(new GmCgGameStreamQualityCfg("adaptive", "自适应", true));
            for (String[] level : LEVELS) qualities.add(new GmCgGameStreamQualityCfg(level[0], level[1], qualities.isEmpty()));
            statusListener.onGmCgPlayStatusUpdate(GmCgPlayStatus.StatusStreamQualityConfigGot, qualities);
            statusListener.onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus.StatusRTCConnected, 100, false);
            statusListener.onGmCgPlayStatusUpdate(GmCgPlayStatus.StatusRTCConnected, device.deviceID);
            if (perfListener != null) {
                perfListener.onGmCgPlayPerfStreamShutterLatency(0, SystemClock.elapsedRealtime() - start, 0);
            }
            GmCgSdk.MAIN.post(() -> {
                if (playing && statusListener != null) {
                    statusListener.onGmCgPlayStatusUpdate(GmCgPlayStatus.StatusFirstFramedRendered, null);
                }
            });
        });
    }

    public void stopPlay() {
        if (!playing) return;
        playing = false;
        GmCgSdk.MAIN.post(() -> {
            if (statusListener != null) statusListener.onGmCgPlayStatusUpdate(GmCgPlayStatus.StatusStopped, null);
        });
    }

    public void restartPlay() {
        stopPlay();
        startPlay();
    }

    public void stopWebRtc() {
        if (!playing) return;
        playing = false;
        GmCgSdk.MAIN.post(() -> {
            if (statusListener != null) statusListener.onGmCgPlayStatusUpdate(GmCgPlayStatus.StatusRTCDisconnected, null);
        });
    }

    public void releasePlay() {
        playing = false;
        released = true;
        statusListener = null;
        perfListener = null;
        pushListener = null;
    }

    /** The device is asked to restart the game; refused with an error when not playing. */
    public void sendRestartGameReq() {
        if (!playing && statusListener != null) {
            GmCgPlayStatusListener l = statusListener;
            GmCgSdk.MAIN.post(() -> l.onGmCgPlayError(new GmCgError(GmCgError.ERROR_PARAMS_WRONG, "ErrorNotPlaying", "restart without play")));
        }
    }

    public void onPageStart() {
    }

    public void onPagePause() {
    }

    public void onPageDestroy() {
    }

    /** Keys go to the device while playing, and are then consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return playing;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return playing;
    }

    public void setPlayStreamQuality(String pId) {
        streamQuality = pId;
    }

    public void switchOnVoice(boolean open) {
        GmCgPlayPushEventListener l = pushListener;
        if (l != null) GmCgSdk.MAIN.post(() -> l.onGmCgPlayEventVoiceSwitched(open));
    }

    public void switchOnGps(boolean open) {
        GmCgPlayPushEventListener l = pushListener;
        if (l != null) GmCgSdk.MAIN.post(() -> l.onGmCgPlayEventGpsSwitched(open));
    }

    /** A bitmap the size of the play view; null while the view has no size. */
    public void screenShotPlaySessionView(GmCgSdkScreenShotListener listener) {
        int w = container.getWidth();
        int h = container.getHeight();
        Bitmap shot = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        GmCgSdk.MAIN.post(() -> listener.onScreenShotResult(shot));
    }

    public void loginLiveLink(GmCgLiveLinkLoginCfg cfg, GmCgApiService.ActionResultListener listener) {
        GmCgSdk.MAIN.post(() -> {
            if (cfg == null || TextUtils.isEmpty(cfg.userId) || TextUtils.isEmpty(cfg.code)) {
                listener.onActionResult(new GmCgError(GmCgError.ERROR_PARAMS_WRONG, "ErrorParamsWrong", "no user in login params"));
            } else {
                listener.onActionSucceed();
            }
        });
    }

    /** Face recognition is an outside sign-in service; nothing is started. */
    public void startZennoRioFaceRecognition(Activity activity, String appId, String pkgName, String url) {
    }
}
