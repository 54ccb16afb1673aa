/*
 * Builds the signed request URL for the upgrade check. Fixed fields, version codes, the udid, a
 * network flag and the shared common params go into one map, which is written out as the query
 * string. A secret is then added, and all values joined with pipes are signed into a trailing sign
 * field.
 */
package app.model

import android.content.Context
import android.net.ConnectivityManager
import java.util.Collections
import java.util.TreeMap

class UpgradeUrlBuilder : BaseUrlBuilder() {

    override fun buildUrl(context: Context): String {
        // Keys sort descending (versionCode, v, udid, network, hostVersionCode, c, a), so both the
        // query and the sign string follow that order.
        val params: MutableMap<String, Any> = TreeMap(Collections.reverseOrder())
        params["c"] = "Funnycore"
        params["v"] = 1572

        params["a"] = "getUpgradeInfo"

        val config = UpgradeManager.config
        params["versionCode"] = config.versionCode

        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        params["hostVersionCode"] = versionCode

        val udid =UpgradeManager.obtainUdid()
        params["udid"] = udid

        // network
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connManager.activeNetworkInfo
        // A null activeNetworkInfo, as with no connection, counts as not WIFI.
        if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            // WIFI
            params["network"] = 0x1
        } else {
            // not WIFI
            params["network"] = 0x2
        }


        // Common params overwrite same-named keys with their string form, and a null bundle value
        // becomes "null".
        for (key in commonParams.keySet()) {
            params[key] = commonParams.get(key).toString()
        }

        val url = StringBuilder("$baseUrl?")
        // 构建查询参数字符串
        val sortedParams = params.entries.map { "${it.key}=${it.value}" }
        val paramString = sortedParams.joinToString("&")
        url.append(paramString)

        // 生成签名
        params["secret"] = "YOUR_SIGN_SECRET"
        val signString = params.values.map { "${it}" }.joinToString("|")
        url.append("&sign").append("=").append(SignUtil.sign(signString))

        return url.toString()
    }
}
