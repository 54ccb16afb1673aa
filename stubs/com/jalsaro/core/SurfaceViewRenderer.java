// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

/** The video view: a plain SurfaceView that passes frames to its EglRenderer and keeps the settings it was given. */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    protected final EglRenderer eglRenderer = new EglRenderer();
    /** Vendor extra: while set, every frame goes to the frame listeners; cleared, they are dropped. */
    public volatile boolean captureFrame;
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingTypeMatchOrientation;
    private RendererCommon.ScalingType scalingTypeMismatchOrientation;
    private boolean hardwareScaler;
    private boolean mirror;
    private boolean fpsReduction = true;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (sharedContext == null) throw new IllegalArgumentException("no EGL context");
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        frameWidth = 0;
        frameHeight = 0;
    }

    public void release() {
        eglRenderer.release();
        sharedContext = null;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        hardwareScaler = enabled;
    }

    public void setScalingType(RendererCommon.ScalingType matchOrientation, RendererCommon.ScalingType mismatchOrientation) {
        scalingTypeMatchOrientation = matchOrientation;
        scalingTypeMismatchOrientation = mismatchOrientation;
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void disableFpsReduction() {
        fpsReduction = false;
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        captureFrame = true;
        eglRenderer.addFrameListener(listener, scale);
    }

    /** Reports the first frame and each change of size to the renderer events, then hands the frame on. */
    @Override
    public void onFrame(VideoFrame frame) {
        if (frame == null || sharedContext == null) return;
        if (rendererEvents != null) {
            if (frameWidth == 0 && frameHeight == 0) rendererEvents.onFirstFrameRendered();
            if (frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                    || frame.getRotation() != frameRotation) {
                rendererEvents.onFrameResolutionChanged(frame.getRotatedWidth(), frame.getRotatedHeight(), frame.getRotation());
            }
        }
        frameWidth = frame.getRotatedWidth();
        frameHeight = frame.getRotatedHeight();
        frameRotation = frame.getRotation();
        if (captureFrame) {
            eglRenderer.onFrame(frame);
        } else {
            eglRenderer.removeFrameListeners();
        }
    }

    /** With the hardware scaler on, the surface takes the frame's size; otherwise the view's own. */
    protected void updateSurfaceSize() {
        if (hardwareScaler && frameWidth != 0 && frameHeight != 0) {
            getHolder().setFixedSize(frameWidth, frameHeight);
        } else {
            getHolder().setSizeFromLayout();
        }
    }

    protected void logD(String string) {
        Log.d("SurfaceViewRenderer", string);
    }
}
