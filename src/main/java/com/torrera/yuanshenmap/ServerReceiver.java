/*
 * Forwards every broadcast it receives to the registered LifeListener's onPause, whatever its
 * "type" extra says; the extra is only logged.
 */
package com.torrera.yuanshenmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrera.lib.utils.ILOG;

/**
 * 监听MainActivity onPause
 */
public class ServerReceiver extends BroadcastReceiver {

    private ServerReceiver.LifeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        ILOG.i("ServerReceiver", "onReceive" + type);
        if (listener != null)
            listener.onPause();
    }

    /**
     * Despite its name this sets the listener, replacing any earlier one; until it is called,
     * broadcasts are only logged.
     */
    public void LifeListener(ServerReceiver.LifeListener listener) {
        this.listener = listener;
    }

    public interface LifeListener {
        void onPause();
    }
}
