/*
 * Sends screen-orientation changes to the instance websocket server as JSON and tracks the
 * server's replies. It resends on a timer until a reply of the matching type arrives or the
 * config's timeout reports its limit. A private HandlerThread runs all the work: sendData and
 * receivePayload only post to it, and the TimeoutTrigger is posted there with a delay and reports
 * to onTimeout as its listener. A matching reply cancels the pending trigger and records a success
 * or failure event according to its code. setConfig must come before sendData for any timer to
 * start, and after release a new instance is needed.
 */
package com.privilin.hmcp.business.display;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.ws.HmScreenOrientation;
import com.privilin.hmcp.business.display.ws.HmScreenOrientationBaseMsg;
import com.privilin.hmcp.business.display.ws.HmScreenOrientationResult;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the trigger's listener, so a fired timeout comes back into this object
 * through onTimeout.
 */
public class DataProcessor implements TimeoutListener<String> {

    private static final String TAG = HmScreenMonitor.TAG;

    private static final String TYPE_SCREEN_ORIENTATION = "type_screen_orientation";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";

    /**
     * Value from config.getTimeout that ends retrying; it is checked both before the first timer
     * is armed and on each timeout.
     */
    private static final int TIME_OUT_COUNTS_LIMIT = -1;

    /**
     * Orientation codes sent to the remote side: 3 for portrait and 0 for landscape. Replies
     * carrying either code count as success.
     */
    private static final int ROM_SIDE_PORTRAIT = 3;
    private static final int ROM_SIDE_LANDSCAPE = 0;

    /**
     * Optional; while it is null, each message is sent once and no timer is armed.
     */
    private HmScreenMonitorConfig config;
    private HandlerThread handlerThread;
    private Handler handler;
    private IWebSocket webSocket;
    /**
     * A single reusable Runnable; removing it by identity cancels any pending run of it.
     */
    private TimeoutTrigger<String> timeoutTrigger;

    /**
     * Starts the worker thread immediately; it keeps running until release.
     */
    public DataProcessor(IWebSocket webSocket) {
        this.handlerThread = new HandlerThread("ScreenMonitorHandler");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.webSocket = webSocket;
        this.timeoutTrigger = new TimeoutTrigger<>();
        timeoutTrigger.setTimeoutListener(this);
    }

    /**
     * Removes any pending run of the trigger; this does nothing when none is queued.
     */
    private void cancelTimeout() {
        if (timeoutTrigger == null) {
            LogUtils.d(TAG, "can`t cancel timeout, cause trigger is null");
            return;
        }
        if (handler == null) {
            LogUtils.d(TAG, "can`t cancel timeout, cause handler is null");
            return;
        }
        LogUtils.d(TAG, "cancel timeout");
        handler.removeCallbacks(timeoutTrigger);
    }

    /**
     * Parses a reply: a missing code becomes -999, and a missing type or message becomes null.
     * Empty or malformed text gives null.
     */
    private HmScreenOrientationResult convertToBean(String respData) {
        if (TextUtils.isEmpty(respData)) {
            return null;
        }
        HmScreenOrientationResult resultBean = new HmScreenOrientationResult();
        try {
            JSONObject jsonObject = new JSONObject(respData);
            resultBean.type = jsonObject.optString(KEY_TYPE, null);
            resultBean.code = jsonObject.optInt(KEY_CODE, -999);
            resultBean.message = jsonObject.optString(KEY_MESSAGE, null);
        } catch (JSONException e) {
            return null;
        }
        return resultBean;
    }

    /**
     * Any empty bid, cid, mid or type, an orientation other than 0 or 3, or a rotation outside
     * ROTATION_0..ROTATION_270 (0..3) gives null. For example, rotation 2 with orientation 3
     * yields
     * {"bid":…,"cid":…,"mid":"A…","type":"type_screen_orientation","data":{"orientation":3,"rotation":2}}.
     */
    private String convertToJsonData(HmScreenOrientationBaseMsg<HmScreenOrientation> obj) {
        if (obj == null || obj.data == null) {
            LogUtils.e(TAG, "can`t convert order data, cause data is null");
            return null;
        }

        if (TextUtils.isEmpty(obj.bid)) {
            LogUtils.e(TAG, "can`t convert order data, cause bid is empty");
            return null;
        }
        if (TextUtils.isEmpty(obj.cid)) {
            LogUtils.e(TAG, "can`t convert order data, cause cid is empty");
            return null;
        }
        if (TextUtils.isEmpty(obj.mid)) {
            LogUtils.e(TAG, "can`t convert order data, cause mid is empty");
            return null;
        }
        if (TextUtils.isEmpty(obj.type)) {
            LogUtils.e(TAG, "can`t convert order data, cause type is empty");
            return null;
        }

        HmScreenOrientation data = obj.data;
        if (data.orientation != ROM_SIDE_LANDSCAPE && data.orientation != ROM_SIDE_PORTRAIT) {
            LogUtils.e(TAG, "can`t convert order data, cause orientation is validate");
            return null;
        }

        if (data.rotation < Surface.ROTATION_0 || data.rotation > Surface.ROTATION_270) {
            LogUtils.e(TAG, "can`t convert order data, cause rotation is out of range");
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bid", obj.bid);
            jsonObject.put("cid", obj.cid);
            jsonObject.put("mid", obj.mid);
            jsonObject.put("type", obj.type);

            JSONObject orientationObj = new JSONObject();
            orientationObj.put("orientation", obj.data.orientation);
            orientationObj.put("rotation", obj.data.rotation);

            jsonObject.put("data", orientationObj);

        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is still returned.
            LogUtils.e(TAG, "convert to json data error");
        }

        return jsonObject.toString();
    }

