/*
 * One protection record: gid, line, container, type, code and add time.
 */
package com.torrera.yuanshenmap.zennorio.detail

data class ProtectDetail(
    val gid: Int,
    val line: Int,
    val container: String,
    val type: Int,
    val code: String,
    val add_time:Int
)
