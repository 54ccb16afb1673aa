/*
 * Routes activity, service, broadcast and content-provider requests aimed at a dynamically loaded
 * plugin to proxy components. Each request looks up the plugin by name in the plugin manager and
 * asks its installer's resolver to match the intent or authority. A match is turned into a proxy
 * intent or provider info by ProxyIntentFactory, then started, bound or dispatched. When no
 * activity or service match exists yet, the request is retried after whenPluginLoaded installs the
 * plugin up to its loaded APK, while broadcasts wait for a full install. The activity and service
 * paths first write the serialized plugin info into the caller's intent under "agile_plugin_info".
 */
package com.calbetra.agileplugin.dynamic;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.entity.InstallStep;
import com.zennorio.paas.BroadcastDispatcher;
import com.zennorio.paas.DynamicComponentInfo;
import com.zennorio.paas.InstallListener;
import com.zennorio.paas.InstallResult;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.PluginActivitySourceStarter;
import com.zennorio.paas.PluginComponentResolver;
import com.zennorio.paas.PluginFragmentStarter;
import com.zennorio.paas.PluginInfo;
import com.zennorio.paas.PluginLogger;
import com.zennorio.paas.ProxyIntentFactory;

public class DynamicProxyHelper {

    /**
     * Shared by every log call in this class, including the deferred install callbacks.
     */
    private static final String TAG = LogTagUtil.makeTag("DynamicProxyHelper");

    public static String getTag() {
        return TAG;
    }

    /**
     * Public entry for the activity lookup, also used by the deferred launch after the plugin APK
     * is loaded.
     */
    public static DynamicComponentInfo resolveActivityInfo(Context context, String plugin, Intent intent) {
        return queryActivityInfo(context, plugin, intent);
    }

    public static DynamicComponentInfo resolveServiceInfo(Context context, String plugin, Intent intent) {
        return queryServiceInfo(context, plugin, intent);
    }

    /**
     * Returns null when the intent is null, the plugin name is empty, no plugin is registered
     * under that name, or the plugin has no installer; only past all four checks does the resolver
     * match the intent.
     */
    private static DynamicComponentInfo queryActivityInfo(Context context, String plugin, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (TextUtils.isEmpty(plugin)) {
            return null;
        }
        AgilePlugin agilePlugin = AgilePluginManager.getInstance().getPlugin(plugin);
        if (agilePlugin == null) {
            return null;
        }
        PluginComponentResolver resolver = agilePlugin.getPluginInstaller();
        if (resolver == null) {
            return null;
        }
        return resolver.resolveActivity(intent, context);
    }

    /**
     * Same guard chain as queryActivityInfo, ending in the resolver's service lookup instead.
     */
    private static DynamicComponentInfo queryServiceInfo(Context context, String plugin, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (TextUtils.isEmpty(plugin)) {
            return null;
        }
        AgilePlugin agilePlugin = AgilePluginManager.getInstance().getPlugin(plugin);
        if (agilePlugin == null) {
            return null;
        }
        PluginComponentResolver resolver = agilePlugin.getPluginInstaller();
        if (resolver == null) {
            return null;
        }
        return resolver.resolveService(intent, context);
    }

