/*
 * Runs one cloud-game stream session, from address lookup and game launch to player connection,
 * reconnection and teardown. start() arms the watchdogs and optional launch client, then resolves
 * the domain on a worker thread. It then calls startConnect(), which launches the game and reaches
 * handleAction(CONNECT) to open the player connection. Player callbacks (setPriority with the
 * result code, setTimestamp on termination, onFrameEvent for first frames) move connectPhase and
 * notify the StreamCallback listener. Failures and disconnects start watchdogs and network events
 * whose handlers reconnect while the phase is IDLE. The playing flag gates most work, so start()
 * must come first and stop() silences late callbacks.
 */
package com.draletro.player.network;

import android.text.TextUtils;

import com.zennorio.paas.StreamWriter;
import com.draletro.adapter.contract.ContractProvider;
import com.draletro.adapter.contract.DeviceContract;
import com.draletro.adapter.contract.PlayerContract;
import com.draletro.adapter.xrtc.net_checker.ServerNetChecker;
import com.draletro.core.common.log.TimelineLogger;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.controlstreamer.ControlStreamerHub;
import com.draletro.core.datacenter.AppData;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.SessionInfo;
import com.draletro.core.datacenter.SpareAddressLoader;
import com.draletro.core.datacenter.StreamConfig;
import com.draletro.core.datacenter.entity.AddressUseStatus;
import com.draletro.core.datacenter.entity.DomainParseEntity;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.datareport.qualityReport.QualityReportManager;
import com.draletro.core.eventsystem.EventBus2;
import com.draletro.core.eventsystem.NetworkEvent;
import com.draletro.core.eventsystem.ResolutionEvent;
import com.draletro.core.gameFlow.GameFlowManager;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.utils.SystemUtils;
import com.draletro.play.api.BaseCallBack;
import com.draletro.play.api.OnChangeResolutionCallBack;
import com.draletro.play.api.OnFileDataCallBack;
import com.draletro.play.api.OnRestartGameCallBack;
import com.draletro.play.api.OnResultCallBack;
import com.draletro.play.api.OnScreenshotCallBack;
import com.draletro.play.binding.monitor.MonitorHelper;
import com.draletro.play.binding.monitor.MonitorManager;
import com.draletro.play.binding.video.VideoFrameListener;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.utils.NetWorkUtils;
import com.draletro.play.utils.TimeLogger;
import com.draletro.player.network.logic.LaunchWatcher;
import com.draletro.player.network.logic.LsLaunchClient;
import com.draletro.player.network.logic.StreamWatchdog;
import com.draletro.player.utils.StreamErrorReporter;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 流连接管理类
 */
public class LsNetworkManager implements VideoFrameListener, StreamWriter {
    /**
     * Log tag for most VIULogger calls here; the reconnect and start traces use "dev_trace"
     * instead.
     */
    private static String TAG = "LsNetwork";

    /**
     * Static, so every instance shares it; it serializes handleAction so a teardown and a
     * following connect never interleave with another caller's.
     */
    private static final Object LOCK = new Object();

    /**
     * Player-side state, separate from connectPhase: it is set by handleAction under LOCK and by
     * setPriority on success, and IDLE is only its initial value.
     */
    public enum StreamState {
        /**
         * 空闲
         */
        IDLE,
        /**
         * 连接中
         */
        CONNECTING,
        /**
         * 已连接
         */
        CONNECTED,
        /**
         * 连接断开
         */
        DISCONNECTED
    }

    /**
     * handleAction treats only CONNECT specially; DISCONNECT and NONE both just run the teardown
     * of a connected or connecting player.
     */
    public enum ConnectAction {
        NONE,
        CONNECT,
        DISCONNECT
    }

    /**
     * Static, so it reflects the shared player contract across instances rather than this object
     * alone.
     */
    private static StreamState state = StreamState.IDLE;

