// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote video track and the sinks its frames go to. Nothing is decoded: while the track is enabled, each
 * sink gets one empty frame (no size, no pixels), later on the main thread, as the stream's start.
 */
public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        sinks.add(sink);
        main.post(() -> {
            if (enabled()) sink.onFrame(new VideoFrame(0, 0, 0, System.nanoTime()));
        });
    }
}
