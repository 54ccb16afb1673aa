/*
 * Holds the analytics context shared by every reported event and builds the ids and common
 * parameters attached to each report, while subclasses supply the actual upload through
 * commitEvent. getInstance creates one subclass instance, chosen by the configured cluster type,
 * and keeps it for later calls. init fills the access key, versions and device id, and the setters
 * fill game and user fields that clearCache resets between sessions. Chain, record and request ids
 * all join the device id, a 17-digit timestamp and a suffix. getNormalArgs merges the global
 * arguments with the chain id, a fresh record id and the game and user fields.
 */
package com.alibaba.cloudgame.base.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.cloudgame.base.global.CGConfig;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.zennorio.paas.d;
import com.zennorio.paas.e;
import com.zennorio.paas.i;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 埋点上传的能力实现类，核心功能是上报埋点事件
 */
public abstract class CGAnalyticsService {

    /**
     * 链路Id类型: 0，10，20
     */
    public static final String CHAIN_TYPE_INIT = "0";
    /**
     * These codes are the keys of mChainIdMap and are sent as the chainType value in
     * getNormalArgs.
     */
    public static final String CHAIN_TYPE_GAMING = "10";
    public static final String CHAIN_TYPE_REGION = "20";

    /**
     * Gives 17 digits: a 4-digit year, then two digits each for month, day, hour, minute and
     * second, then 3 digits of milliseconds.
     */
    private static final String CONST_TIME_STAMP_FORMAT = "yyyyMMddHHmmssSSS";

    /**
     * Set on the first getInstance call and returned unchanged afterwards, so a later change of
     * cluster type does not switch the subclass.
     */
    private static CGAnalyticsService mCGAnalyticsService;

    /**
     * 当前埋点服务的上下文application，用于上下文相关的一些操作
     */
    public Context mContext;

    /**
     * 鉴权信息
     */
    public String mAccessKey;

    /**
     * sdk版本号
     */
    public String mSdkVersion = "unknown";

    /**
     * 插件版本号
     */
    public String mPluginVersion = "unknown";

    /**
     * APP版本号
     */
    public String mAppVersion = "unknown";

    /**
     * 设备Id
     */
    public String mUtdid = "unknown";

    /**
     * 当前bizId
     */
    public String mBizId;

    /**
     * 当前的ISV
     */
    public String mISV;

    /**
     * 游戏的ISV
     */
    public String mGameISV;

    /**
     * 当前游戏的类型
     */
    public String mGameType;

    /**
     * 当前的GameId
     */
    public String mGameId;

    /**
     * 当前的GameVersionId，即游戏配置id
     */
    public String mGameVersionId;

    /**
     * 用户的GUID
     */
    public String mGuid;

    /**
     * 游戏实例信息: instanceId,containerId,vmId
     */
    public String mInstanceId;
    /**
     * Cleared by clearCache together with mInstanceId, but not included in getNormalArgs.
     */
    public String mContainerId;
    public String mVmId;

    /**
     * 简单时间日期格式化
     */
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * 当前的timeStamp偏移
     */
    private long mTimestampOffset;

    /**
     * 当前的记录id索引
     */
    private int mRecordIdIndex = -1;

    /**
     * 请求id递增控制类
     */
    private final AtomicInteger mRequestIdIndexAtomicInteger = new AtomicInteger(1);

    /**
     * chainId的缓存Map
     */
    private Map<String, String> mChainIdMap = new HashMap<>();

    /**
     * 埋点初始化结果的回调监听
     */
    public OnInitListener mOnInitListener;

    /**
     * 获取4位随机数
     * @return 随机产生的4位数
     */
    private String get4RandomNum() {
        // nextInt(9000) returns 0..8999, so adding 1000 gives 1000..9999, which always has exactly
        // four digits.
        Random random = new Random();
        return String.valueOf(random.nextInt(9000) + 1000);
    }

