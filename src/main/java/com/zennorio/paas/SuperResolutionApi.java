/*
 * Fetches super-resolution settings with two signed requests, one for the device and one for a
 * game on that device. Each builds a ClientConfig with the SoC, model, Android API level and SDK
 * version, adding the game id for the game request, and serialises it with Gson. It signs the body
 * plus a seconds timestamp with HMAC-SHA256 and sends both values as headers on a request queued
 * through RequestQueueHolder. On success the returned configs are loaded before the callback sees
 * them; on failure the Volley error is mapped to a GmCgError. Env types 0 and 3 select the
 * production key and host, and any other value selects the test ones.
 */
package com.zennorio.paas;

import android.os.Build;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SuperResolutionApi {

    /**
     * 超分请求接口
     *
     * @param soc          soc芯片型号
     * @param callback     回调
     * @param model        机型型号
     * @param sdkVersion   sdk版本号
     */
    public static void requestSuperResolution(String soc, String model,String sdkVersion, Callback2<SrConfigResponse> callback) {
        // The host comes from getHost, so the env type and the host map decide where the request
        // goes.
        String baseUrl = "https://" + getHost() + "/api/edgegw/sr/publish/v3/client-sr-config";

        // 构建设备信息
        ClientConfig.DeviceFeature deviceFeature = new ClientConfig.DeviceFeature();
        deviceFeature.soc = soc;
        deviceFeature.model = model;
        deviceFeature.apiVersion = Build.VERSION.SDK_INT;

        ClientConfig  clientModel = new ClientConfig();
        clientModel.feature = deviceFeature;
        clientModel.sdkVersion = sdkVersion;

        String bodyStr = new Gson().toJson(clientModel);
        String key = getSignKey();
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("GMT");
        calendar.setTimeZone(tz);
        long timeStamp = System.currentTimeMillis();
        // The timestamp is whole seconds, so 12345678 ms gives "12345"; the same string is both
        // signed and sent in gmve_ts.
        String ts = String.valueOf(timeStamp / 1000);
        String sign = "";
        try {
            // Signs the exact JSON sent as the body with ts appended. If signing throws, the trace
            // is printed and the request still goes out with an empty gmve_sign.
            sign = hmacSha256Hex(bodyStr + ts, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("gmve_ts", ts);
        headers.put("gmve_sign", sign);
          CGLog.i("sr-test , SRRequest/requestSuperResolution: url = " + baseUrl + "\nsoc = "+ soc + "\nts = "+ ts+"\nbodystr = "+ new Gson().toJson(bodyStr)+"\nsign = "+sign);
        // Method value 1 with the JSON string as body; success goes through deliverSrConfig and
        // failure through notifyVolleyError.
        com.zennorio.paas.GsonRequest gsonRequest = new com.zennorio.paas.GsonRequest<>(
                1,
                baseUrl,
                SrConfigResponse.class,
                headers,
                null,
                bodyStr, // 传递 JSON 字符串作为请求体
                response -> deliverSrConfig(callback, response),
                error -> notifyVolleyError(callback, error)
        );

        RequestQueueHolder.getInstance().add(gsonRequest);
    }

    /**
     * 游戏超分请求接口
     * @param gameid       游戏id
     * @param soc          soc芯片型号
     * @param callback     回调
     * @param model        机型型号
     * @param sdkVersion   sdk版本号
     */
    public static void requestGameModel(String gameid,String soc,String model,String sdkVersion,Callback2<GameSrResponse> callback) {
        String baseUrl = "https://" + getHost() + "/api/edgegw/sr/publish/v3/game-sr-config";

        // 构建设备信息
        ClientConfig.DeviceFeature deviceFeature = new ClientConfig.DeviceFeature();
        deviceFeature.soc = soc;
        deviceFeature.model = model;
        deviceFeature.apiVersion = Build.VERSION.SDK_INT;

        ClientConfig  clientModel = new ClientConfig();
        clientModel.feature = deviceFeature;
        clientModel.sdkVersion = sdkVersion;
        // Apart from the path and response type, the game id in the body is the only difference
        // from the device request.
        clientModel.gameId = gameid;

        String bodyStr = new Gson().toJson(clientModel);

        String key = getSignKey();

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("GMT");
        calendar.setTimeZone(tz);
        long timeStamp = System.currentTimeMillis();
        String ts = String.valueOf(timeStamp / 1000);
        String sign = "";
        try {
            sign = hmacSha256Hex(bodyStr + ts, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("gmve_ts", ts);
        headers.put("gmve_sign", sign);
                CGLog.i("sr-test , SRRequest/requestGameModel: url = " + baseUrl + "\nsoc = "+ soc + "\nts = "+ ts+"\nbodystr = "+ new Gson().toJson(bodyStr)+"\nsign = "+sign);
        // Same signing and headers as requestSuperResolution; here the response data is a single
        // config object rather than a list.
        com.zennorio.paas.GsonRequest gsonRequest = new com.zennorio.paas.GsonRequest<>(
                1,
                baseUrl,
                GameSrResponse.class,
                headers,
                null,
                bodyStr, // 传递 JSON 字符串作为请求体
                response -> deliverGameModel(callback, response),
                error -> notifyError(callback, error)
        );

        RequestQueueHolder.getInstance().add(gsonRequest);
    }
    /**
     * Env types 0 and 3 get the production key; every other value, including unknown ones, gets
     * the test key.
     */
    public static String getSignKey() {
        if (AppConfig.getInstance().getEnvType() == 0 || AppConfig.getInstance().getEnvType() == 3) {
            return PROD_SIGN_KEY;
        } else {
            return TEST_SIGN_KEY;
        }
    }
    private static void notifyError(Callback2 callback, VolleyError error) {
        if (callback != null) {
            callback.onError(toGmCgError(error));
        }
    }

    private static void deliverSrConfig(Callback2 callback,SrConfigResponse response) {
        // A null response or null data skips loading, but the callback still gets onSuccess,
        // possibly with null.
        if (response != null) {
            if (response.data != null) {
                for (SessionConfig sessionConfig : response.data) {
                    sessionConfig.loadConfig();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
    private static void deliverGameModel(Callback2 callback,GameSrResponse response) {
        if (response != null) {
            if (response.data != null) {
                response.data.loadConfig();
            }
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
    private static void notifyVolleyError(Callback2 callback, VolleyError error) {
        if (callback != null) {
            callback.onError(toGmCgError(error));
        }
    }
    /**
     * Defaults to ErrorRequestFail, including when there is no HTTP response at all; only status
     * 401 or 403 becomes ErrorInvalidToken. The body is logged after decoding with the platform
     * default charset.
     */
    private static GmCgError toGmCgError(VolleyError error) {
        GmCgError error2 = GmCgError.ErrorRequestFail;
        if (error != null && error.networkResponse != null) {
            CGLog.e("request http error: " + error.networkResponse.statusCode + "|" + new String(error.networkResponse.data));
            if (401 == error.networkResponse.statusCode || 403 == error.networkResponse.statusCode) {
                error2 = GmCgError.ErrorInvalidToken;
            }
        }

        return error2;
    }

    /**
     * onSuccess receives the parsed body after its configs are loaded, and onError receives the
     * mapped GmCgError; a null callback gets neither.
     */
    public interface Callback2<T> {
        /**
         * 请求成功
         *
         * @param response 响应
         */
        void onSuccess(T response);

        /**
         * 请求失败
         *
         * @param error 错误信息
         */
        void onError(GmCgError error);

    }


    private static final String TEST_SIGN_KEY = "<test-sign-key>";
    private static final String PROD_SIGN_KEY = "<prod-sign-key>";
    /**
     * Returns the MAC as 64 lowercase hex chars. Each byte is OR-ed with 0x100 so toHexString
     * always yields three digits, and substring(1, 3) keeps the last two, which preserves leading
     * zeros: 0x0A becomes "10a", then "0a".
     */
    public static String hmacSha256Hex(String value, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        sha256_HMAC.init(secret_key);

        sha256_HMAC.update(value.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = sha256_HMAC.doFinal();

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toLowerCase();
    }
    private static final String LOG_TAG = "b4";

    /**
     * Default hosts; getHost returns them unless AppConfig's host map has an entry keyed by the
     * default host name.
     */
    private static final String QA_HOST = "test-api.example";
    private static final String IDC_HOST = "prod-api.example";


    /**
     * For env 0 or 3 it starts from the production host, otherwise the test host, then swaps in
     * the mapped value when the host map contains that name; the map value is cast to String.
     */
    public static String getHost() {

        // 配置中存在该域名的映射时使用映射后的域名
        if (AppConfig.getInstance().getEnvType() == 0 || AppConfig.getInstance().getEnvType() == 3) {
            if (AppConfig.getInstance().getHostMap() != null && AppConfig.getInstance().getHostMap().containsKey(IDC_HOST)) {
                return (String) AppConfig.getInstance().getHostMap().get(IDC_HOST);
            }else {
                return IDC_HOST;
            }
        } else {
            if (AppConfig.getInstance().getHostMap() != null && AppConfig.getInstance().getHostMap().containsKey(QA_HOST)) {
                return (String) AppConfig.getInstance().getHostMap().get(QA_HOST);
            }else {
               return QA_HOST;
            }
        }
    }
}
