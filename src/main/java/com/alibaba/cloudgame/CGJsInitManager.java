/*
 * Starts the game core's JavaScript environment once and shares it through the SingletonHolder
 * instance. The environment is either a QuickJS runtime fed with script text or a WebView that
 * loads an HTML page. init must run first, since every other method reads the context it stores;
 * initExtendParams should run before refreshJsRuntimeEnv and initGameCore, because it picks the
 * runtime type in CGConfig and fills the extend params they read. initGameCore queues callers as
 * InitRequest entries until a load listener calls notifyJsInitSuccess or notifyJsInitFail. Each
 * load prefers a cached hotfix file whose MD5 matches a stored preference and otherwise uses
 * bundled assets. A failed or timed-out hotfix load marks its version invalid, deletes the cached
 * files and reloads the bundled script.
 */
package com.alibaba.cloudgame;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.cloudgame.service.JSRuntime.JSLoadCallBack;
import com.alibaba.cloudgame.service.JSRuntime.JSRuntimeConfig;
import com.alibaba.cloudgame.service.protocol.CGGameCoreProtocol;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.jsbridge.CGJSRuntimeEnvProtocol;
import com.alibaba.cloudgame.service.utils.DetectExecutor;
import com.zennorio.paas.CacheFileRemover;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * js初始化管理类
 */
public class CGJsInitManager {
    /**
     * Set only by the first init call; preference reads, cache paths and WebView creation all use
     * it.
     */
    private Context context;
    /**
     * Single WebView kept for the manager's lifetime, created lazily by buildWebView and reused on
     * every later build.
     */
    private WebView mWebView = null;
    private boolean mWebViewBuilt = false;

    /**
     * Analytics adapter from init; the WebView error reports and the loadDefaultJs failure report
     * call it directly.
     */
    private CGPaasUTProtocol mCGPaasAnalyticsAdapter;
    /**
     * bizId from init. It selects the game core and analytics services even when initGameCore or
     * refreshJsRuntimeEnv is called with a different bizId.
     */
    private volatile String mInitBizId;
    /**
     * True once a cached hotfix file, rather than a bundled asset, has started loading. A load
     * failure then downgrades to the bundled script instead of switching runtimes, and
     * onInitSuccess reports a hotfix success.
     */
    private boolean mIsHotFixJsLoading = false;
    /**
     * Callbacks waiting for an outcome. CopyOnWriteArrayList iterates over a snapshot, so
     * hotFixJsInitFailDowngrade can add entries without the monitor while a notify method loops.
     */
    private final List<InitRequest> mInitRequests = new CopyOnWriteArrayList<>();
    /**
     * Makes init take effect only once.
     */
    private volatile boolean mInitialized;
    /**
     * Set to STATE_INITIALIZING by the first initGameCore and to STATE_SUCCESS by
     * notifyJsInitSuccess. notifyJsInitFail puts it back to STATE_INIT when it finishes.
     */
    private volatile int mJsInitState = STATE_INIT;//初始状态
    /**
     * Copy of the map given to initExtendParams; buildWebView reads jsLoadType from it and
     * refreshJsRuntimeEnv checks it for the runtime-type key.
     */
    private Map<String, String> mExtendParams;
    /**
     * One-shot flags for clearCacheJsWhenFirstLoad, refreshJsRuntimeEnv and initExtendParams; once
     * a flag is set, repeat calls only log.
     */
    private boolean mClearCacheCalled;
    private boolean mJsRuntimeEnvRefreshed;
    private boolean mExtendParamsInit;

    /**
     * Pairs a caller's bizId with its callback; the bizId is used only in log lines.
     */
    public static class InitRequest {
        public String bizId;
        public JsInitCallback jsInitCallback;

        public InitRequest(String bizId, JsInitCallback jsInitCallback) {
            this.bizId = bizId;
            this.jsInitCallback = jsInitCallback;
        }
    }

    /**
     * 初始化状态
     */
    private final static int STATE_INIT = 1;
    //正在初始化
    private final static int STATE_INITIALIZING = 2;
    //成功
    private final static int STATE_SUCCESS = 3;

