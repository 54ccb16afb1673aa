/*
 * Gates the overlay permission behind a two-button dialog. When
 * PermissionHelper.requestOverlayPermission reports false, the dialog is shown. Its left button
 * dismisses it and runs goThroughCallback, and its right button opens overlay settings, runs
 * goSettingCallback and dismisses. When it reports true, goThroughCallback runs at once with no
 * dialog.
 */
package com.torrera.yuanshenmap.utils

import android.content.Context
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog
import com.torrera.yuanshenmap.helper.PermissionHelper

object PermissionUtils {

    /**
     *
     * 权限请求统一入口
     *
     */
    @JvmOverloads
    fun requestOverlayPermissionDialog(
        context: Context,
        goThroughCallback: (() -> Unit)? = null,
        goSettingCallback: (() -> Unit)? = null,
        title: String = "温馨提示",
        goThroughLabel: String = "暂不设置",
        goSettingLabel: String = "前往设置"
    ) {
        //无权限则提醒
        if (!PermissionHelper.requestOverlayPermission(context)) {
            val jumpTips = context.resources.getString(R.string.cloud_jump_tips)
            val jumpTips1 = context.resources.getString(R.string.cloud_jump_tips_1)
            // The cast requires context to be an AppCompatActivity; any other Context throws
            // ClassCastException.
            var dialog = ZennoRioGeneralDialog.newInstance(
                context as AppCompatActivity, title, jumpTips, jumpTips1,
                goThroughLabel, goSettingLabel
            )
            dialog.oneTv.gravity = Gravity.LEFT
            dialog.show()
            dialog.leftTv.setOnClickListener {
                // Rapid repeat taps are ignored so a callback cannot run twice.
                if (DoubleClickUtils.isFastClick()) return@setOnClickListener
                dialog.dismiss()
                goThroughCallback?.invoke()
            }
            dialog.rightTv.setOnClickListener {
                if (DoubleClickUtils.isFastClick()) return@setOnClickListener
                AppUtils.jumpToOverlay(context)
                goSettingCallback?.invoke()
                dialog.dismiss()
            }
        } else {
            goThroughCallback?.invoke()
        }
    }



}
