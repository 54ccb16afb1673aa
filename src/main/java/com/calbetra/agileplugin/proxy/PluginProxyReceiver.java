/*
 * A BroadcastReceiver stub that a subclass binds to a plugin by naming the plugin and the real
 * receiver class. The constructor loads the real receiver at once when the plugin is ready;
 * otherwise it starts the plugin and loads the receiver on the main thread after initialisation
 * succeeds, unless the plugin forbids being started this way. Broadcasts that arrive before the
 * real receiver exists are queued as ReceiveTask objects and replayed by init(), and later ones
 * are forwarded directly with the plugin Application as context.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.runtime.PluginClassLoader;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.PluginInfo;
import com.zennorio.paas.PluginLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginProxyReceiver extends BroadcastReceiver {

    // 真实的接收器对象
    private BroadcastReceiver mRealReceiverObject;

    // 插件是否已经初始化
    private boolean mInitSuccess = false;

    /**
     * Broadcasts received before init succeeded, replayed in arrival order and then cleared by
     * init().
     */
    private List<ReceiveTask> mReceiveTasks = new ArrayList<ReceiveTask>();

    private String TAG = "APlugin";

    /**
     * The first log line still uses the default tag, and getReceiverName, initBeforeConstructor
     * and getPluginName are subclass calls made before subclass fields are initialised.
     */
    public PluginProxyReceiver() {
        PluginLogger.d(TAG, "init receiver: " + getReceiverName());
        initBeforeConstructor();
        TAG = LogTagUtil.getLogTag(getPluginName());
        if (isPluginReady()) {
            init();
        } else {
            // When the plugin forbids this kind of start, init is not scheduled here, so incoming
            // broadcasts only accumulate in mReceiveTasks.
            if(isForbidInitByInvisibleComponent()) {
                PluginLogger.d(TAG, "plugin is forbid init by invisible component: " + getReceiverName());
                return;
            }
            PluginProxy proxy = new PluginProxy(getPluginName());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    init();
                }
            };
            proxy.startAndDoInit(runnable);
        }
    }

    private boolean isForbidInitByInvisibleComponent() {
        AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(getPluginName());
        if(plugin == null) {
            return false;
        }
        PluginInfo pluginInfo = plugin.getPluginInfo();
        // An unknown plugin or a missing PluginInfo counts as not forbidden.
        return (pluginInfo != null && pluginInfo.forbidInitByInvisible);
    }

    // 当前插件是否已经初始化完毕
    public boolean isPluginReady() {
        return AgilePluginManager.getInstance().isPluginReady(getPluginName());
    }

    public void init() {
        try {
            PluginClassLoader pClassLoader = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginClassLoader();
            String realReceiverName = getReceiverName();
            Class cls = null;
            if (AgilePluginManager.getInstance().getPlugin(getPluginName()).isOptStartUp2()) {
                cls = PluginProxy.getOptComponentClazz(this, pClassLoader, getPluginName(), getReceiverName());
            } else {
                cls = pClassLoader.loadOwnClass(realReceiverName);
            }
            if (cls != null) {
                mRealReceiverObject = ((BroadcastReceiver) cls.newInstance());
                // The flag is set before the queued tasks run, so onReceive forwards directly from
                // here on; a task that throws does not stop the rest.
                mInitSuccess = true;
                Application application = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginApplication();
                for (ReceiveTask receiveTask : mReceiveTasks) {
                    try {
                        receiveTask.execute(mRealReceiverObject, application, pClassLoader);
                    } catch (Exception taskEx) {
                        taskEx.printStackTrace();
                    }
                }
                mReceiveTasks.clear();
            } else {
                PluginLogger.d(TAG, "receiver init fail, can not found class: " + realReceiverName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mInitSuccess = false;
        }
    }

    // 获取插件名称
    public abstract String getPluginName();

    // 获取真实BroadcastReceiver的名称
    public abstract String getReceiverName();

    // 默认空实现，子类实现该方法，做一些初始化的操作
    public void initBeforeConstructor() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PluginLogger.d(TAG, "receiver intent: " + intent + " at " + getReceiverName());
        if (mInitSuccess) {
            // Extras are read with the real receiver's class loader so Parcelable types defined in
            // the plugin can be unmarshalled, and the plugin Application replaces the incoming
            // context.
            ClassLoader cloader = mRealReceiverObject.getClass().getClassLoader();
            if (intent != null) {
                intent.setExtrasClassLoader(cloader);
            }
            Application application = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginApplication();
            mRealReceiverObject.onReceive(application, intent);
        } else {
            PluginLogger.d(TAG, "receiver intent: " + intent + " at " + getReceiverName() + ", but plugin not init complete.");
            mReceiveTasks.add(ReceiveTask.create(context, intent));
        }
    }

    /**
     * Stores the context of the original delivery, but execute uses the context it is given
     * instead, and init passes the plugin Application.
     */
    public static class ReceiveTask {
        public Intent mIntent;
        public Context mContext;

        private ReceiveTask() {

        }

        public static ReceiveTask create(Context context, Intent intent){
            ReceiveTask task = new ReceiveTask();
            task.mIntent = intent;
            task.mContext = context;
            return task;
        }

        public void execute(BroadcastReceiver rec, Context context, ClassLoader classLoader) {
            PluginLogger.d(LogTagUtil.getLogTag("ReceiveTask"),"execute delay receive task for receiver: " + rec);
            Intent intent = this.mIntent;
            if(intent != null){
                intent.setExtrasClassLoader(classLoader);
            }
            rec.onReceive(context, intent);
        }
    }
}
