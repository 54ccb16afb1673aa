/*
 * Forwards launch, install, uninstall and play-duration events from this process to a remote AIDL
 * service in another package. notifyAction wraps each event in a KBAIDLCallBack and passes it to
 * waitingAIDL. If the interface is already bound, waitingAIDL runs the callback at once; otherwise
 * it polls on a pool thread while bindKBAIDL and connectService bind the service. The connection
 * callbacks set or clear the shared mIHYKBAIDL field. init must be called with the Application
 * before any bind or orientation lookup, since those read the stored application. Nothing is sent
 * while the target package is not installed.
 */
package com.ixvozo.kwgame.manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.AppUtils;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.callback.KBAIDLCallBack;
import com.ixvozo.kwgame.threadpool.SingleThreadPool;
import com.ixvozo.virtualapp.IHYKBAIDL;

public class NotifyKBManager {
    /**
     * Action codes accepted by notifyAction; each code selects which remote method receives the
     * String arguments.
     */
    public static final int ACTION_START_SUCCESS = 0x01;
    public static final int ACTION_UNINSTALL_GAME = 0x02;
    public static final int ACTION_INSTALL_SUCCESS = 0x03;
    public static final int ACTION_INSTALL_FAIL = 0x04;
    public static final int ACTION_IN_INSTALL = 0x05;
    public static final int ACTION_STATISTICS = 0x06;
    public static final int ACTION_UNINSTALL_FAIL = 0x07;

    public static final int ACTION_START_FAIL = 0x08;

    /**
     * Volatile because it is written from the service-connection and binder-death callbacks but
     * polled by the waitingAIDL worker thread. Null means no usable interface, and the worker
     * keeps waiting.
     */
    public volatile IHYKBAIDL mIHYKBAIDL;
    /**
     * The connection from the latest connectService call; it is replaced on every bind, so only
     * one connection is kept.
     */
    public ServiceConnection mServiceConnection;

    private static volatile NotifyKBManager sNotifyKBManager;

    private String TAG = "NotifyKBManager";
    /**
     * Polls since the last bind. As a field it carries over between waits: after a wait that gives
     * up it is left at 5, so the next wait binds on its first poll, 500 ms in.
     */
    private int AIDLRetryNum = 0;
    private int AIDLRetryMaxNum = 4;
    /**
     * Set by init; getOrientation, connectService and bindKBAIDL dereference it, so they fail
     * until init has run.
     */
    private Application application;

    /**
     * Double-checked lazy creation; the volatile field lets the unlocked first check see a fully
     * built instance.
     */
    public static NotifyKBManager getInstance() {
        if (sNotifyKBManager == null) {
            synchronized (NotifyKBManager.class) {
                if (sNotifyKBManager == null) {
                    sNotifyKBManager = new NotifyKBManager();
                }
            }
        }

        return sNotifyKBManager;
    }

