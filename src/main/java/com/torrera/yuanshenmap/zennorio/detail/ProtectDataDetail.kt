/*
 * Usage count text, optional detail record and valid count for protection.
 */
package com.torrera.yuanshenmap.zennorio.detail

data class ProtectDataDetail(
    val user_times: String,
    val detail: ProtectDetail?,
    val valid_num: Int
)
