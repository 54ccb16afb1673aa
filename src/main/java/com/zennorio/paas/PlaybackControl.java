/*
 * Declares mode, result-code and flag constants together with setters, boolean state queries and a
 * nested listener for visibility and enabled changes; it carries no behavior of its own.
 */
package com.zennorio.paas;

import android.app.Activity;

public interface PlaybackControl {
    int MODE_DEFAULT = 1;
    int MODE_ALT = 2;
    int MODE_THIRD = 3;

    int CODE_UNKNOWN = -1;
    int CODE_ERROR_B = -2;
    int CODE_ERROR_A = -3;
    int CODE_TEN = 10;
    int CODE_ELEVEN = 11;
    int CODE_1010 = 1010;

    int FLAG_A = 131076;
    int FLAG_B = 131080;

    void setMode(int mode);

    void setModeAndValue(int mode, int param);

    void attachActivity(Activity activity);

    boolean isActive();

    boolean applyFlag(boolean enabled);

    boolean applyFlags(boolean flag1, boolean flag2);
    void setLevel(int flag);

    boolean isReady();

    void reset();

    boolean isPaused();

    boolean isMuted();

    boolean isFullscreen();

    boolean isLocked();

    boolean isVisible();

    /**
     * Receives visibility and enabled-state changes, each reported as the new boolean value.
     */
    interface StateListener {
        void onVisibleChanged(boolean visible);

        void onEnabledChanged(boolean enabled);
    }
}
