/*
 * Lets a dialog build its content from a subclass-supplied view binding: createRootView inflates
 * it, keeps it in viewBinding and returns its root.
 */
package com.torrera.yuanshenmap.dialog

import android.app.Activity

import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingDialog<VB : ViewBinding>(act: Activity, isFullScreen: Boolean) :
    BaseDialog(act, isFullScreen) {

    protected abstract fun inflateViewBinding(): VB

    protected lateinit var viewBinding: VB

    final override fun getLayoutId()= 0

    override fun createRootView()=inflateViewBinding().also { viewBinding=it }.root

}
