/*
 * A serializable record of one analytics event: three integer codes plus a parameter map.
 */
package com.zennorio.paas.strategy.analysis.entiny

import java.io.Serializable
import java.util.HashMap

data class CGAnalyticEvent(
    val action: Int,
    val status: Int,
    val event: Int,
    val params: HashMap<String, Any>
) : Serializable
