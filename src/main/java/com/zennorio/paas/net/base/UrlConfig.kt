/*
 * Holds the base, backup and log URLs shared by the network layer. init sets them and derives the
 * backup host and log URL, and switchDomain swaps base and backup, then re-runs init so the
 * derived values follow.
 */
package com.zennorio.paas.net.base

import android.net.Uri
import com.zennorio.paas.Logs

object UrlConfig {
    @JvmField
    var BASE_URL = "http://203.0.113.10:8066/arcade/"
    @JvmField
    var BACKUP_URL = ""
    @JvmField
    var LOG_URL = "https://cgapp.example/"
    @JvmField
    var BACKUP_HOST = ""

    fun init(baseUrl: String, backupUrl: String) {
        BASE_URL = baseUrl
        BACKUP_URL = backupUrl

        BACKUP_HOST = if (BACKUP_URL.isNotEmpty()) Uri.parse(backupUrl).host.toString() else ""

        // The log URL follows the base URL: a base URL containing "arcadehub" or "870" selects the
        // arcadehub log host, and any other selects the default.
        LOG_URL = if (
            BASE_URL.contains("870")
            || BASE_URL.contains("arcadehub")
        ) {
            "https://app2.arcadehub.example/"
        } else {
            "https://cgapp.example/"
        }
    }

    fun switchDomain(): Boolean {
        // Repeated calls alternate the two URLs, and nothing happens without a distinct backup.
        if (BACKUP_URL.isNotEmpty() && BASE_URL != BACKUP_URL) {
            val domain = BASE_URL
            BASE_URL = BACKUP_URL
            BACKUP_URL = domain
            init(BASE_URL, BACKUP_URL)
            Logs.log("UrlConfig", "switchDomain , domain: $BASE_URL , backup: $BACKUP_URL")
            return true
        }
        return false
    }

    fun isLogUrl(host: String) = Uri.parse(LOG_URL).host == host

    fun checkChangeHost(rawHost: String): String? {
        // This is a substring match: a host already found in the base or log URL is kept (null),
        // and any other host is redirected to the base host.
        return if (BASE_URL.contains(rawHost) || LOG_URL.contains(rawHost)) {
            null
        } else {
            Uri.parse(BASE_URL).host
        }
    }

    fun hasBackup() = BACKUP_URL.isNotEmpty()

    fun getBackUpHost(): String? = if (BACKUP_HOST.isNotEmpty()) BACKUP_HOST else null

    internal const val HEADER_CUSTOM_BASE_URL = "custom_base_url"
}
