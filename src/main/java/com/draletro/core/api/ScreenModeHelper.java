/*
 * Static helpers that read the shared DataCenter game and screen config. They pick session
 * timeouts by game type and decide whether to go full screen from the screen mode and the
 * display's width-to-height ratio. Only checkNeedFullScreen writes shared state: it sets
 * needFullScreen when it answers true, and nothing here sets it back to false.
 */
package com.draletro.core.api;

import android.content.Context;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutConfig;
import com.draletro.core.datacenter.DataCenter;

public class ScreenModeHelper {
    /**
     * Game type 2 gets its own primary timeout. Type 1 and any other type fall back to the default
     * value.
     */
    public static long getPrimaryTimeout() {
        if (DataCenter.getInstance().getGameConfig().gameType == 2) {
            return TimeoutConfig.primaryTimeoutForGameType2;
        }
        if (DataCenter.getInstance().getGameConfig().gameType == 1) {
            return TimeoutConfig.primaryTimeoutDefault;
        }
        return TimeoutConfig.primaryTimeoutDefault;
    }

    /**
     * True when game type 1 runs in FULL mode, or when SOFT_FIX mode runs on a display at least
     * 16:9 wide. For example, 2400x1080 gives about 2.22, so SOFT_FIX goes full screen, while
     * 1280x800 gives 1.6 and does not.
     */
    public static boolean checkNeedFullScreen(Context context) {
        if (
                (getGameType() == 1 &&
                        DataCenter.getInstance().getScreenConfig().screenMode == EScreenMode.FULL)
                        ||
                        (DataCenter.getInstance().getScreenConfig().screenMode == EScreenMode.SOFT_FIX &&
                                getScreenAspectRatio(context) >= 16f / 9f)) {
            VIULogger.i("checkNeedFullScreen","checkNeedFullScreen true");
            DataCenter.getInstance().getScreenConfig().needFullScreen = true;
            return true;
        }
        Log.i("checkNeedFullScreen", "checkNeedFullScreen false");
        return false;
    }

    //宽高比
    public static float getScreenAspectRatio(Context context) {
        // Uses the current display metrics, so the ratio follows orientation: the same screen as
        // 1080x2400 in portrait gives 0.45.
        return (float) context.getResources().getDisplayMetrics().widthPixels
                / (float) context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getGameType() {
        return DataCenter.getInstance().getGameConfig().gameType;
    }

    /**
     * Same choice as getPrimaryTimeout, made over the secondary timeout values.
     */
    public static long getSecondaryTimeout() {
        if (DataCenter.getInstance().getGameConfig().gameType == 2) {
            return TimeoutConfig.secondaryTimeoutForGameType2;
        }
        if (DataCenter.getInstance().getGameConfig().gameType == 1) {
            return TimeoutConfig.secondaryTimeoutDefault;
        }
        return TimeoutConfig.secondaryTimeoutDefault;
    }
}
