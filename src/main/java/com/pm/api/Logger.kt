/*
 * Single-method sink that takes each log message as a string.
 */
package com.pm.api

interface Logger {
    fun log(msg: String)
}
