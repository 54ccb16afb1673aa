/*
 * Holds the app-side configuration of a play session: identity and signing values, tokens, device
 * type, play modes, input, display and streaming options. A caller first runs init, which stores
 * the credentials, parses the numeric uuid, builds the play-mode bit table and reads the screen
 * orientation; the setters then adjust single values, most of them writing a log line. Several
 * getters derive a value rather than return a field: the mode bit masks, the device mode, the
 * platform name and the stream protocol. reset clears only the per-launch tokens and parameters,
 * so identity values survive between launches.
 */
package com.draletro.core.datacenter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.draletro.core.api.BitrateAdjustMode;
import com.draletro.core.api.ReportParams;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.entity.PrintScreenEntity;
import com.draletro.core.datacenter.entity.ScanCodeEntity;
import com.draletro.core.utils.SystemUtils;
import com.draletro.adapter.contract.DeviceContract;
import com.draletro.play.api.DevType;
import com.draletro.play.api.GameType;
import com.draletro.play.api.LPEnv;
import com.draletro.play.api.PlayMode;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.api.PlayQualityLevel;
import com.draletro.play.api.PlayStreamFitType;
import com.draletro.play.config.PlayConfig;
import com.pb.nano.Zennorio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 本地App信息的配置封装
 */
public class AppData {
    /**
     * String form of the user id; init also tries to parse it into nUuid, so the two agree only
     * when the string is numeric.
     */
    public String uuid = "";
    public long nUuid;
    public String appUserId;

    public String appId = "";

    public String appToken = "";

    public String appUniqueToken = "";

    public String areaToken = "";

    public Context appContext;

    public String accessKey = "";

    public String sign;
    public long timeStamp;
    public String nonce;

    public String bizId;

    public String accessKeySecret = "";

    public boolean phone;
    public String udid;
    public String oaid;

    public String beLaunchExternalParams = "";

    public int roomId;

    public String ticket;
    public String ticketNonce;

    public long ticketStamp;

    public String gameDataLogAddress;
    private int startOvertime;
    /**
     * Authentication version; it starts at 1 and nothing in this class changes it.
     */
    public int authVer = 1;

    public String deviceModel;

    public String lsLaunchExternalParams = "";

    /**
     * Starts at 2, and reset puts it back to 2 rather than to zero.
     */
    public int allocateResourceType = 2;

    /**
     * Built up by addExtraParam; init replaces it with an empty list and reset sets it to null, so
     * readers must allow for null.
     */
    public List<Zennorio.ExtraParam> extraParams;

    public ReportParams reportParams = new ReportParams();


    public List<PlayMode> playModes = new ArrayList<>();
    /**
     * The single mode this client joins with; getModeFlags turns it into one bit and isWatchMode
     * compares against it.
     */
    private PlayMode joinMode;
    /**
     * Maps each PlayMode to its bit; it stays empty until init calls initPlayModeData.
     */
    private Map<PlayMode, Integer> playModeData = new HashMap<>();

    public long entryUuid;

    /**
     * Set through setTargetUuid and read by getTargetUuid; no other method here uses it.
     */
    private long targetUuid;

    private String meetingId;

    public boolean ipV6Priority;

    public boolean relativeMode;

    public boolean disableInputDevices;

    public boolean useSoftDecoder;

    public boolean noAuth;

    public boolean fullLandScape;

    public ScanCodeEntity scanCodeEntity;
    public PrintScreenEntity printScreenEntity;

    public boolean scanCodeMode;

    public boolean h5;


    public boolean disableAllInputCmd;

    public boolean liveStatus;

    public boolean noFreeVPad;

    public String sessionId;

    public boolean h265;

    public boolean showNameDesc;
    public long wallPaperId;

    public String archiveName;

    public boolean hideParentView;

    public int timeoutMs;
    public int periodMs;
    public int timeoutTotal;

    /**
     * Starts at 1; init sets it to 2 or 1 depending on PlayConfig, and setGameType can override it
     * later.
     */
    public int gameType = 1;
    private int queueLevel;
    private int rSetId;
    /**
     * Set to 1 by init; getResolvedStreamProtocol falls back to it only when beStreamProtocol is
     * 0.
     */
    private int streamProtocol;
    private int beStreamProtocol;
    private int rtcRenderType;

    public String configKey;

    public boolean openGamePadMouseMode;

