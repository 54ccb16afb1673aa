/*
 * Sends string messages as encoded packets through the player's data sender and tracks each one by
 * its message id until an acknowledgment packet arrives, a timeout fires, or release clears it.
 * init registers a game-data listener and a BE-forward listener once. It also schedules a delayed
 * cloud-config read that may turn on resending. Incoming packets of type three resolve pending
 * sends as success. Other valid packets, and BE-forwarded strings, are delivered to the message
 * listener on the main thread. The sentPayloads map is state shared with the resend tasks and
 * TimeoutTask: an entry means the message is still pending.
 */
package com.zennorio.lpmessage.impl;

import android.text.TextUtils;

import com.zennorio.paas.LpLogger;
import com.zennorio.paas.LpMessage;
import com.zennorio.paas.MessageCallback;
import com.zennorio.paas.PacketUtils;
import com.zennorio.paas.ResultCallback;
import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.play.api.OnBEForwardListener;
import com.draletro.play.api.OnGameDataListener;
import com.draletro.play.utils.AppExecutors;
import com.draletro.player.PlayerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageImpl {

    private static final String LOG_TAG = "MessageImpl-LP";

    /**
     * Also caps the total retry span accepted from cloud config, so resends are meant to fall
     * before the timeout.
     */
    private static final long MESSAGE_TIMEOUT_MS = 10000L;

    /**
     * Both listeners drop input while this is false; release does not unregister them, so this
     * flag is what stops handling. TimeoutTask also reads it before posting a failure.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Keyed by mid; removed by an acknowledgment, by TimeoutTask or by release, and resend tasks
     * send only while the key is present.
     */
    private final Map<String, byte[]> sentPayloads = new ConcurrentHashMap<>(); // 存储已发送但未收到响应的消息

    /**
     * A callback is removed right after its first notification, so it gets at most one result
     * through notifyResult.
     */
    private final Map<String, ResultCallback> resultCallbacks = new ConcurrentHashMap<>();


    private MessageCallback messageListener;

    /**
     * The zero defaults leave resending off until loadSdkConfig accepts cloud values.
     */
    private int retryMaxCount = DEFAULT_RETRY_COUNT;
    private int retryDelayMs = DEFAULT_RETRY_DELAY_MS;
    private static final int DEFAULT_RETRY_COUNT = 0;
    private static final int DEFAULT_RETRY_DELAY_MS = 0;

    private OnGameDataListener gameDataListener = new OnGameDataListener() {
        @Override
        public void onGameData(byte[] data) {
            if(!initialized.get()){
                return;
            }
            short type = PacketUtils.readType(data);
            if (!PacketUtils.isValidType(type)) {
                return;
            }
            // Type three acknowledges one of our sends; only ids still pending resolve, so a
            // repeat acknowledgment after success or timeout is ignored.
            if (PacketUtils.isTypeThree(type)) {
                String mid = PacketUtils.packetId(data);
                logMessage("2 OnGameDataListener mid = " + mid);
                if (sentPayloads.containsKey(mid)) {
                    sentPayloads.remove(mid);
                    notifyResult(mid, true);
                }
            } else {
                // Sends the received packet's header back through the data sender before handing
                // the packet to the listener.
                PlayerManager.getInstance().getDataSender().sendData(PacketUtils.headerOf(data));
                handleGameMessage(data);
            }

        }
    };

    private OnBEForwardListener beForwardListener = new OnBEForwardListener() {
        @Override
        public void onBEForward(String data) {
            if(!initialized.get()){
                return;
            }
            dispatchBeMessage(data);
        }
    };

    /**
     * Calls init, then encodes data and splits the encoded packet to get its mid and message text.
     * It sends the packet, records it as pending, and schedules the timeout and any resends; the
     * returned LpMessage carries that mid.
     */
    public LpMessage sendMessage(String data, ResultCallback resultCallback) {

        init();

        byte[] send = PacketUtils.encodePacket(data);
        String[] analysisProtocolData = PacketUtils.splitPacket(send);

        String mid = analysisProtocolData[0];
        String msg = analysisProtocolData[1];
        logMessage("1 sendMessage:  mid = " + mid + ", msg = " + msg);

        PlayerManager.getInstance().getDataSender().sendData(send);

        sentPayloads.put(mid, send);



        // With a null callback the message is still tracked, resent and timed out, but no result
        // is reported.
        if (resultCallback != null) {
            resultCallbacks.put(mid, resultCallback);
        }
        scheduleTimeout(mid, msg, MESSAGE_TIMEOUT_MS);

        // 消息重发机制：根据配置的重试次数和延迟，安排消息重发任务
        if (retryMaxCount > 0 && retryDelayMs > 0) {
            for (int i = 0; i < retryMaxCount; ++i) {
                // Each resend is scheduled now with a growing delay. For example, 3 retries with a
                // 2000 ms delay fire at 2000, 4000 and 6000 ms, and each is skipped if the entry
                // is gone.
                final long delay = retryDelayMs * (i + 1);
                // 安排一个延迟任务来重发消息
                scheduleResend(mid, send, delay);
            }
        }

        return new LpMessage(mid, msg);
    }

    public void setMessageListener(MessageCallback callback) {
        // Setting a listener alone is enough to start receiving, because init registers the packet
        // listeners.
        init();
        this.messageListener = callback;
    }

    // 初始化设置
    public void init() {
        // compareAndSet lets only the first call after construction or after release register
        // listeners and schedule the config read.
        if (initialized.compareAndSet(false, true)) {
            LpLogger.logDebug(LOG_TAG, "init");
            scheduleConfigLoad();
            APPListenerHelper.getInstance().addOnGameDataListener(gameDataListener);
            APPListenerHelper.getInstance().addOnBEForwardListener(beForwardListener);
        }
    }

    // 释放资源
    public void release() {
        // Scheduled timeout and resend tasks keep running, but they find their entries cleared and
        // do nothing.
        if (initialized.compareAndSet(true, false)) {
            LpLogger.logDebug(LOG_TAG, "release");
            sentPayloads.clear();
            resultCallbacks.clear();
            messageListener = null;
        }
    }

    // 从 云控 获取sdk配置，动态改变 消息发送的重试相关变量
    private void scheduleConfigLoad() {
        // Reads the config on the worker thread 2000 ms after init rather than during it.
        AppExecutors.workThread().schedule(new Runnable() {
            @Override
            public void run() {
                loadSdkConfig();
            }
        }, 2000L, TimeUnit.MILLISECONDS);
    }

    private void loadSdkConfig() {
        logMessage("loadLpMessageSDKConfig: 1 entity = " + CloudConfigCenter.getInstance().getCloudJsonEntity() + ", body = " + (CloudConfigCenter.getInstance().getCloudJsonEntity() == null ? "NULL" : CloudConfigCenter.getInstance().getCloudJsonEntity().getBody()));
        // A missing entity or body keeps the current retry values.
        if (CloudConfigCenter.getInstance().getCloudJsonEntity() == null || CloudConfigCenter.getInstance().getCloudJsonEntity().getBody() == null) {
            return;
        }
        CloudJsonEntity.BodyBean.LPMessageSDKConfigBean config = CloudConfigCenter.getInstance().getCloudJsonEntity().getBody().getLpMessageSDKConfig();
        logMessage("loadLpMessageSDKConfig: " + config);
        if (config == null) {
            return;
        }
        int retryMaxCount = config.getSendRetryMaxCount();
        int retryDelayMs = config.getSendRetryDelayMs();

        // Negative values are rejected; zero is accepted and turns resending off, since
        // sendMessage needs both values above zero.
        if (retryMaxCount < 0 || retryDelayMs < 0) {
            return;
        }

        // Example: 4 retries × 2000 ms = 8000 is accepted; 5 × 2000 = 10000 reaches
        // MESSAGE_TIMEOUT_MS and is rejected, leaving the old values.
        final long retryWaitMs = retryMaxCount * retryDelayMs;
        if (retryWaitMs >= MESSAGE_TIMEOUT_MS) {
            return;
        }

        // 更新重发消息的次数和时间配置
        this.retryMaxCount = retryMaxCount;
        this.retryDelayMs = retryDelayMs;
    }


    // 处理 BE 转发的消息
    private void dispatchBeMessage(String payload) {
        VIULogger.water(3, LOG_TAG, "Receive from BE payload: " + payload);
        // BE-forwarded messages get a fixed label as their mid and are never tracked or
        // acknowledged.
        final LpMessage message = new LpMessage("from BE forward", payload);
        AppExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, so a release before then drops the
                // message.
                if (messageListener != null) {
                    messageListener.onMessage(message);
                }
            }
        });
    }

    // 处理消息超时
    private void scheduleTimeout(String mid, String msg, long timeoutMillis) {
        // With an empty mid no timeout is scheduled, so only an acknowledgment can resolve that
        // entry or its callback.
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        // 安排一个定时任务，在指定延迟后检查消息是否超时
        AppExecutors.workThread().schedule(new TimeoutTask(this, mid, msg), timeoutMillis, TimeUnit.MILLISECONDS);
    }


    /**
     * 通知回调结果并执行相应操作
     * 此方法用于处理回调结果，如果找到对应的回调对象，
     * 先通知它结果，然后将它从回调映射中移除
     *
     * @param transmitUUID 传输唯一标识符，用于查找对应的回调
     * @param result       回调结果，true表示成功，false表示失败
     */
    private void notifyResult(String transmitUUID, boolean result) {
        // 尝试根据传输唯一标识符获取对应的回调对象
        ResultCallback zennoRioPacketEvent = resultCallbacks.get(transmitUUID);
        // 如果回调对象存在，则通知回调结果并移除回调
        if (zennoRioPacketEvent != null) {
            // On the acknowledgment path this runs on the game-data listener's thread; on the
            // timeout path it runs on the main thread through TimeoutNotifyTask.
            zennoRioPacketEvent.onResult(result, transmitUUID);
            resultCallbacks.remove(transmitUUID);
        }
    }


    // 处理消息的重发逻辑
    private void scheduleResend(String mid, byte[] payload, long delayMillis) {
        if (TextUtils.isEmpty(mid)) {
            return;
        }
        // Usually a no-op, because sendMessage has already called init.
        init();
        // 安排一个定时任务，在指定延迟后检查消息是否需要重发
        AppExecutors.workThread().schedule(new Runnable() {
            @Override
            public void run() {
                // 当前待发送列表中没有该消息，不再尝试发送
                if (!sentPayloads.containsKey(mid)) {
                    return;
                }
                // 重发消息
                logMessage("tryResendMessage delay = " + delayMillis + ", mid = " + mid);
                PlayerManager.getInstance().getDataSender().sendData(payload);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    // 处理接收游戏消息
    private void handleGameMessage(byte[] data) {
        String[] parseValue = PacketUtils.splitPacket(data);
        // A null split result means the packet is skipped without notifying the listener.
        if (parseValue != null) {
            final LpMessage message = new LpMessage(parseValue[0], parseValue[1]);
            VIULogger.water(3, LOG_TAG, "Receive mid: " + message.getMid() + " payload: " + message.getPayload());
            AppExecutors.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (messageListener != null) {
                        messageListener.onMessage(message);
                    }
                }
            });
        }
    }


    // 日志打印
    private void logMessage(String message) {
        VIULogger.water(3, LOG_TAG, message);
    }

    // 供超时任务访问的方法
    public static Map<String, byte[]> getSentPayloads(MessageImpl impl) {
        return impl.sentPayloads;
    }

    public static AtomicBoolean getInitialized(MessageImpl impl) {
        return impl.initialized;
    }

    public static void forwardLog(MessageImpl impl, String message) {
        impl.logMessage(message);
    }

    public static void forwardResult(MessageImpl impl, String mid, boolean result) {
        impl.notifyResult(mid, result);
    }


}
