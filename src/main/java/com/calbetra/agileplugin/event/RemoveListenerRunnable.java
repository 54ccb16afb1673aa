/*
 * Removes one listener from EventLink's shared list when run, and does nothing if that listener is
 * absent.
 */
package com.calbetra.agileplugin.event;

import com.zennorio.paas.PluginEventListener;

public final class RemoveListenerRunnable implements Runnable {
    public final PluginEventListener listener;

    public RemoveListenerRunnable(PluginEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (EventLink.getListeners().contains(listener)) {
            // remove(Object) drops the first equal entry; since addListener never stores
            // duplicates, this clears the listener completely.
            EventLink.getListeners().remove(listener);
        }
    }
}