    /**
     * Starts true, so isKeyEventHandleInSdk reports true until setKeyEventHandleInSdk changes it.
     */
    private boolean keyEventHandleInSdkDefault = true;

    public boolean openUsbDriverService;

    private boolean enableVfr;
    public PlayOrientation orientation = PlayOrientation.PORTRAIT;

    private int kickedUuid;

    private boolean systemMouseHide;

    private boolean nativeFullScreen;

    private boolean enableNativeIme;

    private boolean enableSdkIme;

    private boolean interceptCmdAndConsume;

    private boolean callBackInterceptStatus;

    private long leftDuration;

    public int volume = 100;
    private boolean openFloatViewInput;


    private JSONObject baseInfo;


    private boolean disableDecodeFlow;


    private boolean streamChanged;
    private String deviceId;
    public String clientIsp;
    public String clientCountry;
    public String clientProvince;
    public String clientCity;
    public String clientAddress;

    /**
     * PHONE_DEV_NULL means no explicit mode was set; getDevMode then derives the mode from the
     * phone flag.
     */
    private DevMode devMode = DevMode.PHONE_DEV_NULL;
    private long archiveId2;
    private int userPolicy;
    private boolean autoRequestPermission;

    private boolean callOnNewInterface;
    private boolean signWithTicket;
    /**
     * Starts at v1; it is a public field with no setter, so callers write it directly.
     */
    public SignType signType = SignType.v1;

    public PlayQualityLevel appQualityLevel = PlayQualityLevel.P720;
    private PlayStreamFitType playStreamFitType = PlayStreamFitType.Rotate_activity;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.FLUENCY_FIRST;


    public enum SignType
    {
        v1,
        v31,
        v32
    }

    /**
     * One bit per play mode (1, 2, 4, 8, 16), so any mix of modes can be ORed into a single int
     * without two modes colliding.
     */
    private static final int P = 1;
    private static final int S = 2;
    private static final int A = 4;

    private static final int W = 8;
    private static final int C = 16;

    public LPEnv env = LPEnv.RELEASE;

    private boolean openSharp;
    public boolean tryH264;

    /**
     * Fills playModeData with the same bits that getModeFlags returns, so the support mask and the
     * join mask are comparable; init calls it.
     */
    private void initPlayModeData() {
        playModeData.put(PlayMode.CutScreen, P);
        playModeData.put(PlayMode.Assist, S);
        playModeData.put(PlayMode.Against, A);
        playModeData.put(PlayMode.Watch, W);
        playModeData.put(PlayMode.Meeting, C);
    }

    public int getUserPolicy() {
        return userPolicy;
    }

    public long getWallPaperId() {
        return wallPaperId;
    }

    public boolean isAutoRequestPermission() {
        return autoRequestPermission;
    }

    public boolean isCallBackInterceptStatus() {
        return callBackInterceptStatus;
    }

    public boolean isCallOnNewInterface() {
        return callOnNewInterface;
    }

    public boolean isDisableDecodeFlow() {
        return disableDecodeFlow;
    }

    public boolean isEnableNativeIme() {
        return enableNativeIme;
    }

    public boolean isEnableSdkIme() {
        return enableSdkIme;
    }

    public boolean isInterceptCmdAndConsume() {
        return interceptCmdAndConsume;
    }

    public boolean isWatchMode() {
        return joinMode == PlayMode.Watch;
    }

    public boolean isKeyEventHandleInSdk() {
        return keyEventHandleInSdkDefault;
    }

    public boolean isNativeFullScreen() {
        return nativeFullScreen;
    }

    public boolean isNoFreeVPad() {
        return noFreeVPad;
    }

    /**
     * True only when playModes gives no bits and no join mode is set; for example, an empty list
     * and a null joinMode give 0 and 0, so it returns true.
     */
    public boolean isNoModeSupported() {
        return getSupportModeFlags() == 0 && getModeFlags() == 0;
    }

    public boolean isOpenFloatViewInput() {
        return openFloatViewInput;
    }

    public boolean isOpenSharp() {
        return openSharp;
    }

    public boolean isSignWithTicket() {
        return signWithTicket;
    }

    public boolean isStreamChanged() {
        return streamChanged;
    }

    public boolean isSystemMouseHide() {
        return systemMouseHide;
    }

    public boolean isTryH264(){
        return tryH264;
    }

