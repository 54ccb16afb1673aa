/*
 * Resolves a color resource id to its color int through the application-wide instance, so callers
 * pass no Context.
 */
package com.torrera.yuanshenmap.ktext

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.torrera.yuanshenmap.helper.IApplication

fun @receiver:ColorRes Int.color() = ContextCompat.getColor(IApplication.instance as Context, this)