    /**
     * Starts a plugin service through a proxy intent, either now or after the plugin APK is
     * loaded; returns null only for a null pluginInfo, intent or context.
     */
    public static ComponentName startPluginService(final PluginInfo pluginInfo, final Intent intent, final Context context) {
        if (pluginInfo == null || intent == null || context == null) {
            return null;
        }
        // The extra is written into the caller's intent itself before any lookup, so both the
        // immediate and the deferred resolution see it.
        intent.putExtra("agile_plugin_info", pluginInfo.serialize());
        final DynamicComponentInfo dynamicComponentInfo = queryServiceInfo(context, pluginInfo.pluginName, intent);
        if (dynamicComponentInfo == null) {

            PluginLogger.info(TAG, "start service: " + intent + ", dynamic service info is null, try to load plugin info.");

            // Service 只拉起插件的 apk, 不用启动插件
            whenPluginLoaded(pluginInfo, new Runnable() {
                @Override
                public void run() {
                    // Runs once the plugin APK is loaded; resolution is retried a single time, and
                    // a second miss is only logged at info level.
                    DynamicComponentInfo dynamicComponentInfo = resolveServiceInfo(context, pluginInfo.pluginName, intent);
                    if (dynamicComponentInfo != null) {
                        PluginLogger.info(TAG, "start service: " + intent + ", dynamic service info: " + dynamicComponentInfo.componentInfo.name + ", start it.");
                        try {
                            Intent newIntent = ProxyIntentFactory.getInstance().create(dynamicComponentInfo, intent, pluginInfo);
                            context.getApplicationContext().startService(newIntent);
                        } catch (Exception e) {
                            PluginLogger.error(TAG, "start service fail, intent:" + intent + " service name:" + dynamicComponentInfo.componentInfo.name + " plugin:" + dynamicComponentInfo.pluginInfo.pluginName, e);
                        }
                    } else {
                        // 动态注册 service 未匹配成功，服务可能不存在，不一定异常情况
                        PluginLogger.info(TAG, "start service: " + intent + ", dynamic service info is null, maybe not exist.");
                    }
                }
            });
            // Returned at once, before the deferred start has run: the host package with the
            // transit service class name, so the caller gets a non-null component while the plugin
            // service is still unresolved.
            return new ComponentName(context.getPackageName(), "com.calbetra.agileplugin.dynamic.transit.AgileTransitService0");
        }

        PluginLogger.info(TAG, "start service: " + intent + ", dynamic service info: " + dynamicComponentInfo.componentInfo.name + ", start it.");
        try {
            Intent newIntent = ProxyIntentFactory.getInstance().create(dynamicComponentInfo, intent, pluginInfo);
            context.getApplicationContext().startService(newIntent);
        } catch (Exception e) {
            PluginLogger.error(TAG, "start service fail, intent:" + intent + " service name:" + dynamicComponentInfo.componentInfo.name + " plugin:" + dynamicComponentInfo.pluginInfo.pluginName, e);
        }
        // Names the resolved plugin service whether or not the start above succeeded, because a
        // failure is only logged.
        return new ComponentName(dynamicComponentInfo.componentInfo.packageName, dynamicComponentInfo.componentInfo.name);
    }

    /**
     * Returns false when plugin or intent is null or the target is not judged a plugin activity.
     * True only means it was judged one, and with a null pluginInfo nothing is launched.
     */
    public static boolean startPluginActivity(final AgilePlugin plugin, final Context context, final Intent intent, final Bundle bundle) {
        if (plugin == null || intent == null) {
            return false;
        }
        if (!isActivityInPlugin(intent, context, plugin)) {
            // 非插件组件无需处理
            return false;
        }

        PluginInfo pluginInfo = plugin.getPluginInfo();
        if (pluginInfo != null) {
            // ContextActivityStarter starts the activity without a result and passes the bundle
            // only when it is non-null.
            launchPluginActivity(pluginInfo, context, intent, new ContextActivityStarter(bundle, context));
        }
        return true;
    }

    /**
     * Result-returning variant: the launch goes through ActivityResultStarter, so the result
     * reaches activity under requestCode.
     */
    public static boolean startPluginActivityForResult(final AgilePlugin plugin, final Activity activity, final Intent intent, final int requestCode, final Bundle bundle) {
        if (plugin == null || intent == null) {
            return false;
        }
        if (!isActivityInPlugin(intent, activity, plugin)) {
            // 非插件组件无需处理
            return false;
        }
        PluginInfo pluginInfo = plugin.getPluginInfo();
        if (pluginInfo != null) {
            launchPluginActivity(pluginInfo, activity, intent, new ActivityResultStarter(activity, requestCode, bundle));
        }
        return true;
    }

    /**
     * Like startPluginActivityForResult, but it also requires who, and the starter is built from
     * both the host activity and who.
     */
    public static boolean startPluginActivityFromActivity(final AgilePlugin plugin, final Activity activity, final Activity who, final Intent intent, final int requestCode, final Bundle bundle) {
        if (plugin == null || intent == null || who == null) {
            return false;
        }
        if (!isActivityInPlugin(intent, activity, plugin)) {
            // 非插件组件无需处理
            return false;
        }
        PluginInfo pluginInfo = plugin.getPluginInfo();
        if (pluginInfo != null) {
            launchPluginActivity(pluginInfo, activity, intent, new PluginActivitySourceStarter(activity, who, requestCode, bundle));
        }
        return true;
    }

