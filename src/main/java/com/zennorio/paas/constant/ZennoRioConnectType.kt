/*
 * Integer codes for the two transport choices, TCP and UDP.
 */
package com.zennorio.paas.constant

interface ZennoRioConnectType {

    companion object {

        const val TCP = 0

        const val UDP = 1
    }
}
