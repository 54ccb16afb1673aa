// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

/** Only the vendor's static frame-rate setting is called: the rate that texture frames are delivered at. */
public class SurfaceTextureHelper {
    public static int fps = 30;
}
