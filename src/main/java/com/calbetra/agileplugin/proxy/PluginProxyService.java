/*
 * Runs a plugin's service inside a host-side Android service. The first lifecycle callback starts
 * a one-time initialization, which loads the plugin's service class through the plugin class
 * loader, gives it the plugin context and calls its onCreate. Until that succeeds, start commands
 * are queued, and onBind returns a ProxyBinder whose one-way transactions are queued too; init
 * replays both queues afterwards. Binder threads wait on mWaitInitLock until mInitSuccess or
 * mInitDone is set. After initialization, each callback sets the intent's extras class loader to
 * the plugin's and forwards to the real service.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.runtime.PluginClassLoader;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.PluginContext;
import com.zennorio.paas.PluginInfo;
import com.zennorio.paas.PluginLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * PluginProxyService宿主内代理service，用来代理插件的真实service，完成插件内真实service的生命周期方法调用
 */
public abstract class PluginProxyService extends Service {

    //代理service的真实的service
    private Service mRealServiceObject;

    // 是否成功初始化
    private boolean mInitSuccess = false;
    // 等待初始化完成的锁
    private final Object mWaitInitLock = new Object();
    // 初始化尝试已结束但未成功（失败或被禁止），等待的线程不再等待
    private boolean mInitDone = false;

    // 延迟执行的startCommand任务
    private List<StartCommandTask> mStartCommandTasks = new ArrayList<>();
    // 延迟执行的binderTransact任务
    private List<BinderTransactTask> mBinderTransactTasks = new ArrayList<>();

    // 主线程handler，用于在主线程调用service.onBind()
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set before init runs, so checkInit starts initialization at most once per proxy instance,
     * even if init later fails.
     */
    public boolean hasInit = false;

    private final String TAG = LogTagUtil.getTag(getPluginName());

    /**
     * 将插件Context设置为真实service的base context
     */
    private void attachPluginContext(Service service, Context context){
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection; on
        // failure only a log is written and init still calls onCreate.
        Method attachBaseContext;
        try {
            attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(service, context);
        } catch (Exception e) {
            PluginLogger.error(TAG, "service attachBaseContext fail: ", e);
        }
    }

