/*
 * Stub service that unwraps the real plugin intent from the agile_real_intent extra before each
 * lifecycle callback reaches the parent class. The first wrapped intent that arrives also records
 * the component and plugin names, which getServiceName and getPluginName report afterwards.
 */
package com.calbetra.agileplugin.dynamic.component;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calbetra.agileplugin.proxy.PluginProxyService;
import com.zennorio.paas.LogTagUtil;

/**
 * Service入口，解包代理Intent中携带的真实Intent
 */
public class DynamicProxyService extends PluginProxyService {

    private String componentName = null;
    private String pluginName = null;

    private String TAG = LogTagUtil.tagFor("DynamicProxyService");

    /**
     * Returns null for a null intent, and returns the stub itself when no real intent is inside,
     * so plain intents pass through unchanged.
     */
    private Intent unwrapIntent(Intent stubIntent) {
        if (stubIntent == null) {
            return null;
        }
        Intent pluginIntent = stubIntent.getParcelableExtra("agile_real_intent");
        if (pluginIntent == null) {
            return stubIntent;
        }
        // The names are read only while componentName is still null, so once set they are never
        // replaced by later intents.
        if (componentName == null) {
            componentName = stubIntent.getStringExtra("agile_component_name");
            pluginName = stubIntent.getStringExtra("agile_plugin_name");
        }
        return pluginIntent;
    }

    @Override
    public String getPluginName() {
        return pluginName;
    }

    @Override
    public String getServiceName() {
        return componentName;
    }


    @Override
    public IBinder onBind(Intent intent) {
        Intent realIntent = unwrapIntent(intent);
        // getServiceName is still null here if no wrapped intent has arrived yet.
        Log.e(TAG, "service onBind, service is " + getServiceName());
        return super.onBind(realIntent);
    }

    @Override
    public void onRebind(Intent intent) {
        intent = unwrapIntent(intent);
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        intent = unwrapIntent(intent);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        intent = unwrapIntent(intent);
        Log.e(TAG, "service onStartCommand, service is " + getServiceName());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        intent = unwrapIntent(intent);
        return super.onUnbind(intent);
    }
}
