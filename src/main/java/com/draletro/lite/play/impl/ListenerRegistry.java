/*
 * Holds the play status and error listeners in one eagerly created singleton and fans each status
 * or error event out to every registered listener.
 */
package com.draletro.lite.play.impl;

import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayStatusListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {
    /**
     * The maps are used only for their key sets; ConcurrentHashMap lets dispatch iterate while
     * another thread changes or clears them without a ConcurrentModificationException.
     */
    private Map<OnPlayStatusListener, Object> statusListeners;
    private Map<OnPlayErrorListener, Object> errorListeners;
    private static ListenerRegistry INSTANCE = new ListenerRegistry();

    private ListenerRegistry() {
        statusListeners = new ConcurrentHashMap<OnPlayStatusListener, Object>();
        errorListeners = new ConcurrentHashMap<OnPlayErrorListener, Object>();
    }

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void dispatchStatus(int playType, int amType, int isPlaying, int duration, String path) {
        Set<OnPlayStatusListener> listeners = statusListeners.keySet();
        // Listeners are called in the map's iteration order, and an exception from one propagates
        // to the caller so the remaining listeners are not called.
        for(OnPlayStatusListener listener: listeners) {
            listener.onStatus(playType, amType, isPlaying, duration, path);
        }
    }

    public void dispatchError(int code, int reportCode, String message) {
        Set<OnPlayErrorListener> listeners = errorListeners.keySet();
        for(OnPlayErrorListener listener: listeners) {
            listener.onError(code, reportCode, message);
        }
    }

    public void clearListeners() {
        statusListeners.clear();
        errorListeners.clear();
    }
}
