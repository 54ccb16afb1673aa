/*
 * Computes a file's MD5 as lowercase hex, reading in 8 KiB chunks; returns null when the file is
 * missing or any exception occurs.
 */
package com.draletro.lite.play.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {
    public static String computeMd5(String path) {
        String hash = null;
        try {
            byte buf[] = new byte[8192];

            int len;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            File f = new File(path);
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                try {
                    while ((len = fis.read(buf)) != -1) {
                        md5.update(buf, 0, len);
                    }
                } finally {
                    fis.close();
                }
                byte[] digest = md5.digest();
                hash = (new BigInteger(1, digest)).toString(16);
                // toString(16) drops leading zeros, so a digest that begins with byte 0x0f gives
                // 31 digits, and ZeroPad.zeros(1) is prefixed to make 32.
                if (hash.length() < 32) {
                    hash = ZeroPad.zeros(32 - hash.length()) + hash;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }
}
