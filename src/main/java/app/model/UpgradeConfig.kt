/*
 * Describes one plugin version and persists it in SharedPreferences under keys prefixed by its
 * type, so a "current" and a "new" record can coexist in one file. Subclasses fill the fields from
 * server JSON by overriding parseJson, which the JSON and String constructors call. Equality and
 * hashing cover every field plus the runtime class.
 */
package app.model

import android.content.SharedPreferences
import org.json.JSONObject

open class UpgradeConfig() {
    var type: String = TYPE_CURRENT
    var packageName: String = ""
    var versionCode: Int = 0
    var version: String = ""
    var md5: String = ""
    var path: String = ""
    var url: String = ""
    var libSoSize: Int = 0

    /**
     * At this point type still holds its default, so this constructor always loads the "current"
     * record.
     */
    constructor(sp: SharedPreferences) : this() {
        readFromPrefs(sp)
    }

    constructor(json: JSONObject) : this() {
        parseJson(json)
    }

    /**
     * parseJson runs during construction, before any subclass property initialisers, so overrides
     * should only set these base fields. A blank string leaves all defaults.
     */
    constructor(jsonStr: String) : this() {
        if (jsonStr.isNotBlank()) {
            parseJson(JSONObject(jsonStr))
        }
    }

    open fun parseJson(json: JSONObject): UpgradeConfig {
        return this
    }

    /**
     * Example: with type "new" the version code comes from "new_versionCode". Missing keys fall
     * back to "" and 0.
     */
    fun readFromPrefs(sp: SharedPreferences): UpgradeConfig {
        packageName = sp.getString("${type}_pkg", "")!!
        versionCode = sp.getInt("${type}_versionCode", 0)
        version = sp.getString("${type}_version", "")!!
        md5 = sp.getString("${type}_md5", "")!!
        path = sp.getString("${type}_path", "")!!
        url = sp.getString("${type}_url", "")!!
        libSoSize = sp.getInt("${type}_libSoSize", 0)
        return this
    }

    fun saveToPrefs(sp: SharedPreferences): UpgradeConfig {
        sp.edit().apply {
            putString("${type}_pkg", packageName)
            putInt("${type}_versionCode", versionCode)
            // Also writes an unprefixed versionCode, so whichever record was saved last owns that
            // key.
            putInt("versionCode", versionCode)
            putString("${type}_version", version)
            putString("${type}_md5", md5)
            putString("${type}_path", path)
            putString("${type}_url", url)
            putInt("${type}_libSoSize", libSoSize)
            // commit() writes synchronously, so the record is stored before this returns.
            commit()
        }
        return this
    }

    companion object {
        const val TYPE_CURRENT = "current"
        const val TYPE_NEW = "new"
    }


    /**
     * The javaClass check means a ServerResultConfig never equals a plain UpgradeConfig, even when
     * all fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UpgradeConfig

        if (type != other.type) return false
        if (packageName != other.packageName) return false
        if (versionCode != other.versionCode) return false
        if (version != other.version) return false
        if (md5 != other.md5) return false
        if (path != other.path) return false
        if (url != other.url) return false
        if (libSoSize != other.libSoSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + versionCode
        result = 31 * result + version.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + libSoSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(type='$type',pkg='$packageName', versionCode=$versionCode, version=$version, md5='$md5', path='$path', url='$url', libSoSize='$libSoSize')"
    }


}
