/*
 * Connects the RTC engine's process-wide static context to the app. registerCallbacks installs
 * this object as the engine's event reporter, log writer and exception sink, and the setters push
 * configuration straight into VRtcContext. Engine events arrive in report, which casts params to
 * the shape each event type carries (JSONObject, Object[], Long or Bundle). It then feeds the
 * quality and performance recorders, the stat collector, the event dispatcher, app listeners and
 * one-off error reports. Decode-adjust events become stream-config updates and codec control
 * messages sent through the player manager. Because the hooks are static, unregisterCallbacks is
 * needed to detach this instance.
 */
package com.draletro.adapter.xrtc.base.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.draletro.adapter.contract.VideoSizeView;
import com.draletro.adapter.xrtc.base.event.EventDispatcher;
import com.draletro.adapter.xrtc.base.stat.StatCollector;
import com.draletro.adapter.xrtc.base.util.CodecInfoUtils;
import com.draletro.adapter.xrtc.base.util.VRTCLogger;
import com.draletro.adapter.xrtc.base.util.ValueUtils;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.datareport.perfstatics.PerfStatistics;
import com.draletro.core.datareport.qualityReport.QualityReportManager;
import com.draletro.core.exception.ExceptionHandler;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.binding.monitor.MonitorManager;
import com.draletro.play.binding.video.CodecProfileHelper;
import com.draletro.play.binding.video.LightPlayViewManager;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.BundleUtil;
import com.draletro.play.utils.WorkerExecutors;
import com.draletro.player.PlayerManager;

