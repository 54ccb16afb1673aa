/*
 * Process-wide hub that fans control-connection callbacks out to registered ControlListeners. It
 * owns a ListenerRegistry whose listener is the inner ListenerDispatcher, and callers reach that
 * registry through getDispatcher. Each dispatcher callback loops over the listener list. Event
 * callbacks are posted to the main thread, while connect, disconnect and error callbacks run on
 * the calling thread.
 */
package com.draletro.core.controlstreamer;

import com.draletro.play.utils.AppExecutors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlStreamerHub {
    /**
     * Copy-on-write, so adding or removing a listener during a dispatch loop does not throw and
     * the loop sees the earlier snapshot.
     */
    private final List<ControlListener> listeners;
    private static volatile ControlStreamerHub instance;
    private ListenerRegistry registry = new ListenerRegistry();

    private ControlStreamerHub() {
        listeners = new CopyOnWriteArrayList<>();
        registry.setListener(new ListenerDispatcher());
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built hub.
     */
    public static ControlStreamerHub getInstance() {
        if (instance == null) {
            synchronized (ControlStreamerHub.class) {
                if (instance == null) {
                    instance = new ControlStreamerHub();
                }
            }
        }
        return instance;
    }

    public class ListenerDispatcher extends ControlListener {

        private ListenerDispatcher() {
        }

        @Override
        public void onConnected() {
            for (ControlListener listener : listeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onEvent(final int event) {
            for (final ControlListener listener : listeners) {
                // Posts one Runnable per listener, so each listener receives the event later, on
                // the main thread, in list order.
                AppExecutors.mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(event);
                    }
                });
            }
        }

        @Override
        public void onDisconnected() {
            for (ControlListener listener : listeners) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onError() {
            for (ControlListener listener : listeners) {
                listener.onError();
            }
        }
    }

    public void addListener(ControlListener listener) {
        listeners.add(listener);
    }

    public ListenerRegistryBase getDispatcher() {
        return registry;
    }

    public void removeListener(ControlListener listener) {
        listeners.remove(listener);
    }

    /**
     * The next getInstance call builds a new hub with a fresh registry, while code still holding
     * the old registry reaches a dispatcher whose list is now empty.
     */
    public void reset() {
        listeners.clear();
        instance = null;
    }
}
