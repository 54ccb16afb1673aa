/*
 * Maps any Throwable to an empty string, for use with onErrorReturn.
 */
package com.zennorio.paas.service

import io.reactivex.functions.Function

internal object ErrorToEmptyFunction : Function<Throwable, String> {

    override fun apply(it: Throwable): String = ""
}
