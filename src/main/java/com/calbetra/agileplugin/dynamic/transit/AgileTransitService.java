/*
 * Relays a wrapped intent. The plugin info and the real intent are parsed from extras, and for the
 * broadcast transit type they are passed, with the action from agile_component_name, to
 * DynamicProxyHelper for delivery to a plugin receiver. The start-service type and any unknown
 * type do nothing.
 */
package com.calbetra.agileplugin.dynamic.transit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calbetra.agileplugin.dynamic.DynamicProxyHelper;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.PluginInfo;
import com.zennorio.paas.PluginLogger;

/**
 * AGILEPLUGIN
 * <p>
 * 动态FP中转中心
 */
public class AgileTransitService extends Service {

    private final static String TAG = LogTagUtil.tagFor("AgileTransitService");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            PluginLogger.warn(TAG, "onStartCommand intent null!");
            // Every path returns START_STICKY, including these early exits, so a bad intent is
            // logged and dropped without stopping the service.
            return Service.START_STICKY;
        }
        PluginInfo pluginInfo = PluginInfo.parse(intent.getStringExtra("agile_plugin_info"));
        if (pluginInfo == null) {
            PluginLogger.warn(TAG, "onStartCommand pluginInfo null!");
            return Service.START_STICKY;
        }
        Intent realIntent = intent.getParcelableExtra("agile_real_intent");
        if (realIntent == null) {
            PluginLogger.warn(TAG, "onStartCommand realIntent null!");
            return Service.START_STICKY;
        }
        String transitType = intent.getStringExtra("agile_transit_type");
        // A String switch throws NullPointerException when the agile_transit_type extra is absent,
        // because no null check precedes it.
        switch (transitType) {
            case "transit_type_broadcast":
                String action = intent.getStringExtra("agile_component_name");
                DynamicProxyHelper.sendBroadcastToReceiver(pluginInfo, action, realIntent, getApplicationContext());
                break;
            case "transit_type_start_service":
                //do nothing for now
                break;
            default:
                break;
        }
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start this service.
        return null;
    }
}
