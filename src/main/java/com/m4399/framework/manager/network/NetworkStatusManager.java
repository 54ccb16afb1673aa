/*
 * Reports connectivity in two ways. One is the system's active NetworkInfo, held in one shared
 * NetworkStats that getCurrentNetwork refreshes on every call. The other is opening a TCP
 * connection to a test host. onNetworkChanged refreshes that object and pushes it through a
 * PublishSubject. Subscribers of asObservable therefore see only changes emitted after they
 * subscribe. checkReachable tries the first host and falls back to the second. Each attempt has a
 * 1000 ms connect timeout and blocks the calling thread.
 */
package com.m4399.framework.manager.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;

import com.m4399.framework.BaseApplication;

import java.net.Socket;
import java.net.SocketAddress;

import rx.Observable;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class NetworkStatusManager {
    /**
     * Connect timeout in milliseconds for each test host. Two failing hosts block for about two
     * seconds in total.
     */
    private static int mConnectTimeout = 1000;//毫秒

    private static NetworkStats mCurrentNetwork;//当前网络状态
    private static NetworkTestHost mFirstHost = new NetworkTestHost("www.baidu.com", 80);//第一首选测试网络连接访问的host
    private static NetworkTestHost mSecondHost = new NetworkTestHost("www.gamecenter.example", 80);//第二备选网络连接测试的Host
    private static PublishSubject<NetworkStats> mNetworkBehavior = PublishSubject.create();//网络状态状态

    /**
     * 设置线程策略
     */
    private static void setThreadPolicy() {
        // Only on the main thread, StrictMode is relaxed to permit all. The blocking socket
        // connect in checkReachable then does not raise the network-on-main-thread error.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    /**
     * 判断是否是Wifi连接上
     * @return
     */
    public static boolean checkIsWifi() {
        // Each check first refreshes the shared NetworkStats from the current NetworkInfo.
        return getCurrentNetwork().checkIsWifi();
    }

    /**
     * 判断网络是否可用
     * @return
     */
    public static boolean checkIsAvalible() {
        return getCurrentNetwork().networkAvalible();
    }

    /**
     * 获取网络连接信息
     *
     * @return
     */
    private static NetworkInfo getNetworkInfo() {
        ConnectivityManager mng = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null is returned when the service is missing or there is no active network. That null
        // goes straight into NetworkStats.
        return mng != null ? mng.getActiveNetworkInfo() : null;
    }

    /**
     * 订阅网络状态变化
     *
     * @return
     */
    public static Observable<NetworkStats> asObservable() {
        return mNetworkBehavior.asObservable();
    }

    /**
     * 网络变化事件处理
     */
    public static void onNetworkChanged() {
        getCurrentNetwork();
        // The same mutable instance is emitted every time. A subscriber holding it will see the
        // values of later refreshes.
        mNetworkBehavior.onNext(mCurrentNetwork);

        Timber.d("onNetworkChanged: current net type=" + mCurrentNetwork.getNetworkTypeName());
    }

    /**
     * 获取当前网络状态
     *
     * @return
     */
    public static NetworkStats getCurrentNetwork() {
        NetworkInfo info = getNetworkInfo();
        if (mCurrentNetwork == null) {
            mCurrentNetwork = new NetworkStats(info);
        } else {
            mCurrentNetwork.setNetworkInfo(info);
        }
        return mCurrentNetwork;
    }

    /**
     * 检查网络是否可用连接上,通过Socket连接Host，如果连通Host，则表示网络可用。<br>
     * 默认会连接到www.baidu.com和备选Host的80端口，因此，需要加入<uses-permission android:name="android.permission.INTERNET"></uses-permission><br>
     * 否则，catch到异常后将返回false
     *
     * @return
     */
    public static synchronized boolean checkReachable() {
        // The policy change applies only above API level 9 (Gingerbread).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            setThreadPolicy();
        }
        // The second host is tried only if the first fails. Because the method is synchronized,
        // concurrent callers wait for the full check.
        boolean reachable = checkReachable(mFirstHost);
        if (!reachable) {
            reachable = checkReachable(mSecondHost);
        }
        return reachable;
    }

    /**
     * 判断目标Host是网络是否可达
     *
     * @param host
     * @return
     */
    private static boolean checkReachable(NetworkTestHost host) {
        // It starts as true, so a connect that returns without throwing counts as reachable. The
        // finally block still closes the socket.
        boolean reachable = true;
        if (host != null) {
            Socket socket = null;
            try {
                socket = new Socket();
                SocketAddress addr = host.Address();
                socket.connect(addr, mConnectTimeout);
            } catch (Exception e) {
                // Any failure, such as a timeout, an unresolved name or a missing INTERNET
                // permission, counts as unreachable.
                return false;
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        Timber.d("Error while closing socket.", e);
                    }
                }
            }
        } else {
            // A null host counts as unreachable.
            reachable = false;
        }
        return reachable;
    }
}
