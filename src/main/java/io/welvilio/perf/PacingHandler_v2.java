/*
 * Offers the same public calls as PacingHandler, minus the x2 and high-rate flags, but every
 * method body is empty, so none of them queues, delays or releases a frame. logD and logE write
 * only while LOG_ENABLE is true.
 */
package io.welvilio.perf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import io.welvilio.MediaCodecWrapper;

public class PacingHandler_v2 {
    private static boolean LOG_ENABLE = false;

    private static void logD(final String msg) {
        if (LOG_ENABLE) {
            Log.d("PacingHandler", msg);
        }
    }

    private static void logE(final String msg) {
        if (LOG_ENABLE) {
            Log.e("PacingHandler", msg);
        }
    }

    private Handler.Callback runningCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets a Handler fall back to its own handleMessage.
            return false;
        }
    };

    public PacingHandler_v2(MediaCodecWrapper codec) {
    }

    public void onReleaseOutput(long ptsUs, long decodeFinishTime, long expectNs, int codecIndex) {
    }

    public void onTextureUpdate(long ptsUs) {
    }

    public void release() {
    }

    public void start() {
    }
}
