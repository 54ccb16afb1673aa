/*
 * Turns failed requests and game errors into JSON reports for one error-logging endpoint. The
 * request-based reporters copy the URL, method and any POST body text into a JSON string. They
 * wrap it in a flat string map with error_type, uid, device and fixed version fields, then pass
 * that map through addDefaultParams before posting it as a JSON body. The only shared state is a
 * static flag that limits host-switch reports to one per process.
 */
package com.torrera.yuanshenmap.retrofit;

import android.text.TextUtils;

import com.torrera.yuanshenmap.zennorio.detail.ZennoRioErrorProtecter;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.NetWorkUtils;
import com.torrera.yuanshenmap.utils.OKHttpUtils;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.torrera.yuanshenmap.utils.thread.ThreadUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Posts error reports to uploadErrorDataLog(). The two send*ToServer methods call syncPost on the
 * caller's thread. uploadChangeHostError and sendZennoRioError hand their work to ThreadUtils.
 */
public class RequestErrorPoster {

    /**
     * Starts false and is only ever set, never cleared, so the first uploadChangeHostError call
     * wins and every later one returns at once.
     */
    private static AtomicBoolean changeBackupHostUploaded = new AtomicBoolean(false);


    /**
     * 数据上报日志
     */
    public static final String uploadErrorDataLog() {
        // Every report in this class goes to this single address, whatever its error_type.
        return "https://app.example/android/error.php";
    }

    /**
     * 解析错误异常上传服务器
     *
     * @param call 请求
     * @param e    异常
     */
    public static void sendApiExceptionToServer(Call call, ApiException e) {

        // Nothing is sent unless both a request and an exception exist.
        if (call == null || call.request() == null || e == null) {
            return;
        }

        // Only code 1001 is reported, the code the Gson converter throws when a response cannot be
        // parsed; any other ApiException is dropped silently.
        if (e.getCode() == 1001) {
            try {
                Request request = call.request();

                JSONObject postData = new JSONObject();
                // Placeholder host label used for the cdnip lookup when the request has no URL;
                // once a URL exists it is replaced by the bare host name.
                String url = "获取失败";
                if (request != null) {

                    if (request.url() != null) {
                        url = request.url().host();
                        postData.put("url", request.url().toString());

                    }
                    postData.put("method", request.method());

                    if ("POST".equalsIgnoreCase(request.method())) {
                        // The body is written into an in-memory buffer to get it as text, decoded
                        // with the Content-Type charset or UTF-8 if none is declared; non-POST
                        // bodies are not captured.
                        final RequestBody requestBody = request.body();
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        Charset charset = Charset.forName("UTF-8");
                        MediaType contentType = requestBody.contentType();
                        if (contentType != null) {
                            charset = contentType.charset(Charset.forName("UTF-8"));
                        }

                        String paramsStr = buffer.readString(charset);
                        if (!TextUtils.isEmpty(paramsStr)) {
                            postData.put("paramsStr", paramsStr);
                        }
                    }
                }
                postData.put("code", e.getCode());
                postData.put("cause", e.getMessage());
                postData.put("response", e.getResponse());

                Map<String, String> params = new HashMap<>();
                params.put("data", postData.toString());
                // The CDN address is looked up from the host alone, not the full URL.
                params.put("cdnip", NetWorkUtils.getCdnIP(url));
                params.put("error_type", "kbtool_parse_error");
                params.put("uid", CloudLocalManager.getInstance().getCachedUid());
                params.put("device", CloudLocalManager.getInstance().getCachedDeviceId());
                params.put("tools_version_name", "5.1.9");
                params.put("tools_version_code", "219");

                // addDefaultParams adds its fields to this same map before it is serialized to
                // JSON.
                OKHttpUtils.syncPost(uploadErrorDataLog(), RequestBodyHelper.getJSONParams(addDefaultParams(params)));

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

    }

    /**
     * Mutates and returns the caller's map, overwriting any existing vc, n, app or ts keys, so a
     * caller can chain it inline as the send methods do.
     */
    public static Map<String, String> addDefaultParams(Map<String, String> params) {
        params.put("vc", String.valueOf(AppUtils.getVersionCode(IApplication.context)));
        // A nonce from 1000000 to 9999999: nextInt(9000000) yields 0 to 8999999, then 1000000 is
        // added, so it always has seven digits.
        params.put("n", String.valueOf(new Random().nextInt(9000000) + 1000000));
        params.put("app", "tool");
        params.put("ts", String.valueOf(TimeUtil.getTimeStamp()));
        return params;
    }

    /**
     * 请求异常上传服务器
     *
     * @param call 请求
     * @param e    异常
     */
    public static void sendTimeExceptionToServer(Call call, Throwable e) {

        // Unlike the parse reporter, this sends every throwable it is given, with no code filter.
        if (call == null || call.request() == null || e == null) {
            return;
        }

        try {

            Request request = call.request();

            JSONObject postData = new JSONObject();
            String url = "时间证书异常";
            if (request != null) {

                if (request.url() != null) {
                    url = request.url().host();
                    postData.put("url", request.url().toString());

                }
                postData.put("method", request.method());

                if ("POST".equalsIgnoreCase(request.method())) {
                    final RequestBody requestBody = request.body();
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(Charset.forName("UTF-8"));
                    }

                    String paramsStr = buffer.readString(charset);
                    if (!TextUtils.isEmpty(paramsStr)) {
                        postData.put("paramsStr", paramsStr);
                    }
                }
            }
            // Message, cause and toString are all kept because a wrapped exception may carry its
            // detail only in the cause.
            postData.put("message", e.getMessage());
            postData.put("cause", e.getCause());
            postData.put("total", e.toString());

            Map<String, String> params = new HashMap<>();
            params.put("data", postData.toString());
            params.put("cdnip", NetWorkUtils.getCdnIP(url));
            // This error_type separates these reports from the code 1001 parse reports above.
            params.put("error_type", "kbtool_timeout_error");
            params.put("uid", CloudLocalManager.getInstance().getCachedUid());
            params.put("device", CloudLocalManager.getInstance().getCachedDeviceId());
            params.put("tools_version_name", "5.1.9");
            params.put("tools_version_code", "219");

            OKHttpUtils.syncPost(uploadErrorDataLog(), RequestBodyHelper.getJSONParams(addDefaultParams(params)));

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * 切换备用域名时上传请求错误，只上传一次
     * @param request   请求
     * @param uid       用户id
     * @param device_id 设备id
     * @param e         异常
     */
    public static void uploadChangeHostError(Request request,String uid, String device_id,
                                                  Exception e) {
        // compareAndSet lets exactly one caller, even among concurrent ones, flip the flag; the
        // flag is set before the task runs, so a failed upload is not retried.
        if (!changeBackupHostUploaded.compareAndSet(false, true)) {
            return;
        }

        // The upload runs as a ThreadUtils task and the method returns straight away; request,
        // uid, device_id and e are captured by the Runnable.
        ThreadUtils.addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    String url = "切换备用域名";
                    if (request != null) {

                        if (request.url() != null) {
                            url =request.url().host();
                            jsonObject.put("url", request.url().toString());
                        }
                        jsonObject.put("method", request.method());

                        if ("POST".equalsIgnoreCase(request.method())) {
                            final RequestBody requestBody = request.body();
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            Charset charset = Charset.forName("UTF-8");
                            MediaType contentType = requestBody.contentType();
                            if (contentType != null) {
                                charset = contentType.charset(Charset.forName("UTF-8"));
                            }

                            String paramsStr = buffer.readString(charset);
                            if (!TextUtils.isEmpty(paramsStr)) {
                                jsonObject.put("paramsStr", paramsStr);
                            }
                        }
                        // The exception text is stored only inside the request != null branch, so
                        // a null request also drops e.
                        if (e!= null) {
                            jsonObject.put("error_msg", e.toString());
                        }
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("data", jsonObject.toString());
                    params.put("error_type", "kbtool_request");
                    params.put("cdnip", NetWorkUtils.getCdnIP(url));
                    // uid and device come from the caller here rather than from
                    // CloudLocalManager's cache as in the other reporters.
                    params.put("uid", uid);
                    params.put("device", device_id);
                    params.put("tools_version_name", "5.1.9");
                    params.put("tools_version_code", "219");

                    OKHttpUtils.syncPost(uploadErrorDataLog(), RequestBodyHelper.getJSONParams(addDefaultParams(params)));

                } catch (Exception error) {

                }

            }
        });

    }

