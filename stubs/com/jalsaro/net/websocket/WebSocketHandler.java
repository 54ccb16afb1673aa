// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.jalsaro.net.websocket.util.Logable;

import java.util.HashMap;
import java.util.Map;

/** The connections by name, and a receiver that reconnects them when the network comes back. */
public class WebSocketHandler {
    private static final Map<String, WebSocketManager> sockets = new HashMap<>();
    private static BroadcastReceiver networkReceiver;
    private static final Logable logable = new Logable() {
        public void d(String tag, String msg) { Log.d(tag, msg); }
        public void e(String tag, String msg) { Log.e(tag, msg); }
        public void i(String tag, String msg) { Log.i(tag, msg); }
        public void d(String tag, String msg, Throwable tr) { Log.d(tag, msg, tr); }
        public void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
        public void i(String tag, String msg, Throwable tr) { Log.i(tag, msg, tr); }
        public void v(String tag, String msg) { Log.v(tag, msg); }
        public void w(String tag, Throwable tr) { Log.w(tag, tr); }
        public void v(String tag, String msg, Throwable tr) { Log.v(tag, msg, tr); }
        public void wtf(String tag, String msg) { Log.wtf(tag, msg); }
        public void wtf(String tag, String msg, Throwable tr) { Log.wtf(tag, msg, tr); }
        public void wtf(String tag, Throwable tr) { Log.wtf(tag, tr); }
    };

    /** A new connection under the name; one already there under it is destroyed first. */
    public static synchronized WebSocketManager initGeneralWebSocket(String key, WebSocketSetting setting) {
        WebSocketManager old = sockets.remove(key);
        if (old != null) old.destroy();
        WebSocketManager manager = new WebSocketManager(setting);
        sockets.put(key, manager);
        return manager;
    }

    public static synchronized WebSocketManager getWebSocket(String key) {
        return sockets.get(key);
    }

    public static synchronized WebSocketManager removeWebSocket(String key) {
        return sockets.remove(key);
    }

    public static synchronized void registerNetworkChangedReceiver(Context context) {
        if (networkReceiver != null) return;
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) return;
                for (WebSocketManager manager : snapshot()) {
                    if (manager.getSetting().reconnectWithNetworkChanged()) manager.reconnect();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(networkReceiver, filter);
        }
    }

    public static synchronized void unRegisterNetworkChangedReceiver(Context context) {
        if (networkReceiver == null) return;
        context.getApplicationContext().unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    private static synchronized WebSocketManager[] snapshot() {
        return sockets.values().toArray(new WebSocketManager[0]);
    }

    public static Logable getLogable() {
        return logable;
    }
}
