/*
 * Defines the case-insensitive String comparison used by the Build checks, compiled for Java
 * callers under the class name MediaCodecDecoderHelperKt.
 */
@file:JvmName("MediaCodecDecoderHelperKt")

package com.jalsaro.core

import kotlin.text.equals

internal fun String.equalsIgnoreCase(other: String): Boolean {
    return equals(other, ignoreCase = true)
}
