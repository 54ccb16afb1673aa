/*
 * Int codes for video quality levels, where zero means automatic.
 */
package com.jalsaro.data

interface VideoQuality {
    companion object {
        const val AUTO = 0
        const val SD = 1
        const val HD = 2
        const val FHD = 3
    }
}
