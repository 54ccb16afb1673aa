/*
 * Keeps debug switches, render and pacing settings and a bounded in-memory flow log, and can ask
 * the stream server to toggle its own debug logging. enableLsDebug reads the host, port and
 * flowLog field from DataCenter's session and builds an https URL through buildLsOptionsUrl. It
 * then posts a JSON options body and shows toasts on the main thread with the outcome, but only
 * when turning debugging on.
 */
package com.draletro.core.datacenter;

import android.widget.Toast;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.dns.HttpDns;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.HttpClient;
import com.draletro.play.utils.OkHttpEventLogger;
import com.draletro.play.utils.UnionRequestCallback;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable debug switches shared through DataCenter. Fields are public and written without locking;
 * only addFlowLog and getFlowLog are synchronized.
 */
public class DebugConfig {
    public boolean debugFlag;
    public boolean fullScreen;
    public boolean lsLogEnabled = false;

    public boolean inputLogEnable;
    public boolean controlLogEnable;

    public int testConfig;
    public boolean sentFlag;
    public List<String> flowLog = new ArrayList<>();
    public boolean keyDebug;
    public boolean mouseDebug;
    public boolean resetFlag;
    public boolean readyFlag = false;
    public boolean dirtyFlag = false;
    public int retryCount;
    public int frameCount;
    private int maxLogLines = 20;
    public boolean stopFlag = false;
    public boolean pendingFlag = false;
    public long lastUpdateTime = 0;
    public long timeoutMs = 0;

    public DebugConfig() {
    }

    /**
     * Both start at -1 and reset leaves them untouched.
     */
    private int renderType = -1;
    private int pacingMode = -1;

    public String buildLsOptionsUrl(String ip, int port) throws IOException {
        try {
            URI uri = new URI("https", null, ip, port, "/lsSetoptions", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Clears only the per-attempt flags and counters. debugFlag, fullScreen, the input and control
     * log switches, renderType, pacingMode and the flow log keep their values.
     */
    public void reset() {
        lsLogEnabled = false;
        this.retryCount = 0;
        this.pendingFlag = false;
        this.testConfig = 0;
        this.dirtyFlag = false;
        this.resetFlag = false;
        this.sentFlag = false;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    public void setInputLogEnable(boolean enable) {
        VIULogger.water(9, "DataCenter", "API-> setInputLogEnable=" + enable);
        this.inputLogEnable = enable;
    }

    public void setControlLogEnable(boolean enable) {
        VIULogger.water(9, "DataCenter", "API-> setControlLogEnable=" + enable);
        this.controlLogEnable = enable;
    }

    public void setRenderType(int type) {
        VIULogger.water(9, "DataCenter", "API-> setRenderType=" + type);
        this.renderType = type;
    }

    public void setPacingMode(int mode) {
        VIULogger.water(9, "DataCenter", "API-> setPacingMode=" + mode);
        this.pacingMode = mode;
    }

    public void setTestConfig(int testConfig) {
        VIULogger.water(9, "DataCenter", "API-> setTestConfig=" + testConfig);
        this.testConfig = testConfig;
    }

    /**
     * Keeps at most maxLogLines entries by dropping the oldest. Adding a 21st line makes the size
     * 21, which exceeds 20, so index 0 is removed and 20 remain.
     */
    public synchronized void addFlowLog(String msg) {
        this.flowLog.add(msg);
        if (this.flowLog.size() > this.maxLogLines) {
            this.flowLog.remove(0);
        }
    }

    /**
     * Puts a newline before every entry, so entries a and b give newline, a, newline, b, and an
     * empty log gives an empty string. Holding the lock keeps addFlowLog from changing the list
     * during the loop.
     */
    public synchronized String getFlowLog() {
        String logStr = "";
        for (int i = 0; i < this.flowLog.size(); i++) {
            logStr = logStr + "\n" + this.flowLog.get(i);
        }
        return logStr;
    }

    public void setFullScreen(boolean flag) {
        this.fullScreen = flag;
    }

    public int getRenderType() {
        return this.renderType;
    }

    public int getPacingMode() {
        return this.pacingMode;
    }

    public void setDebugFlag(boolean flag) {
        this.debugFlag = flag;
    }

    public boolean isDebugFlag() {
        return this.debugFlag;
    }

    /**
     * Builds a new client on each call, with three retries and HttpDns resolution. Every option in
     * the body is 1 when turnOn is true and 0 otherwise.
     */
    public void enableLsDebug(final boolean turnOn) {
        final HttpClient httpClient = new HttpClient.Builder().setRetryCount(3).setDns(new HttpDns()).build();

        JSONObject param = new JSONObject();
        try {
            param.put("flowId", DataCenter.getInstance().getSessionInfo().flowLog);
            JSONObject options = new JSONObject();
            options.put("debugMouseButton", turnOn ? 1 : 0);
            options.put("debugMouseCursorInfo", turnOn ? 1 : 0);
            options.put("debugMouseMoveSmooth", turnOn ? 1 : 0);
            options.put("debugTouchEvnet", turnOn ? 1 : 0);
            options.put("debugControlInput", turnOn ? 1 : 0);
            param.put("options", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            String LS_OPTIONS_URL = buildLsOptionsUrl(DataCenter.getInstance().getSessionInfo().getLsHost(), DataCenter.getInstance().getSessionInfo().getLsPort());
            VIULogger.water(9, "DebugData", "address:" + LS_OPTIONS_URL + ",content:" + param.toString());
            // The callback shows toasts only when turnOn is true. Turning debugging off is silent
            // on both success and error, apart from the success log line.
            httpClient.post(LS_OPTIONS_URL,
                    param.toString(),
                    new UnionRequestCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            if (!turnOn) {
                                return;
                            }
                            // Toasts are posted to the main thread so they are shown from the UI
                            // looper, whatever thread runs the callback.
                            AppExecutors.mainThread().execute(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(GlobalData.getAppContext(), "开启LS日志失败,retCode" + code + ",msg:" + msg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onSuccess(String response, long elapsedMs) {
                            VIULogger.water(9, "DebugData", "onSuccess: rsp" + response);
                            if (!turnOn) {
                                return;
                            }
                            try {
                                JSONObject obj = new JSONObject(response);
                                // optInt yields 0 when code is missing or not numeric, so a JSON
                                // reply without a code field is reported as success. A reply that
                                // is not JSON at all is only printed and shows no toast.
                                int code = obj.optInt("code");
                                if (code == 0) {
                                    AppExecutors.mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(GlobalData.getAppContext(), "开启LS日志成功", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    AppExecutors.mainThread().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(GlobalData.getAppContext(), "开启LS日志失败,code" + code, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public OkHttpEventLogger getEventLogger() {
                            return null;
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
