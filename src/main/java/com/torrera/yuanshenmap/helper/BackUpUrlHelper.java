/*
 * Decides whether requests should stay on the main domain or fall back to the backup one, and
 * reports the decision on the main thread. check skips the test when a switch has already happened
 * or when Common.ENV is not 0. Otherwise it runs an HTTP GET on a single-thread pool. Any result
 * other than a pass calls switchBackUpUrl, which flips UrlHelper and the shared static flag before
 * onSwitchToBackUp is posted. clearBackUpStatus undoes both, so the next check runs the network
 * test again.
 */
package com.torrera.yuanshenmap.helper;

import android.os.Handler;
import android.os.Looper;

import com.torrera.lib.Common;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.utils.OKHttpUtils;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.threadpool.SingleThreadPool;

public class BackUpUrlHelper {

    /**
     * Only an exact "ok" body counts as a pass. Any other body, or a failed request, switches to
     * the backup domain. The address is server_net_check_url of res/values/servers.xml.
     */
    private static boolean isInBackUp;
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whatever thread
     * produced the result.
     */
    private static Handler handler =new Handler(Looper.getMainLooper());

    public static boolean isIsInBackUp() {
        return isInBackUp;
    }

    public static void clearBackUpStatus() {
        isInBackUp = false;
        UrlHelper.switchMainDomain();
    }


    public static void check(BackUpCheckCallBack backUpCheckCallBack){
        if(isInBackUp){
            //检查是否在使用备用域名，如果是备用域名直接通过
            handler.post(backUpCheckCallBack::onPass);
        } else {
            // Unlike the other branches, onPass here runs synchronously on the caller's thread,
            // before check returns.
            if(Common.ENV!=0){
                //非正式环境 直接通过
                backUpCheckCallBack.onPass();
                return;
            }
            //执行网络检查
            ILOG.i("check BackUp Url ");
            // The request runs on the pool thread, and OKHttpUtils then reports through the
            // callback below.
            SingleThreadPool.get().getPool().execute(new Runnable() {
                @Override
                public void run() {
                    OKHttpUtils.get(IApplication.context.getString(R.string.server_net_check_url), new OKHttpUtils.ResponseCallBack() {

                        @Override
                        public void onResponse(String response) {
                            if(response.equals("ok")){
                                LogUtils.i("BackUp ok");
                                //网络正常进行通过回调
                                handler.post(backUpCheckCallBack::onPass);
                            } else {
                                //网络失败进行切换备用域名
                                switchBackUpUrl();
                                // switchBackUpUrl has already run on the background thread, so the
                                // domain and flag are switched by the time onSwitchToBackUp runs
                                // on the main thread.
                                handler.post(backUpCheckCallBack::onSwitchToBackUp);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            LogUtils.i("checkBackUP fail :"+e.getMessage());
                            // A failed request is treated the same as a wrong body: switch first,
                            // then post onSwitchToBackUp.
                            switchBackUpUrl();
                            handler.post(backUpCheckCallBack::onSwitchToBackUp);
                        }
                    });
                }
            });

        }
    }

    /**
     * Switches the UrlHelper domain before setting the flag, so isIsInBackUp becomes true only
     * after the switch call has returned.
     */
    public static void switchBackUpUrl(){
        UrlHelper.switchBackUp();
        isInBackUp = true;
    }

    public interface BackUpCheckCallBack{
        /**
         * 回调执行函数
         */
        void onPass();

        /**
         * 请求失败切换为备用域名
         */
        void onSwitchToBackUp();
    }

}
