/*
 * Throttles repeated actions by comparing System.currentTimeMillis with stamps kept in static
 * fields. The variants differ in meaning: some return true when a call comes too soon, others when
 * enough time has passed. isFast(int) and isFastClick() share lastClickTime, while each other
 * variant has its own field, so they do not throttle each other.
 */
package com.torrera.yuanshenmap.utils;

public class DoubleClickUtils {
    private static long lastClickTime;
    private static long lastClickTime2;
    private static long lastClickTime3;
    private static long lastClickTime4;

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static final int MIN_CLICK_DELAY_TIME2 = 1000;


    /**
     * Returns true within delayTime ms of the last accepted call; otherwise it records the time
     * and returns false. Example: with delayTime 500 and calls at 1000 and 1300, the second
     * returns true and the stamp stays 1000.
     */
    public static boolean isFast(int delayTime) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // 简单判定，如果快速点击间隔则不再处理
        if (Math.abs(curClickTime - lastClickTime) < delayTime) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * 距上次记录不少于MIN_CLICK_DELAY_TIME时返回true并更新记录，从未记录过时返回false
     *
     * @return
     */
    public static synchronized boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Returns before updating while lastClickTime is 0, so the first stamp can only come from
        // isFast(int).
        if (lastClickTime == 0)
            return false;
        if (Math.abs(curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * 距上次记录不少于MIN_CLICK_DELAY_TIME2时返回true并更新记录
     *
     * @return
     */
    public static synchronized boolean isFastClick2() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // On the first call lastClickTime2 is 0, so the gap is the full current time and the call
        // returns true.
        if (Math.abs(curClickTime - lastClickTime2) >= MIN_CLICK_DELAY_TIME2) {
            flag = true;
            lastClickTime2 = curClickTime;
        }
        return flag;
    }

    /**
     * @param leastClickTime时间段
     * @return
     * @description 时间间隔 ~ 不少于leastClickTime返回true
     */
    public static synchronized boolean isFastClick3(int leastClickTime) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Example: with leastClickTime 800, calls at t and t+500 give true and then false, and the
        // stamp stays at t.
        if (Math.abs(curClickTime - lastClickTime3) >= leastClickTime) {
            flag = true;
            lastClickTime3 = curClickTime;
        }
        return flag;
    }


    /**
     * 是否快速点击
     *
     * @return
     */
    public static synchronized boolean isFast() {
        // Uses the lastClickTime4 stamp with a 1500 ms window.
        return isFastClick(1500L);
    }

    /**
     * @param leastClickTime时间段
     * @return
     * @description 时间间隔 ~ 少于leastClickTime返回true
     */
    public static synchronized boolean isFastClick(long leastClickTime) {
        boolean flag = true;

        long curClickTime = System.currentTimeMillis();
        // Without Math.abs, a clock that moves back gives a negative gap that counts as too fast
        // until the time again exceeds the stamp by leastClickTime.
        if (curClickTime - lastClickTime4 < leastClickTime) {
            flag = true;
        } else {
            flag = false;
            lastClickTime4 = curClickTime;
        }

        return flag;
    }

}
