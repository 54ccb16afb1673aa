/*
 * Sets up video and audio playback on a SurfaceView and keeps the shared player state in
 * DataCenter in step with it. init builds a new decoder and audio binding, binds them to the
 * registered contract if there is one, then calls applyPreferences. applyPreferences checks codec
 * capabilities, adapts to slow displays and writes the stream's audio config and decoder type.
 * setSurfaceView must follow init, because it dereferences the decoder. After that, the surface
 * callbacks start and stop rendering and record whether the surface exists. unInit releases the
 * contract, the decoder and the audio binding, then detaches from the holder.
 */
package com.draletro.player.view;

import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.draletro.adapter.contract.ContractProvider;
import com.draletro.adapter.contract.PlayerApi;
import com.draletro.adapter.contract.PlayerContract;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.StreamAudioConfig;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus2;
import com.draletro.core.eventsystem.PlayerReadyEvent;
import com.draletro.play.binding.audio.AudioBinding;
import com.draletro.play.binding.video.CodecProfileHelper;
import com.draletro.play.binding.video.DisplayUtil;
import com.draletro.play.binding.video.LightPlayViewManager;
import com.draletro.play.binding.video.VideoCodecInfo2;
import com.draletro.play.binding.video.VideoDecoder2;
import com.draletro.play.binding.video.VideoEventListener;
import com.draletro.play.binding.video.VideoFrameListener;
import com.draletro.play.binding.video.VideoInfo;
import com.draletro.play.preferences.PlayPreferences;

public class PlayerView implements SurfaceHolder.Callback, PlayerApi {

    /**
     * Set by setSurfaceView. While it is non-null this object is registered as the holder's
     * callback, until unInit removes it.
     */
    public SurfaceHolder surfaceHolder;

    /**
     * 视频解码器类
     */
    public VideoDecoder2 videoRenderer;

    /**
     * 音频解码器类
     */
    public AudioBinding audioBinding;

    /**
     * 音视频解码器选择及参数相关
     */
    public PlayPreferences preferences;

    /**
     * init 标识
     */
    public boolean initialized = false;

    /**
     * The contract is released first, so it lets go of the decoder and audio binding before they
     * are released. Nulling the fields turns the guarded render methods into no-ops until the next
     * init.
     */
    @Override
    public void unInit() {
        VIULogger.water(4, "PlayerView", "API-> unInit");
        PlayerContract contract = ContractProvider.getContract();
        if (contract != null) {
            contract.release();
        }
        if (videoRenderer != null) {
            videoRenderer.release();
            videoRenderer = null;
        }
        if (audioBinding != null) {
            audioBinding.release();
            audioBinding = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
        preferences = null;
    }

    /**
     * Dereferences the decoder without a check, so this needs a prior init and no unInit since.
     */
    @Override
    public void setRenderMode(int mode) {
        videoRenderer.setRenderMode(mode);
    }

    /**
     * Needs init first. The decoder receives the holder before this object registers for
     * callbacks, so a following surfaceCreated finds the decoder already holding it.
     */
    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        VIULogger.water(4, "PlayerView", "API-> setSurfaceView: " + surfaceView.getClass().getSimpleName());
        this.surfaceHolder = surfaceView.getHolder();
        videoRenderer.setSurfaceHolder(surfaceHolder);
        surfaceHolder.addCallback(this);
    }

