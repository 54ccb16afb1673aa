/*
 * Shows a notice before the queue flow on Android 10 and lower, unless the user has stored a
 * never-show choice; otherwise the caller's callBack runs at once. Confirm saves the checkbox-like
 * selection and continues with callBack. Tapping the solution text or arrow opens a forum post,
 * but first checks the overlay and notification flags: with both on it jumps and continues,
 * otherwise a second tip dialog offers to jump anyway or hand the permission step to the queue
 * listener. callBack runs on confirm and on the direct jump, not on either tip-dialog path.
 */
package com.torrera.yuanshenmap.zennorio.dialog

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrera.lib.Common
import com.torrera.lib.utils.AppUtils
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.databinding.DialogZennoRioQueueScaleNoticeBinding
import com.torrera.yuanshenmap.dialog.BaseViewBindingDialog
import com.torrera.yuanshenmap.helper.PermissionHelper
import com.torrera.yuanshenmap.utils.ResUtils
import com.torrera.yuanshenmap.utils.SPUtil

/**
 * 适配排队弹窗的弹窗
 */
class ScaleQueneNoticeDIalog private constructor(
    activity: Activity,
    val listener: ZennoRioQueueDialog.QueueListener,
    private val callBack: () -> Unit
) : BaseViewBindingDialog<DialogZennoRioQueueScaleNoticeBinding>(activity, true) {

    private var gameGeneralDialog: ZennoRioGeneralDialog? = null

    companion object {
        /**
         * 不再提示，缓存在本地SharePreFerence
         */
        private const val NEVER_SHOW_SCALE_QUENE_NOTICE = "never_show_scale_quene_notice"

        /**
         * The constructor is private, so every instance comes through this check.
         */
        fun show(
            activity: Activity,
            listener: ZennoRioQueueDialog.QueueListener,
            callBack: () -> Unit
        ) {
            // Defaults to false, so the notice shows until the user confirms with never-show
            // selected.
            val neverShow = SPUtil.getBoolean(NEVER_SHOW_SCALE_QUENE_NOTICE, false)
            //仅在安卓版本不高于29且用户未选择不再提示时显示此弹窗
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && !neverShow) {
                ScaleQueneNoticeDIalog(activity, listener, callBack).show()
            } else {
                // Runs synchronously when the notice is skipped, so the caller's flow continues
                // with no dialog.
                callBack()
            }
        }
    }

    init {
        // Back press and outside taps close the notice without calling callBack or saving the
        // preference.
        mDialog.setCancelable(true)
        mDialog.setCanceledOnTouchOutside(true)
    }

    override fun inflateViewBinding(): DialogZennoRioQueueScaleNoticeBinding {
        return DialogZennoRioQueueScaleNoticeBinding.inflate(LayoutInflater.from(mActivity), null, false)
    }

    override fun show() {
        super.show()
        val viewBinding = viewBinding
        // The container's selected state acts as the never-show checkbox, flipping on each tap.
        viewBinding.llNeverContainer.setOnClickListener {
            viewBinding.llNeverContainer.isSelected = !viewBinding.llNeverContainer.isSelected
        }
        viewBinding.tvConfirm.setOnClickListener {
            // Saved only on confirm, so closing the notice any other way leaves the stored choice
            // unchanged.
            SPUtil.setBoolean(NEVER_SHOW_SCALE_QUENE_NOTICE, viewBinding.llNeverContainer.isSelected)
            callBack()
            dismiss()
        }
        // Both views share one handler so either opens the same post.
        val array = arrayOf<View>(viewBinding.tvSolution, viewBinding.ivArrowRight)
        array.forEach { view ->
            view.setOnClickListener {
                noticeBeforeJump {
                    //跳转到论坛帖子
                    if (Common.ENV == 1) {
                        AppUtils.openKBPostDetail(mActivity, "255")
                    } else {
                        AppUtils.openKBPostDetail(mActivity, "6366606")
                    }
                }
            }
        }
    }

    private fun noticeBeforeJump(jumpToForum: () -> Unit) {
        // Both return values are treated as granted flags; the jump goes ahead directly only when
        // both are true.
        val isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity)
        val isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity)
        if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
            jumpToForum.invoke()
            callBack()
            dismiss()
        } else {
            // The notice stays open under the tip dialog until one of the listener methods
            // dismisses it.
            createFloatingTips(object : ZennoRioQueueDialog.FloatingTipsListener {
                override fun onPass() {
                    jumpToForum()
                    dismiss()
                }

                override fun onRequestFloating() {
                    // Instead of running callBack, the permission step is handed to the queue
                    // listener with ACTION_FORM_SCALE.
                    listener.onScaleDialog(ZennoRioQueueDialog.ACTION_FORM_SCALE)
                    dismiss()
                }
            })
        }
    }

    private fun createFloatingTips(listener: ZennoRioQueueDialog.FloatingTipsListener) {
        // Kept in a field; mActivity must be an AppCompatActivity or this cast throws.
        gameGeneralDialog = ZennoRioGeneralDialog.newInstance(
            mActivity as AppCompatActivity,
            "温馨提示",
            ResUtils.getString(mActivity, R.string.jump_tips),
            ResUtils.getString(mActivity, R.string.jump_tips_1),
            "暂不设置",
            "前往设置"
        )

        gameGeneralDialog?.apply {
            // Left-aligns the body text of the tip dialog.
            getOneTv().gravity = Gravity.LEFT
            show()
            getLeftTv().setOnClickListener {
                dismiss()
                // Each listener method dismisses the notice itself after its action.
                listener.onPass()
            }
            getRightTv().setOnClickListener {
                dismiss()
                listener.onRequestFloating()
            }
        }
    }
}
