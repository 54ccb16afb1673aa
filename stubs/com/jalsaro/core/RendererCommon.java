// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
