/*
 * Carries a nullable total count alongside the perTypes list of strings.
 */
package com.zennorio.paas.model

import java.util.ArrayList

data class ZennoRioQueueInfo(
        val total: Int?,
        val perTypes: ArrayList<String>
)