    /**
     * Each message starts from a fresh base that carries the orientation type and two values from
     * CountlyUtil; the caller fills in data and mid.
     */
    private HmScreenOrientationBaseMsg<HmScreenOrientation> getBaseMsg() {
        return new HmScreenOrientationBaseMsg<>(TYPE_SCREEN_ORIENTATION, CountlyUtil.mCloudID, CountlyUtil.mAccessKey);
    }

    /**
     * Returns null for an unknown rotation, which is also recorded as an error event, or when
     * convertToJsonData rejects the message.
     */
    private String getSendScreenOrientationData(int rotation) {
        int orientation = convertToRomOrientation(rotation);
        if (orientation == -1) {
            String error = "get screen orientation data, unknown rotation = " + rotation;
            CountlyUtil.recordErrorEvent(error);
            LogUtils.e(TAG, error);
            return null;
        }
        LogUtils.d(TAG, "get screen orientation data, orientation = " + orientation);
        HmScreenOrientation data = new HmScreenOrientation(orientation, rotation);

        HmScreenOrientationBaseMsg<HmScreenOrientation> baseMsg = getBaseMsg();
        baseMsg.data = data;
        // The message id is "A" followed by the current time in milliseconds.
        baseMsg.mid = "A" + getSystemTimeMs();
        return convertToJsonData(baseMsg);
    }

    private long getSystemTimeMs() {
        return System.currentTimeMillis();
    }

    /**
     * Runs on the worker thread. Replies of any other type are ignored and leave a pending timer
     * running.
     */
    private void internalParsePayload(String payload) {
        HmScreenOrientationResult result = convertToBean(payload);
        if (result == null) {
            LogUtils.e(TAG, "parse payload is error");
            return;
        }
        if (!TextUtils.equals(result.type, TYPE_SCREEN_ORIENTATION)) {
            LogUtils.e(TAG, "payload type is not match: " + result.type);
            return;
        }

        // Any reply of the matching type stops retries, whatever its code.
        cancelTimeout();

        LogUtils.d(TAG, "payload code: " + result.code);
        // -999 means the reply had no code. 0 and 3 record success event 12723. Anything else,
        // such as code 1 with message "x", records event 12724 with "code:1; message:x".
        switch (result.code) {
            case -999:
                StringBuffer errBuf = new StringBuffer();
                errBuf.append("code:");
                errBuf.append(result.code);
                errBuf.append("; ");
                errBuf.append("message:");
                errBuf.append(result.message);
                CountlyUtil.recordEvent("12724", errBuf.toString());
                LogUtils.e(TAG, "payload code is not validate");
                break;
            case ROM_SIDE_LANDSCAPE:
            case ROM_SIDE_PORTRAIT:
                LogUtils.d(TAG, "screen orientation change success");
                CountlyUtil.recordEvent("12723");
                break;
            default:
                StringBuffer failBuf = new StringBuffer();
                failBuf.append("code:");
                failBuf.append(result.code);
                failBuf.append("; ");
                failBuf.append("message:");
                failBuf.append(result.message);
                LogUtils.d(TAG, "screen orientation change fail: " + failBuf);
                CountlyUtil.recordEvent("12724", failBuf.toString());
                break;
        }
    }

    /**
     * Runs on the worker thread: builds the message and sends it once. When a config is set, it
     * then resets the config and arms the retry timer.
     */
    private void internalProcessData(int rotation) {
        String sendMsg = getSendScreenOrientationData(rotation);
        if (sendMsg == null) {
            LogUtils.e(TAG, "not send screen orientation, cause sendMsg is null");
            return;
        }

        // The send result is ignored, so the timer is armed even when the socket was down, and a
        // later resend in onTimeout can still deliver the message.
        internalSendMessage(webSocket, sendMsg);
        if (config == null) {
            LogUtils.d(TAG, "config is null, do not start timeout");
            return;
        }

        // Called for each new message, before getTimeout is first read for it.
        config.reset();
        int timeout = config.getTimeout();
        if (timeout == TIME_OUT_COUNTS_LIMIT) {
            LogUtils.d(TAG, "timeout counts is out of limit");
            return;
        }
        startTimeout(timeout, sendMsg);
    }

