/*
 * Adapts a SurfaceView to the RTC renderer. When the view is a SurfaceViewRenderer, initRenderer
 * sets it up on the shared EGL context with aspect-fill scaling. It also attaches a frame listener
 * that counts rendered frames, notifies the PlayCallback, records the render time with the quality
 * reporter, and forwards the count and time to app listeners on a worker thread. setSurfaceView
 * must come before initRenderer; the callback field is read on every frame, so it can be set
 * later. release tears the renderer down and drops the view.
 */
package com.draletro.adapter.xrtc.base.impl;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.draletro.adapter.xrtc.base.PlayCallback;
import com.draletro.adapter.xrtc.base.RenderView;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.qualityReport.QualityReportManager;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.play.utils.WorkerExecutors;

import io.welvilio.EglBase;
import io.welvilio.EglRenderer;
import io.welvilio.RendererCommon;
import io.welvilio.SurfaceViewRenderer;
import io.welvilio.VideoSink;

/**
 * VRTC 播放视图控件
 */
public class PlayView implements RenderView {
    /**
     * Only a SurfaceViewRenderer is initialised and released here; any other SurfaceView is stored
     * but never set up as a renderer.
     */
    private SurfaceView surfaceView;
    private PlayCallback callback;
    /**
     * Running count of frames rendered since this instance was created; release does not reset it.
     */
    private int frameCount;

    @Override
    public VideoSink getVideoSink() {
        // Null when no view is set, after release, or when the view does not implement VideoSink.
        if (surfaceView != null && surfaceView instanceof VideoSink) {
            return (VideoSink) surfaceView;
        }
        return null;
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void setCallback(PlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initRenderer(EglBase eglBase) {

        if (surfaceView != null && surfaceView instanceof SurfaceViewRenderer) {

            SurfaceViewRenderer viewRenderer = (SurfaceViewRenderer) surfaceView;

            viewRenderer.init(eglBase.getEglBaseContext(), null);
            viewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            viewRenderer.setEnableHardwareScaler(false);
            viewRenderer.addFrameListener(
                    new EglRenderer.FrameListener() {
                        @Override
                        public void onFrame(Bitmap frame, long renderTimeNs) {
                            frameCount++;
                            // Copied before the task is queued because frameCount keeps rising as
                            // later frames arrive; if frames 5 and 6 land back to back, the task
                            // for frame 5 still reports 5.
                            final int renderedCount = frameCount;
                            if (callback != null) {
                                callback.onFrameRendered();
                            }
                            QualityReportManager.getInstance().getReporter().recordRender(0, renderTimeNs);
                            // Listener dispatch is moved onto the worker executor, so app
                            // listeners do not run on the thread that delivers frames.
                            WorkerExecutors.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    //回调帧渲染信息
                                    APPListenerHelper.getInstance().dispatchFrameRendered(
                                            renderedCount, renderTimeNs
                                    );
                                }
                            });
                        }
                    }, 0);
        }
    }

    @Override
    public void release() {
        VIULogger.water(3,"VRTCPlayView","release");
        if (surfaceView != null && surfaceView instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer viewRenderer = (SurfaceViewRenderer) surfaceView;
            viewRenderer.release();
            // Clearing the field makes a second release a no-op and makes getVideoSink return null
            // from then on.
            surfaceView = null;
        }
    }
}
