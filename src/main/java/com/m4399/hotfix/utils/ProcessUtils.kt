/*
 * Works out the name and bitness of the current process once and caches them, then classifies the
 * process by substrings of its name. The processName lazy value picks one source by API level and
 * falls back through the reflective lookups in order, ending at "Unknown". The lazy flags read it,
 * so the first access to any flag triggers that lookup. The string-taking helpers let callers
 * classify a name other than the current one.
 */
package com.m4399.hotfix.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import reflection.findClass
import reflection.invokeMethod
import reflection.invokeStatic

object ProcessUtils {

    val processName: String by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // Below API 28 the running-process list is tried first. A null from it moves on to
            // ActivityThread, and only when both give null is the literal used, so both name
            // checks then yield false.
            getProcessNameFromAMS() ?: getProcessNameFromActivityThread() ?: "Unknown"
        }
    }

    val isQuHeProcess: Boolean by lazy { isPluginProcess || isManagerProcess }
    val isPluginProcess: Boolean by lazy { isPluginProcess(processName) }
    val isManagerProcess: Boolean by lazy { isManagerProcess(processName) }
    val is64Process: Boolean by lazy { is64Bit() }

    private fun is64Bit(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Process.is64Bit()
        } else {
            val vmRuntimeClass = findClass("dalvik.system.VMRuntime")
            val vmRuntimeObj = if (vmRuntimeClass != null) vmRuntimeClass.invokeStatic("getRuntime") else null
            // Any missing step (class, runtime object or result) collapses to null here, so this
            // fallback then reports a 32-bit process.
            val result = if (vmRuntimeObj != null) vmRuntimeObj.invokeMethod("is64Bit") as Boolean? else null
            result ?: false
        }
    }

    fun getProcessNameFromAMS(): String? {
        val activityThreadClass = findClass("android.app.ActivityThread") ?: return null
        val application = activityThreadClass.invokeMethod("currentApplication") as Application? ?: return null
        val pid = Process.myPid()
        val runningAppProcesses = (application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        runningAppProcesses?.forEach {
            // Entries are matched by pid alone; if none matches or the list is null, the method
            // returns null.
            if (it.pid == pid) {
                return it.processName
            }
        }
        return null
    }

    fun getProcessNameFromActivityThread(): String? {
        val activityThreadClass = findClass("android.app.ActivityThread")
        return if (activityThreadClass != null) {
            activityThreadClass.invokeMethod("currentProcessName") as String?
        } else null
    }

    fun isManagerProcess(processName: String): Boolean {
        // The match is a substring test anywhere in the name, not only at its end.
        return processName.contains(":CoreManager")
    }

    fun isPluginProcess(processName: String): Boolean {
        return processName.contains(":AppPlugin")
    }

    fun isQuHeProcess(processName: String): Boolean {
        return isPluginProcess(processName) || isManagerProcess(processName)
    }
}
