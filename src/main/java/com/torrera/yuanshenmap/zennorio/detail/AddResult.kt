/*
 * Status flag and message reporting whether adding protection succeeded.
 */
package com.torrera.yuanshenmap.zennorio.detail

data class AddResult(val status: Boolean, val msg: String)
