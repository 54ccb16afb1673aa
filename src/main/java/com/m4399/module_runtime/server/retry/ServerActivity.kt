/*
 * An activity that finishes immediately after creation; startServerActivity launches it as a new
 * task, naming its class explicitly in the host package.
 */
package com.m4399.module_runtime.server.retry

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import runtime.HostApp

class ServerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {
        /**
         * 启动ServerActivity
         */
        fun startServerActivity() {
            val intent = Intent()
            // The class is named by a string, so renaming or moving it breaks this launch.
            intent.setClassName(HostApp.getPackageName(), "com.m4399.module_runtime.server.retry.ServerActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            HostApp.getContext().startActivity(intent)
        }
    }
}
