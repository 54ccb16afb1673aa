/*
 * Static entry point for the SDK. init stores the device data and initializes the device-info
 * holder and the client factory with the application context. It then sets a flag that
 * createSession checks before it builds a WebRTC client, so init must run first.
 */
package com.zennorio.paas;

import android.content.Context;

import com.tencent.gamematrix.xfcg.webrtc.view.XfSurfaceViewRenderer;

/**
 * 程序入口
 */
public class CgSdkEntry {
    /**
     * Static and unsynchronized; only init sets it, and nothing resets it.
     */
    private static boolean initialized;

    public static void init(Context context, DeviceInfoData deviceInfoData) {
        DeviceInfo.init(context.getApplicationContext());
        DeviceInfo.deviceInfoData = deviceInfoData;
        XfClientFactory.getInstance().init(context.getApplicationContext());
        initialized = true;
    }

    public static PeerConnectionController createSession(
            XfSurfaceViewRenderer surfaceViewRenderer,
            WebRtcOptions webRtcOptions,
            PeerObserver webRtcPeerObserver) {
        if (!initialized) {
            throw new RuntimeException("XfCgSdk not initialized, must call XfCgSdk.init(Context, XfClientDeviceInfo) before");
        }
        return XfWebRtcClient.create(surfaceViewRenderer, webRtcOptions, webRtcPeerObserver);
    }
}
