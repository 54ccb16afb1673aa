package com.ixvozo.kwgame.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.torrera.kwlogic.logic.KWLogicManger;
import com.torrera.kwlogic.plugin.PluginManager;
import com.torrera.kwlogic.utils.ILog;
import com.torrera.kwlogic.utils.OSUtils;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.AppUtils;
import com.torrera.pluginbridge.NetEnv;
import com.torrera.pluginbridge.PluginToHostApi;
import com.pm.api.AppManager;
import com.pm.api.AppManagerHelper;
import com.pm.api.core.AppCallback;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.entity.GameCursor;
import com.ixvozo.kwgame.process.ipc.LocalProxyUtils;
import com.ixvozo.kwgame.process.ipc.ServiceManagerNative;
import com.ixvozo.kwgame.threadpool.provider.GameMainProcessProviderHelper;
import com.ixvozo.kwgame.utils.IInterfaceUtils;
import com.ixvozo.virtualapp.IGameUserManager;

import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton that forwards game install, start and query calls to the AppManagerHelper
 * instance and holds the listeners the host sets. Only the instance field is volatile; the
 * listener fields are plain and are not guarded by a lock.
 */
public class KWGameManager {

    public static final String KW_PROVIDER_URL = "content://com.torrera.kwgame/status";
    public static final boolean isEmulatorDebug = false;
    private static volatile KWGameManager sKWGameManager;

    private Handler mHandle = new Handler(Looper.getMainLooper());
    private String TAG = KWGameManager.class.getSimpleName();
    private Application application;

    public int getHostPkgVer(Context context) {
        return getHostPackageVer(context, context.getPackageName());
    }

