/*
 * Loads a downloaded patch once per process. init fetches the config file, injects it through
 * ClassLoaderInjector and stores the resulting loader, which loadClass then uses for every lookup.
 */
package app.model

import android.content.Context
import com.m4399.hotfix.utils.reflect.hiddenapi.HiddenApi
import java.io.File
import java.io.FileNotFoundException

object HotFixManager {

    const val TAG = "HotFixManager"

    // 是否加载了补丁
    @Volatile
    var isLoaded = false

    /**
     * Until a patch is injected, loadClass resolves through this object's own loader.
     */
    private var runtimeClassLoader: ClassLoader = HotFixManager::class.java.classLoader

    @Synchronized
    fun init(context: Context, hostPackageName: String, shellPackageName: String) {
        // The synchronized init and the volatile flag make repeat calls return at once after a
        // success. A failed init leaves the flag false, so a later call can try again.
        if (isLoaded) return
        try {
            val start = System.currentTimeMillis()
            val file = UpgradeManager.initAndGetConfigFile(context)
            HotFixLogger.info(TAG, "UpgradeManager.check() ${System.currentTimeMillis() - start}ms, $file ")
            if (!file.exists()) {
                throw FileNotFoundException("dex file $file not exits")
            }
            HiddenApi.exempt(context)

            val hotFixStart = System.currentTimeMillis()
            runtimeClassLoader = ClassLoaderInjector().inject(context, file)
            val hotFixEnd = System.currentTimeMillis()
            HotFixLogger.info(TAG, "hotFix end duration ${hotFixEnd - hotFixStart}ms")
            // Set once inject returns, which happens even when every strategy failed and the app's
            // own loader was returned.
            isLoaded = true
            if (UpgradeManager.isTrustedProcess(context)) {
                //不需要上报
            } else {
                HotFixLogger.report()
            }
        } catch (e: Throwable) {
            HotFixLogger.error(TAG, "hotFix init error", e)
        }
    }

    fun loadClass(className: String): Class<*> {
        return runtimeClassLoader.loadClass(className)
    }
}
