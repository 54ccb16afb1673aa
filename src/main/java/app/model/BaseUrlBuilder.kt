/*
 * Fetches an upgrade config: load takes a parameter map and a URL from the subclass, sends both
 * through HttpClient.request and wraps the reply in ServerResultConfig.
 */
package app.model

import android.content.Context
import android.os.Bundle

abstract class BaseUrlBuilder : ConfigLoader {
    /**
     * Shared by all subclasses and read each time a URL or parameter map is built.
     */
    companion object {
        var baseUrl = ""
        var commonParams = Bundle()

    }

    override fun load(context: Context): UpgradeConfig {
        val params = buildParams(context)
        val initData = buildUrl(context)
        return ServerResultConfig(HttpClient.request(initData, params))
    }

    abstract fun buildUrl(context: Context): String
    open fun buildParams(context: Context): MutableMap<String, String> {
        return HashMap()
    }
}
