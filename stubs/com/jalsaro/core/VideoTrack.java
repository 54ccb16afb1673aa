// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import java.util.ArrayList;
import java.util.List;

/** A remote video track and the sinks its frames would go to. */
public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    public VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        sinks.add(sink);
    }
}