    /**
     * Returns false only when the device has no hardware decoder. In that case the audio config
     * and decoder type are left unwritten. Every other path returns true after storing its results
     * in DataCenter's stream config.
     */
    public boolean applyPreferences(PlayPreferences preferences) {
        ConnectivityManager connectivityManager = (android.net.ConnectivityManager) DataCenter.getInstance().getConnectState().context.getSystemService("connectivity");
        CodecProfileHelper.setProfile(DataCenter.getInstance().getConnectState().context, "");
        // HDR support starts out as the HDR setting on every apply.
        DataCenter.getInstance().getStreamConfig().setHdrSupported(DataCenter.getInstance().getStreamConfig().hdrEnabled);

        // The HDR and hardware-decoder queries below are made on the renderer after this configure
        // call. The metered-network flag is passed into configure.
        videoRenderer.configure((VideoCodecInfo2) null, 0, connectivityManager.isActiveNetworkMetered());
        // With HDR enabled but not supported by the decoder, the flag is cleared. hdrSupported
        // ends up true only when both conditions hold.
        if (DataCenter.getInstance().getStreamConfig().hdrEnabled && !videoRenderer.isHdrSupported()) {
            DataCenter.getInstance().getStreamConfig().setHdrSupported(false);
            VIULogger.water(5, "PlayerView", "解码器不支持 HEVC Main10HDR10");
        }

        // A missing hardware decoder is reported to AppReportManager, then the method returns
        // before any further config is written.
        boolean hardwareBasedDecoders = videoRenderer.hasHardwareDecoder();
        if (!hardwareBasedDecoders) {
            VIULogger.water(6, "PlayerView", " This device or ROM doesn't support hardware accelerated H.264 playback");
            AppReportManager.getInstance().report(ReportCode.CODE_SETUP_PLAYER_FAILED, " This device or ROM doesn't support hardware accelerated H.264 playback");
            return false;
        }
        float displayRefreshRate = DisplayUtil.getRefreshRate(LightPlayViewManager.getInstance().getActivity());
        // The refresh rate is rounded to the nearest whole number, for example 59.94 becomes 60.
        int refreshRate = Math.round(displayRefreshRate);
        // Adjusts only when adjustment is not disabled and the display rate is at most the stream
        // frame rate. At 49 Hz or below it always adjusts. At exactly 50 Hz it adjusts only if the
        // renderer asks for it. At 51 Hz and above it does nothing. For example, a 90 Hz display
        // with a 60 fps stream skips this block.
        if (!preferences.disableFrameRateAdjust && (refreshRate <= DataCenter.getInstance().getStreamConfig().frameRate)) {
            if (refreshRate <= 49) {
                videoRenderer.adjustForLowRefreshRate();
                VIULogger.water(8, "PlayerView", "Display refresh rate: " + displayRefreshRate);
            } else if (refreshRate == 50 && videoRenderer.shouldAdjustAt50Hz()) {
                videoRenderer.adjustForLowRefreshRate();
            }
        }
        // Flag bit 1 in the audio config is set exactly when skipDecoderConfig is false.
        boolean chooseDecoderByConfig = preferences.skipDecoderConfig ? false : true;
        boolean pipEnable = preferences.pipEnabled;
        // Each option has its own flag bit: decoder choice by config is 1, picture-in-picture 2.
        // A 60.0 Hz display gives a refresh value of 6000.
        DataCenter.getInstance().getStreamConfig().audioConfig = (new StreamAudioConfig.AudioConfigBuilder())
                .setWidth(preferences.width)
                .setHeight(preferences.height)
                .setBufferSize(768)
                .setMode(1)
                .setQualityPercent(75)
                .setFlags((chooseDecoderByConfig ? 1 : 0) | (pipEnable ? 2 : 0))
                .setRefreshRateX100((int)(displayRefreshRate * 100.0F))
                .setDuckMode(preferences.duckMode ? 1 : 0)
                .build();
        // Read after configure, so it records the decoder that the renderer chose.
        DataCenter.getInstance().getStreamConfig().decoderType = videoRenderer.getDecoderType();

        return true;
    }

    /**
     * Resetting initialized means the next surfaceCreated calls onFirstSurfaceCreated again. The
     * result is whatever applyPreferences returns.
     */
    @Override
    public boolean init(PlayPreferences info, VideoInfo videoInfo, VideoFrameListener mVideoFrameListener, VideoEventListener mVideoEventListener) {
        VIULogger.water(4, "PlayerView", "API-> init");
        this.initialized = false;
        this.preferences = info;
        this.audioBinding = new AudioBinding();
        this.videoRenderer = new VideoDecoder2();
        this.videoRenderer.setVideoFrameListener(mVideoFrameListener);
        this.videoRenderer.setVideoEventListener(mVideoEventListener);
        PlayerContract contract = ContractProvider.getContract();
        if (contract != null) {
            contract.bind(videoRenderer, audioBinding);
        }
        return applyPreferences(this.preferences);
    }

    /**
     * Does nothing before init or after unInit.
     */
    @Override
    public void stopRender() {
        if (videoRenderer != null) {
            VIULogger.water(4, "PlayerView", "API-> stopRender");
            videoRenderer.stopRender();
        }
    }

    /**
     * The order is reset, stop, then restart. The true argument and the reason text go to restart.
     */
    @Override
    public void fallbackToSoftDecoder() {
        if (videoRenderer != null) {
            videoRenderer.resetDecoder();
            videoRenderer.stopRender();
            videoRenderer.restart("check to softDecoder", true);
        }
    }

    /**
     * Also skipped while DataCenter reports rendering as blocked. surfaceCreated relies on that
     * check.
     */
    @Override
    public void startRender() {
        if (videoRenderer != null && !DataCenter.getInstance().getLsState().isRenderBlocked()) {
            VIULogger.water(4, "PlayerView", "API-> startRender");
            videoRenderer.startRender();
        }
    }

    /**
     * The destroyed flag is cleared before startRender. onFirstSurfaceCreated runs once per init,
     * but PlayerReadyEvent is posted on every creation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VIULogger.water(9, "PlayerView", "CB-> surfaceCreated");
        DataCenter.getInstance().getLsState().setSurfaceDestroyed(false);
        startRender();
        if (!this.initialized) {
            LightPlayViewManager.getInstance().onFirstSurfaceCreated();
            this.initialized = true;
        }
        EventBus2.getInstance().post(new PlayerReadyEvent());
    }

    /**
     * Size and format changes are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The surface is marked destroyed before rendering stops, so DataCenter already shows it as
     * gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VIULogger.water(5, "PlayerView", "CB-> surfaceDestroyed()");
        DataCenter.getInstance().getLsState().setSurfaceDestroyed(true);
        stopRender();
    }

}
