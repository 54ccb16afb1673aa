/*
 * Checks each broadcast and calls the listener only for the floating-close action; other actions,
 * or one arriving before a listener is set, are ignored.
 */
package com.torrera.yuanshenmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 悬浮窗关闭的广播("floating_close"), 交给CloseListener
 */
public class MyReceiver extends BroadcastReceiver {
    public static final String ACTION_FLOATING_CLOSE = "floating_close";
    /**
     * Holds one listener; a later set replaces it.
     */
    private CloseListener closeListener;

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_FLOATING_CLOSE.equals(intent.getAction()) && closeListener != null) {
            closeListener.onClose();
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
