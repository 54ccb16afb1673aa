/*
 * Hashes a file's contents with MD5 as lowercase hex, reading in 8 KB chunks.
 */
package app.model

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.md5(): String {
    // Errors come back as message strings, not exceptions, so callers cannot tell a failure from a
    // digest by type.
    if (!exists()) return "File not found : $this"
    return try {
        FileInputStream(this).use { inputStream ->
            val md5 = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)
            var length: Int
            while (inputStream.read(buffer).also { length = it } >= 0) {
                md5.update(buffer, 0, length)
            }
            val md5Bytes = md5.digest()
            md5Bytes.joinToString("") { "%02x".format(it) }
        }
    } catch (e: Exception) {
        e.message ?: "$this md5 error"
    }
}
