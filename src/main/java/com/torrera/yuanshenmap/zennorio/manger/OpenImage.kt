/*
 * Holds one splash entry parsed from JSON; times are second-based strings, and an is_lock of "1"
 * marks a must-show entry.
 */
package com.torrera.yuanshenmap.zennorio.manger

data class OpenImage(
    val img: String,         // 横图
    val img_vertical: String,    // 竖图
    val intro: String,
    val start_time: String,  // 开始时间（秒时间戳）
    val end_time: String,    // 结束时间（秒时间戳）
    val is_lock: String,     // 是否必展
    val rank: Int = 0,       //开屏排序
    val type: Int = 0,
)
