/*
 * Lets developers change debug and streaming settings at runtime by broadcasting fixed action
 * strings to a receiver registered on the application context. register builds the filter and
 * keeps the receiver and context in static fields, which unregister later uses to detach it.
 * onReceive matches the action against a chain of string comparisons and either sets a global
 * flag, forwards the value to a logging or rendering component, or hands it to
 * ReceiverSettingData, which stores it and updates the shared DebugConfig.
 */
package com.draletro.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.draletro.adapter.contract.DeviceContract;
import com.draletro.adapter.xrtc.base.util.ValueUtils;
import com.draletro.adapter.xrtc.net_checker.ServerNetChecker;
import com.draletro.core.api.APIFactory;
import com.draletro.core.common.GlobalFlags;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.SessionInfo;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.record.AudioRecordHelper;
import com.draletro.lite.play.util.PluginPaths;
import com.draletro.play.areaping_socket.AreaPingManager;

import io.welvilio.Logging;
import io.welvilio.VRtcContext;

public class LightPlayToolReceiver extends BroadcastReceiver {
    /**
     * Holds the instance most recently created by register; unregister clears it after detaching,
     * so a second unregister call does nothing.
     */
    public static LightPlayToolReceiver receiver;
    /**
     * Kept after unregister, so only receiver shows whether the receiver is still attached.
     */
    public static Context appContext;

