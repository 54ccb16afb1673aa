/*
 * Exposes a string-keyed debug interface over the play session's shared state. getValue maps each
 * known code to a live value read from the DataCenter, view manager, device contract or global
 * flags, and setValue casts its four untyped parameters as the matched code requires, then writes
 * a setting or starts an action. Unknown codes give null or false. A parameter of the wrong type
 * throws ClassCastException, and a null where a primitive is unboxed throws NullPointerException.
 * setForceQuitListener must run before the launch code that uses its listener.
 */
package com.draletro.core.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.draletro.adapter.contract.DeviceContract;
import com.draletro.core.CoreManager;
import com.draletro.core.common.GlobalFlags;
import com.draletro.core.controlstreamer.ControlStreamer;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.SessionData;
import com.draletro.core.gameFlow.GameFlowManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.record.AudioRecordHelper;
import com.draletro.adapter.xrtc.net_checker.ServerNetChecker;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnForceQuitListener;
import com.draletro.play.binding.monitor.MonitorManager;
import com.draletro.play.binding.monitor.MonitorStats;
import com.draletro.play.binding.video.LightPlayViewManager;
import com.draletro.play.binding.video.CodecProfileHelper;
import com.draletro.play.config.PlayConfig;
import com.draletro.player.PlayerManager;

import java.util.HashMap;

public class DebugBridge {
    /**
     * Kept until replaced and null if never set; passed to DebugLauncher by the bundle launch code
     * that takes a listener.
     */
    private static OnForceQuitListener forceQuitListener;

    /**
     * Reads the current value on each call; nothing is cached, and the type of the result depends
     * on the code.
     */
    public static Object getValue(String module) {
        Object value = null;
        // A null module throws NullPointerException at the string switch.
        switch (module) {
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1001":
                value = DataCenter.getInstance().getStreamInfo().streamId;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1002":
                value = DataCenter.getInstance().getSessionData().getIp();
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1003":
                value = DataCenter.getInstance().getSessionData().getPort();
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1004":
                value = LightPlayViewManager.getInstance().getDebugInfo();
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1006":
                value = DataCenter.getInstance().getDeviceInfo().deviceId;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1007":
                // Formats the resolution as one string, so width 1920 and height 1080 give
                // "1920x1080".
                value = DataCenter.getInstance().getStreamInfo().width + "x" + DataCenter.getInstance().getStreamInfo().height;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1008":
                value = DataCenter.getInstance().getStreamInfo().streamType;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1009":
                value = DataCenter.getInstance().getStreamInfo().getVideoMode();
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1010":
                value = DataCenter.getInstance().getStreamInfo().speed;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1011":
                value = DataCenter.getInstance().getStreamInfo().loss;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1014":
                value = DataCenter.getInstance().getUserConfig().lowLatency;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1025":
                // Unlike the other codes this returns a whole report map, rebuilt on every call.
                value = buildReportMap();
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1050":
                value = DataCenter.getInstance().getUserConfig().uuid;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1051":
                value = DataCenter.getInstance().getSessionData().sessionKey;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2010":
                // This code and the two below it can also be written through setValue under the
                // same key.
                value = GlobalFlags.showOnTerminate;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2018":
                value = DeviceContract.getDebugRenderSwitch();
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2021":
                value = DataCenter.getInstance().getDebugConfig().debugEnabled;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1020":
                value = DataCenter.getInstance().getSessionData().readBuffer;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF1030":
                value = DataCenter.getInstance().getSessionData().useH265;
                break;
        }

        return value;
    }

