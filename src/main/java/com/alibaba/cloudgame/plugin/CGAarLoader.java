/*
 * Starts a fixed, ordered list of plugin Application classes by name. For each name it loads the
 * class through the given context's class loader, creates an instance, attaches the context as its
 * base context and calls onCreate, all by reflection. initApplication stops at the first class
 * that fails and marks itself done only when the whole list succeeds, so a later call retries the
 * list from the start.
 */
package com.alibaba.cloudgame.plugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.alibaba.cloudgame.base.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CGAarLoader {

    /**
     * Created eagerly when the class loads; instance() always returns this one object.
     */
    private static CGAarLoader sCGAarLoader = new CGAarLoader();
    /**
     * Despite the name, this is an ordered list; classes start in the order they are added.
     */
    private List<String> mPluginMap = new ArrayList<>();
    private volatile boolean mInited = false;

    private CGAarLoader() {
        mPluginMap.add("com.alibaba.cloudgame.crash.AcgCrashApplication");
        mPluginMap.add("com.alibaba.cloudgame.plugin.ACGGamingEgineSDKApplication");
        mPluginMap.add("com.alibaba.cloudgame.sdk.GameCorePluginApplication");
        mPluginMap.add("com.alibaba.cloudgame.plugin.EmasPluginApplication");
    }

    private boolean initApplicationByApplicationName(Context context, String applicationName) {

        Application application = null;

        LogUtil.d("Paas.Plugin", "XPlugin initApplication name=" + applicationName);

        try {
            // loadClass throws for a missing class, and a class that is not an Application makes
            // the cast throw; both cases land in the catch and return false.
            Class applicationClazz = context.getClassLoader().loadClass(applicationName);
            if (null != applicationClazz) {
                application = (Application) applicationClazz.newInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.e("CGPlugin.Base", "can not load application class, e=" + ex.getMessage());
            return false;
        }

        if (application == null) {
            return false;
        }

        try {
            // attach the context and start the plugin application via reflection
            Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(application, context);

            Method onCreate = Application.class.getDeclaredMethod("onCreate");
            onCreate.invoke(application);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("CGPlugin.Base", applicationName + "init application error: " + Log.getStackTraceString(e));
        }

        return false;
    }

    public static CGAarLoader instance() {
        return sCGAarLoader;
    }


    public void initApplication(Context context) {

        if (mInited) {
            return;
        }

        // After a failure mInited stays false, so the next call runs every class again from the
        // first one, creating new instances of those that had already succeeded.
        for (String app : mPluginMap) {
            boolean result = initApplicationByApplicationName(context, app);
            if (!result) {
                mInited = false;
                break;
            }
            mInited = true;
        }
    }
}
