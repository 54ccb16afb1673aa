/*
 * Starts a plugin game, optionally through a short-lived full-screen activity whose window
 * background previews the game. startPackage resolves the launch intent. When the game is not
 * running and preview is allowed, it starts this activity or its landscape subclass, with the
 * ActivityInfo and game intent as extras. Once the window gains focus, the activity starts the
 * game intent. It finishes itself on stop or after six seconds, with window transitions disabled
 * throughout.
 */
package com.m4399.module_runtime.server.am

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.WindowManager

import com.m4399.library_utils.Log
import com.pm.api.AppManagerHelper

import runtime.ActivityWindowStyle
import runtime.GameActivityManager
import runtime.HostApp
import runtime.OrientationUtils
import runtime.PluginPackageManager

/**
 * 用于快速启动游戏过度的Activity
 *
 * 给Activity的window设置一个预览图，提升用户体验
 */
open class WindowPreview : Activity() {
    companion object {
        @Throws(RemoteException::class)
        fun startPackage(pkg: String, bundle: Bundle) {
            val gameIntent = PluginPackageManager.getLaunchIntentForPackage(pkg)
            // The target class name is stored as the intent type and copied onto the preview
            // intent below.
            gameIntent.type = gameIntent.component?.className
            //统一传入游戏附加的数据
            bundle.getBundle("gameBundle")?.let {
                gameIntent.putExtras(it)
            }
            val isRunning = GameActivityManager.isRunning(pkg, pkg)
            Log.d("pkg:${pkg} isRunning:${isRunning}")
            // isPreview defaults to true, so a bundle without the key shows the preview, while an
            // already running game always skips it and starts directly.
            if (isRunning.not()
                    && bundle.getBoolean("isPreview", true)) {
                val activityInfo = PluginPackageManager.resolveActivityInfo(gameIntent)
                // Throws before anything is started if no activity resolves for the game intent.
                activityInfo ?: throw NullPointerException("找不到pkg:$pkg,的activityInfo")
                val intent = Intent(
                    HostApp.getContext(),
                    if (OrientationUtils.isLandscape(activityInfo)) WindowPreviewLandscape::class.java else WindowPreview::class.java
                )
                intent.type = gameIntent.type
                intent.putExtra(EXTRA_ACTIVITY_INFO, activityInfo)
                intent.putExtra(EXTRA_INTENT, gameIntent)
                // NEW_TASK is required because the start comes from the application context rather
                // than an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                HostApp.getContext().startActivity(intent)
            } else {
                Log.d(TAG, "不展示占位")
                HostApp.getContext().startActivity(gameIntent)
            }
        }

        private const val TAG = "WindowPreview"

        const val EXTRA_ACTIVITY_INFO = "game_activity_info"
        private const val EXTRA_INTENT = "game_intent"
        private const val EXTRA_BUNDLE = "game_bundle"
    }

    private fun launchGameIntent() {
        // Starts the game intent taken from this activity's extras, using the host context.
        val gameIntent = intent.getParcelableExtra<Intent>(EXTRA_INTENT)
        HostApp.getContext().startActivity(gameIntent)
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("WindowPreview_ onCreate")
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        val activityInfo: ActivityInfo? = intent.getParcelableExtra(EXTRA_ACTIVITY_INFO)
        val intent: Intent? = intent.getParcelableExtra(EXTRA_INTENT)
        var drawable: Drawable? = null
        if (activityInfo != null) {
            // The preview comes from the game's own window style when its ActivityInfo was passed.
            drawable = ActivityWindowStyle.create(activityInfo, intent).getWindowBackground()
        }
        // 全屏并延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        val flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flags, flags)
        if (drawable != null) {
            // Plain colour backgrounds, including a state list currently showing a colour, are
            // dropped so that the host's generic preview drawable is used instead.
            if (drawable is ColorDrawable
                || (drawable is StateListDrawable && drawable.current is ColorDrawable)
            ) {
                drawable = null
            }
        }
        if (drawable != null) {
            window.setBackgroundDrawable(drawable)
        } else {
            window.setBackgroundDrawable(AppManagerHelper.INSTANCE.getGameLaunchPreviewDrawable());
        }

        Log.d(TAG, "展示占位")
        // Fallback that closes the preview after 6000 ms if it is still alive.
        window.decorView.postDelayed({
            if (!isFinishing && !isDestroyed) {
                finish()
                overridePendingTransition(0, 0)
            }
        }, 1000 * 6)
    }

    override fun onStop() {
        Log.d(TAG, "WindowPreview_ finish")
        super.onStop()
        // Finishes as soon as it stops being visible, so the preview is not left behind the game.
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Launch waits for focus, so the preview window is shown first; each later focus gain
        // starts the game intent again.
        if (hasFocus) {
            if (this is WindowPreviewLandscape) {
                window.decorView.postDelayed({
                    launchGameIntent()
                }, 200)
            } else {
                launchGameIntent()
            }
        }
    }
}
