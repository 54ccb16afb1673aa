/*
 * Edits the delay and duration of one ComboItem in place and reports back through two callbacks.
 * The caller hands in the item with setEditItem, registers callbacks, then calls show. The first
 * show binds the views from the window's ll_container and wires the buttons once; every show then
 * refills the fields from the current item. Save writes the parsed numbers straight into the
 * shared item before firing the no-argument save callback, while delete passes the item to its
 * callback.
 */
package com.torrera.yuanshenmap.zennorio.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.LinearLayout
import com.hjq.toast.ToastUtils
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.view.key.custom.combo.ComboItem
import com.torrera.yuanshenmap.databinding.DialogComboKeyEditBinding
import com.torrera.yuanshenmap.dialog.BaseDialog

/**
 * 组合键编辑弹窗
 */
class CloudComboKeyEditDialog(activity: Activity) : BaseDialog(activity) {

    companion object

    /**
     * Takes no argument because the new values are already written into the same comboItem object
     * the caller passed in.
     */
    private var saveCallback: (() -> Unit)? = null
    private var deleteCallback: ((ComboItem) -> Unit)? = null

    /**
     * Kept by reference, so saving changes the caller's own object; if show runs before
     * setEditItem, the string templates display the text null.
     */
    private var comboItem: ComboItem? = null

    private var viewBinding: DialogComboKeyEditBinding? = null

    fun setEditItem(comboItem: ComboItem) {
        this.comboItem = comboItem
    }

    private fun renderUI() {
        viewBinding?.apply {
            tvKeyName.text = "按键 ${comboItem?.keyName}"
            edtDelay.setText("${comboItem?.delay}")
            edtDuration.setText("${comboItem?.duration}")
        }
    }

    /**
     * Runs once from show when the binding is first created; calling it again only replaces the
     * same listeners.
     */
    fun initClick() {
        viewBinding?.apply {
            //删除操作
            tvDelete.setOnClickListener {
                // With no item set, delete just closes the dialog without calling back.
                comboItem?.let { item ->
                    deleteCallback?.invoke(item)
                }
                dismiss()
            }
            tvSave.setOnClickListener {
                //校验
                if (TextUtils.isEmpty(edtDelay.text) || TextUtils.isEmpty(edtDuration.text)) {
                    ToastUtils.show("参数设置有误，无法保存，请检查后重试")
                    return@setOnClickListener
                }
                //赋值
                comboItem?.apply {
                    delay = edtDelay.text.toString().toLong()
                }
                comboItem?.apply {
                    duration = edtDuration.text.toString().toLong()
                }
                // Fired after both fields are assigned, so the listener already sees the new delay
                // and duration.
                saveCallback?.invoke()

                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_combo_key_edit
    }

    override fun autoPop(): Boolean {
        return false
    }

    override fun show() {
        super.show()
        // super.show runs first so the window and its decor view exist; with no window nothing is
        // bound or rendered.
        val decorView = mDialog.window?.decorView
            ?: return

        // The binding is created only once, so click listeners are not attached again, while
        // renderUI runs on every show to reflect the latest item.
        if (viewBinding == null) {
            val container = decorView.findViewById<LinearLayout>(R.id.ll_container)
                ?: return
            viewBinding = DialogComboKeyEditBinding.bind(container)
            initClick()
        }
        renderUI()
    }

    fun setOnDeleteCallBack(deleteCallback: (ComboItem) -> Unit) {
        this.deleteCallback = deleteCallback
    }

    fun setOnSaveCallBack(saveCallback: () -> Unit) {
        this.saveCallback = saveCallback
    }
}
