package com.zennorio.paas

import com.zennorio.paas.GameHost.ZennoRioHelpers.md5Hex

/**
 * AES and MD5 helpers of the request and response signing, over the cipher and digest of
 * GameHost.ZennoRioHelpers.
 */
object AesCipher {
    private const val SIGN_KEY = "YOUR_SIGN_KEY"

    fun encrypt(data: ByteArray, keyBytes: ByteArray, transformation: String, ivBytes: ByteArray): ByteArray? =
        GameHost.ZennoRioHelpers.doCipher(data, keyBytes, "AES", transformation, ivBytes, true)

    /** An empty array when the data cannot be decrypted. */
    fun decrypt(data: ByteArray, keyBytes: ByteArray, transformation: String, ivBytes: ByteArray): ByteArray =
        GameHost.ZennoRioHelpers.doCipher(data, keyBytes, "AES", transformation, ivBytes, false) ?: ByteArray(0)

    /** MD5 of the string, as hex. */
    @JvmStatic
    fun d(text: String): String = text.md5Hex()

    /** AES encryption of bytes with the given key, transformation and iv. */
    @JvmStatic
    fun j(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray? =
        encrypt(data, key, transformation, iv)

    /** The sign the server puts beside a response's data: MD5 of the sign key and the data. */
    @JvmStatic
    fun sign(data: String): String = d(SIGN_KEY + data)
}

object HexChars {
    @JvmField
    val digits = "0123456789abcdef".toCharArray()
}

object HexCodec {
    /** "0a1B" gives bytes 0x0a, 0x1b; a trailing odd digit is dropped. */
    fun decodeHex(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
