/*
 * Times a sequence of steps with static shared state. logStep reports milliseconds since the
 * previous step, logSpend since the last split and logTotal since the start. Each writes to
 * VIULogger under "viu_timeline" and to the debug info log. The first call after class load starts
 * all three clocks, so it reports 0 ms. logTotal sets finished, which silences every method until
 * reset restarts the clocks.
 */
package com.draletro.core.common.log;

import com.draletro.core.datacenter.DataCenter;

import java.util.Calendar;
import java.util.Date;

public class TimelineLogger {

    public static long lastTime;
    public static long splitTime;
    public static long startTime;

    public static boolean finished;//强制结束，中间不输出内容

    private static String timestamp() {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        // Minutes, seconds and milliseconds only, for example 05:07.042 followed by a space; the
        // hour is left out.
        return String.format("%02d:%02d.%03d ", minute, second, millisecond);
    }

    //时长本次到上次
    public static void logStep(String step)   {
        if (finished) {
            return;
        }
        if (lastTime == 0) {
            lastTime = new Date().getTime();
            splitTime = lastTime;
            startTime = lastTime;
        }

        long  now = new Date().getTime();
        int time = (int)(now - lastTime);
        lastTime = now;

        // %4d pads to four columns, so 12 ms on step "load" gives "(  12ms) load".
        String strlog = String.format("(%4dms) %s", time, step);
        VIULogger.water(VIULogger.WATER, "viu_timeline", strlog);
        // Only step lines get the wall-clock prefix in the debug log.
        DataCenter.getInstance().getDebugInfo().addLog(timestamp() + strlog);
    }

    public static void reset() {

        lastTime = new Date().getTime();
        splitTime = lastTime;
        startTime = lastTime;

        finished = false;
    }

    //总时长
    public static void logTotal()   {
        if (finished) {
            return;
        }
        if (lastTime == 0) {
            lastTime = new Date().getTime();
            splitTime = lastTime;
            startTime = lastTime;
        }

        long  now = new Date().getTime();
        // Measured from startTime, which only the lazy start and reset set, so intermediate steps
        // and splits do not affect it.
        int time = (int)(now - startTime);

        String strlog = String.format("-- total times:%4dms", time);
        VIULogger.water(VIULogger.WATER, "viu_timeline", strlog);
        DataCenter.getInstance().getDebugInfo().addLog(strlog);
        finished = true;
    }

    //时长本次到上次分段
    public static void logSpend()   {
        if (finished) {
            return;
        }

        if (lastTime == 0) {
            lastTime = new Date().getTime();
            splitTime = lastTime;
            startTime = lastTime;
        }

        long  now = new Date().getTime();
        int time = (int)(now - splitTime);
        splitTime = now;

        String strlog = String.format("-- spend times:%4dms", time);
        VIULogger.water(VIULogger.WATER, "viu_timeline", strlog);
        DataCenter.getInstance().getDebugInfo().addLog(strlog);
    }

}