    /**
     * Clears tokens, extra params and the launch strings between launches; uuid, appId, keys,
     * sign, joinMode and playModes are left as they are.
     */
    public void reset() {
        //重置App信息
        appToken = "";
        appUniqueToken = "";
        // Set to null here rather than emptied; addExtraParam creates a new list when it finds
        // null.
        extraParams = null;
        openUsbDriverService = false;
        areaToken = "";
        beLaunchExternalParams = "";
        lsLaunchExternalParams = "";
        allocateResourceType = 2;
        disableDecodeFlow = false;
    }

    public void setAllocateResourceType(int allocateResourceType) {
        VIULogger.water(9, "DataCenter", "API-> setAllocateResourceType=" + allocateResourceType);
        this.allocateResourceType = allocateResourceType;
    }

    public void setArchiveId(long mArchiveId) {
        VIULogger.water(9, "DataCenter", "API-> setArchiveId=" + mArchiveId);
        archiveId2 = mArchiveId;
    }


    /**
     * A null context leaves orientation and fullLandScape unchanged.
     */
    public void updateOrientation(Context context) {
        if (context == null) return;
        Configuration configuration = context.getResources().getConfiguration();
        // Landscape sets fullLandScape true; any other value, including an undefined orientation,
        // counts as portrait.
        setFullLandScape(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        orientation = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) ? PlayOrientation.LANDSCAPE : PlayOrientation.PORTRAIT;
        VIULogger.water(9, "AppData", "App orientation: " + (orientation.ordinal() == 0 ? "LANDSCAPE" : "PORTRAIT"));
    }

    /**
     * Must run before getSupportModeFlags, since that method reads the bit table built here;
     * context must be non-null because getApplicationContext is called on it.
     */
    public void init(Context context, String appId, String appKey, String bizId,
                     String sign, long timeStamp, String nonce, String uuid, String appToken, boolean device, String authHeader,
                     String udid, String oaid) {

        // The application context is kept rather than the given context, so a short-lived Activity
        // passed in is not held by this object.
        this.appContext = context.getApplicationContext();
        this.appId = appId;

        this.accessKey = appKey;
        this.bizId = bizId;


        this.uuid = uuid;
        this.appToken = appToken;
        this.phone = device;
        this.udid = udid;
        this.oaid = oaid;
        // The authHeader argument is stored as accessKeySecret.
        this.accessKeySecret = authHeader;
        this.sign = sign;
        this.timeStamp = timeStamp;
        this.nonce = nonce;

        try {
            // For example "10086" sets nUuid to 10086; "abc" throws, and nUuid keeps its earlier
            // value (0 on first use).
            this.nUuid = Long.parseLong(uuid);
        } catch (NumberFormatException err) {
            // uuid 非数字时保留原值
        }
        // Any extra params added before init are discarded here.
        this.extraParams = new ArrayList<>();
        this.deviceModel = android.os.Build.BRAND + " " + android.os.Build.MODEL;

        this.initPlayModeData();

        // The extended game type from PlayConfig selects 2, otherwise 1.
        this.gameType = PlayConfig.getInstance().useExtendedGameType() ? 2 : 1;
        // Resets the fallback protocol to 1 on each init, overwriting any earlier
        // setStreamProtocol.
        this.streamProtocol = 1;

        // Runs last so the stored orientation reflects the context passed to this call.
        this.updateOrientation(context);
    }

    public void setBitrateAdjustMode(BitrateAdjustMode mode){
        this.bitrateAdjustMode = mode;
    }

    public void setReportParams(ReportParams aReportParams) {
        this.reportParams = aReportParams;
    }

    public void setScanCodeEntity(ScanCodeEntity entity){
        this.scanCodeEntity = entity;
    }

    public void setDevMode(DevMode mode){
        this.devMode = mode;
    }

    /**
     * phone becomes true only for DevType.PHONE; every other type, including TV, sets it false,
     * and a null type throws on equals.
     */
    public void setDevType(DevType aType) {
        VIULogger.water(9, "DataCenter", "API-> setDevType = " + aType);
        this.phone = aType.equals(DevType.PHONE);
    }