    /**
     * 插件信息是否标记为禁止由不可见组件触发初始化
     */
    private boolean isForbidInitByInvisibleComponent(){
        // An unregistered plugin is not treated as forbidden, so checkInit goes on to start it.
        AgilePlugin plugin = AgilePluginManager.getInstance().getPlugin(getPluginName());
        if(null == plugin){
            return false;
        }
        PluginInfo info = plugin.getPluginInfo();
        if(info != null && info.invisible){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 检查是否初始化
     */
    public void checkInit(Intent intent){
        if(hasInit){
            return;
        }
        // The flag is set before init so that calls made while init is running return here at
        // once.
        hasInit = true;

        // A ready plugin is initialized on the calling thread; otherwise it is either refused,
        // with waiters released, or started through PluginProxy with init as the completion
        // callback.
        if(isPluginReady()){
            init();
        }else{
            if(isForbidInitByInvisibleComponent()){
                //禁止由当前组件触发初始化
                PluginLogger.info(TAG, "plugin is forbid init by invisible component: "+getServiceName());
                synchronized (mWaitInitLock){
                    mInitDone = true;
                    mWaitInitLock.notifyAll();
                }
                return;
            }
            PluginInfo pluginInfo = null;
            if(null != intent) {
                // The launching intent may carry serialized plugin info under this extra; without
                // it, the proxy is built from the plugin name alone.
                pluginInfo = PluginInfo.parse(intent.getStringExtra("agile_plugin_info"));
            }
            PluginProxy pluginProxy = null;
            if(null == pluginInfo) {
                pluginProxy = new PluginProxy(getPluginName());
            }else{
                pluginProxy = new PluginProxy(pluginInfo);
            }
            pluginProxy.startAndDoInit(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            });
        }
    }

    /**
     * 第一次调用组件生命周期方法，执行初始化
     */
    public void init(){
        try{
            // If the plugin is not registered, getPlugin returns null here and the resulting
            // exception takes the catch path, which ends the wait of blocked binder threads.
            PluginClassLoader pluginClassLoader = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginClassLoader();
            PluginContext context = AgilePluginManager.getInstance().getPlugin(getPluginName()).getPluginContext();
            if (AgilePluginManager.getInstance().getPlugin(getPluginName()).isOptStartUp2()) {
                mRealServiceObject = (Service) PluginProxy.getOptComponentClazz(this, pluginClassLoader, getPluginName(), getServiceName()).newInstance();
            } else {
                mRealServiceObject = (Service) pluginClassLoader.loadOwnClass(getServiceName()).newInstance();
            }
            // The context is attached before onCreate so the real service already runs on the
            // plugin context during onCreate.
            attachPluginContext(mRealServiceObject, context);
            mRealServiceObject.onCreate();
            // Success is published before the queues are flushed, which releases binder threads
            // blocked in ProxyBinder.onTransact.
            synchronized (mWaitInitLock){
                mInitSuccess = true;
                mWaitInitLock.notifyAll();
            }
            // Queued start commands replay in arrival order before queued transactions; a failing
            // task is logged and the rest still run.
            for(StartCommandTask task : mStartCommandTasks){
                try {
                    task.execute(mRealServiceObject, pluginClassLoader);
                } catch (Exception e) {
                    PluginLogger.error(TAG, "execute delay start command fail: ", e);
                }
            }
            mStartCommandTasks.clear();
            for(BinderTransactTask task: mBinderTransactTasks){
                try {
                    task.execute(mRealServiceObject, pluginClassLoader);
                } catch (Exception e) {
                    PluginLogger.error(TAG, "execute delay transact fail: ", e);
                }
            }
            mBinderTransactTasks.clear();
        }catch (Exception e){
            PluginLogger.error(TAG, "service init fail: ", e);
            // After an exception the queues are not cleared, and waiting threads are woken.
            mInitSuccess = false;
            synchronized (mWaitInitLock){
                mInitDone = true;
                mWaitInitLock.notifyAll();
            }
        }
    }


    public abstract String getPluginName();
    public abstract String getServiceName();

    /**
     * 当前service component对应的插件是否运行就绪，即准备加载其中类
     */
    public boolean isPluginReady(){
        return AgilePluginManager.getInstance().isReady(getPluginName());
    }


    @Override
    public IBinder onBind(Intent intent) {
        checkInit(intent);
        // Before initialization succeeds, a ProxyBinder is handed out in place of the real binder,
        // and the real binder is fetched later, on its first transaction.
        if(mInitSuccess) {
            ClassLoader cl = mRealServiceObject.getClassLoader();
            if(null != intent) {
                intent.setExtrasClassLoader(cl);
            }
            return mRealServiceObject.onBind(intent);
        }else{
            PluginLogger.info(TAG, "return proxy binder for intent: " + intent);
            return new ProxyBinder(intent);
        }
    }


    /**
     * 通过代理Binder来获取真实Binder，原因是onBind()执行时，组件可能没有完成初始化，无法获取到真实的Binder对象，因此代理一下来延迟获取
     */
    public class ProxyBinder extends Binder {
        // 记录Service传递过来的原始Intent
        private Intent mIntent;
        /**
         * Caches the real binder from the first successful onBind so later transactions skip the
         * bind step.
         */
        private IBinder mIBinder;

        public ProxyBinder(Intent intent){
            mIntent = intent;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            //如果当前线程不是主线程，且当前service还没初始化完成，等待其初始化
            if(Thread.currentThread() != Looper.getMainLooper().getThread()) {
                synchronized (mWaitInitLock) {
                    if (!mInitSuccess && !mInitDone) {
                        try {
                            PluginLogger.info(TAG, "wait for service init: "+getServiceName());
                            mWaitInitLock.wait();
                            PluginLogger.info(TAG, "service init success: "+getServiceName());
                        } catch (InterruptedException e) {
                            //ignore
                        }
                    }
                }
            }

            // 仍未完成初始化（主线程调用时不等待），本次binder调用延迟执行
            if(!mInitSuccess){
                // A call expecting a reply cannot be deferred, so it fails. For example, flags =
                // FLAG_ONEWAY gives a nonzero AND and the call is queued, while flags = 0 throws.
                if ((flags & FLAG_ONEWAY) == 0) {
                    throw new RemoteException("service not initialized: " + getServiceName());
                }
                PluginLogger.info(TAG, "delay transact, code: " + code+", service: "+getServiceName());

                // The parcels are copied because the originals belong to the caller's transaction.
                // Only one-way calls are deferred, and true is returned at once.
                mBinderTransactTasks.add(BinderTransactTask.create(mIntent, code, data, reply, flags));

                return true;
            }

            // Extras are read with the real service's class loader so plugin Parcelable classes
            // can be resolved.
            ClassLoader classloader = mRealServiceObject.getClass().getClassLoader();
            if(mIntent != null) {
                mIntent.setExtrasClassLoader(classloader);
            }
            if(null == mIBinder){
                FutureTask<IBinder> task = new FutureTask<IBinder>(new ServiceBindCallable(mIntent, mRealServiceObject));
                // On the main thread the task runs directly, because posting it to the main
                // handler and then blocking in get() would wait on a task that could never run.
                if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                    task.run();
                }else{
                    mHandler.post(task);
                }
                try{
                    mIBinder = task.get();
                } catch (Exception e) {
                    PluginLogger.error(TAG, "get binder exception.", e);
                }
            }
            if (null != mIBinder) {
                return mIBinder.transact(code, data, reply, flags);
            }
            // Without a real binder, the base Binder handling is used.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null makes generated asInterface code wrap this binder in a proxy, so
            // every call goes through onTransact instead of being cast to a local interface.
            return null;
        }
    };

