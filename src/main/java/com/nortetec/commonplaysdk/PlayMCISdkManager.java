package com.nortetec.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nortetec.api.ConnectDevicesParams;
import com.nortetec.api.MCIPaasApi;
import com.nortetec.play.MCISdkView;
import com.nortetec.play.PlayEventListener;
import com.nortetec.play.PlayInitListener;
import com.nortetec.play.PlaySdkCore;
import com.nortetec.play.PlayVideoView;

/**
 * Wraps PlaySdkCore and forwards its play events to a single PlaySdkCallbackInterface. Its static
 * HTTP helpers delegate to SWHttp.
 */
public class PlayMCISdkManager extends PlaySdkCore {

    /**
     * These are the request type codes passed to SWHttp.handlerSaasNetwork: 1 for login, 2 for the
     * pad list, 3 for connect.
     */
    public static final int NETWORK_TYPE_LOGIN = 1/*0x01*/;
    public static final int NETWORK_TYPE_PAD_LIST = NETWORK_TYPE_LOGIN + 1/*0x02*/;
    public static final int NETWORK_TYPE_CONNECT = NETWORK_TYPE_PAD_LIST + 1/*0x03*/;
    public   interface OnResponseListener extends SWHttp.OnResponseListener {

    }

    public   interface HttpSign extends SWHttp.SWSign {

    }
    /**
     * A no-op listener used when init receives no listener.
     */
    private static PlayInitListener defaultInitListener = new PlayInitListener(){
        @Override
        public void initCallBack(int code, String msg) {

        }
    };
    /**
     * Same as the full init with enablePrintLog set to true.
     */
    public static void init(final Application app, final String gameId, final int orientation, final boolean isLog,PlayInitListener listener) {
        init(app, gameId, orientation, isLog, true, listener);
    }
    /**
     * @param app 上下文
     * @param gameId 游戏id
     * @param orientation 横竖屏
     * @param isLog 是否开启log
     * @param enablePrintLog 是否可以打印数据
     */
    public static void init(final Application app, final String gameId, final int orientation, final boolean isLog, boolean enablePrintLog,
                            PlayInitListener listener) {
        // With no listener, local so loading is switched on and init results are ignored.
        if (listener == null){
            setUseLocalSo(true);
            listener = defaultInitListener;
        }

        PlaySdkCore.init(app, gameId, orientation, isLog, listener, "http://check.example", "123", "789", enablePrintLog, "/sdcard/mci/log/acme/");
    }

    /**
     * 登录
     */
    public static void login(SaasParams httpParamsInfo, final OnResponseListener callback) {
        // Null params make this a no-op, and the callback is never called. getPadList and
        // connectPadCode behave the same way.
        if (httpParamsInfo != null) {
            SWHttp.handlerSaasNetwork(httpParamsInfo, NETWORK_TYPE_LOGIN, callback);
        }

    }

    /**
     * 我的设备
     */
    public static void getPadList(SaasParams httpParamsInfo, final OnResponseListener callback) {
        if (httpParamsInfo != null) {
            SWHttp.handlerSaasNetwork(httpParamsInfo, NETWORK_TYPE_PAD_LIST, callback);
        }
     }


    /**
     * 连接设备
     */
    public static void connectPadCode(SaasParams httpParamsInfo, OnResponseListener callback) {
        if (httpParamsInfo != null) {
            SWHttp.handlerSaasNetwork(httpParamsInfo, NETWORK_TYPE_CONNECT, callback);
        }
    }



    public PlayMCISdkManager(Context context, boolean witchEye) {
        super(context, witchEye);
    }

    /**
     * Same as the two-argument constructor with witchEye set to false.
     */
    @Deprecated
    public PlayMCISdkManager(Activity activity) {
       this(activity, false);
    }


    /**
     * setParams also overwrites this callback.
     */
    public void setSdkCallback(PlaySdkCallbackInterface callback) {
        this.callback = callback;
    }


