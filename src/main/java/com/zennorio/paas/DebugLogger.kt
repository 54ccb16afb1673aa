/*
 * Forwards debug logging and an authorization check to a Logger class looked up by reflection, but
 * only when a system property asks for it at init. Calls made before init, or after a failed
 * lookup or failed call, do nothing for log and answer true for isAuthorized.
 */
package com.zennorio.paas

import android.app.Application
import java.lang.reflect.Method

object DebugLogger {
    private var app: Application? = null
    
    // 通过反射获取的调试方法
    private var logMethod: Method? = null
    private var checkAuthMethod: Method? = null

    fun init(app: Application) {
        this.app = app
        // Only the exact value "1" turns the lookup on; any other value leaves both methods null.
        val enable = "1" == AndroidUtils.getSystemProperty("debug.cg.mobile.game", "")
        if (enable) {
            try {
                val clazz = Class.forName("com.mobile.zennorio.demo.Logger")
                logMethod = clazz.getDeclaredMethod("log", String::class.java, String::class.java)
                checkAuthMethod = clazz.getDeclaredMethod("checkAuth")
            } catch (e: Exception) {
                // 类或方法不存在时忽略
            }
        }
    }

    fun isAuthorized(): Boolean {
        return try {
            // Answers true when there is no check method or the result is not a Boolean; invoke
            // gets a null receiver, so only a static checkAuth can succeed.
            checkAuthMethod?.invoke(null) as? Boolean ?: true
        } catch (e: Exception) {
            // A failing call drops the method, so every later call skips reflection and answers
            // true.
            checkAuthMethod = null
            true
        }
    }

    fun log(tag: String, msg: String) {
        try {
            logMethod?.invoke(null, tag, msg)
        } catch (e: Exception) {
            // As in isAuthorized, one failure disables logging for the rest of the process.
            logMethod = null
        }
    }
}

/** The logging and network code names the same debug log Logs. */
typealias Logs = DebugLogger
