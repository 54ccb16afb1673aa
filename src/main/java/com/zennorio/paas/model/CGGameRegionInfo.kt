package com.zennorio.paas.model

/**
 * Every field is nullable; absent values stay null rather than zero or empty.
 */
class CGGameRegionInfo{
    //区服所在省份
    var province: String? = null
    //区服所在城市
    var city: String? = null
    //信号强度
    var ss: Int? = null
    //到该区服的RTT
    var rtt: Long? = null
    //等级
    var grade: Int? = null
    //网关信息
    var signalUrl: String? = null
}
