/*
 * Turns millisecond timestamps into display strings such as "N分钟前", "昨天", "MM-dd" or full dates,
 * and does the day, second and year arithmetic behind them. The relative descriptions number local
 * calendar days by adding the default zone's raw offset to epoch seconds and dividing by 86400,
 * then compare those day numbers. Years and the final text come from format(), which builds a
 * fresh SimpleDateFormat in the default zone on each call. Midnight boundaries come from Calendar
 * in the default zone. The only shared state is an offset read once when the class loads.
 */
package com.m4399.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期操作类型
 */
public class DateUtils {

    // ////////////////////////////////////////////////
    // 常用时间格式
    // //////////////////////////////////////////////

    /**
     * 仅仅返回小时分钟 (HH:mm) 24小时制
     */
    public static final String SDF_HHMM = "HH:mm";
    /**
     * 只显示2015
     */
    public static final String SDF_YYYY = "yyyy";
    /**
     * 只显示06-30
     */
    public static final String SDF_MMDD = "MM-dd";
    /**
     * 只显示06-30 12:00
     */
    public static final String SDF_MDHHMM = "MM-dd HH:mm";
    /**
     * 显示2015-06-30 12:00
     */
    public static final String SDF_YMDHHMM = "yyyy-MM-dd HH:mm";
    /**
     * 显示2015-06-30 12:00:00
     */
    public static final String SDF_YMDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 只显示2015-06-30
     */
    public static final String SDF_YYYYMMDD = "yyyy-MM-dd";

    /**
     * 24 × 60 × 60 = 86400 seconds; each factor is cast to long so the product is computed in long
     * arithmetic.
     */
    public static final long SCEOUND_PER_DAY = ((long) 24 * (long) 60 * (long) 60);

    /**
     * getRawOffset excludes daylight-saving shifts, and the value is fixed when the class loads,
     * so a later change of the default zone is not reflected in the day numbers built from it.
     */
    private static final int offMilliseconds = TimeZone.getDefault().getRawOffset();

    /**
     * 获取与当前时间的时间差描述
     *
     * @param timestamp "毫秒"格式的时间戳
     */
    public static String getTimeDifferenceToNow(long timestamp) {
        // A zero timestamp means "unknown" here rather than the epoch.
        if (timestamp == 0)
            return "未知";

        return getTimeDifference(timestamp, System.currentTimeMillis(), false);
    }

    /**
     * 获取与当前时间的时间差描述，日期精确到分
     *
     * @param timestamp "毫秒"格式的时间戳
     */
    public static String getTimeDifferenceToNowMinute(long timestamp) {
        if (timestamp == 0)
            return "未知";

        // The true flag changes only the same-year, older-than-two-days case, which then shows
        // MM-dd HH:mm instead of MM-dd.
        return getTimeDifference(timestamp, System.currentTimeMillis(), true);
    }