    /**
     * Dispatches one event. The objects array holds the action's String arguments, in the order
     * the matching AIDL method takes them. Action values not listed here are ignored. If no
     * interface is bound yet, the remote call runs later on the pool thread rather than the
     * caller's thread, or is dropped if none connects within waitingAIDL's binds.
     */
    public void notifyAction(final int action, final Object... objects) {
        switch (action) {
            case NotifyKBManager.ACTION_START_SUCCESS:
                //启动游戏成功
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            // A missing or non-String first argument throws here; the exception is
                            // caught below, so the event is dropped instead of crashing the
                            // caller.
                            mIHYKBAIDL.launchSuccess((String) objects[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case NotifyKBManager.ACTION_START_FAIL:
                //启动游戏失败
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            if (mIHYKBAIDL == null) {
                                return;
                            }
                            // Only this action checks its arguments for null. When either is null
                            // the remote call is skipped; a missing argument throws an index
                            // error, which is caught below.
                            Object object0 = objects[0];
                            Object object1 = objects[1];
                            if (object0 != null && object1 != null) {
                                mIHYKBAIDL.launchFail((String) (objects[0]), (String) objects[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case NotifyKBManager.ACTION_STATISTICS:
                //游戏时长统计
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            // Needs four String arguments in the AIDL order; with fewer, the index
                            // error is caught and nothing is sent.
                            mIHYKBAIDL.playDuration((String) objects[0], (String) objects[1], (String) objects[2], (String) objects[3]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case NotifyKBManager.ACTION_INSTALL_SUCCESS:
                //安装成功
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            mIHYKBAIDL.installSuccess((String) objects[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case NotifyKBManager.ACTION_INSTALL_FAIL:
                //安装失败
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            mIHYKBAIDL.installFail((String) objects[0], (String) objects[1]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case NotifyKBManager.ACTION_UNINSTALL_FAIL:
                //卸载失败
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            mIHYKBAIDL.uninstallFail((String) objects[0], (String) objects[1]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case NotifyKBManager.ACTION_UNINSTALL_GAME:
                //卸载游戏
                waitingAIDL(new KBAIDLCallBack() {
                    @Override
                    public void initSuccess(IHYKBAIDL mIHYKBAIDL) {
                        try {
                            mIHYKBAIDL.uninstallGame((String) objects[0]);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

        }
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * Chooses the portrait or landscape placeholder activity from getOrientation.
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from an application context
     * rather than an Activity. Any failure, such as the activity not being found, is only logged.
     */
    private void launchKBService() {
        try {
            LogUtils.i("尝试启动快爆占位act 唤起service");
            Intent intent = new Intent();
            ComponentName componentName = null;
            // 根据屏幕旋转方向进行不同启动
            if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) { // 竖启动
                componentName = new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.kwgame.KWGamePlaceholderActivity");
            } else { // 横启动
                componentName = new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.kwgame.KWGameLandscapePlaceholderActivity");
            }
            intent.setComponent(componentName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            KWGameManager.getInstance().getApplication().startActivity(intent);
        } catch (Exception e) {
            LogUtils.i("启动快爆AIDL失败 -->未安装快爆 或者其他异常。");
        }
    }

    /**
     * 根据屏幕旋转角度获取当前屏幕方向
     *
     * @return 1表示是竖屏; 2表示是横屏
     */
    public int getOrientation() {
        // Maps rotation to orientation: ROTATION_0 and ROTATION_180 give portrait, and 90 or 270
        // give landscape.
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();
        if (orientation == Surface.ROTATION_0
                || orientation == Surface.ROTATION_180) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return Configuration.ORIENTATION_LANDSCAPE;
    }

    private void connectService() {
        Intent intent = new Intent();
        intent.setPackage("com.ixvozo.hykb");
        intent.setAction("com.ixvozo.hykb.kwgameService");
        intent.setComponent(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.kwgame.HYKBService"));

        // Unbinds the previous connection first, so repeated binds from the retry loop never stack
        // live connections. Unbinding one the system already dropped can throw, which is why the
        // error is caught and the field is still cleared.
        if (mServiceConnection != null) {
            try {
                application.unbindService(mServiceConnection);
            } catch (Exception e) {
                LogUtils.i(TAG, "快爆AIDL解绑错误");
            }
            mServiceConnection = null;
        }

        mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface returns null for a null binder; the field then stays null and
                // waitingAIDL keeps polling.
                mIHYKBAIDL = IHYKBAIDL.Stub.asInterface(service);
                if (mIHYKBAIDL == null) {
                    return;
                }
                LogUtils.i(TAG, "绑定快爆服务 mIHYKBAIDL:" + mIHYKBAIDL);
                try {
                    final IBinder iBinder = mIHYKBAIDL.asBinder();
                    if (iBinder == null) {
                        mIHYKBAIDL = null;
                        return;
                    }
                    // When the remote process dies, the death recipient clears mIHYKBAIDL. The
                    // next waitingAIDL call then waits and rebinds instead of calling a dead
                    // proxy.
                    iBinder.linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            iBinder.unlinkToDeath(this, 0);
                            mIHYKBAIDL = null;
                            LogUtils.i(TAG, "快爆AIDL已经销毁");
                        }
                    }, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing here sends later events through the polling path until a new connection
                // arrives.
                mIHYKBAIDL = null;
                LogUtils.d(getClass().getSimpleName() + "解绑快爆服务");
            }
        };
        try {
            // Binding is asynchronous and the interface arrives later in onServiceConnected, which
            // is why waitingAIDL polls the field instead of using a return value.
            application.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            LogUtils.i(TAG, "开始绑定快爆服务");
        } catch (Exception e) {
            LogUtils.i(TAG, "快爆AIDL绑定错误");
        }
    }

    private void startKBService(Intent intent) {
        // From Android O onward, background apps must use startForegroundService; older versions
        // use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.startForegroundService(intent);
        } else {
            application.startService(intent);
        }
    }

    private void bindKBAIDL() {
        // When the package info is missing, no bind happens, so the waiting loop simply keeps
        // counting until its bind limit.
        PackageInfo packageInfo = KBVerSupportHelper.getPackageInfo(application, "com.ixvozo.hykb");
        if (packageInfo == null) {
            Log.i(TAG, "未安装快爆");
            return;
        } else {
            connectService();
        }
    }

    public void waitingAIDL(final KBAIDLCallBack callBack) {
        // When the package is not installed, the method returns at once and the callback never
        // runs.
        if (!AppUtils.checkInstalled(KWGameManager.getInstance().getApplication(), "com.ixvozo.hykb")) {
            return;
        }
        // Fast path: the callback runs synchronously on the caller's thread with the current
        // interface.
        if (mIHYKBAIDL != null && callBack != null) {
            callBack.initSuccess(mIHYKBAIDL);
        } else {

            SingleThreadPool.get().getPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Locking on the singleton runs queued waiters one at a time. Once one waiter
                    // sees the interface, the rest skip the loop and call straight through.
                    synchronized (NotifyKBManager.getInstance()) {
                        // Polls every 500 ms. The retry count is exceeded on the fifth poll, after
                        // about 2.5 s; bindKBAIDL is then called again and the count restarts at
                        // zero. After AIDLRetryMaxNum binds without a connection the wait ends and
                        // callBack is dropped, so later waiters are not held up for ever.
                        int binds = 0;
                        while (mIHYKBAIDL == null) {
                            LogUtils.i(TAG, "mIHYKBAIDL:" + mIHYKBAIDL);
                            try {
                                Thread.sleep(500);
                                AIDLRetryNum++;

                                // Worked case with no connection: polls 5, 10, 15 and 20 each
                                // bind, then poll 25 finds binds at 4 and breaks, about 12.5 s in
                                // total.
                                if (AIDLRetryNum > AIDLRetryMaxNum) {
                                    if (binds++ == AIDLRetryMaxNum) break;
                                    bindKBAIDL();
                                    AIDLRetryNum = 0;
                                }
                            } catch (InterruptedException e) {
                                // An interrupt skips that poll's count increment, and the loop
                                // keeps waiting.
                                e.printStackTrace();
                            }
                        }
                        LogUtils.i(TAG, "AIDL 存在:" + mIHYKBAIDL);
                        // The null check is needed because a break leaves mIHYKBAIDL null; in that
                        // case the callback is dropped.
                        if (callBack != null && mIHYKBAIDL != null) {
                            callBack.initSuccess(mIHYKBAIDL);
                        }
                    }
                }
            });
        }
    }
}