    /**
     * Fragment variant: who is a Fragment here and is handed to PluginFragmentStarter with the
     * request code and bundle.
     */
    public static boolean startPluginActivityFromFragment(final AgilePlugin plugin, final Activity activity, final Fragment who, final Intent intent, final int requestCode, final Bundle bundle) {
        if (plugin == null || intent == null || who == null) {
            return false;
        }
        if (!isActivityInPlugin(intent, activity, plugin)) {
            // 非插件组件无需处理
            return false;
        }
        PluginInfo pluginInfo = plugin.getPluginInfo();
        if (pluginInfo != null) {
            launchPluginActivity(pluginInfo, activity, intent, new PluginFragmentStarter(activity, who, requestCode, bundle));
        }
        return true;
    }

    /**
     * Skips the plugin-membership check of the AgilePlugin overload and launches directly from a
     * PluginInfo; does nothing if any argument is null.
     */
    public static void startPluginActivity(final PluginInfo pluginInfo, final Intent intent, final Context context, final Bundle bundle) {
        if (pluginInfo == null || intent == null || context == null) {
            return;
        }

        launchPluginActivity(pluginInfo, context, intent, new ContextActivityStarter(bundle, context));
    }

    /**
     * PluginInfo counterpart of the result-returning launch, guarded on a null activity instead of
     * a null context.
     */
    public static void startPluginActivityForResult(final PluginInfo pluginInfo, final Activity activity, final Intent intent, final int requestCode, final Bundle bundle) {
        if (pluginInfo == null || intent == null || activity == null) {
            return;
        }
        launchPluginActivity(pluginInfo, activity, intent, new ActivityResultStarter(activity, requestCode, bundle));
    }

    /**
     * Shared launch path for every activity overload, where the starter decides how the proxy
     * intent is finally launched. When the activity cannot be resolved yet, the launch is deferred
     * until the plugin APK is loaded. It can therefore happen after this method has returned, with
     * the starter and intent held by the callback until then.
     */
    private static void launchPluginActivity(final PluginInfo pluginInfo, final Context context, final Intent intent, final DynamicProxyHelper.ActivityStarter starter) {
        // As in startPluginService, the caller's intent carries the serialized plugin info from
        // here on, including inside the deferred callback.
        intent.putExtra("agile_plugin_info", pluginInfo.serialize());
        final DynamicComponentInfo dynamicComponentInfo = queryActivityInfo(context, pluginInfo.pluginName, intent);

        if (dynamicComponentInfo == null) {
            PluginLogger.info(TAG, "start activity: " + intent + ", dynamic activity info is null, try to load plugin info.");

            // 启动 Activity 前拉起插件
            whenPluginLoaded(pluginInfo, new Runnable() {
                @Override
                public void run() {
                    // Retried once after loading; if it still misses, the launch is dropped with
                    // only an info log.
                    DynamicComponentInfo dynamicComponentInfo = resolveActivityInfo(context, pluginInfo.pluginName, intent);
                    if (dynamicComponentInfo != null) {
                        PluginLogger.info(TAG, "start activity: " + intent + ", dynamic activity info: " + dynamicComponentInfo.componentInfo.name + ", start it.");
                        try {
                            Intent newIntent = ProxyIntentFactory.getInstance().create(dynamicComponentInfo, intent, pluginInfo);
                            starter.launch(newIntent);
                        } catch (Exception e) {
                            PluginLogger.error(TAG, "start activity fail, intent: " + intent + ", activity name: " + dynamicComponentInfo.componentInfo.name + ", plugin: " + dynamicComponentInfo.pluginInfo.pluginName, e);
                        }
                    } else {
                        // 动态注册 activity 未匹配成功，Activity 可能不存在，不一定异常情况
                        PluginLogger.info(TAG, "start activity: " + intent + ", dynamic activity info is null, maybe not exist.");
                    }
                }
            });
            return;
        }


        PluginLogger.info(TAG, "start activity: " + intent + ", dynamic activity info: " + dynamicComponentInfo.componentInfo.name + ", start it.");

        try {
            // Exceptions from building the proxy intent or from the starter are caught and logged,
            // so a failed launch never reaches the caller.
            Intent newIntent = ProxyIntentFactory.getInstance().create(dynamicComponentInfo, intent, pluginInfo);
            starter.launch(newIntent);
        } catch (Exception e) {
            PluginLogger.error(TAG, "start activity fail, intent: " + intent + ", activity name: " + dynamicComponentInfo.componentInfo.name + ", plugin: " + dynamicComponentInfo.pluginInfo.pluginName, e);
        }
    }