    /**
     * Returns 0 when the package cannot be found, so callers cannot tell "not installed" from
     * version code 0.
     */
    public int getHostPackageVer(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * Asks PackageManager directly first. If that throws, for example for an unknown package, it
     * scans the full installed list for an exact name match. It returns null when neither finds
     * the package.
     */
    public PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            return packageInfo;
        }
        try {
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    if (packageInfoList.get(i).packageName.equals(packageName)) {
                        return packageInfoList.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public void registerExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        AppManagerHelper.Companion.getINSTANCE().registerExceptionHandler(exceptionHandler);
    }

    /**
     * Double-checked locking. The volatile instance field makes sure a thread that skips the lock
     * still sees a fully constructed object.
     */
    public static KWGameManager getInstance() {
        if (sKWGameManager == null) {
            synchronized (KWGameManager.class) {
                if (sKWGameManager == null) {
                    sKWGameManager = new KWGameManager();
                }
            }

        }
        return sKWGameManager;
    }

    public Application getApplication() {
        return application;
    }

    public void attachBaseContext(Application application) {
        long time = System.currentTimeMillis();
        AppManagerHelper.Companion.getINSTANCE().attachBaseContext(application, "", "com.torrera.yuanshenmap", "", AppManager.Mode.HOST);
        ILog.i("attach 耗时:" + (System.currentTimeMillis() - time));
    }

    /**
     * Synchronized so that two init calls cannot interleave registering the app callback with
     * initialising the logic manager. The callback is registered first.
     */
    private synchronized void initSDK(Application context, boolean isMainProcessInit, HostImpl binder) {
        registerCallBack();
        KWLogicManger.getInstance().init(context, OSUtils.getProcessNameByCmd(), new PluginToHostApi() {
            @Override
            public String getHostPkg() {
                return "com.torrera.yuanshenmap";
            }

            @Override
            public String post(String url, HashMap<String, String> map) {
                return binder.post(url, map);
            }

            @Override
            public String getCre() {
                return null;
            }

            @Override
            public String getRunPkg() {
                return null;
            }

            // Exceptions are caught so that a PackageManager failure reports version 0 to the
            // plugin instead of throwing across the bridge.
            @Override
            public int getHostVer() {
                try {
                    return getHostPkgVer(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void UMengEvent(String id) {
                binder.UmengEvent(id);
            }

            @Override
            public Object getKWSDKInstance() {
                return AppManagerHelper.Companion.getINSTANCE();
            }

            @Override
            public String isJumpAuth() {
                return null;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                binder.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                binder.onActivityPaused(activity);
            }

            // Maps the host environment code: 1 gives DEBUG, 2 gives OT, and 0 or any other value
            // gives PRO. For example, 5 gives PRO.
            @Override
            public NetEnv getEnv() {
                int env = binder.getHostEnv();
                if (env == 1) {
                    return NetEnv.DEBUG;
                } else if (env == 2) {
                    return NetEnv.OT;
                } else if (env == 0) {
                    return NetEnv.PRO;
                }
                return NetEnv.PRO;
            }

            @Override
            public boolean isInstall(String pkg) {
                return AppManagerHelper.Companion.getINSTANCE().isInstall(pkg);
            }

            @Override
            public List<String> getAllGame() {
                return AppManagerHelper.Companion.getINSTANCE().getAllGame();
            }

            @Override
            public boolean isAppRunning(String pkg) {
                return AppManagerHelper.Companion.getINSTANCE().isAppRunning(pkg);
            }

            @Override
            public void killAppByPkg(String pkg) {
                AppManagerHelper.Companion.getINSTANCE().killAppByPkg(pkg);
            }

            // Uninstall failures are logged; the plugin sees the game still installed.
            @Override
            public void uninstall(String pkg) {
                try {
                    AppManagerHelper.Companion.getINSTANCE().uninstall(pkg);
                } catch (Exception e) {
                    ILog.i("uninstall fail " + pkg);
                    e.printStackTrace();
                }

            }

            // A null or empty package returns without installing. Install failures are logged and
            // not passed back to the plugin.
            @Override
            public void install(String pkg, String path, Bundle bundle) {
                try {
                    if (TextUtils.isEmpty(pkg)) {
                        return;
                    }
                    ILog.i(" install pkg " + pkg);
                    AppManagerHelper.Companion.getINSTANCE().install(pkg, path, bundle);
                } catch (Exception e) {
                    ILog.i("install fail ");
                    e.printStackTrace();
                }
            }

            // Starts with an empty bundle, false and an empty int array, the same arguments
            // start(String) uses for any package other than the mini game.
            @Override
            public void start(String pkg) {
                Bundle bundle = new Bundle();
                AppManagerHelper.Companion.getINSTANCE().start(pkg, bundle, false, new int[0]);
            }


            @Override
            public PackageInfo getPackageInfo(String pkg) {
                try {
                    return AppManagerHelper.Companion.getINSTANCE().getPackageInfo(pkg);
                } catch (Exception e) {
                    return null;
                }

            }

            @Override
            public long space(String pkg) {
                return AppManagerHelper.Companion.getINSTANCE().space(pkg);
            }

            @Override
            public String getOldIcon(String pkg) {
                return InstallExtraManger.getIcon(pkg);
            }

            @Override
            public String getOldName(String pkg) {
                return InstallExtraManger.getName(pkg);
            }

            @Override
            public Object doExt(Object... objs) {
                return null;
            }


        });
    }

    private boolean isCpChannel() {
        return AppUtils.isCpChannel(AppUtils.getAppMetaData(application, "UMENG_CHANNEL"));
    }

    private void registerCallBack() {
        ILog.i("当前是否是cp包:" + isCpChannel());
        // Every callback returns early on a CP channel, so plugin callbacks only fire on non-CP
        // builds. The channel is read again for each event, not cached.
        AppManagerHelper.Companion.getINSTANCE().registerAppCallback(new AppCallback() {
            @Override
            public void beforeInit(String pkg, String process, ApplicationInfo applicationInfo) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().beforeInit(pkg, process, applicationInfo);
            }

            @Override
            public void beforeStartApplication(String pkg, String process, Context context) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().beforeStartApplication(pkg, process, context);
            }

            @Override
            public void beforeApplicationCreate(String pkg, String process, Application application) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().beforeApplicationCreate(pkg, process, application);
            }

            @Override
            public void afterApplicationCreate(String pkg, String process, Application application) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().afterApplicationCreate(pkg, process, application);
            }

            @Override
            public void callActivityOnCreate(Activity activity) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().callActivityOnCreate(activity);
            }

            @Override
            public void appStartSuccess(String pkg) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().appStartSuccess(pkg);
            }

            @Override
            public void appStartFailed(String pkg, String errorClassName, int code, String message, String detail) {
                if (isCpChannel()) return;
                PluginManager.getInstance().getPluginAppCallBack().appStartFailed(pkg, errorClassName, code, message, detail);
            }
        });
    }

    private boolean isMainProcess() {
        String currentProcessName = com.ixvozo.kwgame.OSUtils.getProcessName(getApplication(), android.os.Process.myPid());
        LogUtils.i("currentProcessName :" + currentProcessName);
        return currentProcessName != null && currentProcessName.equals("com.torrera.yuanshenmap");
    }

    public void init(Application application, boolean isMainProcess, HostImpl ob) {
        // The application must be assigned before initSDK runs, because registerCallBack logs
        // isCpChannel(), which reads the channel meta-data from this field.
        this.application = application;
        // Any exception from plugin setup or SDK init is caught and shown as a toast, so a failed
        // init does not crash the caller.
        try {
            PluginManager.getInstance().setEnableDebugDev(isEmulatorDebug);
            initSDK(application, isMainProcess, ob);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("onCreate error " + e.getMessage());
        }

    }

    private void registerHostProcessAppCallBack(Application application) {
        String currentProcessName = com.ixvozo.kwgame.OSUtils.getProcessName(application, android.os.Process.myPid());
        if (currentProcessName != null && currentProcessName.equals("com.torrera.yuanshenmap")) {
            application.registerActivityLifecycleCallbacks(KWGameTaskManger.getInstance());
        }
    }

    /**
     * A null or empty name is never installed. When 64-bit is reported unsupported on this Android
     * version, only the host list is checked, by exact string match. Because that list passes
     * through filterMini, "com.torrera.minigame" is never reported installed on that path. Otherwise
     * the manager is asked with an empty bundle.
     */
    public boolean isInstall(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (KBVerSupportHelper.isNotSupport64VerWithAndroidVer(KWGameManager.getInstance().getApplication())) {
            List<String> list = KWGameManager.getInstance().getHostList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(packageName)) {
                    return true;
                }
            }
            return false;
        } else {
            return AppManagerHelper.Companion.getINSTANCE().isInstall(packageName, new Bundle());
        }
    }

    /**
     * Calls the manager's isInstall without a bundle, unlike isInstall, which passes an empty one.
     */
    public boolean isInstalled32(String packageName) {
        return AppManagerHelper.Companion.getINSTANCE().isInstall(packageName);
    }

    /**
     * Bundle keys: "cpuBit" carries cpuBit, and "recommendBit" carries cpubitType. "obbPath" is
     * added only when indexPath is non-empty.
     */
    public void install(String pkg, String apkPath, int cpuBit, int cpubitType, String indexPath) {
        Bundle bundle = new Bundle();
        bundle.putInt("cpuBit", cpuBit);
        bundle.putInt("recommendBit", cpubitType);
        if (!TextUtils.isEmpty(indexPath)) {
            bundle.putString("obbPath", indexPath);
        }
        AppManagerHelper.Companion.getINSTANCE().install(pkg, apkPath, bundle);
    }

    public String getAppObbPath(String pkg, int cpuBit) {
        return AppManagerHelper.Companion.getINSTANCE().getAppObbPath(pkg, cpuBit);
    }

    public long getKWGameSpace(String packageName) {
        long space = AppManagerHelper.Companion.getINSTANCE().space(packageName);
        return space;
    }

    public void uninstallKWGame(Context context, String packageName) {
        try {
            // Order: a running game is killed before its extras are removed and it is uninstalled.
            // Its CPU-bit record is then cleared and ACTION_UNINSTALL_GAME is sent. If any step
            // throws, the remaining steps are skipped and ACTION_UNINSTALL_FAIL is sent with the
            // exception message.
            if (isRunning(context, packageName)) {
                killGame(packageName);
            }
            InstallExtraManger.remove(packageName);
            AppManagerHelper.Companion.getINSTANCE().uninstall(packageName);
            VirtualCPUBitManager.get().removeCPUBit(packageName);
            NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_UNINSTALL_GAME, packageName);
        } catch (Exception e) {
            NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_UNINSTALL_FAIL, packageName, e.getMessage());
        }

    }


    /**
     * Passes false to getAllGame; getShellList passes true.
     */
    public List<String> getHostList() {
        LogUtils.i("单独拉取宿主已安装");
        List<String> list = AppManagerHelper.Companion.getINSTANCE().getAllGame(false);
        return filterMini(list);
    }

    public List<String> getShellList() {
        List<String> list = AppManagerHelper.Companion.getINSTANCE().getAllGame(true);
        return filterMini(list);
    }

    public void killGame(String packageName) {
        AppManagerHelper.Companion.getINSTANCE().killAppByPkg(packageName);
    }

    public List<String> getInstallList() {
        List<String> list = AppManagerHelper.Companion.getINSTANCE().getAllGame();
        LogUtils.i(" allGame:" + list.toString());
        return filterMini(list);
    }


    /**
     * Removes the entry from the list it is given and returns that same list, so the caller's list
     * is changed. List.remove(Object) drops only the first "com.torrera.minigame" entry.
     */
    private List<String> filterMini(List<String> list) {
        list.remove("com.torrera.minigame");
        return list;
    }


    public boolean isRunning(Context context, String packageName) {
        return AppManagerHelper.Companion.getINSTANCE().isAppRunning(packageName);
    }

    public PackageInfo getPackageInfo(String packageName) {
        try {
            return AppManagerHelper.Companion.getINSTANCE().getPackageInfo(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * packageName must not be null. Only the mini game gets the extra launch flags; every other
     * package starts with an empty bundle.
     */
    public void start(String packageName) {
        Bundle bundle = new Bundle();
        if (packageName.equals("com.torrera.minigame")) {
            bundle.putBoolean("isPreview", false);
            bundle.putBoolean("moveTaskToFront", false);
            bundle.putBoolean("noAffinity", true);
            bundle.putBoolean("noTaskName", true);
            bundle.putString("test", "startParam " + packageName);
        }
        AppManagerHelper.Companion.getINSTANCE().start(packageName, bundle, false, new int[0]);
    }

    /**
     * Title: getToolsServiceExist
     * Description: 检查服务是否存活
     *
     * @return 服务是否存活, true 服务存活, false 服务挂掉了
     */
    private boolean getToolsServiceExist() {
        // Returns true only when the provider returns a cursor whose extras hold "service_exit"
        // set to true. A null cursor, missing extras or any exception gives false. The cursor is
        // closed in finally on every path.
        boolean isExist = false;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(KW_PROVIDER_URL);
            cursor = application.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                Bundle bundle = cursor.getExtras();
                if (bundle != null) {
                    isExist = bundle.getBoolean("service_exit", false);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    private IGameUserManager iGameUserManagerService;

    public IGameUserManager getGameUserServer() {
        synchronized (this) {
            GameMainProcessProviderHelper.getString(KWGameManager.getInstance().getApplication(), "pkg");
            // Under the lock on this, the cached proxy is rebuilt only when the binder is not
            // alive, so callers share one proxy while the service stays up.
            boolean isAlive = IInterfaceUtils.isAlive(iGameUserManagerService);
            if (!isAlive) {
                iGameUserManagerService = LocalProxyUtils.genProxy(IGameUserManager.class, getGameUserInterface());
            }
        }

        return iGameUserManagerService;
    }

    private Object getGameUserInterface() {
        // Looks up the "game_user" binder from ServiceManagerNative and wraps it as an
        // IGameUserManager.
        return IGameUserManager.Stub.asInterface(ServiceManagerNative.getService("game_user"));
    }

    private GameCallBack gameCallBack;


    public void setGameCallBack(GameCallBack gameCallBack) {
        this.gameCallBack = gameCallBack;
    }


    public String getChannel() {
        // Never returns null: a missing UMENG_CHANNEL value becomes "".
        String channel = AppUtils.getAppMetaData(application, "UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        return channel;
    }

    public void onCreate(boolean isNotSupport64) {
        // A failure to whitelist the host package is ignored, so the UUID step below still runs.
        try {
            AppManagerHelper.Companion.getINSTANCE().addWhitePackageName("com.torrera.yuanshenmap");
        } catch (Exception e) {

        }

        // The UUID is registered only when 64-bit is supported.
        if (!isNotSupport64) {
            initUUID();
        }
    }


    private void initUUID() {
        try {
            // Nothing is set when the user service is null or returns a null or empty uid.
            // Exceptions, including remote call failures, are only printed. Each check calls
            // getGameUserServer again, so the proxy may be rebuilt between the two calls.
            if (KWGameManager.getInstance().getGameUserServer() == null) {
                return;
            }
            String uuid = KWGameManager.getInstance().getGameUserServer().getUid();
            if (TextUtils.isEmpty(uuid)) {
                return;
            }
            LogUtils.i("注册错误收集uuid:" + uuid);
            AppManagerHelper.Companion.getINSTANCE().setUdId(uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startByIntent(Intent intent){
        AppManagerHelper.Companion.getINSTANCE().startByIntent(intent);
    }

    /**
     * Always returns a cursor. Its extras are an empty bundle until the plugin is loaded, and
     * after that they come from the plugin's getAuth().
     */
    public Cursor onGetAuthCall() {
        GameCursor gameCursor = new GameCursor();
        if (!PluginManager.getInstance().isLoadPlugin()) {
            gameCursor.setExtras(new Bundle());
        } else {
            gameCursor.setExtras(PluginManager.getInstance().getPluginLogicApi().getAuth());
        }
        return gameCursor;
    }

    private FloatingViewListener floatingViewListener;

    public void setFloatingViewListener(FloatingViewListener floatingViewListener) {
        this.floatingViewListener = floatingViewListener;
    }

    public FloatingViewListener getFloatingViewListener() {
        return floatingViewListener;
    }

    private OnGameStatisticsListener listener;

    public void setOnGameStatisticsListener(OnGameStatisticsListener listener) {
        this.listener = listener;
    }

    public OnGameStatisticsListener getOnGameStatisticsListener() {
        return listener;
    }

    private KWGameMenuListener kwGameMenuListener;

    public void setKWGameMenuListener(KWGameMenuListener kwGameMenuListener) {
        this.kwGameMenuListener = kwGameMenuListener;
    }

    public KWGameMenuListener getKwGameMenuListener() {
        return kwGameMenuListener;
    }

    private KWGameLifecycleCallbacks kwGameLifecycleCallbacks;

    public void setKWGameLifecycleCallbacks(KWGameLifecycleCallbacks kwGameLifecycleCallbacks) {
        this.kwGameLifecycleCallbacks = kwGameLifecycleCallbacks;
    }

    public KWGameLifecycleCallbacks getKwGameLifecycleCallbacks() {
        return kwGameLifecycleCallbacks;
    }

    private InstallInterceptor installInterceptor;

    public void setInstallInterceptor(InstallInterceptor installInterceptor) {
        this.installInterceptor = installInterceptor;
    }

    public InstallInterceptor getInstallInterceptor() {
        return installInterceptor;
    }

    private KWGameActionListener kwGameActionListener;

    public void setKWGameActionListener(KWGameActionListener kwGameActionListener) {
        this.kwGameActionListener = kwGameActionListener;
    }

    public KWGameActionListener getKwGameActionListener() {
        return kwGameActionListener;
    }

    public interface OnGameStatisticsListener {
        void onStatisticsTime(String gid, String device, String uid, String time);
    }

    public interface KWGameActionListener {
        boolean getAuthConfig();

        void showDialog(int orientation);

        /**
         * 友盟点击事件
         */
        void onMobclickAgent(String eventId);

        /**
         * 友盟点击事件 携带参数
         */
        void onMobclickAgentParam(String eventId, String mapStr);

        String getAndroidUrl();
    }


    public interface FloatingViewListener {
        void onCreate(Activity activity);

        void onRelease(Activity activity);
    }

    public interface KWGameMenuListener {
        void open(Activity activity, String icon, String packageName, int action, String param);
    }

    public interface KWGameLifecycleCallbacks {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onGameStartError(String pkg);
    }

    public interface InstallInterceptor {
        boolean onInterceptor(String pkg);

        void showUpdateDialog();
    }

    public interface GameCallBack {
        void onGameCreate(Application application);
    }

    public interface HostImpl {
        void UmengEvent(String event);

        String post(String url, HashMap<String, String> params);

        int getHostEnv();

        boolean getJumpAuth();

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);


    }

}
