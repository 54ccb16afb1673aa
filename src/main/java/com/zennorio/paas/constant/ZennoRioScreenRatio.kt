/*
 * Screen ratio codes: 0 full screen, 1 16:9, 2 4:3.
 */
package com.zennorio.paas.constant

interface ZennoRioScreenRatio {

    companion object {

        const val RATIO_FULL = 0 //全屏

        const val RATIO_16_9 = 1 //16:9

        const val RATIO_4_3 = 2 //4:3
    }
}
