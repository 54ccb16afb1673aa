/*
 * Drives a once-per-second reconnect loop on a Handler and reports stages to a listener. start
 * posts the connect runnable after tryTime. Each run calls ZennoRioHelper.reconnect when the
 * network is up, reschedules itself and bumps retryNum, firing onConnectFail at 3 runs, onTimeOut
 * at 90 and onNeedExit at 150. onConnected or clear stops the loop and resets the count.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import android.os.Handler;
import android.util.Log;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.NetWorkUtils;

public class ConnectHelper {

    private static volatile ConnectHelper connectHelper = new ConnectHelper();
    private String TAG = "ConnectHelper";
    /**
     * Handler() binds to the looper of the thread that initializes this class, because the
     * instance is built in the static initializer; the runnable and listener callbacks run on that
     * thread.
     */
    private Handler handler = new Handler();

    public static ConnectHelper get() {
        return connectHelper;
    }

    private long tryTime = 1000;
    private boolean connectContinue = true;

    public synchronized void start(ConnectListener connectListener) {
        this.connectListener = connectListener;
        connectContinue = true;
        // Removing first keeps a repeated start from running two loops; retryNum is not reset
        // here, so a start after an unfinished loop keeps counting from where it stopped.
        handler.removeCallbacks(connect);
        handler.postDelayed(connect, tryTime);
    }

    private ConnectListener connectListener;

    private static final int MINUTE_2 = 150;
    private static final int MINUTE_1 = 90;
    private static final int TRY_3 = 3;

    private int retryNum = 0;

    private Runnable connect = new Runnable() {
        @Override
        public void run() {
            if (connectContinue) {
                Log.i(TAG, "开始重连--> 网络状态:" + NetWorkUtils.isConnected(IApplication.context)+"num"+retryNum);
                if (NetWorkUtils.isConnected(IApplication.context)) {
                    reconnect();
                }
                // Rescheduled before the checks, so on the 150th run removeCallbacks cancels the
                // callback just posted. Example with tryTime 1000: run 1 fires about 1 s after
                // start, so onConnectFail comes near 3 s and onTimeOut near 90 s.
                handler.postDelayed(connect, tryTime);
                retryNum++;
                if (retryNum == TRY_3) {
                    if (connectListener != null) {
                        connectListener.onConnectFail();
                    }
                } else if (retryNum == MINUTE_1) {
                    if (connectListener != null) {
                        connectListener.onTimeOut();
                    }
                } else if (retryNum == MINUTE_2) {
                    if (connectListener != null) {
                        connectListener.onNeedExit();
                        connectContinue = false;
                        retryNum = 0;
                        handler.removeCallbacks(connect);
                    }
                }
            }
        }
    };


    public void reconnect() {
        ZennoRioHelper.getInstance().reconnect();
    }

    public void onConnected(){
        connectContinue = false;
        retryNum = 0;
        handler.removeCallbacks(connect);
    }
    public void clear() {
        onConnected();
    }

    public interface ConnectListener {
        /**
         * 重连次数为3次的时候判断连接失败
         */
        void onConnectFail();

        void onTimeOut();

        void onNeedExit();

    }

}
