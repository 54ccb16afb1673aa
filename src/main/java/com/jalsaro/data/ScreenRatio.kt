/*
 * Integer codes for the display aspect mode: full screen, 16:9 or 4:3.
 */
package com.jalsaro.data

interface ScreenRatio {
    companion object {
        const val SCREEN_FULL = 0 //全屏模式
        const val SCREEN_16_9 = 1 //16:9模式
        const val SCREEN_4_3 = 2  //4:3模式
    }
}
