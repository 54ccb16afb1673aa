/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding. Ciphertext travels
 * as unwrapped Base64, the IV as hex text, and the key is the raw UTF-8 bytes of the key string.
 * Both methods fall back to defaultIv and defaultKey, and they print any exception and return null
 * instead.
 */
package com.zennorio.paas

import android.util.Base64

object AesHelper {

    var defaultKey: String = "YOUR_AES_KEY"

    var defaultIv: String = "YOUR_AES_IV_HEX"


    fun encrypt(data: String, aesIv: String = defaultIv, aesKey: String = defaultKey): String? {
        // An empty IV or key returns the input unchanged, not encrypted; decrypt has no matching
        // check.
        if (aesIv.isEmpty() || aesKey.isEmpty()) {
            return data
        }
        var bytes: ByteArray? = null
        try {
            bytes = AesCipher.encrypt(
                data = data.toByteArray(Charsets.UTF_8),
                keyBytes = aesKey.toByteArray(Charsets.UTF_8),
                transformation = "AES/CBC/PKCS5Padding",
                ivBytes = HexCodec.decodeHex(aesIv)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytes?.let {
            Base64.encodeToString(it, Base64.NO_WRAP)
        }
    }

    fun decrypt(data: String, aesIv: String = defaultIv, aesKey: String = defaultKey): String? {
        var value: String? = null
        try {
            val byteArray = Base64.decode(data, Base64.NO_WRAP)
            val bytes = AesCipher.decrypt(
                data = byteArray,
                keyBytes = aesKey.toByteArray(Charsets.UTF_8),
                transformation = "AES/CBC/PKCS5Padding",
                ivBytes = HexCodec.decodeHex(aesIv)
            )
            // Trailing zero bytes are trimmed before decoding.
            value = (bytes.size - 1 downTo 0).find { bytes[it].toInt() != 0 }?.let {
                String((bytes.copyOfRange(0, it + 1)), Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null when Base64 decoding or decryption throws, and also when the plaintext is empty or
        // made only of zero bytes, because find then returns null.
        return value
    }
}