    /**
     * Optional; every notification checks it for null before calling it.
     */
    public StreamCallback streamListener;
    /**
     * Created by initStreamCallback, started on connect failure or disconnect and stopped on
     * connect; its timeout reports a terminate-connect-failed code.
     */
    private LaunchWatcher streamCallback;
    /**
     * Set only by a manual reconnect; cleared, with a report, on render success, on connect
     * failure, or on disconnect while the app state is 2.
     */
    public boolean resuming = false;
    /**
     * 应用是否在运行中
     */
    private boolean playing = false;
    /**
     * One-shot guards for the first rendered and first received frame, re-armed by start,
     * resetFrameFlags and handleAction's teardown.
     */
    public boolean renderPending = true;
    public boolean frameReceivePending = true;
    /**
     * Set by requestConnect and passed to reportWithTime in onConnected, so the success report
     * measures from the connect request.
     */
    public long connectStartTime = 0L;
    /**
     * Set in start(); the launch-success log prints the time elapsed since then.
     */
    private long startTimeMillis;
    /**
     * Logical phase used by isIdle/isConnecting: IDLE allows watchdog and network-event
     * reconnects, CONNECTING blocks reconnect().
     */
    private ConnectPhase connectPhase = ConnectPhase.IDLE;
    /**
     * Null when the session skips launch; startConnect then connects directly and the request
     * methods below do nothing.
     */
    private LsLaunchClient streamController;
    /**
     * Started with the launch watcher on failure or disconnect and stopped on connect; its timeout
     * reconnects only while still idle.
     */
    private StreamWatchdog heartbeatTask = null;

    //网络检测工具预初始化
    private ServerNetChecker netChecker = ServerNetChecker.Builder.create()
            .setPrefix("ls launch")
            .setReporter(ReportCode.CODE_LS_LAUNCH_NET_CHECK)
            .setTimeout(3500L)
            .build();

    /**
     * With no domain configured it connects at once on the caller's thread. Otherwise it resolves
     * on a worker thread, then adjusts IPv6 and domain address statuses before connecting there.
     */
    private void resolveAddress() {
        if (TextUtils.isEmpty(PlayConfig.getInstance().getLsDomain())) {
            VIULogger.water(9, TAG, "no domain address");
            // Connect only from IDLE, so a connect already under way is not started twice.
            if (isIdle()) {
                startConnect();
            }
            return;
        }
        // Resolution can block up to the 5000 ms timeout, so it runs off the caller's thread and
        // startConnect is then called from this worker thread.
        Thread domainParseTask = new Thread(new Runnable() {
            @Override
            public void run() {
                VIULogger.water(4, TAG, "start ls address parse");
                int addressCount;
                boolean hasIps = false, hasIpv6 = false;
                String[] domainParseArray = SystemUtils.resolveHostWithTimeout(PlayConfig.getInstance().getLsDomain(), 5000);
                // A failed or empty lookup disables every domain-type status and every IPv6 status
                // before connecting.
                if (domainParseArray == null || domainParseArray.length == 0) {
                    disableDomainAddresses();
                    setIpv6AddressesDisabled(true);
                } else {
                    addressCount = domainParseArray.length;
                    for (int i = 0; i < addressCount; i++) {
                        VIULogger.water(9, TAG, "parse ls address :" + domainParseArray[i]);
                        // Empty entries and the literal text "null" are skipped and count as
                        // neither address family.
                        if (TextUtils.isEmpty(domainParseArray[i]) || "null".equalsIgnoreCase(domainParseArray[i])) {
                            continue;
                        }
                        VIULogger.water(9, TAG, "parse address: " + domainParseArray[i]);
                        String[] checkArray = domainParseArray[i].split("\\.");
                        if (checkArray.length != 4) {
                            hasIpv6 = true;
                        } else {
                            hasIps = true;
                        }
                    }

                    // 解析结果中没有ipv6地址时，禁用ipv6地址
                    if (!hasIpv6) {
                        // If every entry was skipped, both flags stay false, so this disable is
                        // undone by the !hasIps branch below, which re-enables IPv6.
                        setIpv6AddressesDisabled(true);
                    }

                    // 没有ipv4地址时上报，并启用ipv6地址
                    if (!hasIps) {
                        // Only IPv6 results (or none usable) are reported, and IPv6 statuses are
                        // switched back on so they can be used.
                        AppReportManager.getInstance().report(ReportCode.CODE_STREAM_IPV4_NOT_EXISTS);
                        setIpv6AddressesDisabled(false);
                    }
                }
                // The connect runs whatever the lookup found, but only if nothing moved the phase
                // off IDLE meanwhile.
                if (isIdle()) {
                    startConnect();
                }
            }
        });
        domainParseTask.start();
    }

