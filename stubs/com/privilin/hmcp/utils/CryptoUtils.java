// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
    /**
     * The client token of a play request: a SHA-256 digest over the package, user, bid, channel
     * and access key. Without a package, user id or user token no token can be made, and the
     * result is empty (which HmcpVideoView.play refuses).
     */
    public static String generateCToken(String pkgName, String userId, String userToken, String bid,
                                        String appChannel, String accessKey) {
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken)) {
            return "";
        }
        String joined = pkgName + "|" + userId + "|" + userToken + "|" + bid + "|" + appChannel + "|" + accessKey;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(joined.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