    /**
     * Bridges core events to callback. Every event is dropped while callback is null, for example
     * after a disconnect until reConnect.
     */
    private PlayEventListener playEventListener = new PlayEventListener() {
        @Override
        public void onVideoSizeChanged(PlayVideoView playVideoView, final int videoWidth, final int videoHeight) {
            if (null != callback) {
                callback.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }

        @Override
        public void onFrameRendered(PlayVideoView playVideoView, int renderedCount) {

        }

        @Override
        public void onRenderedFirstFrame(PlayVideoView playVideoView, final int videoWidth, final int videoHeight) {
            if (null != callback) {
                callback.onRenderedFirstFrame(videoWidth, videoHeight);
            }
        }

        // The view orientation is updated even when no callback is set.
        @Override
        public void onScreenRotation(final int videoRotation) {
            if (null != getMCISdkView()) {
                getMCISdkView().setVideoOrientation(videoRotation);
            }
            if (null != callback) {
                callback.onScreenRotation(videoRotation);
            }

        }

        @Override
        public void onConnected() {
            if (null != callback) {
                callback.onConnected();
            }
        }

        // The callback gets one disconnect notice and is then detached. It is kept in lastCallback
        // so that reConnect can restore it.
        @Override
        public void onDisconnected(final int reason) {
            if (null != callback) {
                callback.onDisconnected(reason);
                lastCallback = callback;
                callback = null;
            }
            // For reason 10010 the session is also stopped, and callback stays null.
            if (10010 == reason) {
                PlayMCISdkManager.this.stop();
                callback = null;
            }
        }

        @Override
        public void onReconnecting(final int after) {
            if (null != callback) {
                callback.onReconnecting(after);
            }
        }

        @Override
        public void onTransparentMsg(final int type, final int subType, final int errorCode, final String msg, final String params) {
            if (null != callback) {
                callback.onTransparentMsg(type, subType, errorCode, msg, params);
            }
        }

        @Override
        public void onPlayInfo(final String info) {
            if (null != callback) {
                callback.onPlayInfo(info);
            }
        }

        @Override
        public void onControlVideo(int controlType, int isPlay) {
            if (null != callback) {
                callback.onControlVideo(controlType, isPlay);
            }
        }

        @Override
        public void onSensorInput(int sensorType, int sensorLevel) {
            if (null != callback) {
                callback.onSensorInput(sensorType, sensorLevel);
            }
        }

        // This reaches the callback as onVideoSizeChanged, after the view is resized.
        @Override
        public void onVideoSizeUpdated(final int videoWidth, final int videoHeight) {
            if (null != getMCISdkView()) {
                getMCISdkView().setVideoSize(videoWidth, videoHeight);
            }
            if (null != callback) {
                callback.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }

        // Connect errors reach the callback as onDisconnected: type 1 gives 20005 and any other
        // type gives 20004. Unlike onDisconnected, the callback stays attached.
        @Override
        public void onConnectError(int type, long errorCode) {
            if (null != callback) {
                callback.onDisconnected(type == 1 ? 20005 : 20004);
            }
        }
    };

    /**
     * The current receiver, which is null after a disconnect.
     */
    public PlaySdkCallbackInterface callback = null;
    /**
     * The callback saved at the last disconnect, restored by reConnect.
     */
    public PlaySdkCallbackInterface lastCallback = null;

    /**
     * The caller's callback receives the events, while the core is given the internal
     * playEventListener.
     */
    public int setParams(final String roomID, final String accessToken, final int line, final int panelRatio, final MCISdkView videoView, final PlaySdkCallbackInterface callback) {
        this.callback = callback;
        return super.setParams(roomID, accessToken, line, panelRatio, videoView, playEventListener);
    }




    /**
     * Both callbacks are dropped, so no later events reach the caller.
     */
    @Override
    public void release() {
        super.release();
        callback = null;
        lastCallback = null;
    }

    /**
     * Restores the callback saved at the last disconnect. If none was saved, callback becomes null
     * even when one was set.
     */
    @Override
    public void reConnect() {
        // 恢复断开前的回调
        callback = lastCallback;
        super.reConnect();
    }


    public static void simulatePhoneInfo(MCIPaasApi mMCIPaasApi  ,int phoneIndex , int count , int type,SWHttp.OnResponseListener responseListener){
        SWHttp.simulatePhoneInfo(mMCIPaasApi,phoneIndex ,count ,type,responseListener);
    }

    /**
     * The two overloads differ only in taking an app id or an ip string, and both forward to
     * SWHttp.connectRequest.
     */
    public static void connectDevice(HttpSign sign, String uuid, long onlineTime
            , int groupId, int appId, String packageName, int isSelect, int phoneIndex,boolean isAutoIp ,OnResponseListener callback) {
        SWHttp.connectRequest(sign, uuid, onlineTime, groupId, appId, packageName, isSelect, phoneIndex,isAutoIp, callback);
    }

    public static void connectDevice(HttpSign sign, String uuid, long onlineTime
            , int groupId, String ip, String packageName, int isSelect, int phoneIndex, boolean isAutoIp, OnResponseListener callback) {
        SWHttp.connectRequest(sign, uuid, onlineTime, groupId, ip, packageName, isSelect, phoneIndex, isAutoIp, callback);
    }

    public static void connectDevice(HttpSign sign, ConnectDevicesParams params,
                                     OnResponseListener callback) {
        SWHttp.connectRequest(sign, params, callback);
    }

    public static void disconnectDevice(HttpSign sign, String uuid, int code, String msg) {
        SWHttp.disconnectRequest(sign, uuid, code,msg);

    }

    public static void getdevicesList(HttpSign sign, int page, int pageSize, int isLoadGroupInfo, int isFindGoal, OnResponseListener callback) {
        SWHttp.devicesListRequest(sign, page, pageSize, isLoadGroupInfo, isFindGoal, callback);

    }
    public static void getGameList(HttpSign sign, int isFindGoal, OnResponseListener callback) {
        SWHttp.appListRequest(sign, isFindGoal, callback);

    }



}
