/*
 * Lazily created singleton that records the host Application and runs plugin start-up. Either init
 * overload first initializes DataProviderHelper with the host package. It then has PluginManager
 * load the plugin, either from assets or a debug copy through loadApk, or from a given file
 * through loadPlugin. Finally it forwards the host objects, the plugin Resources and the debug
 * flag to the plugin's logic API, and only logs when no logic API was created.
 */
package com.torrera.kwlogic.logic;

import android.app.Application;

import com.torrera.kwlogic.plugin.PluginManager;
import com.torrera.kwlogic.provider.DataProviderHelper;
import com.torrera.kwlogic.utils.ILog;
import com.torrera.pluginbridge.PluginToHostApi;

public class KWLogicManger {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private volatile static KWLogicManger sKWLogicManger;
    private  Application hostApplication;

    public static KWLogicManger getInstance() {
        if (sKWLogicManger == null) {
            synchronized (KWLogicManger.class) {
                if (sKWLogicManger == null) {
                    sKWLogicManger = new KWLogicManger();
                }
            }
        }
        return sKWLogicManger;
    }


    public Application getHostApplication() {
        return hostApplication;
    }

    /**
     * DataProviderHelper must be set up before loadApk, because in debug mode loadApk queries it
     * for the debug APK config.
     */
    public void init(Application application, String process, PluginToHostApi api) {
        this.hostApplication = application;
        ILog.i("KWLogic init-------------api??" + api + " process " + process);
        ILog.i("host pkg :" + api.getHostPkg());
        //先初始化 dataprovider
        DataProviderHelper.init(api.getHostPkg());

        //在加载插件
        PluginManager.getInstance().loadApk(application, api);

        if (PluginManager.getInstance().getPluginLogicApi() != null) {
            PluginManager.getInstance().getPluginLogicApi().init(application, PluginManager.getInstance().getPluginResources(), api, PluginManager.getInstance().isUse_localApk_dev());
        } else {
            ILog.i("初始化异常=====");
        }

    }

    /**
     * If pluginPath does not exist, loadPlugin returns without loading, so the logic API stays
     * whatever an earlier load left, possibly null.
     */
    public void init(Application application, String process, String pluginPath, PluginToHostApi api) {
        this.hostApplication = application;
        ILog.i("KWLogic init-------------api??" + api + " process " + process);
        ILog.i("host pkg :" + api.getHostPkg());
        //先初始化 dataprovider
        DataProviderHelper.init(api.getHostPkg());

        //在加载插件
        PluginManager.getInstance().loadPlugin(application, api, pluginPath);

        if (PluginManager.getInstance().getPluginLogicApi() != null) {
            PluginManager.getInstance().getPluginLogicApi().init(application, PluginManager.getInstance().getPluginResources(), api, PluginManager.getInstance().isUse_localApk_dev());
        } else {
            ILog.i("初始化异常=====");
        }

    }

}
