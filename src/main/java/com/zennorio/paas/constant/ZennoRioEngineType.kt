/*
 * Seven integer engine type codes, numbered 1 through 7, in a companion object.
 */
package com.zennorio.paas.constant

interface ZennoRioEngineType {

    companion object {

        const val HM = 1

        const val AM = 2

        const val AL = 3


        const val FX = 4

        const val YJ = 5

        const val WR = 6

        const val XF = 7
    }
}
