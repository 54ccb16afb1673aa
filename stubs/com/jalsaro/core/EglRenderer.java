// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** Renders frames; the stand-in draws nothing, keeps the layout ratio and hands frames to its frame listeners. */
public class EglRenderer implements VideoSink {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private final List<FrameListener> frameListeners = new ArrayList<>();
    private float scale;
    private float layoutAspectRatio;

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public synchronized void addFrameListener(FrameListener listener, float scale) {
        this.scale = scale;
        frameListeners.add(listener);
    }

    public synchronized void removeFrameListeners() {
        frameListeners.clear();
    }

    /** Each listener gets a bitmap of the frame's size, scaled as asked; a frame without a size gives none. */
    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (frame == null || frameListeners.isEmpty()) return;
        int w = (int) (frame.getRotatedWidth() * scale);
        int h = (int) (frame.getRotatedHeight() * scale);
        if (w <= 0 || h <= 0) return;
        for (FrameListener listener : frameListeners) {
            listener.onFrame(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
    }

    public void release() {
        removeFrameListeners();
    }
}
