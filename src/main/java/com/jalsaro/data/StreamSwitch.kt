/*
 * Int codes for which of the audio and video streams are closed.
 */
package com.jalsaro.data

interface StreamSwitch {
    companion object {
        const val OPEN_ALL = 0
        const val CLOSE_AUDIO = 1
        const val CLOSE_VIDEO = 2
        const val CLOSE_ALL = 3
    }
}
