package com.m4399.framework.net;

/**
 * API Host 有变换的变化监听
 */

public interface ServerAPIHostChangedListener {
    /**
     * HttpResponseListener treats a missing listener as the host having changed.
     */
    boolean isAPIHostChanged();

    void notifyAPIHostChanged(String message);
}