    /**
     * Builds one string-valued report from the monitor's latest stats and the shared stream,
     * session, version and user data. The monitor's frame rates are truncated to int, bitrate and
     * speed get a kbps suffix, the codec entry names H.265 or H.264 from the useH265 flag, and
     * Loss holds the stored loss divided by 100.
     */
    private static HashMap<String, String> buildReportMap() {
        HashMap map = new HashMap<>();
        MonitorStats stats = MonitorManager.getInstance().getMonitor().getStats();
        map.put("lsDelay", String.valueOf(stats.delay));
        map.put("webRtcRTT", String.valueOf(stats.rtt));
        map.put("screen_resolution", DataCenter.getInstance().getStreamInfo().width + "x" + DataCenter.getInstance().getStreamInfo().height);
        map.put("FPS", String.valueOf(DataCenter.getInstance().getStreamInfo().fps));
        map.put("receiveFPS", String.valueOf((int) stats.receiveFps));
        map.put("bitrate", DataCenter.getInstance().getStreamInfo().bitrate + "kbps");
        map.put("AVC", DataCenter.getInstance().getSessionData().useH265 ? "H.265" : "H.264");
        map.put("Loss", String.valueOf(DataCenter.getInstance().getStreamInfo().loss / 100));
        map.put("speed", DataCenter.getInstance().getStreamInfo().speed + "kbps");
        map.put("port", String.valueOf(DataCenter.getInstance().getSessionData().getPort()));
        map.put("IP", DataCenter.getInstance().getSessionData().getIp());
        map.put("sdkVersion", DataCenter.getInstance().getVersionInfo().sdkVersion);
        map.put("lsVersion", String.valueOf(DataCenter.getInstance().getVersionInfo().lsVersion));
        map.put("flowid", DataCenter.getInstance().getSessionData().getFlowId());
        map.put("vmid", String.valueOf(DataCenter.getInstance().getSessionData().vmId));
        map.put("uuid", DataCenter.getInstance().getUserConfig().uuid);
        map.put("game_id", String.valueOf(DataCenter.getInstance().getSessionData().getGameId()));
        map.put("steam_type", DeviceContract.getStreamType());
        map.put("frameHeight", String.valueOf(DataCenter.getInstance().getStreamInfo().frameHeight));
        map.put("frameWidth", String.valueOf(DataCenter.getInstance().getStreamInfo().frameWidth));
        map.put("renderType", DeviceContract.getRenderType());
        map.put("renderFps", String.valueOf((int) stats.renderFps));
        map.put("targetFps", String.valueOf(DataCenter.getInstance().getStreamInfo().targetFps));
        return map;
    }

    public static void setForceQuitListener(OnForceQuitListener onForceQuitListener) {
        forceQuitListener = onForceQuitListener;
    }

