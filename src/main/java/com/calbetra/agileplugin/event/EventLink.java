/*
 * Delivers events to listeners on one dedicated handler thread, which the static initializer
 * starts. Adding a listener and dispatching an event are both posted to that thread, so they run
 * one at a time and events reach listeners in the order they were posted.
 */
package com.calbetra.agileplugin.event;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.cloudgame.cgexecutor.tbhandler.CGHandlerThread;
import com.zennorio.paas.AgileEvent;
import com.zennorio.paas.PluginEventListener;
import com.zennorio.paas.PluginLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 在独立线程上把事件分发给已注册的监听者
 */
public class EventLink {

    private static final HandlerThread thread = new CGHandlerThread("EventLink");
    private static final Handler handler;

    private static List<PluginEventListener> listeners = new ArrayList<>();


    static {

        thread.start();
        // The handler needs the thread's looper, which exists only after start, so these two steps
        // must stay in this order.
        handler = new Handler(thread.getLooper());
    }

    /**
     * Returns the live list, not a copy; addListener, dispatch and RemoveListenerRunnable all read
     * or change this same list.
     */
    public static List getListeners() {
        return listeners;
    }

    public static void addListener(final PluginEventListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The contains check makes repeated adds of the same listener a no-op, so each
                // listener gets one call per event.
                if (!getListeners().contains(listener)) {
                    getListeners().add(listener);
                }
            }
        });
    }


    public static void dispatch(final AgileEvent event) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The try wraps the whole loop, so an exception from one listener skips every
                // later listener for this event; only the error is logged.
                try {
                    for (PluginEventListener listener : (ArrayList<PluginEventListener>) getListeners()) {
                        listener.onEvent(event);
                    }
                } catch (Exception e) {
                    PluginLogger.error("APlugin[Event]", "dispatch event error: ", e);
                }
            }
        });
    }

}
