/*
 * Tracks the device's connectivity type through a lazily created singleton that registers one
 * broadcast receiver for connectivity changes. Registering reads the current type first. Each
 * broadcast recomputes the type, and only when it differs from the stored one does it store it,
 * send a status report code and post a NetworkChangeEvent. When the new type is no network, it
 * also pushes a delay of 499 to the play-status listeners and the network monitor. releaseInstance
 * unregisters the receiver and drops the singleton, so the next getInstance builds a fresh one.
 */
package com.draletro.core.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.draletro.core.api.NetStatusInfo;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus2;
import com.draletro.core.eventsystem.NetworkChangeEvent;
import com.draletro.core.network.api.NetConfig;
import com.draletro.play.binding.monitor.MonitorManager;
import com.draletro.play.utils.NetWorkUtils;

public class NetworkStatusHelper {

    private static NetworkStatusHelper instance = null;

    /**
     * Creates the instance on the first call and returns that same object until releaseInstance
     * clears it.
     */
    public static NetworkStatusHelper getInstance(){
        if(instance == null){
            instance = new NetworkStatusHelper();
            VIULogger.water(Log.DEBUG, TAG, "API-> createInstance");
        }
        return instance;
    }

    private static final String TAG = "NetworkStatusHelper";
    private BroadcastReceiver networkReceiver = null;
    public Context context = null;
    /**
     * Holds the last type seen. It stays NETWORK_NONE until register reads the real state.
     */
    public NetConfig.NetworkType networkStatus = NetConfig.NetworkType.NETWORK_NONE;

    // 当网络状态改变时，会发送EventBus消息
    public void register(Context context) {
        // While a receiver exists, further register calls do nothing, so only one receiver is
        // active and the first caller's context is kept.
        if (networkReceiver == null) {
            // Reading the state before registering means the first broadcast is compared with the
            // actual type rather than the NONE default. For example, registering on wifi and then
            // receiving a wifi broadcast reports nothing.
            networkStatus = NetWorkUtils.getNetWorkStateNew(context);
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        NetConfig.NetworkType newStatus = NetWorkUtils.getNetWorkStateNew(context);
                        VIULogger.water(Log.DEBUG, TAG, "network changed: " + newStatus.name());
                        // Repeated broadcasts with an unchanged type are dropped, so reports and
                        // events fire once per change.
                        if(newStatus != networkStatus) {
                            VIULogger.water(9, TAG, "NetworkStatusHelper network changed: mLastNetworkStatus = " + networkStatus + ", newStatus = " + newStatus.name());
                            networkStatus = newStatus;
                            handleNetworkChange(NetworkStatusHelper.this, newStatus);
                            // post event
                            EventBus2.getInstance().post(new NetworkChangeEvent(newStatus));
                            if(newStatus == NetConfig.NetworkType.NETWORK_NONE) {
                                NetStatusInfo netStatusInfo = new NetStatusInfo();
                                netStatusInfo.delay = 499L;
                                APPListenerHelper.getInstance().dispatchOnPlayNetStatusListener(netStatusInfo);
                                MonitorManager.getInstance().getNetworkMonitor().updateDelay(499);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
            this.context = context;
        }
    }

    public static void handleNetworkChange(NetworkStatusHelper networkStatusHelper, NetConfig.NetworkType newStatus) {
        networkStatusHelper.reportNetworkStatus(newStatus);
    }

    private void reportNetworkStatus(NetConfig.NetworkType newStatus) {
        // Any type other than these three cases sends no report.
        switch (newStatus) {
            case NETWORK_NONE:
                AppReportManager.getInstance().report(ReportCode.CODE_APP_STATUS_NETWORK_NONE);
                break;
            case NETWORK_WIFI:
                AppReportManager.getInstance().report(ReportCode.CODE_APP_STATUS_NEYWORK_WIFI);
                break;
            case NETWORK_MOBILE:
                AppReportManager.getInstance().report(ReportCode.CODE_APP_STATUS_NETWORK_MOBILE);
                break;
        }
    }

    public static void releaseInstance(){
        if(instance != null){
            VIULogger.water(Log.DEBUG, TAG, "API-> releaseInstance");
            // The receiver is unregistered before the reference is dropped, so it is removed from
            // the context it was registered with.
            instance.unregister();
            instance = null;
        }
    }

    public void unregister() {
        try {
            // Both fields are cleared together, so a second call skips the unregister. If
            // unregisterReceiver throws, the exception is swallowed and both fields keep their
            // values.
            if(networkReceiver != null && context != null) {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
                context = null;
            }
        } catch (Exception e) {
            // 如果已经反注册了，会出异常。在这里catch住
        }
    }
}
