/*
 * Serializable bundle of session launch parameters: credentials and ids, region, device type,
 * connection, bitrate and reconnect choices. All are public fields with defaults set at
 * construction, plus a toString for logging.
 */
package com.alibaba.cloudgame.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CGGamePrepareObj implements Serializable {

    // connect type
    public static final int TYPE_CONNECT_TCP = 0;
    /**
     * connectType holds one of these two values; new objects start with TYPE_CONNECT_UDP.
     */
    public static final int TYPE_CONNECT_UDP = 1;

    // player type
    public static final String TYPE_MOBILE = "mobile";
    /**
     * deviceType holds one of these two strings and starts as TYPE_MOBILE.
     */
    public static final String TYPE_TV = "tv";

    public String token;
    public String userId;
    public String mixGameId;
    public int userLevel;
    public int vipLevel;
    public String region;
    public String gameCmdParam; // 游戏启动参数
    public boolean linkPlay = false;
    public String gameSession = null;
    public String deviceType = TYPE_MOBILE; //默认为mobile，如果是tv场景，指定为tv
    public boolean disableAutoAdapterView = false;

    public boolean requireControllerData = false;
    public String controllerIds;
    /**
     * Transient, so it is not serialized. After Java deserialization it is null rather than an
     * empty map, because the field initializers of a Serializable class do not run again; code
     * reading a deserialized copy must check for null.
     */
    public transient Map<String, Object> extraParams = new HashMap<>();

    public long bitrate = -1;
    public boolean manualReconnect = false;
    public int connectType = TYPE_CONNECT_UDP;

    // 自适应码率选择
    public boolean bitrateSelfAdaption = true;

    @Deprecated
    public boolean enableCustomGamePad = false;

    /**
     * 是否自动开启游戏, 默认是开启的。
     */
    @Deprecated
    public boolean forceStart = true;
    /**
     * 是否使用264协议, 默认是不开启
     */
    @Deprecated
    public boolean force264 = false;

    @Deprecated
    public int fps = -1;

    @Deprecated
    public int resolution = -1;

    @Override
    public String toString() {
        // Prints most fields but leaves out bitrateSelfAdaption, force264, fps and resolution;
        // extraParams appears through the map's own toString.
        return "CGGamePrepareObj{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", mixGameId='" + mixGameId + '\'' +
                ", userLevel=" + userLevel +
                ", vipLevel=" + vipLevel +
                ", region='" + region + '\'' +
                ", enableCustomGamePad=" + enableCustomGamePad +
                ", autoReconnect=" + autoReconnect +
                ", gameCmdParam='" + gameCmdParam + '\'' +
                ", linkPlay=" + linkPlay +
                ", gameSession='" + gameSession + '\'' +
                ", forceStart=" + forceStart +
                ", deviceType='" + deviceType + '\'' +
                ", disableAutoAdapterView=" + disableAutoAdapterView +
                ", requireControllerData=" + requireControllerData +
                ", controllerIds='" + controllerIds + '\'' +
                ", extraParams=" + extraParams +
                ", bitrate=" + bitrate +
                ", manualReconnect=" + manualReconnect +
                ", connectType=" + connectType +
                '}';
    }

    /**
     * Declared after toString but set at construction like the other fields, so new objects start
     * with true.
     */
    public boolean autoReconnect = true; // 默认 开启重连
}
