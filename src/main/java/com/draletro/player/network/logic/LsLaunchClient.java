/*
 * Sends the HTTPS control requests that a streaming session makes to its launch server, using the
 * host and port held in the shared session info in DataCenter. launchGame starts a worker thread
 * that calls sendLaunchRequest, which builds the launch JSON from DataCenter, device and input
 * state and hands it to doLaunch. doLaunch posts the body, copies the reply's session values back
 * into DataCenter, and retries once with refreshed forward-address fields. The later requests
 * (resolution change, base-info update, restart, screenshot and file fetch) each post on a new
 * thread and answer through the caller's callback on that thread. quitGame sends the cancel
 * request only after a launch has succeeded, and retryCount, launched and launchStartTime are
 * shared between the caller and the launch thread.
 */
package com.draletro.player.network.logic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.adapter.contract.DeviceContract;
import com.draletro.core.cloudconfigcenter.CloudConfigCenter;
import com.draletro.core.common.exception.LaunchException;
import com.draletro.core.common.log.TimelineLogger;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datacenter.StreamConfig;
import com.draletro.core.datacenter.entity.AddressUseStatus;
import com.draletro.core.datacenter.entity.DomainParseEntity;
import com.draletro.core.datacenter.entity.LsLaunchRspEntity;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowManager;
import com.draletro.core.helper.APPListenerHelper;
import com.draletro.core.network.http.AppInterceptor;
import com.draletro.core.network.http.NetInterceptor;
import com.draletro.core.utils.SystemUtils;
import com.draletro.play.api.BaseCallBack;
import com.draletro.play.api.OnChangeResolutionCallBack;
import com.draletro.play.api.OnFileDataCallBack;
import com.draletro.play.api.OnRestartGameCallBack;
import com.draletro.play.api.OnResultCallBack;
import com.draletro.play.api.OnScreenshotCallBack;
import com.draletro.play.api.PlayColorSpace;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.binding.input.InputManager;
import com.draletro.play.binding.video.CodecProfileHelper;
import com.draletro.play.deviceInfo.DeviceInfoEntity;
import com.draletro.play.deviceInfo.DeviceInfoManager;
import com.draletro.play.utils.LaunchReportParam;
import com.draletro.play.utils.NetWorkUtils;
import com.draletro.player.network.http.HttpClient;
import com.draletro.player.network.http.ResponseEntity;
import com.draletro.player.utils.StreamErrorReporter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own launch attempt counter, launched flag and restart guard, so the
 * launch, restart and quit calls of one session go through the same instance.
 */
public class LsLaunchClient {

    static private String logTag = "LsHttp";

    /**
     * Receives the launch outcome on the LsLaunchGame thread: onLaunchSuccess gets
     * startupWaitSeconds from the server reply, and onLaunchFailed follows a negative result or a
     * body-building failure. Neither method is called when the worker finds its interrupt flag set
     * at the start of an attempt.
     */
    public interface  LaunchCallback {
        void onLaunchSuccess(long startupWaitSeconds);
        void onLaunchFailed();
    }

    /**
     * Counts the launch attempts of the current launch. doLaunch increments it before each post,
     * so it is 1 after a first-try success and 2 after a second-try success, and launchGame uses
     * that to pick the retry-success report code.
     */
    private int retryCount = 0;

    /**
     * Caps the total attempts at two. A failed attempt retries only while retryCount is below 2,
     * so attempt one may retry and attempt two returns -1.
     */
    final private int maxRetries = 2;

    /**
     * Set by launchGame to the worker that runs the launch. interruptLaunch interrupts it, and
     * doLaunch checks the interrupt flag before each attempt.
     */
    public Thread launchThread;

    /**
     * In this file it becomes true only after a successful launch in launchGame; quitGame does
     * nothing while it is false.
     */
    private boolean launched = false;

    /**
     * Wall-clock milliseconds at which the launch worker began. The success reports receive it, so
     * their timing covers every attempt.
     */
    public long launchStartTime = 0;

    /**
     * Guards requestRestart so that a second call made while a restart request is in flight
     * returns at once. Every exit of the restart thread sets it back to false.
     */
    private boolean restarting = false;

    /**
     * 首次启动后追加中转分配设备信息字段
     */
    private String appendForwardInfo(JSONObject launchBody) {
        // Changes the caller's launch JSON in place, overwriting the forward address and port keys
        // with the addresses the session selects now, then returns the whole body as a string.
        // Without a domain-parse entity the body is returned unchanged.
        DomainParseEntity domainParseEntity = DataCenter.getInstance().getSessionInfo().getDomainParseEntity();
        if (domainParseEntity != null) {
            CopyOnWriteArrayList<AddressUseStatus> addressList = domainParseEntity.mAddressUseStatuses;
            try {
                // selectAddress picks one entry per address family from the shared list, and both
                // forwardIp and forwardIpV6 are written on each call.
                launchBody.put("forwardIp", DataCenter.getInstance().getSessionInfo().
                        selectAddress(addressList, AddressUseStatus.ConnectType.ipv4).getAddress());
                launchBody.put("forwardIpV6", DataCenter.getInstance().getSessionInfo().
                        selectAddress(addressList, AddressUseStatus.ConnectType.ipv6).getAddress());
                launchBody.put("forwardPortType", domainParseEntity.portType);
                // portType 0 sends a single forward port, repeated under the IPv6 key. Any other
                // type sends the per-port map from getForwardPortJson instead.
                if (domainParseEntity.portType == 0) {
                    launchBody.put("forwardPort", DataCenter.getInstance().getSessionInfo().getForwardPort());
                    launchBody.put("forwardPortV6", DataCenter.getInstance().getSessionInfo().getForwardPort());
                } else {
                    launchBody.put("forwardPortMap", domainParseEntity.getForwardPortJson());
                }
            } catch (JSONException e) {
                // A JSON failure returns null, which doLaunch handles by resending the previous
                // body string.
                return null;
            }
        }
        return launchBody.toString();
    }