    /**
     * Applies one debug setting or action. Cases that end in return true report true; cases that
     * end in break still apply their change but reach the final return of handled, which stays
     * false.
     */
    public static boolean setValue(String debugMode, Object param1, Object param2, Object param3, Object param4) {
        boolean handled = false;
        // A null debugMode throws NullPointerException at the string switch.
        switch (debugMode) {
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF6001":
                AudioRecordHelper.getInstance().setSaveToFile((Boolean)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF6002":
                AudioRecordHelper.getInstance().setNeedScaleAudio((Boolean)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2001":
                // param1 must be an Integer; it is widened to long for the latency setter.
                DataCenter.getInstance().getSessionData().setLatency( (long)((Integer)param1));
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2002":
                // Assigns the field directly; a later code in this switch goes through setLogLevel
                // instead.
                DataCenter.getInstance().getDebugConfig().logLevel = (Integer)param1;
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2003":
                Integer mode = (Integer)param1;
                // Maps 1001 to mode 0, 1000 to mode 1 and every other value to mode 2.
                if (mode == 1001) {
                    DataCenter.getInstance().getUserConfig().setMode(0);
                } else if (mode == 1000) {
                    DataCenter.getInstance().getUserConfig().setMode(1);
                } else {
                    DataCenter.getInstance().getUserConfig().setMode(2);
                }

                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2004":
                String configKey = (String)param1;
                String configValue = (String)param2;
                // Only this one key is written into PlayConfig; any other key or a null key leaves
                // it unchanged and returns false.
                if (configKey != null && configKey.equals("d0a7b54dc45968d3e76e853106ad")) {
                    PlayConfig.getInstance().put(configKey, configValue);
                    return true;
                }

                return false;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2005":
                LightPlayViewManager.getInstance().setDebugSwitch((Boolean)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2006":
                // param1 to param4 are, in order, a String, an Integer, the LightPlayView and the
                // Activity passed to startPlay.
                CoreManager.getInstance().startPlay((String)param1, (Integer)param2, (LightPlayView)param3, (Activity)param4);
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2007":
                // Recognised but does nothing except report true.
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2009":
                // One flag drives three settings at once: realtime debugging, automatic retry and
                // low-delay mode.
                boolean enabled = (Boolean)param1;
                DataCenter.getInstance().getDebugConfig().realtimeEnabled = enabled;
                DataCenter.getInstance().getUserConfig().setAutoRetry(enabled);
                DataCenter.getInstance().getSessionData().setLowDelayMode(enabled);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2010":
                GlobalFlags.showOnTerminate = (Boolean)param1;
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2011":
                GlobalFlags.enabled = (Boolean)param1;
                return true;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2012":
                DataCenter.getInstance().getDebugConfig().debugLevel = (Integer)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2013":
                DataCenter.getInstance().getSessionData().setIp((String)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2014":
                DataCenter.getInstance().getUserConfig().setFlowId((String)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2016":
                DeviceContract.setDebugDecodeSwitch((Boolean)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2017":
                DeviceContract.setDebugStreamSwitch((Boolean)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2018":
                DeviceContract.setDebugRenderSwitch((Boolean)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2019":
                // The low-latency flag changes only while no game is playing; during play the
                // player is stopped instead and the new value is not stored.
                if (!GameFlowManager.getInstance().isPlaying()) {
                    DataCenter.getInstance().getUserConfig().lowLatency = (Boolean)param1;
                    break;
                } else {
                    PlayerManager.getInstance().stop();
                }
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2020":
                DataCenter.getInstance().getDebugConfig().setLogLevel((Integer)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2021":
                DataCenter.getInstance().getDebugConfig().debugEnabled = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2022":
                DataCenter.getInstance().getDebugConfig().setFrameRate((Integer)param1);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2023":
                DataCenter.getInstance().getDebugConfig().showFps = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2024":
                Bundle launchBundle = (Bundle)param1;
                // Reads launch arguments from the Bundle; missing strings default to an empty
                // string and gid to 0, while a missing uuid is null because its lookup has no
                // default.
                DebugLauncher.launch(
                        launchBundle.getString("uuid"),
                        launchBundle.getInt("gid", 0),
                        launchBundle.getString("flowId", ""),
                        launchBundle.getString("appId", ""),
                        launchBundle.getString("bizId", ""),
                        launchBundle.getString("accessKey", ""),
                        launchBundle.getString("accessKeySecret", "")
                );
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2025":
                // param1 to param3 are the token, source id and client id; the session's direct
                // address is updated only when parsing marks the link as direct, otherwise the
                // session keeps its previous address.
                DirectLinkConfig.initDirect((String)param1, (String)param2, (String)param3);
                if (DirectLinkConfig.isDirect()) {
                    DataCenter.getInstance().getSessionData().setDirectAddress(DirectLinkConfig.directIp, DirectLinkConfig.directPort);
                }
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2026":
                Bundle listenerBundle = (Bundle)param1;
                // Same launch as the earlier bundle code, plus the listener last given to
                // setForceQuitListener, which may be null.
                DebugLauncher.launch(
                        listenerBundle.getString("uuid"),
                        listenerBundle.getInt("gid", 0),
                        listenerBundle.getString("flowId", ""),
                        listenerBundle.getString("appId", ""),
                        listenerBundle.getString("bizId", ""),
                        listenerBundle.getString("accessKey", ""),
                        listenerBundle.getString("accessKeySecret", ""),
                        forceQuitListener
                );
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF7001":
                // Starts a net check of the session IP on its signal port, labelled signal wss and
                // reported under the signal WSS check code.
                ServerNetChecker checker = ServerNetChecker.Builder.create()
                        .setPrefix("signal wss").setReporter(ReportCode.CODE_SIGNAL_WSS_NET_CHECK)
                        .build();
                SessionData sessionData = DataCenter.getInstance().getSessionData();
                if (sessionData != null && checker != null) {
                    checker.check(sessionData.getIp(), sessionData.getSignalPort());
                }
                // falls through: the net check also enables debug mode
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2027":
                DataCenter.getInstance().getDebugConfig().setDebugMode(true);
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF2030":
                DataCenter.getInstance().getUserConfig().featureSwitch = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF3000":
                DataCenter.getInstance().getDebugConfig().showLog = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF3002":
                DataCenter.getInstance().getDebugConfig().showStats = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF3010":
                DataCenter.getInstance().getDebugConfig().showOverlay = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF3013":
                DataCenter.getInstance().getDebugConfig().showRtt = (Boolean)param1;
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCF5001":
                DataCenter.getInstance().getDebugConfig().realtimeEnabled = (Boolean)param1;
                // After the flag is set, the streamer's source is replaced with a new
                // ControlStreamer built from the current codec profile.
                PlayerManager.getInstance().getStreamer().setSource(ControlStreamer.create(CodecProfileHelper.getProfile()));
                break;
            case "8DF20A61-298E-4696-A1ED-22C51E47CDCFDBEUG_SET_UNION_URL":
                String unionUrl = (String) param1;
                // TextUtils.isEmpty also covers null, so a null or empty URL leaves PlayConfig
                // unchanged and returns false.
                if (TextUtils.isEmpty(unionUrl)) {
                    break;
                }

                PlayConfig.getInstance().setUnionUrl(unionUrl);
                return true;
        }

        return handled;
    }
}