import io.welvilio.MediaCodecUtils;
import io.welvilio.VRtcContext;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VRTCEngineMediator implements
        VRtcContext.EventReporter,
        VRtcContext.LoggerWriter,
        VRtcContext.ThrowableEvent {

    private static final String TAG = "VRTCEngineMediator";

    /**
     * Optional; while null, decoded and rendered frames are not counted.
     */
    private StatCollector statCollector;

    /**
     * 是否上报过 编解码阻塞事件
     */
    private boolean codecBlockReported;

    /**
     * 是否上报过 解码器异常
     */
    private boolean decoderErrorReported;


    /**
     * The pacing mode is read from the debug config once, at registration, so later changes to
     * that config do not reach the engine until this is called again.
     */
    public void registerCallbacks() {
        VRtcContext.setEventReporter(this);
        VRtcContext.setLoggerWriter(this);
        VRtcContext.setThrowableEvent(this);
        VRtcContext.setPacingMode(DataCenter.getInstance().getDebugConfig().getPacingMode());
    }

    public void setRotation(int degree) {
        VRtcContext.setRotateDegree(degree);
    }

    public void setContext(Context context) {
        VRtcContext.setContext(context);
    }

    public void setTargetSurface(SurfaceHolder surface) {
        VRtcContext.setTargetSurface(surface);
    }

    public void setStatCollector(StatCollector statCollector) {
        this.statCollector = statCollector;
    }

    public void setDumpVideo(boolean isDump) {
        VRtcContext.setDumpVideo(isDump);
    }

    public void unregisterCallbacks() {
        VRtcContext.setEventReporter(null);
        VRtcContext.setLoggerWriter(null);
        VRtcContext.setThrowableEvent(null);
    }

    public void setRenderType(boolean useSurfaceRender) {
        // true selects render type 1 (surface rendering), false selects 2.
        VRtcContext.setRenderType(useSurfaceRender ? 1 : 2);
    }

    public void setForeground(boolean inForeground){
        VRtcContext.setForeground(inForeground);
    }

    @Override
    public void write(String tag, int priority, String logText) {
        // Priorities above 4 go to the error log; 4 and below go to the info log.
        if (priority > 4) {
            VRTCLogger.error(tag, logText);
        } else {
            VRTCLogger.info(tag, logText);
        }
    }

    @Override
    public void report(VRtcContext.VRTCEngineEvent event, Object params) {
        // Each case returns on its own; the casts assume the payload type for that event, so any
        // other type throws ClassCastException.
        switch (event) {
            case EVENT_RECEIVE_FIRST_FRAME:
                EventDispatcher.getInstance().dispatch(1, null, null);
                return;

            case EVENT_CODEC_CREATE:
                onDecoderInfo((JSONObject) params);
                return;

            case EVENT_RECEIVE_FRAME: {
                JSONObject frameInfo = (JSONObject) params;
                // The receive time arrives in nanoseconds; the quality reporter gets milliseconds,
                // while PerfStatistics gets the raw nanosecond value.
                long revNs = frameInfo.optLong("revNs");
                long revMs = TimeUnit.NANOSECONDS.toMillis(revNs);

                // size, actualWidth and actualHeight must be present as Integer values, since opt
                // yields null for a missing key and the unboxing cast needs a value.
                QualityReportManager.getInstance().getReporter().recordReceive(0, (int)frameInfo.opt("size"), revMs);

                // The stream config is overwritten with the actual frame size on every received
                // frame.
                DataCenter.getInstance().getStreamConfig().actualWidth = (Integer) frameInfo.opt("actualWidth");
                DataCenter.getInstance().getStreamConfig().actualHeight = (Integer) frameInfo.opt("actualHeight");

                // 每接收一帧，记录视频传递延迟，供性能监控使用
                PerfStatistics.getInstance().recordReceiveDelay(revNs);

                if (DataCenter.getInstance().getDebugConfig().debugLog) {
                    VRTCLogger.info(TAG, "event=" + event.description());
                }
                return;
            }

            case EVENT_DECODED_FRAME: {
                // Payload layout: index 0 is the decode delay in nanoseconds as a Long; index 1 is
                // the frame count, converted through ValueUtils.toInt.
                Object[] values = (Object[]) params;
                long decodeDelay = (long) values[0];
                int frames = ValueUtils.toInt(values[1]);
                // Zero or negative frame counts are not added to the collector but are still
                // passed to the quality reporter below.
                if (statCollector != null && frames > 0) {
                    statCollector.addFrames(frames);
                }
                PerfStatistics.getInstance().recordDecodeDelay(decodeDelay);
                QualityReportManager.getInstance().getReporter().recordDecoded(0, TimeUnit.NANOSECONDS.toMillis(decodeDelay), frames);
                return;
            }

            // params is a Long; it is recorded as-is, then narrowed to int for the status listener
            // with code 4001.
            case EVENT_RECEIVE_VIDEO_OP_DELAY:
                QualityReportManager.getInstance().getReporter().recordDecodeDelay((long) params);

                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(
                        4001,
                        (int) (long) params,
                        0,
                        0,
                        "解码操控延迟");
                return;

            case EVENT_RENDER_VIDEO_OP_DELAY:
                long delay = (long) params;
                // Non-positive delays are dropped entirely, so neither reporter nor listener code
                // 4002 sees them.
                if (delay > 0) {
                    QualityReportManager.getInstance().getReporter().recordRenderDelay(delay);
                    MonitorManager.getInstance().getRenderMonitor().recordRenderDelay(delay);

                    APPListenerHelper.getInstance().dispatchOnPlayStatusListener(
                            4002,
                            (int) delay,
                            0,
                            0,
                            "渲染操控延迟");
                }
                return;

            case EVENT_RENDER_FIRST_FRAME:
                EventDispatcher.getInstance().dispatch(2, null, null);
                return;

            // The Bundle must carry frameIndex and renderMs; both are also forwarded to app
            // listeners.
            case EVENT_RENDER_D_FRAME: {
                Bundle bundle = (Bundle) params;
                onFrameRendered(bundle.getInt("frameIndex"), bundle.getLong("renderMs"));
                if (statCollector != null) {
                    statCollector.onFrameRendered();
                }
                return;
            }
            case EVENT_RENDER_FRAME_DELAY: {
                Bundle bundle = (Bundle) params;
                int frameIndex = bundle.getInt("frameIndex");
                long renderMs = bundle.getLong("renderMs");
                // A missing renderTimeMs counts as 0.
                long renderTimeMs = bundle.getLong("renderTimeMs", 0);
                QualityReportManager.getInstance().getReporter().recordRenderFrame(frameIndex, renderMs, ValueUtils.toInt(renderTimeMs));
                return;
            }

            case EVENT_DECODER_BLOCK:
                // Reported at most once per instance; the flag is never cleared, so later blocks
                // go unreported.
                if (!codecBlockReported) {
                    // Trigger Codec block report
                    AppReportManager.getInstance().report(ReportCode.CODE_PLAYER_CODEC_BLOCK,
                            "WebRTC Codec may be blocked!!!" + BundleUtil.toPrintBundle((Bundle) params));
                    codecBlockReported = true;
                }
                return;

            case EVENT_ADJUST_VEDIOINFO:
                handleDecodeAdjust((Bundle) params);
                return;

            case EVENT_DECODER_EXCEPTION:
                // Like the codec-block report, this fires only for the first decoder exception of
                // this instance.
                if (!decoderErrorReported) {
                    // Trigger Decoder exception report
                    AppReportManager.getInstance().report(ReportCode.CODE_DECODER_EXCEPTION,
                            "RTC Decoder exception:" + params);
                    decoderErrorReported = true;
                }
                return;

            // These two reports are sent on every occurrence, with no once-only flag.
            case EVENT_ADJUST_WORKED:
                // RTC adjustment took effect
                AppReportManager.getInstance().report(ReportCode.CODE_DECODER_WORKED, "RTC Adjust worked now:" + params);
                return;

            case EVENT_DECODE_HANDLE_REPORT:
                // RTC try adjusting
                AppReportManager.getInstance().report(ReportCode.CODE_DECODER_TRY_ADJUST, "RTC Decode handle:" + params);
                return;

            default:
                return;
        }
    }

    /**
     * The render time is recorded on the calling thread, and only the listener dispatch moves to
     * the worker executor.
     */
    private void onFrameRendered(int frameIndex, long renderMs) {
        QualityReportManager.getInstance().getReporter().recordRender(0, renderMs);
        WorkerExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                //回调帧渲染信息
                APPListenerHelper.getInstance().dispatchFrameRendered(
                        frameIndex, renderMs
                );
            }
        });
    }

    /**
     * adjust_Type 1 changes resolution only, 2 changes frame rate only, and 3 changes resolution
     * plus codec and profile; a missing key (-1) or any other value does nothing.
     */
    private void handleDecodeAdjust(Bundle bundle) {
        int adjustType = bundle.getInt("adjust_Type", -1);
        if (adjustType == 1) {
            //只调整分辨率
            int reqW = bundle.getInt("reqW", -1);
            int reqH = bundle.getInt("reqH", -1);
            // Uses the smaller side, so 1920x1080 and 1080x1920 both look up 1080; missing sizes
            // give -1, and a null result skips the change.
            PlayQualityLevel qualityLevelEnum = PlayQualityLevel.fromHeight(
                    Math.min(reqH, reqW)
            );
            if (qualityLevelEnum != null) {
                VRTCLogger.debug(TAG, "handleDecodeAdjust Resolution: videoW=" + reqW + ", videoH=" + reqH);
                DataCenter.getInstance().getStreamConfig().setQualityLevel(qualityLevelEnum);
                // Each applyConfig call sends one encoded control message to the codec controller.
                byte[] size = ControlStreamer.makeVideoSize(reqW, reqH);
                PlayerManager.getInstance().getCodecController().applyConfig(size);
            }
        } else if (adjustType == 2) {
            //只调整帧率
            int reqFps = bundle.getInt("reqFps", -1);
            // A missing or non-positive fps is ignored.
            if (reqFps > 0) {
                PlayFrameRate frameRateEnum = PlayFrameRate.fpsToEnum(reqFps);
                DataCenter.getInstance().getStreamConfig().setFrameRate(frameRateEnum);

                // Encodes the value read back from the stream config after setFrameRate, not
                // reqFps itself.
                byte[] fps = ControlStreamer.encodeFrameRate(
                        DataCenter.getInstance().getStreamConfig().frameRate
                );
                VRTCLogger.debug(TAG, "handleDecodeAdjust Fps: videoFps=" + reqFps);
                PlayerManager.getInstance().getCodecController().applyConfig(fps);
            }

        } else if (adjustType == 3) {
            //调整分辨率、编码、profile

            String reqVideoType = bundle.getString("reqVideoType", "");
            int reqW = bundle.getInt("reqW", -1);
            int reqH = bundle.getInt("reqH", -1);
            PlayQualityLevel qualityLevelEnum = PlayQualityLevel.fromHeight(
                    Math.min(reqH, reqW)
            );
            int resolution = bundle.getInt("resolution", -1);
            // Type 3 also needs a positive resolution entry before the size is applied; the codec
            // and profile step below runs either way.
            if (qualityLevelEnum != null && resolution > 0) {
                VRTCLogger.debug(TAG, "handleDecodeAdjust VideoEncode: videoW=" + reqW + ", videoH=" + reqH);
                DataCenter.getInstance().getStreamConfig().setQualityLevel(qualityLevelEnum);
                byte[] size = ControlStreamer.makeVideoSize(reqW, reqH);
                PlayerManager.getInstance().getCodecController().applyConfig(size);
            }

            // Only the exact string video/hevc sets useHevc to true; any other or missing type
            // sets it to false.
            DataCenter.getInstance().getDebugConfig().useHevc = "video/hevc".equals(reqVideoType);
            int codecFormat = CodecProfileHelper.getProfile();

            byte[] video_encode = ControlStreamer.makeProfile(codecFormat);
            PlayerManager.getInstance().getCodecController().applyConfig(video_encode);

            //打印编码和profile
            VRTCLogger.debug(TAG, "handleDecodeAdjust VideoEncode: reqVideoType=" + reqVideoType + ", profile=" + codecFormat);
        }
    }

    /**
     * Logs a description of the created decoder, then pushes its width and height to the stream
     * view when that view implements VideoSizeView.
     */
    private void onDecoderInfo(JSONObject info) {
        String codecName = info.optString("codecName", "");
        String mimeType = info.optString("mimeType", "");
        VRTCLogger.error(TAG, "DecoderInfo: " + CodecInfoUtils.describe(codecName, mimeType));
        LightPlayView playView = LightPlayViewManager.getInstance().getPlayView();
        if (playView != null) {
            SurfaceView streamView = playView.getStreamView();
            if (streamView instanceof VideoSizeView) {
                VideoSizeView videoSizeView = (VideoSizeView) streamView;
                int width = info.optInt("width");
                int height = info.optInt("height");
                // At 90 or 270 degrees the sides are swapped, so a 1280x720 decoder at 90 degrees
                // is reported as 720x1280.
                if (VRtcContext.getRotateDegree() % 180 == 0) {
                    videoSizeView.updateWHVideoSize(width, height);
                } else {
                    videoSizeView.updateWHVideoSize(height, width);
                }
            }
        }

        // The full codec dump is written on the disk IO executor, off the calling thread.
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                VRTCLogger.error(TAG, MediaCodecUtils.codecInfoDump());
            }
        });

    }

    @Override
    public void onException(Throwable e) {
        VIULogger.water(9, "VRTCEngineMediator", "RTC onException: " + VIULogger.toPrintText(e));
        // Engine exceptions are handed to the app's handler as if they were uncaught on the main
        // thread.
        ExceptionHandler.getInstance().uncaughtException(Looper.getMainLooper().getThread(), e);
    }
}
