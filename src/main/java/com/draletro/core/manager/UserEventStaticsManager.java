/*
 * Counts keyboard, mouse, touch and gamepad input while running and reports the totals through
 * AppReporter. A timer sample task runs every 10 seconds and persists the current counts with flow
 * info, so that a later first sample can report them. A report task, aligned to the next whole
 * minute, sends and resets the counts every minute. Event strings that AppReporter returns are
 * resent or kept as a list of at most ten failed events, which is replayed when a network change
 * brings a connection. start registers for network events and schedules both tasks; stop cancels
 * them, clears the singleton and sends one last report.
 */
package com.draletro.core.manager;

import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.eventsystem.EventBus2;
import com.draletro.core.eventsystem.NetworkChangeEvent;
import com.draletro.core.helper.ConfigHelper;
import com.draletro.core.network.api.NetConfig;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.player.InputEventType;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEventStaticsManager {
    private static UserEventStaticsManager instance = null;
    /**
     * A zero-length array used only as a monitor; it guards the four counters in countInputEvent
     * and takeSnapshot.
     */
    private static byte[] lock = new byte[0];
    private final String logTag = "UserEventStaticsManager";
    private final int reportPeriodMs = 60 * 1000;
    private final int samplePeriodMs = 10 * 1000;
    private final String keyboardCountKey = "keyboardCount";
    private final String mouseCountKey = "mouseCount";
    private final String touchCountKey = "touchCount";
    private final String gamepadCountKey = "gamepadCount";
    private final String eventJsonKey = "KEY_USER_EVENT_JSON_STR";
    private final String failedEventsKey = "KEY_USER_EVENT_FAILED_JSON_ARRAY_STR";
    private final String flowIdKey = eventJsonKey + "_flow_id";
    private final String timestampKey = eventJsonKey + "_timestamp";
    private final String flowUserIdKey = eventJsonKey + "_flow_userId";
    private final String uuidKey = eventJsonKey + "_uuid";
    private int keyboardCount = 0;
    private int mouseCount = 0;
    private int touchCount = 0;
    private int gamepadCount = 0;
    /**
     * Stays false until the first sample run, which reports the previous run's saved snapshot
     * before anything overwrites it; the storage writes in saveCurrentCounts and reportCounts
     * happen only once this is true.
     */
    private volatile boolean enabled = false;
    private TimerTask sampleTask = null;
    private TimerTask reportTask = null;
    /**
     * One Timer per instance; after stop cancels it, it accepts no new tasks, so stop also clears
     * the singleton and the next getInstance builds a fresh timer.
     */
    private final Timer timer = new Timer();
    /**
     * Gates both counting and the network-change replay; it is set only by start and stop.
     */
    private volatile boolean running = false;

    private UserEventStaticsManager() {
        reportTask = new TimerTask() {
            @Override
            public void run() {
                reportCounts();
            }
        };

        // The enabled check makes the saved snapshot get reported exactly once, on the first run,
        // before saveCurrentCounts replaces the stored key.
        sampleTask = new TimerTask() {
            @Override
            public void run() {
                if (!enabled) {
                    reportSavedEvent();
                    enabled = true;
                }
                saveCurrentCounts();
            }
        };

    }

    /**
     * The counters are copied and optionally reset in the same locked block, so an increment
     * cannot slip between the read and the reset. Returns null when all four are zero. For
     * example, keyboard 3 and touch 2 give controlCount 5.
     */
    private JSONObject takeSnapshot(boolean reset) {
        JSONObject event;
        int keyboard;
        int mouse;
        int touch;
        int gamepad;
        synchronized (lock) {
            event = new JSONObject();
            keyboard = keyboardCount;
            mouse = mouseCount;
            touch = touchCount;
            gamepad = gamepadCount;
            if (reset)
                resetCounts();
        }
        int total = keyboard + mouse + touch + gamepad;
        if (total == 0) {
            return null;
        }
        try {
            event.put(keyboardCountKey, keyboard);
            event.put(mouseCountKey, mouse);
            event.put(touchCountKey, touch);
            event.put(gamepadCountKey, gamepad);
            event.put("controlCount", total);
        } catch (JSONException e) {
            VIULogger.d(logTag, "noting to report");
        }
        return event;
    }

    /**
     * Resets the counts as it sends them and passes the reporter's returned string to
     * cacheFailedEvent. It then blanks the stored snapshot so the next session's first sample does
     * not report these counts again.
     */
    private void reportCounts() {
        final JSONObject countEvent = takeSnapshot(true);
        if (countEvent == null)
            return;
        final String eventJsonStr = countEvent.toString();
        ReportCode code = ReportCode.CODE_USER_OPERATE_EVENT_COUNT;
        cacheFailedEvent(AppReporter.getInstance().report(code.reportCode(), code.safeReportCodeMsg(0L, "", eventJsonStr, ""), 0, ""));
        if (enabled) {
            ConfigHelper.putString(DataCenter.getInstance().getConnectState().context, eventJsonKey, "");
        }
    }

    /**
     * An empty callback string leaves nothing to keep, and a successful resendReport ends the
     * call. Otherwise the event is stored: with fewer than 10 entries it is appended, and with 10
     * or more it overwrites index 0. For example, with 10 stored, the list stays at length 10 with
     * a new first entry.
     */
    private void cacheFailedEvent(String callbackEventStr) {
        if (TextUtils.isEmpty(callbackEventStr))
            return;
        if (AppReporter.getInstance().resendReport(callbackEventStr))
            return;
        JSONArray failedEvent = null;
        try {
            JSONObject itemToRemove = new JSONObject(callbackEventStr);
            failedEvent = loadFailedEvents();
            if (failedEvent.length() >= 10) {
                failedEvent.put(0, itemToRemove);
            } else {
                failedEvent.put(failedEvent.length(), itemToRemove);
            }
        } catch (JSONException e) {
            VIULogger.d(logTag, "noting to report");
        }
        // failedEvent stays null when the callback string or the stored list fails to parse, so
        // storage is then left unchanged.
        if (failedEvent != null)
            ConfigHelper.putString(DataCenter.getInstance().getConnectState().context, failedEventsKey, failedEvent.toString());
    }

    /**
     * Reads the snapshot written by saveCurrentCounts and skips it when its counter sum is 0 or
     * less. Otherwise it reports the whole saved string with the flow id, timestamp, user id and
     * uuid recorded at save time, not the current ones.
     */
    private void reportSavedEvent() {
        final String savedEventJson = ConfigHelper.getString(DataCenter.getInstance().getConnectState().context, eventJsonKey);
        try {
            // An empty stored value, as left by reportCounts, fails to parse here and ends in the
            // catch.
            JSONObject countEvent = new JSONObject(savedEventJson);
            if (countEvent.optInt(keyboardCountKey, 0) + countEvent.optInt(mouseCountKey, 0) +
                    countEvent.optInt(touchCountKey, 0) + countEvent.optInt(gamepadCountKey, 0) <= 0)
                return;
            String flowId = countEvent.optString(flowIdKey, "");
            long timestamp = countEvent.optLong(timestampKey, 0);
            String flowUserId = countEvent.optString(flowUserIdKey, "");
            String uuid = countEvent.optString(uuidKey, "");
            ReportCode code = ReportCode.CODE_USER_OPERATE_EVENT_COUNT;
            cacheFailedEvent(AppReporter.getInstance().reportWithFlowInfo(code.reportCode(), code.safeReportCodeMsg(0L, "", savedEventJson, ""), 0, "", timestamp, flowId, flowUserId, uuid));
        } catch (JSONException e) {
            VIULogger.d(logTag, "no saved userEvent to report");
        }
    }

    /**
     * An empty stored value gives a new empty array; malformed text throws JSONException to the
     * caller.
     */
    private JSONArray loadFailedEvents() throws JSONException {
        String eventEncryptStr = ConfigHelper.getString(DataCenter.getInstance().getConnectState().context, failedEventsKey);
        if (!TextUtils.isEmpty(eventEncryptStr)) {
            return new JSONArray(eventEncryptStr);
        }
        return new JSONArray();
    }


    /**
     * 获取Instance的方法
     *
     * @return UserEventStaticsManager 对象
     */
    public static synchronized UserEventStaticsManager getInstance() {
        // Runs under the class lock; because stop nulls instance, a call after stop creates a new
        // object with an unscheduled timer.
        if (instance == null) {
            instance = new UserEventStaticsManager();
        }
        return instance;
    }

    /**
     * Returns the start of the next minute: 10:15:42.300 gives 10:16:00.000. Calendar is lenient
     * by default, so minute 59 plus one rolls over, and 10:59:30 gives 11:00:00.
     */
    private long nextMinuteMillis() {
        Calendar cal = Calendar.getInstance();
        int currentMinute = cal.get(Calendar.MINUTE);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.MINUTE, currentMinute + 1);
        return cal.getTimeInMillis();
    }


    /**
     * Callers must hold lock; the only caller is takeSnapshot, which calls it inside that lock.
     */
    private void resetCounts() {
        keyboardCount = 0;
        mouseCount = 0;
        touchCount = 0;
        gamepadCount = 0;
    }

    /**
     * Unlike reportCounts this does not reset the counters. The stored timestamp is the next whole
     * minute, the boundary that reportTask is aligned to.
     */
    private void saveCurrentCounts() {
        JSONObject dEvent = takeSnapshot(false);
        if (dEvent == null)
            return;
        try {
            dEvent.put(flowIdKey, DataCenter.getInstance().getSessionInfo().getFlowId());
            dEvent.put(timestampKey, nextMinuteMillis());
            dEvent.put(flowUserIdKey, DataCenter.getInstance().getSessionInfo().userId);
            dEvent.put(uuidKey, DataCenter.getInstance().getConnectState().uuid);
        } catch (JSONException e) {
            VIULogger.d(logTag, "noting to report");
        }
        String eventJsonStr = dEvent.toString();
        if (enabled)
            ConfigHelper.putString(DataCenter.getInstance().getConnectState().context, eventJsonKey, eventJsonStr);
    }

    private void scheduleTimers() {
        // The delay lies between 0 and 60000 ms; at 10:15:42.300 it is 17700 ms. Sampling starts
        // at once, and both tasks use fixed-delay scheduling.
        long startDelay = nextMinuteMillis() - System.currentTimeMillis();
        // start must run only once per instance, because a Timer rejects a TimerTask that has
        // already been scheduled.
        timer.schedule(sampleTask, 0, samplePeriodMs);
        timer.schedule(reportTask, startDelay, reportPeriodMs);
    }

    /**
     * 事件类型统计
     */
    public void countInputEvent(InputEventType inputEventType) {
        if (!running)
            return;
        synchronized (lock) {
            // Any event type not listed in this switch is not counted.
            switch (inputEventType) {
                case EVENT_TYPE_KEYBOARD:
                    keyboardCount++;
                    break;
                case EVENT_TYPE_MOUSE:
                    mouseCount++;
                    break;
                case EVENT_TYPE_TOUCH:
                    touchCount++;
                    break;
                case EVENT_TYPE_GAMEPAD:
                    gamepadCount++;
                    break;
            }
        }
    }

    /**
     * 开启定时上报用户点击事件线程
     */
    public void start() {
        // With statistics disabled, nothing registers and no timer is scheduled, so
        // countInputEvent and onEvent stay inert.
        if (PlayConfig.getInstance().isUserEventStatisticsDisabled()) {
            running = false;
            return;
        }
        running = true;
        EventBus2.getInstance().register(NetworkChangeEvent.class, this);
        scheduleTimers();
    }

    /**
     * 关闭定时上报用户点击事件线程
     */
    public void stop() {
        // Setting running to false stops counting first, and the cancelled timer runs no further
        // tasks. The final reportCounts runs on the network executor, sends whatever was counted
        // since the last report and, if enabled, blanks the saved snapshot.
        running = false;
        timer.cancel();
        instance = null;
        //停止后做的一次count事件上报
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                reportCounts();
            }
        });
        EventBus2.getInstance().unregister(NetworkChangeEvent.class, this);
    }

    @Subscribe
    public void onEvent(NetworkChangeEvent event) {
        // Replay is skipped while stopped or when the event reports no network.
        if (!running || event == null || event.networkType == NetConfig.NetworkType.NETWORK_NONE)
            return;
        // The replay runs on the network executor because cacheFailedEvent calls the reporter and
        // writes storage.
        AppExecutors.networkIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray failedEvents = loadFailedEvents();
                    if (null != failedEvents) {
                        // The stored list is emptied before the entries are handed back to
                        // cacheFailedEvent, so those that fail again are stored anew and kept.
                        ConfigHelper.putString(DataCenter.getInstance().getConnectState().context, failedEventsKey, "");
                        for (int i = 0; i < failedEvents.length(); i++) {
                            JSONObject event = failedEvents.optJSONObject(i);
                            if (event != null) {
                                cacheFailedEvent(event.toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    VIULogger.d(logTag, "noting to report");
                }
            }
        });
    }
}
