package com.ixvozo.kwgame.utils;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * Decrypts an AES (ECB, PKCS5 padding) file with the key's UTF-8 bytes. Returns false, leaving no
     * usable output, when the file, the key or the data is not valid.
     */
    public static boolean decryptFile(String inPath, String outPath, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            try (InputStream in = new CipherInputStream(new FileInputStream(inPath), cipher);
                 OutputStream out = new FileOutputStream(outPath)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("AESUtils", "decrypt " + inPath + " failed: " + e);
            return false;
        }
    }
}
