/*
 * Gives static hook points for stages of the frame pipeline, from decode through buffer release,
 * texture handling and rendering, keyed by pts where one is passed. Every method body is empty, so
 * a call records nothing and returns at once.
 */
package io.welvilio.perf;

public class PerfMonitor {
    private static final boolean ENABLE = false;
    private static final String TAG = "PerfMonitor";


    public static void onDecodedFrameCallback(final long ptsUs) {
    }

    public static void onDecodeFinished(long ptsUs, long startNanos, long finishNanos) {
    }

    public static void STCallbackOnFrame(long ptsUs) {
    }

    public static void RenderOnFrameStart(long ptsUs) {
    }

    public static void RenderOnFrameFinished(long ptsUs) {
    }

    public static void releaseOutputBuffer(boolean render, long ptsUs, long curTimeNs) {
    }


    public static void STFrameRelease(long ptsUs) {
    }

    public static void dropRender(boolean hasRendered, boolean isWeakGLThread) {
    }

    public static void returnTextureFrameOut(boolean hasRendered, boolean isWeakGLThread) {
    }

    public static void returnTextureFrame(boolean hasRendered, boolean isWeakGLThread) {
    }
}
