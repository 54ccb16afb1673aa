/*
 * Response model built on BaseData; gid and level are set only inside the class, while the other
 * fields stay publicly writable.
 */
package com.zennorio.paas.service.entiny

import com.zennorio.paas.net.base.BaseData
import java.io.Serializable

class CGGameStatusInfo : BaseData(), Serializable {
    var gid: String? = null
        private set
    var level: Int? = null
        private set
    var ulevel: Int? = null
    var hang_ttl: Int? = null
    var multiplay_owner: String? = null
    var multiplay_controller: String? = null
}
