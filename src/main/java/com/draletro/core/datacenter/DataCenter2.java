/*
 * Holds process-wide SDK and device settings, which callers change through setters that log each
 * value. setup must run first: it captures the application context, fixes the SDK version and
 * build number, reads the device id and address, derives decoderAbilityLevel from a config file in
 * the app files directory, and hands preCreateTask to a disk-IO executor. That task writes the
 * volatile preCreateState from a background thread, so readers can see the default of 1 before the
 * decoder probe ends. getVersionForBE packs sdkVersion into one integer, and getDevId picks an id
 * source from the shared DataCenter session.
 */
package com.draletro.core.datacenter;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.api.InnerFactory;
import com.draletro.core.common.log.LimeLogger;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.utils.SystemUtils;
import com.draletro.play.binding.audio.AudioBinding2;
import com.draletro.play.binding.video.CodecProfileHelper;
import com.draletro.play.binding.video.VideoDecoder2;
import com.draletro.play.utils.AppExecutors;
import com.draletro.player.utils.ThrowableUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DataCenter2 {
    private String devIdentity;//设备唯一标识
    private String pluginVersion;//插件版本号
    private boolean existInputDevices;//是否外接输入设备
    public String areaAccessAddress;//接入区接入IP
    public int areaAccessPort;//接入区接入端口
    public int connectMode;//连接模式

    public String sdkVersion = "";//主版本号
    public String liteBaseVersion = ""; //lite 基础版本
    public String liteVersionWithBuild = "";//带build号的lite版本
    public int buildNumber = 0;//build号

    public String deviceId = "";//设备唯一编号
    public String deviceInfo = "";//设备信息
    public String logPath = "";//log所在目录
    public int showCursor = 0;//是否显示鼠标
    /**
     * Volatile because preCreateTask writes it on the disk-IO thread while other threads read it.
     * It stays 1 until the task finds no decoder or fails, which sets it to 0.
     */
    public volatile int preCreateState = 1;//解码器预创建并获取codecName状态,默认为可以预创建
    public String extraInfo = "";//扩展信息
    /**
     * Static, so it counts setup calls across every instance in the process, and reset() never
     * clears it.
     */
    public static int setupCount = 0;//记录setup次数
    public int resultCode = 0;//api返回码

    public boolean debugMode = false;

    public int decoderAbilityLevel;

    public Context appContext;
    private boolean onBack = false;

    public String getVersionWithBuild() {
        return sdkVersion + "." + buildNumber;
    }

    /**
     * Clears only these four fields. Version strings, appContext, decoderAbilityLevel,
     * preCreateState and setupCount keep their values.
     */
    public void reset() {
        deviceId = "";
        deviceInfo = "";
        logPath = "";
        showCursor = 0;
    }

    public void setup(Context context) {
        // Keeps the application context rather than the caller's context, so this long-lived
        // object does not hold on to a shorter-lived one such as an activity.
        this.appContext = context.getApplicationContext();
        this.onBack = false;
        this.sdkVersion = "7.40.28";
        this.buildNumber = 8;
        deviceId = SystemUtils.getMacAddress(context);
        deviceInfo = SystemUtils.getLocalhostAddress();
        // Must come after appContext is assigned, because readDecoderAbilityLevel returns 0 when
        // appContext is null.
        this.decoderAbilityLevel = readDecoderAbilityLevel();
        setupCount++;
        // Runs asynchronously, so setup returns before the decoder probe finishes, and
        // preCreateState shows the probe result only once the task completes.
        AppExecutors.diskIO().execute(preCreateTask);
    }

    /**
     * 预创建HEVC解码器，并上报结果
     */
    private final Runnable preCreateTask = new Runnable() {
        @Override
        public void run() {
            CodecProfileHelper.init(appContext, "");
            MediaCodecInfo mediaCodecInfo = null;
            final String mime = "video/hevc";
            // Looks up a codec for the HEVC mime type. When none is found the state drops to 0
            // and, unlike the failure path below, nothing is reported.
            mediaCodecInfo = CodecProfileHelper.findCodecInfo(mime, -1, true, false);
            if (mediaCodecInfo == null) {
                preCreateState = 0;
                return;
            }
            try {
                // Only a thrown exception counts as failure. On success the success code is
                // reported and the state is set back to 1, which matters when setup runs again
                // after an earlier failure left it at 0.
                VideoDecoder2.preCreate(mediaCodecInfo.getName());
            } catch (Exception e) {
                LimeLogger.error("preCreate mediaCodec exception:" + e.getMessage());
                VIULogger.water(Log.ERROR, "SystemData", ThrowableUtils.getStackTrace(e));
                AppReportManager.getInstance().report(ReportCode.CODE_SETUP_PRE_PLAYER_FAILED);
                preCreateState = 0;
                return;
            }
            AppReportManager.getInstance().report(ReportCode.CODE_SETUP_PRE_PLAYER_SUCC);
            preCreateState = 1;
        }
    };

    /**
     * Returns 1 only when system_decoder.conf exists in the app files directory and its content
     * equals a fixed expected string. A null context, null directory, missing file, mismatch or
     * exception all give 0.
     */
    private int readDecoderAbilityLevel() {
        try {
            if (this.appContext == null) {
                return 0;
            }
            File filesDir = this.appContext.getFilesDir();
            if (filesDir == null) {
                return 0;
            }
            String path = filesDir.getAbsolutePath() + "/system_decoder.conf";
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            FileInputStream in = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            String content = "";
            try {
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so line breaks in the file are dropped
                    // before the comparison and a match depends only on the characters.
                    content += line;
                }
                String expectValue = "eyJEZWNvZGVyQWJpbGl0eUxldmVsIjoiMSJ9";
                return expectValue.equals(content) ? 1 : 0;
            } catch (IOException e) {
            } finally {
                // 关闭失败时由外层返回0
                in.close();
                reader.close();
            }
        } catch (Exception e) {
            return 0;
        }
        // Reached only when readLine throws an IOException, which the inner catch absorbs, so the
        // result is again 0.
        return 0;
    }

    public void setLiteVerWithBuildNum(String liteVerWithBuildNum) {
        VIULogger.water(9, "DataCenter", "API-> liteVerWithBuildNum=" + liteVerWithBuildNum);
        this.liteVersionWithBuild = liteVerWithBuildNum;
    }

    public void setLiteBaseVersion(String liteBaseVersionNum) {
        VIULogger.water(9, "DataCenter", "API-> lite.BaseVersion=" + liteBaseVersionNum + "lite.pluginVersion=" + getVersionWithBuild()
                + "  isInLite: " + InnerFactory.isInPlugin());
        liteBaseVersion = liteBaseVersionNum;
    }

    public void setDevIdentity(String devIdentity) {
        VIULogger.water(9, "DataCenter", "API-> setDevIdentity=" + devIdentity);
        this.devIdentity = devIdentity;
    }

    public String getDevIdentity() {
        return devIdentity;
    }

    public void setShowCursor(boolean showCursor) {
        VIULogger.water(9, "DataCenter", "API-> setShowCursor=" + showCursor);
        // Stored as the int 1 or 0; isShowCursor treats only 1 as true.
        this.showCursor = showCursor ? 1 : 0;
    }

    public boolean isShowCursor() {
        return this.showCursor == 1;
    }

    public boolean isExistInputDevices() {
        return existInputDevices;
    }

    public void setExistInputDevices(boolean existInputDevices) {
        VIULogger.water(9, "DataCenter", "API-> setExistInputDevices=" + existInputDevices);
        this.existInputDevices = existInputDevices;
    }

    public void setLogPath(String logPath) {
        VIULogger.water(9, "DataCenter", "API-> setLogPath=" + logPath);
        this.logPath = logPath;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isOnBack() {
        return onBack;
    }

    /**
     * 设置是否进入后台模式
     */
    public void setOnBack(boolean onBack) {
        // The comparison means the audio binding is notified only on a real change; repeated calls
        // with the same value neither log nor notify.
        if (this.onBack != onBack) {
            VIULogger.water(9, "DataCenter", "API-> setOnBack=" + onBack);
            this.onBack = onBack;
            AudioBinding2.getInstance().onBackStateChanged();
        }
    }

    public void setAreaAccessAddress(String areaAccessAddress) {
        VIULogger.water(9, "DataCenter", "API-> area_access_address=" + areaAccessAddress);
        this.areaAccessAddress = areaAccessAddress;
    }

    public void setAreaAccessPort(int areaAccessPort) {
        VIULogger.water(9, "DataCenter", "API-> area_access_port=" + areaAccessPort);
        this.areaAccessPort = areaAccessPort;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    /**
     * Packs up to three dot-separated parts as first*1000000 + second*1000 + third. For "7.40.28":
     * 7*1000000 + 40*1000 + 28 = 7040028. An empty version returns 0.
     */
    public int getVersionForBE() {
        int[] verArray = new int[]{1000000, 1000, 1};
        int ver = 0;
        try {
            String version = this.sdkVersion;
            if (TextUtils.isEmpty(version)) {
                return 0;
            }
            String[] vers = version.split("\\.");
            for (int i = 0; i < vers.length; i++) {
                try {
                    // A non-numeric part, or a fourth part with no multiplier left in verArray,
                    // throws inside this inner try and is skipped, so the sum keeps the earlier
                    // parts. A part of 1000 or more spills into the next higher field.
                    ver += Integer.parseInt(vers[i]) * verArray[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            VIULogger.water(Log.ERROR, "DataCenter", "getVersionForBE exception:" + e.toString() + ", ver:" + this.sdkVersion);
        }
        return ver;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    /**
     * 是否启用debug模式
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean isDebugMode) {
        this.debugMode = isDebugMode;
    }

    /**
     * When the DataCenter session reports isLsEnabled, the id comes from its LsState; otherwise it
     * comes from GlobalData. Neither devIdentity nor the deviceId filled by setup is used here.
     */
    public String getDevId() {
        DataCenter dataCenter = DataCenter.getInstance();
        if (dataCenter.getSessionInfo().isLsEnabled()) {
            return dataCenter.getLsState().deviceId;
        }
        return GlobalData.getDeviceId();
    }
}