    public static void unregister() {
        VIULogger.water(9, "LightPlayToolReceiver", "unRegisterToolReceiver: ");
        // Detaches only when both statics are set; unregisterReceiver throws if the receiver is
        // not currently registered, and that exception is caught and printed rather than passed to
        // the caller.
        try {
            if (receiver != null && appContext != null) {
                appContext.unregisterReceiver(receiver);
                receiver = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void register(Context context) {
        // A null context skips registration and leaves receiver and appContext unchanged.
        if (context == null) {
            return;
        }

        // Builds the settings singleton before any broadcast can arrive; this does not restore
        // stored values, which happens only through loadSettings.
        ReceiverSettingData.getInstance();

        VIULogger.water(9, "LightPlayToolReceiver", "registerToolReceiver: ");
        // The application context is stored instead of the caller's, so the registration is not
        // tied to an activity and unregister can reach it later.
        appContext = context.getApplicationContext();
        // Most features come as an _open/_close pair that switches one setting; render_type,
        // pacing_mode, frame_tracker, show_pts and opengl_sharp_level instead carry a value in a
        // string extra that onReceive reads.
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.lightplay.writeToLocalLog_open");
        intent.addAction("android.lightplay.writeToLocalLog_close");
        intent.addAction("android.lightplay.showOnTerminate_open");
        intent.addAction("android.lightplay.showOnTerminate_close");
        intent.addAction("android.lightplay.showStreamInfo_open");
        intent.addAction("android.lightplay.showStreamInfo_close");
        intent.addAction("android.lightplay.debugLog_open");
        intent.addAction("android.lightplay.debugLog_close");
        intent.addAction("android.lightplay.rtclog_open");
        intent.addAction("android.lightplay.rtclog_close");
        intent.addAction("android.lightplay.channel_log_open");
        intent.addAction("android.lightplay.channel_log_close");
        intent.addAction("android.lightplay.inputevent_log_open");
        intent.addAction("android.lightplay.inputevent_log_close");
        intent.addAction("android.lightplay.area_ping_rtt");
        //录制声音
        intent.addAction("android.lightplay.audio_record_write_local_close");
        intent.addAction("android.lightplay.audio_record_write_local_open");
        intent.addAction("android.lightplay.dump_video_open");
        intent.addAction("android.lightplay.dump_video_close");
        // 动态串流设置
        intent.addAction("android.lightplay.render_type");
        // 展示pts fps
        intent.addAction("android.lightplay.pacing_mode");
        intent.addAction("android.lightplay.frame_tracker");
        intent.addAction("android.lightplay.show_pts");
        // opengl 锐化系数
        intent.addAction("android.lightplay.opengl_sharp_level");
        intent.addAction("android.lightplay.use_local_plugin_close");
        intent.addAction("android.lightplay.use_local_plugin_open");
        intent.addAction("android.lightplay.use_debug_plugin_close");
        intent.addAction("android.lightplay.use_debug_plugin_open");
        intent.addAction("android.lightplay.use_beta08_plugin_open");
        // 设置是否开启精简日志
        intent.addAction("android.lightplay.lite_log_open");
        intent.addAction("android.lightplay.lite_log_close");

        receiver = new LightPlayToolReceiver();
        // From Android 13 the not-exported flag keeps broadcasts from other apps out; earlier
        // versions use the overload without flags, under which the dynamic receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null action matches no branch, because every comparison is called on the constant
        // string, so such a broadcast is only logged.
        String action = intent.getAction();
        VIULogger.water(9, "LightPlayToolReceiver", "onReceive: " + action);
        if ("android.lightplay.writeToLocalLog_open".equalsIgnoreCase(action)) {
            GlobalFlags.writeToLocalLog = true;
        } else if ("android.lightplay.writeToLocalLog_close".equalsIgnoreCase(action)) {
            GlobalFlags.writeToLocalLog = false;
        } else if ("android.lightplay.showOnTerminate_open".equalsIgnoreCase(action)) {
            GlobalFlags.showOnTerminate = true;
        } else if ("android.lightplay.showOnTerminate_close".equalsIgnoreCase(action)) {
            GlobalFlags.showOnTerminate = false;
        } else if ("android.lightplay.showStreamInfo_open".equalsIgnoreCase(action)) {
            // Stream info display goes through debug_set with a fixed key and a Boolean; the open
            // and close branches differ only in that Boolean and pass null for the other
            // arguments.
            APIFactory.createILightPlay().debug_set("8DF20A61-298E-4696-A1ED-22C51E47CDCF2005",
                    Boolean.TRUE, null, null, null);
        } else if ("android.lightplay.showStreamInfo_close".equalsIgnoreCase(action)) {
            APIFactory.createILightPlay().debug_set("8DF20A61-298E-4696-A1ED-22C51E47CDCF2005",
                    Boolean.FALSE, null, null, null);
        } else if (("android.lightplay.debugLog_open").equals(action)) {
            // Only DebugLog's flag changes: warnings then go to Android Log instead of VIULogger.
            DebugLog.setEnabled(true);
        } else if (("android.lightplay.debugLog_close").equals(action)) {
            DebugLog.setEnabled(false);
        } else if ("android.lightplay.rtclog_open".equalsIgnoreCase(action)) {
            // RTC logging takes two switches, the contract flag and the native logging severity,
            // verbose to turn it on and none to turn it off.
            DeviceContract.setRtcLogEnabled(true);
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
        } else if ("android.lightplay.rtclog_close".equalsIgnoreCase(action)) {
            DeviceContract.setRtcLogEnabled(false);
            Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);
        } else if ("android.lightplay.channel_log_open".equalsIgnoreCase(action)) {
            // Control channel and input event logging are toggled on the DebugConfig shared
            // through DataCenter and are not stored.
            DataCenter.getInstance().getDebugConfig().setControlLogEnable(true);
        } else if ("android.lightplay.channel_log_close".equalsIgnoreCase(action)) {
            DataCenter.getInstance().getDebugConfig().setControlLogEnable(false);
        } else if ("android.lightplay.inputevent_log_open".equalsIgnoreCase(action)) {
            DataCenter.getInstance().getDebugConfig().setInputLogEnable(true);
        } else if ("android.lightplay.inputevent_log_close".equalsIgnoreCase(action)) {
            DataCenter.getInstance().getDebugConfig().setInputLogEnable(false);
        } else if ("android.lightplay.audio_record_write_local_open".equalsIgnoreCase(action)) {
            AudioRecordHelper.getInstance().setSaveToFile(true);
        } else if ("android.lightplay.audio_record_write_local_close".equalsIgnoreCase(action)) {
            AudioRecordHelper.getInstance().setSaveToFile(false);
        } else if ("android.lightplay.area_ping_rtt".equalsIgnoreCase(action)) {
            ((AreaPingManager.Config) null).enabled = true;
            // Starts the area ping manager on every receipt; this receiver has no action that
            // stops it.
            AreaPingManager.getInstance().start();
        } else if ("android.lightplay.signal_server_checker".equals(action)) {
            // Builds a checker labelled for the signal websocket that reports under
            // CODE_SIGNAL_WSS_NET_CHECK.
            ServerNetChecker checker = ServerNetChecker.Builder.create()
                    .setPrefix("signal wss")
                    .setReporter(ReportCode.CODE_SIGNAL_WSS_NET_CHECK)
                    .build();
            SessionInfo sessionInfo = DataCenter.getInstance().getSessionInfo();
            // Without session info there is no signal host or port to probe, so the broadcast is
            // dropped.
            if (sessionInfo == null || checker == null) {
                return;
            }
            checker.check(sessionInfo.getSignalHost(), sessionInfo.getSignalPort());

        } else if ("android.lightplay.dump_video_open".equals(action)) {
            Log.d("LightPlayToolReceiver", "DUMP_VIDEO_OPEN");
            // Routed through ReceiverSettingData so the choice is stored and can be restored by
            // loadSettings.
            ReceiverSettingData.getInstance().setDumpVideoEnabled(true);
        } else if ("android.lightplay.dump_video_close".equals(action)) {
            Log.d("LightPlayToolReceiver", "DUMP_VIDEO_CLOSE");
            ReceiverSettingData.getInstance().setDumpVideoEnabled(false);
        } else if ("android.lightplay.data_channel_log_open".equals(action)) {
            // debugFlag is set on DebugConfig directly and is not stored, unlike the settings sent
            // through ReceiverSettingData.
            DataCenter.getInstance().getDebugConfig().setDebugFlag(true);
        } else if ("android.lightplay.data_channel_log_close".equals(action)) {
            DataCenter.getInstance().getDebugConfig().setDebugFlag(false);
        } else if ("android.lightplay.render_type".equals(action)) {
            // The extra arrives as a string and is converted with ValueUtils.toInt; pacing_mode
            // below follows the same path under its own key.
            String renderTypeStr = intent.getStringExtra("render_type");
            int renderType = ValueUtils.toInt(renderTypeStr);
            Log.e("LightPlayToolReceiver", "renderType=" + renderType);
            ReceiverSettingData.getInstance().setRenderType(renderType);

        } else if ("android.lightplay.pacing_mode".equals(action)) {
            String pacingModeStr = intent.getStringExtra("pacing_mode");
            int pacingMode = ValueUtils.toInt(pacingModeStr);
            Log.e("LightPlayToolReceiver", "pacingMode=" + pacingMode);
            ReceiverSettingData.getInstance().setPacingMode(pacingMode);

        } else if ("android.lightplay.frame_tracker".equals(action)) {
            String frameTrackStr = intent.getStringExtra("frame_tracker");
            Log.e("LightPlayToolReceiver", "frameTrackStr=" + frameTrackStr);
            // A frame_tracker value of 1 turns DebugConfig.resetFlag on; any other number, such as
            // 0 or 2, turns it off.
            ReceiverSettingData.getInstance().setFrameTracker(ValueUtils.toInt(frameTrackStr));

        } else if ("android.lightplay.show_pts".equals(action)) {
            String showPtsStr = intent.getStringExtra("show_pts");
            Log.e("LightPlayToolReceiver", "showPtsStr=" + showPtsStr);
            // A show_pts value of 1 sets DebugConfig.sentFlag; any other number clears it.
            ReceiverSettingData.getInstance().setShowPts(ValueUtils.toInt(showPtsStr));

        } else if ("android.lightplay.opengl_sharp_level".equals(action)) {
            // The level is read from the sharp_level extra rather than one named after the action,
            // and goes straight to VRtcContext without being stored.
            String sharpLevelStr = intent.getStringExtra("sharp_level");
            Log.e("LightPlayToolReceiver", "sharpLevelStr=" + sharpLevelStr);
            VRtcContext.setSharpRatio(ValueUtils.toInt(sharpLevelStr));

        } else if ("android.lightplay.use_local_plugin_open".equals(action)) {
            // Opening the local plugin writes 0 to the debug plugin path, and opening the debug
            // plugin writes 0 to the local flag.
            PluginPaths.setLocalPluginFlag(context, "1");
            PluginPaths.setDebugPluginPath(context, "0");
        } else if ("android.lightplay.use_local_plugin_close".equals(action)) {
            // Closing clears only the local flag and leaves the debug plugin path as it was.
            PluginPaths.setLocalPluginFlag(context, "0");
        } else if ("android.lightplay.use_debug_plugin_open".equals(action)) {
            PluginPaths.setLocalPluginFlag(context, "0");
            PluginPaths.setDebugPluginPath(context, "1");
        } else if ("android.lightplay.use_debug_plugin_close".equals(action)) {
            PluginPaths.setDebugPluginPath(context, "0");
        } else if ("android.lightplay.use_beta08_plugin_open".equals(action)) {
            // Beta08 is chosen by writing 2 to the debug plugin path; the local plugin flag is
            // left unchanged.
            PluginPaths.setDebugPluginPath(context, "2");
        } else if ("android.lightplay.lite_log_open".equals(action)) {
            // Lite logging is saved as 1 or 0 under LITE_LOG_FLAG; this receiver does not apply it
            // to any running component.
            ReceiverSettingData.getInstance().setLiteLog(1);
        } else if ("android.lightplay.lite_log_close".equals(action)) {
            ReceiverSettingData.getInstance().setLiteLog(0);
        }
    }
}
