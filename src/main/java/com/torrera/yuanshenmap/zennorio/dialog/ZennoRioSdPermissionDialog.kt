/*
 * Shows a permission prompt whose single sdTv button is restyled with the green background and
 * white text on each show. The owner registers a click handler through
 * setOnPermissionClickListener, which closes the dialog before forwarding the clicked view. show
 * calls mDialog.show directly rather than super.show.
 */
package com.torrera.yuanshenmap.zennorio.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.databinding.DialogZennoRioPermissionBinding
import com.torrera.yuanshenmap.dialog.BaseViewBindingDialog
import com.torrera.yuanshenmap.helper.IApplication

/**
 * 云游戏--------dialog
 */
class ZennoRioSdPermissionDialog(
    targetAct: Activity,
    isFullScreen: Boolean
) : BaseViewBindingDialog<DialogZennoRioPermissionBinding>(targetAct, isFullScreen) {
    private var isShow = false

    override fun inflateViewBinding(): DialogZennoRioPermissionBinding {
        // Inflated with the application instance's inflater, not the activity's.
        return DialogZennoRioPermissionBinding.inflate(
            LayoutInflater.from(IApplication.instance)
        )
    }

    override fun createRootView(): View {
        return super.createRootView()
    }

    override fun show() {
        isShow = true
        viewBinding.sdTv.apply {
            text = "去开启"
            background = mActivity.resources.getDrawable(R.drawable.cir_gree_bg)
            setTextColor(mActivity.resources.getColor(R.color.white))
        }
        // Bypasses super.show, so only the underlying dialog's own show runs.
        mDialog.show()

    }

    /**
     * Passing null still installs a listener, which then only closes the dialog.
     */
    fun setOnPermissionClickListener(onPermissionClickListener: ((View) -> Unit)?) {
        viewBinding.sdTv.setOnClickListener {
            // Dismissed first, so the callback runs with the dialog already closed.
            dismiss()
            onPermissionClickListener?.invoke(it)
        }
    }

}