    /**
     * Besides returning a component, this starts the service through startPluginService. Null
     * means plugin or intent was null, or the intent does not target a plugin service.
     */
    public static ComponentName resolveServiceComponent(AgilePlugin plugin, Intent intent, Context context) {
        if (plugin == null || intent == null) {
            return null;
        }

        if (!isServiceInPlugin(intent, context, plugin)) {
            return null;
        }

        return startPluginService(plugin.getPluginInfo(), intent, context);
    }

    /**
     * Returns false without binding when plugin or intent is null or the service is not judged a
     * plugin service.
     */
    public static boolean bindPluginService(AgilePlugin plugin, Intent intent, ServiceConnection connection, int flags, Context context) {
        if (plugin == null || intent == null) {
            return false;
        }

        if (!isServiceInPlugin(intent, context, plugin)) {
            return false;
        }

        return bindPluginService(plugin.getPluginInfo(), intent, connection, flags, context);
    }

    /**
     * Decides by the package the platform resolves the intent to. A disabled dynamic proxy gives
     * false, no match gives true, the host package gives false, the plugin package gives true, and
     * any other package gives false.
     */
    private static boolean isServiceInPlugin(Intent intent, Context context, AgilePlugin plugin) {
        if (!plugin.isDynamicProxyEnabled()) {
            return false;
        }

        ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null) {
            //如果未解析到，当做插件组件解析
            return true;
        } else {
            // Example: with host package h and plugin package p, a service resolving to p returns
            // true, while one in a third package q returns false.
            if ((plugin.getHostApplication().getPackageName()).equals(info.serviceInfo.packageName)) {
                //为宿主组件
                return false;
            } else {
                //为插件组件
                if ((plugin.getPluginApplication().getPackageName()).equals(info.serviceInfo.packageName)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Returns the bindService result only on the immediate path. The deferred path returns false
     * even though the bind may still happen once the plugin APK is loaded.
     */
    public static boolean bindPluginService(final PluginInfo pluginInfo, final Intent intent, final ServiceConnection connection, final int flags, final Context context) {
        if (pluginInfo == null || intent == null || context == null) {
            return false;
        }
        intent.putExtra("agile_plugin_info", pluginInfo.serialize());
        final DynamicComponentInfo dynamicComponentInfo = queryServiceInfo(context, pluginInfo.pluginName, intent);
        if (dynamicComponentInfo == null) {

            PluginLogger.info(TAG, "bind service: " + intent + ", dynamic service info is null, try to load plugin info.");

            // Service 只拉起插件的 apk, 不用启动插件
            whenPluginLoaded(pluginInfo, new Runnable() {
                @Override
                public void run() {
                    // The captured connection and flags are used only if this retry finds the
                    // service.
                    DynamicComponentInfo dynamicComponentInfo = resolveServiceInfo(context, pluginInfo.pluginName, intent);
                    if (dynamicComponentInfo != null) {
                        PluginLogger.info(TAG, "bind service: " + intent + ", dynamic service info: " + dynamicComponentInfo.componentInfo.name + ", start it.");
                        try {
                            Intent newIntent = ProxyIntentFactory.getInstance().create(dynamicComponentInfo, intent, pluginInfo);
                            context.getApplicationContext().bindService(newIntent, connection, flags);
                        } catch (Exception e) {
                            PluginLogger.error(TAG, "bind service fail, intent:" + intent + " service name:" + dynamicComponentInfo.componentInfo.name + " plugin:" + dynamicComponentInfo.pluginInfo.pluginName, e);
                        }
                    } else {
                        // 动态注册 service 未匹配成功，服务可能不存在，不一定异常情况
                        PluginLogger.info(TAG, "bind service: " + intent + ", dynamic service info is null, maybe not exist.");
                    }
                }
            });

            // False here only reports that no bind has happened yet; the callback above may still
            // bind later.
            return false;
        }

        PluginLogger.info(TAG, "bind service: " + intent + ", dynamic service info: " + dynamicComponentInfo.componentInfo.name + ", start it.");

        try {
            Intent newIntent = ProxyIntentFactory.getInstance().create(dynamicComponentInfo, intent, pluginInfo);

            // The bindService result is passed back, and an exception from the proxy factory or
            // the bind falls through to false below.
            return context.getApplicationContext().bindService(newIntent, connection, flags);
        } catch (Exception e) {
            PluginLogger.error(TAG, "bind service fail, intent:" + intent + " service name:" + dynamicComponentInfo.componentInfo.name + " plugin:" + dynamicComponentInfo.pluginInfo.pluginName, e);
        }

        return false;
    }


    /**
     * Mirrors isServiceInPlugin for activities, using the intent's own activity resolution against
     * the package manager.
     */
    private static boolean isActivityInPlugin(Intent intent, Context context, AgilePlugin plugin) {
        if (!plugin.isDynamicProxyEnabled()) {
            return false;
        }

        ComponentInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        if (info == null) {
            //如果未解析到，当做插件组件解析
            return true;
        } else {
            // A match to the host package returns false; otherwise only a match to the plugin's
            // package returns true, so an activity in a third app returns false.
            if ((plugin.getHostApplication().getPackageName()).equals(info.packageName)) {
                //为宿主组件
                return false;
            } else {
                //为插件组件
                return (plugin.getPluginApplication().getPackageName()).equals(info.packageName);
            }
        }
    }

    /**
     * Delivers the broadcast to the plugin's static receivers: right away when the plugin is
     * installed, otherwise after a full install. Does nothing when pluginInfo or intent is null or
     * the plugin declares no static receiver.
     */
    public static void sendBroadcastToStaticReceiver(final PluginInfo pluginInfo, final Intent intent, final Context context) {
        if (pluginInfo == null || intent == null) {
            return;
        }
        if (!pluginInfo.hasStaticReceiver) {
            return;
        }
        // If the plugin is installed but not registered, or has no installer, the broadcast is
        // dropped without a log.
        if (AgilePluginManager.getInstance().isInstalled(pluginInfo.pluginName)) {
            AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(pluginInfo.pluginName);
            if (plugin != null) {
                PluginComponentResolver resolver = plugin.getPluginInstaller();
                if (resolver != null) {
                    BroadcastDispatcher.dispatch(intent, context, resolver, pluginInfo);
                }
            }
            return;
        }
        // Unlike whenPluginLoaded, this install has no target step and the listener dispatches
        // only on success, so a suspended install delivers nothing.
        AgilePluginManager.getInstance().install(pluginInfo, new InstallListener() {
            @Override
            public void onInitSuccess(InstallResult installResult) {
                // 安装成功后分发广播
                AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(pluginInfo.pluginName);
                if (plugin != null) {
                    PluginComponentResolver resolver = plugin.getPluginInstaller();
                    if (resolver != null) {
                        BroadcastDispatcher.dispatch(intent, context, resolver, pluginInfo);
                    }
                }
            }

            @Override
            public void onInitSuspend(InstallResult installResult) {
            }

            @Override
            public void onInitFailure(InstallResult installResult) {
                PluginLogger.info(TAG, "send broadcast to static receiver, install third " + pluginInfo.pluginName + " fail, installResult: " + installResult.toString());
            }
        }, null);

        // Logged once the install call returns, which may be before the listener has been called.
        PluginLogger.error(TAG, "send broadcast to static receiver,  plugin install: " + pluginInfo.pluginName + " intent: " + intent);
    }

    /**
     * Targets one receiver class by name instead of all static receivers, following the same
     * installed-or-install flow; an empty clsName or a null context returns without sending.
     */
    public static void sendBroadcastToReceiver(final PluginInfo pluginInfo, final String clsName, final Intent intent, final Context context) {
        if (TextUtils.isEmpty(clsName) || context == null) {
            return;
        }
        if (AgilePluginManager.getInstance().isInstalled(pluginInfo.pluginName)) {
            AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(pluginInfo.pluginName);
            if (plugin != null) {
                PluginComponentResolver resolver = plugin.getPluginInstaller();
                if (resolver != null) {
                    BroadcastDispatcher.dispatchByName(intent, clsName, context, resolver, pluginInfo);
                }
            }
            return;
        }
        AgilePluginManager.getInstance().install(pluginInfo, new InstallListener() {

            @Override
            public void onInitSuccess(InstallResult installResult) {
                // 安装成功后分发广播
                AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(pluginInfo.pluginName);
                if (plugin != null) {
                    PluginComponentResolver resolver = plugin.getPluginInstaller();
                    if (resolver != null) {
                        BroadcastDispatcher.dispatchByName(intent, clsName, context, resolver, pluginInfo);
                    }
                }
            }

            @Override
            public void onInitSuspend(InstallResult installResult) {
            }

            @Override
            public void onInitFailure(InstallResult installResult) {
                PluginLogger.info(TAG, "send broadcast to one receiver, install third " + pluginInfo.pluginName + " fail, installResult: " + installResult.toString());
            }
        }, null);
        PluginLogger.error(TAG, "send broadcast to one receiver, plugin install: " + pluginInfo.pluginName + " intent: " + intent);
    }

    /**
     * Rewrites a provider URI so it points at the proxy authority that the plugin resolver maps
     * the original authority to. The original URI is returned when either argument is null, the
     * plugin is not installed, or no provider resolves.
     */
    public static Uri callPluginProvider(final PluginInfo pluginInfo, Uri originalUri) {
        if (pluginInfo == null || originalUri == null) {
            return originalUri;
        }
        if (AgilePluginManager.getInstance().isInstalled(pluginInfo.pluginName)) {
            String url = originalUri.toString();
            String uriAuth = null;
            if (!TextUtils.isEmpty(url)) {
                String pre = "://";
                int index = url.indexOf(pre);
                if (index >= 0 && url.length() >= (index + pre.length() + 1)) {
                    uriAuth = url.substring((index + pre.length()));
                    index = uriAuth.indexOf("/");
                    if (index > 0) {
                        uriAuth = uriAuth.substring(0, index);
                    }
                }
            }
            DynamicComponentInfo info = resolveProviderInfo(pluginInfo.pluginName, uriAuth);

            ProviderInfo providerInfo = null;
            if (info != null) {
                providerInfo = ProxyIntentFactory.getInstance().toProviderInfo(info);
            }
            if (providerInfo == null) {
                PluginLogger.info(TAG, "call plugin provider dynamic provider not find, plugin: " + pluginInfo.pluginName + " uri: " + originalUri);
                return originalUri;
            }
            // Reaching this line means uriAuth was non-empty, which needed "://" in the same
            // string, so index never comes from a failed search.
            String str = originalUri.toString();
            String pre = "://";
            int index = str.indexOf(pre) + pre.length();
            String prefix = str.substring(0, index);
            return Uri.parse(prefix + providerInfo.authority + "/" + pluginInfo.pluginName + "/" + str.substring(index));
        }

        PluginLogger.info(TAG, "call plugin provider plugin not install: " + pluginInfo.pluginName + " uri: " + originalUri);

        return originalUri;
    }

    /**
     * Uses the same guard chain as the activity and service lookups, but matches on an authority
     * string instead of an intent.
     */
    public static DynamicComponentInfo resolveProviderInfo(String plugin, String uriAuth) {
        if (TextUtils.isEmpty(plugin) || TextUtils.isEmpty(uriAuth)) {
            return null;
        }
        AgilePlugin agilePlugin = AgilePluginManager.getInstance().getPlugin(plugin);
        if (agilePlugin == null) {
            return null;
        }
        PluginComponentResolver resolver = agilePlugin.getPluginInstaller();
        if (resolver == null) {
            return null;
        }
        return resolver.resolveProvider(uriAuth);
    }

    // 安装插件的 apk
    private static void whenPluginLoaded(final PluginInfo pluginInfo, final Runnable runnable) {
        // Installs only up to INSTALL_LOADED_APK and runs the runnable once that step is reached,
        // either on success or on a suspend at or past that step. On failure the runnable never
        // runs and nothing is logged here.
        AgilePluginManager.getInstance().install(pluginInfo, InstallStep.INSTALL_LOADED_APK, new InstallListener() {
            @Override
            public void onInitSuccess(InstallResult installResult) {
                // The listener is removed before the runnable runs, in both this callback and the
                // suspend callback, so whichever of them fires first is the one that runs it.
                AgilePluginManager.getInstance().removeListener(installResult.getPluginName(), this);
                runnable.run();
            }

            @Override
            public void onInitSuspend(InstallResult installResult) {
                PluginLogger.info(TAG, "plugin install by step: " + installResult.getStep());
                // A suspend at an earlier step only logs; at or past INSTALL_LOADED_APK, by
                // InstallStep's own ordering, the runnable runs.
                if (installResult.getStep().compareTo(InstallStep.INSTALL_LOADED_APK) >= 0) {
                    AgilePluginManager.getInstance().removeListener(installResult.getPluginName(), this);
                    runnable.run();
                }
            }

            @Override
            public void onInitFailure(InstallResult installResult) {
                // Do nothing
            }
        }, null);
    }

    /**
     * Final launch step for a proxy intent, chosen per caller: the implementations used here start
     * from a plain context, start for a result, or start from a source activity or fragment.
     */
    public interface ActivityStarter {
        void launch(Intent intent);
    }

}
