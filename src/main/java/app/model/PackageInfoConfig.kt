/*
 * Reads a server reply whose "result" object carries package, version, checksum and download URL,
 * and marks the config as new.
 */
package app.model

import org.json.JSONObject

/**
 * 从服务端 "result" 对象解析包名、版本与下载信息
 */
class PackageInfoConfig(json: String) : UpgradeConfig(json) {
    override fun parseJson(json: JSONObject): UpgradeConfig {
        json.getJSONObject("result").let {
            // Without the "packag" key, every field keeps its default (versionCode 0, type
            // current). With it, a missing "versioncode", "version", "md5" or "downurl" makes
            // getInt/getString throw.
            if (it.has("packag")) {
                packageName = it.getString("packag")
                versionCode = it.getInt("versioncode")
                version = it.getString("version")
                md5 = it.getString("md5")
                url = it.getString("downurl")
                type = TYPE_NEW
            }
        }
        return this
    }
}
