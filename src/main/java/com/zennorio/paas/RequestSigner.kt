/*
 * Holds the app key and secret and uses them to add a sign and appId to a request body, then
 * encrypt it with Triple DES. setCredentials must run before signBody, and the returned seconds
 * string must travel with the ciphertext, since it also serves as the IV.
 */
package com.zennorio.paas

import android.util.Base64
import com.zennorio.paas.listener.OnCGCheckSpeedListener
import com.zennorio.paas.net.base.ResponseObserver
import com.zennorio.paas.service.CGGameCommonService
import com.zennorio.paas.utils.NetSpeedUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.HashMap
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec
import javax.crypto.spec.IvParameterSpec

class RequestSigner {

    val isEnabled: Boolean = true

    var appKey: String = ""
    private var appSecret: String = ""

    fun setCredentials(key: String, secret: String) {
        appKey = key
        appSecret = secret
    }

    fun checkSpeed(duration: Long, listener: OnCGCheckSpeedListener) {
        // With no registered CGGameCommonService nothing happens and the listener is never called.
        CGServiceLocator.get<CGGameCommonService>(CGGameCommonService::class.java)
            ?.queryGameList(SpeedCheckObserver(duration, listener))
    }

    fun signBody(body: HashMap<String, Any>): Pair<String, String> {
        val epochSeconds = System.currentTimeMillis() / 1000
        // The key plus current Unix seconds goes through AesCipher.d and is lowercased.
        body["sign"] = AesCipher.d(appKey + epochSeconds).lowercase(Locale.getDefault())
        body["appId"] = appKey

        // The 8-byte big-endian seconds form the IV, matching the 8-byte DESede block; for 5
        // seconds the IV is 00 00 00 00 00 00 00 05.
        val timeBytes = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(epochSeconds).array()
        val cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding")
        val secretKey = SecretKeyFactory.getInstance("DESede")
            .generateSecret(DESedeKeySpec(appSecret.toByteArray(Charset.forName("utf-8"))))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(timeBytes))
        val json = toJson2(body)
        // Runs before encryption, so the debug log receives the JSON body, and only if DebugLogger
        // found its log method.
        DebugLogger.log("generateEncryptData", json)
        val encrypted = cipher.doFinal(json.toByteArray(Charset.forName("utf-8")))
        return epochSeconds.toString() to Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    private class SpeedCheckObserver(
        private val duration: Long,
        private val listener: OnCGCheckSpeedListener
    ) : ResponseObserver<List<String>>() {

        override fun onSuccess(data: List<String>) {
            // The fetched list, the duration and a starting value of 0 go to
            // NetSpeedUtil.checkSpeed, which reports to the listener.
            NetSpeedUtil.checkSpeed(data, duration, 0, listener)
        }

        override fun onError(errorCode: String, msg: String) {
            listener.onError(errorCode, msg)
        }
    }
}
