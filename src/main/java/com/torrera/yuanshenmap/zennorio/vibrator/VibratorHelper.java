/*
 * Vibrates the device unless the stored "key_vibrator" preference, which defaults to true, is
 * false. Both working overloads fetch the system Vibrator once into a shared static field, return
 * early on hardware without a vibrator, and log any exception instead of rethrowing it. The
 * context-only overload is a fixed 50 ms buzz.
 */
package com.torrera.yuanshenmap.zennorio.vibrator;

import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

import com.torrera.yuanshenmap.utils.SPUtil;

public class VibratorHelper {


    /**
     * Volatile so that a Vibrator cached by one thread is seen by the others.
     */
    public static volatile Vibrator vibrator = null;

    public static void vibrator(Context context, long[] patter) {
        //震动
        boolean vibratorEnable = SPUtil.getBoolean("key_vibrator", true);
        if (!vibratorEnable) return;
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            Log.i("vibrator", "hasVibrator:" + vibrator.hasVibrator());
            if (!vibrator.hasVibrator()) {
                return;
            }
            // Repeat index -1 plays the pattern once instead of looping.
            vibrator.vibrate(patter, -1);
        } catch (Exception e) {
            Log.i("vibrator", "e:" + e.getMessage());
        }
    }

    public static void vibrator(Context context, int time) {
        //震动
        boolean vibratorEnable = SPUtil.getBoolean("key_vibrator", true);
        if (!vibratorEnable) return;
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }

            Log.i("vibrator", "hasVibrator:" + vibrator.hasVibrator());
            if (!vibrator.hasVibrator()) {
                return;
            }
            //震动time毫秒
            long[] peters = {0, time};
            // Patterns alternate wait and vibrate durations in milliseconds, so {0, time} starts
            // at once; a time of 50 gives a single 50 ms pulse.
            vibrator.vibrate(peters, -1);
        } catch (Exception e) {
            Log.i("vibrator", "e:" + e.getMessage());
        }
    }

    public static void vibrator(Context context) {
        vibrator(context, 50);
    }
}
