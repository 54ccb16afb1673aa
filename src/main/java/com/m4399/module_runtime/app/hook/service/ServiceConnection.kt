/*
 * Wraps an existing IServiceConnection so that connection callbacks report the ServiceInfo's
 * package and class as the component name. Each callback builds a mirror proxy over the old
 * connection and forwards the binder through it, using the callback that takes the same arguments.
 */
package com.m4399.module_runtime.app.hook.service

import android.app.IServiceConnection
import android.content.ComponentName
import android.content.pm.ServiceInfo
import android.os.IBinder

import runtime.MirrorProxy
import runtime.ServiceConnectionMirror
import runtime.ServiceConnectionOMirror

/**
 * 以服务自身的组件名回调原连接的服务连接
 */
class ServiceConnection(
    private val info: ServiceInfo,
    private val oldConnection: IServiceConnection
) : IServiceConnection.Stub() {

    /**
     * The incoming name is ignored, and the proxy is rebuilt on every call.
     */
    fun connected(name: ComponentName?, service: IBinder?) {
        val connection = MirrorProxy.create(ServiceConnectionMirror::class.java, oldConnection) as ServiceConnectionMirror
        connection.connected(ComponentName(info.packageName, info.name), service)
    }

    /**
     * The dead flag and binder are passed through unchanged.
     */
    override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {
        val connection = MirrorProxy.create(ServiceConnectionOMirror::class.java, oldConnection) as ServiceConnectionOMirror
        connection.connected(ComponentName(info.packageName, info.name), service, dead)
    }
}
