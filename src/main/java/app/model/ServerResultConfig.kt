/*
 * Same flow as PackageInfoConfig but with camel-case keys. The opt* getters turn missing fields
 * into 0 or empty instead of throwing, and packageName is left empty.
 */
package app.model

import org.json.JSONObject

class ServerResultConfig(jsonStr: String) : UpgradeConfig(jsonStr) {
    override fun parseJson(json: JSONObject): UpgradeConfig {
        json.getJSONObject("result").let {
            if (it.has("versionCode")) {
                versionCode = it.optInt("versionCode")
                version = it.optString("versionName")
                md5 = it.optString("md5")
                url = it.optString("downUrl")
                type = TYPE_NEW
            }
        }
        return this
    }
}
