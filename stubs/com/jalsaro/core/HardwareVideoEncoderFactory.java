// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

public class HardwareVideoEncoderFactory {
    private final EglBase.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;

    public HardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