    /**
     * Appends one entry tagged with a numeric business id derived from the game type; repeated
     * calls add duplicates rather than replacing.
     */
    public void addExtraParam(GameType gameType, String bizParam) {
        int bizId = 0;
        // STEAM, LEGEND, CLOUD_NATIVE_GAME and PASS_THROUGH map to 1 to 4; any other GameType
        // leaves bizId at 0.
        switch (gameType) {
            case STEAM:
                bizId = 1;
                break;
            case LEGEND:
                bizId = 2;
                break;
            case CLOUD_NATIVE_GAME:
                bizId = 3;
                break;
            case PASS_THROUGH:
                bizId = 4;
                break;
        }
        Zennorio.ExtraParam extraParam = new Zennorio.ExtraParam();
        extraParam.bizId = bizId;
        extraParam.bizParam = bizParam;
        // Every entry created here carries bizVersion 1.
        extraParam.bizVersion = 1;
        // Needed because reset sets the list to null; without this check, adding after a reset
        // would throw.
        if (this.extraParams == null) {
            this.extraParams = new ArrayList<>();
        }
        this.extraParams.add(extraParam);
    }

    public void setJoinMode(PlayMode aJoinMode) {
        VIULogger.water(9, "DataCenter", "API-> setJoinMode=" + aJoinMode);
        this.joinMode = aJoinMode;
        // Watch mode turns on disableAllInputCmd; joining with another mode later does not turn it
        // back off.
        if (aJoinMode == PlayMode.Watch) {
            this.setDisableAllInputCmd(true);
        }
    }

    public void setPlayStreamFitType(PlayStreamFitType type) {
        this.playStreamFitType = type;
    }

    public PlayStreamFitType getPlayStreamFitType() {
        return playStreamFitType;
    }

    public void setAppToken(String aAppToken) {
        VIULogger.water(9, "DataCenter", "API-> setAppToken=" + aAppToken);
        this.appToken = aAppToken;
    }

    /**
     * Stores the ticket triple together with the two flags read by isCallOnNewInterface and
     * isSignWithTicket, so all five change together.
     */
    public void setTicket(String aTicket, String aTicketNonce, long aTicketStamp, boolean isCallOnNewInterface, boolean signWithTicket) {
        this.ticket = aTicket;
        this.ticketNonce = aTicketNonce;
        this.ticketStamp = aTicketStamp;
        this.callOnNewInterface = isCallOnNewInterface;
        this.signWithTicket = signWithTicket;
    }

    /**
     * The list is kept as given, not copied; it must be non-null because toString is called on it
     * for the log.
     */
    public void setPlayModes(List<PlayMode> aJoinModes) {
        this.playModes = aJoinModes;
        VIULogger.water(9, "DataCenter", "API-> setSupportMode=" + aJoinModes.toString());
    }

    public void setBaseInfo(JSONObject aBaseInfo) {
        VIULogger.water(9, "DataCenter", "API-> setBaseInfo" + aBaseInfo);
        this.baseInfo = aBaseInfo;
    }

