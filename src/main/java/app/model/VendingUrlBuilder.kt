/*
 * Builds a request for the info of the com.ssbq.vending package. The query carries the OS level,
 * plugin and vendor version codes and the host package name. buildParams supplies request headers:
 * a composed User-Agent, the udid and the shared common params. load follows the base flow but
 * wraps the reply in PackageInfoConfig.
 */
package app.model

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.util.LinkedHashMap

class VendingUrlBuilder : BaseUrlBuilder() {

    private fun getVendorPackageInfo(context: Context): PackageInfo {
        return try {
            context.packageManager.getPackageInfo("com.ssbq.vending", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // If that package is not installed, an empty PackageInfo comes back, so versionCode
            // reads 0 and versionName renders as "null" in the User-Agent.
            PackageInfo()
        }
    }

    override fun load(context: Context): UpgradeConfig {
        val params = buildParams(context)
        val initData = buildUrl(context)
        return PackageInfoConfig(HttpClient.request(initData, params))
    }

    override fun buildParams(context: Context): MutableMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        val vendorPackageInfo = getVendorPackageInfo(context)
        val ua = "3387Game/${vendorPackageInfo.versionName}(android;Pixel 5a;${Build.VERSION.SDK_INT};1080x2222;WIFI;${vendorPackageInfo.versionCode};unknow)"

        headers["User-Agent"] = ua
        headers["mudid"] = UpgradeManager.obtainUdid()

        // This runs last, so a common param named User-Agent or mudid replaces the value set
        // above; null values become empty strings.
        for (key in commonParams.keySet()) {
            val value = commonParams.get(key)?.toString() ?: ""
            headers[key] = value
        }
        return headers
    }

    override fun buildUrl(context: Context): String {
        val vendorPackageInfo = getVendorPackageInfo(context)
        val url = StringBuilder(baseUrl).apply {
            append("?")
            append("osVersionCode=").append(Build.VERSION.SDK_INT)
            append("&pluginVersion=")
            append(UpgradeManager.config.versionCode)
            append("&pluginPackage=com.m4399.quhe.m3387")
            append("&versionCode=" + vendorPackageInfo.versionCode)
            append("&package=" + "com.ssbq.vending")
            append("&qudao=" + context.packageName)
        }.toString()
        return url
    }
}
