/*
 * Pairs the add outcome with the protection details from one response.
 */
package com.torrera.yuanshenmap.zennorio.detail

data class ProtectData(val add_result: AddResult, val protect_data: ProtectDataDetail)