    /**
     * Wraps the real service's onBind so it can be run on the main thread through a FutureTask.
     */
    public static class ServiceBindCallable implements Callable<IBinder>{

        private Service service;
        private Intent intent;

        private ServiceBindCallable(Intent intent, Service service){
            this.intent = intent;
            this.service = service;
        }

        @Override
        public IBinder call() {
            return service.onBind(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The real service receives onDestroy only if it was created.
        if(mInitSuccess) {
            mRealServiceObject.onDestroy();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        checkInit(intent);
        if(mInitSuccess) {
            ClassLoader cl = mRealServiceObject.getClassLoader();
            if(null != intent) {
                intent.setExtrasClassLoader(cl);
            }
            mRealServiceObject.onRebind(intent);
        }
        // The base onRebind is called whether or not the call was forwarded.
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkInit(intent);
        if(mInitSuccess) {
            ClassLoader cl = mRealServiceObject.getClassLoader();
            if(null != intent) {
                intent.setExtrasClassLoader(cl);
            }
            return mRealServiceObject.onStartCommand(intent, flags, startId);
        }else{
            PluginLogger.info(TAG, "delay start command for intent: " + intent+", service: "+getServiceName());

            // 延迟到初始化完成后执行
            mStartCommandTasks.add(StartCommandTask.create(intent, flags, startId));
            // While deferred, the base Service result is returned; the real result is computed
            // later and discarded.
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind does not trigger initialization; before it succeeds, only the base
        // implementation runs.
        if(mInitSuccess) {
            ClassLoader cl = mRealServiceObject.getClassLoader();
            if(null != intent) {
                intent.setExtrasClassLoader(cl);
            }
            return mRealServiceObject.onUnbind(intent);
        }else{
            return super.onUnbind(intent);
        }
    }

    /**
     * Holds the arguments of one onStartCommand call made before initialization.
     */
    public static class StartCommandTask{
        public Intent mIntent;
        public int mFlags;
        public int mStartId;

        private StartCommandTask(){}

        public static StartCommandTask create(Intent intent, int flags, int startId){
            StartCommandTask task = new StartCommandTask();
            task.mIntent = intent;
            task.mFlags = flags;
            task.mStartId = startId;
            return task;
        }

        public void execute(Service service, ClassLoader classLoader){
            PluginLogger.info(LogTagUtil.getTag("StartCommandTask"), "execute delay start command for service: " + service);
            if(null != mIntent) {
                mIntent.setExtrasClassLoader(classLoader);
            }
            // The return value is ignored because the framework already received a result.
            service.onStartCommand(mIntent, mFlags, mStartId);
        }
    }

    /**
     * Holds copies of a one-way transaction received before initialization.
     */
    public static class BinderTransactTask{
        public Intent mIntent;
        public int mCode;
        public Parcel mData;
        public Parcel mReply;
        public int mFlags;

        private BinderTransactTask(){}

        public static BinderTransactTask create(Intent intent, int code, Parcel data, Parcel reply, int flags){
            BinderTransactTask task = new BinderTransactTask();
            task.mIntent = intent;
            task.mCode = code;
            task.mData = Parcel.obtain();
            // Copies the whole caller parcel and rewinds it, so the replayed transact reads from
            // the start.
            task.mData.appendFrom(data, 0, data.dataSize());
            task.mData.setDataPosition(0);
            // Reply may be null, which is normal for one-way calls, and then no copy is made.
            if (null != reply) {
                task.mReply = Parcel.obtain();
                task.mReply.appendFrom(reply, 0, reply.dataSize());
                task.mReply.setDataPosition(0);
            }
            task.mFlags = flags;
            return task;
        }

        public void execute(Service service, ClassLoader classLoader) throws RemoteException {
            if(null != mIntent) {
                mIntent.setExtrasClassLoader(classLoader);
            }
            // Each replayed transaction asks the real service for its binder again through onBind;
            // a null binder drops the transaction silently.
            IBinder binder = service.onBind(mIntent);
            if(null != binder){
                PluginLogger.info(LogTagUtil.getTag("BinderTransactTask"), "execute delay transact, code: " + mCode+", service: "+service);
                binder.transact(mCode, mData, mReply, mFlags);
            }
        }
    }


}