    public static void sendZennoRioError(String code,String errMsg) {
        ThreadUtils.addTask( () -> {
            try {
                String uid = CloudLocalManager.getInstance().getCachedUid();
                // The line info comes from the ZennoRio protector singleton; its gid, line and
                // container fill app_id, game_id and container.
                ZennoRioErrorProtecter.CacheLineInfo cacheLineInfo = ZennoRioErrorProtecter.INSTANCE.getCacheLineInfo();

                JSONObject params = new JSONObject();
                params.put("app_id", cacheLineInfo.getGid());
                params.put("game_id", cacheLineInfo.getLine());
                params.put("container", cacheLineInfo.getContainer());
                params.put("error_code", code);
                params.put("error_msg", errMsg);
                // The digest input includes the current millisecond, so identical errors sent at
                // different times hash different input.
                params.put("md5", AppUtils.md5(uid+cacheLineInfo.getGid()+cacheLineInfo.getLine()+cacheLineInfo.getContainer()+code + System.currentTimeMillis()));

                Map<String, String> request = new HashMap<>();
                request.put("data", params.toString());
                request.put("error_type", "ywgame");
                request.put("uid", uid);
                request.put("device", CloudLocalManager.getInstance().getCachedDeviceId());
                request.put("tools_version_name", "5.1.9");
                request.put("tools_version_code", "219");

                // Unlike uploadChangeHostError, failures here are printed rather than swallowed.
                OKHttpUtils.syncPost(uploadErrorDataLog(), RequestBodyHelper.getJSONParams(addDefaultParams(request)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
