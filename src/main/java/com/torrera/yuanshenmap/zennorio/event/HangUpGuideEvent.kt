/*
 * Carries one of three Type values (OPEN, CLOSE, BUY_VIP), plus optional user status, a
 * cloudScreen string defaulting to "1", and a two-int location starting at zero.
 */
package com.torrera.yuanshenmap.zennorio.event

import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity

class HangUpGuideEvent(val type: Type) {

    var userStatusEntity: ZennoRioUserStatusEntity? = null

    var cloudScreen: String = "1"

    var location: IntArray = intArrayOf(0, 0)

    enum class Type(name: String) {
        OPEN("开启引导"), CLOSE("关闭引导"), BUY_VIP("点击购买会员")
    }

}
