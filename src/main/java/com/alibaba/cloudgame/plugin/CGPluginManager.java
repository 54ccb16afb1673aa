/*
 * Loads a fixed set of remote plugins through a plugin framework, tracks whether each one is
 * ready, and tells registered business callers about success, failure or timeout. init() builds
 * the plugin table, restores a DNS answer cached earlier the same day, registers a connectivity
 * receiver, and installs download and HTTP hooks that fetch DNS data first when none is held. The
 * public loadPlugin and loadUnReadyPlugin record one caller model per bizId, can arm a main-looper
 * timeout, and start installing every plugin that is not ready, not excluded and not already
 * loading. Install listeners set readiness flags, send monitor reports and retry while the data
 * object allows, and callbacks are delivered on the main thread. A regained network connection
 * restarts loading for the first recorded caller. init must run before loading, because it fills
 * mPluginMap and mContext.
 */
package com.alibaba.cloudgame.plugin;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.plugin.httpclient.HttpCallbacks;
import com.alibaba.cloudgame.plugin.httpclient.HttpClient;
import com.alibaba.cloudgame.plugin.httpclient.HttpResponse;
import com.alibaba.cloudgame.plugin.network.DnsItem;
import com.alibaba.cloudgame.plugin.network.DnsResponse;
import com.alibaba.cloudgame.plugin.network.ErrorResponseException;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.event.CGGameEventUtil;
import com.alibaba.cloudgame.service.protocol.CGPaaSListenerProtocol;
import com.alibaba.fastjson.JSONObject;
import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.zennorio.paas.AgileSetup;
import com.zennorio.paas.AppUtil;
import com.zennorio.paas.DownloadInterceptor;
import com.zennorio.paas.FileUtil;
import com.zennorio.paas.InstallListener;
import com.zennorio.paas.InstallResult;
import com.zennorio.paas.LoadResult;
import com.zennorio.paas.PluginHooks;
import com.zennorio.paas.PluginLoader;
import com.zennorio.paas.UpdateInfo;
import com.zennorio.paas.UpdateListener;
import com.zennorio.paas.UpdateParams;
import com.ut.device.UTDevice;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reached as a single instance through getInstance(). Its table, flags and caller list are shared
 * between the caller's thread, the framework's install callbacks, the hooks and the connectivity
 * receiver.
 */
public class CGPluginManager {
    /**
     * Registered as the receiver's filter action in init and checked again in
     * NetWorkChangeReceiver.onReceive.
     */
    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String NAME_CG_CRASH_PLUGIN = "cg-crash-plugin";
    public static final String NAME_EMAS_PLUGIN = "emas-plugin";
    public static final String NAME_GAMECORE_PLUGIN = "gamecore-plugin";
    public static final String NAME_ACGSE_PLUGIN = "acgse-plugin";
    public static final String LOAD_TYPE_USER = "type_user";
    public static final String LOAD_TYPE_START = "type_start";
    /**
     * The public loadPlugin passes this into loadUnReadyPlugin, and it ends up as mLoadType in
     * install monitor records.
     */
    private static final String LOAD_TYPE_INIT = "type_init";
    private static final String LOAD_TYPE_NETWORK_CHANGE = "type_network_change";
    public static final String NAME_BIZHELPER_PLUGIN = "com.alibaba.cloudgame.bizHelperPlugin";
    private static final String TAG = "CGPluginManager";
    /**
     * Volatile guard that makes every init call after the first a logged no-op.
     */
    private volatile boolean mInit;
    private boolean mLoadingStarted;
    /**
     * The what-code of the timeout message posted by beginLoading; mLoadPluginHandle acts only on
     * this code.
     */
    private final int MSG_LOAD_TIME_OUT = 99;
    /**
     * 60 * 1000 = 60000 ms, so a load armed through beginLoading reports an error after one minute
     * without a result.
     */
    private final int DEFAULT_PLUGIN_LOAD_TIMEOUT_MILLIONS = 60 * 1000;
    /**
     * Keyed by plugin name and filled only by configPluginsMap. Because it is a HashMap,
     * loadUnReadyPlugin visits plugins in hash order, not in the order they were configured.
     */
    private final Map<String, CGPluginDataObj> mPluginMap = new HashMap<>();
    /**
     * Holds one model per bizId. The copy-on-write list lets the receiver and doSuccessCallback
     * iterate while loadUnReadyPlugin appends.
     */
    private final CopyOnWriteArrayList<LoadPluginModel> mPluginLoadModelList = new CopyOnWriteArrayList<>();
    private volatile Context mContext;
    /**
     * Set when a dependent plugin runs out of retries. It stops installSuccess from refreshing
     * flags and stops repeated failure broadcasts. Each loadPlugin(CGPluginDataObj, ...) call
     * clears it again.
     */
    private volatile boolean mPluginHasFail = false;
    /**
     * Set by any install failure; once it is true, getDownloadIpByUrl returns an empty string.
     */
    private boolean isFail = false;
    private int mPluginLoadTimeoutMillions = DEFAULT_PLUGIN_LOAD_TIMEOUT_MILLIONS;
    /**
     * Reset on each loadUnReadyPlugin pass over a non-empty table. It is the base for mInstallTime
     * in reports and for actionDuration.
     */
    private long mInitStartTime;//初始化开始时间
    /**
     * isAllPluginReady combines only this flag and the next two. mCrashPluginReady is refreshed by
     * installSuccess along with them.
     */
    private boolean mEmasPluginReady = false;
    private boolean mGameCorePluginReady = false;
    private boolean mIsvSelfPluginReady = false;
    private boolean mCrashPluginReady = false;
    /**
     * Stamped by init; onInitSuccess subtracts it to get mPluginInstallDuration.
     */
    private long mInitPluginTime = 0;
    private long mPluginInstallDuration = 0;
    /**
     * Created in init. The download hook goes through it, and installSuccess notifies it once all
     * three checked flags are true.
     */
    private DownloadHelper mDownloadHelper;


