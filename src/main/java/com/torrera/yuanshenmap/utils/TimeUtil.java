/*
 * Turns timestamps and second counts into display text: clock times, dates, hour/minute/second
 * splits, seconds left until local midnight, and membership-expiry messages whose wording and
 * renewal flag depend on whether at least three days, at least one day, some time, or nothing
 * remains before expiry. All expiry math works in epoch milliseconds against the current clock.
 */
package com.torrera.yuanshenmap.utils;

import android.util.Pair;

import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Shared across calls; SimpleDateFormat keeps mutable state, so getMM_hh must not run on
     * several threads at once.
     */
    private static SimpleDateFormat hh_mm = new SimpleDateFormat("HH:mm",Locale.getDefault());
    /**
     * @return 当前秒数
     */
    public static long getTimeStamp(){
        return System.currentTimeMillis()/1000;
    }

    public static int formatMinute(long minute) {
        // Truncating division by 60, so 125 gives 2.
        return (int) (minute / 60);
    }

    public static long[] formatHourAndMinute(long value) {
        // Splits a count of seconds into hours, minutes and seconds: 3725 gives {1, 2, 5}.
        long hour = value / 60 / 60;
        long minute = (value - hour * 60 * 60) / 60;
        long second = value - hour * 60 * 60 - minute * 60;
        return new long[]{hour, minute, second};
    }

    public static String getToday() {
        long time = System.currentTimeMillis();
        return formatYearMonthAndDay(time);
    }

    public static String formatYearMonthAndDay(long expire_time) {
        // Uses the default locale and time zone, and takes epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(expire_time));
    }

    public static Pair<Boolean, String> formatVipTimeLeft(long expire_time) {

        // Milliseconds left; the locale does not change the current epoch time. The int thresholds
        // below, up to 259,200,000 for three days, fit without overflow.
        long l = expire_time - Calendar.getInstance(Locale.CHINA).getTimeInMillis();
        String msg;
        boolean order;
        // first is true whenever a renewal prompt is shown. Example: 2.5 days left falls in the
        // second branch and prints "2天后到期，去续费", because day counts are truncated.
        if (l >= 1000 * 60 * 60 * 24 * 3) {
            long timeStamp = expire_time;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            String format1 = format.format(new Date(timeStamp));
            msg = String.format(Locale.CHINA, "有效期至: %s", format1);
            order = false;
        } else if (l >= 1000 * 60 * 60 * 24) {
            msg = String.format(Locale.CHINA, "%d天后到期，去续费", l / (1000L * 60 * 60 * 24));
            order = true;
        } else if (l > 0) {
            long s = l / 1000;
            int h = (int) (s / 3600);
            int m = (int) ((s % 3600) / 60);
            int sec = (int) (s % 60);
            msg = String.format(Locale.CHINA, "%02d:%02d:%02d 后到期，去续费", h, m, sec);
            order = true;
        } else {
            msg = "已到期，去续费";
            order = true;
        }
        return new Pair<>(order, msg);
    }

    public static CharSequence getVipExitGameTitle(ZennoRioDetailActivity activity, long expire_time) {
        long l = expire_time - Calendar.getInstance(Locale.CHINA).getTimeInMillis();
        String msg;
        CharSequence test;
        // Same thresholds as formatVipTimeLeft; from one to three days and under one day, the day
        // count or HH:MM:SS text is turned into a colored link with an empty click handler and
        // applied to the message.
        if (l >= 1000 * 60 * 60 * 24 * 3) {
            msg = "要退出当前游戏吗？";
            test = msg;
        } else if (l >= 1000 * 60 * 60 * 24) {
            long day = l / (1000L * 60 * 60 * 24);
            msg =String.format(Locale.CHINA, "您的云玩会员将在%d天后到期，到期后将失去急速排队、会员时长等诸多会员专属权益，建议及时续费哦~",day);

            Link link = LinkUtil.getDefaultLink(day+"", "#F16456", text -> {
            });
            test = LinkBuilder.from(activity, msg).addLink(link).build();
        } else if (l > 0) {
            long s = l / 1000;
            int h = (int) (s / 3600);
            int m = (int) ((s % 3600) / 60);
            int sec = (int) (s % 60);
            String time = String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, sec);
            msg =String.format(Locale.CHINA, "您的云玩会员将在%s后到期，到期后将失去急速排队、会员时长等诸多会员专属权益，建议及时续费哦~",time);
            Link link = LinkUtil.getDefaultLink(time+"", "#F16456", text -> {
            });
            test = LinkBuilder.from(activity, msg).addLink(link).build();
        } else {
            msg = "您的云玩会员已到期，无法享受急速排队、会员时长等诸多会员专属权益，建议及时续费哦~";
            test =msg;
        }
        return test;
    }

    public static long getSecondsUntilEndOfDay(){
        Calendar now = Calendar.getInstance();
        Calendar endOfDay = (Calendar) now.clone();
        // Adding a day of the year rolls over month and year ends; zeroing the time fields then
        // gives the next local midnight, so 23:59:30 returns 30.
        endOfDay.add(Calendar.DAY_OF_YEAR, 1);
        endOfDay.set(Calendar.HOUR_OF_DAY, 0);
        endOfDay.set(Calendar.MINUTE, 0);
        endOfDay.set(Calendar.SECOND, 0);
        endOfDay.set(Calendar.MILLISECOND, 0);
        long millisUntilEndOfDay = endOfDay.getTimeInMillis() - now.getTimeInMillis();
        long delayInSeconds = millisUntilEndOfDay / 1000;
        return delayInSeconds;
    }

    /**
     * 毫秒数
     * @param time 传入毫秒数
     * @return 时分
     */
    public static String getMM_hh(long time){
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, giving a 24-hour
        // HH:mm time in the default time zone.
        return hh_mm.format(time);
    }
}
