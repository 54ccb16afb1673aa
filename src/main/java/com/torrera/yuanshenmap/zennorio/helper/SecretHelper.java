/*
 * Builds a request signature as the MD5 of uid, KEY and time, concatenated in that order and
 * rendered as 32 lowercase hex characters.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import java.security.MessageDigest;

/**
 * 此处生成请求签名
 */
public class SecretHelper {

    private static final String KEY = "YOUR_SIGN_KEY";

    public static String encode(String uid, String time) {
        return md5(uid + KEY + time);
    }


    private static String md5(String string) {
        byte[] hash;
        try {
            // getBytes uses the platform default charset, and null is returned if no MD5 digest is
            // available.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (Exception e) {
            return null;
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Bytes below 0x10 get a leading zero so each byte is two digits, e.g. 0x0a becomes
            // "0a" rather than "a".
            if ((0xFF & hash[i]) < 0x10) {
                hex.append("0" + Integer.toHexString((0xFF & hash[i])));
            } else {
                hex.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        return hex.toString();
    }

}
