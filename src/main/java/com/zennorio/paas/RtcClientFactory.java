/*
 * Builds the streaming client for a session from one RtcClientConfig, choosing between two RTC
 * stacks by the device's stream type. Stream type 1 goes through the Yjp builder, which needs a
 * SurfaceViewRenderer and copies token, device, bitrate, codec, resolution and feature flags from
 * the config. Any other type wraps a WebRTCSDK built on either the texture or the surface
 * renderer. Both results come back as RtcStreamController. The caller's WebRTCEvents reach the Yjp
 * client through RtcEventsAdapter, while the WebRTCSDK receives them directly.
 */
package com.zennorio.paas;

import android.content.Context;
import android.widget.EditText;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.webrtc.CGSessionCtx;
import com.tencent.gamematrix.gmcg.webrtc.TextureViewRenderer;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCEvents;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCParameters;
import com.tencent.gamematrix.gmcg.webrtc.WebRTCSDK;
import com.tencent.gamematrix.gmvideofilter.VideoFilter;
import com.tencent.gamematrix.xfcg.webrtc.view.FilterSurfaceViewRenderer;
import com.tencent.gamematrix.xfcg.webrtc.view.XfCgTextEditor;
import com.tencent.gamematrix.xfcg.yjp.YjpRtcClient;

import org.tencwebrtc.SurfaceViewRenderer;

public class RtcClientFactory {

    /**
     * Supplies every value the factory reads, but each path calls only some getters. The GMCG path
     * ignores the token, bitrates and Yjp flags. The Yjp path never reads the texture renderer,
     * the session context or isTextureRender. The defaults leave every feature flag on except the
     * microphone.
     */
    public interface RtcClientConfig {
        Context getContext();

        CGSessionCtx getSessionCtx();

        String getAppToken();

        SurfaceViewRenderer getSurfaceRenderer();

        TextureViewRenderer getTextureRenderer();

        boolean isTextureRender();

        WebRTCEvents getEvents();

        WebRTCParameters getRtcParameters();

        GmCgDeviceInfo getDeviceInfo();

        GmCgGameConfigInfo getGameConfig();

        int[] getResolution();

        EditText getTextEditor();

        int getAudioMode();

        boolean isInputEnabled();

        boolean isReportEnabled();

        int getPlayMode();

        VideoFilter.b getVideoFilter();

        default boolean isFilterEnabled() {
            return true;
        }

        default boolean isDisplayFrameEnabled() {
            return true;
        }

        default boolean isAutoPlay() {
            return true;
        }

        default boolean isVideoEnabled() {
            return true;
        }

        default boolean isAudioEnabled() {
            return true;
        }

        default boolean isMicEnabled() {
            return false;
        }

        default boolean isReconnectEnabled() {
            return true;
        }

    }

    /**
     * 根据设备信息中的流类型创建对应的 RTC 客户端
     */
    public static RtcStreamController create(RtcClientConfig config) {
        // Only stream type 1 selects the Yjp client; 0, 2 or any other value falls through to the
        // GMCG client.
        if (config.getDeviceInfo().streamType == 1) {
            CGLog.i("use teg rtc client");
            return createYjpClient(config);
        } else {
            CGLog.i("use gmcg rtc client");
            return createGmcgClient(config);
        }
    }

    private static GameStreamSdkAdapter createGmcgClient(RtcClientConfig config) {
        WebRTCSDK webRTCSDK;
        // Only one renderer is read: isTextureRender picks it, and the other is ignored even when
        // set.
        if (config.isTextureRender()) {
            webRTCSDK = new WebRTCSDK(
                    config.getContext(),
                    config.getSessionCtx(),
                    config.getTextureRenderer(),
                    config.getEvents());
        } else {
            // With texture rendering off, getSurfaceRenderer must return a
            // FilterSurfaceViewRenderer, or the cast below throws ClassCastException.
            webRTCSDK = new WebRTCSDK(
                    config.getContext(),
                    config.getSessionCtx(),
                    (FilterSurfaceViewRenderer) config.getSurfaceRenderer(),
                    config.getEvents());
        }
        return new GameStreamSdkAdapter(webRTCSDK);
    }