    /**
     * Sends only when the instance websocket server is connected; otherwise the message is dropped
     * and false is returned. The socket comes in as a parameter so retries can pass the reference
     * read in onTimeout.
     */
    private boolean internalSendMessage(IWebSocket webSocket, String sendMsg) {
        LogUtils.d(TAG, "ready to send data");
        if (sendMsg == null) {
            LogUtils.e(TAG, "not send screen orientation data to ws, cause msg is null");
            return false;
        }
        if (webSocket == null) {
            LogUtils.e(TAG, "not send screen orientation data to ws, cause IWebSocket is null");
            return false;
        }
        if (!webSocket.isConnect(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER)) {
            LogUtils.e(TAG, "not send screen orientation data to ws, cause ws server is not connect");
            return false;
        }
        webSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER, sendMsg);
        return true;
    }

    /**
     * Cancels any earlier timer first, so a new message replaces the one being retried. The data
     * set here is what onTimeout will resend.
     */
    private void startTimeout(long time, String data) {
        if (timeoutTrigger == null) {
            LogUtils.d(TAG, "can`t start timeout, cause trigger is null");
            return;
        }
        if (handler == null) {
            LogUtils.d(TAG, "can`t start timeout, cause handler is null");
            return;
        }
        cancelTimeout();
        timeoutTrigger.setData(data);
        handler.postDelayed(timeoutTrigger, time);
    }

    /**
     * Hands the raw reply to the worker thread; after release the reply is dropped.
     */
    public void receivePayload(String payload) {
        if (handler == null) {
            LogUtils.d(TAG, "can`t parse payload, cause handler is null");
            return;
        }
        handler.post(() -> internalParsePayload(payload));
    }

    /**
     * After this runs, sendData and receivePayload return at once, so the object cannot be reused.
     */
    public void release() {
        if (handler != null) {
            // Passing null removes every queued post, including a pending trigger.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            handlerThread.getLooper().quit();
            handlerThread = null;
        }

        if (timeoutTrigger != null) {
            timeoutTrigger.setData(null);
            timeoutTrigger.setTimeoutListener(null);
            timeoutTrigger = null;
        }

        webSocket = null;
    }

    /**
     * Takes a Surface.ROTATION_* value and moves all further work onto the worker thread.
     */
    public void sendData(int rotation) {
        if (handler == null) {
            LogUtils.e(TAG, "is already release, need to new class");
            return;
        }

        handler.post(() -> internalProcessData(rotation));
    }

    public void setConfig(HmScreenMonitorConfig config) {
        this.config = config;
    }

    /**
     * Cancels only the pending retry; the thread keeps running, and later sendData calls still
     * send.
     */
    public void stop() {
        LogUtils.d(TAG, "data processor is stop");
        cancelTimeout();
    }

    /**
     * If the timeout is -1, retries end with event 12726. Otherwise it records event 12725, posts
     * a resend and re-arms the trigger with the same data and the newly read timeout. Reads config
     * without a null check, since timers are armed only while a config is set.
     */
    @Override
    public void onTimeout(String data) {
        int timeout = config.getTimeout();
        if (timeout == TIME_OUT_COUNTS_LIMIT) {
            LogUtils.d(TAG, "timeout counts is out of limit");
            CountlyUtil.recordEvent("12726");
            return;
        }

        // Local copies fix the references that the posted resend and the re-post use, even if
        // release clears the fields in the meantime.
        Handler handler = this.handler;
        TimeoutTrigger<String> timeoutTrigger = this.timeoutTrigger;
        IWebSocket webSocket = this.webSocket;
        if (handler == null || timeoutTrigger == null) {
            LogUtils.d(TAG, "handler is null and can`t retry when timeout");
            return;
        }
        LogUtils.d(TAG, "send data timeout and retry");
        CountlyUtil.recordEvent("12725");
        handler.post(() -> internalSendMessage(webSocket, data));
        timeoutTrigger.setData(data);
        handler.postDelayed(timeoutTrigger, timeout);
    }

    /**
     * ROTATION_0 and ROTATION_180 map to portrait (3), ROTATION_90 and ROTATION_270 map to
     * landscape (0), and any other value maps to -1.
     */
    private int convertToRomOrientation(int rotation) {
        int orientation;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                orientation = ROM_SIDE_PORTRAIT;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                orientation = ROM_SIDE_LANDSCAPE;
                break;
            default:
                return -1;
        }
        return orientation;
    }
}
