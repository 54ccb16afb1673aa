/*
 * Registers receivers on a Context for one of three broadcast kinds and hands each received intent
 * to a caller-supplied listener. getInstance gives a lazily created singleton.
 * registerBroadcastReceiver picks a receiver class through createBroadcastReceiver, builds the
 * IntentFilter for the type and registers it. It returns the receiver so the caller can unregister
 * it later. Each of the three inner receivers forwards the intent to its listener when the
 * listener is not null.
 */
package com.torrera.yuanshenmap.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 系统广播管理（注册和接收）
 */
public class BroadcastReceiverManager {
    // 广播 netWork change
    private static final String NETWORK_CHANGE ="android.net.conn.CONNECTIVITY_CHANGE";
    // 广播 HOME_KEY actions
    private static final String CLOSE_SYSTEM_DIALOGS ="android.intent.action.CLOSE_SYSTEM_DIALOGS" ;
    // 广播 package change
    private static final String PACKAGE_CHANGE ="action_package_change";// 自定义

    // 广播 HOME_KEY actions
    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    /**
     * Values to compare with the "reason" extra of a CLOSE_SYSTEM_DIALOGS intent. This class does
     * not read them itself; a listener does.
     */
    public static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    public static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    public static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    public static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    // 广播 package change
    public static final String ACTION_PACKAGE_CHANGE = PACKAGE_CHANGE;

    /**
     * 广播类型定义
     */
    @StringDef(value = { NETWORK_CHANGE, CLOSE_SYSTEM_DIALOGS, PACKAGE_CHANGE })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BroadcastReceiverType {}

    /**
     * volatile makes a thread that sees a non-null reference also see a fully constructed
     * instance. Double-checked locking in getInstance depends on this.
     */
    private static volatile BroadcastReceiverManager sBroadcastReceiverManager;

    public static BroadcastReceiverManager getInstance() {
        if (sBroadcastReceiverManager == null) {
            synchronized (BroadcastReceiverManager.class) {
                // Second null check under the lock, so two threads that both saw null before
                // locking still create only one instance.
                if (sBroadcastReceiverManager == null) {
                    sBroadcastReceiverManager = new BroadcastReceiverManager();
                }
            }
        }
        return sBroadcastReceiverManager;
    }

    /**
     * 注册广播
     * @param activity 实际对应的是 activity
     */
    public BroadcastReceiver registerBroadcastReceiver(Context activity, @BroadcastReceiverType String type, BroadcastReceiverListener broadcastReceiverListener) {
        // Stays null for any type outside the three cases: nothing is registered and the caller
        // gets null back.
        BroadcastReceiver broadcastReceiver = null;
        // 注册广播
        switch (type) {
            case CLOSE_SYSTEM_DIALOGS:// HOME_KEY actions
            case NETWORK_CHANGE://networkChange
            case PACKAGE_CHANGE://package change
                broadcastReceiver = createBroadcastReceiver(activity, broadcastReceiverListener, type);
                if(broadcastReceiver != null) {
                    IntentFilter filter = new IntentFilter();
                    // The custom package-change string is never put in the filter. The system
                    // ADDED, REMOVED and REPLACED actions are used instead, and the "package" data
                    // scheme is required because those intents carry a package: URI that a
                    // scheme-less filter would not match.
                    if(PACKAGE_CHANGE.equals(type)) { // package change
                        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                        filter.addDataScheme("package");
                    } else {
                        // For the other two types the type string itself is the action, e.g.
                        // "android.net.conn.CONNECTIVITY_CHANGE".
                        filter.addAction(type);
                    }
                    // The receiver stays registered on this Context until the caller unregisters
                    // the returned instance on the same Context.
                    activity.registerReceiver(broadcastReceiver, filter);
                }

                break;
        }
        return broadcastReceiver;
    }

    /**
     * Maps a type to its receiver class; an unknown type returns null, and
     * registerBroadcastReceiver then skips registration.
     */
    private BroadcastReceiver createBroadcastReceiver(Context activity, BroadcastReceiverListener broadcastReceiverListener, @BroadcastReceiverType String type){
        BroadcastReceiver broadcastReceiver = null;
        switch (type) {
            case CLOSE_SYSTEM_DIALOGS:// HOME_KEY actions
                broadcastReceiver = new SystemKeyClickBroadcastReceiver(broadcastReceiverListener);
                break;
            case NETWORK_CHANGE://networkChange
                broadcastReceiver = new NetworkBroadcastReceiver(broadcastReceiverListener);
                break;
            case PACKAGE_CHANGE://package change
                broadcastReceiver = new PackageChangeBroadcastReceiver(broadcastReceiverListener);
                break;
        }
        return broadcastReceiver;
    }

    /**
     * Returns true only when src is non-empty and equals one of the values. For example,
     * isExist("homekey", "recentapps", "homekey") is true, while a null or empty src gives false
     * for any values.
     */
    private boolean isExist(String src, String... vaules) {
        boolean b = false;
        for (String value : vaules) {
            if(!TextUtils.isEmpty(src)) {
                if(src.equals(value)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Network broadcast receiver
     */
    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        BroadcastReceiverListener listener;

        public NetworkBroadcastReceiver(BroadcastReceiverListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null listener makes the receiver a no-op rather than throwing.
            if(listener != null) {
                listener.onReceive(context, intent);
            }
        }
    }

    /**
     * APP安装卸载 BroadcastReceiver
     */
    private class PackageChangeBroadcastReceiver extends BroadcastReceiver {
        BroadcastReceiverListener listener;

        public PackageChangeBroadcastReceiver(BroadcastReceiverListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(listener != null) {
                listener.onReceive(context, intent);
            }
        }
    }

    /**
     * Receives CLOSE_SYSTEM_DIALOGS. Telling home, recent-apps and the other reasons apart is left
     * to the listener.
     */
    private class SystemKeyClickBroadcastReceiver extends BroadcastReceiver {

        BroadcastReceiverListener listener;

        public SystemKeyClickBroadcastReceiver(BroadcastReceiverListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(listener != null) {
                listener.onReceive(context, intent);
            }
        }

    }
}
