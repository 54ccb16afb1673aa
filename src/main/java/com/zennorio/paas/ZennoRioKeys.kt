/*
 * Holds the string keys that name reported values, many matching the parameter names of
 * PlayStatsListener, such as FPS for fps.
 */
package com.zennorio.paas

class ZennoRioKeys {
    companion object {
        /**
         * Being const, each value is copied into calling code at compile time, so changing one
         * needs the callers rebuilt.
         */
        const val DECODER_DELAY = "decoderDelay"
        const val TOTAL_CONNECT_TIME = "totalConnectTime"
        const val FIRST_FRAME_RECEIVE_TIME = "firstFrameReceiveTime"
        const val RECEIVE_RESOLUTION = "receiveResolution"
        const val CODEC = "codec"
        const val DECODER_IMPLEMENTATION = "decoderImplementation"
        const val JIT_DELAY = "jitDelay"
        const val INSTANCE_IP = "instanceIp"
        const val CLIENT_IP = "clientIp"
        const val CLIENT_WS_IP = "clientWsIp"
        const val FRAMES_FAILED = "framesFailed"
        const val FRAMES_DROPPED = "framesDropped"
        const val FPS = "fps"
        const val LATENCY = "latency"
        const val BITRATE = "bitrate"
        /**
         * The value is packetsLost, while reportNetworkQuality calls the same figure pkgLost.
         */
        const val PACKETS_LOST = "packetsLost"
        const val QUALITY = "quality"
        const val USER_ID = "userId"
        const val USER_TOKEN = "userToken"
        const val USER_LEVEL = "userLevel"
        /**
         * The value is all lowercase, gameid, not the gameId spelling of the listener parameter;
         * string keys compare case-sensitively.
         */
        const val GAME_ID = "gameid"
        const val HOST_UID = "hostUid"
        const val SPEC_ID = "specId"
        const val SID = "sid"
        const val APP_ID = "appId"
        const val GAME_INSTANCE_ID = "gameInstanceId"
        const val GAME_TYPE = "gameType"
        const val CHARGE_ID = "chargeId"
        /**
         * The value is lowestSpeed, while reportSpeedTest names this figure bottomSpeed.
         */
        const val LOWEST_SPEED = "lowestSpeed"
        const val TOP_SPEED = "topSpeed"
        const val AVERAGE_SPEED = "averageSpeed"
        const val REGION = "region"
        const val RTT = "rtt"
        const val POSITION = "position"
        /**
         * Keys from here to the end match no PlayStatsListener parameter; RELEASE shares its name
         * with the release flag of trackGameStop.
         */
        const val SDK_VERSION = "sdkVersion"
        const val APP_VERSION = "appVersion"
        const val DEVICE_MANUFACTURER = "deviceManufacturer"
        const val DEVICE_NAME = "deviceName"
        const val SYSTEM_VERSION = "systemVersion"
        const val CHANNEL_ID = "channelId"
        const val CPU_TEMP = "cpuTemp"
        const val CPU_INFO = "cpuInfo"
        const val GPU_INFO = "gpuInfo"
        const val SYS_DPI = "sysDpi"
        const val FOREGROUND = "foreground"
        const val OS = "os"
        const val TIME = "time"
        const val NETWORK = "network"
        const val RELEASE = "release"
        const val DISPATCH = "dispatch"
        const val EXTRA_DATA = "extraData"
        const val PACKAGE_NAME = "packageName"
        const val PAGE_DATA = "pageData"
    }
}
