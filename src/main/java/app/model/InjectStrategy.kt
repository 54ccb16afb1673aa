/*
 * Contract for one injection approach: callers check isSupported before calling inject.
 */
package app.model

import android.content.Context
import java.io.File

interface InjectStrategy {
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun inject(app: Context, apkFile: File): ClassLoader
    fun isSupported(): Boolean
}