    /**
     * 禁用域名解析的ip地址
     */
    private void disableDomainAddresses() {
        // 禁用所有域名解析的地址
        CopyOnWriteArrayList<DomainParseEntity> tempList = DataCenter.getInstance().getSessionInfo().getDomainParseList();
        // A null or empty domain list leaves all statuses unchanged.
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        int count = tempList.size();
        for (int i = 0; i < count; i++) {
            DomainParseEntity domainEntity = tempList.get(i);
            if (domainEntity == null) {
                continue;
            }
            // Null list entries are skipped; the status returned for the domain type is used
            // without a null check.
            AddressUseStatus status = DataCenter.getInstance().getSessionInfo().getAddressStatus(domainEntity.mAddressUseStatuses, AddressUseStatus.ConnectType.domain);
            status.setDisable(true);
        }
    }

    /**
     * 开始连接串流
     */
    public void startConnect() {
        // Asks for spare addresses and marks the phase CONNECTING (only while playing) before
        // either path below runs.
        SpareAddressLoader.requestSpareAddress();
        onStartConnect();

        if (streamController != null) {
            // Captured before the request so the success log can print how long the launch call
            // took.
            long curTime = System.currentTimeMillis();
            streamController.launchGame(new LsLaunchClient.LaunchCallback() {
                @Override
                public void onLaunchSuccess(long gid) {
                    TimeLogger.getInstance().append("LsNetwork(startConnect:" + (System.currentTimeMillis() - startTimeMillis));
                    TimeLogger.getInstance().append("post:" + (System.currentTimeMillis() - curTime) + ")");
                    // Results that arrive after stop() are dropped, so no listener call or connect
                    // follows a stop.
                    if (!playing) {
                        return;
                    }
                    if (streamListener != null) {
                        streamListener.onGameLaunched(gid);
                    }
                    requestConnect();
                }

                @Override
                public void onLaunchFailed() {
                    if (!playing) {
                        return;
                    }
                    // On launch failure the session host and port are probed with the prebuilt
                    // 3500 ms checker before the failure is handled.
                    if (netChecker != null) {
                        SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
                        if (sessionInfo != null) {
                            netChecker.check(sessionInfo.getHost(), sessionInfo.getPort());
                        }
                    }
                    onConnectFailed();
                }
            });
        } else {
            // Skip-launch path: the listener receives session id 0 and the player connects without
            // a launch step.
            if (streamListener != null) {
                streamListener.onGameLaunched(0);
            }
            requestConnect();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Unregisters from network events first so none can trigger a reconnect. It then clears
        // playing so late callbacks return early, releases both watchdogs and tears down the
        // player.
        VIULogger.water(4, TAG, "API-> stop");
        EventBus2.getInstance().unregister(NetworkEvent.class, this);
        playing = false;
        connectPhase = ConnectPhase.IDLE;
        releaseHeartbeat();

        releaseStreamCallback();
        requestDisconnect();
    }

    /**
     * Starts the 20-second ACK timer only while the game flow reports playing; otherwise the call
     * does nothing.
     */
    @Override
    public void reset() {
        if (GameFlowManager.getInstance().isPlaying()) {
            startAckTimeout();
        }
    }

    @Override
    public void setMode(int decodeMode) {
        MonitorManager.getInstance().getMonitor().setDecodeMode(decodeMode);
    }

    /**
     * type 2 sets layout width and height and posts a resolution event with height -1; 4 sets the
     * minimum VQ level and wait timeout; 5 sets cutout width from param3; 6 and 7 add a quality
     * event for param1 with 0x04 or 0x05; any other type is ignored.
     */
    @Override
    public void setLayout(int type, int param1, int param2, int param3) {
        if (type == 2) {
            MonitorManager.getInstance().getMonitor().setLayoutWidth(param1);
            MonitorManager.getInstance().getMonitor().setLayoutHeight(param2);
            EventBus2.getInstance().post(new ResolutionEvent(param1, -1,
                    DataCenter.getInstance().getStreamConfig().orientation));
            QualityReportManager.getInstance().getReport().setLayoutHeight(param2);
            if (MonitorHelper.getInstance().isEnabled()) {
                MonitorHelper.getInstance().updateLayoutWidth(param1);
            }
        } else if (type == 4) {
            DataCenter.getInstance().getStreamConfig().setVqLevelMin(param1);
            DataCenter.getInstance().getStreamConfig().setWaitTimeout(param2);
        } else if (type == 5) {
            DataCenter.getInstance().getStreamConfig().setCutoutWidth(param3);
        } else if (type == 6) {
          QualityReportManager.getInstance().getReport().addEvent(param1, 0x04);
        } else if (type == 7) {
            QualityReportManager.getInstance().getReport().addEvent(param1, 0x05);
        }
    }


    /**
     * Without a launch client the request is dropped and the callback is never invoked.
     */
    public void changeResolution(int fps, int width, int height, OnChangeResolutionCallBack callBack) {
        if (streamController != null) {
            streamController.requestChangeResolution(fps, width, height, callBack);
        }
    }

    /**
     * Per its log this is the connection-terminated callback, so it runs the full disconnect path.
     */
    @Override
    public void setTimestamp(long time) {
        VIULogger.water(9, TAG, "CB-> connectionTerminated");
        onDisconnect();
    }

    /**
     * Like the restart and screenshot requests below, it only reaches the launch client; with
     * none, the callback is never called.
     */
    public void registerCallBack(BaseCallBack callBack) {
        if (streamController != null) {
            streamController.requestUpdateBaseInfo(callBack);
        }
    }

    public void registerRestartCallBack(OnRestartGameCallBack callBack) {
        if (streamController != null) {
            streamController.requestRestart(callBack);
        }
    }

    public void registerScreenshotCallBack(OnScreenshotCallBack callBack) {
        if (streamController != null) {
            streamController.requestScreenshot(callBack);
        }
    }

    /**
     * Each "first" event is reported once until its guard is re-armed, so repeated frame events do
     * not repeat the reports.
     */
    @Override
    public void onFrameEvent(FrameEvent event) {
        switch(event) {
            case FIRST_VIDEO_FRAME_RENDERED: {
                if (renderPending) {
                    renderPending = false;
                    onRenderSuccess();
                }
                break;
            }

            case FIRST_VIDEO_FRAME_RECEIVED: {
                if (frameReceivePending) {
                    frameReceivePending = false;
                    ReportCode reportCode = ReportCode.CODE_RENDER_SUCC;
                    TimelineLogger.logStep("LS: receive first frame:" + reportCode.reportCode());
                    onFirstFrame();
                }
                break;
            }

            // Only the render guard is re-armed, so the next rendered frame reports again while
            // the receive report stays suppressed.
            case FIRST_VIDEO_FRAME_STOPPED: {
                renderPending = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * 回调监听
     *
     * @param listener 回调监听
     */
    public void setStreamListener(StreamCallback listener) {
        this.streamListener = listener;
    }

    /**
     * Receives the outcomes this manager reaches; onGameLaunched gets 0 when launch is skipped.
     */
    public interface StreamCallback {
        /**
         * 连接成功
         */
        void onStreamConnected();

        /**
         * 断流
         */
        void onStreamDisconnected();

        /**
         * 收到首帧
         */
        void onFirstFrameReceived();

        /**
         * 连接失败
         */
        void onStreamConnectFailed();

        /**
         * 渲染成功
         */
        void onFirstFrameRendered();

        /**
         * 后台启动游戏成功
         *
         * @param sessionID 云游戏session id
         */
        void onGameLaunched(long sessionID);
    }

    /**
     * Under LOCK it first tears down a connected or connecting player, resetting the frame guards,
     * so CONNECT always opens a fresh connection. With no player contract it returns without
     * changing state; the teardown runs even when not playing, but CONNECT does not.
     */
    public void handleAction(ConnectAction action) {
        synchronized (LOCK) {
            VIULogger.water(9, TAG,
                    "start do moonlight op:" + action + ",cur state:" + state);
            PlayerContract playerContract = ContractProvider.getPlayer();
            if (playerContract == null) {
                return;
            }
            if (state == StreamState.CONNECTED || state == StreamState.CONNECTING) {
                VIULogger.water(9, TAG, "do disconnect");
                playerContract.stop();
                playerContract.reset();
                playerContract.release();
                renderPending = true;
                frameReceivePending = true;
                state = StreamState.DISCONNECTED;
            }

            if (action == ConnectAction.CONNECT) {
                if (!playing) {
                    VIULogger.water(5, TAG,
                            "do connect fail, is not playing,cur state:" + state);
                    return;
                }
                VIULogger.water(9, TAG, "do connect");
                // putInt writes the key id as 4 big-endian bytes at the start of the 16-byte
                // buffer; the other 12 bytes stay zero and array() passes all 16.
                ByteBuffer widthBuf = ByteBuffer.allocate(16);
                widthBuf.putInt(DataCenter.getInstance().getStreamConfig().keyId);
                TimelineLogger.logStep("LS: connect AVC start");
                // The listener is set before connect so the result arrives in setPriority and
                // frame events reach onFrameEvent.
                playerContract.setListener(this);
                playerContract.connect(DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getServerId(),
                        DataCenter.getInstance().getStreamConfig().width, DataCenter.getInstance().getStreamConfig().height,
                        DataCenter.getInstance().getStreamConfig().frameRate, DataCenter.getInstance().getStreamConfig().bitrate, DataCenter.getInstance().getStreamConfig().packetSize,
                        DataCenter.getInstance().getStreamConfig().remoteMode,
                        DataCenter.getInstance().getStreamConfig().videoConfig.getSupportedFormats(), DataCenter.getInstance().getStreamConfig().videoConfig.getHdrMode(),
                        DataCenter.getInstance().getStreamConfig().videoConfig.getAudioConfig(), DataCenter.getInstance().getSessionInfo().roomId,
                        DataCenter.getInstance().getStreamConfig().bitrateMultiplier, DataCenter.getInstance().getStreamConfig().videoConfig.getColorSpace(),
                        DataCenter.getInstance().getStreamConfig().videoConfig.getColorRange(), DataCenter.getInstance().getStreamConfig().aesKey.getEncoded(),
                        widthBuf.array(), DataCenter.getInstance().getStreamConfig().streamFlags, 1, DataCenter.getInstance().getStreamConfig().getStartTime(),
                        DataCenter.getInstance().getLsState().disableInput,
                        DataCenter.getInstance().getSessionInfo().roomId,
                        0, DataCenter.getInstance().getSessionInfo().isTouchLocked(),
                        DataCenter.getInstance().getSessionInfo().isLiveMode(),
                        DataCenter.getInstance().getSessionInfo().getMode(), 1);
                // Stays CONNECTING until setPriority(0) sets CONNECTED; a failure code leaves it
                // CONNECTING for the next teardown to clear.
                state = StreamState.CONNECTING;
            }

            VIULogger.water(9, TAG,
                    "end do moonlight op:" + action + ",cur state:" + state);
        }

    }

    @Override
    public void setName(String stageName) {
        VIULogger.water(3, TAG, "CB-> stageComplete:" + stageName);
    }

    /**
     * Forwards each named timestamp to the error reporter so stream error reports can include it.
     */
    @Override
    public void setNamedTimestamp(String name, long timestampMs) {
        StreamErrorReporter.getInstance().record(name, timestampMs);
    }

    /**
     * Dropped, with the callback never invoked, when there is no launch client.
     */
    public void sendFileRequest(String operate, String toPath, OnFileDataCallBack callBack) {
        if (streamController != null) {
            streamController.downloadFile(operate, toPath, callBack);
        }
    }

    public void sendRequest(String operate, String orientation, OnResultCallBack callBack) {
        if (streamController != null) {
            streamController.requestFileShot(operate, orientation, callBack);
        }
    }

    @Override
    public void setRgb(short red, short green, short blue) {
    }

    /**
     * Forwards outgoing control bytes unchanged to the shared control streamer writer.
     */
    @Override
    public void writeBytes(byte[] data, int length) {
        ControlStreamerHub.getInstance().getWriter().write(data, length);
    }

    /**
     * 重连串流
     *
     * @param bManumal true：手动重连
     *
     * @return true：调用了重连 false：未调用重连
     */
    public boolean reconnect(boolean bManumal) {
        // Guards run in order: not playing, already connecting, manual while resuming, then no
        // network; each returns false without connecting.
        if (!playing) {
            VIULogger.water(9, TAG,
                    "reconnect return! mPlaying = false, bManumal = " + bManumal);
            return false;
        }

        if (isConnecting()) {
            VIULogger.water(9, TAG,
                    "reconnect return! isConnecting = true, bManumal = " + bManumal);
            return false;
        }

        if (resuming && bManumal) {
            //正在重连中，手动触发的重连直接return
            VIULogger.water(4, TAG, "current is in resuming,return");
            return false;
        }

        if (bManumal) {
            // Set before the network check, so a manual call that then fails for lack of network
            // leaves resuming true and later manual calls return false until a failure, disconnect
            // or render clears it.
            resuming = true;
        }
        boolean isNetworkAvailable = NetWorkUtils.isNetworkAvailable();
        VIULogger.water(9, TAG,
                "reconnect，network state:" + isNetworkAvailable + ",isOnBack:" + DataCenter.getInstance().getLsState().isInBackground());
        if (!isNetworkAvailable) {
            VIULogger.water(9, TAG,
                    "reconnect return! isNetworkAvailable = false, bManumal = " + bManumal);
            return false;
        }
        // In LS mode the player is reset before the new connect starts.
        if (DeviceContract.isLsMode()) {
            PlayerContract playerContract = ContractProvider.getPlayer();
            if (playerContract != null) {
                playerContract.reset();
            }
        }
        AppReportManager.getInstance().reportWithMessage(ReportCode.CODE_APP_TRY_RESUME_STREAM,
                "bManumal:" + bManumal
                        + ", network avaliable:" + isNetworkAvailable
                        + ", app on back:" + DataCenter.getInstance().getLsState().isInBackground());
        // True means a connect was started, not that it succeeded; the outcome arrives later
        // through setPriority.
        startConnect();
        VIULogger.water(4, "dev_trace", "API-> LsNetwork reconnect");
        return true;
    }

    @Override
    public void finish() {
        // Passes play-status code 2025 with zero arguments to the app listeners.
        APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2025, 0, 0, 0, "input callback");
    }

    @Override
    public void setLimit(int limit) {
        VIULogger.water(3, TAG, "CB-> connectionStatusUpdate : " + limit);
    }

    @Override
    public void setLabel(String stageName) {
        VIULogger.water(3, TAG, "CB-> stageStarting:" + stageName);
    }

    /**
     * Sets the IPv6 status of each non-null domain entry; a null or empty list is a no-op.
     */
    public void setIpv6AddressesDisabled(boolean disable) {
        CopyOnWriteArrayList<DomainParseEntity> tempList = DataCenter.getInstance().getSessionInfo().getDomainParseList();
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        int count = tempList.size();
        for (int i = 0; i < count; i++) {
            DomainParseEntity domainEntity = tempList.get(i);
            if (domainEntity == null) {
                continue;
            }

            AddressUseStatus statusV6 = DataCenter.getInstance().getSessionInfo().getAddressStatus(
                    domainEntity.mAddressUseStatuses, AddressUseStatus.ConnectType.ipv6);
            statusV6.setDisable(disable);
        }
    }

    @Override
    public void connectionStarted() {
        VIULogger.water(4, TAG, "CB-> connectionStarted");
    }

    /**
     * Result code of the player connect: 0 marks the static state CONNECTED and runs onConnected,
     * any other value runs onConnectFailed. This write happens outside LOCK.
     */
    @Override
    public void setPriority(int priority) {
        if (priority == 0) {
            state = StreamState.CONNECTED;
        }
        // 0 表示连接成功
        if (priority != 0) {
            onConnectFailed();
        } else {
            onConnected();
        }
    }

    /**
     * Releases the client but keeps the reference, so later request calls still reach it.
     */
    public void releaseLaunchClient() {
        if (streamController != null) {
            streamController.release();
        }
    }

    /**
     * Stops the watcher and drops it; initStreamCallback then creates a new one.
     */
    public void releaseStreamCallback() {
        if (streamCallback != null) {
          streamCallback.stop();
          streamCallback = null;
        }
    }

    /**
     * Releases the watchdog and drops it; initHeartbeat then creates a new one.
     */
    public void releaseHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatTask.release();
            heartbeatTask = null;
        }
    }

    /**
     * Records the connect start time used by the success report, then connects; it does nothing
     * after stop().
     */
    public void requestConnect() {
        if (!playing) {
            return;
        }
        connectStartTime = System.currentTimeMillis();
        handleAction(ConnectAction.CONNECT);
    }

    /**
     * Creates the watcher only when none exists, so repeated start() calls reuse it.
     */
    public void initStreamCallback () {
        if (streamCallback == null) {
            streamCallback = new LaunchWatcher() {
                @Override
                public void onTimeout() {
                    AppReportManager.getInstance().report(ReportCode.CODE_STREAM_TERMINATE_CONNECT_FAILED);
                }
            };
        }
    }

    /**
     * Created only when absent; its timeout calls a non-manual reconnect only if the phase is
     * still IDLE.
     */
    public void initHeartbeat() {
        if (heartbeatTask == null) {
            heartbeatTask = new StreamWatchdog() {
                @Override
                public void onTimeout() {
                    // 仍未连接时走重连逻辑
                    if (isIdle()) {
                        reconnect(false);
                    }
                }
            };
        }
    }

    /**
     * Tears down the player regardless of playing, which stop() relies on after clearing that
     * flag.
     */
    public void requestDisconnect() {
        handleAction(ConnectAction.DISCONNECT);
    }

    /**
     * These phase checks read connectPhase, not the static player state.
     */
    public boolean isConnected() {
        return connectPhase == ConnectPhase.CONNECTED;
    }

    public boolean isConnecting() {
        return connectPhase == ConnectPhase.CONNECTING;
    }

    public boolean isIdle() {
        return connectPhase == ConnectPhase.IDLE;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Registered in start() and unregistered in stop(); any network event while idle triggers a
     * non-manual reconnect.
     */
    @Subscribe
    public void onEvent(NetworkEvent event) {
        if (isIdle()) {
            reconnect(false);
        }
    }

    /**
     * Returns the phase to IDLE, closes out a pending resume with a failure report, and starts
     * both watchdogs so an idle retry follows.
     */
    public void onConnectFailed() {
        if (!playing) {
            return;
        }
        VIULogger.water(9, TAG, "onConnectFailed");
        connectPhase = ConnectPhase.IDLE;
        if (resuming) {
            resuming = false;
            AppReportManager.getInstance().report(ReportCode.CODE_STREAM_TERMINATE_RESUME_FAILED);
        }
        if (streamCallback != null) {
            streamCallback.start();
        }
        if (heartbeatTask != null) {
            heartbeatTask.start();
        }
        if (streamListener != null) {
            streamListener.onStreamConnectFailed();
        }
    }

    /**
     * Stops both watchdogs and marks the stream ready for its first frame. It reports success
     * timed from connectStartTime, with a relaunch code when the game flow is re-entering the
     * game.
     */
    public void onConnected() {
        if (!playing) {
            return;
        }
        VIULogger.water(9, TAG, "onConnected");
        connectPhase = ConnectPhase.CONNECTED;
        QualityReportManager.getInstance().getReport().setConnected(true);
        ReportCode startSteamReport = ReportCode.CODE_START_STREAM_SUCC;
        TimelineLogger.logStep("LS: connect AVC success:"
                + startSteamReport.reportCode());
        DataCenter.getInstance().getStreamConfig().setConnectStatus(StreamConfig.LsConnectStatus.ready_first_frame);
        if (GameFlowManager.getInstance().isInState(GameFlowState.reEnterGame)) {
            AppReportManager.getInstance().reportWithTime(ReportCode.CODE_START_STREAM_RELAUNCH_SUCC, "", 0, 0, "", connectStartTime);
        } else {
            AppData appData = DataCenter.getInstance().getConnectState();
            AppReportManager.getInstance().reportWithTime(startSteamReport, appData == null ? "" : " streamType: " + appData.getStreamType(), 0, 0, "", connectStartTime);
        }
        if (streamCallback != null) {
            streamCallback.stop();
        }
        if (heartbeatTask != null) {
            heartbeatTask.stop();
        }
        if (streamListener != null) {
            streamListener.onStreamConnected();
        }
    }

   /**
    * Clears a resume only when the app state is 2. It always reports termination, tears down the
    * player via requestDisconnect, then starts both watchdogs for a retry.
    */
   public void onDisconnect() {
        if (!playing) {
            return;
        }
       VIULogger.water(9, TAG, "onDisconnect");
       connectPhase = ConnectPhase.IDLE;
       QualityReportManager.getInstance().getReport().setConnected(false);
       if (resuming) {
           if (DeviceContract.getAppState() == 2) {
               resuming = false;
               AppReportManager.getInstance().report(ReportCode.CODE_STREAM_TERMINATE_RESUME_FAILED);
           }
       }
       boolean isNetworkAvailable = NetWorkUtils.isNetworkAvailable();
       if (!isNetworkAvailable) {
           AppReportManager.getInstance().report(ReportCode.CODE_STREAM_TERMINATE_NO_NETWORK);
       }
       AppReportManager.getInstance().report(ReportCode.CODE_STREAM_TERMINATE_ALL);
       requestDisconnect();
       if (streamCallback != null) {
           streamCallback.start();
       }
       if (heartbeatTask != null) {
           heartbeatTask.start();
       }
       if (streamListener != null) {
           streamListener.onStreamDisconnected();
       }
    }

    /**
     * Reached only from the first FIRST_VIDEO_FRAME_RECEIVED event after its guard is armed.
     */
    public void onFirstFrame() {
        if (!playing) {
            return;
        }
        VIULogger.water(9, TAG, "onRecFrameSuccessed");
        AppReportManager.getInstance().report(ReportCode.CODE_IPUT_FIRST_FRAME);

        if (streamListener != null) {
            streamListener.onFirstFrameReceived();
        }
    }

  /**
   * Finishes a pending resume and reports render success, with a relocate code in the re-enter
   * state. It also clears a pending codec change once with its own success report.
   */
  public void onRenderSuccess() {
        if (!playing) {
            return;
        }
    VIULogger.water(9, TAG, "onRecRenderSuccessed");

    if (resuming) {
        resuming = false;
        AppReportManager.getInstance().report(ReportCode.CODE_RESUME_FRAME_DISPLAY);
    }

    if (GameFlowManager.getInstance().isInState(GameFlowState.reEnterGame)) {
        AppReportManager.getInstance().report(ReportCode.CODE_RELOCATE_RENDER_SUCC);
    } else {
        AppReportManager.getInstance().report(ReportCode.CODE_RENDER_SUCC);
    }

    if (DataCenter.getInstance().getSessionInfo().isCodecChanging()) {
        DataCenter.getInstance().getSessionInfo().setCodecChanging(false);
        AppReportManager.getInstance().report(ReportCode.CODE_CHANGE_CODEC_SUCCESS);
    }
    if (streamListener != null) {
        streamListener.onFirstFrameRendered();
    }
    }

    /**
     * The phase changes only while playing, yet startConnect continues either way.
     */
    public void onStartConnect() {
        if (!playing) {
            return;
        }
        VIULogger.water(9, TAG, "onStartConnect");
        connectPhase = ConnectPhase.CONNECTING;
    }

    public void quitLsGame() {
        VIULogger.water(4, TAG, "API-> quitLsGame");
        if (streamController != null) {
            streamController.quitGame();
        }
    }

    public void resetFrameFlags() {
        renderPending = true;
        frameReceivePending = true;
    }

    /**
     * Sets playing before resolveAddress, which can call startConnect synchronously and needs the
     * flag. The launch client is created only when the session does not skip launch.
     */
    public void start() {
        startTimeMillis = System.currentTimeMillis();
        VIULogger.water(4, TAG, "API-> start");
        VIULogger.water(4, "dev_trace", "API-> LsNetwork start");
        EventBus2.getInstance().register(NetworkEvent.class, this);
        playing = true;
        connectPhase = ConnectPhase.IDLE;
        renderPending = true;
        frameReceivePending = true;
        initHeartbeat();
        initStreamCallback();
        if (!DataCenter.getInstance().getSessionInfo().isSkipLaunch()) {
            streamController = new LsLaunchClient();
        }
        resolveAddress();
    }

    public void startAckTimeout() {
        // Times "ACK" for 20,000 ms; on expiry it calls a non-manual reconnect and then flags the
        // session as having had an ACK timeout.
        TimeoutManager.getInstance().start("ACK", 1000 * 20, new TimeoutCallback() {
            @Override
            public void onTimeout(String s, long timeOut) {
                VIULogger.water(4, TAG, "ack timeout");
                reconnect(false);
                DataCenter.getInstance().getSessionInfo().setAckTimedOut(true);
            }
        });
    }

    /**
     * Logical connect phase read by isIdle, isConnecting and isConnected; unlike StreamState it
     * has no DISCONNECTED value, so a disconnect returns it to IDLE.
     */
    public enum ConnectPhase {
        IDLE,
        CONNECTING,
        CONNECTED
    }

}