    /**
     * 获取两个日期之间的时间差
     */
    public static String getTimeDifference(Date fromDate, Date toDate) {
        long from = fromDate.getTime();
        long to = toDate.getTime();
        // Each part is truncated by integer division, e.g. a gap of 90061000 ms gives 1 day,
        // remainder 3661000 gives 1 hour, and 61000 gives 1 minute, so the result is "1天1小时1分"; a
        // negative gap gives negative parts.
        long days = (to - from) / (1000 * 60 * 60 * 24);
        int hours = (int) ((to - from) % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minutes = (int) (((to - from) % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60));

        return days + "天" + hours + "小时" + minutes + "分";
    }

    public static long getDayDifference(Date fromDate, Date toDate) {
        // Counts whole 24-hour spans, not calendar days, so 23 hours that cross midnight still
        // give 0.
        long days = (toDate.getTime() - fromDate.getTime()) / (  24 * 60 * 60 * 1000);
        return days;
    }

    /**
     * Both callers pass the current time as toTime; the seconds gap and the day numbers are taken
     * from the clock, and toDate is used only for the year comparison.
     */
    private static String getTimeDifference(long fromTime, long toTime, boolean wholeMinute) {
        Date fromDate = new Date(fromTime);
        Date toDate = new Date(toTime);
        // Adding the offset seconds shifts epoch seconds to local wall time, so dividing by 86400
        // later yields local calendar-day numbers, e.g. dif is 28800 in a UTC+8 zone.
        int dif = offMilliseconds / 1000;

        long fromDateSteam = ((fromTime / 1000) + dif);
        long toDateSteam = ((System.currentTimeMillis()) / 1000 + dif);

        // 两个时间戳相差的秒数
        long second = (toDateSteam - fromDateSteam);

        // 两个时间戳相差的小时数
        long hours = second / (60 * 60);
        String sDate;
        // Less than one whole hour, or a timestamp in the future (negative seconds, so minute is
        // not positive), ends here, e.g. 59 minutes gives "59分钟前" and anything under 60 seconds
        // gives "刚刚".
        if (hours <= 0) {
            // 不满一个小时
            int minute = (int) (second / 60);
            if (minute > 0) {
                sDate = minute + "分钟前";
            } else {
                sDate = "刚刚";
            }
        } else {
            // 将时间戳转换为天为单位
            long days = fromDateSteam / (24 * 60 * 60);
            long temp = toDateSteam / (24 * 60 * 60);

            // Equal day numbers mean the same local day, e.g. 08:00 seen at 11:30 gives "3小时前";
            // 22:30 seen at 00:30 the next day is only 2 hours old but gives "昨天".
            if (days == temp) {
                sDate = (int) hours + "小时前";
            } else if (days + 1 == temp) {
                sDate = "昨天";
            } else if (days + 2 == temp) {
                sDate = "前天";
            } else {
                // More than two local days back: the same year as now gives month-day text, and a
                // different year gives the full yyyy-MM-dd date.
                String date = format(SDF_YYYY, fromDate);
                String curDate = format(SDF_YYYY, toDate);
                if (date.equals(curDate)) {
                    if( !wholeMinute ) {
                        sDate = format(SDF_MMDD, fromDate);
                    } else {
                        sDate = format(SDF_MDHHMM, fromDate);
                    }
                } else {
                    sDate = format(SDF_YYYYMMDD, fromDate);
                }
            }
        }
        return sDate;
    }

    /**
     * 获取上次登录时间
     *
     * @param lastLoginTime 毫秒
     */
    public static String getLastTime(long lastLoginTime) {
        Date fromDate = new Date(lastLoginTime);
        Date toDate = new Date(System.currentTimeMillis());
        long fromTime = fromDate.getTime();
        long toTime = toDate.getTime();
        // Both divisions are integer divisions, so Math.ceil receives whole numbers and every
        // count is truncated.
        long seconds = (toTime - fromTime) / 1000;
        int minutes = (int) Math.ceil(seconds / 60);
        String date = "";

        // "刚刚" covers up to 119 seconds; 120 s gives "2分钟前", 3600 s gives "1小时前", and 90000 s
        // gives hours 25 and so "1天前".
        if (minutes > 1) {
            int hours = (int) Math.ceil(seconds / (60 * 60));
            if (hours >= 1) {
                if (hours >= 24) {
                    date = (int) Math.ceil(seconds / (60 * 60 * 24)) + "天前";
                } else {
                    date = hours + "小时前";
                }
            } else {
                date = minutes + "分钟前";
            }
        } else {
            date = "刚刚";
        }

        return date;
    }

    public static String getFormateDateString(long timestamp) {
        return format(DateUtils.SDF_YYYYMMDD, new Date(timestamp));
    }

    /**
     * A new formatter is built for each call, so an invalid pattern throws
     * IllegalArgumentException from the SimpleDateFormat constructor.
     */
    public static String getFormateDateString(long timestamp, String fmtString) {
        SimpleDateFormat sdf = new SimpleDateFormat(fmtString);
        Date d = new Date(timestamp);
        return sdf.format(d);
    }

    /**
     * Uses the caller's formatter as is; SimpleDateFormat is not thread-safe, so the caller must
     * not format with it from several threads at once.
     */
    public static String getFormateDateString(long timestamp, SimpleDateFormat sdf) {
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * 时间转化，将秒格式的时间戳字符串转为毫秒
     *
     * @return 毫秒格式的时间戳，解析失败时返回0
     */
    public static long converDatetime(String strDatetime) {
        // Treats the string as seconds, e.g. "12" gives 12000; null or non-numeric input is
        // caught, and 0 is returned.
        long timeInterval = 0;
        try {
            timeInterval = Long.parseLong(strDatetime) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeInterval;
    }

    /**
     * 获取两个时间之间的时间差
     *
     * @param start 开始时间
     * @param end   结束时间
     * @return 时间差，单位秒
     */
    public static int getBetweenTime(long start, long end) {
        // Truncated to whole seconds, and negative when end precedes start.
        return (int) ((end - start) / 1000);
    }

    /**
     * 获取年份
     *
     * @param convert 为true时datetime按秒格式的时间戳处理
     */
    public static int getYear(String datetime, boolean convert) {
        Date date = null;
        // With convert set, the value is treated as seconds and multiplied by 1000 through the
        // long overload; a non-numeric string throws NumberFormatException from Long.parseLong,
        // which is not caught here.
        if (convert)
            date = new Date(converDatetime(Long.parseLong(datetime)));
        else
            date = new Date(Long.parseLong(datetime));

        return Integer.parseInt(DateUtils.format(DateUtils.SDF_YYYY, date));
    }

    public static boolean compareDate(long start, long now) {
        if (start <= 0) return false;
        String startDate = null;
        try {
            // Round-tripping through MM-dd HH:mm drops the year and seconds, so only month, day,
            // hour and minute are compared, e.g. 12-31 23:00 counts as later than 01-01 08:00 of
            // the following year.
            startDate = getFormateDateString(start, SDF_MDHHMM);
            String endDate = getFormateDateString(now, SDF_MDHHMM);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(new SimpleDateFormat(SDF_MDHHMM).parse(startDate));
            c2.setTime(new SimpleDateFormat(SDF_MDHHMM).parse(endDate));
            return c1.compareTo(c2) > 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取时间戳毫秒差 得到相差的天数
     */
    public static int getBetweenDay(long start, long end) {
        long second = (end - start) / 1000;
        long tempdiff = 60 * 60 * 24;
        // Whole 86400-second spans, truncated, e.g. 47 hours gives 1.
        int days = (int) (second / tempdiff);
        return days;
    }

    /**
     * 获取若干天前的时间戳（毫秒）
     */
    public static long getDayBeforeOfTime(int day) {
        Calendar calendar = Calendar.getInstance();
        // Moves back first and then zeroes the time fields, giving local 00:00 of the day `day`
        // days ago; 0 gives today's midnight.
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取今天24点的时间戳（毫秒）
     */
    public static long getTimesTodayNight() {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to 00:00 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 当前时间距离明天0点的毫秒数
     */
    public static long getBetweenCurrentTimeAndTomorrow() {
        long currentTime = System.currentTimeMillis();
        long todayNight = getTimesTodayNight();
        Date nightDate = new Date(todayNight);
        Date currentDate = new Date(currentTime);
        // Milliseconds left until the next local midnight.
        return nightDate.getTime() - currentDate.getTime();
    }

    /**
     * 获取今天0点的时间戳（毫秒）
     */
    public static long getTimesTodayMorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isWithinToday(long timestamp) {
        // Both bounds are exclusive, so a timestamp of exactly 00:00 today returns false.
        return timestamp > getTimesTodayMorning() && timestamp < getTimesTodayNight();
    }

    /**
     * 根据当前时间生成一个int类型的id
     *
     * @return the id
     */
    public static int generateIdByTime() {
        // The current millisecond count is positive, so the remainder fits a non-negative int; two
        // calls in the same millisecond give the same id.
        return (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    }

    public static String getRankFormaterDateString(long timestamp) {
        // The input is in seconds.
        return format(DateUtils.SDF_YYYYMMDD, new Date(converDatetime(timestamp)));
    }

    /**
     * Returns a string representation of the given <code>date</code> according to the given <code>pattern</code>.
     * @param pattern pattern used to format the date
     * @param date instance of a <code>Date</code> object that should be formated
     * @return String representation of the given date
     */
    public static String format(String pattern, Date date) {
        SimpleDateFormat dateFormat;

        // A new instance on each call means no formatter is shared between threads; it uses the
        // default locale and zone.
        dateFormat = new SimpleDateFormat();

        dateFormat.applyPattern(pattern);

        return dateFormat.format(date);
    }

    public static String getDateMonthDay(long timestamp) {
        Date date = new Date(timestamp);
        return format(DateUtils.SDF_MMDD, date);
    }

    /**
     * 通过格式和时间字符串获取时间戳（秒）
     *
     * @param type
     *            格式
     * @param value
     *            时间字符串
     * @return 秒格式的时间戳，解析失败时返回空串
     */
    public static String getTimestampByDate(String type, String value) {
        try {
            // 获取一个时间戳
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            Date d = sdf.parse(value);
            long l = d.getTime() / 1000;
            return "" + l;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
     * 设置时间描述
     */
    public static String getDatePopularDescription(long timestamp) {
        Date fromDate = new Date(timestamp);
        Date toDate = new Date(System.currentTimeMillis());
        int dif = offMilliseconds / 1000;
        // Uses the same local day-number scheme as getTimeDifference; a future timestamp has a
        // larger day number and falls through to the final branch.
        long fromDateSteam = ((timestamp / 1000) + dif);
        long toDateSteam = ((System.currentTimeMillis()) / 1000 + dif);
        long temp = fromDateSteam / (24 * 60 * 60);
        long temp2 = toDateSteam / (24 * 60 * 60);

        if (temp == temp2) {// 今天的一天之内
            return format(SDF_HHMM, fromDate);
        } else if (temp + 1 == temp2) {
            return "昨天 " + format(SDF_HHMM, fromDate);
        } else if (temp + 2 == temp2) {
            return "前天" + format(SDF_HHMM, fromDate);
        } else {
            // Older than two days: the same year gives MM-dd HH:mm, and any other year gives
            // yyyy-MM-dd HH:mm:ss.
            String date = format(DateUtils.SDF_YYYY, toDate);
            String curDate = format(DateUtils.SDF_YYYY, fromDate);
            if (date.equals(curDate)) {
                return format(SDF_MDHHMM, fromDate);
            } else {
                return format(SDF_YMDHHMMSS, fromDate);
            }
        }
    }

    /**
     * 与当前时间同一年时返回MM-dd，否则返回yyyy-MM-dd
     */
    public static String getDateFormatMMDD(long time) {
        Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(time);
        Calendar gc2 = Calendar.getInstance();
        // Years are compared with Calendar in the default zone, not with the raw-offset day
        // numbers used elsewhere.
        if (gc2.get(Calendar.YEAR) == gc.get(Calendar.YEAR)) {
            return format(SDF_MMDD, gc.getTime());
        } else {
            return format(SDF_YYYYMMDD, gc.getTime());
        }
    }

    /**
     * 与当前时间同一年时返回MM-dd HH:mm，否则返回yyyy-MM-dd HH:mm
     */
    public static String getDateFormatYMDHM(long time) {
        Calendar gc = Calendar.getInstance();
        gc.setTimeInMillis(time);
        Calendar gc2 = Calendar.getInstance();
        if (gc2.get(Calendar.YEAR) == gc.get(Calendar.YEAR)) {
            return format(SDF_MDHHMM, gc.getTime());
        } else {
            return format(SDF_YMDHHMM, gc.getTime());
        }
    }

    /**
     * 将秒格式的时间戳转为毫秒
     */
    public static long converDatetime(long strDatetime) {
        // Seconds to milliseconds; getYear and getRankFormaterDateString depend on this overload.
        return strDatetime * 1000;
    }

}