    private static RtcClientAdapter createYjpClient(RtcClientConfig config) {
        GmCgDeviceInfo deviceInfo = config.getDeviceInfo();
        GmCgGameConfigInfo gameConfigInfo = config.getGameConfig();
        WebRTCParameters rtcParam = config.getRtcParameters();

        SurfaceViewRenderer surfaceViewRenderer = config.getSurfaceRenderer();
        // The Yjp path always uses the surface renderer, whatever isTextureRender says. A null
        // renderer therefore fails here with IllegalArgumentException, before any builder work.
        if (surfaceViewRenderer == null) {
            throw new IllegalArgumentException("SurfaceViewRenderer is null, Yjp only support " +
                    "SurfaceView now!");
        }

        // Level and frame rate start at 2 and 30, and only game config flags equal to "1"
        // (ignoring case) raise them; 1080p60 wins over 720p60. For example, pCodecs1080P60Hz "1"
        // gives level 3 at 60; pCodecs720P60Hz "1" alone keeps level 2 at 60; null or "true" in
        // both keeps 2 and 30.
        int level = 2;
        int frameRate = 30;
        boolean use1080p60Hz = "1".equalsIgnoreCase(gameConfigInfo.pCodecs1080P60Hz);
        boolean use720p60Hz = "1".equalsIgnoreCase(gameConfigInfo.pCodecs720P60Hz);
        if (use1080p60Hz) {
            // 支持 1080p60
            level = 3;
            frameRate = 60;
            CGLog.i("yjp support 1080p 60fps");
        } else if (use720p60Hz) {
            frameRate = 60;
            CGLog.i("yjp support 720p 60fps");
        }
        // The play-mode argument is true only for play modes 0 and 3. The orientation argument is
        // 1 only when the device screen type is 1, and 0 otherwise.
        YjpRtcClient.Builder builder = new YjpRtcClient.Builder(config.getContext())
                .a(surfaceViewRenderer)
                .c(config.getAppToken())
                .b(deviceInfo.getDeviceID())
                .n(config.getPlayMode() == 0
                        || config.getPlayMode() == 3)
                .a(deviceInfo.streamParam.instance_id,
                        deviceInfo.streamParam.appid,
                        deviceInfo.streamParam.room)
                .a(deviceInfo.getControlkey())
                .d(deviceInfo.getIdentity())
                .d(config.isInputEnabled())

                // 设置码率
                .a(rtcParam.getStartBitRate(), rtcParam.getMinBitRate(),
                        rtcParam.getMaxBitRate())
                .c(config.isReportEnabled())
                .i(config.isReconnectEnabled())
                .a(config.isAudioEnabled())
                .o(config.isAutoPlay())
                .k(config.isDisplayFrameEnabled())
                .a(config.isVideoEnabled(), config.isMicEnabled())
                .f(config.isFilterEnabled())
                .a(rtcParam.getCustomLoggable())
                .a(rtcParam.getLoggingSeverity())
                .m(rtcParam.isPreferH265())
                // 软硬解切换
                .l(rtcParam.isHwDecode())
                // 设置分辨率
                .e(level)
                // 设置方向
                .b(deviceInfo.getZennoRioScreenType() == 1 ? 1 : 0)
                .a(deviceInfo.getWidth(), deviceInfo.getHeight())
                .c(frameRate)
                .a(config.getResolution())
                .f(config.getAudioMode())
                .a(config.getVideoFilter());

        EditText textEditor = config.getTextEditor();
        // Only an XfCgTextEditor is handed to the builder; for a plain EditText or null, that
        // builder call is skipped.
        if (textEditor instanceof XfCgTextEditor) {
            builder = builder.a((XfCgTextEditor) textEditor);
        }
        YjpRtcClient client = builder.a();

        // Events are not passed to the builder. They are attached to the built client afterwards,
        // wrapped in RtcEventsAdapter around the config's WebRTCEvents.
        client.a(new RtcEventsAdapter(config.getEvents()));

        return new RtcClientAdapter(client);

    }
}