    /**
     * Arms the load timeout for bizId. It first clears any pending timeout, so only the latest
     * armed bizId can fire. If neither onLoadCallback nor sendPluginInstallFail removes the
     * message within mPluginLoadTimeoutMillions, sendPluginErrorEvent runs on the main thread.
     */
    private void beginLoading(String bizId) {
        mLoadingStarted = true;
        removeHandleMsg();
        Message message = mLoadPluginHandle.obtainMessage(CGPluginManager.this.MSG_LOAD_TIME_OUT, bizId);
        mLoadPluginHandle.sendMessageDelayed(message, mPluginLoadTimeoutMillions);
    }

    /**
     * 构建cgPluginDataObj对象并添加进map中
     */
    private void buildPluginObj(String pluginName, boolean excludePlugin, boolean notDependentPlugin) {
        // An existing non-null entry is kept, so calling configPluginsMap again does not reset the
        // load state of a plugin.
        if (mPluginMap.containsKey(pluginName) && mPluginMap.get(pluginName) != null) {
            return;
        }
        CGPluginDataObj cgPluginDataObj = new CGPluginDataObj();
        cgPluginDataObj.mPluginName = pluginName;
        cgPluginDataObj.mExcludePlugin = excludePlugin;
        cgPluginDataObj.mNotDependentPlugin = notDependentPlugin;

        mPluginMap.put(pluginName, cgPluginDataObj);
    }

    /**
     * 配置远程插件列表
     */
    private void configPluginsMap() {
        // Four plugins are configured as dependent and not excluded. Their readiness drives the
        // success callback, and their final failure drives sendPluginInstallFail.
        String mPluginName = NAME_EMAS_PLUGIN;
        buildPluginObj(mPluginName, false, false);

        mPluginName = "cg-crash-plugin";
        buildPluginObj(mPluginName, false, false);

        mPluginName = NAME_GAMECORE_PLUGIN;
        buildPluginObj(mPluginName, false, false);

        mPluginName = NAME_ACGSE_PLUGIN;
        buildPluginObj(mPluginName, false, false);

        mPluginName = "com.alibaba.cloudgame.bizHelperPlugin";
        // Marked excluded and not dependent. Both the loadUnReadyPlugin loop and
        // tryLoadNotDependentPlugins skip excluded entries, so this entry sits in the table
        // without being loaded here.
        buildPluginObj(mPluginName, true, true);
    }

    /**
     * Sends one outcome to every recorded caller model, in list order. Models with no callback are
     * logged and skipped. A failure passes the plugin name so the caller can tell which plugin
     * failed; a success passes nothing.
     */
    private void doSuccessCallback(boolean isSuccess, String pluginName) {
        for (final LoadPluginModel model : mPluginLoadModelList) {
            if (model == null) {
                continue;
            }
            final PluginCallBack callBack = model.callBack;
            if (callBack == null) {
                LogUtil.e(TAG, "onLoadSuccessCallback,bizId=" + model.bizId + ",initHandlerId=" + model.initHandlerId);
                continue;
            }
            if (isSuccess) {
                callBack.onPluginSuccess();
            } else {
                callBack.onPluginFail(pluginName);
            }
        }
    }

