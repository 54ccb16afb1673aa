/*
 * Holds the host app's identity (package names, process name, 64-bit flag) as a singleton runtime
 * and, through realInit, starts exactly one of ServerRuntime, GameRuntime or HostRuntime for the
 * current process. Package and process names are looked up lazily and cached, and their setters
 * override the cached values. realInit reads the host context's package info and manifest metadata
 * first, then initializes ProcessUtils, and only then attaches the Logger and branches on the
 * process type.
 */
package com.m4399.module_runtime.runtime

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Process
import xep.ActivityThreadHolder
import xep.BaseRuntime
import xep.GameRuntime
import xep.HostRuntime
import xep.Logger
import xep.PlatformInfo
import xep.ProcessUtils
import xep.RuntimeHost
import xep.ServerRuntime

/**
 * runtime extend
 */
object Runtime : BaseRuntime(), RuntimeHost {

    /**
     * Set only inside realInit, and only when hostPkg64 was still null and the manifest had
     * metadata; otherwise it stays false.
     */
    var isHost64: Boolean = false

    /**
     * 获取HostApp
     */
    override fun getHostApp(): Application {
        // The cast throws ClassCastException if hostContext is not an Application.
        return hostContext as Application
    }

    /**
     * 获取Host ClassLoader
     */
    override fun getHostClassLoader(): ClassLoader {
        return Runtime::class.java.classLoader!!
    }

    /**
     * 通过HostContext获取宿主包名
     */
    private var hostPkg: String = ""
    override fun getHostPkg(): String {
        // An empty string means "not yet known", so calling setHostPkg("") makes the next call
        // read the package name again.
        if (hostPkg.isEmpty()) {
            hostPkg = getHostContext().packageName
        }
        return hostPkg
    }

    override fun setHostPkg(pkg: String) {
        this.hostPkg = pkg
    }

    private var hostPkg32: String? = null
    private var hostPkg64: String? = null

    fun getHostPkg32(): String? {
        return hostPkg32
    }

    fun getHostPkg64(): String? {
        return hostPkg64
    }

    fun setHostPkg32(pkg32: String?) {
        this.hostPkg32 = pkg32
    }

    fun setHostPkg64(pkg64: String?) {
        this.hostPkg64 = pkg64
    }

    /**
     * 为空时通过ProcessUtils获取进程名
     */
    private var hostProcessName: String = ""
    override fun getHostProcessName(): String {
        // The same caching as getHostPkg: empty triggers a ProcessUtils lookup, and a value set
        // earlier through setHostProcessName is returned as is.
        if (hostProcessName.isEmpty()) {
            hostProcessName = ProcessUtils.getInstance().getProcessName()
        }
        return hostProcessName
    }

    override fun setHostProcessName(processName: String) {
        hostProcessName = processName
    }

    /**
     * 获取当前PID
     */
    override fun getPid(): Int {
        // The qualified super call picks the RuntimeHost implementation.
        return super<RuntimeHost>.getPid()
    }

    /**
     * 获取调用方UID
     */
    override fun getUid(): Int {
        // Inside a Binder transaction this is the caller's UID; outside one it is this process's
        // own UID.
        return Binder.getCallingUid()
    }

    /**
     * 当前ActivityThread，首次使用时创建
     */
    private val activityThread: ActivityThreadHolder by lazy { ActivityThreadHolder.create() }


    override fun realInit(context: Context) {
        Logger.getInstance().info("init start")
        // A value already set through setHostPkg32 is kept; otherwise the host's own package name
        // is used.
        if (hostPkg32 == null) {
            hostPkg32 = getHostContext().packageName
        }
        Logger.getInstance().debug("hostPkg32 $hostPkg32")
        if (hostPkg64 == null) {
            // The 64-bit package name comes from HOST_NAME_64 manifest metadata; without metadata,
            // hostPkg64 stays null and isHost64 is left unchanged.
            val ai = getHostContext().packageManager
                .getApplicationInfo(getHostContext().packageName, PackageManager.GET_META_DATA)
            val metaData = ai.metaData
            if (metaData != null) {
                hostPkg64 = metaData["HOST_NAME_64"]?.toString()
                // Process.is64Bit()仅在API 23及以上（或API 22预览版）可用，否则按首选ABI判断
                val supportedMinPatchLevel0 = PlatformInfo.getInstance().run {
                    // Traced: SDK 21 gives true, so the ABI is checked; SDK 22 with patchLevel 0
                    // gives true; SDK 22 with patchLevel 2 gives false; SDK 23 or later gives
                    // false, so Process.is64Bit is used.
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 && (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 || patchLevel() <= 0)
                }
                isHost64 = if (supportedMinPatchLevel0) {
                    Build.SUPPORTED_ABIS[0] == "arm64-v8a"
                } else {
                    Process.is64Bit()
                }
            }
        }
        Logger.getInstance().debug("hostPkg64 $hostPkg64")

        //ProcessUtils Time Consumed
        val processUtilsClockTime = System.nanoTime()
        ProcessUtils.getInstance().init(context)
        // A null hostPkg64 never equals the package name, so in that case the process is reported
        // as not 64-bit.
        ProcessUtils.getInstance().setIsHost64(context.packageName == hostPkg64)
        // Dividing nanoseconds by 1e6 gives milliseconds, e.g. 2,500,000 ns is logged as 2.5ms.
        Logger.getInstance().timed("ProcessUtils  consume time ${(System.nanoTime() - processUtilsClockTime) / 1000000.0}ms", tag = "TimeConsumed")

        // Attached after ProcessUtils.init, since getHostProcessName may fall back to
        // ProcessUtils.
        Logger.getInstance().attach(getHostContext(), getHostProcessName())
        val initClockTime = System.nanoTime()
        // The server check comes before the game check, and any other process is treated as the
        // host.
        when {
            ProcessUtils.getInstance().isServerProcess() -> {
                val localInitClockTime = System.nanoTime()
                ServerRuntime.getInstance().init(context)
                Logger.getInstance().timed("ServerRuntime  consume time ${(System.nanoTime() - localInitClockTime) / 1000000.0}ms", tag = "TimeConsumed")
            }
            ProcessUtils.getInstance().isGameProcess() -> {
                val localInitClockTime = System.nanoTime()
                GameRuntime.getInstance().init(context)
                Logger.getInstance().timed("GameRuntime  consume time ${(System.nanoTime() - localInitClockTime) / 1000000.0}ms", tag = "TimeConsumed")
            }
            else -> {
                val localInitClockTime = System.nanoTime()
                HostRuntime.getInstance().init(context)
                Logger.getInstance().timed("HostRuntime  consume time ${(System.nanoTime() - localInitClockTime) / 1000000.0}ms", tag = "TimeConsumed")
            }
        }
        // The logged duration is in milliseconds and covers only the branch above, not the
        // ProcessUtils setup.
        Logger.getInstance().info("init finish duration:${(System.nanoTime() - initClockTime) / 1000000.0}")
    }

    override fun getCurrentActivityThread(): ActivityThreadHolder {
        // The holder is created on the first call and the same instance is returned after that.
        return activityThread
    }
}
