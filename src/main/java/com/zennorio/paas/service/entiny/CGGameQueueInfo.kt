/*
 * Response model adding a privately set count and a list of string maps.
 */
package com.zennorio.paas.service.entiny

import com.zennorio.paas.net.base.BaseData
import java.io.Serializable

class CGGameQueueInfo : BaseData(), Serializable {
    var nums: Int? = null
        private set
    var osdkList: List<Map<String, String>>? = null
}