    /**
     * Holds only while notifyJsInitFail runs its callback loop.
     */
    private final static int STATE_FAIL = 4;

    /**
     * Posted with a 10 second delay whenever a cached hotfix file starts loading. onInitSuccess or
     * a hotfix load failure removes it.
     */
    private final static int MSG_LOAD_HOTFIX_JS_TIMEOUT = 200;

    /**
     * 加载热修复js超时handler
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reaching here means neither onInitSuccess nor a load failure removed the message
            // within 10 seconds. The version is reported as timed out and the bundled script is
            // loaded instead, on the main looper's thread.
            if (msg.what == MSG_LOAD_HOTFIX_JS_TIMEOUT) {
                String currentVer = StorageTools.getPreference(CGJsInitManager.this.context, "preload_hotfix_js_ver");
                trackHotFixEvent(mInitBizId, "load", "0", currentVer, "timeout");
                LogUtil.e("CGJsInitManager", "hotFixJs load hotFixJs timeout");
                downgradeHotFixJs();
            }
        }
    };

    /**
     * notifyJsInitSuccess and notifyJsInitFail call these while holding the manager's monitor;
     * initGameCore calls them directly when the state is already settled.
     */
    public interface JsInitCallback {
        void onJsInitSuccess();
        void onJsInitFail();
    }

    /**
     * Listener for the first load started by initGameCore; both the QuickJS runtime and the
     * WebView report to it.
     */
    private final JSLoadCallBack jsLoadCallBack = new JSLoadCallBack() {
        @Override
        public void onLoadFail() {
            LogUtil.e("CGJsInitManager", "JSLoadCallBack.onLoadFail,mIsHotFixJsLoading=" + mIsHotFixJsLoading
                    + ",mInitBizId=" + mInitBizId);
            // The pending timeout is removed before downgrading so the timeout handler does not
            // run a second downgrade.
            if (mIsHotFixJsLoading) {
                LogUtil.e("CGJsInitManager", "load hotFixJs fail" +
                        " mInitBizId=" + mInitBizId);
                String version = StorageTools.getPreference(context, "preload_hotfix_js_ver");
                trackHotFixEvent(mInitBizId, "load", "0", version, "loadFail");

                timeoutHandler.removeCallbacksAndMessages(null);
                downgradeHotFixJs();
            } else {
                //QuickJs加载失败，降级WebView
                if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
                    // A bundled-script failure under QuickJS changes the global runtime type to
                    // WEBVIEW, so later initGameCore and downgradeHotFixJs calls take the WebView
                    // path. The WebView built here has its own listener that reports straight to
                    // the queued requests.
                    CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
                    String initBizId = CGJsInitManager.this.mInitBizId;
                    Map<String, Object> ext = new HashMap<>(4);
                    ext.put("event", "jsRuntimeInit");
                    ext.put("env", "quickJS");
                    ext.put("message", "load JSRuntime failed, downGrade to webview");
                    // The downgrade event is sent to the analytics service registered for
                    // mInitBizId, and skipped if there is none.
                    CGPaasUTProtocol analyticsManager = ZennoRioService.getMultipInstanceService(initBizId, CGPaasUTProtocol.class);
                    if (analyticsManager != null) {
                        analyticsManager.trackCustomEvent("0", "hotFixJs", "paas", ext);
                    }
                    LogUtil.e("CGJsInitManager", "quickJs load failed, downgrade to WebView");
                    WebView webView = CGJsInitManager.this.buildWebView(CGJsInitManager.this.context, new JSLoadCallBack() {
                        @Override
                        public void onLoadFail() {
                            LogUtil.e("CGJsInitManager", "WebView init failed!");
                            CGJsInitManager.this.notifyJsInitFail();
                        }

                        @Override
                        public void onLoadSuccess() {
                            LogUtil.e("CGJsInitManager", "WebView load success"
                                    + ", mInitBizId=" + CGJsInitManager.this.mInitBizId);
                            CGJsInitManager.this.notifyJsInitSuccess();
                        }
                    });
                    // The new WebView is handed to the game core with setWebView, the same call
                    // loadDefaultJs uses.
                    final CGGameCoreProtocol gameCoreService = ZennoRioService.getMultipInstanceService(CGJsInitManager.this.mInitBizId,
                            CGGameCoreProtocol.class);
                    if (gameCoreService != null) {
                        gameCoreService.setWebView(webView);
                    }
                } else {
                    // Under WebView, a failure outside a hotfix load is only logged here.
                    LogUtil.e("CGJsInitManager", "WebView init failed!");
                }
            }
        }