    /**
     * 获取APP的versionName
     * @param context 上下文Context
     * @param defaultVersion 默认版本
     * @return 返回APP具体的版本号
     */
    private String getAppVersion(Context context, String defaultVersion) {
        // The default is returned when the context, package manager or package info is null, or
        // when the lookup throws (for example NameNotFoundException).
        String appVersion = defaultVersion;
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        // String.valueOf turns a null versionName into the text "null" rather than
                        // the default.
                        appVersion = String.valueOf(packageInfo.versionName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 获取埋点的service实现类
     * @return 返回实例对象
     */
    public static CGAnalyticsService getInstance() {
        if (mCGAnalyticsService == null) {
            // SELF_BUILT_CLUSTER selects e; every other cluster type selects d.
            switch (CGConfig.getInstance().getServiceClusterType()) {
                case SELF_BUILT_CLUSTER:
                    mCGAnalyticsService = new e();
                    break;
                default:
                    mCGAnalyticsService = new d();
                    break;
            }
        }
        return mCGAnalyticsService;
    }

    /**
     * 清理缓存的相关数据
     */
    public void clearCache() {
        // These are reset to empty strings, not null; the access key, bizId, versions, device id,
        // chain ids and id counters are kept.
        mGuid = "";
        mGameId = "";
        mGameISV = "";
        mGameType = "";
        mGameVersionId = "";
        mContainerId = "";
        mInstanceId = "";
        mISV = "";
        mVmId = "";
    }

    /**
     * 获取指定链路类型的chainId
     * @param chainType 链路的类型
     * @return 返回当前的ChainId
     */
    public String getChainId(String chainType) {
        // Returns "" for a chain type that putChainId has not stored yet, so getNormalArgs then
        // sends an empty chainId.
        String chainId = "";
        if (mChainIdMap != null && !mChainIdMap.isEmpty()) {
            if (mChainIdMap.containsKey(chainType)) {
                chainId = mChainIdMap.get(chainType);
            }
        }
        return chainId;
    }

    /**
     * 指定日期格式的时间戳字符串
     * @return 返回获取到的时间戳
     */
    public String getTimeStampFormatTimeString() {
        // Created lazily here too, because this can run before init has built the formatter.
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat(CONST_TIME_STAMP_FORMAT, Locale.CHINA);
        }
        CGHttpRequestProtocol cgHttpRequestProtocol = ZennoRioService.getService(CGHttpRequestProtocol.class);
        String timeStamp;
        // Uses the time from the registered CGHttpRequestProtocol service; only when no such
        // service is registered does it fall back to the device clock.
        if (cgHttpRequestProtocol != null) {
            timeStamp = mSimpleDateFormat.format(cgHttpRequestProtocol.getCorrectionTimeMillis());
        } else {
            timeStamp = mSimpleDateFormat.format(System.currentTimeMillis());
        }
        return timeStamp;
    }

    /**
     * 获取时间偏移量
     * @return 返回已设置的时间偏移量
     */
    public long getTimestampOffset() {
        return mTimestampOffset;
    }

    /**
     * 初始化埋点的的一些通用类配置和定义
     * @param context 上下文
     * @param accessKey accessKey
     * @param bizId bizId
     * @param sdkVersion sdkVersion
     * @param pluginVersion pluginVersion
     * @param l onInitListener
     */
    public void init(Context context, String accessKey, final String bizId, final String sdkVersion, final String pluginVersion, final OnInitListener l) {
        mContext = context;
        mAccessKey = accessKey;
        mSdkVersion = sdkVersion;
        // Replaces the "unknown" default with the id that UTDevice returns for this context.
        mUtdid = UTDevice.getUtdid(mContext);
        mBizId = bizId;
        mPluginVersion = pluginVersion;
        // Falls back to "unknown" when the package lookup fails.
        mAppVersion = getAppVersion(mContext, "unknown");
        mSimpleDateFormat = new SimpleDateFormat(CONST_TIME_STAMP_FORMAT, Locale.CHINA);
        // Only stored here; no method in this class calls the listener.
        mOnInitListener = l;
    }

    /**
     * 上报事件
     * @param category 事件类别
     * @param eventType 事件类型
     * @param eventMap 上报内容
     */
    public abstract void commitEvent(String category, String eventType, Map<String, Object> eventMap);

    /**
     * 获得当前网络状态，没有上下文时视为已连接
     * @return boolean 返回当前的网络状态是否OK
     */
    public boolean isNetworkConnectedWithoutPing() {
        if (mContext == null) {
            // Without a context, the network is treated as connected.
            return true;
        }
        return i.g(mContext);
    }

    /**
     * 为指定链路类型生成并缓存chainId
     * @param chainType 链路的类型
     */
    public void putChainId(String chainType) {
        // Builds the id as device id + 17-digit timestamp + 4 random digits, e.g. "unknown" + 17
        // digits + "4821"; calling it again for the same type replaces the earlier id.
        mChainIdMap.put(chainType, mUtdid + getTimeStampFormatTimeString() + get4RandomNum());
    }

    /**
     * 生成记录id
     * @return 记录Id
     */
    public String getGenerateRecordId() {
        // The index starts at -1, so the first record id ends in 0, the next in 1, and so on for
        // the whole process; clearCache does not reset it.
        mRecordIdIndex++;
        return mUtdid + getTimeStampFormatTimeString() + mRecordIdIndex;
    }

    /**
     * 生成请求id
     * @return 请求Id
     */
    public String getGenerateRequestId() {
        // getAndIncrement returns the current value before adding one, so the first request id
        // ends in 1.
        return mUtdid + getTimeStampFormatTimeString() + mRequestIdIndexAtomicInteger.getAndIncrement();
    }

    /**
     * 全局通用参数
     * @return Map<String, String>
     */
    public Map<String, String> getGloabalNormalArgs() {
        // A new map is built on each call, so callers may add entries without touching shared
        // state.
        Map<String, String> normalArgs = new HashMap<>();
        normalArgs.put("sdkVersion", mSdkVersion);
        normalArgs.put("accessKey", mAccessKey);
        normalArgs.put("appVersion", mAppVersion);
        normalArgs.put("pluginVersion", mPluginVersion);
        return normalArgs;
    }


    /**
     * 上报事件时共同携带的参数
     * @param chainType 链路的类型
     * @return Map<String, String>
     */
    public Map<String, String> getNormalArgs(String chainType) {
        // Global arguments go in first, then the per-event fields; each call uses up one record
        // index through getGenerateRecordId.
        Map<String, String> normalArgs = new HashMap<>();
        normalArgs.putAll(getGloabalNormalArgs());
        normalArgs.put("chainType", chainType);
        normalArgs.put("chainId", getChainId(chainType));
        normalArgs.put("recordId", getGenerateRecordId());
        // Holds null if the matching setter and clearCache were never called, which HashMap
        // accepts.
        normalArgs.put("isv", mISV);
        normalArgs.put("gameId", mGameId);
        normalArgs.put("guid", mGuid);
        return normalArgs;
    }

    /**
     * 设置UTDid
     * @param utdid utdid
     */
    public void setUtdid(String utdid) {
        mUtdid = utdid;
    }

    /**
     * 设置sdk version
     * @param version version
     */
    public void setSdkVersion(String version) {
        mSdkVersion = version;
    }

    /**
     * 设置时间偏移量
     * @param timestampOffset timestampOffset
     */
    public void setTimestampOffset(long timestampOffset) {
        // Only stored and returned; getTimeStampFormatTimeString does not add this offset.
        mTimestampOffset = timestampOffset;
    }

    /**
     * 设置游戏类型
     * @param gameType gameType
     */
    public void setGameType(String gameType) {
        // Of the game fields, only gameId and the ISV reach getNormalArgs; game type, version id,
        // instance, container, VM and game ISV are only stored and cleared here.
        mGameType = gameType;
    }

    /**
     * 设置GameId
     * @param gameId gameId
     */
    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    /**
     * 设置bizId
     * @param bizId bizId
     */
    public void setBizId(String bizId) {
        mBizId = bizId;
    }

    /**
     * 设置用户的guid
     * @param guid guid
     */
    public void setGuid(String guid) {
        mGuid = guid;
    }

    /**
     * 设置当前游戏的gameVersionId，即游戏配置id
     * @param gameVersionId gameVersionId
     */
    public void setGameVersionId(String gameVersionId) {
        mGameVersionId = gameVersionId;
    }

    /**
     * 设置当前游戏的instanceId
     * @param instanceId instanceId
     */
    public void setInstanceId(String instanceId) {
        mInstanceId = instanceId;
    }

    /**
     * 设置当前游戏的containerId
     * @param containerId containerId
     */
    public void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    /**
     * 设置当前游戏的vmId
     * @param vmId vmId
     */
    public void setVmId(String vmId) {
        mVmId = vmId;
    }

    /**
     * 设置当前的ISV
     * @param ISV ISV
     */
    public void setISV(String ISV) {
        mISV = ISV;
    }

    /**
     * 设置游戏的ISV
     * @param gameISV gameISV
     */
    public void setGameISV(String gameISV) {
        mGameISV = gameISV;
    }

    /**
     * 埋点初始化结果回调
     */
    public interface OnInitListener {

        /**
         * 埋点初始化成功
         */
        void onInitSuccess();

        /**
         * 埋点初始化失败
         *
         * @param error   错误码
         * @param message 错误描述
         */
        void onInitFailure(int error, String message);
    }
}
