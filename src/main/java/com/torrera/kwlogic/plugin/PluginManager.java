/*
 * Lazily created singleton that loads the plugin APK into a DexClassLoader, wraps instances of
 * four fixed plugin classes in reflective proxies, and builds a Resources object over the APK. In
 * debug mode loadApk uses a debug copy named by the data provider when one is offered; otherwise
 * it uses the assets plugin copied into files/kwplugin. loadPlugin takes any given path. loadApk's
 * paths count a load as good when apiProxy is set, retry at most once between them through isTry,
 * and stop once isLoad is true.
 */
package com.torrera.kwlogic.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.torrera.kwlogic.provider.DataProviderHelper;
import com.torrera.kwlogic.utils.FileUtils;
import com.torrera.kwlogic.utils.ILog;
import com.torrera.kwlogic.utils.OSUtils;
import com.torrera.pluginbridge.PluginToHostApi;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class PluginManager {
    private volatile static PluginManager pluginManager;
    /**
     * Set once a load counts as done; loadApk's two paths return at once when it is true, but
     * loadPlugin ignores it and loads again.
     */
    private boolean isLoad = false;

    private final String TAG = getClass().getSimpleName();

    /**
     * These proxies stay null until initClassLoader instantiates the matching plugin class, and a
     * later load overwrites them.
     */
    private KWLogicProxy pluginLogicApi;
    private KWLogicAppCallBackProxy pluginAppCallBack;
    private KWProviderProxyImpl providerProxy;
    private KWApiProxyImpl apiProxy;
    private Resources pluginResources;

    public static PluginManager getInstance() {
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager();
                }
            }
        }
        return pluginManager;
    }

    public KWLogicProxy getPluginLogicApi() {
        return pluginLogicApi;
    }

    /**
     * Chooses the debug path in loadApk and is also handed to the plugin's init, so set it through
     * setEnableDebugDev before loadApk runs.
     */
    private boolean use_localApk_dev = false;

    public boolean isUse_localApk_dev() {
        return use_localApk_dev;
    }

    public KWLogicAppCallBackProxy getPluginAppCallBack() {
        return pluginAppCallBack;
    }

    public KWProviderProxyImpl getProviderProxy() {
        return providerProxy;
    }

    public Resources getPluginResources() {
        return pluginResources;
    }

    /**
     * Passing the parent directory and the file name lets initClassLoader rebuild the same path
     * and use that directory for optimized dex output.
     */
    private void initPluginApk(Context context, File file, String name) {
        initClassLoader(context, file.getParent(), name);
        // 使用资源之前一定要先通过反射初始化
        initPluginResource(context, file.getAbsolutePath());
    }


    private void loadLocalApkDebug(Context context, String localApkPath, PluginToHostApi api) {
        try {
            if (isLoad) {
                return;
            }
            long t1 = System.currentTimeMillis();

            File target = new File(localApkPath);
            initPluginApk(context, target, target.getName());


            long t2 = System.currentTimeMillis();
            ILog.i("加载 桌面插件 apk:" + target.getAbsolutePath() + "  耗时:" + (t2 - t1) + "  process " + OSUtils.getProcessNameByCmd());
            if (apiProxy == null) {
                // Retries with the same file, without deleting it; isTry is shared with the assets
                // path, so a retry spent here leaves none for it.
                if (!isTry) {
                    isTry = true;
                    loadLocalApkDebug(context, localApkPath, api);
                } else {
                    ILog.i("插件加载失败==debug");
                }

            } else {
                isLoad = true;
                if (callBack != null) {
                    callBack.onSuccess(api);
                }
            }


        } catch (Exception e) {
            ILog.i("加载本地插件失败:---请注意开关" + e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * The host package picks the cached file prefix: "com.torrera.yuanshenmap" gives gj, any other
     * gives kb, e.g. gj_<outputFile>.
     */
    private String getFilePrefix(String hostPKG) {
        if (hostPKG.equals("com.torrera.yuanshenmap")) {
            return "gj";
        }
        return "kb";
    }

    /**
     * Reads the bundled metadata, so in debug mode it can differ from the version of the APK
     * actually loaded.
     */
    public int getPluginVersion(Context context) {
        return PluginMetadataManager.getInstance().getApkMetadata(context).getVersionCode();
    }

    /**
     * Becomes true at the first retry and is never reset, so one PluginManager retries at most
     * once in all.
     */
    private boolean isTry = false;

    /**
     * Copies the asset only when the target is missing, so an existing file of that name is loaded
     * as is; if no api proxy appears, the file is deleted and the method runs once more, copying
     * it fresh.
     */
    private synchronized void loadAssetsPlugin(Context context, PluginToHostApi api) {
        if (isLoad) {
            return;
        }
        long t1 = System.currentTimeMillis();
        //读取metada文件获取assets底下对应的apk文件名
        File logicPluginDir = new File(context.getFilesDir() + "/kwplugin");
        if (!logicPluginDir.exists()) {
            logicPluginDir.mkdirs();
        }
        PluginMetadataParser.Metadata metadata = PluginMetadataManager.getInstance().getApkMetadata(context);
        String assetsPluginApkName = metadata.getOutputFile();
        // The asset is read under its plain outputFile name while the sandbox copy gets the
        // prefix, e.g. p.apk in assets becomes kwplugin/kb_p.apk for a host other than
        // com.torrera.yuanshenmap.
        assetsPluginApkName = getFilePrefix(api.getHostPkg()) + "_" + assetsPluginApkName;
        File targetFile = new File(logicPluginDir.getAbsolutePath() + "/" + assetsPluginApkName);
        if (!targetFile.exists()) {
            FileUtils.copyAssetsFilesToSandBox(context, metadata.getOutputFile(), targetFile);
        } else {
            ILog.i("插件文件已经存在 直接加载即可");
        }
        initPluginApk(context, targetFile, assetsPluginApkName);

        long t2 = System.currentTimeMillis();
        ILog.i("加载 Assets插件 apk:" + targetFile.getAbsolutePath() + " process :" + android.os.Process.myPid() + "耗时:" + (t2 - t1));
        if (apiProxy == null) {
            if (!isTry) {
                isTry = true;
                targetFile.delete();
                loadAssetsPlugin(context, api);
            } else {
                ILog.i("插件加载失败:==");
            }
            return;
        } else {
            isLoad = true;
            if (callBack != null) {
                callBack.onSuccess(api);
            }
        }
    }

    /**
     * Returns silently when the path is missing; otherwise it sets isLoad and calls the callback
     * without checking that any proxy was created.
     */
    public void loadPlugin(Context context, PluginToHostApi api, String path) {
        File target = new File(path);
        if (!target.exists()) {
            return;
        }
        initPluginApk(context, target, target.getName());
        isLoad = true;
        if (callBack != null) {
            callBack.onSuccess(api);
        }
    }


    public void setEnableDebugDev(boolean dev) {
        use_localApk_dev = dev;
    }

    /**
     * Locks the same monitor as initClassLoader, so loads run one at a time; in debug mode, a
     * provider reply with no DebugPluginConfig under debug_apk_config falls back to the assets
     * plugin.
     */
    public synchronized void loadApk(Context context, PluginToHostApi api) {

        if (use_localApk_dev) {
            Bundle pluginApkDebug = DataProviderHelper.call("debug_apk_config", "", new Bundle());
            DebugPluginConfig debugPluginConfig = (DebugPluginConfig) pluginApkDebug.getSerializable("debug_apk_config");
            if (debugPluginConfig != null) {
                loadLocalApkDebug(context, debugPluginConfig.getPath(), api);
            } else {
                ILog.i("无安装plugin插件包 使用assets插件");
                loadAssetsPlugin(context, api);
            }
        } else {
            ILog.i("非本地调试模式 加载assetsPlugin");
            loadAssetsPlugin(context, api);
        }
    }

    /**
     * loadClass throws ClassNotFoundException rather than returning null, so a missing class jumps
     * to the catch and skips the classes after it. KWApiImpl is loaded last, which is why the
     * loaders check apiProxy. Each class needs a public no-argument constructor for newInstance.
     */
    private void initClassLoader(Context context, String optimizedDir, String apkName) {
        synchronized (PluginManager.getInstance()) {
            File dexFile = new File(optimizedDir + "/" + apkName);
            try {
                if (dexFile.exists()) {
                    DexClassLoader dex = new DexClassLoader(dexFile.getAbsolutePath(), optimizedDir, null, context.getClassLoader());
                    Class<?> LogicMangerClass = dex.loadClass("com.torrera.kwplugin.KWLogicMangerImpl");
                    if (LogicMangerClass != null) {
                        Object KWLogicMangerImpl = LogicMangerClass.newInstance();
                        pluginLogicApi = new KWLogicProxy(KWLogicMangerImpl);
                    }
                    Class<?> MyAppClass = dex.loadClass("com.torrera.kwplugin.KWAppImpl");
                    if (MyAppClass != null) {
                        Object KWAppImpl = MyAppClass.newInstance();
                        pluginAppCallBack = new KWLogicAppCallBackProxy(KWAppImpl);
                    }
                    Class<?> MyProvider = dex.loadClass("com.torrera.kwplugin.DataProviderImpl");
                    if (MyProvider != null) {
                        Object newInstance = MyProvider.newInstance();
                        providerProxy = new KWProviderProxyImpl(newInstance);
                    }
                    Class<?> MyApi = dex.loadClass("com.torrera.kwplugin.KWApiImpl");
                    if(MyApi!=null){
                        Object apiObj = MyApi.newInstance();
                        apiProxy=new KWApiProxyImpl(apiObj);
                    }

                }
                // Also reached when the APK file is absent, in which case nothing was loaded.
                ILog.i("插件APK 装载结束 :" + pluginLogicApi + "process :");
            } catch (Exception e) {
                ILog.e("插件apk 加载失败:" + e.getMessage() + "process :");
            }
        }
    }

    public KWApiProxyImpl getApiProxy() {
        return apiProxy;
    }

    /**
     * Builds a new AssetManager over the APK by reflectively calling addAssetPath and pairs it
     * with the host's display metrics and configuration, so plugin resources resolve for the same
     * screen and locale; on failure pluginResources keeps its previous value, null at first.
     */
    private void initPluginResource(Context context, String filePath) {
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPathMethod = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPathMethod.invoke(assetManager, filePath);
            Resources hostResource = context.getResources();
            DisplayMetrics dm = hostResource.getDisplayMetrics();
            Configuration configuration = hostResource.getConfiguration();
            pluginResources = new Resources(assetManager, dm, configuration);
        } catch (Exception e) {
            ILog.e(" 获取插件资源失败 :" + e.getMessage());
        }
    }


    public boolean isLoadPlugin() {
        return isLoad;
    }

    /**
     * Register before a load to hear about it; the callback is not called when a load returns
     * early because isLoad is already true.
     */
    public void setPluginLoadCallBack(PluginLoadCallBack callBack) {
        this.callBack = callBack;
    }

    private PluginLoadCallBack callBack;

    public interface PluginLoadCallBack {
        void onSuccess(PluginToHostApi api);
    }


}
