/*
 * Lifts the hidden-API restriction by trying two ReflectExemption strategies in order and
 * remembering the first one that succeeds.
 */
package com.m4399.hotfix.utils.reflect.hiddenapi

import android.content.Context
import android.os.Build

import hotfix.DoubleReflectImpl2
import app.model.HotFixLogger
import app.model.ReflectExemption

internal object HiddenApi {
    /**
     * 移除限制
     * @return  是否是否成功移除 【true为成功，false为失败】
     * */
    private var isexempted = false
    fun exempt(context: Context? = null): Boolean {
        // Below Android P there is no restriction, so this returns true; after one success, later
        // calls return at once.
        if (isexempted || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true
        val exempted: Array<ReflectExemption> =
            arrayOf(DoubleReflectImpl(), DoubleReflectImpl2())
        for (r in exempted)
            try {
                isexempted = r.exempt(context)
                if (isexempted) {
                    HotFixLogger.log("HiddenApi", "$r 去除私有API禁止调用的限制 ")
                    break
                }
            } catch (e: Throwable) {
                // A strategy that throws is logged and the next one is tried; if none succeeds,
                // false is returned and the next call tries again.
                HotFixLogger.log("HiddenApi", "$r 去除私有API禁止调用的限制错误", e)
                continue
            }

        return isexempted
    }
}
