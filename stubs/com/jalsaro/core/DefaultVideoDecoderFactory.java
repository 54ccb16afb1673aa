// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

/** Vendor form: the decoder factory takes the preferred codec name, and whether to force H.264. */
public class DefaultVideoDecoderFactory {
    private final EglBase.Context eglContext;
    private final boolean forceH264;
    private final String preferredCodec;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext, boolean forceH264, String preferredCodec) {
        this.eglContext = eglContext;
        this.forceH264 = forceH264;
        this.preferredCodec = preferredCodec;
    }

    public DefaultVideoDecoderFactory(EglBase.Context eglContext, String preferredCodec) {
        this(eglContext, false, preferredCodec);
    }
}
