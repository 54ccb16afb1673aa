// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgGameLauncher;
import com.tencent.gamematrix.gmcg.api.GmCgGameLauncherListener;
import com.tencent.gamematrix.gmcg.api.GmCgLiveLinkParamsRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgLogger;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherResult;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry. Login checks that the ids and token it is given are present; an allocator hands out one
 * device per game for the logged-in user, named from the two; "my devices" are the devices handed out so
 * far. Results arrive later on the main thread, as from the real service.
 */
public class GmCgSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static GmCgSdkLoginCfg login;
    private static final List<GmCgDeviceInfo> myDevices = new ArrayList<>();

    public static void init(Context context, boolean debug, GmCgLogger logger, int channel, String sdkType) {
        CGGlbConfig.setAppContext(context);
        CGLog.setLogger(logger);
        initialized = true;
        CGLog.i("init channel " + channel + ", type " + sdkType);
    }

    public static void enableCgSSO(boolean enable) {
        CGLog.i("cg sso " + enable);
    }

    public static void login(GmCgSdkLoginCfg cfg, GmCgSdkLoginListener listener) {
        GmCgError result;
        if (!initialized) {
            result = new GmCgError(GmCgError.ERROR_NOT_INIT, "ErrorNotInit", "GmCgSdk.init was not called");
        } else if (cfg == null || TextUtils.isEmpty(cfg.bizId) || TextUtils.isEmpty(cfg.openId) || TextUtils.isEmpty(cfg.token)) {
            result = new GmCgError(GmCgError.ERROR_PARAMS_WRONG, "ErrorParamsWrong", "bizId, openId and token are required");
        } else {
            login = cfg;
            myDevices.clear();
            result = new GmCgError(GmCgError.OK, "", "");
        }
        MAIN.post(() -> listener.onGmCgSdkLoginResult(result));
    }

    public static void setPrivacyDeviceInfo(String imei, String openId, String token, String androidId, String mac,
                                            String oaid, String model, String brand, String manufacturer,
                                            String hardware, String board) {
        CGLog.d("privacy device info " + model + " " + brand + " " + manufacturer + " " + hardware + " " + board);
    }

    /** Null before init, as the real SDK. */
    public static GmCgPlayAllocator createPlayAllocator(GmCgAllocatorCfg cfg) {
        return initialized && cfg != null ? new Allocator(cfg) : null;
    }

    public static GmCgApiService createApiService() {
        return listener -> MAIN.post(() -> {
            if (login == null) {
                listener.onGotFail(new GmCgError(GmCgError.ERROR_NOT_LOGIN, "ErrorNotLogin", ""));
            } else {
                listener.onGotMyDevices(new ArrayList<>(myDevices));
            }
        });
    }

    /** Null for a device that this SDK did not hand out. */
    public static GmCgPlaySession createPlaySessionFromDevice(Activity activity, GmCgDeviceInfo device,
                                                              GmCgSessionCfg cfg, FrameLayout container) {
        if (activity == null || container == null || cfg == null || !myDevices.contains(device)) return null;
        return new GmCgPlaySession(activity, device, cfg, container);
    }

    public static GmCgGameLauncher createGameLauncher(GmCgGameLauncherCfg cfg) {
        return initialized && cfg != null ? new Launcher(cfg) : null;
    }

    private static class Allocator implements GmCgPlayAllocator {
        private final GmCgAllocatorCfg cfg;
        private GmCgPlayAllocatorListener listener;
        private boolean stopped;

        Allocator(GmCgAllocatorCfg cfg) {
            this.cfg = cfg;
        }

        @Override
        public void setPlayAllocatorListener(GmCgPlayAllocatorListener listener) {
            this.listener = listener;
        }

        /** Queues (when asked to) at the position of the devices already out, then hands out the device. */
        @Override
        public void startAllocate() {
            MAIN.post(() -> {
                if (stopped || listener == null) return;
                if (login == null) {
                    listener.onGmCgAllocatorError(new GmCgError(GmCgError.ERROR_NOT_LOGIN, "ErrorNotLogin", ""));
                    return;
                }
                if (TextUtils.isEmpty(cfg.gameId)) {
                    listener.onGmCgAllocatorError(new GmCgError(GmCgError.ERROR_PARAMS_WRONG, "ErrorParamsWrong", "no game id"));
                    return;
                }
                GmCgDeviceInfo device = null;
                for (GmCgDeviceInfo d : myDevices) {
                    if (d.gameId.equals(cfg.gameId)) device = d;
                }
                if (cfg.queueEnabled) {
                    listener.onGmCgAllocatorUpdate(1, true, new GmCgAllocateDeviceInfo(new GmCgPlayQueueInfo(myDevices.size()), null));
                }
                if (device == null) {
                    device = new GmCgDeviceInfo(login.bizId + "-" + login.openId + "-" + cfg.gameId, cfg.gameId);
                    myDevices.add(device);
                }
                GmCgDeviceInfo allocated = device;
                MAIN.post(() -> {
                    if (!stopped) listener.onGmCgAllocatorUpdate(3, !cfg.queueEnabled, new GmCgAllocateDeviceInfo(null, allocated));
                });
            });
        }

        @Override
        public void cancelQueue() {
            stopped = true;
        }

        @Override
        public void stopAllocate(boolean releaseDevice) {
            stopped = true;
            if (releaseDevice) {
                for (int i = myDevices.size() - 1; i >= 0; i--) {
                    if (myDevices.get(i).gameId.equals(cfg.gameId)) myDevices.remove(i);
                }
            }
        }
    }

    /** Sign-in for live-link play is an outside service: the launcher only checks what it is given. */
    private static class Launcher implements GmCgGameLauncher {
        private final GmCgGameLauncherCfg cfg;
        private GmCgGameLauncherListener listener;
        private GmCgLiveLinkParamsRefreshListener refreshListener;

        Launcher(GmCgGameLauncherCfg cfg) {
            this.cfg = cfg;
        }

        @Override
        public void setGameLauncherListener(GmCgGameLauncherListener listener) {
            this.listener = listener;
        }

        @Override
        public void setLiveLinkParamsRefreshListener(GmCgLiveLinkParamsRefreshListener listener) {
            refreshListener = listener;
        }

        @Override
        public void startGameLauncher() {
            MAIN.post(() -> {
                if (listener == null) return;
                if (TextUtils.isEmpty(cfg.gameId) || refreshListener == null) {
                    listener.onGameLauncherError(new GmCgError(GmCgError.ERROR_PARAMS_WRONG, "ErrorParamsWrong", "no game id or login params"));
                    return;
                }
                refreshListener.refreshLiveLinkLoginCfg(loginCfg -> {
                    if (loginCfg == null || TextUtils.isEmpty(loginCfg.userId) || TextUtils.isEmpty(loginCfg.code)) {
                        listener.onGameLauncherError(new GmCgError(GmCgError.ERROR_PARAMS_WRONG, "ErrorParamsWrong", "no user in login params"));
                    } else {
                        listener.onGameLauncherSuccess(new GmCgGameLauncherResult(cfg.pChannelType));
                    }
                });
            });
        }

        @Override
        public void onActivityResume() {
        }
    }
}
