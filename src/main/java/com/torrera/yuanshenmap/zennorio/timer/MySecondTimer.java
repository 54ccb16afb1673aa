/*
 * Counts down once per second on the main looper: construction posts the first run at once, each
 * run passes the remaining seconds to onTick and reposts itself, and cancel removes the pending
 * run.
 */
package com.torrera.yuanshenmap.zennorio.timer;

import android.os.Handler;
import android.os.Looper;

public abstract class MySecondTimer implements Runnable{
    private int maxSecond;

    private Handler handler = new Handler(Looper.getMainLooper());

    public MySecondTimer(int second){
        maxSecond = second;
        handler.post(this);
    }
    @Override
    public void run() {
        // Starting at 3 gives ticks 3, 2, 1, then onFinish about three seconds after construction.
        if(maxSecond == 0){
            onFinish();
            return;
        }
        onTick(maxSecond);
        maxSecond--;
        //1秒循环
        handler.postDelayed(this,1000);
    }

    public void cancel(){
        handler.removeCallbacks(this);
    }

    public abstract void onFinish();

    public abstract void onTick(int second);
}
