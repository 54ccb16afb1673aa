/*
 * Starts a plugin and resolves the classes behind its components. A PluginProxy instance asks
 * AgilePluginManager to start a plugin and runs a caller's Runnable on the main thread once the
 * plugin reports successful initialisation; removeRunnable unregisters that listener. The static
 * methods pick the class to instantiate for a component when the plugin carries copies of its
 * classes with underscores appended to their names, check whether a class name is a declared
 * component of the plugin, and call or query plugin activities through public methods found by
 * reflection.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.zennorio.paas.InstallListener;
import com.zennorio.paas.InstallResult;
import com.zennorio.paas.PluginInfo;

import java.lang.reflect.Method;

public class PluginProxy {

    // 插件信息，如果只有插件名称啊，则没有该值
    private PluginInfo mPluginInfo = null;

    // 插件名称
    private String mPluginName = null;

    // 主线程Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 插件初始化成功的回调
    private InstallListener mPluginInitListener;

    // 使用插件名称构造
    public PluginProxy(String pluginName) {
        this.mPluginName = pluginName;
    }

    // 使用PluginInfo构造
    public PluginProxy(PluginInfo pluginInfo) {
        this.mPluginInfo = pluginInfo;
        // Reads pluginInfo.name directly, so a null PluginInfo throws NullPointerException here.
        this.mPluginName = pluginInfo.name;
    }

    /**
     * Tries cName with one and then two underscores appended, because the loop stops once tag
     * grows to three, and returns the first class that loads and is not objInst's own class. For
     * example, an instance of class Foo_ asking for Foo skips Foo_ and gets Foo__. A class that
     * fails to load ends the search at once, and null means no usable class was found.
     */
    public static Class<?> getOptComponentClazz(Object objInst, ClassLoader classLoader, String pluginName, String cName) {
        String tag = "_";
        while (!"___".equals(tag)) {
            // 获取优化后的组件名称
            String optActivityName = getOptComponentName(pluginName, cName, tag);

            try {
                Class<?> optActivityClazz = classLoader.loadClass(optActivityName);
                if (!optActivityClazz.equals(objInst.getClass())) {
                    return optActivityClazz;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            tag = tag + "_";
        }
        return null;
    }

    /**
     * Appends tag to cName and also to each enclosing part that the plugin declares as a
     * component. With tag "_" and a.B$C where a.B is a component, optName starts as a.B$C_ and the
     * replace turns it into a.B_$C_. Each pass strips the last $ segment, so the loop ends once no
     * $ remains.
     */
    public static String getOptComponentName(String pluginName, String cName, String tag) {
        String optName = cName + tag;
        String tmp = cName;
        while (tmp.contains("$")) {
            tmp = tmp.substring(0, tmp.lastIndexOf("$"));
            if (hasComponentInfo(pluginName, tmp)) {
                optName = optName.replace(tmp, tmp + tag);
            }
        }
        return optName;
    }

    /**
     * Checks activities, services, receivers and then providers by exact class name. A null
     * array in packageInfo is skipped. Any exception ends the check with false, so later
     * categories are not searched.
     */
    private static boolean hasComponentInfo(String pluginName, String cName) {
        try {
            AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(pluginName);
            if (plugin == null) {
                return false;
            }
            PackageInfo packageInfo = plugin.getPackageInfo2();
            if (packageInfo == null) {
                return false;
            }
            ActivityInfo[] aInfos = packageInfo.activities;
            if (aInfos != null) for (ActivityInfo aInfo : aInfos) {
                if (aInfo.name.equals(cName)) {
                    return true;
                }
            }
            ServiceInfo[] sInfos = packageInfo.services;
            if (sInfos != null) for (ServiceInfo sInfo : sInfos) {
                if (sInfo.name.equals(cName)) {
                    return true;
                }
            }

            ActivityInfo[] rInfos = packageInfo.receivers;
            if (rInfos != null) for (ActivityInfo rInfo : rInfos) {
                if (rInfo.name.equals(cName)) {
                    return true;
                }
            }

            ProviderInfo[] pInfos = packageInfo.providers;
            if (pInfos != null) for (ProviderInfo pInfo : pInfos) {
                if (pInfo.name.equals(cName)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Calls a public initCallback(ActivityInfo, Activity, boolean) found on newActivity's runtime
     * class, handing it the proxy activity and the flag; if the method is missing, only a stack
     * trace is printed.
     */
    public static void initCallback(ActivityInfo activityInfo, Activity newActivity, Activity proxyActivity, boolean isOptActivity) {
        if (newActivity == null) {
            return;
        }
        try {
            Class clazz = newActivity.getClass();
            String methodName = "initCallback";
            Class[] parameterTypes = {ActivityInfo.class, Activity.class, boolean.class};
            Method method = clazz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {activityInfo, proxyActivity, isOptActivity};
            method.invoke(newActivity, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls getActivityType() by reflection and answers true only when it returns 2; a missing
     * method, a non-Integer result or any other failure yields false.
     */
    public static boolean isProxyActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            Class clazz = activity.getClass();
            String methodName = "getActivityType";
            Class[] parameterTypes = {};
            Method method = clazz.getMethod(methodName, parameterTypes);
            Object[] args = {};
            int type = (Integer) method.invoke(activity, args);
            return type == 2;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Same check as isProxyActivity, but true only when getActivityType() returns 1.
     */
    public static boolean isPluginActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            Class clazz = activity.getClass();
            String methodName = "getActivityType";
            Class[] parameterTypes = {};
            Method method = clazz.getMethod(methodName, parameterTypes);
            Object[] args = {};
            int type = (Integer) method.invoke(activity, args);
            return type == 1;
        } catch (Exception ex) {
        }
        return false;
    }

    // 当前插件是否已经初始化完毕
    public boolean isPluginReady(String pluginName) {
        return AgilePluginManager.getInstance().isPluginReady(pluginName);
    }

    // 删除PluginInitListener
    public void removeRunnable() {
        // Removes the listener stored by the latest startAndDoInit call; before any such call the
        // field is still null.
        AgilePluginManager.getInstance().removeInitListener(mPluginName, mPluginInitListener);
    }

    // 启动插件，当插件初始化完毕之后，执行initRunnable
    public void startAndDoInit(final Runnable initRunnable) {
        // Only success runs initRunnable, and suspend and failure are ignored, so after a failed
        // start the Runnable never runs. The listener is kept in a field so removeRunnable can
        // unregister it, and each later call replaces it.
        mPluginInitListener = new InstallListener() {
            public void onInitSuspend(InstallResult result) {
            }
            public void onInitFailure(InstallResult result) {
            }
            public void onInitSuccess(InstallResult result) {
                // Runs inline when already on the main thread and otherwise posts to the
                // main-looper handler, so initRunnable always executes on the main thread.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    initRunnable.run();
                }else{
                    mHandler.post(initRunnable);
                }
            }
        };
        // Passes the full PluginInfo when this proxy was built from one; otherwise only the name
        // reaches the manager.
        if (mPluginInfo != null) {
            AgilePluginManager.getInstance().startPlugin(mPluginInfo, mPluginInitListener, null);
        } else {
            AgilePluginManager.getInstance().startPlugin(mPluginName, mPluginInitListener, null);
        }
    }
}
