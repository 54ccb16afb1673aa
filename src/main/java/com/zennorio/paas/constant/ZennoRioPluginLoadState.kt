/*
 * Three load state codes: 0 loading, 1 loaded, 2 failed.
 */
package com.zennorio.paas.constant

interface ZennoRioPluginLoadState {

    companion object {

        const val LOADING = 0

        const val LOADED = 1

        const val FAILURE = 2
    }
}
