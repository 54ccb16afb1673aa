/*
 * Builds login parameters for a live-link flow: a user id is wrapped in JSON, AES-encrypted with
 * encryptKey and Base64- and URL-encoded into a code, then two MD5 signatures are computed over
 * sorted parameter values plus sigKey. buildLoginConfig drives the sequence, taking one timestamp
 * in seconds and one random nonce and reusing them in both the config fields and the signatures,
 * so the fields match what was signed. Empty required parameters raise LiveLinkParamException, and
 * an invalid encryption key raises IllegalArgumentException.
 */
package com.zennorio.paas.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.gamematrix.gmcg.api.model.GmCgLiveLinkLoginCfg;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class LivelinkHelper {
    private static String encrypt(String str, String key) {
        try {
            // The UTF-8 bytes of key are the AES key, so it must be 16, 24 or 32 bytes long; any
            // other length makes init throw, which is rethrown as IllegalArgumentException.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("encryptKey is invalid", e);
        }
    }


    public static String encryptUserId(String userId, String encryptKey) throws IllegalArgumentException {
        // An empty or null user id gives an empty code, which later makes buildJumpSign throw.
        if (TextUtils.isEmpty(userId)) return "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            return URLEncoder.encode(encrypt(jsonObject.toString(), encryptKey));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Returns six characters, five lowercase letters then one digit, for example "kqzmb4".
     */
    public static String generateNonce() {
        StringBuilder sb = new StringBuilder();
        String str = "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        for (int i = 0; i < 5; i++)
            sb.append(str.charAt(random.nextInt(26)));

        sb.append(random.nextInt(10));
        return sb.toString();
    }


    /**
     * Subclass of IllegalArgumentException, so callers catching that type also catch
     * missing-parameter errors.
     */
    public static class LiveLinkParamException extends IllegalArgumentException {
        public String msg;

        public LiveLinkParamException(String msg) {
            super(msg);
            this.msg = msg;
        }
    }


    public static String buildJumpSign(String livePlatId,
                                       String gameId,
                                       String t,
                                       String code,
                                       String sigKey) throws IllegalArgumentException {
        if (TextUtils.isEmpty(sigKey))
            throw new LiveLinkParamException("sigKey参数为空");
        if (TextUtils.isEmpty(livePlatId))
            throw new LiveLinkParamException("livePlatId参数为空");
        if (TextUtils.isEmpty(gameId))
            throw new LiveLinkParamException("gameId参数为空");
        if (TextUtils.isEmpty(t))
            throw new LiveLinkParamException("t参数为空");
        if (TextUtils.isEmpty(code))
            throw new LiveLinkParamException("code参数为空");

        Map<String, Object> params = new HashMap<>();
        params.put("livePlatId", livePlatId);
        // Stored under "gameIdlist", which sorts between "code" and "livePlatId", so values C, G,
        // L, T and key K give the MD5 of "C+G+L+T+K".
        params.put("gameIdlist", gameId);
        params.put("t", t);
        params.put("code", code);

        return md5Hex((buildSignSource(params) + "+" + sigKey).getBytes());
    }


    public static String buildQuerySign(String livePlatId,
                                        String gameId,
                                        String t,
                                        String code,
                                        String actId,
                                        String nonce,
                                        String sigKey) throws IllegalArgumentException {
        if (TextUtils.isEmpty(livePlatId))
            throw new LiveLinkParamException("livePlatId参数为空");
        if (TextUtils.isEmpty(gameId))
            throw new LiveLinkParamException("gameId参数为空");
        if (TextUtils.isEmpty(t))
            throw new LiveLinkParamException("t参数为空");
        if (TextUtils.isEmpty(code))
            throw new LiveLinkParamException("code参数为空");
        if (TextUtils.isEmpty(sigKey))
            throw new LiveLinkParamException("sigKey参数为空");

        // actId and nonce are not checked; a null value is written as the text "null" by
        // String.valueOf in buildSignSource.
        Map<String, Object> params = new HashMap<>();
        params.put("actId", actId);
        params.put("livePlatId", livePlatId);
        params.put("gameId", gameId);
        params.put("t", t);
        // With keys sorted as actId, code, gameId, livePlatId, nonce, t, v, values A, C, G, L, N,
        // T and key K give the MD5 of "A+C+G+L+N+T+2.0+K".
        params.put("v", "2.0");
        params.put("code", code);
        params.put("nonce", nonce);

        return md5Hex((buildSignSource(params) + "+" + sigKey).getBytes());
    }


    /**
     * Returns 32 lowercase hex characters, or an empty string if MD5 is unavailable.
     */
    public static String md5Hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                // Masking turns a signed byte such as -1 into 255, and values below 16 get a
                // leading zero, so 10 becomes "0a" and each byte gives two characters.
                int v = b & 0xFF;
                if (Integer.toHexString(v).length() == 1) {
                    builder.append("0");
                    builder.append(Integer.toHexString(v));
                } else {
                    builder.append(Integer.toHexString(v));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }


    private static String buildSignSource(Map<String, Object> params) {
        // Only values enter the string, ordered by the case-sensitive natural order of their keys;
        // the keys themselves are left out.
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        ArrayList<String> kvList = new ArrayList<>();
        for (String key : keys)
            kvList.add(String.valueOf(params.get(key)));
        return join("+", kvList);
    }


    private static String join(CharSequence separator,
                               Iterable<? extends CharSequence> tokens) {
        // The separator goes only between tokens, so an empty list gives "" and one token gives
        // that token alone.
        if (tokens == null || separator == null)
            return "";

        StringBuilder sb = new StringBuilder();
        for (CharSequence token : tokens) {
            if (sb.length() > 0)
                sb.append(separator);
            sb.append(token);
        }
        return sb.toString();
    }


    public static GmCgLiveLinkLoginCfg buildLoginConfig(String livePlatId,
                                                        String actId,
                                                        String gameId,
                                                        String userId,
                                                        String faceUrl,
                                                        String nickName,
                                                        String appPackageName,
                                                        String appQQConnectId,
                                                        String encryptKey,
                                                        String sigKey) {
        GmCgLiveLinkLoginCfg cfg = new GmCgLiveLinkLoginCfg();
        cfg.livePlatId = livePlatId;
        cfg.gameId = gameId;
        // Seconds since the epoch as a decimal string, so 12345678 ms gives "12345".
        String t = "" + System.currentTimeMillis() / 1000;
        cfg.t = t;
        cfg.actId = actId;
        cfg.faceUrl = faceUrl;
        cfg.nickName = nickName;
        cfg.appPackageName = appPackageName;
        cfg.appQQConnectId = appQQConnectId;
        cfg.userId = userId;

        String code = LivelinkHelper.encryptUserId(userId, encryptKey);
        cfg.code = code;

        String nonce = LivelinkHelper.generateNonce();
        cfg.nonce = nonce;

        // Both signature builders can throw LiveLinkParamException, so this method fails when
        // livePlatId, gameId, sigKey or the code is empty.
        String sigForJumpMiniProgram = LivelinkHelper.buildJumpSign(livePlatId, gameId, t, code, sigKey);
        cfg.sigForJumpMiniProgram = sigForJumpMiniProgram;

        String sigForQueryLoginStatus = LivelinkHelper.buildQuerySign(livePlatId, gameId, t, code, cfg.actId, nonce, sigKey);
        cfg.sigForQueryLoginStatus = sigForQueryLoginStatus;
        return cfg;
    }
}
