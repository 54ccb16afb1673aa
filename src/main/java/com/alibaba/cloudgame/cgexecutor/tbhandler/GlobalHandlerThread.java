package com.alibaba.cloudgame.cgexecutor.tbhandler;

import android.os.HandlerThread;

/**
 * Shared handler thread that starts itself once and ignores later start, interrupt and quit calls.
 */
public class GlobalHandlerThread extends HandlerThread {
    public GlobalHandlerThread(String name) {
        super(name);
        // Calls the parent directly because the overridden start() does nothing.
        super.start();
    }

    @Override
    public void start() {

    }

    @Override
    public void interrupt() {

    }

    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }
}