    /**
     * Posts one launch attempt and returns startupWaitSeconds from a successful reply, -1 after a
     * final failure, or -9999 when the thread was interrupted before the attempt. A
     * LaunchException (unparsable reply or non-zero retCode) retries by recursion with the forward
     * info refreshed. An IOException from URL building or the post ends the launch without a
     * retry. Example: the first post gets a non-zero retCode and retryCount is 1, so the method
     * recurses; the second post fails too, retryCount is 2, and the method returns -1.
     */
    public long doLaunch(HttpClient httpClient, String launchBody, JSONObject launchBodyMap) {
        String api = "";

        // The interrupt flag is read only here, at the start of each attempt, so an interrupt
        // raised during an attempt is seen when the next recursive attempt begins. isInterrupted
        // does not clear the flag.
        if (Thread.currentThread().isInterrupted()) {
            VIULogger.water(6, logTag, "thread interrupted, ready to exit");
            return -9999;
        }
        // Incremented before the request so that the count includes this attempt, which the log
        // line and the retry check below both read.
        retryCount++;
        try {
            api = buildLaunchUrl(DataCenter.getInstance().getSessionInfo().getHost(),DataCenter.getInstance().getSessionInfo().getPort());

            AppReportManager.getInstance().report(ReportCode.CODE_LAUNCH_REQ_LAUNCH,
                    "req launch app" + String.format(", url:%s,body:%s", api, launchBody));
            VIULogger.water(8, logTag,"req launch app" + String.format(", url:%s,body:%s", api, launchBody));
            TimelineLogger.logStep("LS: send launch app");
            // A blocking post on the calling thread, which is the LsLaunchGame thread when the
            // call comes through launchGame.
            String data = httpClient.post(api, launchBody);

            String log = "url:" + api + ",body:" + data + ",times: " + retryCount;
            VIULogger.water(8, logTag,"receive " + log);
            Gson gson = new Gson();
            LsLaunchRspEntity launchRsp = null;
            try{
                 // Gson errors are swallowed, so a malformed or empty body ends up as a null
                 // entity and takes the same report-and-retry path as a missing reply.
                 launchRsp = gson.fromJson(data,new TypeToken<LsLaunchRspEntity>(){}.getType());

            }
            catch (Exception ex){
            }


            // A null entity reports the null-response code and throws, sharing the retry handling
            // with server error codes.
            if (launchRsp == null) {
                AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_LAUNCH_RESPONSE_NULL_FAILED, log);
                throw new LaunchException();
            }

            // retCode 0 is the only success. The reply's session ids, input, cursor and display
            // values are copied into DataCenter before the wait time is returned, so later stream
            // setup reads them from there.
            if (launchRsp.getRetCode() == 0) {

                TimelineLogger.logStep("LS: receive launch app");

                StreamConfig config = DataCenter.getInstance().getStreamConfig();
                // The color space is applied only when a stream config exists; otherwise the reply
                // value is dropped.
                if (config != null) {
                    config.videoColorSpace = PlayColorSpace.getColorSpaceByValue(launchRsp.colorSpace);
                }

                DataCenter.getInstance().getSdkConfig().setLsVersion(launchRsp.lsVersion);

                DataCenter.getInstance().getSessionInfo().setASessionId(launchRsp.aSessionId);
                DataCenter.getInstance().getSessionInfo().setVSessionId(launchRsp.vSessionId);
                DataCenter.getInstance().getSessionInfo().setCSessionId(launchRsp.cSessionId);
                DataCenter.getInstance().getSessionInfo().setWaitSecondsAfterRr1(launchRsp.waitSecondsAfterRR1);
                DataCenter.getInstance().getSessionInfo().setSupportInputAudio(launchRsp.supportInputAudio);
                // An unsupported codec profile in the reply is only reported, and the launch still
                // counts as a success.
                if(!CodecProfileHelper.isSupportedProfile(launchRsp.videoCodecProfile)) {
                    AppReportManager.getInstance().reportEvent(ReportCode.CODE_LAUNCH_RESPONSE_LEVEL_INVALID);
                }

                DataCenter.getInstance().getSessionInfo().setGameServerType(launchRsp.gameServerType);
                DataCenter.getInstance().getSessionInfo().setSupportMultiTouch(launchRsp.supportMultiTouch);
                DataCenter.getInstance().getSessionInfo().setSrLevel(launchRsp.srLevel);
                DataCenter.getInstance().getSessionInfo().setSceneWindowsEx(launchRsp.sceneWindowsEx);

                // Tells the play-status listeners the server desktop size, using status 2066 and
                // the resolution-changed message.
                APPListenerHelper.getInstance().dispatchOnPlayStatusListener(2066,
                        launchRsp.desktopWidth, launchRsp.desktopHeight, 0, "resolution changed");
                return launchRsp.startupWaitSeconds;
            } else {
                // One specific retCode is reported with its own fallback code and an
                // invalid-game-ID description, and every other failure uses the generic fallback.
                // Both paths then throw, so the catch below decides whether to retry.
                if (launchRsp.retCode == 1100202) {
                    AppReportManager.getInstance().report(ReportCode.getEnum(launchRsp.retCode, 1002, true, "无效的游戏ID"), log);
                } else {
                    AppReportManager.getInstance().report(ReportCode.getEnum(launchRsp.retCode, 2007, true, ""), log);
                }
                throw new LaunchException();
            }
        } catch (LaunchException launchException) {
            // Retries only while retryCount is below maxRetries. The retry body comes from
            // appendForwardInfo, and the previous string is used when that method returns null.
            if (retryCount < maxRetries) {
                String launchAfterForwardBody = appendForwardInfo(launchBodyMap);

                return doLaunch(httpClient, null != launchAfterForwardBody? launchAfterForwardBody : launchBody, launchBodyMap);
            }
            return -1;
        } catch (IOException ioException) {
            // An IOException is reported as a start error with the URL and the attempt count, and
            // it is never retried.
            ioException.printStackTrace();
            String logEx = "url:" + api + ",times: " + retryCount + ",exception:" +  ioException;
            StreamErrorReporter.getInstance().reportStartError("launch http execute exception," + logEx, 0);
            return -1;
        }
    }

    public String buildLaunchUrl(String host,int port) throws IOException {
        try {
            URI uri = new URI("https", null, host, port,
                    "/launch", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * This builder and the ones below follow the launch URL's pattern but read host and port from
     * the current session info at call time, so they follow any later change of the session host.
     */
    private String getChangeResolutionUrl() throws IOException {
        try {
            URI uri = new URI("https", null, DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getPort(),
                    "/changeResolution",null,null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private String getRestartUrl() throws IOException {
        try {
            URI uri = new URI("https", null, DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getPort(),
                    "/restartGame",null,null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private String getUpdateBaseInfoUrl() throws IOException {
        try {
            URI uri = new URI("https", null, DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getPort(),
                    "/updateBaseInfo",null,null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private String getScreenshotUrl() throws IOException {
        try {
            URI uri = new URI("https", null, DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getPort(),
                    "/screenshot",null,null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Shared by downloadFile and requestFileShot, which differ only in the type field and in how
     * they consume the response body.
     */
    private String getFileUrl() throws IOException {
        try {
            URI uri = new URI("https", null, DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getPort(),
                    "/getFile",null,null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Asks the server to render at the desired size, on a new thread, and returns at once. The
     * callback runs on that thread and receives the desktop size taken from the server's reply,
     * not the requested one.
     */
    public void requestChangeResolution(final int desiredWidth, final int desiredHeight, final int forceHeight, final OnChangeResolutionCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject body = new JSONObject();

                try {
                    body.put("flowId", DataCenter.getInstance().getSessionInfo().getFlowId());
                    body.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);
                    body.put("desiredWidth",desiredWidth);
                    body.put("desiredHeight",desiredHeight);
                    // Each call sends a fresh random 10-character requestId.
                    body.put("requestId", SystemUtils.randomString(10));
                    body.put("forceHeight", forceHeight);
                    String launchBody = body.toString();

                    String api = getChangeResolutionUrl();
                    HttpClient httpClient = new HttpClient();

                    String data;

                    VIULogger.water(8, logTag,"req startChangeResolution "+  String.format(", url:%s,body:%s", api, launchBody));
                    data = httpClient.post(api, launchBody);

                    VIULogger.water(8, logTag,"rsp startChangeResolution,data:" + data);

                    Gson gson = new Gson();
                    // A null entity fails with a fixed message, and a non-zero retCode passes the
                    // server's codeDesc to onFailed.
                    ResponseEntity responseEntity = gson.fromJson(data, new TypeToken<ResponseEntity>(){}.getType());
                    if (responseEntity == null) {
                        if (callBack != null) {
                            callBack.onFailed("entity reflect error");
                        }
                        return;
                    }
                    if (responseEntity.retCode == 0) {
                        if (callBack != null) {
                            callBack.onSuccess(responseEntity.desktopWidth, responseEntity.desktopHeight);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailed(responseEntity.codeDesc);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, whether from URL building, JSON or the network, reaches
                    // onFailed with its message.
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                    e.printStackTrace();
                    VIULogger.water(8, logTag,"send startChangeResolution exception:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Pushes the connect state's current base info to the server on a new thread. Success means
     * retCode 0, and the callback is optional.
     */
    public void requestUpdateBaseInfo(final BaseCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject body = new JSONObject();

                try {
                    body.put("flowId", DataCenter.getInstance().getSessionInfo().getFlowId());
                    body.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);
                    body.put("baseInfo", DataCenter.getInstance().getConnectState().getBaseInfo());
                    String launchBody = body.toString();

                    String api = getUpdateBaseInfoUrl();
                    HttpClient httpClient = new HttpClient();

                    String data;

                    VIULogger.water(8, logTag,"req startUpdateBaseInfo "+  String.format(", url:%s,body:%s", api, launchBody));
                    data = httpClient.post(api, launchBody);

                    VIULogger.water(8, logTag,"rsp startUpdateBaseInfo,data:" + data);

                    Gson gson = new Gson();
                    ResponseEntity responseEntity = gson.fromJson(data, new TypeToken<ResponseEntity>(){}.getType());
                    if (responseEntity == null) {
                        if (callBack != null) {
                            callBack.onFailed("entity reflect error");
                        }
                        return;
                    }
                    if (responseEntity.retCode == 0) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailed(responseEntity.codeDesc);
                        }
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                    e.printStackTrace();
                    VIULogger.water(8, logTag,"send restart exception:" + e.getMessage());
                }
            }
        }).start();
    }

    public void requestRestart(final OnRestartGameCallBack callBack) {
        // Returns without any callback while an earlier restart is still running, so a repeated
        // call yields a single request and a single result.
        if (restarting) {
            return;
        }
        // Set on the caller's thread before the worker starts, so a later call made before the
        // worker finishes sees it.
        restarting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();

                try {
                    body.put("flowId", DataCenter.getInstance().getSessionInfo().getFlowId());
                    body.put("gid",DataCenter.getInstance().getSessionInfo().getGid());
                    body.put("userId",DataCenter.getInstance().getConnectState().userId);
                    body.put("deviceId",DataCenter.getInstance().getConnectState().getDeviceId());
                    body.put("clientType",DataCenter.getInstance().getConnectState().getClientType());
                    body.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);
                    String launchBody = body.toString();

                    String api = getRestartUrl();
                    HttpClient httpClient = new HttpClient();

                    String data;

                    VIULogger.water(8, logTag,"req restart "+  String.format(", url:%s,body:%s", api, launchBody));
                    data = httpClient.post(api, launchBody);

                    VIULogger.water(8, logTag,"rsp restart,data:" + data);

                    Gson gson = new Gson();
                    ResponseEntity responseEntity = gson.fromJson(data, new TypeToken<ResponseEntity>(){}.getType());
                    if (responseEntity == null) {
                        if (callBack != null) {
                            callBack.onFailed("entity reflect error");
                        }
                        restarting = false;
                        return;
                    }
                    if (responseEntity.retCode == 0) {
                        if (callBack != null) {
                            callBack.onSuccess();
                            restarting = false;
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailed(responseEntity.codeDesc);
                            restarting = false;
                        }
                    }
                    // Cleared again after either branch, so the flag is reset even when no
                    // callback was given.
                    restarting = false;
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                    restarting = false;
                    e.printStackTrace();
                    VIULogger.water(8, logTag,"send restart exception:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Requests a screenshot as a form post on a new thread and hands the whole response body to
     * onSuccess as one byte array. A non-2xx status becomes onFailed with the HTTP code.
     */
    public void requestScreenshot(final OnScreenshotCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> body = new HashMap<>();
                try {
                    body.put("flowId", DataCenter.getInstance().getSessionInfo().getFlowId());
                    body.put("clientType",DataCenter.getInstance().getConnectState().getClientType());
                    body.put("deviceId",DataCenter.getInstance().getConnectState().getDeviceId());
                    body.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);

                    String api = getScreenshotUrl();
                    HttpClient httpClient = new HttpClient();

                    Response response = httpClient.postForm(api, body);

                    VIULogger.water(8, logTag,"rsp startPrintScreen,data:" + response.code());

                    if (response.isSuccessful()) {
                        byte[] bytes = response.body().bytes();
                        callBack.onSuccess(bytes);
                    } else {
                        callBack.onFailed("errorCode: " + response.code());
                    }
                    response.body().close();
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                    e.printStackTrace();
                    VIULogger.water(8, logTag,"send restart exception:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Checks whether the stream starts with a JSON object (an error reply instead of file data).
     * The stream is reset to its start afterwards.
     */
    private boolean isJsonStream(BufferedInputStream bufferedInputStream) throws IOException {
        // Marks the stream with a limit of 1025 and reads one buffer of at most 1024 bytes, so the
        // reset in finally stays within the mark. Bytes that parse as a JSONObject mean the server
        // sent an error reply, while binary file data fails to parse and gives false. Example: a
        // body that begins with image bytes throws JSONException in the parse, and the method
        // returns false.
        ByteArrayOutputStream tempStream = null;
        try {
            bufferedInputStream.mark(1025);
            int markLimit = 1024;
            byte[] buffer = new byte[markLimit];
            tempStream = new ByteArrayOutputStream();
            // A single read may return fewer than 1024 bytes, and only the bytes it returns are
            // parsed.
            int i = bufferedInputStream.read(buffer);
            tempStream.write(buffer, 0, i);
            tempStream.flush();
            String str = tempStream.toString();
            JSONObject jsonObject = new JSONObject(str);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (tempStream != null) {
                try {
                    tempStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // reset rewinds to the mark whether or not parsing succeeded, so the caller reads the
            // file from its first byte.
            bufferedInputStream.reset();
        }
    }

    /**
     * Rejects an empty file name on the caller's thread, then fetches the file on a new thread. A
     * JSON body is treated as the server's error reply and reported as a missing file. Otherwise
     * the buffered stream goes to onDownloadResult and, when savePath is given, is copied to that
     * file before onSuccess receives the path.
     */
    public void downloadFile(final String downLoadFileName,final String savePath, final OnFileDataCallBack callBack) {
        if (TextUtils.isEmpty(downLoadFileName)) {
            if (callBack != null) {
                callBack.onFailed("fileName cannot be empty");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> body = new HashMap<>();
                Response response = null;
                FileOutputStream fileOutputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    body.put("flowId", DataCenter.getInstance().getSessionInfo().flowId);
                    body.put("fileName", downLoadFileName);
                    body.put("deviceId", DataCenter.getInstance().getConnectState().getDeviceId());
                    body.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);
                    // Only downloadFile sends type 2; requestFileShot sends the same fields
                    // without it.
                    body.put("type", "2");

                    String api = getFileUrl();
                    HttpClient httpClient = new HttpClient();

                    response = httpClient.postForm(api, body);
                    VIULogger.water(9, logTag, "receive code: " + response.code());
                    if (response.isSuccessful() && null != response.body()) {
                        InputStream inputStream = response.body().byteStream();
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        if (isJsonStream(bufferedInputStream)) {
                            if (callBack != null) {
                                callBack.onFailed("file does not exist");
                            }
                        } else {
                            if (callBack != null) {
                                // onDownloadResult receives the same stream that is copied below
                                // and that the finally block closes. The callback must therefore
                                // use the stream before returning, and must leave it unread if the
                                // saved file is to be complete.
                                callBack.onDownloadResult(bufferedInputStream);
                            }
                            if (TextUtils.isEmpty(savePath)) {
                                VIULogger.water(9, logTag, "SavePath is empty, do not save");
                                // Returning here still runs the finally block, which closes the
                                // response and the stream, and onSuccess is not called when
                                // nothing is saved.
                                return;
                            }
                            File downFile = new File(savePath);
                            fileOutputStream = new FileOutputStream(downFile);
                            int byteRead;
                            // Copies in 1 MiB chunks until read returns -1, writing only the
                            // byteRead bytes of each pass.
                            byte[] bytes = new byte[1024 * 1024];
                            while ((byteRead = bufferedInputStream.read(bytes)) != -1) {
                                fileOutputStream.write(bytes, 0, byteRead);
                            }
                            fileOutputStream.flush();
                            if (callBack != null) {
                                callBack.onSuccess(savePath);
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailed("errorCode: " + response.code());
                        }
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                    e.printStackTrace();
                    VIULogger.water(8, logTag,"getFileData exception:" + e.getMessage());
                } finally {
                    // The response, the stream and the output file are closed in this order, each
                    // behind a null check because a failure can happen before they exist.
                    if (response != null) {
                        response.close();
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Checks the name and directory on the caller's thread and creates the directory if it is
     * missing. It then fetches the file on a new thread and writes the whole body to a timestamped
     * .jpg inside that directory. The checks call callBack directly, so a callback is required.
     */
    public void requestFileShot(final String downLoadFileName, String dir, final OnResultCallBack callBack) {
        if (TextUtils.isEmpty(downLoadFileName) || TextUtils.isEmpty(dir)) {
            callBack.onFailed("downLoadFileName or dir can not be null");
            return;
        }
        File parentFile = new File(dir);
        if (!parentFile.exists()) {
            // mkdir creates only the last path element, and the directory check below rejects the
            // case where that does not produce a directory.
            parentFile.mkdir();
        }
        if (!parentFile.isDirectory()) {
            callBack.onFailed("dir must be a directory");
            return;
        }
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("MM-dd-HH:mm:ss", Locale.getDefault());//设置日期格式
        // The name follows the pattern fileShot-MM-dd-HH:mm:ss.jpg in the default locale, so two
        // calls within the same second target the same path.
        final String pathString = parentFile + File.separator + "fileShot-" + df.format(date) + ".jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> body = new HashMap<>();
                try {
                    body.put("flowId", DataCenter.getInstance().getSessionInfo().flowId);
                    body.put("fileName", downLoadFileName);
                    body.put("deviceId", DataCenter.getInstance().getConnectState().getDeviceId());
                    body.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);

                    String api = getFileUrl();
                    HttpClient httpClient = new HttpClient();

                    Response response = httpClient.postForm(api, body);
                    VIULogger.water(9, logTag, "receive code: " + response.code());

                    if (response.isSuccessful()) {
                        // The body is read fully into memory, and the file is written and closed
                        // before onSuccess receives its path.
                        byte[] bytes = response.body().bytes();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(pathString)) {
                            fileOutputStream.write(bytes, 0, bytes.length);
                            fileOutputStream.flush();
                        } finally {
                            response.body().close();
                        }
                        callBack.onSuccess(pathString);
                    } else {
                        callBack.onFailed("errorCode: " + response.code());
                    }
                    response.body().close();
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                    e.printStackTrace();
                    VIULogger.water(8, logTag,"send startFileShot exception:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Starts the LsLaunchGame thread and returns at once. The thread sends the launch, reports
     * first-try or retry success with launchStartTime, marks the instance as launched, stamps
     * launchTimestamp, reports the IPv6 or IPv4 domain outcome, and then calls onLaunchSuccess.
     */
    public void launchGame(LaunchCallback callBack) {
        VIULogger.water(4, logTag, "API-> launchGame");

        // Reset so that a new launch on the same instance counts from zero; sendLaunchRequest
        // resets it again right before posting.
        retryCount = 0;
        // The connect status becomes launch on the caller's thread, before the worker starts.
        DataCenter.getInstance().getStreamConfig().setConnectStatus(StreamConfig.LsConnectStatus.launch);
        launchThread = new Thread("LsLaunchGame") {
            @Override
            public void run() {
                try {
                    launchStartTime = System.currentTimeMillis();
                    long startupWaitSeconds = sendLaunchRequest();
                    // -9999 means the attempt saw the interrupt flag, and the thread ends without
                    // calling either callback.
                    if (startupWaitSeconds == -9999) {
                        VIULogger.water(6, logTag, "thread exit");
                        return;
                    }
                    // Any other negative value, which is -1 from doLaunch, is reported as a start
                    // error and turned into onLaunchFailed through the catch below.
                    if (startupWaitSeconds < 0) {
                        StreamErrorReporter.getInstance().reportStartError("Failed to launch application", 0);
                        throw new LaunchException();
                    }

                    // A retryCount above 1 means the second attempt succeeded.
                    if (retryCount > 1) {
                        AppReportManager.getInstance().reportWithStartTime(ReportCode.CODE_START_STREAM_LAUNCH_RETRY_SUCC, "", 0, 0, "", launchStartTime);
                    } else {
                        AppReportManager.getInstance().reportWithStartTime(ReportCode.CODE_START_STREAM_LAUNCH_SUCC, "", 0, 0, "",launchStartTime);
                    }
                    launched = true;
                    DataCenter.getInstance().getTimeStats().launchTimestamp = System.currentTimeMillis();
                    // At most one event is reported: IPv6 streaming, or, in IP-domain mode, the
                    // first matching IPv4 domain condition.
                    if(DataCenter.getInstance().getSessionInfo().isIpv6Stream()) {
                        AppReportManager.getInstance().reportEvent(ReportCode.CODE_IPV6_STREAM);
                    } else {
                        if(DataCenter.getInstance().getConnectState().isIpDomainMode) {
                            if(DataCenter.getInstance().getSessionInfo().isIpv4DomainParseFailed()) {
                                AppReportManager.getInstance().reportEvent(ReportCode.CODE_IPV4_DOMAIN_PARSE_FAILED);
                            } else if(DataCenter.getInstance().getSessionInfo().isIpv4DomainNotExistIpv6()) {
                                AppReportManager.getInstance().reportEvent(ReportCode.CODE_IPV4_DOMAIN_NOT_EXIST_IPV6);
                            } else if(DataCenter.getInstance().getSessionInfo().isIpv4Ipv6NotConnect()) {
                                AppReportManager.getInstance().reportEvent(ReportCode.CODE_IPV4_IPV6_NOT_CONNECT);
                            }
                        }

                    }
                    if (callBack != null) {
                        callBack.onLaunchSuccess(startupWaitSeconds);
                    }
                } catch (LaunchException e) {
                    if (callBack != null) {
                        callBack.onLaunchFailed();
                    }
                }
            }
        };
        launchThread.start();

    }

    /**
     * Sets the interrupt flag on the launch worker if it is running, and doLaunch notices it only
     * when its next attempt starts. When this is called before launchGame, launchThread is null,
     * and the resulting exception is caught and logged.
     */
    public void interruptLaunch() {
        try {
            if (launchThread.isAlive()) {
                launchThread.interrupt();
            }
        } catch (Exception e) {
            VIULogger.water(6, logTag, "interrupt error");
        }

    }

    /**
     * Used by sendQuitRequest and built like the other endpoints, from the current session host
     * and port.
     */
    public String getCancelUrl() throws IOException {
        try {
            URI uri = new URI("https", null, DataCenter.getInstance().getSessionInfo().getHost(), DataCenter.getInstance().getSessionInfo().getPort(),
                    "/cancel", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Builds the launch body from stream, session, connect, SDK, device and input state, sets up
     * an HttpClient with launch report parameters and interceptors, and returns doLaunch's result.
     * The JSONObject itself also goes to doLaunch so that a retry can update it in place. A
     * JSONException while building is reported as a start error and becomes a LaunchException.
     */
    public long sendLaunchRequest() throws LaunchException {
        JSONObject launchBodyMap = new JSONObject();
        try {
            // clientId carries the stream config's start time.
            launchBodyMap.put("clientId", DataCenter.getInstance().getStreamConfig().getStartTime());
            launchBodyMap.put("flowId", DataCenter.getInstance().getSessionInfo().getFlowId());
            launchBodyMap.put("sdkVersion", DataCenter.getInstance().getSdkConfig().sdkVersion);
            launchBodyMap.put("gid",DataCenter.getInstance().getSessionInfo().getGid());
            launchBodyMap.put("userId",DataCenter.getInstance().getConnectState().userId);
            launchBodyMap.put("connectionType",DeviceContract.getConnectionType());

            // Video type 3 asks for raw H.264 video data.
            if(DeviceContract.getVideoType()==3) {
                launchBodyMap.put("videoDataType","raw.h264");
            }

            launchBodyMap.put("videoLevel",DataCenter.getInstance().getStreamConfig().getBitrate());

            // getDesiredSize returns the width at index 0 and the height at index 1.
            int[] desiredSize = SystemUtils.getDesiredSize();

            launchBodyMap.put("desiredWidth",desiredSize[0]);
            launchBodyMap.put("desiredHeight",desiredSize[1]);
            int qualityHeight = SystemUtils.getQualityHeight();
            // decoderHeightLimited is sent only for a positive quality height; zero or a negative
            // value omits the key.
            if (qualityHeight > 0) {
                launchBodyMap.put("decoderHeightLimited", qualityHeight);
            }
            launchBodyMap.put("maxFps",DataCenter.getInstance().getStreamConfig().fps);
            launchBodyMap.put("gamescreen",DataCenter.getInstance().getStreamConfig().orientation == PlayOrientation.LANDSCAPE? "landscape":"portrait");
            launchBodyMap.put("clientSupportHevc",DataCenter.getInstance().getSessionInfo().supportHevc?1:0);
            launchBodyMap.put("withHWCursor",DataCenter.getInstance().getSdkConfig().withHWCursor);
            launchBodyMap.put("clientType",DataCenter.getInstance().getConnectState().getClientType());

            DomainParseEntity domainParseEntity = DataCenter.getInstance().getSessionInfo().getDomainParseEntity();
            // With a domain-parse result, the first attempt already carries forward addresses and
            // ports, and appendForwardInfo rewrites the same keys on a retry.
            // forceAudioDataChannel is sent as 0 on this path.
            if (domainParseEntity != null) {
                int forwardEnable = 0;
                CopyOnWriteArrayList<AddressUseStatus> addressList = domainParseEntity.mAddressUseStatuses;
                launchBodyMap.put("forceAudioDataChannel", forwardEnable);
                launchBodyMap.put("forwardIp", DataCenter.getInstance().getSessionInfo().
                        selectAddress(addressList, AddressUseStatus.ConnectType.ipv4).getAddress());
                launchBodyMap.put("forwardIpV6", DataCenter.getInstance().getSessionInfo().
                        selectAddress(addressList, AddressUseStatus.ConnectType.ipv6).getAddress());
                launchBodyMap.put("forwardPortType", domainParseEntity.portType);
                if (domainParseEntity.portType == 0) {
                    launchBodyMap.put("forwardPort", DataCenter.getInstance().getSessionInfo().getForwardPort());
                    launchBodyMap.put("forwardPortV6", DataCenter.getInstance().getSessionInfo().getForwardPort());
                } else {
                    launchBodyMap.put("forwardPortMap", domainParseEntity.getForwardPortJson());
                }
            }

            launchBodyMap.put("vibration",true);
            if(!TextUtils.isEmpty(DataCenter.getInstance().getConnectState().params)) {
                launchBodyMap.put("params",DataCenter.getInstance().getConnectState().params);
            }

            launchBodyMap.put("hostMethod",DataCenter.getInstance().getConnectState().getHostMethod());
            launchBodyMap.put("joinMethod",DataCenter.getInstance().getConnectState().getJoinMethod());
            launchBodyMap.put("targetUuid",DataCenter.getInstance().getConnectState().getTargetUuid());
            launchBodyMap.put("aSessionId",DataCenter.getInstance().getSessionInfo().getASessionId());
            launchBodyMap.put("vSessionId",DataCenter.getInstance().getSessionInfo().getVSessionId());
            launchBodyMap.put("cSessionId",DataCenter.getInstance().getSessionInfo().getCSessionId());

            launchBodyMap.put("deviceId",DataCenter.getInstance().getConnectState().getDeviceId());

            // startFlag is 1 when the game flow manager reports the game as already playing, and 0
            // otherwise.
            launchBodyMap.put("startFlag", GameFlowManager.getInstance().isPlaying() ? 1 : 0);

            launchBodyMap.put("supportVideoCodecProfiles", CodecProfileHelper.formatProfiles(CodecProfileHelper.getSupportedProfiles()));
            launchBodyMap.put("requestUseServerCursorData", true);

            launchBodyMap.put("enableVfr", DataCenter.getInstance().getConnectState().isEnableVfr() ? 1 : 0);
            launchBodyMap.put("enableSEIInfo", 1);

            launchBodyMap.put("orientationType", DataCenter.getInstance().getStreamConfig().getPendingCount());
            launchBodyMap.put("clientNetworkType", NetWorkUtils.getNetworkStateNew(DataCenter.getInstance().getConnectState().context));
            launchBodyMap.put("imeType", DataCenter.getInstance().getConnectState().isImeTypeEnabled() ? 1 : 0);
            launchBodyMap.put("keyboardType", InputManager.getInstance().isKeyboardEnabled() ? 1 : 0);
            launchBodyMap.put("audioVolume", DataCenter.getInstance().getConnectState().audioVolume);
            launchBodyMap.put("screen_density", SystemUtils.getDensityDpi());
            launchBodyMap.put("localInputType",(DataCenter.getInstance().getConnectState().isImeTypeEnabled() && DataCenter.getInstance().getConnectState().isLocalInputEnabled()) ? 1 : 0);
            launchBodyMap.put("recvDownloadDirChange", DataCenter.getInstance().getSdkConfig().getRecvDownloadDirChange());
            launchBodyMap.put("bitrateGuidanceAdjustMode", DataCenter.getInstance().getConnectState().getBitrateGuidanceAdjustMode().ordinal());
            // The sharpening result is both stored in the connect state and sent, so later code
            // that reads supportSr sees what the server was told.
            int supportSR = isSharpeningSupported() ? 1 : 0;
            DataCenter.getInstance().getConnectState().setSupportSr(supportSR == 1);
            launchBodyMap.put("supportSR", supportSR);

            String launchBody = launchBodyMap.toString();
            HttpClient httpClient = new HttpClient();
            httpClient.setLaunchReportParam(new LaunchReportParam(
                    "ls launch",
                    ReportCode.CODE_LS_LAUNCH_STEP));
            // 设置App拦截器
            AppInterceptor appLaunchInterceptor =  AppInterceptor.create("ls launch", ReportCode.CODE_LS_LAUNCH_STEP);
            httpClient.setAppInterceptor(appLaunchInterceptor);
            // 设置网络拦截器
            NetInterceptor netInterceptor = NetInterceptor.create("ls launch", ReportCode.CODE_LS_LAUNCH_STEP);
            httpClient.setNetInterceptor(netInterceptor);
            // Zeroed right before the first attempt so that maxRetries applies to each launch.
            retryCount = 0;
            return doLaunch(httpClient, launchBody, launchBodyMap);
        } catch (LaunchException launchException) {
            throw launchException;
        } catch (JSONException jsonException) {
            StreamErrorReporter.getInstance().reportStartError(jsonException.getMessage(), 0);
            throw new LaunchException();
        }

    }

    /**
     * Determine whether the client can open the sharpening function according to the blacklist
     * @return whether the sharpening switch can be activated
     */
    private boolean isSharpeningSupported() {
        // Only rendering type 0, logged otherwise as non-OpenGL, can support sharpening. The
        // device fingerprint brand-model-board-hardware is compared case-insensitively against the
        // cloud blacklist, and a missing cloud config, a missing body, or a null or empty list all
        // count as supported. Example: the fingerprint acme-x1-b1-hw1 matches a list entry
        // ACME-X1-B1-HW1, so the method returns false.
        int type = DeviceContract.getRenderingType();
        if (0 != type) {
            VIULogger.water(3, logTag, "Non OpenGL rendering : " + type);
            return false;
        } else {
            boolean blackList = false;
            if (null != CloudConfigCenter.getInstance().getCloudJsonEntity() &&
                    null != CloudConfigCenter.getInstance().getCloudJsonEntity().getBody()) {
                List<String> mSharpeningBlackList = CloudConfigCenter.getInstance().getCloudJsonEntity().getBody().getSharpeningDeviceBlackList();
                DeviceInfoEntity mDeviceInfoEntity = DeviceInfoManager.getInstance().getDeviceInfo();
                String deviceFinger = mDeviceInfoEntity.brand + "-" + mDeviceInfoEntity.model + "-" + mDeviceInfoEntity.board + "-" + mDeviceInfoEntity.hardware;
                VIULogger.water(3, logTag, "deviceFinger: " + deviceFinger);
                if (null != mSharpeningBlackList && mSharpeningBlackList.size() != 0) {
                    for (int i = 0; i < mSharpeningBlackList.size(); i++) {
                        if (deviceFinger.equalsIgnoreCase(mSharpeningBlackList.get(i))) {
                            blackList = true;
                            break;
                        }
                    }
                } else {
                    return true;
                }
            }
            return !blackList;
        }
    }

    /**
     * Posts the cancel request synchronously on the calling thread and reports cancel success once
     * the post returns, without looking at the reply. Any failure is logged and swallowed.
     */
    public void sendQuitRequest() {
        JSONObject launchBodyMap = new JSONObject();
        try {
            launchBodyMap.put("flowId", DataCenter.getInstance().getSessionInfo().getFlowId());
            launchBodyMap.put("gid",DataCenter.getInstance().getSessionInfo().getGid());
            launchBodyMap.put("userId",DataCenter.getInstance().getConnectState().userId);
            launchBodyMap.put("deviceId",DataCenter.getInstance().getConnectState().getDeviceId());
            String launchBody = launchBodyMap.toString();

            String api = getCancelUrl();
            HttpClient httpClient = new HttpClient();

            String data;

            VIULogger.water(8, logTag,"req quit app" +  String.format(", url:%s,body:%s", api, launchBody));
            data = httpClient.post(api, launchBody);

            VIULogger.water(8, logTag,"rsp quit app,data:" + data);

            AppReportManager.getInstance().reportEvent(ReportCode.CODE_START_STREAM_CANCEL_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            VIULogger.water(8, logTag,"send quit app exception:" + e.getMessage());
        }

    }

    /**
     * Does nothing unless this instance completed a launch; otherwise it sends the cancel on a new
     * LsQuitGame thread so that the caller does not block.
     */
    public void quitGame() {
        if (!launched) {
            return;
        }
        VIULogger.water(4, logTag, "API-> quitGame");
        new Thread("LsQuitGame") {
            @Override
            public void run() {
                try {
                     sendQuitRequest();
                } catch (Exception e) {
                    // IGNORE HERE
                }
            }
        }.start();
    }

}