        @Override
        public void onLoadSuccess() {
            // Success from either runtime goes straight to the queued requests.
            LogUtil.e("CGJsInitManager", "JSLoadCallBack.onLoadSuccess,JS env load success, type=" + CGConfig.getInstance().getJSRuntimeType().getDesc());
            notifyJsInitSuccess();
        }
    };

    /**
     * Private, so the only instance is SingletonHolder.instance.
     */
    private CGJsInitManager() {
    }

    /**
     * The JVM initializes this holder class, and so creates the manager, the first time instance
     * is accessed.
     */
    public static class SingletonHolder {
        // static内部类单例模式
        public static CGJsInitManager instance = new CGJsInitManager();
    }

    public void init(Context context, String bizId, CGPaasUTProtocol ut) {
        // Later calls with another context or bizId are ignored, so the first caller's values stay
        // in use.
        if (mInitialized) {
            LogUtil.e("CGJsInitManager", "CGJsInitManager already init,mInitBizId=" + mInitBizId
                    + ",mCGPaasAnalyticsAdapter=" + mCGPaasAnalyticsAdapter);
            return;
        }
        mInitialized = true;
        this.context = context;
        this.mInitBizId = bizId;
        this.mCGPaasAnalyticsAdapter = ut;
    }

    /**
     * 清除加载的js缓存
     */
    public synchronized void clearCacheJsWhenFirstLoad(String bizId, String sdkVer) {
        // Runs once per manager. The cache is deleted only when sdkVer differs from the value
        // saved under paassdk_ver. Example: saved A, current B stores B and clears; saved B,
        // current B returns early with the cache kept. sdkVer must not be null.
        if (mClearCacheCalled) {
            LogUtil.e("CGJsInitManager", "clearCacheJsWhenFirstLoad is already call,"
                    + "initBizId=" + mInitBizId + ",bizId=" + bizId);
            return;
        }
        LogUtil.e("CGJsInitManager", "clearCacheJsWhenFirstLoad begin,initBizId=" + mInitBizId + ",bizId=" + bizId);
        mClearCacheCalled = true;
        String currentPaasSdkVer = sdkVer;
        String lastPaasSdkVer = StorageTools.getPreference(context, "paassdk_ver");
        Log.e("CGJsInitManager", "current ver=" + currentPaasSdkVer + ",last ver=" + lastPaasSdkVer);
        if (currentPaasSdkVer.equals(lastPaasSdkVer)) {
            return;
        }
        // The new version is saved before deleting, so a later run with the same sdkVer keeps the
        // cache.
        StorageTools.savePreference(context, "paassdk_ver", currentPaasSdkVer);
        clearCacheJs(context);
    }

    /**
     * Deletes all five cached runtime files. The stored MD5 preferences are left alone;
     * checkCacheHotFixFile finds no file and loads fall back to assets.
     */
    public synchronized void clearCacheJs(Context context) {
        Log.e("CGJsInitManager", "clearCacheJs begin");
        CacheFileRemover.deleteFile(context.getCacheDir() + File.separator + "native-es5.html");
        CacheFileRemover.deleteFile(context.getCacheDir() + File.separator + "native-es5.js");
        CacheFileRemover.deleteFile(context.getCacheDir() + File.separator + "native-es5-inline.html");
        CacheFileRemover.deleteFile(context.getCacheDir() + File.separator + "native.html");
        CacheFileRemover.deleteFile(context.getCacheDir() + File.separator + "native.js");
    }

    /**
     * 刷新JSRuntime环境
     */
    public synchronized void refreshJsRuntimeEnv(String bizId) {
        // Runs once per manager. initExtendParams must run first: the service refresh is skipped
        // when the extend params carry the runtime-type key.
        if (mJsRuntimeEnvRefreshed) {
            LogUtil.e("CGJsInitManager", "refreshJsRuntimeEnv is already call,"
                    + "initBizId=" + mInitBizId + ",bizId=" + bizId);
            return;
        }
        LogUtil.e("CGJsInitManager", "refreshJsRuntimeEnv begin,initBizId=" + mInitBizId + ",bizId=" + bizId);
        mJsRuntimeEnvRefreshed = true;
        // A non-empty bizId from init replaces the argument.
        if (!TextUtils.isEmpty(mInitBizId)) {
            bizId = mInitBizId;
        }
        CGJSRuntimeEnvProtocol jsRuntimeEnvService = ZennoRioService.getService(CGJSRuntimeEnvProtocol.class);
        if (null != jsRuntimeEnvService) {
            // The context is handed to the service even when the refresh itself is skipped.
            jsRuntimeEnvService.initContext(this.context);
            if (mExtendParams == null || !mExtendParams.containsKey(CGJSRuntimeType.getJSRuntimeKey())) {
                jsRuntimeEnvService.refreshJSRuntimeEnv(bizId);
            }
        }
    }

    /**
     * A settled success answers immediately on the caller's thread. During initialization the
     * request is queued. In STATE_INIT the call queues itself, moves to STATE_INITIALIZING and
     * starts the load; the result arrives later through jsLoadCallBack.
     */
    public void initGameCore(final String bizId, JsInitCallback jsInitCallback) {
        synchronized (this) {
            LogUtil.e("CGJsInitManager", "initGameCore begin,"
                    + "mJsInitState=" + mJsInitState + ",bizId=" + bizId + ",jsInitCallback=" + jsInitCallback);
            if (mJsInitState == STATE_SUCCESS) {
                jsInitCallback.onJsInitSuccess();
                return;
            }
            if (mJsInitState == STATE_FAIL) {
                jsInitCallback.onJsInitFail();
                return;
            }
            if (mJsInitState == STATE_INITIALIZING) {
                mInitRequests.add(new InitRequest(bizId, jsInitCallback));
                return;
            }
            if (mJsInitState == STATE_INIT) {
                // Drops requests left from an earlier failed attempt, since notifyJsInitFail does
                // not empty the list, so each request hears only the attempt it joined.
                mInitRequests.clear();
                mInitRequests.add(new InitRequest(bizId, jsInitCallback));
                mJsInitState = STATE_INITIALIZING;
            }
            LogUtil.e("CGJsInitManager", "initGameCore start,bizId=" + bizId + ",mInitBizId=" + mInitBizId);
            // The service is looked up by mInitBizId, not by the bizId argument; nothing is
            // started if it is absent.
            final CGGameCoreProtocol gameCoreService = ZennoRioService.getMultipInstanceService(mInitBizId, CGGameCoreProtocol.class);
            if (gameCoreService != null) {
                // init game core
                gameCoreService.init(this.context);
                // The type comes from initExtendParams or from an earlier QuickJS downgrade to
                // WEBVIEW.
                if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
                    LogUtil.e("CGJsInitManager", "initGameCore begin,init JSRuntime begin");
                    final JSRuntimeConfig runtimeConfig = new JSRuntimeConfig();
                    runtimeConfig.jsRuntimeDebugType = false;
                    runtimeConfig.readWlm = false;
                    runtimeConfig.dumpLeaks = false;
                    final Context appContext = this.context;
                    // Receives the script text from loadJsRuntimeFile's Runnable, either the
                    // cached hotfix file or the bundled asset, and starts QuickJS with it.
                    JsContentCallback jsContentCallback = new JsContentCallback() {
                        @Override
                        public void onJsLoaded(String jsContent) {
                            gameCoreService.initQuickJs(jsContent,
                                    CGJsInitManager.this.jsLoadCallBack, runtimeConfig);
                        }
                    };
                    loadJsRuntimeFile(appContext, jsContentCallback);
                } else {
                    LogUtil.e("CGJsInitManager", "initGameCore begin,init WebView begin");
                    // init WebView
                    WebView webView = buildWebView(this.context, jsLoadCallBack);
                    gameCoreService.initWebView(webView);
                }
            }
        }
    }

    /**
     * 加载JSRuntime文件
     */
    private synchronized void loadJsRuntimeFile(final Context context, final JsContentCallback jsContentCallback) {
        // Only submitting the Runnable is synchronized; the file read runs inside it through
        // DetectExecutor.asynExecute.
        final String jsFileName = "native-es5.js";
        DetectExecutor.asynExecute(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("CGJsInitManager", "loadJsRuntimeFile begin");
                //优先从缓存读取
                String cacheJsFile = context.getCacheDir() + File.separator + jsFileName;
                // The cached native-es5.js is used only when its MD5 equals the one stored under
                // es5_js_md5.
                String es5JsMD5 = StorageTools.getPreference(context, "es5_js_md5");
                if (checkCacheHotFixFile(cacheJsFile, es5JsMD5)) {
                    LogUtil.e("CGJsInitManager", "js runtime load cached js file:" + cacheJsFile);
                    // The timeout is posted before reading, so it covers both the read and the
                    // QuickJS start.
                    timeoutHandler.sendEmptyMessageDelayed(MSG_LOAD_HOTFIX_JS_TIMEOUT, 10000);
                    mIsHotFixJsLoading = true;
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(cacheJsFile);
                        // available() gives the length of a local file, and the whole file is read
                        // in one call. new String uses the platform default charset, which is
                        // UTF-8 on Android.
                        int length = fis.available();

                        byte[] buffer = new byte[length];
                        fis.read(buffer);

                        String js = new String(buffer);
                        jsContentCallback.onJsLoaded(js);
                        // Returning here skips the asset fallback; the finally block still closes
                        // the stream.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // 缓存读取失败或不可用时读取assets本地文件
                LogUtil.e("CGJsInitManager", "JSRuntime load local js file:" + jsFileName);
                // readAssetFile returns an empty string on an IO error, and that text is passed on
                // unchanged.
                String jsContent = readAssetFile(context, jsFileName);
                jsContentCallback.onJsLoaded(jsContent);
            }
        });
    }

    /**
     * 内置js的情况下调用这里的WebView
     */
    private void loadDefaultJs() {
        // Reloads the bundled page after a WebView hotfix downgrade. downgradeHotFixJs clears
        // mWebViewBuilt first, so buildWebView loads a page instead of reporting success through
        // its reuse branch.
        WebView webView = buildWebView(context, new JSLoadCallBack() {
            @Override
            public void onLoadFail() {
                LogUtil.e("CGJsInitManager", "loadDefaultJs webview failed"
                        + " bizId=" + mInitBizId);
                Map<String, Object> ext = new HashMap<>();
                ext.put("event", "loadDefaultWebViewFailed");
                mCGPaasAnalyticsAdapter.trackCustomEvent("0", "hotFixJs",
                        "loadDefaultJs", ext);
                notifyJsInitFail();
            }

            @Override
            public void onLoadSuccess() {
                LogUtil.e("CGJsInitManager", "loadDefaultWebView.onLoadSuccess,bizId=" + mInitBizId);
                notifyJsInitSuccess();
            }
        });
        if (webView == null) {
            LogUtil.e("CGJsInitManager", "loadDefaultWebView failed and webView is null, bizId=" + mInitBizId);
            notifyJsInitFail();
        } else {
            // The reloaded WebView is handed to the game core in place of the failed one.
            CGGameCoreProtocol gameCoreService = ZennoRioService.getMultipInstanceService(mInitBizId, CGGameCoreProtocol.class);
            if (gameCoreService != null) {
                gameCoreService.setWebView(webView);
            }
        }
    }

    /**
     * Only the first call counts. The runtime-type value picks WEBVIEW only when it equals
     * WEBVIEW's description. A QuickJS value, any other value, a missing key or a null map all
     * select QUICKJS.
     */
    public synchronized void initExtendParams(String bizId, Map<String, String> extParams) {
        if (mExtendParamsInit) {
            LogUtil.e("CGJsInitManager", "initExtendParam is already call,initBizId=" + mInitBizId + ",bizId=" + bizId);
            return;
        }
        mExtendParamsInit = true;
        LogUtil.e("CGJsInitManager", "initExtendParam begin,initBizId=" + mInitBizId + ",bizId=" + bizId);
        if (null != extParams) {
            // A shallow copy, so later changes to the caller's map do not reach buildWebView or
            // refreshJsRuntimeEnv.
            mExtendParams = new HashMap<>(extParams);

            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                LogUtil.e("CGJsInitManager", "entry.getKey():" + entry.getKey()
                        + "  entry.getValue():" + entry.getValue());
            }

            if (extParams.containsKey(CGJSRuntimeType.getJSRuntimeKey())) {
                String jsRuntimeType = extParams.get(CGJSRuntimeType.getJSRuntimeKey());
                Log.e("CGJsInitManager", "jsRuntimeType:" + jsRuntimeType);
                if (CGJSRuntimeType.QUICKJS.getDesc().equals(jsRuntimeType)) {
                    CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
                } else if (CGJSRuntimeType.WEBVIEW.getDesc().equals(jsRuntimeType)) {
                    CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
                } else {
                    CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
                }
            } else {
                CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
            }
        } else {
            CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.QUICKJS);
        }
    }

    /**
     * Saves the failed version under invalid_hotfix_js_ver and deletes the cached files, then
     * reloads for the current runtime type. The files are gone, so checkCacheHotFixFile returns
     * false on the reload and no new timeout is posted.
     */
    private void downgradeHotFixJs() {
        //记录失败版本
        String currentVer = StorageTools.getPreference(context, "preload_hotfix_js_ver");
        StorageTools.savePreference(context, "invalid_hotfix_js_ver", currentVer);
        //清除缓存native.js native.html
        clearCacheJs(context);
        //加载默认js
        mIsHotFixJsLoading = false;
        LogUtil.e("CGJsInitManager", "HotfixJs load failed, downgrade to default."
                + " mInitBizId=" + mInitBizId);
        // QuickJS reloads the asset script through loadJsRuntimeFile; WebView rebuilds the page
        // through loadDefaultJs.
        if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
            final CGGameCoreProtocol gameCoreService = ZennoRioService.getMultipInstanceService(mInitBizId,
                    CGGameCoreProtocol.class);
            if (gameCoreService != null) {
                final Context appContext = this.context;
                JsContentCallback jsContentCallback = new DowngradeJsCallback(this, gameCoreService);
                loadJsRuntimeFile(appContext, jsContentCallback);
            }
        } else {
            // Without this reset, buildWebView would return the existing view and report success
            // without loading anything.
            mWebViewBuilt = false;
            loadDefaultJs();
        }
    }

    private synchronized WebView buildWebView(final Context context, final JSLoadCallBack jsLoadCallBack) {
        // Only the first call creates the WebView. Error callbacks and the downgrade clear
        // mWebViewBuilt, so the next call reuses mWebView and loads the page again. Otherwise the
        // else branch returns the existing instance without loading anything and posts onLoadSuccess.
        if (!mWebViewBuilt) {
            LogUtil.e("CGJsInitManager", "buildWebView first create!");
            if (mWebView == null) {
                mWebView = new WebView(context);
            }
            mWebViewBuilt = true;
        } else {
            // new Handler() binds to the calling thread's looper, which that thread must have.
            // Posting keeps the success callback asynchronous, as a real page load would be.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("CGJsInitManager", "buildWebView has created webView!");
                    jsLoadCallBack.onLoadSuccess();
                }
            });
            return mWebView;
        }

        // The client is replaced on each build, so only the listener passed to the latest build
        // receives results.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.e("CGJsInitManager", "onPageFinished: " + mWebViewBuilt);
                // A page whose error callback already cleared the flag does not also report
                // success.
                if (mWebViewBuilt) {
                    jsLoadCallBack.onLoadSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Of the two onReceivedError overloads, this one acts only on API 23 and up, and
                // the deprecated one returns early there, so each error is handled once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtil.e("CGJsInitManager", "onReceivedError : " + error.getErrorCode() + " : " + error.getDescription());
                    mWebViewBuilt = false;
                    // Only hotfix loads report failure to the listener, which then downgrades to
                    // the bundled page.
                    if (mIsHotFixJsLoading) {
                        jsLoadCallBack.onLoadFail();
                    }
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("event", "initWebView");
                    ext.put("errCode", error.getErrorCode());
                    ext.put("description", error.getDescription());
                    mCGPaasAnalyticsAdapter.trackCustomEvent("0", "webViewInit"
                            , "onReceivedError", ext);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP errors clear the flag and are reported to analytics, but they do not call
                // onLoadFail.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.e("CGJsInitManager", "onReceivedHttpError : "
                            + errorResponse.getStatusCode() + request.isForMainFrame());
                    mWebViewBuilt = false;

                    Map<String, Object> ext = new HashMap<>();
                    ext.put("event", "initWebView");
                    ext.put("statusCode", errorResponse.getStatusCode());
                    mCGPaasAnalyticsAdapter.trackCustomEvent("0", "webViewInit"
                            , "onReceivedHttpError", ext);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                LogUtil.e("CGJsInitManager", "onReceivedError : " + errorCode + " : " + description);
                mWebViewBuilt = false;
                if (mIsHotFixJsLoading) {
                    jsLoadCallBack.onLoadFail();
                }

                Map<String, Object> ext = new HashMap<>();
                ext.put("event", "initWebView");
                ext.put("errCode", errorCode);
                ext.put("description", description);
                mCGPaasAnalyticsAdapter.trackCustomEvent("0", "webViewInit"
                        , "onReceivedError", ext);
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setAllowFileAccess(true);

        //优先从缓存读取
        String cacheHotFixFile = this.context.getCacheDir() + File.separator + "native-es5.html";

        // The cached native-es5.html is used only when its MD5 equals the one stored under
        // es5_html_md5; a match posts the 10 second timeout.
        String es5HtmlMD5 = StorageTools.getPreference(this.context, "es5_html_md5");
        if (checkCacheHotFixFile(cacheHotFixFile, es5HtmlMD5)) {
            LogUtil.e("CGJsInitManager", "use cache Js File:" + cacheHotFixFile);
            timeoutHandler.sendEmptyMessageDelayed(MSG_LOAD_HOTFIX_JS_TIMEOUT, 10000);
            mIsHotFixJsLoading = true;
            mWebView.loadUrl("file://" + cacheHotFixFile);
        } else {
            LogUtil.e("CGJsInitManager", "cache Js File is null, use default js");
            // Only the exact value loadData selects the inline HTML, loaded as data with no base
            // URL. A missing key, another value or no extend params loads the asset URL.
            String jsLoadType = "";
            if (mExtendParams != null) {
                jsLoadType = mExtendParams.get("jsLoadType");
            }
            if ("loadData".equals(jsLoadType)) {
                LogUtil.e("CGJsInitManager", "jsLoadType:loadData");
                String htmlStr = readAssetFile(this.context, "native-es5-inline.html");
                mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
            } else {
                LogUtil.e("CGJsInitManager", "jsLoadType:loadUrl");
                mWebView.loadUrl("file:///android_asset/native-es5.html");
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static setting turns off remote debugging for every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        return mWebView;
    }

    /**
     * True only when the file exists and its computed MD5 is non-empty and equals the stored
     * value. A missing file returns false without hashing, and a null stored MD5 never matches.
     */
    private static boolean checkCacheHotFixFile(String hotFixJs, String originMD5) {
        File hotFixFile = new File(hotFixJs);
        LogUtil.e("CGJsInitManager", "checkCacheHotFixFile hotFixFile.exists():" + hotFixFile.exists());
        if (hotFixFile.exists()) {
            // need check md5
            String hotFixMD5 = Md5Util.computeFileMD5(hotFixFile);
            LogUtil.e("CGJsInitManager", "checkCacheHotFixFile cacheFileMd5:" + hotFixMD5
                    + " originMd5:" + originMD5);
            return !TextUtils.isEmpty(hotFixMD5) && hotFixMD5.equals(originMD5);
        }

        return false;
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8; on an IO
     * error it returns an empty string.
     */
    private static String readAssetFile(Context context, String assetFileName) {
        String jsString = "";
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFileName);
            int length = is.available();

            byte[] buffer = new byte[length];
            is.read(buffer);
            jsString = new String(buffer, "utf8");

            return jsString;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsString;
    }

    public interface JsContentCallback {
        void onJsLoaded(String jsContent);
    }

    /**
     * Sends failure to every queued request, then returns to STATE_INIT so the next initGameCore
     * starts a new attempt. The list is not cleared here; initGameCore clears it when it restarts.
     */
    public synchronized void notifyJsInitFail() {
        mJsInitState = STATE_FAIL;

        for (InitRequest initRequest : mInitRequests) {
            if (initRequest == null) {
                continue;
            }
            LogUtil.e("CGJsInitManager", "JSLoadCallBack.onLoadFail" +
                    ",bizId=" + initRequest.bizId + ",jsInitCallback=" + initRequest.jsInitCallback);
            if (initRequest.jsInitCallback != null) {
                initRequest.jsInitCallback.onJsInitFail();
            }
        }

        mJsInitState = STATE_INIT;
    }

    /**
     * Reports a hotfix load success only while the hotfix flag is set, and always removes the
     * pending timeout.
     */
    public void onInitSuccess(String bizId) {
        LogUtil.e("CGJsInitManager", "onInitSuccess,bizId=" + bizId);
        if (mIsHotFixJsLoading) {
            String currentVer = StorageTools.getPreference(context, "preload_hotfix_js_ver");
            trackHotFixEvent(bizId, "load", "1", currentVer, "");
        }
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Queues the caller, then forces the downgrade; the callback hears the result of the
     * bundled-script reload.
     */
    public void hotFixJsInitFailDowngrade(String bizId, JsInitCallback jsInitCallback) {
        mInitRequests.add(new InitRequest(bizId, jsInitCallback));

        LogUtil.e("CGJsInitManager", "hotFixJSInitFailDowngrade, bizId:" + bizId);
        downgradeHotFixJs();
    }

    public synchronized void notifyJsInitSuccess() {
        // The state stays STATE_SUCCESS, so later initGameCore calls succeed immediately without
        // loading again.
        mJsInitState = STATE_SUCCESS;
        // The queue is emptied after the callbacks, so a later call to this method reports success
        // only to requests queued since.
        for (InitRequest initRequest : mInitRequests) {
            if (initRequest == null) {
                continue;
            }
            LogUtil.e("CGJsInitManager", "JSLoadCallBack.onLoadSuccess,bizId=" + initRequest.bizId + ",jsInitCallback=" + initRequest.jsInitCallback);
            if (initRequest.jsInitCallback != null) {
                initRequest.jsInitCallback.onJsInitSuccess();
            }
        }
        mInitRequests.clear();
    }


    /**
     * Static, so the timeout handler and listeners can report under any bizId. The callers here
     * pass "1" for success and "0" for failure; the event is skipped when no analytics service
     * exists for bizId.
     */
    public static void trackHotFixEvent(String bizId, String event, String value,
                                        String hotFixJsVer, String msg) {
        Map<String, Object> ext = new HashMap<>(4);
        ext.put("event", event);
        ext.put("value", value);//fail/success
        ext.put("hotFixJsVer", hotFixJsVer);
        ext.put("msg", msg);
        CGPaasUTProtocol analyticsManager = ZennoRioService
                .getMultipInstanceService(bizId, CGPaasUTProtocol.class);
        if (analyticsManager != null) {
            analyticsManager.trackCustomEvent("0", "hotFixJs", "paas", ext);
        }
    }


}
