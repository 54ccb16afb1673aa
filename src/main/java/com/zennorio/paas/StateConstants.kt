/*
 * Names the integer state codes 0, 2, 5 and 9 as shared constants.
 */
package com.zennorio.paas

interface StateConstants {
  companion object {
    const val STATE_0 = 0
    const val STATE_2 = 2
    const val STATE_5 = 5
    const val STATE_9 = 9
  }
}
