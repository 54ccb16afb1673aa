/*
 * Data class wrapping an optional path list; a null list and an empty list compare unequal.
 */
package com.jalsaro.data.message

data class X4CGFilePathsMessageContent(var pathList: List<String>? = null)
