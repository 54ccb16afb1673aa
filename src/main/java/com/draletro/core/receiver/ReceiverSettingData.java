/*
 * Stores the debug settings received by the tool receiver through ConfigHelper and copies the
 * streaming ones onto DataCenter's DebugConfig. Each setter writes the value as a string, and
 * loadSettings reads the same keys back on a background thread to restore DebugConfig and the
 * dump-video flag. A key written here and read back must stay identical in both places, or the
 * restored setting falls back to its default.
 */
package com.draletro.core.receiver;

import android.text.TextUtils;
import android.util.Log;

import com.draletro.adapter.xrtc.base.util.ValueUtils;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.DebugConfig;
import com.draletro.core.datacenter.GlobalData;
import com.draletro.core.helper.ConfigHelper;

public class ReceiverSettingData {
    /**
     * Read by isDumpVideoEnabled without locking; volatile makes a change from the receiver or the
     * loader thread visible to other threads.
     */
    private volatile boolean dumpVideoEnabled = false;

    private static volatile ReceiverSettingData instance = null;

    private ReceiverSettingData() {

    }

    /**
     * Double-checked locking: the volatile instance lets the unlocked first check see a fully
     * built object, and the locked second check stops two threads from each creating one.
     */
    public static ReceiverSettingData getInstance() {
        if (instance == null) {
            synchronized (ReceiverSettingData.class) {
                if (instance == null) {
                    instance = new ReceiverSettingData();
                }
            }
        }

        return instance;
    }

    public void setFrameTracker(int frameTracker) {
        // 把frameTracker的设置保存到本地
        ConfigHelper.putString(GlobalData.getAppContext(), "frame_tracker",
                String.valueOf(frameTracker));

        DebugConfig debugConfig = DataCenter.getInstance().getDebugConfig();
        debugConfig.resetFlag = (frameTracker == 1);
    }


    /**
     * Synchronized on the instance so this assign-and-store cannot interleave with loadSettings
     * reading the stored value and assigning the field.
     */
    public synchronized void setDumpVideoEnabled(boolean dumpVideoEnabled) {
        this.dumpVideoEnabled = dumpVideoEnabled;
        // 把dumpVideoEnabled的设置保存到本地
        ConfigHelper.putString(GlobalData.getAppContext(), "dump_video_setting",
                String.valueOf(dumpVideoEnabled));
    }


    public boolean isDumpVideoEnabled() {
        return dumpVideoEnabled;
    }

    public void setLiteLog(int liteLog) {
        // 把liteLog的设置保存到本地
        ConfigHelper.putString(GlobalData.getAppContext(), "LITE_LOG_FLAG",
                String.valueOf(liteLog));
    }

    public void loadSettings() {
        // Runs on a new thread, so the method returns before any value is restored and a caller
        // reading DebugConfig right afterwards may still see the old values.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Log.d("ReceiverSettingData", "ReceiverSettingData.Init");

                synchronized (ReceiverSettingData.this) {
                    String dumpVideoEnabledStr = ConfigHelper.getString(GlobalData.getAppContext(),
                            "dump_video_setting");
                    // A missing value gives false, since only the exact string true that
                    // String.valueOf writes for true enables dumping.
                    dumpVideoEnabled = "true".equals(dumpVideoEnabledStr);
                }

                String renderTypeStr = ConfigHelper.getString(GlobalData.getAppContext(), "render_type");
                String pacingModeStr = ConfigHelper.getString(GlobalData.getAppContext(), "pacing_mode");

                DebugConfig debugConfig = DataCenter.getInstance().getDebugConfig();
                // Empty or missing stored values leave the current DebugConfig settings as they
                // are.
                if (!TextUtils.isEmpty(pacingModeStr)) {
                    debugConfig.setPacingMode(ValueUtils.toInt(pacingModeStr));
                }
                if (!TextUtils.isEmpty(renderTypeStr)) {
                    debugConfig.setRenderType(ValueUtils.toInt(renderTypeStr));
                }

                String frameTrackerStr = ConfigHelper.getString(GlobalData.getAppContext(),
                        "frame_tracker");
                if (!TextUtils.isEmpty(frameTrackerStr)) {
                    // Only the string 1 turns resetFlag on, the same rule setFrameTracker applies
                    // to the number.
                    debugConfig.resetFlag = frameTrackerStr.equals("1");
                }

                String sendPtsFlagStr = ConfigHelper.getString(GlobalData.getAppContext(), "show_pts");
                if (!TextUtils.isEmpty(sendPtsFlagStr)) {
                    debugConfig.sentFlag = sendPtsFlagStr.equals("1");
                }
            }
        };
        thread.start();
    }

    public void setPacingMode(int pacingMode) {
        ConfigHelper.putString(GlobalData.getAppContext(), "pacing_mode",
                String.valueOf(pacingMode));

        DebugConfig debugConfig = DataCenter.getInstance().getDebugConfig();
        debugConfig.setPacingMode(pacingMode);
    }

    public void setRenderType(int renderType) {
        ConfigHelper.putString(GlobalData.getAppContext(), "render_type",
                String.valueOf(renderType));

        DebugConfig debugConfig = DataCenter.getInstance().getDebugConfig();
        debugConfig.setRenderType(renderType);
    }

    public void setShowPts(int showPts) {
        ConfigHelper.putString(GlobalData.getAppContext(), "show_pts",
                String.valueOf(showPts));
        DebugConfig debugConfig = DataCenter.getInstance().getDebugConfig();
        debugConfig.sentFlag = (showPts == 1);
    }
}