    /**
     * 获取当前的日期 格式如下
     * yyyy-MM-dd
     */
    private static String getCurrentDate() {
        // Gives the day stamp used to expire the cached DNS answer. It uses the device's default
        // time zone, so the stamp changes at local midnight.
        Date date = new Date(System.currentTimeMillis());
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    public static CGPluginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 从shareprefence 获取数据
     */
    public static String getPreference(Context context, String key) {
        // Returns an empty string when the context is null, the key is empty or nothing is stored,
        // so callers test the result with TextUtils.isEmpty. It reads from the private preferences
        // file named by SHARE_TAG.
        String data = "";
        if (context != null && !TextUtils.isEmpty(key)) {
            SharedPreferences sp = context.getSharedPreferences(SHARE_TAG, Context.MODE_PRIVATE);
            data = sp.getString(key, data);
        }
        return data;
    }

    private static final String SHARE_TAG = "PLUGIN_DNS";

    /**
     * The DNS answer shared by both hooks and both IP lookups. Null means there is no answer for
     * today, and the next hook call then fetches one before doing its own request.
     */
    public DnsResponse mDnsResponse;

    /**
     * Collects device and app attributes for the update request. String values are URL-encoded
     * with the one-argument encode. Any exception is printed and whatever was collected so far is
     * returned, so a partial object is possible.
     */
    private JSONObject getTagMapJson() {
        JSONObject tagMapObject = new com.alibaba.fastjson.JSONObject();
        try {
            tagMapObject.put("device_model", URLEncoder.encode(Build.MODEL));
            tagMapObject.put("utdid", UTDevice.getUtdid(mContext));
            tagMapObject.put("app_package", URLEncoder.encode(mContext.getPackageName()));
            tagMapObject.put("package_name", URLEncoder.encode(mContext.getPackageName()));
            tagMapObject.put("version_code", URLEncoder.encode(String.valueOf(AppUtil.getVersionCode(mContext))));
            tagMapObject.put("firmware", URLEncoder.encode(Build.VERSION.RELEASE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagMapObject;
    }

    /**
     * Prepares the plugin framework with mContext, then replaces its downloader and its HTTP
     * client with the hooks below. The cast to Application holds only because init stores the
     * application context.
     */
    private void initAgile() {
        //setup agile plugin
        AgileSetup.prepare(mContext);
        final ClassLoader loader = mContext.getClassLoader();
        AgilePluginManager.j().b((Application) mContext, loader);

        LogUtil.e(TAG, "release模式，close plugin debug model");

        //自定义下载插件能力
        PluginHooks.setDownloader(new DownloadInterceptor() {
            @Override
            public void download(final String url, final String name, final String path,
                                 final Callback callback) {
                // Each hook call made while mDnsResponse is null sends its own resolve request, so
                // two downloads started together can both fetch and both overwrite the cache.
                if (mDnsResponse == null) {
                    HttpClient.load("https://203.0.113.10/ACCOUNT_ID/resolve?host=download.example,upgrade-one.example,upgrade-two.example", new HttpCallbacks.StringCallback() {
                        @Override
                        public void onResponse(Object response) {
                            String responseStream = (String) response;
                            try {
                                LogUtil.e(TAG, "setDownloader.load.onResponse,response=" + responseStream);
                                // A parse failure is caught here, which leaves the download below
                                // unaffected.
                                mDnsResponse = com.alibaba.fastjson.JSONObject.parseObject(responseStream, DnsResponse.class);
                                if (mDnsResponse != null) {
                                    // Stamps the answer with today's date. init compares against
                                    // this stamp on the next start and drops the answer if the day
                                    // differs.
                                    mDnsResponse.mValidTime = getCurrentDate();
                                    StorageTools.savePreference(mContext, SHARE_TAG, com.alibaba.fastjson.JSONObject.toJSONString(mDnsResponse));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Sits outside the try block, so the download goes ahead even when
                            // parsing or saving threw.
                            mDownloadHelper.download(url, name, path, callback);
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            mDownloadHelper.download(url, name, path, callback);
                            LogUtil.e(TAG, "setDownloader.load.onFailure,code=" + code + ",errorMessage=" + errorMessage);
                        }
                    });
                } else {
                    mDownloadHelper.download(url, name, path, callback);
                }

            }
        });

        //自定义请求插件能力
        PluginHooks.setHttpClient(new PluginLoader() {
            @Override
            public void load(final String url, final Map<String, String> headers, final LoadCallback callback) {
                if (mDnsResponse == null) {
                    HttpClient.load("https://203.0.113.10/ACCOUNT_ID/resolve?host=download.example,upgrade-one.example,upgrade-two.example", new HttpCallbacks.StringCallback() {
                        @Override
                        public void onResponse(Object response) {
                            String responseStream = (String) response;

                            LogUtil.e(TAG, "setHttpClient.load.onResponse=" + responseStream);
                            try {
                                mDnsResponse = com.alibaba.fastjson.JSONObject.parseObject(responseStream, DnsResponse.class);
                                if (mDnsResponse != null) {
                                    mDnsResponse.mValidTime = getCurrentDate();
                                    StorageTools.savePreference(mContext, SHARE_TAG, com.alibaba.fastjson.JSONObject.toJSONString(mDnsResponse));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // After a successful resolve, the IP comes from the new answer. It is
                            // empty when the answer has no entry for this URL's host.
                            loadPlugin(url, getIpByUrl(url), headers, callback);
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            LogUtil.e(TAG, "setHttpClient.load.onFailure,code=" + code + ",errorMessage=" + errorMessage);
                            // A failed resolve sends the request with an empty IP.
                            loadPlugin(url, "", headers, callback);
                        }
                    });
                } else {
                    // With an answer already held, it goes straight to the request using the
                    // cached IP for the host.
                    loadPlugin(url, getIpByUrl(url), headers, callback);
                }


            }
        });

        this.initUpdateParam();
    }

    //请求远程插件使用
    private void initUpdateParam() {
        try {
            Map<String, String> param = new HashMap<>(4);
            param.put("utdid", UTDevice.getUtdid(mContext));
            param.put("appVersion", AppUtil.getVersionName(mContext));
            param.put("reqUpdateProperty", getTagMapJson().toString());
            UpdateParams.set(param);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onInitSuccess of dependent plugins. Once a dependent plugin has finally
     * failed, it does nothing. Otherwise it copies each dependent plugin's readiness from its data
     * object into the flags. When the three checked flags are all true, the download helper is
     * told that all plugins are ready.
     */
    private void installSuccess() {
        if (mPluginHasFail) {
            return;
        }
        CGPluginDataObj cgPluginDataObj = mPluginMap.get(NAME_EMAS_PLUGIN);
        if (cgPluginDataObj != null) {
            mEmasPluginReady = cgPluginDataObj.isPluginReady();

        }
        CGPluginDataObj gameCorePluginDataObj = mPluginMap.get(NAME_GAMECORE_PLUGIN);
        if (gameCorePluginDataObj != null) {
            mGameCorePluginReady = gameCorePluginDataObj.isPluginReady();
        }

        CGPluginDataObj cgCrashPluginDataObj = mPluginMap.get(NAME_CG_CRASH_PLUGIN);
        if (cgCrashPluginDataObj != null) {
            mCrashPluginReady = cgCrashPluginDataObj.isPluginReady();
        }

        CGPluginDataObj acgsePluginDataObj = mPluginMap.get(NAME_ACGSE_PLUGIN);
        if (acgsePluginDataObj != null) {
            mIsvSelfPluginReady = acgsePluginDataObj.isPluginReady();
        }

        if (isAllPluginReady()) {
            if (mDownloadHelper != null) {
                mDownloadHelper.onAllPluginsReady();
            }
            LogUtil.e(TAG, "installSuccess end and " + " isAllPluginReady=" + true);
        }
    }

    /**
     * Cancels the pending timeout first, then delivers the outcome on the main thread. If it is
     * already running there, the call is direct; otherwise the delivery is posted through
     * mMainHandler.
     */
    private void onLoadCallback(final boolean isSuccess, final String pluginName) {
        removeHandleMsg();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doSuccessCallback(isSuccess, pluginName);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doSuccessCallback(isSuccess, pluginName);
                }
            });
        }
    }

    /**
     * 打印插件安装的日志
     */
    private void printPluginsInstallLog(String pluginName, boolean bSuccess) {
        // Logs only the three plugins checked by isAllPluginReady; any other name produces no
        // line.
        if (NAME_EMAS_PLUGIN.equals(pluginName)) {
            LogUtil.e(TAG, "mEmasPluginReady = " + bSuccess);
        } else if (NAME_GAMECORE_PLUGIN.equals(pluginName)) {
            LogUtil.e(TAG, "mGameCorePluginReady = " + bSuccess);
        } else if (NAME_ACGSE_PLUGIN.equals(pluginName)) {
            LogUtil.e(TAG, "mIsvSelfPluginReady = " + bSuccess);
        }
    }

    /**
     * Stores the install listener on the plugin's data object so the next loadPlugin call for that
     * plugin can hand it to the framework. Unknown names are ignored.
     */
    private void putInitListenerToPluginObj(String pluginName, InstallListener iPluginInitListener) {
        CGPluginDataObj cgPluginDataObj = mPluginMap.get(pluginName);
        if (cgPluginDataObj == null) {
            return;
        }
        cgPluginDataObj.setPluginInitListener(iPluginInitListener);
    }

    /**
     * Same as the install-listener store, for the update listener; unknown names are ignored.
     */
    private void putUpdateListenerToPluginObj(String pluginName, UpdateListener iPluginUpdateListener) {
        CGPluginDataObj cgPluginDataObj = mPluginMap.get(pluginName);
        if (cgPluginDataObj == null) {
            return;
        }
        cgPluginDataObj.setPluginUpdateListener(iPluginUpdateListener);

    }

    /**
     * Removes every message and callback on mLoadPluginHandle, which in practice means any pending
     * timeout.
     */
    private void removeHandleMsg() {
        mLoadPluginHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a failed-install monitor record. Version strings default to "0" when the framework
     * has no plugin object for the name. The exception is kept as a full stack trace, and
     * mInstallTime is the milliseconds since the last loadUnReadyPlugin pass. The attempt count,
     * the app cache directory size and the failing step name are added when present.
     */
    private void reportInstallFail(InstallResult installResult, CGPluginDataObj cgPluginDataObj, String loadType, String bizId) {
        int errorCode = installResult.getErrorCode();

        AgilePlugin agilePlugin = AgilePluginManager.j().c(cgPluginDataObj.mPluginName);
        String verCode = "0";
        String verName = "0";
        if (agilePlugin != null) {
            verName = agilePlugin.B();
            verCode = agilePlugin.C();
        }
        String errorMsg = "";
        if (installResult.getException() != null) {
            errorMsg = Log.getStackTraceString(installResult.getException());
        }

        CGPluginMonitorObj cgPluginMonitorObj = new CGPluginMonitorObj();
        cgPluginMonitorObj.mPluginName = cgPluginDataObj.mPluginName;
        cgPluginMonitorObj.mPluginVerCode = verName;
        cgPluginMonitorObj.mPluginVerName = verCode;
        cgPluginMonitorObj.mInstallTime = System.currentTimeMillis() - mInitStartTime;
        cgPluginMonitorObj.mIsInstallSuccess = false;
        cgPluginMonitorObj.mCurrentInstallCount = cgPluginDataObj.mCurrentInstallCount;
        cgPluginMonitorObj.mTimeDetail = installResult.getTimeDetail();
        cgPluginMonitorObj.mErrorDetail = "";
        cgPluginMonitorObj.mErrorCode = String.valueOf(errorCode);
        cgPluginMonitorObj.mLoadType = loadType;
        cgPluginMonitorObj.mErrorException = errorMsg;
        cgPluginMonitorObj.mNotDependentPlugin = cgPluginDataObj.mNotDependentPlugin;
        cgPluginMonitorObj.mSpaceSize = FileUtil.getDirSize(mContext.getCacheDir().getAbsolutePath());
        if (installResult.getStep() != null) {
            cgPluginMonitorObj.mCurrentStep = installResult.getStep().name();
        }
        reportPluginInstallEvent(cgPluginMonitorObj, bizId);

    }

    /**
     * Builds the successful-install record with the same version defaults, timing base and attempt
     * count as the failure report. It has no error fields or cache size.
     */
    private void reportInstallSuccess(InstallResult installResult, CGPluginDataObj cgPluginDataObj, String loadType, String bizId) {
        AgilePlugin agilePlugin = AgilePluginManager.j().c(cgPluginDataObj.mPluginName);
        String verCode = "0";
        String verName = "0";
        if (agilePlugin != null) {
            verCode = agilePlugin.B();
            verName = agilePlugin.C();
        }
        CGPluginMonitorObj cgPluginMonitorObj = new CGPluginMonitorObj();
        cgPluginMonitorObj.mPluginName = cgPluginDataObj.mPluginName;
        cgPluginMonitorObj.mPluginVerCode = verCode;
        cgPluginMonitorObj.mPluginVerName = verName;
        cgPluginMonitorObj.mInstallTime = System.currentTimeMillis() - mInitStartTime;
        cgPluginMonitorObj.mIsInstallSuccess = true;
        cgPluginMonitorObj.mCurrentInstallCount = cgPluginDataObj.mCurrentInstallCount;
        cgPluginMonitorObj.mTimeDetail = installResult.getTimeDetail();
        cgPluginMonitorObj.mLoadType = loadType;
        cgPluginMonitorObj.mNotDependentPlugin = cgPluginDataObj.mNotDependentPlugin;
        reportPluginInstallEvent(cgPluginMonitorObj, bizId);
    }

    /**
     * The _state extra carries the success flag. Any exception from reporting is printed and
     * dropped, so reporting cannot break the install callbacks that call it.
     */
    private void reportPluginInstallEvent(CGPluginMonitorObj cgPluginMonitorObj, String bizId) {
        try {
            final Map<String, Object> extendParams = new HashMap<>();
            extendParams.put("_state", cgPluginMonitorObj.mIsInstallSuccess);
            CGGameEventUtil.reportMonitorEvent("0",
                    "init", "mtop", "loadPlugin",
                    cgPluginMonitorObj, cgPluginMonitorObj.mPluginName, String.valueOf(cgPluginMonitorObj.mRemoteDownload),
                    extendParams, bizId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a failed update with its from and to versions, error code and stack trace.
     * DefaultUpdateListener, its only caller, always passes true for isUpdateAction.
     */
    private void reportUpdateFail(UpdateInfo updateInfo, CGPluginDataObj cgPluginDataObj, boolean isUpdateAction, String bizId) {
        CGPluginMonitorObj cgPluginMonitorObj = new CGPluginMonitorObj();
        cgPluginMonitorObj.mPluginName = cgPluginDataObj.mPluginName;
        cgPluginMonitorObj.mNotDependentPlugin = cgPluginDataObj.mNotDependentPlugin;
        cgPluginMonitorObj.mIsUpdateType = isUpdateAction;
        cgPluginMonitorObj.mIsUpdateSuccess = false;
        cgPluginMonitorObj.mUpdateFromVersion = updateInfo.fromVersion;
        cgPluginMonitorObj.mUpdateToVersion = updateInfo.toVersion;
        cgPluginMonitorObj.mUpdateErrorCode = String.valueOf(updateInfo.errorCode);
        cgPluginMonitorObj.mErrorException = Log.getStackTraceString(updateInfo.exception);
        reportPluginInstallEvent(cgPluginMonitorObj, bizId);
    }

    /**
     * Records a successful update with the same fields as the failure report, minus the exception.
     */
    private void reportUpdateSuccess(UpdateInfo updateInfo, CGPluginDataObj cgPluginDataObj, boolean isUpdateAction, String bizId) {
        CGPluginMonitorObj cgPluginMonitorObj = new CGPluginMonitorObj();
        cgPluginMonitorObj.mPluginName = cgPluginDataObj.mPluginName;
        cgPluginMonitorObj.mNotDependentPlugin = cgPluginDataObj.mNotDependentPlugin;
        cgPluginMonitorObj.mIsUpdateType = isUpdateAction;
        cgPluginMonitorObj.mIsUpdateSuccess = true;
        cgPluginMonitorObj.mUpdateFromVersion = updateInfo.fromVersion;
        cgPluginMonitorObj.mUpdateToVersion = updateInfo.toVersion;
        cgPluginMonitorObj.mUpdateErrorCode = String.valueOf(updateInfo.errorCode);
        reportPluginInstallEvent(cgPluginMonitorObj, bizId);

    }

    /**
     * Runs when the timeout fires for bizId. It broadcasts a warning with codes 30/301010 to that
     * business and reports the same codes as a monitor event.
     */
    private void sendPluginErrorEvent(String bizId) {
        LogUtil.e(TAG, "远程插件未初始化成功");
        CGGameEventUtil.sendACGGameEventBroadcast(bizId, "onWarning", "30",
                "301010", "远程游戏插件包未加载成功");
        CGGameEventUtil.reportMonitorEvent("0", "event",
                "broadCast", "30", null,
                "301010", "远程游戏插件包未加载成功",
                null, bizId);
    }

    /**
     * Runs once per failure episode: after the first call, mPluginHasFail blocks further calls
     * until the next loadPlugin(CGPluginDataObj, ...) clears it. Each model with a non-empty bizId
     * and initHandlerId gets onError 10/103030 through its per-biz listener protocol. The failure
     * is then reported with init action details, and the timeout is cancelled.
     */
    private void sendPluginInstallFail(InstallResult installResult, String bizId) {
        if (mPluginHasFail) {
            LogUtil.e(TAG, "sendPluginInstallFail, mPluginHasFail " + "already true");
            return;
        }
        mPluginHasFail = true;
        for (LoadPluginModel model : mPluginLoadModelList) {
            if (null == model
                    || TextUtils.isEmpty(model.initHandlerId)
                    || TextUtils.isEmpty(model.bizId)) {
                continue;
            }
            CGPaaSListenerProtocol cgPaaSListenerProtocol = ZennoRioService.getMultipInstanceService(model.bizId, CGPaaSListenerProtocol.class);
            if (cgPaaSListenerProtocol != null) {
                cgPaaSListenerProtocol.onListener(model.initHandlerId, "onError",
                        "10", "103030",
                        "sdk初始化失败");
            }
        }

        final Map<String, Object> extendParams = new HashMap<>();
        extendParams.put("level", "onError");
        extendParams.put("buildInfo", "cf87663_20240202140516_release/2.18.2_2.18.24020212_2.18.24013118");
        String errorMsg = null;
        if (installResult.getException() != null) {
            errorMsg = Log.getStackTraceString(installResult.getException());
        }
        extendParams.putAll(getInitExtendParams(installResult.getErrorCode(), errorMsg));
        CGGameEventUtil.reportMonitorEvent("0", "event",
                "broadCast", "10",
                null, "103030",
                "sdk初始化失败",
                extendParams, bizId);

        removeHandleMsg();
    }

    /**
     * Describes a failed init action. actionStatus is 0, and actionDuration is the elapsed time
     * since mInitStartTime in ms, as a string. For example, a start at 1000 and a failure at 4500
     * give "3500".
     */
    private Map<String, Object> getInitExtendParams(int actionErrorCode, String actionErrorMsg) {
        final Map<String, Object> extendParams = new HashMap<>(8);
        extendParams.put("actionType", 1);
        extendParams.put("actionName", "init");
        extendParams.put("actionStatus", 0);
        long actionDuration = System.currentTimeMillis() - this.mInitStartTime;
        extendParams.put("actionDuration", String.valueOf(actionDuration));
        extendParams.put("actionErrorCode", actionErrorCode);
        extendParams.put("actionErrorMsg", actionErrorMsg);
        return extendParams;
    }

    /**
     * Marks the plugin ready and no longer loading, which keeps loadUnReadyPlugin from starting it
     * again. Unknown names are ignored.
     */
    private void setPluginReady(String pluginName) {
        CGPluginDataObj cgPluginDataObj = mPluginMap.get(pluginName);
        if (cgPluginDataObj == null) {
            return;
        }
        cgPluginDataObj.mIsPluginReady = true;
        cgPluginDataObj.mIsPluginLoading = false;
    }

    /**
     * 尝试加载不依赖的插件
     */
    private void tryLoadNotDependentPlugins(CGPluginDataObj cgPluginDataObj, String loadType, String bizId) {
        if (cgPluginDataObj == null) {
            LogUtil.e(TAG, "tryLoadNotDependentPlugins,cgPluginDataObj is null");
            return;
        }
        if (cgPluginDataObj.mNotDependentPlugin
                && !cgPluginDataObj.mExcludePlugin
                && !cgPluginDataObj.mIsPluginReady
                && !cgPluginDataObj.mIsPluginLoading) {
            LogUtil.e(TAG, "tryLoadNotDependentPlugins begin loadPlugin,pluginName:" + cgPluginDataObj.mPluginName);
            loadPlugin(cgPluginDataObj, loadType, bizId);
        } else {
            LogUtil.e(TAG, "tryLoadNotDependentPlugins,cgPluginDataObj=" + cgPluginDataObj);
        }
    }

    /**
     * Skips remote loading. It initialises the local aar loader with mContext, sets the three
     * flags that isAllPluginReady checks, calls onPluginSuccess synchronously on the caller's
     * thread and always returns true. init must have run so that mContext is set, and
     * pluginCallBack must be non-null.
     */
    public boolean checkAndLoadAar(PluginCallBack pluginCallBack) {
        CGAarLoader.instance().initApplication(mContext);
        mEmasPluginReady = true;
        mGameCorePluginReady = true;
        mIsvSelfPluginReady = true;
        pluginCallBack.onPluginSuccess();
        LogUtil.e(TAG, "checkAndLoadAar pluginCallBack.onPluginSuccess");

        return true;
    }

    /**
     * Cancels only the pending timeout. The connectivity receiver and the recorded caller models
     * stay in place.
     */
    public void destroy() {
        removeHandleMsg();
    }

    /**
     * @param url 远程请求url
     * @return 远程请求url利用dns解析得到的ip地址
     */
    public String getDownloadIpByUrl(String url) {
        if (isFail) {
            return "";
        }
        String host = "";
        try {
            // A malformed URL is printed and leaves host empty, so no entry matches and an empty
            // string comes back.
            URL urlP = new URL(url);
            host = urlP.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (null != mDnsResponse && null != mDnsResponse.getDns() && !mDnsResponse.getDns().isEmpty()) {
            for (DnsItem item : mDnsResponse.getDns()) {
                if (item.host.equals(host)) {
                    if (item.getIps() != null
                            && !item.getIps().isEmpty()) {
                        //现在只返回一个
                        return item.getIps().get(0);
                    }
                    // The first entry whose host matches decides the result; if it has no IPs, the
                    // search stops there instead of trying later entries.
                    break;
                }
            }
        }
        return "";
    }

    public long getInitPluginTime() {
        return mInitPluginTime;
    }

    /**
     * @param url 远程请求url
     * @return 远程请求url利用dns解析得到的ip地址
     */
    public String getIpByUrl(String url) {
        String host = "";
        try {
            URL urlP = new URL(url);
            host = urlP.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (null != mDnsResponse && null != mDnsResponse.getDns() && !mDnsResponse.getDns().isEmpty()) {
            for (DnsItem item : mDnsResponse.getDns()) {
                if (item.host.equals(host)) {
                    if (item.getIps() != null
                            && !item.getIps().isEmpty()) {
                        return item.getIps().get(0);//现在只返回一个
                    }
                    break;
                }
            }
        }
        return "";
    }

    public long getPluginInstallDuration() {
        return mPluginInstallDuration;
    }

    /**
     * 内部 context 只能使用 Application的
     */
    public void init(Context context) {
        if (mInit) {
            LogUtil.e(TAG, "already init");
            return;
        } else {
            LogUtil.e(TAG, "begin init");
            mInit = true;
        }
        mInitPluginTime = System.currentTimeMillis();
        // Stores the application context. The singleton keeps it for its lifetime, and initAgile
        // casts it to Application.
        mContext = context.getApplicationContext();
        String dnsInfo = getPreference(mContext, SHARE_TAG);
        if (!TextUtils.isEmpty(dnsInfo)) {
            try {
                mDnsResponse = com.alibaba.fastjson.JSONObject.parseObject(dnsInfo, DnsResponse.class);
                if (mDnsResponse != null) {
                    //校验时间
                    String curDate = getCurrentDate();
                    // Keeps the cached answer only if it was stamped today. For example, an answer
                    // stamped the previous day is dropped here, and the next hook call fetches a
                    // fresh one.
                    if (!mDnsResponse.mValidTime.equals(curDate)) {
                        mDnsResponse = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mDownloadHelper = new DownloadHelper(mContext);

        // The table must exist before any load call; with an empty table, loadUnReadyPlugin
        // records the caller but starts nothing.
        configPluginsMap();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ANDROID_NET_CHANGE_ACTION);
        // The receiver holds this manager through a weak reference, so it cannot keep the manager
        // alive.
        if (mContext != null) mContext.registerReceiver(new NetWorkChangeReceiver(this), intentFilter);

        initAgile();

    }

    /**
     * True only when the three flags for the NAME_EMAS_PLUGIN, game-core and acgse plugins are all
     * set; the crash and bizHelper plugins do not count. Each flag is logged.
     */
    public boolean isAllPluginReady() {
        LogUtil.e(TAG, "isAllPluginReady mEmasPluginReady : " + mEmasPluginReady);
        LogUtil.e(TAG, "isAllPluginReady mGameCorePluginReady : " + mGameCorePluginReady);
        LogUtil.e(TAG, "isAllPluginReady mIsvSelfPluginReady : " + mIsvSelfPluginReady);
        return mEmasPluginReady && mGameCorePluginReady && mIsvSelfPluginReady;
    }

    /**
     * True only when the acgse entry exists, is not excluded, and its ready field was set by
     * setPluginReady.
     */
    public boolean isMobilePluginReady() {
        boolean isMobilePluginInit = false;
        if (!mPluginMap.isEmpty()) {
            CGPluginDataObj cgPluginDataObj = mPluginMap.get(NAME_ACGSE_PLUGIN);
            if (cgPluginDataObj != null && !cgPluginDataObj.mExcludePlugin && cgPluginDataObj.mIsPluginReady) {
                isMobilePluginInit = true;
            }
        }
        return isMobilePluginInit;
    }

    /**
     * If everything is already ready, success is posted to the main thread, and no caller model is
     * recorded and no timeout is armed. Otherwise loading is delegated with LOAD_TYPE_INIT and
     * without a timeout.
     */
    public void loadPlugin(final String bizId, final PluginCallBack pluginCallBack, final String initHandlerId) {
        LogUtil.e(TAG, "BuildConfig.BUILD_TYPE_FLAVOR full");

        if (isAllPluginReady()) {
            LogUtil.e(TAG, "loadPlugin begin and isAllPluginReady, callback return");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (pluginCallBack != null) {
                        pluginCallBack.onPluginSuccess();
                    }
                }
            });

            return;
        }

        LogUtil.e(TAG, "loadPlugin call loadUnReadyPlugin,bizId=" + bizId + ",pluginCallBack=" + pluginCallBack + ",initHandlerId=" + initHandlerId);

        loadUnReadyPlugin(bizId, pluginCallBack, initHandlerId, CGPluginManager.LOAD_TYPE_INIT, false);
    }

    /**
     * An empty bizId is ignored. Otherwise one model per bizId is recorded, and a repeat call with
     * the same bizId keeps the first callback and handler id. When isStartLoading is true the
     * timeout is armed. Each plugin that is not ready, not excluded and not loading is then
     * started; plugins already loading are left alone, so repeat calls do not install twice.
     */
    public void loadUnReadyPlugin(final String bizId, final PluginCallBack pluginCallBack, final String initHandlerId,
                                  final String loadType, boolean isStartLoading) {
        LogUtil.e(TAG, "BuildConfig.BUILD_TYPE_FLAVOR full");

        if (TextUtils.isEmpty(bizId)) {
            // 如果bizId不存在，直接返回
            LogUtil.e(TAG, "loadUnReadyPlugin begin and bizId isEmpty");
            return;
        }

        boolean hasExist = false;
        for (LoadPluginModel model : mPluginLoadModelList) {
            if (model != null && TextUtils.equals(bizId, model.bizId)) {
                hasExist = true;
                LogUtil.e(TAG, "loadUnReadyPlugin and CGLoadPluginModel is add, bizId=" + bizId);
                break;
            }
        }
        if (!hasExist) {
            LoadPluginModel cgLoadPluginModel = new LoadPluginModel();
            cgLoadPluginModel.bizId = bizId;
            cgLoadPluginModel.callBack = pluginCallBack;
            cgLoadPluginModel.initHandlerId = initHandlerId;
            mPluginLoadModelList.add(cgLoadPluginModel);
        }

        if (isStartLoading) {
            beginLoading(bizId);
        }

        if (!mPluginMap.isEmpty()) {
            // Reset on every pass, so reported install times measure from the latest call, not
            // from the first one.
            mInitStartTime = System.currentTimeMillis();
            for (Map.Entry<String, CGPluginDataObj> entry : mPluginMap.entrySet()) {
                if (null != entry) {
                    CGPluginDataObj cgPluginDataObj = entry.getValue();
                    tryLoadNotDependentPlugins(cgPluginDataObj, loadType, bizId);
                    if (cgPluginDataObj != null && !cgPluginDataObj.isPluginReady()
                            && !cgPluginDataObj.mExcludePlugin && !cgPluginDataObj.mIsPluginLoading) {
                        loadPlugin(cgPluginDataObj, loadType, bizId);
                    }
                }
            }
        }
    }

    /**
     * Starts one plugin's install. It clears mPluginHasFail, gives the framework any listeners
     * stored from a previous attempt, sets the attempt count to 1 and marks the plugin loading. It
     * then builds new install and update listeners, stores them on the data object and passes them
     * to the framework call at the end.
     */
    private void loadPlugin(CGPluginDataObj cgPluginDataObj, final String loadType, final String bizId) {
        if (cgPluginDataObj == null) {
            LogUtil.e(TAG, "loadPlugin error and cgPluginDataObj is null,loadType=" + loadType);
            return;
        }
        mPluginHasFail = false;
        final String pluginName = cgPluginDataObj.mPluginName;
        LogUtil.e(TAG, "loadPlugin begin,cgPluginDataObj=" + cgPluginDataObj + ",loadType=" + loadType);

        AgilePluginManager.j().b(pluginName, cgPluginDataObj.getPluginInitListener());
        AgilePluginManager.j().b(pluginName, cgPluginDataObj.getPluginUpdateListener());
        //记录安装次数
        cgPluginDataObj.mCurrentInstallCount = 1;
        cgPluginDataObj.mIsPluginLoading = true;
        final CGPluginDataObj pluginData = cgPluginDataObj;
        //开始安装
        InstallListener initListener = new InstallListener() {
            @Override
            public void onInitSuspend(InstallResult result) {
                pluginData.mIsPluginLoading = false;
                reportInstallFail(result, pluginData, loadType, bizId);
            }

            @Override
            public void onInitFailure(InstallResult installResult) {
                pluginData.mIsPluginLoading = false;
                printPluginsInstallLog(pluginName, false);
                reportInstallFail(installResult, pluginData, loadType, bizId);
                isFail = true;
                if (pluginData.needTryAgain()) {
                    pluginData.mCurrentInstallCount++;
                    UpdateListener updateListener = pluginData.getPluginUpdateListener();
                    // Falls back to a new DefaultUpdateListener when no update listener was stored
                    // for this plugin.
                    if (pluginData.getPluginUpdateListener() == null) {
                        updateListener = new DefaultUpdateListener(pluginName, bizId);
                    }
                    AgilePluginManager.j().a(pluginName, this, updateListener);
                } else {
                    if (!pluginData.mNotDependentPlugin) {
                        sendPluginInstallFail(installResult, bizId);
                    }
                }
                // onLoadCallback also cancels the timeout, so a failure callback stops the pending
                // timeout warning.
                if (!pluginData.mNotDependentPlugin) {
                    onLoadCallback(false, pluginName);

                }
            }

            @Override
            public void onInitSuccess(InstallResult installResult) {
                setPluginReady(pluginName);
                reportInstallSuccess(installResult, pluginData, loadType, bizId);

                if (!pluginData.mNotDependentPlugin) {
                    installSuccess();

                    if (isAllPluginReady()) {
                        LogUtil.e(TAG, "IPluginInitListener.onInitSuccess and isAllPluginReady,bizId=" + bizId);
                        // Measured from init, not from the load call. For example, init at 10000
                        // and the last success at 25000 give 15000.
                        mPluginInstallDuration = System.currentTimeMillis() - CGPluginManager.this.mInitPluginTime;
                        onLoadCallback(true, "");

                    } else {
                        printPluginsInstallLog(pluginName, true);
                    }
                }
            }
        };
        DefaultUpdateListener updateListener = new DefaultUpdateListener(pluginName, bizId);
        putUpdateListenerToPluginObj(pluginName, updateListener);
        putInitListenerToPluginObj(pluginName, initListener);
        AgilePluginManager.j().a(pluginName, initListener, updateListener);

    }

    /**
     * Sends a hook request. Non-empty headers go through loadWithParams, and anything else goes
     * through load; ip is empty when unresolved. A response becomes a LoadResult of content and
     * status, with the status narrowed to int. A failure is wrapped in ErrorResponseException.
     */
    private void loadPlugin(String url, String ip, Map<String, String> headers, final PluginLoader.LoadCallback callback) {
        if (headers != null && !headers.isEmpty()) {
            HttpClient.loadWithParams(url, ip, headers, new HttpCallbacks.HttpResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    HttpResponse httpResponse = (HttpResponse) response;
                    callback.onResult(new LoadResult(httpResponse.content, (int) httpResponse.statusCode));
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onResult(new ErrorResponseException(code, errorMessage));
                }
            });
        } else {
            HttpClient.load(url, ip, headers, new HttpCallbacks.HttpResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    HttpResponse httpResponse = (HttpResponse) response;
                    callback.onResult(new LoadResult(httpResponse.content, (int) httpResponse.statusCode));
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    callback.onResult(new ErrorResponseException(code, errorMessage));
                }
            });
        }
    }

    /**
     * Runs on the main looper. Only the timeout code is acted on, and removeHandleMsg clears it
     * together with anything else queued here.
     */
    private final Handler mLoadPluginHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the bizId that beginLoading passed in.
            if (msg.what == CGPluginManager.this.MSG_LOAD_TIME_OUT) {
                sendPluginErrorEvent((String) msg.obj);// 发送插件加载错误的事件和提示
            }
        }
    };
    /**
     * Used to move caller callbacks onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * onPluginFail receives the failing plugin's name. onPluginSuccess comes once all three
     * checked flags are ready, or straight away when loading is skipped.
     */
    public interface PluginCallBack {
        void onPluginFail(String pluginName);

        void onPluginSuccess();
    }

    /**
     * Reports update outcomes for one plugin under the bizId it was created with. A status of 0
     * returns without reporting.
     */
    public class DefaultUpdateListener implements UpdateListener {
        private final String pluginName;
        private String bizId;

        public DefaultUpdateListener(String name, String bizId) {
            this.pluginName = name;
            this.bizId = bizId;
        }

        @Override
        public void onUpdateSuccess(UpdateInfo updateInfo) {
            if (0 == updateInfo.status) {
                // 不更新
                return;
            }
            CGPluginDataObj obj = mPluginMap.get(pluginName);
            reportUpdateSuccess(updateInfo, obj, true, bizId);
        }

        @Override
        public void onUpdateFailure(UpdateInfo updateInfo) {
            if (0 == updateInfo.status) {
                // 不更新
                return;
            }
            CGPluginDataObj obj = mPluginMap.get(pluginName);
            reportUpdateFail(updateInfo, obj, true, bizId);
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    public static class InstanceHolder {
        public static CGPluginManager INSTANCE = new CGPluginManager();
    }

    /**
     * Records one caller per bizId: the callback that gets load outcomes and the handler id used
     * for onError broadcasts.
     */
    public static class LoadPluginModel {
        public PluginCallBack callBack;
        public String bizId;
        public String initHandlerId;
    }

    /**
     * Reacts to connectivity changes. Once Wi-Fi or mobile is connected, after skipping the first
     * such event, it restarts loading of unready plugins with LOAD_TYPE_NETWORK_CHANGE. It uses
     * the first recorded model with a non-empty bizId.
     */
    public static class NetWorkChangeReceiver extends BroadcastReceiver {

        private final WeakReference<CGPluginManager> managerRef;

        public NetWorkChangeReceiver(CGPluginManager manager) {
            getDateFormat().format(System.currentTimeMillis());
            this.managerRef = new WeakReference<>(manager);
        }

        /**
         * Counts connected events that were ignored; after the first one, every connected event
         * triggers a reload.
         */
        private long skippedChanges = 0;

        private SimpleDateFormat getDateFormat() {
            if (dateFormat == null)
                dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            return dateFormat;
        }

        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (ANDROID_NET_CHANGE_ACTION.equals(intent.getAction())) {
                    ConnectivityManager connectivityManager;
                    boolean isWifiConn = false;
                    boolean isMobileConn = false;
                    // Before Lollipop, Wi-Fi and mobile are queried by type. From Lollipop on,
                    // every network is checked and classified by its type.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                            isWifiConn = true;
                        }
                        if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
                            isMobileConn = true;
                        }
                    } else {
                        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        Network[] networks = connectivityManager.getAllNetworks();
                        if (networks != null) {
                            for (int i = 0; i < networks.length; i++) {
                                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                                if (networkInfo != null && networkInfo.isConnected()) {
                                    switch (networkInfo.getType()) {
                                        case ConnectivityManager.TYPE_WIFI:
                                            isWifiConn = true;
                                            break;
                                        case ConnectivityManager.TYPE_MOBILE:
                                            isMobileConn = true;
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    if (isWifiConn || isMobileConn) {

                        // 忽略第一次网络连接广播
                        if (skippedChanges < 1) {
                            skippedChanges++;
                            return;
                        }

                        CGPluginManager cgPluginManager = managerRef.get();
                        if (cgPluginManager != null && cgPluginManager.mPluginLoadModelList.size() > 0) {
                            for (LoadPluginModel model : cgPluginManager.mPluginLoadModelList) {
                                if (model == null || TextUtils.isEmpty(model.bizId)) {
                                    continue;
                                }
                                cgPluginManager.loadUnReadyPlugin(model.bizId, model.callBack, model.initHandlerId,
                                        CGPluginManager.LOAD_TYPE_NETWORK_CHANGE, false);
                                // Only one model is used, because loadUnReadyPlugin starts every
                                // unready plugin no matter which bizId is passed; that bizId only
                                // tags the reports.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the receiver is printed and dropped, so a broadcast never
                // propagates it.
                e.printStackTrace();
            }
        }
    }
}
