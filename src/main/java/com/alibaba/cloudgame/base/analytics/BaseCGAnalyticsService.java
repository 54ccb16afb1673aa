/*
 * Holds the identity and context fields shared by an analytics service and builds the common
 * fields attached to each event; subclasses supply commitEvent to send them. init should run
 * first, since it fills the bizId, SDK version, mUtdid and app version that later IDs and argument
 * maps read. Chain IDs are kept per chain type in a map; record and request IDs share the
 * mUtdid-plus-timestamp prefix with a counter. Timestamps use the corrected clock of the HTTP
 * request service registered for this bizId when there is one, otherwise the device clock.
 */
package com.alibaba.cloudgame.base.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.protocol.CGHttpRequestProtocol;
import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCGAnalyticsService {
    /**
     * Chain type keys, used both as keys of mChainIdMap and as the chainType value; getChainIdType
     * chooses between the gaming and init types.
     */
    public static final String CHAIN_TYPE_GAMING = "10";
    public static final String CHAIN_TYPE_INIT = "0";
    public static final String CHAIN_TYPE_REGION = "20";
    private static final String CONST_TIME_STAMP_FORMAT = "yyyyMMddHHmmssSSS";
    /**
     * One static formatter is shared by every instance, and SimpleDateFormat keeps mutable state,
     * so formatData locks on it for each call.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(CONST_TIME_STAMP_FORMAT, Locale.CHINA);
    /**
     * Static, so one value is shared by all instances; in this class it is only stored and
     * returned, never added to timestamps.
     */
    public static long mTimestampOffset;
    public String mAppKey;
    public String mAppVersion = "unknown";
    public String mBizId;
    public String mContainerId;
    public Context mContext;
    private Map<String, String> mChainIdMap = new HashMap();
    public String mGameISV;
    public String mGameId;
    public String mGameType;
    public String mGameVersionId;
    public String mGuid;
    public String mISV;
    public String mInstanceId;
    public OnInitListener mOnInitListener;
    private Random mRandomInstance = new Random();
    /**
     * Starts at -1 so the first record ID ends in 0.
     */
    private int mRecordIdIndex = -1;
    /**
     * Starts at 1, and getAndIncrement returns the old value, so the first request ID ends in 1.
     */
    private final AtomicInteger mRequestIdIndexAtomicInteger = new AtomicInteger(1);
    public String mSdkVersion = "unknown";
    public int mTrafficUid;
    public String mUserId;
    public String mUtdid = "unknown";
    public String mVmId;

    public interface OnInitListener {
        void initFailed(int errorCode, String message);

        void initSuccess();
    }

    public interface OnSendListener {
        void sendFail();

        void sendSuccess();
    }

    /**
     * nextInt(9000) yields 0 to 8999; adding 1000 gives 1000 to 9999, so the suffix always has
     * exactly four digits.
     */
    private String get4RandomNum() {
        return String.valueOf(this.mRandomInstance.nextInt(9000) + 1000);
    }

    private static String formatData(long timestamp) {
        String format;
        synchronized (DATE_FORMAT) {
            // The time zone is set again on each call so a change to the device default zone shows
            // up in later timestamps.
            DATE_FORMAT.setTimeZone(TimeZone.getDefault());
            format = DATE_FORMAT.format(Long.valueOf(timestamp));
        }
        return format;
    }

    public static void setTimestampOffset(long timestampOffset) {
        mTimestampOffset = timestampOffset;
    }

    public void setVmId(String vmId) {
        this.mVmId = vmId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setGameType(String gameType) {
        this.mGameType = gameType;
    }

    public void setTrafficUid(int trafficUid) {
        this.mTrafficUid = trafficUid;
    }

    public void setGameId(String gameId) {
        this.mGameId = gameId;
    }

    public void setGameVersionId(String gameVersionId) {
        this.mGameVersionId = gameVersionId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    public void setISV(String ISV) {
        this.mISV = ISV;
    }

    public void setGameISV(String gameISV) {
        this.mGameISV = gameISV;
    }

    public void setContainerId(String containerId) {
        this.mContainerId = containerId;
    }

    public void setUtdid(String utdid) {
        this.mUtdid = utdid;
    }

    public void setGuid(String guid) {
        this.mGuid = guid;
    }

    public void refreshAppKey(String appKey) {
        this.mAppKey = appKey;
    }

    /**
     * Falls back to defaultValue when the context or package manager is null, no package info is
     * returned, or the lookup throws; a null versionName becomes the string "null" through
     * String.valueOf.
     */
    private String getAppVersion(Context context, String defaultValue) {
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (pkgInfo != null) {
                        return String.valueOf(pkgInfo.versionName);
                    }
                    return defaultValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * The pattern yields 17 digits: four for the year, two each for month, day, hour, minute and
     * second, and three for milliseconds.
     */
    public String getTimeStampFormatTimeString() {
        CGHttpRequestProtocol httpRequestService = ZennoRioService.getMultipInstanceService(this.mBizId, CGHttpRequestProtocol.class);
        if (httpRequestService != null) {
            return formatData(httpRequestService.getCorrectionTimeMillis());
        }
        return formatData(System.currentTimeMillis());
    }

    public Map<String, String> getGloabalNormalArgs() {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("sdkVersion", this.mSdkVersion);
        argsMap.put("accessKey", this.mAppKey);
        argsMap.put("appVersion", this.mAppVersion);
        return argsMap;
    }

    /**
     * Each call advances the record counter through getGenerateRecordId, so two maps built for the
     * same event carry different recordIds; chainId is "" when no chain of that type was stored,
     * and isv, gameId and guid are added only when non-empty.
     */
    public Map<String, String> getNormalArgs(String chainIdKey) {
        Map<String, String> argsMap = new HashMap<>();
        argsMap.putAll(getGloabalNormalArgs());
        argsMap.put("chainType", chainIdKey);
        argsMap.put("chainId", getChainId(chainIdKey));
        argsMap.put("recordId", getGenerateRecordId());
        if (!TextUtils.isEmpty(this.mISV)) {
            argsMap.put("isv", this.mISV);
        }
        if (!TextUtils.isEmpty(this.mGameId)) {
            argsMap.put("gameId", this.mGameId);
        }
        if (!TextUtils.isEmpty(this.mGuid)) {
            argsMap.put("guid", this.mGuid);
        }
        return argsMap;
    }

    public JSONObject getSlsArgsMap() {
        return null;
    }

    public String getChainIdType() {
        // Returns "10" once a gaming chain ID has been stored, otherwise "0".
        return TextUtils.isEmpty(getChainId("10")) ? CHAIN_TYPE_INIT : "10";
    }

    public void putChainId(String chainIdKey) {
        Map<String, String> map = this.mChainIdMap;
        // The ID is mUtdid, then the 17-digit timestamp, then four random digits; before init
        // mUtdid is still "unknown", so that word becomes the prefix.
        map.put(chainIdKey, this.mUtdid + getTimeStampFormatTimeString() + get4RandomNum());
    }

    public void putChainId(String chainIdKey, String value) {
        // A null or empty value falls back to a generated ID, so a stored chain ID is never empty.
        if (TextUtils.isEmpty(value)) {
            putChainId(chainIdKey);
        } else {
            this.mChainIdMap.put(chainIdKey, value);
        }
    }

    public String getChainId(String chainIdKey) {
        // An unknown key yields "" rather than null, which callers test with TextUtils.isEmpty.
        return (this.mChainIdMap.isEmpty() || !this.mChainIdMap.containsKey(chainIdKey)) ? "" : this.mChainIdMap.get(chainIdKey);
    }

    public String getGenerateRecordId() {
        this.mRecordIdIndex++;
        // Same prefix as a chain ID but ending in the counter, so the first three calls end in 0,
        // 1 and 2 after the timestamp.
        return this.mUtdid + getTimeStampFormatTimeString() + this.mRecordIdIndex;
    }

    public String getGenerateRequestId() {
        return this.mUtdid + getTimeStampFormatTimeString() + this.mRequestIdIndexAtomicInteger.getAndIncrement();
    }

    public long getTimestampOffset() {
        return mTimestampOffset;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public abstract void commitEvent(String source, String eventId, Map<String, Object> params);

    public abstract void commitEvent(String source, String eventId, Map<String, Object> params, OnSendListener onSendListener);

    /**
     * The context is stored before UTDevice.getUtdid and getAppVersion run, because both read
     * mContext.
     */
    public void init(Context context, String bizId, String sdkVersion, OnInitListener onInitListener) {
        this.mContext = context;
        this.mBizId = bizId;
        this.mSdkVersion = sdkVersion;
        this.mUtdid = UTDevice.getUtdid(this.mContext);
        this.mAppVersion = getAppVersion(this.mContext, "unknown");
        this.mOnInitListener = onInitListener;
    }
}
