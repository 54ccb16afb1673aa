/*
 * Static logging façade around one LogPrinter. It provides level constants, tag-setting shortcuts,
 * and water calls that attach a shared map of context fields to each record. init releases any
 * earlier state and registers a FileLogAdapter. initParams then fills the map with user, session
 * and device fields once per init, and refreshParams forces a refill. water queues each record on
 * a single-thread executor, so records reach the printer in call order. Every path that mutates
 * the shared map holds the VIULogger class lock.
 */
package com.draletro.core.common.log;

import com.draletro.core.common.GlobalFlags;
import com.draletro.core.common.log.logger.FileLogAdapter;
import com.draletro.core.common.log.logger.LogAdapter;
import com.draletro.core.common.log.logger.LogConfig;
import com.draletro.core.common.log.logger.LogPrinter;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.NetWorkUtils;
import com.draletro.core.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class VIULogger {
    public static final String API = "API-> ";
    public static final String CB = "CB-> ";
    public static final String DEFAULT_LOG_PATH = "lightplay/log";
    public static final int MAX_BYTES = 1048576;

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    public static final int SERVER = 8;
    public static final int WATER = 9;


    private static LogPrinter printer = new LogPrinter();
    private static boolean isInit = false;
    private static boolean mbParamsInit = false;

    /**
     * The constructor's third argument, true, makes the map access-ordered, so each put or get
     * moves that key to the end and iteration follows recent use rather than insertion.
     */
    private static Map params = Collections.synchronizedMap(new LinkedHashMap<String, String>(12, 0.75f, true));

    public static int mLogLevel = WARN;

    public static void SetLogLevel(int level) {
        mLogLevel = level;
    }

    public static void addAdapter(LogAdapter adapter) {
        if (printer != null) {
            printer.addAdapter(adapter);
        }
    }

    private static void addTimeValue(Map<String, String> params) {
        Calendar calendar = Calendar.getInstance();

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        // Calendar months are zero-based, hence month + 1; the trailing "UTF-8" argument has no
        // matching specifier and String.format ignores it.
        params.put("Time", String.format("%4d-%02d-%02d %02d:%02d:%02d.%03d", year, month + 1, day, hour, minute, second, millisecond, "UTF-8"));

    }

    /**
     * Unlike water, these shortcuts log on the calling thread and pass no params map to the
     * printer.
     */
    public static void d(String tag, Object object) {
        printer.tag(tag);
        printer.debug(object);
    }


    public static void d(String tag, String msg) {
        printer.tag(tag);
        printer.debug(msg);
    }


    /**
     * Clearing both flags makes initParams return false until init runs again, and then refill the
     * map.
     */
    private static void doRelease() {
        if (isInit) {
            isInit = false;
            mbParamsInit = false;
            printer.release();
        }
    }
    public static void e(String tag, String msg) {
        printer.tag(tag);
        printer.error(msg);
    }


    public static void e(String tag, Throwable throwable, String msg) {
        printer.tag(tag);
        printer.error(throwable, msg);
    }

    public static void i(String tag, String msg) {
        printer.tag(tag);
        printer.info(msg);
    }

    // the file adapter is added on the disk io thread
    public static void init(final String logPath) {
        if (isInit) {
            // A second init first releases the printer, then registers a fresh file adapter.
            doRelease();
        }
        isInit = true;
        mbParamsInit = false;

        // The adapter is added asynchronously, so records logged right after init can reach the
        // printer before the file adapter exists.
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                LogConfig formatConfig = LogConfig.newBuilder()
                    .setLogStorage(1)
                    .setLoggerType(1)
                    .build();
                printer.addAdapter(new FileLogAdapter(formatConfig));
            }
        });
    }


    /**
     * Synchronized on VIULogger.class, the same lock the water runnables take, so the map is not
     * refilled while a record is being printed. Returns false before init, and true once filled
     * without refilling on later calls.
     */
    public static synchronized boolean initParams() {
        if (!isInit) {
            return false;
        }

        if (mbParamsInit) {
            return true;
        } else {
            mbParamsInit = true;
        }

        if (params == null) {
            params = Collections.synchronizedMap(new LinkedHashMap<String, String>(12, 0.75f, true));
        }
        // Cleared first so fields from an earlier session do not linger; Time, Tag and ShowFlag
        // are added per record later.
        params.clear();
        params.put("UID", "" + DataCenter.getInstance().getConnectState().uid);
        params.put("FLOWID", "" + DataCenter.getInstance().getSessionInfo().getFlowId());
        params.put("UIP", DataCenter.getInstance().getLsState().userIp);
        params.put("UMAC", DataCenter.getInstance().getLsState().userMac);
        params.put("UAPP", DataCenter.getInstance().getConnectState().appId);
        params.put("Version", DataCenter.getInstance().getLsState().version);
        params.put("NetType", NetWorkUtils.getNetType(DataCenter.getInstance().getConnectState().context));
        params.put("Product", SystemUtils.getManufacturer());
        params.put("PModel", SystemUtils.getModel());
        params.put("SVersion", "" + SystemUtils.getSdkInt());
        params.put("Display", SystemUtils.getDisplayVersion());
        params.put("UGID", String.format("%d", DataCenter.getInstance().getSessionInfo().getGroupId()));
        return true;
    }

    public static boolean isShowOnTerminate() {
        return GlobalFlags.showOnTerminate;
    }

    public static void refreshParams() {
        mbParamsInit = false;
        initParams();
    }

    public static void release() {
        doRelease();
    }

    public static void removeAdapter(LogAdapter adapter) {
        if (printer != null) {
            printer.removeAdapter(adapter);
        }
    }

    /**
     * Lists only e's own frames, one "\tat" line each; causes and suppressed exceptions are not
     * included.
     */
    public static String toPrintText(Throwable e) {
        StringBuilder sb = new StringBuilder();
        sb.append(e.toString()).append("\n");
        for (StackTraceElement se : e.getStackTrace()) {
            sb.append("\tat ").append(se).append("\n");
        }

        return sb.toString();
    }

    public static void v(String tag, String msg) {
        printer.tag(tag);
        printer.verbose(msg);
    }

    public static void w(String tag, String msg) {
        printer.tag(tag);
        printer.warn(msg);
    }

    /**
     * @param tag  日志的tag
     * @param msg  日志信息
     */
    public static void water(final int level, final String tag, final int errcode, final String msg) {
        // The time is captured on the caller's thread before queueing, so the record shows when it
        // was logged rather than when it was written.
        final long time = System.currentTimeMillis();
            mSingleThread.execute(new Runnable() {
                @Override
                public void run() {
                    // The shared map is reused for every record, and the lock keeps Time, Tag and
                    // ShowFlag from being overwritten between these puts and printer.log.
                    // sDateFormat is used only under this lock, which matters because a
                    // SimpleDateFormat must not be shared across threads unguarded.
                    synchronized (VIULogger.class) {
                    params.put("Time", sDateFormat.format(new Date(time)));
                    params.put("Tag", tag);
                    params.put("ShowFlag", GlobalFlags.showOnTerminate ? "1" : "0");
                    printer.log(level, errcode, msg, params);
                    }

                }
            });
    }

    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * A single worker thread keeps queued records in submission order.
     */
    private static final Executor mSingleThread = Executors.newSingleThreadExecutor();
    /**
     * @param tag  日志的tag
     * @param msg  日志信息
     */
    public static void water(final int level, final String tag, final String msg) {
        final long time = System.currentTimeMillis();
        mSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (VIULogger.class) {
                params.put("Time", sDateFormat.format(new Date(time)));
                params.put("Tag", tag);
                params.put("ShowFlag", GlobalFlags.showOnTerminate ? "1" : "0");
                // Same as the four-argument form, with error code 0.
                printer.log(level, 0, msg, params);
                }

            }
        });
    }

    /**
     * @param tag  日志的tag
     * @param msg  日志信息
     * runs on the calling thread, not on the log executor
     */
    public static synchronized void waterOnTerminate(final int level,  final String tag, final String msg) {
        // Uses the Calendar-based time format instead of sDateFormat, and forces ShowFlag to "1"
        // regardless of GlobalFlags.
        addTimeValue(params);
        params.put("Tag", tag);
        params.put("ShowFlag", "1");


            printer.log(level, 0, msg, params);

    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
