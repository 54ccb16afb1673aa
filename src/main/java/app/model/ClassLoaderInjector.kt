/*
 * Picks a class loader that can see the patch file. Candidate injectors are tried in a fixed
 * order, and the first whose returned loader can load a marker class wins. Failures are logged and
 * the next candidate is tried. If none qualifies, the app's own loader is returned.
 */
package app.model

import android.content.Context
import java.io.File

class ClassLoaderInjector : InjectStrategy {
    override fun inject(app: Context, apkFile: File): ClassLoader {
        val chain = listOf(
            DexPathListInjector(),
            ElementsInjector(),
            FallbackInjector()
        )
        chain.forEach {
            if (it.isSupported()) {
                try {
                    val start = System.currentTimeMillis()
                    val loader = it.inject(app, apkFile)
                    // A loader is accepted only if the marker class resolves through it, so a
                    // strategy that returns without error but does not expose the patch is
                    // skipped.
                    if (canLoadAppManager(loader)) {
                        HotFixLogger.info("ClassLoaderInjector", "Inject ClassLoader by $it consume:${System.currentTimeMillis() - start}ms, \n return $loader")
                        return loader
                    }
                } catch (t: Throwable) {
                    HotFixLogger.error("HotFixManager", "Inject ClassLoader error $it", t)
                }
            }
        }
        return app.getClassLoader()
    }

    private fun canLoadAppManager(classLoader: ClassLoader): Boolean {
        return try {
            classLoader.loadClass("com.pm.api.DefaultAppManager")
            true
        } catch (e: Throwable) {
            false
        }
    }

    override fun isSupported(): Boolean {
        return true
    }
}
