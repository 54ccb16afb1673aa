/*
 * Reads two hardware descriptions of the device. The CPU model is taken from the last line of
 * /proc/cpuinfo, then from the ro.soc.model system property, then from Build.HARDWARE. The GPU
 * renderer is read by creating a short-lived EGL context, making it current, querying GL_RENDERER,
 * and then tearing the context and display down again.
 */
package com.zennorio.paas

import android.os.Build
import android.text.TextUtils
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

object DeviceInfoUtil {

    val cpuModel: String?
        get() {
            // A missing or unreadable file is only logged, and the search falls through to the
            // system property.
            try {
                // 只检查 /proc/cpuinfo 的最后一行
                val line = FileReader("/proc/cpuinfo").readLines().takeLast(1).getOrNull(0)
                // Only a last line that names hardware, in any case, is used. For example,
                // "Hardware : Foo" gives "Foo".
                if (line != null && line.contains("hardware", ignoreCase = true)) {
                    val array = line.split(":").toTypedArray()
                    return array[1].trim()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // An empty property counts as unset.
            val socInfo = AndroidUtils.getSystemProperty("ro.soc.model", "")
            if (!TextUtils.isEmpty(socInfo)) {
                return socInfo
            }
            return Build.HARDWARE // 如果还是无法获得其他时候，把hardware的值给他
        }

    val glRenderer: String
        get() {
            val attributes = intArrayOf(
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 0,
                EGL10.EGL_NONE
            )
            // Only one config is requested, and configs[0] is the one the context is built on.
            val configs: Array<EGLConfig?> = arrayOfNulls(1)
            val configsNum = IntArray(1)

            val egl = EGLContext.getEGL() as EGL10
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            egl.eglInitialize(display, IntArray(2))
            egl.eglChooseConfig(display, attributes, configs, 1, configsNum)
            val eglContext =
                egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, intArrayOf(12440, 2, 12344))
            // No surface is bound, because the context only has to be current for glGetString to
            // answer.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, eglContext)
            val gl = eglContext.gl as GL10

            // A null renderer string becomes "".
            val renderer = gl.glGetString(GL10.GL_RENDERER) ?: ""
            // Unbinding before destroying the context and terminating the display releases
            // everything created above.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
            egl.eglDestroyContext(display, eglContext)
            egl.eglTerminate(display)
            return renderer
        }
}
