// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

/** An EGL context holder; here it holds no native context, only its own released state. */
public class EglBase {
    /** The handle a renderer or codec factory shares. */
    public interface Context {
        long getNativeEglContext();
    }

    private final Context context = () -> 0L;
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        if (released) throw new IllegalStateException("EglBase released");
        return context;
    }

    public void release() {
        released = true;
    }
}
