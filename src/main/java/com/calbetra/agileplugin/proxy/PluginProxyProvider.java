/*
 * A ContentProvider stub that a subclass binds to a plugin by naming the plugin and the real
 * provider class. Once the plugin is ready, init() loads the real provider from the plugin's class
 * loader, instantiates it and attaches it with the plugin's context and the ProviderInfo captured
 * in attachInfo. Every data operation first waits on mWaitInitLock until init has finished, then
 * delegates to the real provider. onCreate either runs init immediately or queues it as a pending
 * task for the plugin.
 */
package com.calbetra.agileplugin.proxy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.runtime.PluginClassLoader;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.PluginContext;
import com.zennorio.paas.PluginLogger;

import java.io.FileNotFoundException;

public abstract class PluginProxyProvider extends ContentProvider {

    // 数据操作类的实例
    private ContentProvider mRealProviderObject;

    // 插件接入代理类
    private PluginProxy mPluginProxy;

    // 插件是否初始化成功
    private boolean mInitSuccess = false;

    // 插件初始化是否已结束（成功或失败）
    private boolean mInitDone = false;

    // 数据操作等待的锁
    private final Object mWaitInitLock = new Object();

    /**
     * Replaced in the constructor by the plugin's log tag, so this default applies only while
     * initBeforeConstructor runs.
     */
    private String TAG = "APlugin";

    private ProviderInfo mProviderInfo = null;

    /**
     * initBeforeConstructor and getPluginName are overridable calls made while this constructor
     * runs, before any subclass field initialiser or constructor body, so subclass implementations
     * must not rely on their own fields.
     */
    public PluginProxyProvider() {
        initBeforeConstructor();
        TAG = LogTagUtil.getLogTag(getPluginName());
    }

    // 获取插件名称
    public abstract String getPluginName();

    // 获取真实ContentProvider的名称
    public abstract String getProviderName();

    // 默认空实现，子类实现该方法，做一些初始化的操作
    public void initBeforeConstructor() {
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // ContentProvider.attachInfo calls onCreate, which may run init() right away, so the info
        // must be stored before the super call for init to attach the real provider with it.
        mProviderInfo = info;
        super.attachInfo(context, info);
    }

    public boolean isPluginReady() {
        boolean ready = AgilePluginManager.getInstance().isPluginReady(getPluginName());
        return ready;
    }

    public void init() {
        try {
            // A null result from getPlugin throws NullPointerException here, which lands in the
            // failure branch below.
            PluginClassLoader pClassLoader = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginClassLoader();
            PluginContext pContext = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginContext();
            String realProviderName = getProviderName();
            Class cls = null;
            if (AgilePluginManager.getInstance().getPlugin(getPluginName()).isOptStartUp2()) {
                cls = PluginProxy.getOptComponentClazz(this, pClassLoader, getPluginName(), realProviderName);
            } else {
                cls = pClassLoader.loadOwnClass(realProviderName);
            }
            // getOptComponentClazz can return null, in which case this line throws and init takes
            // the failure path.
            mRealProviderObject = ((ContentProvider) cls.newInstance());
            mRealProviderObject.attachInfo(pContext, mProviderInfo);
            // Setting the flag and notifying under the lock wakes threads blocked in
            // checkAndWaitPluginInit, which then find init complete.
            synchronized (mWaitInitLock) {
                mInitSuccess = true;
                mWaitInitLock.notifyAll();
            }
        } catch (Exception ex) {
            PluginLogger.e(TAG, "provider init fail: ", ex);
            synchronized (mWaitInitLock) {
                mInitSuccess = false;
                mInitDone = true;
                mWaitInitLock.notifyAll();
            }
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true in both branches lets the platform publish the provider at once; calls
        // that arrive before the pending task runs wait in checkAndWaitPluginInit.
        if (isPluginReady()) {
            init();
        } else {
            AgilePlugin.addPendingTask(getPluginName(), new Runnable() {
                @Override
                public void run() {
                    init();
                }
            });
        }
        return true;
    }

    // 同步等待插件初始化
    private void checkAndWaitPluginInit() {
        // Waits once and without a timeout. init() calls notifyAll on success and on failure, and
        // after a failed init callers no longer wait. An interrupt returns here without
        // init having run.
        synchronized (mWaitInitLock) {
            if (!mInitSuccess && !mInitDone) {
                try {
                    PluginLogger.d(TAG, "wait for provider init: " + getProviderName());
                    mWaitInitLock.wait();
                    PluginLogger.d(TAG, "provider init success: " + getProviderName());
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    // 真实的操作
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkAndWaitPluginInit();
        return mRealProviderObject.delete(uri, selection, selectionArgs);
    }

    // 真实的操作
    @Override
    public String getType(Uri uri) {
        checkAndWaitPluginInit();
        return mRealProviderObject.getType(uri);
    }

    // 真实的操作
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkAndWaitPluginInit();
        return mRealProviderObject.insert(uri, values);
    }

    // 真实的操作
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        checkAndWaitPluginInit();
        return mRealProviderObject.openFile(uri, mode);
    }

    // 真实的操作
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        checkAndWaitPluginInit();
        return mRealProviderObject.openFile(uri, mode);
    }

    // 真实的操作
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkAndWaitPluginInit();
        return mRealProviderObject.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    // 真实的操作
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkAndWaitPluginInit();
        return mRealProviderObject.update(uri, values, selection, selectionArgs);
    }

}
