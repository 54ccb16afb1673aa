package com.pm.api.stack

/**
 * 堆栈回调
 */
interface StackCallBack {

    //权限校验堆栈回调
    fun getCheckPermissionStack(permissionName: String,stack: String)
}
