/*
 * Static tunables shared by the network layer: timeouts, retry and reconnect limits, the queue
 * size and lists of command IDs, plus the enums for connection state, accelerator type and network
 * type. Every field is public, static and non-final, so a change made anywhere is seen by every
 * later reader; PendingRequest, for example, reads requestTimeoutMs and retryCmdIds when it is
 * constructed.
 */
package com.draletro.core.network.api;

import com.draletro.core.datareport.appreport.ReportCode;

import java.util.Arrays;
import java.util.List;

/**
 * 网络配置
 */
public class NetConfig {

    public static long[] allowedCmdIds = {
            1, 3, 4, 5, 6, 7, 8, 10
    };
    public static long[] ignoredCmdIds = {
            1, 5, 7, 10
    };

    /**
     * 连接超时
     */
    public static String KEY_CONNECT_TIMEOUT_ID = "CONNECT_TIMEOUT_ID";


    /**
     * 心跳间隔
     */
    public static int heartbeatIntervalMs = 36;

    /**
     * 发送超时
     */
    public static int sendTimeoutMs = 5000;

    /**
     * 请求默认超时时间(ms)
     */
    public static int requestTimeoutMs = 10000;

    /**
     * 请求重试次数
     */
    public static int maxRetryCount = 3;

    /**
     * 心跳发送检查间隔(ms)
     */
    public static int pingIntervalMs = 2000;

    /**
     * 未活跃超时时间(ms)
     */
    public static int idleTimeoutMs = 20000;

    /**
     * PendingRequest sets needsAck to false for any command in this list, e.g. REQ_STARTPLAY gives
     * 10000; the list comes from Arrays.asList, so it has a fixed size and entries can be replaced
     * but not added or removed.
     */
    public static List<Integer> retryCmdIds = Arrays.asList(
            5, 9, 21,
            MsgCmd.REQ_STARTPLAY.getCmdID(), MsgCmd.REQ_STOPPLAY.getCmdID());

    //必要的数据上报
    public static List<ReportCode> reportCodes = Arrays.asList(
            ReportCode.CODE_REQ_LAUNCH_GAME_SUCC,
            ReportCode.CODE_QUEUE_INFO_SUCC);

    /**
     * 发送请求间隔(ms)
     */
    public static int sendIntervalMs = 200;

    /**
     * 重连延迟(ms)
     */
    public static int reconnectDelayMs = 5000;

    /**
     * 重连次数
     */
    public static int maxReconnectCount = 6;

    public static int retryBackoffCount = 2;

    /**
     * 队列请求最多缓存条数
     */
    public static int maxQueueSize = 12;

    //连接状态
    public enum ConnectState {
        IDLE,         //准备中
        CLOSED,       //断连
        CONNECTING,   //连接中
        CONNECTED     //已连接
    }

    /**
     * 加速器类型
     */
    public enum AccelerateType {
        ACC
    }

    /**
     * 网络环境类型
     */
    public enum NetworkType {
        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI
    }
}