    public void setEnableNativeIme(boolean enableNativeIme) {
        VIULogger.water(9, "DataCenter", "API-> enableNativeIME=" + enableNativeIme);
        this.enableNativeIme = enableNativeIme;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUniqueToken(String aAppUniqueToken) {
        VIULogger.water(9, "DataCenter", "API-> setAppUniqueToken=" + aAppUniqueToken);
        this.appUniqueToken = aAppUniqueToken;
    }

    public void setEnableSdkIme(boolean enableSdkIme) {
        VIULogger.water(9, "DataCenter", "API-> enableNativeIME=" + enableSdkIme);
        this.enableSdkIme = enableSdkIme;
    }

    public void setBeStreamProtocol(int aBeStreamProtocol) {
        VIULogger.water(9, "DataCenter", "API-> setBeStreamProtocol=" + aBeStreamProtocol);
        this.beStreamProtocol = aBeStreamProtocol;
    }

    public void setEntryUuid(long aEntryUuid) {
        VIULogger.water(9, "DataCenter", "API-> setEntryUuid=" + aEntryUuid);
        this.entryUuid = aEntryUuid;
    }

    public long getArchiveId() {
        return archiveId2;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAutoRequestPermission(boolean autoRequestPermission) {
        this.autoRequestPermission = autoRequestPermission;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setTargetUuid(long aTargetUuid) {
        VIULogger.water(9, "DataCenter", "API-> setTargetUuid=" + aTargetUuid);
        this.targetUuid = aTargetUuid;
    }

    public String getArchiveName() {
        return archiveName;
    }

    public void setArchiveName(String archiveName) {
        VIULogger.water(9, "DataCenter", "API-> setArchiveName=" + archiveName);
        this.archiveName = archiveName;
    }

    public void setCallBackInterceptStatus(boolean callBackInterceptStatus) {
        VIULogger.water(9, "DataCenter", "API-> setInterceptCmdAndConsume= " + interceptCmdAndConsume);
        this.callBackInterceptStatus = callBackInterceptStatus;
    }

    public void setKickedUuid(int aKickedUUid) {
        VIULogger.water(9, "DataCenter", "API-> setKickedUuid= " + aKickedUUid);
        this.kickedUuid = aKickedUUid;
    }

    public void setWallPaperId(long mWall_paper_id) {
        VIULogger.water(9, "DataCenter", "API-> setWall_paper_id=" + mWall_paper_id);
        this.wallPaperId = mWall_paper_id;
    }

    public JSONObject getBaseInfo() {
        return baseInfo;
    }

    public void setStartOvertime(int aStartOvertime) {
        this.startOvertime = aStartOvertime;
    }

    public void setAreaToken(String aAreaToken) {
        VIULogger.water(9, "DataCenter", "API-> setAreaToken=" + aAreaToken);
        this.areaToken = aAreaToken;
    }

    public void setDisableAllInputCmd(boolean aDisableAllInputCmd) {
        VIULogger.water(9, "DataCenter", "API-> setDisableAllInputCmd=" + aDisableAllInputCmd);
        this.disableAllInputCmd = aDisableAllInputCmd;
    }

    public int getBeStreamProtocol() {
        return beStreamProtocol;
    }

    public void setBeLaunchExternalParams(String aBeLaunchExternalParams) {
        VIULogger.water(9, "DataCenter", "API-> setBELaunchExternalParmas=" + aBeLaunchExternalParams);
        this.beLaunchExternalParams = aBeLaunchExternalParams;
    }

    public void setDisableDecodeFlow(boolean disableDecodeFlow) {
        VIULogger.water(9, "DataCenter", "API-> setDisableDecodeFlow=" + disableDecodeFlow);
        this.disableDecodeFlow = disableDecodeFlow;

    }

    public void setQueueLevel(int roomLevel) {
        VIULogger.water(9, "DataCenter", "API-> setQueueLevel= " + roomLevel);
        this.queueLevel = roomLevel;
    }

    public BitrateAdjustMode getBitrateAdjustMode() {
        return bitrateAdjustMode;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setDisableInputDevices(boolean disableInputDevices) {
        VIULogger.water(9, "DataCenter", "API-> setDisableInputDevices=" + disableInputDevices);
        this.disableInputDevices = disableInputDevices;

    }

    public void setRSetId(int rsetId) {
        VIULogger.water(9, "DataCenter", "API-> setRSetID= " + rsetId);
        this.rSetId = rsetId;
    }

    /**
     * A non-phone device always reports "android-tv"; a phone asks SystemUtils for the device type
     * using the global app context.
     */
    public String getPlatformName() {
        if (!phone) return "android-tv";
        return SystemUtils.getDeviceType(GlobalData.getAppContext());
    }

    public void setGameDataLogAddress(String aGameDataLogAddress) {
        this.gameDataLogAddress = aGameDataLogAddress;
    }

    public void setEnableVfr(boolean aEnableVfr) {
        VIULogger.water(9, "DataCenter", "API-> setEnableVfr=" + aEnableVfr);
        this.enableVfr = aEnableVfr;
    }

    /**
     * The priority value is stored in roomId, which is therefore read back as the room priority.
     */
    public void setRoomPriority(int roomPriority) {
        VIULogger.water(9, "DataCenter", "API-> setRoomPriority=" + roomPriority);
        this.roomId = roomPriority;
    }

    /**
     * An explicit mode from setDevMode wins; with PHONE_DEV_NULL the phone flag picks
     * PHONE_DEV_TYPE or TV_DEV_TYPE, and the field itself is not changed.
     */
    public DevMode getDevMode() {
        DevMode devMode2 = devMode;
        if (devMode == DevMode.PHONE_DEV_NULL) {
            if (phone) {
                devMode2 = DevMode.PHONE_DEV_TYPE;
            } else {
                devMode2 = DevMode.TV_DEV_TYPE;
            }
        }
        return devMode2;
    }

    public void setRtcRenderType(int aRenderType) {
        VIULogger.water(9, "DataCenter", "API-> setRtcRenderType=" + aRenderType);
        this.rtcRenderType = aRenderType;
    }

    public void setLsLaunchExternalParams(String aLsLaunchExternalParams) {
        VIULogger.water(9, "DataCenter", "API-> setLSLaunchExternalParmas=" + aLsLaunchExternalParams);
        this.lsLaunchExternalParams = aLsLaunchExternalParams;
    }

    public void setFullLandScape(boolean aFullLandscape) {
        VIULogger.water(9, "DataCenter", "API-> setFullLandScape=" + aFullLandscape);
        this.fullLandScape = aFullLandscape;
    }

    /**
     * Read from the shared DataCenter state each time, not cached here.
     */
    public String getLibVersion() {
        return DataCenter.getInstance().getLsState().sdkVersion;
    }

    public void setStreamProtocol(int mStreamProtocol) {
        VIULogger.water(9, "DataCenter", "API-> setStreamProtocol=" + mStreamProtocol);
        this.streamProtocol = mStreamProtocol;
    }

    public void setMeetingId(String aMeetingId) {
        VIULogger.water(9, "DataCenter", "API-> setMeetingId= " + aMeetingId);
        this.meetingId = aMeetingId;
    }

    public void setH265(boolean aH265) {
        VIULogger.water(9, "DataCenter", "API-> AppData->setH265=" + aH265);
        this.h265 = aH265;
    }

    public void setUserPolicy(int policy) {
        VIULogger.water(9, "DataCenter", "API-> setUserPolicy=" + policy);
        this.userPolicy = policy;
    }

    public void setSessionId(String sessionId) {
        VIULogger.water(9, "DataCenter", "API-> setSessionId=" + sessionId);
        this.sessionId = sessionId;
    }

    public void setHideParentView(boolean hideParentView) {
        VIULogger.water(9, "DataCenter", "API-> setHideParentView=" + hideParentView);
        this.hideParentView = hideParentView;

    }

    public boolean isEnableVfr() {
        return enableVfr;
    }

    public long getEntryUuid() {
        return entryUuid;
    }

    /**
     * Setting this also marks callBackInterceptStatus true, for both true and false arguments.
     */
    public void setInterceptCmdAndConsume(boolean aInterceptCmdAndConsume) {
        VIULogger.water(9, "DataCenter", "API-> setInterceptCmdAndConsume= " + aInterceptCmdAndConsume);
        this.interceptCmdAndConsume = aInterceptCmdAndConsume;
        this.setCallBackInterceptStatus(true);
    }

    public void setVolume(int volume) {
        VIULogger.water(9, "DataCenter", "API-> setVolume= " + volume);
        this.volume = volume;
    }

    public String getGameDataLogAddress() {
        return this.gameDataLogAddress;
    }

    public void setIpV6Priority(boolean mIsIpV6Priority) {
        VIULogger.water(9, "DataCenter", "API-> setIpV6Priority=" + mIsIpV6Priority);
        this.ipV6Priority = mIsIpV6Priority;
    }

    public int getGameType() {
        return gameType;
    }

    public void setKeyEventHandleInSdk(boolean keyEventHandleInSdk) {
        this.keyEventHandleInSdkDefault = keyEventHandleInSdk;
    }

    /**
     * Returns the single bit for joinMode, for example 8 for Watch; null or a mode outside the
     * five gives 0.
     */
    public int getModeFlags() {
        if (joinMode == null) return 0;
        if (joinMode == PlayMode.CutScreen)
            return P;
        else if (joinMode == PlayMode.Assist)
            return S;
        else if (joinMode == PlayMode.Against)
            return A;
        else if (joinMode == PlayMode.Watch)
            return W;
        else if (joinMode == PlayMode.Meeting)
            return C;
        return 0;
    }

    public void setNativeFullScreen(boolean aNativeFullScreen) {
        VIULogger.water(9, "DataCenter", "API-> setNativeFullScreen=" + aNativeFullScreen);
        this.nativeFullScreen = aNativeFullScreen;
    }

    public int getKickedUuid() {
        return kickedUuid;
    }

    public void setNoFreeVPad(boolean aNoFreeVPad) {
        VIULogger.water(9, "DataCenter", "API-> noFreeVPad=" + aNoFreeVPad);
        this.noFreeVPad = aNoFreeVPad;
    }

    public long getLeftDuration() {
        return leftDuration;
    }

    public void setOpenFloatViewInput(boolean openFloatViewInput) {
        VIULogger.water(9, "DataCenter", "API-> setOpenFloatViewInput" + openFloatViewInput);
        this.openFloatViewInput = openFloatViewInput;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setOpenGamePadMouseMode(boolean openGamePadMouseMode) {
        VIULogger.water(9, "DataCenter", "API-> setOpenGamePadMouseMode=" + openGamePadMouseMode);
        this.openGamePadMouseMode = openGamePadMouseMode;
    }

    /**
     * ORs the bit of each listed mode; for example [Assist, Watch] gives 2 | 8 = 10, and
     * duplicates do not change the result.
     */
    public int getSupportModeFlags() {
        if (playModes == null || playModes.size() == 0) return 0;
        int flags = 0;
        for (int i = 0; i < playModes.size(); i++) {
            // Relies on playModeData holding an entry for each listed mode, which init provides
            // for the five known modes.
            flags = flags | playModeData.get(playModes.get(i));
        }
        return flags;
    }

    public void setOpenSharp(boolean openSharp) {
        VIULogger.water(9, "DataCenter", "API-> finalOpenSharp = " + openSharp);
        this.openSharp = openSharp;
    }

    public void setOpenUsbDriverService(boolean openUsbDriverService) {
        VIULogger.water(9, "DataCenter", "API-> setOpenUsbDriverService=" + openUsbDriverService);
        this.openUsbDriverService = openUsbDriverService;
    }

    @Override
    public String toString() {
        return "AppData{" +
                "uuID='" + uuid + '\'' +
                ", nUUID=" + nUuid +
                ", appUserId='" + appUserId + '\'' +
                ", appID='" + appId + '\'' +
                ", appToken='" + appToken + '\'' +
                ", appUniqueToken='" + appUniqueToken + '\'' +
                ", areaToken='" + areaToken + '\'' +
                ", appContext=" + appContext +
                ", accessKey='" + accessKey + '\'' +
                ", sign='" + sign + '\'' +
                ", timeStamp=" + timeStamp +
                ", nonce='" + nonce + '\'' +
                ", bizId='" + bizId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", isPhone=" + phone +
                ", udid='" + udid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", strBELaunchExternalParmas='" + beLaunchExternalParams + '\'' +
                ", roomId=" + roomId +
                ", ticket='" + ticket + '\'' +
                ", ticketNonce='" + ticketNonce + '\'' +
                ", ticketStamp=" + ticketStamp +
                ", gameDataLogAddress='" + gameDataLogAddress + '\'' +
                ", startOvertime=" + startOvertime +
                ", authVer=" + authVer +
                ", device_model='" + deviceModel + '\'' +
                ", strLSLaunchExternalParmas='" + lsLaunchExternalParams + '\'' +
                ", allocateResourceType=" + allocateResourceType +
                ", mExtraParams=" + extraParams +
                ", mReportParams=" + reportParams +
                ", mPlayModes=" + playModes +
                ", joinMode=" + joinMode +
                ", playModeData=" + playModeData +
                ", targetUuid=" + targetUuid +
                ", meetingId='" + meetingId + '\'' +
                ", isIpV6Priority=" + ipV6Priority +
                ", isRelativeMode=" + relativeMode +
                ", disableInputDevices=" + disableInputDevices +
                ", useSoftDecoder=" + useSoftDecoder +
                ", noAuth=" + noAuth +
                ", isFullLandScape=" + fullLandScape +
                ", mScanCodeEntity=" + scanCodeEntity +
                ", mPrintScreenEntity=" + printScreenEntity +
                ", isScanCodeMode=" + scanCodeMode +
                ", isH5=" + h5 +
                ", disableAllInputCmd=" + disableAllInputCmd +
                ", isLiveStatus=" + liveStatus +
                ", noFreeVPad=" + noFreeVPad +
                ", sessionId='" + sessionId + '\'' +
                ", isH265=" + h265 +
                ", showNameDesc=" + showNameDesc +
                ", entryUuid=" + entryUuid +
                ", wall_paper_id=" + wallPaperId +
                ", archiveName='" + archiveName + '\'' +
                ", hideParentView=" + hideParentView +
                ", mGameType=" + gameType +
                ", mQueueLevel=" + queueLevel +
                ", mRSetID=" + rSetId +
                ", mStreamProtocol=" + streamProtocol +
                ", mBeStreamProtocol=" + beStreamProtocol +
                ", mRtcRenderType=" + rtcRenderType +
                ", configKey='" + configKey + '\'' +
                ", isOpenGamePadMouseMode=" + openGamePadMouseMode +
                ", mIsKeyEventHandleInSDK=" + keyEventHandleInSdkDefault +
                ", isOpenUsbDriverService=" + openUsbDriverService +
                ", mEnableVfr=" + enableVfr +
                ", mOrientation=" + orientation +
                ", mKickedUuid=" + kickedUuid +
                ", systemMouseHide=" + systemMouseHide +
                ", isNativeFullScreen=" + nativeFullScreen +
                ", isEnableNativeIME=" + enableNativeIme +
                ", isEnableSDKIME=" + enableSdkIme +
                ", interceptCmdAndConsume=" + interceptCmdAndConsume +
                ", mCallBackInterceptStatus=" + callBackInterceptStatus +
                ", left_duration=" + leftDuration +
                ", volume=" + volume +
                ", openFloatViewInput=" + openFloatViewInput +
                ", baseInfo=" + baseInfo +
                ", disableDecodeFlow=" + disableDecodeFlow +
                ", mIsStreamChanged=" + streamChanged +
                ", deviceId='" + deviceId + '\'' +
                ", client_isp='" + clientIsp + '\'' +
                ", client_country='" + clientCountry + '\'' +
                ", client_province='" + clientProvince + '\'' +
                ", client_city='" + clientCity + '\'' +
                ", client_address='" + clientAddress + '\'' +
                ", mDevMode=" + devMode +
                ", archiveId=" + archiveId2 +
                ", userPolicy=" + userPolicy +
                ", isAutoRequestPermission=" + autoRequestPermission +
                ", callOnNewInterface=" + callOnNewInterface +
                ", signWithTicket=" + signWithTicket +
                ", signType=" + signType +
                ", appQualityLevel=" + appQualityLevel +
                ", playStreamFitType=" + playStreamFitType +
                ", bitrateAdjustMode=" + bitrateAdjustMode +
                ", mPeriodMs=" + periodMs +
                ", mTimeoutMs=" + timeoutMs +
                ", mTimeoutTotal=" + timeoutTotal +
                ", mEnv=" + env +
                ", isOpenSharp=" + openSharp +
                ", tryH264=" + tryH264 +
                '}';
    }

    public int getQueueLevel() {
        return queueLevel;
    }

    /**
     * Logs only when the value changes, so repeated calls with the same value add no log lines.
     */
    public void setRelativeMode(boolean aRelativeMode) {
        if (this.relativeMode != aRelativeMode) {
            VIULogger.water(9, "DataCenter", "API-> setRelativeMode=" + aRelativeMode);
        }
        this.relativeMode = aRelativeMode;
    }

    public int getRSetId() {
        return rSetId;
    }

    public void setStreamChanged(boolean mIsStreamChanged) {
        this.streamChanged = mIsStreamChanged;
    }

    public int getRtcRenderType() {
        return rtcRenderType;
    }

    public void setSystemMouseHide(boolean aSystemMouseHide) {
        VIULogger.water(9, "DataCenter", "API-> setSystemMouseHide= " + aSystemMouseHide);
        this.systemMouseHide = aSystemMouseHide;
    }

    public ScanCodeEntity getScanCodeEntity() {
        return scanCodeEntity;
    }

    public void setTryH264(boolean tryH264) {
        VIULogger.water(9, "DataCenter", "API-> setTryH264=" + tryH264);
        this.tryH264 = tryH264;
    }

    /**
     * Picks the protocol in order: beStreamProtocol if nonzero, else streamProtocol if positive,
     * else 1; a device without stream-protocol support always gets 2.
     */
    public int getResolvedStreamProtocol() {
        int streamProtocol = getBeStreamProtocol();
        //若 be_stream_protocol 未配置，兼容老版本 stream_protocol
        if (streamProtocol == 0) {
            streamProtocol = this.streamProtocol > 0 ? this.streamProtocol : 1;
        }
        // Checked after the fallback, so it overrides every configured value, including a nonzero
        // beStreamProtocol.
        if(!DeviceContract.supportsStreamProtocol()){
            return 2;
        }
        return streamProtocol;
    }

    public long getTargetUuid() {
        return targetUuid;
    }
}
