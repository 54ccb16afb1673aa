/*
 * Patch source that yields an empty default config and an empty URL.
 */
package app.model

import android.content.Context

class DefaultPatchSource : BaseUrlBuilder() {
    override fun load(context: Context): UpgradeConfig {
        return UpgradeConfig()
    }

    override fun buildUrl(context: Context): String {
        return ""
    }
}
