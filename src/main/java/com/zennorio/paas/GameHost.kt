/*
 * Declares a game host lifecycle (start, stop, reset) that binds to a DataChannel, plus a helpers
 * object shared across the package. The helpers resolve singletons from ServiceRegistry on every
 * property read, classify input sources as game controllers and post callbacks to the Android main
 * thread through RxJava. They also convert strings to numbers, JSON, MD5 hex or cipher output. The
 * MD5 path runs md5Hex, then the private bytes digest, then encodeHex; doCipher stands alone and
 * reports any failure as null.
 */
package com.zennorio.paas

import android.view.InputDevice
import android.view.InputEvent
import com.google.gson.Gson
import com.jalsaro.core.DataChannel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

interface GameHost : Releasable {
    fun start()
    fun stop()
    fun bindDataChannel(channel: DataChannel)
    fun reset()

    object ZennoRioHelpers {
        // Each read looks the service up again, and the !! turns a missing registration into a
        // NullPointerException at the caller rather than a null.
        val gameHost: GameHost get() = ServiceRegistry.getInstance(GameHost::class.java)!!

        fun isJoyStickDevice(event: InputEvent): Boolean {
            // Each test masks the source and requires every bit of the constant, so SOURCE_GAMEPAD
            // (0x00000401) matches only when both its bits are set, while the last test accepts
            // any source carrying the joystick class bit (0x10) alone.
            val source = event.source
            return (source and InputDevice.SOURCE_JOYSTICK == InputDevice.SOURCE_JOYSTICK) ||
                   (source and InputDevice.SOURCE_GAMEPAD == InputDevice.SOURCE_GAMEPAD) ||
                   (source and InputDevice.SOURCE_CLASS_JOYSTICK == InputDevice.SOURCE_CLASS_JOYSTICK)
        }

        fun runOnMainThread(callback: () -> Unit) {
            // The callback is wrapped in a one-item Observable and observed on the main-thread
            // scheduler, so it runs on a later pass of the main looper even when called from the
            // main thread; the subscription is not kept.
            Observable.just(callback)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        it.invoke()
                    }
        }

        // Same lookup-per-read pattern as gameHost; packetEncoder resolves whatever is registered
        // under DataChannelListener.
        val zennoRioSession: ZennoRioSession get() = ServiceRegistry.getInstance(ZennoRioSession::class.java)!!
        val zennoRioPlayer: PlayerService get() = ServiceRegistry.getInstance(PlayerService::class.java)!!
        val gamePadEventSink: GamePadEventSink get() = ServiceRegistry.getInstance(GamePadEventSink::class.java)!!
        val heartbeatListener: HeartbeatListener get() = ServiceRegistry.getInstance(HeartbeatListener::class.java)!!
        val streamController: StreamController get() = ServiceRegistry.getInstance(StreamController::class.java)!!
        val timerController: TimerController get() = ServiceRegistry.getInstance(TimerController::class.java)!!
        val packetEncoder: DataChannelListener get() = ServiceRegistry.getInstance(DataChannelListener::class.java)!!

        // A null receiver or unparseable text such as "12a" yields the default, while "42" yields
        // 42.
        fun String?.toLongOrDefault(defaultValue: Long = 0L): Long = this?.toLongOrNull() ?: defaultValue
        fun String?.toDoubleOrDefault(defaultValue: Double = 0.0): Double = this?.toDoubleOrNull() ?: defaultValue
        // A new Gson instance is built on every call.
        fun Any.toJson(): String = Gson().toJson(this)
        fun String?.md5Hex(): String {
            // Null or empty input returns an empty string, and a null digest from bytes also ends
            // as an empty string.
            if (this.isNullOrEmpty()) {
                return ""
            }
            return this.bytes?.let {
                String(encodeHex(it))
            } ?: ""
        }

        // MD5 digest of the string's bytes, or null when there are none or MD5 is unavailable.
        private val String.bytes: ByteArray?
            get() {
                // Text is encoded with the platform default charset, so the digest of non-ASCII
                // text depends on that charset.
                return toByteArray(Charset.defaultCharset()).let {
                    if (it.isEmpty()) {
                        return null
                    }
                    try {
                        val messageDigest =
                                MessageDigest.getInstance("MD5")
                        messageDigest.update(it)
                        return messageDigest.digest()
                    } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                        noSuchAlgorithmException.printStackTrace()
                    }
                    null
                }
            }

        // Two hex digits per byte, high nibble first.
        private fun encodeHex(data: ByteArray): CharArray {
            val length = data.size
            val out = CharArray(length shl 1)
            var i = 0
            var j = 0
            while (i < length) {
                // For byte 0xAB, toInt gives -85 and shr 4 gives -6; the 0xF mask keeps 10, and
                // the low mask gives 11, so digits[10] and then digits[11] are written. The masks
                // strip the sign extension, and a 16-byte MD5 digest yields 32 characters.
                out[j++] = HexChars.digits[data[i].toInt() shr 4 and 0xF]
                out[j++] = HexChars.digits[data[i].toInt() and 0xF]
                i++
            }
            return out
        }

        fun doCipher(
                bytes: ByteArray?, key: ByteArray?,
                keyAlgorithm: String?, cipherAlgorithm: String?,
                iv: ByteArray?, isEncode: Boolean
        ): ByteArray? {
            // Null or empty data or a null or empty key returns null before any JCE call is made.
            if (bytes == null || bytes.isEmpty() || key == null || key.isEmpty()) {
                return null
            }
            return try {
                val secretKey: SecretKey?
                secretKey = if ("DES" == keyAlgorithm) {
                    val desKeySpec = DESKeySpec(key)
                    val keyFactory = SecretKeyFactory.getInstance(keyAlgorithm)
                    keyFactory.generateSecret(desKeySpec)
                } else {
                    SecretKeySpec(key, keyAlgorithm)
                }
                val cipher = Cipher.getInstance(cipherAlgorithm)
                // An IV is used only when it is non-null and non-empty; otherwise init receives
                // the key alone.
                if (iv != null && iv.isNotEmpty()) {
                    cipher.init(
                            if (isEncode) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE,
                            secretKey,
                            IvParameterSpec(iv)
                    )
                } else {
                    cipher.init(
                            if (isEncode) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE,
                            secretKey
                    )
                }
                cipher.doFinal(bytes)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
        }
    }
}
