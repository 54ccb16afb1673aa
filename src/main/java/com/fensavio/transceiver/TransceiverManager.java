/*
 * Singleton entry point of a network-quality probing library. init or initByXid stores the app
 * context and server host, prepares the helper singletons and queues one AutoInitTask; init also
 * fetches a cloud control config whose flags decide which features may run. Once tasks are
 * enabled, start runs a worker thread that executes pending TNetCommandTask entries one at a time
 * until none remain or stop clears runningFlag. The detect methods check a NetworkInfoParam, probe
 * delay, loss, rate or bandwidth on a background thread, hand results to a NetworkInfoCallback and
 * report an event through ReportBase. localTaskApi dispatches JSON-described local tasks, and
 * startQos/stopQos request or cancel QoS through a server call and QosService, notifying the
 * registered VmpCallback.
 */
package com.fensavio.transceiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.fensavio.transceiver.transceivertool.command.TNetCommandTask;
import com.fensavio.transceiver.transceivertool.command.autotask.AutoInitTask;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.SceneID;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.json.ControlConfig;
import com.fensavio.transceiver.transceivertool.json.LocalTaskParam;
import com.fensavio.transceiver.transceivertool.json.QosStrategyReq;
import com.fensavio.transceiver.transceivertool.local.CustomPipe;
import com.fensavio.transceiver.transceivertool.local.IcmpDetect;
import com.fensavio.transceiver.transceivertool.local.IpInfoQuery;
import com.fensavio.transceiver.transceivertool.local.LocalDns;
import com.fensavio.transceiver.transceivertool.local.NetLatencyMonitor;
import com.fensavio.transceiver.transceivertool.local.NetworkInfo;
import com.fensavio.transceiver.transceivertool.local.NetworkInfoCallback;
import com.fensavio.transceiver.transceivertool.local.NetworkInfoParam;
import com.fensavio.transceiver.transceivertool.local.PingMonitor;
import com.fensavio.transceiver.transceivertool.local.QosService;
import com.fensavio.transceiver.transceivertool.local.UdpDetect;
import com.fensavio.transceiver.transceivertool.local.UploadFile;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.DeviceInfoUtil;
import com.fensavio.transceiver.transceivertool.util.FileUtil;
import com.fensavio.transceiver.transceivertool.util.HttpUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.NetUtil;
import com.fensavio.transceiver.transceivertool.util.NetworkChangeMonitor;
import com.fensavio.transceiver.transceivertool.util.TaskCacheManager;
import com.fensavio.transceiver.transceivertool.util.ThreadPoolManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransceiverManager {
    private final String tag = "ENQSDK";
    public String openid = "";
    /**
     * getVersion and the preferences write return or store their own copy of this literal rather
     * than reading this field, so editing one place does not change the others.
     */
    public String version = "1.1.0.2.7";
    public String appid = "";
    public String xid = "";
    public String netprottype = "";
    /**
     * Refreshed from NetUtil by refreshNetworkInfo; startQos goes on only when this equals "4G" or
     * "5G" right after a refresh.
     */
    public String netaccesstype = ""; //接入类型
    /**
     * Host part of the init address, with no scheme and no trailing slash; the cloud control URL,
     * the QoS request URL and the ICMP reachability check are all built from it.
     */
    public String baseUrl = "";
    public String localDns4 = null;
    public String localDns6 = null;
    public String localIp4 = null;
    public String localIp6 = null;
    public String randomUrl = null;
    /**
     * Throttle reference for rebuildTaskList: the list is rebuilt only once at least 10000 ms have
     * passed since this timestamp.
     */
    public long lastQueryTaskCloudTime = 0;
    public long lastLbsRefreshTime = 0;
    /**
     * Set only by registerCallback; localTaskApi(String), startQos and stopQos read it to push
     * results and errors back to the host app.
     */
    public VmpCallback signalPipeCallback = null;
    /**
     * Tasks stay in the list after they run; whether a task is still pending is read from its
     * status, not from its presence here.
     */
    private ArrayList<TNetCommandTask> taskList = new ArrayList<>();
    private Thread mThread = null;
    /**
     * Loop condition of the worker thread; stop clears it so the loop ends after the task that is
     * running now.
     */
    private boolean runningFlag = false;
    private Context mContext = null;
    /**
     * Passed into every AutoInitTask; init switches it to MAIN_UI, while initByXid and the default
     * keep START.
     */
    public String scene = SceneID.START.getSceneID();
    public String rttDomain = "speed-test.example";
    /**
     * Volatile because cancelDetectDelay writes it on the caller's thread while the
     * detectNetDelayInfo worker polls it; one flag is shared by every delay detection in flight.
     */
    private volatile boolean isDetectDelayCancelFlag = false;
    /**
     * Holds defaults until parseCloudConfig fills it from the cloud response; start, stop,
     * localTaskApi, registerCallback and the QoS and monitor methods all check its flags before
     * doing anything.
     */
    private ControlConfig controlConfig = new ControlConfig();

    /**
     * Returns the one instance created by the holder class below; the constructor is private, so
     * all callers share the same state.
     */
    public static TransceiverManager getInstance() {
        return TaskManagerInstance.INSTANCE;
    }

    public String getVersion() {
        return "1.1.0.2.7";
    }

    public int getVersionCode() {return 10;}


    /**
     * Replaces the queue with one fresh AutoInitTask only when three conditions all hold: no task
     * is pending, the list has at most 100 entries, and at least 10000 ms have passed since
     * lastQueryTaskCloudTime. For example, with last = 50000 and now = 58000, 60000 > 58000, so
     * the rebuild is skipped.
     */
    private void rebuildTaskList() {
        int unetwork = getUnExecuteTaskNum();
        if (unetwork > 0) {
            LogUtil.d(tag, String.format(Locale.getDefault(), "[TransceiverManager.rebuildTaskList] failed, unexecuteTaskNum(%d) is not 0", unetwork));
            return;
        }
        if (taskList.size() > 100) {
            LogUtil.d(tag, String.format(Locale.getDefault(), "[TransceiverManager.rebuildTaskList] failed, tasklist size(%d) is too long", taskList.size()));
            return;
        }

        long current = System.currentTimeMillis();
        if ((lastQueryTaskCloudTime + 10000L) > current) {
            LogUtil.d(tag, String.format(Locale.getDefault(), "[TransceiverManager.rebuildTaskList] failed, query too frequently; last is %d, current is %d, min is %d", lastQueryTaskCloudTime, current, 10000));
            return;
        }

        HashMap<String, String> p = new HashMap<>();
        // Done tasks are dropped here; only the new AutoInitTask remains, built with an empty
        // parameter map and the current scene.
        taskList.clear();
        taskList.add(new AutoInitTask("sdk", 0, "sdk", p, scene));
        LogUtil.i(tag, "[TransceiverManager.rebuildTaskList] success");
    }

    /**
     * location -1 appends and location 0 or greater inserts at that index (ArrayList throws if the
     * index is past the end); any other negative value is silently ignored.
     */
    public synchronized void addTaskList(int location, TNetCommandTask task) {
        if (location == -1) {
            taskList.add(task);
        } else if (location >= 0) {
            taskList.add(location, task);
        }
    }

    private int getUnExecuteTaskNum() {
        int count = 0;
        for (TNetCommandTask task : taskList) {
            if (task.status == TaskStatus.TODO.getKey()
                    || task.status == TaskStatus.DOING.getKey()
                    || task.status == TaskStatus.REDO.getKey()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns -1 when the task feature is off in the cloud config, when no task is queued, or when
     * the thread cannot be created; returns 0 both when a new worker starts and when one is
     * already alive.
     */
    public synchronized int start() {
        if (!controlConfig.getTaskAvailable()) {
            LogUtil.e(tag, "[TransceiverManager.start] sdkValidable is false");
            return -1;
        }
        if (mThread == null) {
            LogUtil.e(tag, "[TransceiverManager.start] mThread is null");
        } else {
            LogUtil.e(tag, "[TransceiverManager.start] mThread is not null; mThread.isAlive:" + mThread.isAlive());
        }

        // taskList is non-empty only after an init call has queued its AutoInitTask, so this check
        // also enforces that init ran first.
        if (taskList.size() == 0 || mContext == null || openid == null || appid == null) {
            LogUtil.e(tag, "[TransceiverManager.start] please init first!");
            return -1;
        }
        // The network change monitor is registered on each successful start and unregistered in
        // stop.
        NetworkChangeMonitor.getInstance().register();
        try {
            // A new worker is created only when none exists or the previous one has ended, so
            // repeated start calls never run two loops at once.
            if (mThread == null || !mThread.isAlive()) {
                runningFlag = true;
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        rebuildTaskList();
                        // The worker first tries rebuildTaskList, then loops until no task is
                        // pending or runningFlag is cleared.
                        while (runningFlag) {
                            if (getUnExecuteTaskNum() <= 0) {
                                break;
                            }
                            for (TNetCommandTask task : taskList) {
                                if (task.status == TaskStatus.TODO.getKey()
                                        || task.status == TaskStatus.DOING.getKey()
                                        || task.status == TaskStatus.REDO.getKey()) {
                                    // The task body runs only if its state, execute count and
                                    // parameter checks all pass, but reporting, cache removal and
                                    // the network refresh happen either way.
                                    if (task.checkState() && task.checkExecuteNum() && task.checkPramaResult()) {
                                        task.executeTask();
                                    }
                                    task.reportResult();
                                    TaskCacheManager.getInstance().delTask(String.valueOf(task.taskID));
                                    refreshNetworkInfo();
                                    // Leaving the for loop here avoids iterating taskList further
                                    // after work that may have changed task states.
                                    break;
                                }
                            }
                        }
                    }
                }, "tranceiverTask");
                // An uncaught error only gets logged and ends the worker thread; runningFlag stays
                // true, and the next start sees a dead thread and creates a new one.
                mThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        LogUtil.e(tag, String.format("[TransceiverManager.start] 任务线程运行出现异常:%s", e.toString()));
                    }
                });
                mThread.start();
                LogUtil.e(tag, "[TransceiverManager.start] 任务线程已经被开启" + mThread.getState().toString());
            }
        } catch (Exception e) {
            runningFlag = false;
            LogUtil.e(tag, String.format("[TransceiverManager.start] 任务线程开启出现异常%s", e.toString()));
            return -1;
        }
        return 0;
    }

    /**
     * Returns -1 when the task feature is off (the thread is left alone), 1 if interrupting
     * throws, and 0 otherwise. Clearing runningFlag ends the loop cooperatively; interrupt only
     * wakes a task that is blocked in an interruptible call.
     */
    public synchronized int stop() {
        if (!controlConfig.getTaskAvailable()) {
            LogUtil.e(tag, "[TransceiverManager.stop] sdkValidable is false");
            return -1;
        }

        runningFlag = false;
        if (mThread == null) {
            LogUtil.e(tag, "[TransceiverManager.stop] 任务线程并没有被开启");
        } else {
            try {
                if (mThread.isAlive()) {
                    mThread.interrupt();
                    LogUtil.e(tag, String.format("[TransceiverManager.stop] 任务线程被强制终止,alive:%s,interrupt:%s", mThread.isAlive(), mThread.isInterrupted()));
                } else {
                    LogUtil.e(tag, "[TransceiverManager.stop] 任务线程已经自动退出");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(tag, String.format("[TransceiverManager.stop] 任务线程终止异常:%s", e.toString()));
                return 1;
            }
        }
        NetworkChangeMonitor.getInstance().unregister();
        return 0;
    }


    /**
     * Both values are read fresh on each call; the worker calls this after every task and startQos
     * calls it before checking for a 4G or 5G connection.
     */
    public void refreshNetworkInfo() {
        netaccesstype = NetUtil.getNetworkState(mContext);
        netprottype = NetUtil.getNetworkProtocol();
    }

    /**
     * Holder class: the JVM initialises it once, on the first getInstance call, so the singleton
     * is created lazily without explicit locking.
     */
    public static class TaskManagerInstance {
        private static final TransceiverManager INSTANCE = new TransceiverManager();

        private TaskManagerInstance() {
        }
    }

    private TransceiverManager() {
    }


    /**
     * Writes the version string into a private SharedPreferences file on a separate thread so the
     * caller is not blocked; errors are only logged. Returns at once if no context is set.
     */
    private void initBuglyShareInfo() {
        if (getAppContext() == null) {
            LogUtil.i(tag, "[TransceiverManager.localTaskApi] please init first");
            return;
        }
        Thread getThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences.Editor sharedata = getAppContext().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE).edit();
                    sharedata.putString("YOUR_BUGLY_APP_ID", "1.1.0.2.7");
                    sharedata.apply();
                    LogUtil.i(tag, "[TransceiverManager.localTaskApi] write bugly shared info ok");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(tag, "[TransceiverManager.localTaskApi] write bugly shared info err");
                }
            }
        }, "transceiverBuglyShared");
        getThread.start();
    }

    public Context getAppContext() {
        return mContext;
    }

    /**
     * Stores the application context, the appid string (kept in openid) and the host; initialises
     * DeviceInfoUtil, ReportBase, TaskCacheManager and ThreadPoolManager; queues the first
     * AutoInitTask; and fetches cloud control. Invalid arguments only log and return.
     */
    public synchronized void init(String strAppid, String addr, String storageHost, String downloadHost, String mapping, String ipDnsDownload, String ipDnsStorage, String region, String bucket, String appver, Context context) {
        // openid starts as "", so any stored openid of two or more characters marks an earlier
        // successful init and the call is ignored.
        if (openid.length() > 1) {
            LogUtil.i(tag, "[TransceiverManager.init] repeat init,so quit");
            return;
        }
        if (context == null || strAppid == null || addr == null || strAppid.length() == 0 || addr.length() == 0) {
            LogUtil.e(tag, "[TransceiverManager.init] invalid params");
            return;
        }

        // The application context is kept instead of the given one so the singleton does not hold
        // an Activity alive.
        mContext = context.getApplicationContext();
        openid = strAppid;
        appid = mContext.getPackageName();
        scene = SceneID.MAIN_UI.getSceneID();

        String[] vs = addr.split("://");
        baseUrl = vs[vs.length - 1];
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        // Logging switches to VERBOSE only when LogUtil.checkDebugLogFile accepts the enq.log file
        // under the ENQSDK folder of the external files directory, so verbose logs can be turned
        // on by placing that file there.
        String logFileDir = FileUtil.getExFileDir(mContext);
        String logFile = String.format("%s/ENQSDK/%s", logFileDir, "enq.log");
        if (LogUtil.checkDebugLogFile(logFile)) {
            LogUtil.d(tag, "[TransceiverManager.init] found log file. logfile path: " + logFile);
            LogUtil.setLevel(Log.VERBOSE);
        }

        // The helper singletons are initialised before any task is queued or cloud control is
        // fetched, because both of those paths use them.
        DeviceInfoUtil.getInstance().init(storageHost, mapping, appver, ipDnsDownload, region, downloadHost, ipDnsStorage, bucket);
        ReportBase.getInstance().init();
        TaskCacheManager.getInstance().init();
        ThreadPoolManager.getInstance().init();
        initBuglyShareInfo();

        HashMap<String, String> dd = new HashMap<>();
        // This queued task is what lets start pass its "please init first" check.
        addTaskList(-1, new AutoInitTask("sdk", 0, "sdk", dd, scene));
        LogUtil.i(tag, String.format("[TransceiverManager.init] init over:version=%s,url=%s,xid=%s,openid=%s,appid=%s,scene=%s", getVersion(), baseUrl, xid, strAppid, appid, scene));
        // Cloud control is fetched on its own thread; when tasks are enabled it calls start, so
        // init alone can begin task execution.
        getCloudControl();
    }

    /**
     * Same setup as init but keyed by xid, with a guard on mContext instead of openid and scene
     * START; it does not fetch cloud control, so controlConfig keeps its defaults unless something
     * else fills it.
     */
    public synchronized void initByXid(String strXid, String addr, String storageHost, String downloadHost, String mapping, String ipDnsDownload, String ipDnsStorage, String region, String bucket, String appver, Context context) {
        if (mContext != null) {
            LogUtil.i(tag, "[TransceiverManager.initByXid] repeat init,so quit ");
            return;
        }
        // strXid must not be null because its length is read here directly; addr must have at
        // least 3 characters.
        if (context == null || strXid.length() == 0 || addr == null || addr.length() < 3) {
            LogUtil.e(tag, "[TransceiverManager.initByXid] invalid params");
            return;
        }

        mContext = context.getApplicationContext();
        xid = strXid;
        appid = mContext.getPackageName();
        scene = SceneID.START.getSceneID();

        String[] vs = addr.split("://");
        baseUrl = vs[vs.length - 1];
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        String logFileDir = FileUtil.getExFileDir(mContext);
        String logFile = String.format("%s/ENQSDK/%s", logFileDir, "enq.log");
        if (LogUtil.checkDebugLogFile(logFile)) {
            LogUtil.d(tag, "[TransceiverManager.initByXid] found log file. logfile path: " + logFile);
            LogUtil.setLevel(Log.VERBOSE);
        }


        DeviceInfoUtil.getInstance().init(storageHost, mapping, appver, ipDnsDownload, region, downloadHost, ipDnsStorage, bucket);
        ReportBase.getInstance().init();
        TaskCacheManager.getInstance().init();
        ThreadPoolManager.getInstance().init();
        initBuglyShareInfo();

        HashMap<String, String> dd = new HashMap<>();
        addTaskList(-1, new AutoInitTask("sdk", 0, "sdk", dd, scene));
        LogUtil.i(tag, String.format("[TransceiverManager.initByXid] init over:version=%s,url=%s,xid=%s,openid=%s,appid=%s,scene=%s", getVersion(), baseUrl, xid, openid, appid, scene));
    }


    /**
     * Cloud control is read from a local file under the external files directory when one exists,
     * otherwise fetched by HTTPS POST; either way the result goes to parseCloudConfig on a
     * background thread. Nothing happens when no context is set.
     */
    private void getCloudControl() {
        if (mContext == null) {
            return;
        }
        String exDir = FileUtil.getExFileDir(mContext);
        final String configFile = String.format("%s/%s", exDir, "TGPA/.tgpacloud");

        Thread getThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String control;
                    // A present local file wins over the server, which lets a device force a fixed
                    // configuration.
                    if (FileUtil.checkFileExsits(configFile)) {
                        LogUtil.i(tag, "[TransceiverManager.getCloudControl] get gtpacloud by file");
                        control = FileUtil.getStringFromFile(configFile);
                        parseCloudConfig(control);

                    } else {
                        LogUtil.i(tag, "[TransceiverManager.getCloudControl] get tgpacloud by http");
                        HttpUtil mHttpClient = new HttpUtil();
                        mHttpClient.setmConnectTimeout(3000);
                        mHttpClient.setmReadTimeout(3000);

                        // The body is a form-encoded string of device and app fields plus the
                        // openid; values are appended as they are.
                        String data = "";
                        data += ("sdk_type=" + "task");
                        data += ("&plat_type=" + "Android");
                        data += ("&pkg_name=" + mContext.getPackageName());
                        data += ("&manufacturer=" + DeviceInfoUtil.getInstance().getManufacturer()); //设备生产商
                        data += ("&model=" + ReportBase.getInstance().getModel()); //设备型号
                        data += ("&os_version=" + DeviceInfoUtil.getInstance().getOsVersion()); //操作系统版本
                        data += ("&os_sdk=" + Build.VERSION.SDK_INT); //操作系统SDK版本
                        data += ("&brand=" + DeviceInfoUtil.getInstance().getBoard()); //操作系统品牌
                        data += ("&pkg_version=" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName); //软件版本
                        data += ("&device=" + DeviceInfoUtil.getInstance().getDevice()); //设备名称
                        data += ("&open_id=" + openid); //OpenID
                        // Both connect and read timeouts are 3000 ms, so a slow server only delays
                        // feature activation on this background thread.
                        String url = String.format("https://%s/%s", baseUrl, "cloudctrl/cloud_ctrl");
                        control = mHttpClient.postForm(url, data);
                        parseCloudConfig(control);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }, "tranceiverControl");
        getThread.start();
    }

    /**
     * A null response is logged and ignored. Otherwise startFunction runs whether parseJson
     * reports success or not, so a partly parsed config still starts whatever flags it left
     * enabled.
     */
    private void parseCloudConfig(String controlRes) {
        if (controlRes != null) {
            LogUtil.i(tag, String.format("[TransceiverManager.parseCloudConfig] controlRes=%s", controlRes));
            try {
                JSONObject result = new JSONObject(controlRes);
                if (controlConfig.parseJson(result)) {
                    LogUtil.i(tag, "[TransceiverManager.parseCloudConfig] parse control config ok");
                } else {
                    LogUtil.i(tag, "[TransceiverManager.parseCloudConfig] parse control config fail");
                }
                // Any exception from JSON parsing or startFunction is caught here, so a malformed
                // response never reaches the caller's thread.
                startFunction();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            LogUtil.i(tag, "controlRes is null");
        }

    }

    /**
     * Applies each cloud control flag in turn: starts the task worker, checks ICMP reachability,
     * enables loss detection, changes the log level and clears earlier QoS. Each branch is
     * independent, so one disabled feature does not block the others.
     */
    private void startFunction() {
        if (controlConfig.getTaskAvailable()) {
            LogUtil.i(tag, "start enq task");
            TransceiverManager.getInstance().start();
        } else {
            LogUtil.i(tag, "任务功能关闭");
        }
        if (controlConfig.getIcmpRttAvailable()) {
            LogUtil.i(tag, "start icmp rtt");
            Thread getLocalNetInfo = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Resolves baseUrl on the worker thread; only UnknownHostException is
                        // caught here, and a failed lookup leaves NetworkInfo.icmpAvailable
                        // unchanged.
                        InetAddress address = Inet4Address.getByName(TransceiverManager.getInstance().baseUrl);
                        String repyListStr;
                        int repyListLenth; //记录有回复的个数
                        repyListStr = NativeManager.getInstance().ping(address.getHostAddress(), "123456789".getBytes(), 3, 5, 500);
                        LogUtil.i(tag, String.format("icmp rtt test:%s", repyListStr));

                        repyListLenth = 0;
                        // The native ping result is a ";"-separated list in which "-1.00" marks a
                        // timeout. For "12.30;-1.00;15.10" two entries count as replies, so ICMP
                        // becomes the delay method for NetworkInfo.
                        String[] split = repyListStr.split(";");

                        for (String str : split) {
                            //排除超时(-1.00)和空的结果
                            if (str.compareToIgnoreCase("-1.00") != 0 && str.length() > 0) {
                                ++repyListLenth;
                            }
                        }

                        if (repyListLenth > 0) {
                            NetworkInfo.icmpAvailable = true;
                            LogUtil.i(tag, "icmpAvailable is true,NetworkInfo will use icmp to detect delay");
                        }

                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                }
            });
            getLocalNetInfo.start();

        } else {
            LogUtil.i(tag, "icmp探测功能关闭");
        }

        if (controlConfig.getLossDetectAvailable()) {
            LogUtil.i(tag, "丢包率探测功能开启");
            NetworkInfo.lossDetectAvailable = true;
        } else {
            LogUtil.i(tag, "丢包率探测功能关闭");
        }

        // When the logcat flag is on, the log level is set to Log.ASSERT.
        if (controlConfig.getOpenLogCatAvailable()){
            LogUtil.i(tag, "日志输出到logcat功能开启");
            LogUtil.setLevel(Log.ASSERT);
        }else {
            LogUtil.i(tag, "日志输出到logcat功能关闭");
        }

        if (controlConfig.getQosAvailable()){

            LogUtil.i(tag, "start enq qos");
            // 清空历史qos
            if(controlConfig.getQosConfig()!= null){
                // Clearing runs on its own thread, and only when QoS is enabled and a QoS config
                // object was parsed.
                Thread mTestConnectThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 清空历史qos
                        LogUtil.i(tag, "ready to clearHistoryQos");
                        QosService.getInstance().clearHistoryQos();
                    }
                });
                mTestConnectThread.start();
            }
        }else {
            LogUtil.i(tag, "qosService功能关闭");
        }

    }


    /**
     * 开启enq sdk的日志功能
     */
    public void openSDKLog() {
        // Creates the ENQSDK folder and the enq.log file, then reruns the debug-file check so the
        // new level takes effect at once; any failure is printed and swallowed.
        try {
            String logDir = FileUtil.getExFileDir(mContext);
            String logFile = String.format("%s/ENQSDK/%s", logDir, "enq.log");
            FileUtil.createDirs(String.format("%s/ENQSDK/", logDir));
            FileUtil.createFile(logFile);
            initLogMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same check as in the init methods: VERBOSE logging only when LogUtil.checkDebugLogFile
     * accepts enq.log.
     */
    private void initLogMode() {
        String logDir = FileUtil.getExFileDir(mContext);
        String logFile = String.format("%s/ENQSDK/%s", logDir, "enq.log");
        if (LogUtil.checkDebugLogFile(logFile)) {
            LogUtil.d(tag, "[TransceiverManager.checkLogMode]: found log file. logfile path: " + logFile);
            LogUtil.setLevel(Log.VERBOSE);
        }

    }


    public void setDetectNetDomain(String domain) {
        this.rttDomain = domain;
    }

    /**
     * Only detectNetDelayInfo reads this flag; a cancel that arrives before a new
     * detectNetDelayInfo call is wiped by that call's reset.
     */
    public void cancelDetectDelay() {
        LogUtil.i(tag, "[TransceiverManager.cancelDetectDelay] cancelDetectDelay");
        isDetectDelayCancelFlag = true;
    }

    /**
     * Returns at once with an error code or SUCCESS; the probing, callback and report happen later
     * on a new thread. waittime is copied but not used to bound the wait here.
     */
    public int detectDelayAndPkgLossInfo(NetworkInfoParam networkInfoParamSrc, NetworkInfoCallback networkInfoCallback) {
        if (mContext == null) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndPkgLossInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        } else {
            LogUtil.i(tag, String.format("[TransceiverManager.detectDelayAndPkgLossInfo]localSessionID is %s", networkInfoParamSrc.getLocalSessionId()));
        }

        // A separate NetworkInfoParam is built from the caller's values for the worker thread to
        // read.
        NetworkInfoParam networkInfoParam = new NetworkInfoParam.Builder()
                .count(networkInfoParamSrc.getCount())
                .size(networkInfoParamSrc.getSize())
                .sotimeout(networkInfoParamSrc.getSotimeout())
                .waittime(networkInfoParamSrc.getWaittime())
                .localSessionId(networkInfoParamSrc.getLocalSessionId())
                .duration(networkInfoParamSrc.getDuration())
                .ips(networkInfoParamSrc.getIps()).build();

        // Limits: 1–50 IPs, packet size 32–1000, count 0–20000, socket timeout 1–1500. The first
        // limit that fails decides the error, and no thread is started.
        if (networkInfoParam.getIps().size() > 50 || networkInfoParam.getIps().size() == 0) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndPkgLossInfo]ip list must between 1-50");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getSize() > 1000 || networkInfoParam.getSize() < 32) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndPkgLossInfo]pkg size must between 32-1000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getCount() > 20000 || networkInfoParam.getCount() < 0) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndPkgLossInfo]pkg count must between 0-20000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getSotimeout() > 1500 || networkInfoParam.getSotimeout() < 1) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndPkgLossInfo]sotime must between 1-1500");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        // These are static flags on NetworkInfo, so setting them here also affects probes started
        // later by other methods.
        NetworkInfo.icmpAvailable = true;
        NetworkInfo.lossDetectAvailable = true;

        Thread detectNetInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                String eventID = networkInfoParam.getLocalSessionId();
                PingMonitor.getInstance().setRttEventId(eventID);
                params.put("event_id", eventID);
                params.put("event_type", "detect");
                params.put("client_type", "INET4");
                params.put("client_iptype", "4");
                params.put("client_addr", "");
                params.put("network_type", NetUtil.getNetworkState(getAppContext()));
                params.put("size", String.valueOf(networkInfoParam.getSize()));
                params.put("count", String.valueOf(networkInfoParam.getCount()));
                params.put("duration", String.valueOf(networkInfoParam.getDuration()));
                params.put("sotimeout", String.valueOf(networkInfoParam.getSotimeout()));
                params.put("method", "udp");
                // Because icmpAvailable was set just above, the reported method is normally
                // "icmp"; "udp" remains only as the initial value.
                if (NetworkInfo.icmpAvailable) {
                    params.put("method", "icmp");
                }

                ArrayList<NetworkInfo> netInfoArrayList = new ArrayList<>();

                long startTime = System.currentTimeMillis();
                int eventCode = ErrorCode.SUCCESS.getKey();
                try {
                    // All probes start before any waiting, so they run in parallel.
                    for (String ip : networkInfoParam.getIps()) {
                        NetworkInfo m_NetworkInfo = new NetworkInfo(ip, networkInfoParam.getSize(), networkInfoParam.getCount(),
                                networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                        m_NetworkInfo.startDelayDetect();
                        LogUtil.i(tag, "[TransceiverManager.detectDelayAndPkgLossInfo]startDetect " + ip);
                        netInfoArrayList.add(m_NetworkInfo);
                    }

                    // 等待所有探测完成
                    int sleep = 0;
                    // Polls every 20 ms, at most count × 1000 times: count 5 allows 5000 polls,
                    // about 100 s. With count 0 the loop is skipped and the callback fires without
                    // waiting.
                    while (sleep < networkInfoParam.getCount() * 1000) {
                        int num = 0;
                        for (NetworkInfo info : netInfoArrayList) {
                            if (info.isFinishDetect()) {
                                num = num + 1;
                            } else {
                                break;
                            }
                        }


                        if (num == netInfoArrayList.size()) {
                            break;
                        } else {
                            SystemClock.sleep(20);
                            ++sleep;
                        }
                    }
                    // The callback receives the whole list even if some probes have not finished
                    // when the poll limit ran out.
                    if (networkInfoCallback != null) {
                        LogUtil.i(tag, "[TransceiverManager.detectDelayAndPkgLossInfo] task is done, do callback nomal");
                        networkInfoCallback.notifyDelayInfo(netInfoArrayList);
                    } else {
                        LogUtil.i(tag, "[TransceiverManager.detectDelayAndPkgLossInfo] no callback");
                    }

                } catch (Exception e) {
                    // Any exception during probing or in the callback becomes
                    // ERROR_STATUS_UNSUPPORT in the report instead of ending the thread.
                    eventCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
                    LogUtil.i(tag, "[TransceiverManager.detectDelayAndPkgLossInfo] enq control listener func:false");
                }

                long endTime = System.currentTimeMillis();
                try {
                    params.put("cid", "");
                    params.put("dbm", "");
                    params.put("wifi", "");
                    params.put("lbs", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike detectNetDelayInfo, this path reports empty detail and result fields; the
                // measurements only reach the callback.
                params.put("detail", "");
                params.put("result", "");
                params.put("event_code", String.valueOf(eventCode));
                params.put("event_total_time", String.valueOf(endTime - startTime));
                LogUtil.i(tag, String.format("[TransceiverManager.detectDelayAndPkgLossInfo]detectResult:%s", params.toString()));
                ReportBase.getInstance().report2Tdm("detect", params);

            }
        });
        detectNetInfo.start();

        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Rate probes run one IP at a time. Limits are 1–20 IPs, duration 200–5000 ms and waittime
     * 1–60000 ms; size, count and socket timeout are passed through unchecked.
     */
    public int detectNetRateInfo(NetworkInfoParam networkInfoParam, NetworkInfoCallback networkInfoCallback) {
        if (mContext == null) {
            LogUtil.e(tag, "[TransceiverManager.detectNetRateInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        if (networkInfoParam.getIps().size() > 20 || networkInfoParam.getIps().size() == 0) {
            LogUtil.e(tag, "[TransceiverManager.detectNetRateInfo]ip list must between 1-20");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        if (networkInfoParam.getDuration() > 5000 || networkInfoParam.getDuration() < 200) {
            LogUtil.e(tag, "[TransceiverManager.detectNetRateInfo]detect duration must between 200-5000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getWaittime() > 60000 || networkInfoParam.getWaittime() < 1) {
            LogUtil.e(tag, "[TransceiverManager.detectNetRateInfo]waittime must between 1-60000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        Thread detectNetInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("event_id", CosSigUtil.getUUID());
                params.put("event_type", "detect");
                params.put("client_type", "INET4");
                params.put("client_iptype", "4");
                params.put("client_addr", "");
                params.put("network_type", NetUtil.getNetworkState(getAppContext()));
                params.put("size", String.valueOf(networkInfoParam.getSize()));
                params.put("count", String.valueOf(networkInfoParam.getCount()));
                params.put("duration", String.valueOf(networkInfoParam.getDuration()));
                params.put("method", "udp");

                ArrayList<NetworkInfo> netInfoArrayList = new ArrayList<>();//储存networkInfo返回的结果集合
                ArrayList<String> resultList = new ArrayList<>();
                StringBuilder detailList = new StringBuilder();

                long startTime = System.currentTimeMillis();
                int eventCode = ErrorCode.SUCCESS.getKey();
                try {
                    //遍历存入netInfoArrayList
                    for (String ip : networkInfoParam.getIps()) {
                        NetworkInfo m_NetworkInfo = new NetworkInfo(ip, networkInfoParam.getSize(), networkInfoParam.getCount(),
                                networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                        netInfoArrayList.add(m_NetworkInfo);
                    }

                    // Each IP takes about duration + 100 ms: probe for duration + 50 ms, stop,
                    // then wait 50 ms for results. Three IPs at 1000 ms take roughly 3.3 s.
                    for (NetworkInfo netInfo : netInfoArrayList) {
                        LogUtil.i(tag, String.format("[TransceiverManager.detectNetRateInfo]start rate detect %s", netInfo.getIp()));
                        netInfo.startRateDetect();
                        SystemClock.sleep(networkInfoParam.getDuration() + 50);
                        netInfo.stopRateDetect();
                        SystemClock.sleep(50);
                        LogUtil.i(tag, String.format("[TransceiverManager.detectNetRateInfo]start get result of rate detect %s", netInfo.getIp()));

                        long endTime = System.currentTimeMillis();

                        // Elapsed time is measured from the start of the whole run, so later IPs
                        // may miss the callback. With waittime 2000 and duration 1000, the second
                        // IP finishes at about 2200 ms and is only logged.
                        if (networkInfoCallback != null && (endTime - startTime) < networkInfoParam.getWaittime()) {
                            networkInfoCallback.notifyRateInfo(netInfo);
                        } else {
                            LogUtil.i(tag, "beyond waittime or no callback");
                        }
                    }
                    // client_addr is overwritten by each probe whose client IP is longer than 7
                    // characters, so the last such IP in list order is the one reported.
                    for (NetworkInfo netInfo : netInfoArrayList) {
                        resultList.add(netInfo.generateResult());
                        if (netInfo.getClientIp().length() > 7) {
                            params.put("client_addr", netInfo.getClientIp());
                        }
                        LogUtil.i(tag, "[TransceiverManager.detectNetRateInfo]client_addr:" + netInfo.getClientIp());
                        detailList.append(netInfo.generateDetail());
                    }
                } catch (Exception e) {
                    eventCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
                    LogUtil.i(tag, "[TransceiverManager.detectNetRateInfo]enq control listener func:false");
                }

                long endTime = System.currentTimeMillis();
                params.put("detail", String.valueOf(detailList));
                params.put("result", resultList.toString());
                params.put("event_code", String.valueOf(eventCode));
                params.put("event_total_time", String.valueOf(endTime - startTime));
                ReportBase.getInstance().report2Tdm("detect", params);

            }
        });
        detectNetInfo.start();
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Like detectDelayAndPkgLossInfo, but it can resolve its own target list, bounds the wait with
     * waittime and supports cancellation. It returns before probing starts.
     */
    public int detectNetDelayInfo(NetworkInfoParam networkInfoParamSrc, NetworkInfoCallback networkInfoCallback) {
        if (mContext == null) {
            LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        } else {
            LogUtil.i(tag, String.format("[TransceiverManager.detectNetDelayInfo]localSessionID is %s", networkInfoParamSrc.getLocalSessionId()));
        }

        ArrayList<String> ipList = new ArrayList<>();
        // With no IPs given, every address returned for rttDomain becomes a target; rttDomain must
        // be at least 5 characters. A lookup failure leaves the list empty, and the size check
        // below rejects it.
        if (networkInfoParamSrc.getIps() == null || networkInfoParamSrc.getIps().size() == 0) {
            LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo]use inner url to start detect");
            if (rttDomain == null || rttDomain.length() < 5) {
                LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]please set rttDomain first");
                return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
            } else {
                try {
                    LogUtil.i(tag, String.format("[TransceiverManager.detectNetDelayInfo]use inner url to start detect:%s", rttDomain));
                    InetAddress[] inetAddress = InetAddress.getAllByName(rttDomain);
                    if (inetAddress != null) {
                        LogUtil.i(tag, String.format("[TransceiverManager.detectNetDelayInfo]getAllByName size is %d", inetAddress.length));
                        for (InetAddress inet : inetAddress) {
                            ipList.add(inet.getHostAddress());
                        }
                    } else {
                        LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo]getAllByName size is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipList = networkInfoParamSrc.getIps();
        }

        NetworkInfoParam networkInfoParam = new NetworkInfoParam.Builder()
                .count(networkInfoParamSrc.getCount())
                .size(networkInfoParamSrc.getSize())
                .sotimeout(networkInfoParamSrc.getSotimeout())
                .waittime(networkInfoParamSrc.getWaittime())
                .localSessionId(networkInfoParamSrc.getLocalSessionId())
                .duration(networkInfoParamSrc.getDuration())
                .ips(ipList).build();

        // The limits are checked after resolution, so they also apply to resolved addresses.
        // waittime must be 2000–100000 ms here.
        if (networkInfoParam.getIps().size() > 50 || networkInfoParam.getIps().size() == 0) {
            LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]ip list must between 1-50");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getSize() > 1000 || networkInfoParam.getSize() < 32) {
            LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]pkg size must between 32-1000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getCount() > 20000 || networkInfoParam.getCount() < 0) {
            LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]pkg count must between 0-20000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getWaittime() > 100000 || networkInfoParam.getWaittime() < 2000) {
            LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]waittime must between 2000-100000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getSotimeout() > 1500 || networkInfoParam.getSotimeout() < 1) {
            LogUtil.e(tag, "[TransceiverManager.detectNetDelayInfo]sotime must between 1-1500");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        // Reset before the thread starts, so only a cancelDetectDelay call made after this point
        // stops the new run.
        isDetectDelayCancelFlag = false;
        Thread detectNetDelayInfo = new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                String eventID = networkInfoParam.getLocalSessionId();
                PingMonitor.getInstance().setRttEventId(eventID);
                params.put("event_id", eventID);
                params.put("event_type", "detect");
                params.put("client_type", "INET4");
                params.put("client_iptype", "4");
                params.put("client_addr", "");
                params.put("network_type", NetUtil.getNetworkState(getAppContext()));
                params.put("size", String.valueOf(networkInfoParam.getSize()));
                params.put("count", String.valueOf(networkInfoParam.getCount()));
                params.put("duration", String.valueOf(networkInfoParam.getDuration()));
                params.put("sotimeout", String.valueOf(networkInfoParam.getSotimeout()));
                params.put("method", "udp");
                if (NetworkInfo.icmpAvailable) {
                    params.put("method", "icmp");

                }
                ArrayList<NetworkInfo> netInfoArrayList = new ArrayList<>();//储存networkInfo返回的结果集合
                ArrayList<String> resultList = new ArrayList<>();
                StringBuilder detailList = new StringBuilder();

                long startTime = System.currentTimeMillis();
                int eventCode = ErrorCode.SUCCESS.getKey();
                try {
                    //遍历存入netInfoArrayList
                    for (String ip : networkInfoParam.getIps()) {
                        NetworkInfo m_NetworkInfo = new NetworkInfo(ip, networkInfoParam.getSize(), networkInfoParam.getCount(),
                                networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                        m_NetworkInfo.startDelayDetect();
                        LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo]startDetect " + ip);
                        netInfoArrayList.add(m_NetworkInfo);
                    }

                    int sleep = 0;
                    boolean notified = false;
                    // At most count × 100 polls of 20 ms each: count 10 allows about 20 s unless
                    // waittime ends the run earlier.
                    while (sleep < networkInfoParam.getCount() * 100) {


                        // On cancel every probe is stopped and the thread returns with no callback
                        // and no report.
                        if (isDetectDelayCancelFlag) {
                            LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] detect task has been canceled, must stop and quit this task");
                            for (NetworkInfo netInfo : netInfoArrayList) {
                                LogUtil.i(tag, String.format("[TransceiverManager.detectNetDelayInfo] someone is to cancel this task, to stop delay detect %s", netInfo.getIp()));
                                netInfo.stopDelayDetect();
                            }
                            return;
                        }
                        long realNow = System.currentTimeMillis();
                        // Stops 200 ms before waittime runs out so the callback can still arrive
                        // within the caller's deadline. With waittime 5000, probes stop once 4800
                        // ms have passed; the callback still fires with partial results.
                        if (realNow - startTime + 200 >= networkInfoParam.getWaittime()) {
                            for (NetworkInfo netInfo : netInfoArrayList) {
                                LogUtil.i(tag, String.format("[TransceiverManager.detectNetDelayInfo] beyond waittime, to stop delay detect %s", netInfo.getIp()));
                                netInfo.stopDelayDetect();
                            }
                            if (networkInfoCallback != null && !isDetectDelayCancelFlag) {
                                LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] beyond waittime,but task is not be cancel, do callback anyway");
                                networkInfoCallback.notifyDelayInfo(netInfoArrayList);
                                notified = true;
                            }
                            LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] beyond waittime,must stop and quit this task");
                            break;
                        }

                        // The count stops at the first unfinished probe, so it equals the list
                        // size only when every probe is finished.
                        int num = 0;
                        for (NetworkInfo info : netInfoArrayList) {
                            if (info.isFinishDetect()) {
                                num = num + 1;
                            } else {
                                break;
                            }
                        }


                        if (num == netInfoArrayList.size()) {
                            break;
                        } else {
                            SystemClock.sleep(20);
                            ++sleep;
                        }
                    }
                    // A cancel that arrives during the last poll or right after the loop still
                    // suppresses the callback and the report.
                    if (isDetectDelayCancelFlag) {
                        LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] detect task has been canceled, must stop and quit this task");
                        return;
                    }
                    // notified stops a second callback when the waittime branch already delivered
                    // results.
                    if (networkInfoCallback != null && !notified) {
                        LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] task is done, do callback nomal");
                        networkInfoCallback.notifyDelayInfo(netInfoArrayList);
                    } else if (!notified) {
                        LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] no callback");
                    }
                    for (NetworkInfo netInfo : netInfoArrayList) {
                        resultList.add(netInfo.generateResult());
                        if (netInfo.getClientIp().length() > 7) {
                            params.put("client_addr", netInfo.getClientIp());
                        }
                        LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] client_addr:" + netInfo.getClientIp());
                        detailList.append(netInfo.generateDetail());
                    }
                } catch (Exception e) {
                    eventCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
                    LogUtil.i(tag, "[TransceiverManager.detectNetDelayInfo] enq control listener func:false");
                }

                long endTime = System.currentTimeMillis();
                try {
                    params.put("cid", "");
                    params.put("dbm", "");
                    params.put("wifi", "");
                    params.put("lbs", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("detail", String.valueOf(detailList));
                params.put("result", resultList.toString());
                params.put("event_code", String.valueOf(eventCode));
                params.put("event_total_time", String.valueOf(endTime - startTime));
                LogUtil.i(tag, String.format("[detectNetDelayInfo]detectResult:%s", params.toString()));
                ReportBase.getInstance().report2Tdm("detect", params);

            }
        });
        detectNetDelayInfo.start();
        return ErrorCode.SUCCESS.getKey();


    }

    /**
     * Measures bandwidth to exactly one IP for 1–30000 ms. The callback gets a JSON string of the
     * form {"result":..,"message":..,"data":{"bandwidth":..}}; result is false with the exception
     * text when probing fails.
     */
    public int detectBandwidthInfo(NetworkInfoParam networkInfoParam, NetworkInfoCallback networkInfoCallback) {

        if (mContext == null) {
            LogUtil.e(tag, "[TransceiverManager.detectNetBandwidthInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        if (networkInfoParam.getIps().size() != 1) {
            LogUtil.e(tag, "[TransceiverManager.detectNetBandwidthInfo]ip list must be 1");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        if (networkInfoParam.getDuration() > 30000 || networkInfoParam.getDuration() < 1) {
            LogUtil.e(tag, "[TransceiverManager.detectBandwidthInfo]duration must between 1-30000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }


        Thread detectNetInfo = new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> params = new HashMap<>();
                params.put("event_id", CosSigUtil.getUUID());
                params.put("event_type", "detect");
                params.put("client_type", "INET4");
                params.put("client_iptype", "4");
                params.put("client_addr", "");
                params.put("network_type", NetUtil.getNetworkState(getAppContext()));
                params.put("size", String.valueOf(networkInfoParam.getSize()));
                params.put("count", String.valueOf(networkInfoParam.getCount()));
                params.put("duration", String.valueOf(networkInfoParam.getDuration()));
                params.put("method", "http");

                long startTime = System.currentTimeMillis();
                int eventCode = ErrorCode.SUCCESS.getKey();
                // The default reply claims success with bandwidth 0.0, and it is replaced only as
                // far as the probe gets.
                JSONObject result = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    result.put("result", true);
                    result.put("message", "OK");
                    data.put("bandwidth", 0.0);
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(tag, "[TransceiverManager.detectBandwidthInfo]generate callbackResult error:" + e.toString());
                }
                try {
                    NetworkInfo netInfo = new NetworkInfo(networkInfoParam.getIps().get(0), networkInfoParam.getSize(),
                            networkInfoParam.getCount(), networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                    LogUtil.i(tag, String.format("[TransceiverManager.detectBandwidthInfo]start bandwidth detect %s", netInfo.getIp()));
                    netInfo.startBandwidthDetect();
                    SystemClock.sleep(networkInfoParam.getDuration() + 50);
                    netInfo.stopBandwidthDetect();
                    SystemClock.sleep(50);
                    LogUtil.i(tag, String.format("[TransceiverManager.detectBandwidthInfo]start get result of bandwidth detect %s", netInfo.getIp()));
                    // data is already nested inside result, so this put updates the object the
                    // callback will serialise.
                    data.put("bandwidth", netInfo.getAvgBandwidth());
                    params.put("detail", String.valueOf(netInfo.getAvgBandwidth()));
                    params.put("result", String.valueOf(netInfo.getAvgBandwidth()));
                } catch (Exception e) {
                    eventCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
                    LogUtil.i(tag, "[TransceiverManager.detectBandwidthInfo]detect bandwidth error:" + e.toString());
                    try {
                        result.put("result", false);
                        result.put("message", "detect error:" + e.toString());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }

                // The callback is invoked on success and on failure alike; only the report's
                // event_code tells them apart.
                if (networkInfoCallback != null) {
                    networkInfoCallback.notifyBandwidth(result.toString());
                } else {
                    LogUtil.i(tag, "[TransceiverManager.detectBandwidthInfo]networkInfoCallback is null,ip:" + networkInfoParam.getIps().toString());
                }

                long endTime = System.currentTimeMillis();
                params.put("event_code", String.valueOf(eventCode));
                params.put("event_total_time", String.valueOf(endTime - startTime));
                ReportBase.getInstance().report2Tdm("detect", params);

            }
        });
        detectNetInfo.start();
        return ErrorCode.SUCCESS.getKey();

    }

    /**
     * Measures delay to the device's own local IP and to one target, then bandwidth to the target.
     * The combined JSON (localDelay, totalDelay, bandwidth) goes to notifyDelayAndRateInfo. The
     * checks match the delay and bandwidth methods; waittime is not used.
     */
    public int detectDelayAndBandwidthInfo(NetworkInfoParam networkInfoParam, NetworkInfoCallback networkInfoCallback) {

        if (mContext == null) {
            LogUtil.e(tag, "[TransceiverManager.detectNetBandwidthInfo]please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        if (networkInfoParam.getIps().size() != 1) {
            LogUtil.e(tag, "[TransceiverManager.detectNetBandwidthInfo]ip list must be 1");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        if (networkInfoParam.getDuration() > 30000 || networkInfoParam.getDuration() < 1) {
            LogUtil.e(tag, "[TransceiverManager.detectBandwidthInfo]duration must between 1-30000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getSize() > 1000 || networkInfoParam.getSize() < 32) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]pkg size must between 32-1000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        if (networkInfoParam.getCount() > 20000 || networkInfoParam.getCount() < 0) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]pkg count must between 0-20000");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        if (networkInfoParam.getSotimeout() > 1500 || networkInfoParam.getSotimeout() < 1) {
            LogUtil.e(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]sotime must between 1-1500");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        // Sets the static ICMP flag for the delay probes below and for any later NetworkInfo
        // probes.
        NetworkInfo.icmpAvailable = true;

        Thread detectNetInfo = new Thread(new Runnable() {
            @Override
            public void run() {

                HashMap<String, String> params = new HashMap<>();
                params.put("event_id", CosSigUtil.getUUID());
                params.put("event_type", "detect");
                params.put("client_type", "INET4");
                params.put("client_iptype", "4");
                params.put("client_addr", "");
                params.put("network_type", NetUtil.getNetworkState(getAppContext()));
                params.put("size", String.valueOf(networkInfoParam.getSize()));
                params.put("count", String.valueOf(networkInfoParam.getCount()));
                params.put("duration", String.valueOf(networkInfoParam.getDuration()));
                params.put("method", "http,icmp");

                ArrayList<NetworkInfo> netInfoArrayList = new ArrayList<>();
                ArrayList<NetworkInfo> bandwidthNetInfoArrayList = new ArrayList<>();
                ArrayList<String> resultList = new ArrayList<>();
                StringBuilder detailList = new StringBuilder();

                long startTime = System.currentTimeMillis();
                int eventCode = ErrorCode.SUCCESS.getKey();
                JSONObject result = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    result.put("result", true);
                    result.put("message", "OK");
                    data.put("localDelay", 0);
                    data.put("totalDelay", 0);
                    data.put("bandwidth", 0.0);
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]generate callbackResult error:" + e.toString());
                }

                // Without a local IP the callback gets result false and the thread ends before any
                // report is sent.
                String localIp = NetUtil.getLocalIp(TransceiverManager.getInstance().getAppContext());
                if (localIp == null || localIp.equals("")) {
                    try {
                        result.put("result", false);
                        result.put("message", "get localIp failed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (networkInfoCallback != null) {
                        networkInfoCallback.notifyDelayAndRateInfo(result.toString());
                    }

                    return;
                }

                try {
                    // The local probe is added first and the single target second; the index reads
                    // after the wait depend on that order and on the one-IP check.
                    NetworkInfo localNetInfo = new NetworkInfo(localIp, networkInfoParam.getSize(), networkInfoParam.getCount(), networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                    localNetInfo.startDelayDetect();
                    LogUtil.i(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]startDetect " + localIp);
                    netInfoArrayList.add(localNetInfo);
                    //遍历存入netInfoArrayList
                    for (String ip : networkInfoParam.getIps()) {
                        NetworkInfo m_NetworkInfo = new NetworkInfo(ip, networkInfoParam.getSize(), networkInfoParam.getCount(),
                                networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                        m_NetworkInfo.startDelayDetect();
                        LogUtil.i(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]startDetect " + ip);
                        netInfoArrayList.add(m_NetworkInfo);
                    }

                    int sleep = 0;
                    while (sleep < networkInfoParam.getCount() * 1000) {
                        int num = 0;
                        for (NetworkInfo info : netInfoArrayList) {
                            if (info.isFinishDetect()) {
                                num = num + 1;
                            } else {
                                break;
                            }
                        }


                        if (num == netInfoArrayList.size()) {
                            break;
                        } else {
                            SystemClock.sleep(20);
                            ++sleep;
                        }
                    }

                    // Index 1 exists because exactly one target IP was validated, on top of the
                    // local entry.
                    NetworkInfo localInfo = netInfoArrayList.get(0);
                    NetworkInfo netInfo = netInfoArrayList.get(1);

                    data.put("localDelay", localInfo.getAvgDelay());
                    data.put("totalDelay", netInfo.getAvgDelay());
                    // A non-positive local delay is reported as 0; totalDelay is passed on as
                    // measured.
                    if (localInfo.getAvgDelay() <= 0) {
                        data.put("localDelay", 0);
                    }
                    LogUtil.i(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]detectResult, localDelay:" + localInfo.getAvgDelay() + ",targetDelay:" + netInfo.getAvgDelay());


                    // Bandwidth uses new NetworkInfo objects, not the delay probes, and runs only
                    // after the delay phase has finished.
                    for (String ip : networkInfoParam.getIps()) {
                        NetworkInfo bandwidthNetInfo = new NetworkInfo(ip, networkInfoParam.getSize(), networkInfoParam.getCount(),
                                networkInfoParam.getDuration(), networkInfoParam.getSotimeout());
                        bandwidthNetInfoArrayList.add(bandwidthNetInfo);
                    }

                    for (NetworkInfo bandwidthNetInfo : bandwidthNetInfoArrayList) {
                        LogUtil.i(tag, String.format("[TransceiverManager.detectDelayAndBandwidthInfo]start bandwidth detect %s", bandwidthNetInfo.getIp()));
                        bandwidthNetInfo.startBandwidthDetect();
                        SystemClock.sleep(networkInfoParam.getDuration() + 50);
                        bandwidthNetInfo.stopBandwidthDetect();
                        SystemClock.sleep(50);
                        LogUtil.i(tag, String.format("[TransceiverManager.detectDelayAndBandwidthInfo]start get result of bandwidth detect %s", bandwidthNetInfo.getIp()));
                        data.put("bandwidth", bandwidthNetInfo.getAvgBandwidth());
                    }

                    result.put("data", data);
                    if (networkInfoCallback != null) {
                        LogUtil.i(tag, "[TransceiverManager.detectDelayAndBandwidthInfo] task is done, do callback nomal");
                        networkInfoCallback.notifyDelayAndRateInfo(result.toString());
                    } else {
                        LogUtil.i(tag, "[TransceiverManager.detectDelayAndBandwidthInfo] no callback");
                    }
                } catch (Exception e) {
                    eventCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
                    LogUtil.i(tag, "[TransceiverManager.detectDelayAndBandwidthInfo]enq control listener func:false");
                }

                long endTime = System.currentTimeMillis();
                params.put("detail", String.valueOf(detailList));
                params.put("result", resultList.toString());
                params.put("event_code", String.valueOf(eventCode));
                params.put("event_total_time", String.valueOf(endTime - startTime));
                ReportBase.getInstance().report2Tdm("detect", params);

            }
        });
        detectNetInfo.start();
        return ErrorCode.SUCCESS.getKey();

    }

    public String getExFileDir() {
        return FileUtil.getExFileDir(mContext);
    }


    /**
     * 本地任务接口：执行本地任务
     *
     * @param param 符合约定格式的json字符串
     */
    public void localTaskApi(String param) {
        // Uses whatever callback registerCallback stored; with none registered, errors are only
        // logged and reported.
        localTaskApi(param, signalPipeCallback);
    }

    /**
     * Parses a JSON task description and dispatches by type ("localTask" or "localMonitor",
     * case-insensitive) and cmd. Successful dispatches are reported at once through report2Tdm.
     * Any non-zero invokeCode, including early returns, goes to the callback from the finally
     * block.
     */
    public void localTaskApi(final String param, final VmpCallback callback) {
        int invokeCode = ErrorCode.SUCCESS.getKey();
        String errorMsg = "";
        LocalTaskParam local = new LocalTaskParam();
        try {
            LogUtil.i(tag, "[TransceiverManager.localTaskApi] src param is \n" + param);

            // 解析入参
            if (!local.parseJson(new JSONObject(param))|| mContext == null) {
                // Covers both a description that LocalTaskParam rejects and a call made before an
                // init call; the return skips the report below, but the finally block still
                // notifies the callback.
                LogUtil.i(tag, "[TransceiverManager.localTaskApi] parse params failed or has not init");
                invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                errorMsg ="parse params failed or has not init";
                return;
            }
            String taskUuid = CosSigUtil.getUUID();
            // 执行任务
            if (local.type.compareToIgnoreCase("localTask") == 0) {
                // Each type has its own cloud control switch; when it is off the result is
                // ERROR_CONFIG_FUNC_CLOSE.
                if (!controlConfig.getLocalTaskAvailable()) {
                    LogUtil.i(tag, "[TransceiverManager.localTaskApi] localTaskApi 功能未打开");
                    invokeCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                    errorMsg = "config func is closed";
                    return;
                }

                // cmd matching is case-sensitive, unlike type and action. Each executor gets a
                // fresh UUID and the callback, and returns the invoke code used below.
                switch (local.cmd) {
                    case "dns":
                        invokeCode = new LocalDns().exceuteLocalTask(local, taskUuid, callback);
                        break;
                    case "ping":
                        invokeCode = new IcmpDetect().exceuteLocalTask(local, taskUuid, callback);
                        break;
                    case "udp":
                        invokeCode = new UdpDetect().exceuteLocalTask(local, taskUuid, callback);
                        break;
                    case "customepipe":
                        invokeCode = new CustomPipe().exceuteLocalTask(local, taskUuid, callback);
                        break;
                    case "log":
                        invokeCode = new UploadFile().exceuteLocalTask(local, taskUuid, callback);
                        break;
                    default:
                        invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                        break;
                }
            } else if (local.type.compareToIgnoreCase("localMonitor") == 0) {
                if (!controlConfig.getLocalMonitorAvailable()) {
                    LogUtil.i(tag, "[TransceiverManager.localTaskApi] localMonitorApi 功能未打开");
                    invokeCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                    errorMsg = "config func is closed";
                    return;
                }

                // Only "icmp" and "ping" are monitors; action "start" or "stop" (case-insensitive)
                // drives the shared NetLatencyMonitor, and any other action is invalid.
                switch (local.cmd) {
                    case "icmp":
                    case "ping":
                        if (local.action.compareToIgnoreCase("start") == 0) {
                            invokeCode = NetLatencyMonitor.getInstance().start(local, callback);
                        } else if (local.action.compareToIgnoreCase("stop") == 0) {
                            NetLatencyMonitor.getInstance().stop();
                            invokeCode = 0;
                        } else {
                            invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                        }
                        break;
                    default:
                        invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
                        break;
                }
            } else {
                invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            }
            LogUtil.i(tag, String.format(Locale.getDefault(), "[TransceiverManager.localTaskApi] call localTask done:errorCode=%d", invokeCode));

            //错误码不为0的进行补充信息，方便调试
            if (invokeCode != 0) {
                // errorMsg is replaced with the numeric code for every failure that reaches this
                // point.
                errorMsg = String.format(Locale.getDefault(), "invokeCode is %d", invokeCode);
            }

            // 立即上报
            HashMap<String, String> result = new HashMap<>();
            // Execution fields are sent empty; this report records only that the task was
            // dispatched.
            result.put("type", local.type);
            result.put("cmd", local.cmd);
            result.put("name", local.name);
            result.put("action", local.action);
            result.put("param", param);
            result.put("taskUuid", taskUuid);
            result.put("invokeCode", String.valueOf(invokeCode));
            result.put("executeCode", "");
            result.put("executeTime", "");
            result.put("executeResult", "");
            ReportBase.getInstance().report2Tdm("localTaskApi", result);
        } catch (JSONException e) {
            e.printStackTrace();
            invokeCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            errorMsg = "parse params failed or has not init";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every path, including early returns. Callbacks hear only about failures;
            // a generic Exception that leaves invokeCode at 0 produces no notification.
            if (callback != null && invokeCode != 0) {
                // 调用失败。通过信令管道返回错误信息
                try {
                    JSONObject info = new JSONObject();
                    info.put("code", invokeCode);
                    info.put("msg", errorMsg);
                    info.put("param", param);
                    info.put("cmd",local.cmd);
                    info.put("data", "");
                    JSONObject result = new JSONObject();
                    // The info object is stored as a JSON string under "localTaskApi", not as a
                    // nested object, so receivers must parse it a second time.
                    result.put("localTaskApi", info.toString());
                    callback.notifySystemInfo(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the first non-null callback only; a second one is ignored until unRegisterCallback
     * clears the slot. Does nothing when the signal pipe is off in cloud control.
     */
    public synchronized void registerCallback(VmpCallback callback) {
        if (! getControlConfig().getSignalpipeAvailable()){
            LogUtil.d(tag, "[TransceiverManager.registerCallback] failed, callback func is closed");
            return;
        }

        if (callback != null) {
            if (signalPipeCallback == null) {
                signalPipeCallback = callback;
                LogUtil.d(tag, "[TransceiverManager.registerCallback] success");
            } else {
                LogUtil.d(tag, "[TransceiverManager.registerCallback] failed,repeat registe");
            }
        } else {
            LogUtil.d(tag, "[TransceiverManager.registerCallback] failed,callback is null");
        }
    }

    /**
     * Clears the stored callback if the signal pipe is enabled; otherwise the callback stays
     * registered.
     */
    public void unRegisterCallback() {
        if (!getControlConfig().getSignalpipeAvailable()){
            LogUtil.d(tag, "[TransceiverManager.unRegisterCallback] failed,callback func is closed");
            return;
        }

        if (signalPipeCallback != null) {
            signalPipeCallback = null;
            LogUtil.d(tag, "[TransceiverManager.unRegisterCallback] unregister success");
        } else {
            LogUtil.d(tag, "[TransceiverManager.unRegisterCallback] has not register callback");
        }
    }

    // 获取客户端的宽带运营商信息
    public void queryIpOperatorAndAttribution(String ip, VmpCallback callback) {
        IpInfoQuery ipinfoquery = new IpInfoQuery();
        ipinfoquery.queryIpOperatorAndAttribution(ip, callback);
    }

    public void queryClientRealIpOperatorAndAttribution(VmpCallback callback) {
        IpInfoQuery ipinfoquery = new IpInfoQuery();
        // An empty IP asks IpInfoQuery for the client's own public address details.
        ipinfoquery.queryIpOperatorAndAttribution("", callback);
    }


    /**
     * QoS is requested asynchronously for the same target before ping monitoring starts; the
     * return value is PingMonitor's result alone.
     */
    public int startLocalMonitor(String ip, String srcIp, VmpCallback callback){
        if (!getControlConfig().getLocalMonitorAvailable()) {
            LogUtil.i(tag, "localMonitor功能未打开");
            return ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
        }
        startQos(ip);
        return PingMonitor.getInstance().startMonitor(ip, srcIp, callback);
    }

    public int stopLocalMonitor(){
        // stopQos cancels every QoS entry, whatever IP is passed, so "" is enough.
        stopQos("");
        return PingMonitor.getInstance().stopMonitor();
    }

    /**
     * Checks run in this order: IP length at least 4, QoS enabled, QoS config present, non-empty
     * qosType, then a fresh 4G or 5G connection. The server request, parsing and callback then run
     * on a background thread, so failures reach the caller only through logs, reports or the
     * callback.
     */
    public void startQos(final String ip){
        if(ip == null || ip.length() < 4){
            LogUtil.e(tag, "invalid host");
            return;
        }
        if (!TransceiverManager.getInstance().getControlConfig().getQosAvailable()){
            LogUtil.i(tag, "qosService功能无法开启，qos云控未开启");
            return;
        }
        if(TransceiverManager.getInstance().getControlConfig().getQosConfig() == null){
            LogUtil.i(tag, "qosService功能无法开启，qos配置获取失败");
            return;
        }
        if(TransceiverManager.getInstance().getControlConfig().getQosConfig().getQosType().equals("")){
            LogUtil.i(tag, "qosService功能无法开启，qosType为空");
            return;
        }
        // Re-reads the connection type so the 4G or 5G check uses the current network.
        TransceiverManager.getInstance().refreshNetworkInfo();
        if(!TransceiverManager.getInstance().netaccesstype.equals("4G")
                && !TransceiverManager.getInstance().netaccesstype.equals("5G")){
            LogUtil.i(tag, "qosService功能无法开启，当前没有使用4G或者5G网络");
            return;
        }

        // 开启后台线程获取网络质量数据并上报服务器，申请qos
        Thread startQosThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only three qosType values go on: the first only logs, the second needs
                // refreshSecurityToken to return true, and the third refreshes the token but
                // ignores the result. Any other value ends the thread with no report.
                String qosType = TransceiverManager.getInstance().getControlConfig().getQosConfig().getQosType();
                switch (qosType)
                {
                    case "cmcc4G":
                        LogUtil.i(tag, "qosService功能开启，qosType:["+qosType+"]");
                        break;
                    case "ctcc4G":
                        boolean is4G = QosService.getInstance().refreshSecurityToken();
                        if(!is4G){
                            LogUtil.i(tag, "qosService功能无法开启，当前没有使用电信4G网络");
                            return;
                        }
                        LogUtil.i(tag, "qosService功能开启，qosType:["+qosType+"], 当前正在使用电信4G网络");
                        break;
                    case "qCloud":
                        QosService.getInstance().refreshSecurityToken();
                        break;
                    default:
                        LogUtil.i(tag, "qosService功能无法开启，qosType:["+qosType+"] is incorrect");
                        return;

                }

                // Earlier QoS for this IP is cleared before a new request.
                QosService.getInstance().clearQosByIp(ip);
                String netData = "";
                ArrayList<String> realTimeNetInfoList = new ArrayList<>();
                HashMap<String, String> params = new HashMap<>();

                if(TransceiverManager.getInstance().getControlConfig().getQosConfig().isDetect() &&
                        TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectFreq() > 0
                        && TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectDuration() > 0){

                    try{

                        // Integer division: duration 10000 with frequency 1000 gives 10 pings; a
                        // duration shorter than the frequency gives 0, and no ping data is sent.
                        int pingCount = TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectDuration()
                                /TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectFreq();
                        if(pingCount > 0)
                        {
                            netData = NativeManager.getInstance().ping(ip, "123456789012345678".getBytes(), pingCount,
                                    TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectFreq(),
                                    TransceiverManager.getInstance().getControlConfig().getQosConfig().getDetectTimeout());
                            realTimeNetInfoList.add(netData);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.e(tag, String.format("prepare netData error:%s", e.toString()));
                    }

                }

                ArrayList<String> iplist = new ArrayList<>();
                iplist.add(ip);

                params.put("netaccesstype", TransceiverManager.getInstance().netaccesstype);
                params.put("ip", iplist.toString());
                params.put("netData", realTimeNetInfoList.toString());
                params.put("dbm", "");
                params.put("cid", "");

                //调用接口/enq/startQos 获取qos uuid等信息
                String url = "enq/startQos";
                QosStrategyReq qosStrategyReq = new QosStrategyReq(iplist, realTimeNetInfoList, null);
                HttpUtil httpClient = new HttpUtil();
                httpClient.setmConnectTimeout(10 * 1000);
                httpClient.setmReadTimeout(10 * 1000);
                // Both timeouts are 10 s. A null response is reported as ERROR_HTTP_RESP_NULL and
                // stops the flow before any callback.
                String infoJsonStr = httpClient.post(String.format("https://%s/%s", TransceiverManager.getInstance().baseUrl, url), qosStrategyReq.generatePostParam());
                if (infoJsonStr == null) {
                    params.put("eventcode", ErrorCode.ERROR_HTTP_RESP_NULL.getKeyStr());
                    ReportBase.getInstance().report2Tdm("qosInfo", params);
                    LogUtil.e(tag, "enq qos server response is null");
                    return;
                }

                LogUtil.i(tag, "enq qos server response is " + infoJsonStr);
                String qosUuid = "";
                String qosTag = "";
                int qosDuration = 0;
                ArrayList<String> referIpList = new ArrayList<>();
                HashMap<String, String> qosIpInstanceIdMap = new HashMap<>();

                try {
                    JSONObject infoJsonObj = new JSONObject(infoJsonStr);
                    // Fields are read only when code is 0 and data exists. A non-zero code leaves
                    // the empty defaults and qosDuration 0, which skips addQosInfo below, yet the
                    // flow still reports SUCCESS.
                    if (infoJsonObj.has("code") && infoJsonObj.getInt("code") == 0 && infoJsonObj.has("data")) {
                        qosUuid = infoJsonObj.getJSONObject("data").getString("uuid");
                        qosTag = infoJsonObj.getJSONObject("data").getString("tag");
                        qosDuration = infoJsonObj.getJSONObject("data").getInt("qosDuration");
                        // Values outside 1–3600 fall back to 3600: 0 and 7200 both become 3600.
                        if(qosDuration > 3600 || qosDuration < 1){
                            qosDuration = 3600;
                        }

                        JSONArray jsonArray = infoJsonObj.getJSONObject("data").getJSONArray("referIp");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            String ip = jsonArray.getString(j);
                            // Non-IPv4 refer addresses are dropped.
                            if(NetUtil.isIPv4(ip)){
                                referIpList.add(ip);
                            }
                        }

                        JSONObject jsonQosIpMap = infoJsonObj.getJSONObject("data").getJSONObject("qosIpInstanceIdMap");
                        Iterator keys = jsonQosIpMap.keys();
                        while (keys.hasNext()){
                            String key = (String)keys.next();
                            // Each entry is parsed on its own, so one bad value skips only that IP
                            // instead of failing the whole response.
                            try {
                                qosIpInstanceIdMap.put(key,jsonQosIpMap.getString(key));
                            }catch (JSONException e){
                                LogUtil.e(tag, String.format("parse qosIpInstanceMap failed:%s", e.toString()));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.i(tag, String.format("parse qos server response failed:%s", e.toString()));

                    params.put("eventcode", ErrorCode.ERROR_HTTP_RESP_INVALID.getKeyStr());
                    ReportBase.getInstance().report2Tdm("qosInfo", params);
                    return;
                }

                params.put("qosUuid", qosUuid);
                QosService.getInstance().setQosEventId(qosUuid);
                QosService.getInstance().setQosEventTag(qosTag);
                params.put("qosIp", qosIpInstanceIdMap.keySet().toString());
                params.put("qosDuration", String.valueOf(qosDuration));
                params.put("qosReferIp", referIpList.toString());
                params.put("qosTag", qosTag);

                // qosStartUnixTimestamp stays 0 and qosDuration stays "" unless addQosInfo returns
                // at least one IP; then they hold the start time in seconds and the granted
                // duration.
                JSONObject result = new JSONObject();
                JSONObject info = new JSONObject();
                try {
                    info.put("qosState", QosService.getInstance().isQosByDevice());
                    info.put("qosStartUnixTimestamp", 0);
                    info.put("qosDuration", "");
                    info.put("qosTag", qosTag);
                    info.put("qosUuid", qosUuid);
                    result.put("qosInfo", info);

                    // QosService decides which IPs actually get QoS; a null or empty result keeps
                    // the "not started" values in the callback payload.
                    if(qosIpInstanceIdMap.size() > 0 && qosDuration > 0){
                        ArrayList<String> qosIpList = QosService.getInstance().addQosInfo(qosIpInstanceIdMap,qosDuration);
                        if(qosIpList != null){
                            params.put("qosRes", qosIpList.toString());
                        }

                        if(qosIpList != null && qosIpList.size() >= 1){
                            info.put("qosState", QosService.getInstance().isQosByDevice());
                            info.put("qosStartUnixTimestamp", System.currentTimeMillis()/1000);
                            info.put("qosDuration", qosDuration);
                            result.put("qosInfo", info);
                            if(qosIpList.size() == 1 && qosIpList.get(0).compareToIgnoreCase(ip) == 0){
                                LogUtil.i(tag, "qosed ip has been monitored");
                            }
                        }else {
                            LogUtil.i(tag, "none ip has been qos");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i(tag, "Exception:" + e.toString());
                }
                VmpCallback pipeCallback = TransceiverManager.getInstance().signalPipeCallback;
                if(pipeCallback != null){
                    pipeCallback.notifySystemInfo(result.toString());
                }


                // Reached after any successfully parsed response, whatever addQosInfo returned.
                params.put("eventcode", ErrorCode.SUCCESS.getKeyStr());
                ReportBase.getInstance().report2Tdm("qosInfo", params);
            }
        });
        startQosThread.start();

    }

    /**
     * Ignores ip and cancels all QoS held by QosService on a background thread, then sends the
     * registered callback a qosInfo object with zeroed fields. Does nothing when QoS is off in
     * cloud control.
     */
    public void stopQos(String ip){
        if (!TransceiverManager.getInstance().getControlConfig().getQosAvailable()){
            return;
        }
        // 开启后台线程取消qos
        Thread stopQosThread = new Thread(new Runnable() {
            @Override
            public void run() {
                QosService.getInstance().cancelQosAll();
                VmpCallback pipeCallback = TransceiverManager.getInstance().signalPipeCallback;
                if(pipeCallback != null){
                    JSONObject result = new JSONObject();
                    JSONObject info = new JSONObject();
                    try {
                        info.put("qosState", QosService.getInstance().isQosByDevice());
                        info.put("qosStartUnixTimestamp", 0);
                        info.put("qosDuration", 0);
                        info.put("qosTag", "");
                        info.put("qosUuid", "");
                        result.put("qosInfo", info);
                        pipeCallback.notifySystemInfo(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.i(tag, "Exception:" + e.toString());
                    }

                }
            }
        });
        stopQosThread.start();

    }

    /**
     * Returns the live config object, so callers see later updates from parseCloudConfig.
     */
    public ControlConfig getControlConfig(){
        return controlConfig;
    }
}
