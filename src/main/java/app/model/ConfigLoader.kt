/*
 * Contract for fetching the server's upgrade description. UpgradeManager picks one implementation
 * per host package and compares its versionCode with the stored config.
 */
package app.model

import android.content.Context
import android.content.pm.PackageManager
import java.io.IOException
import java.security.NoSuchAlgorithmException

interface ConfigLoader {
    @Throws(PackageManager.NameNotFoundException::class, IOException::class, NoSuchAlgorithmException::class)
    fun load(context: Context): UpgradeConfig
}
