/*
 * Immutable value holding five integer audio recorder settings, with data-class equality.
 */
package com.jalsaro.data.message

data class DCAudioRecorderConfigMsg(
    val audioSource: Int,
    val sampleRateInHz: Int,
    val channelConfig: Int,
    val audioFormat: Int,
    val readSize: Int
)
