/*
 * Content provider whose only supported call method returns the ServiceManager binder packed in a
 * Bundle. Subclasses can override getServiceManagerBinder to hand out a different binder, and
 * every other method name throws.
 */
package com.m4399.module_runtime.server

import android.os.Bundle
import android.os.IBinder

import com.m4399.library_utils.Log

import runtime.BaseProvider
import runtime.ServiceManager

/**
 * 提供ServiceManager binder的provider
 */
open class ServiceManagerProvider : BaseProvider() {
    companion object {
        /**
         * This is a substring match, so any authority containing this suffix matches, whatever its
         * prefix.
         */
        fun matchesAuthority(authority: String) = authority.contains(".pluginGame.ServiceManagerProvider")
    }

    /**
     * 返回ServiceManager的binder。
     */
    open fun getServiceManagerBinder(): IBinder {
        return ServiceManager.asBinder()
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val returnCallApp = Bundle()
        when(method) {
            "getServiceManager" -> { //插件游戏请求获取ServiceManager的接口
                val serviceManagerBinder = getServiceManagerBinder()
                // Callers must read the binder under the key "ServiceManager".
                returnCallApp.putBinder("ServiceManager", serviceManagerBinder)
            }
            else -> throw UnknownMethodException(method)
        }
        // Only reached on success, because unknown methods throw before this log.
        Log.i("线程 ${Thread.currentThread().name} 接收到启动服务ServiceManagerProvider的请求, method:$method, 正常返回:${returnCallApp}")
        return returnCallApp
    }

    class UnknownMethodException(message: String) : RuntimeException(message)
}
