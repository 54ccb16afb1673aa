/*
 * Supplies a Gson type token so that mobile-pay JSON parses into a HashMap of string keys and
 * string values.
 */
package com.zennorio.paas.engine.wr

import com.google.gson.reflect.TypeToken

internal class MobilePayParamsToken: TypeToken<HashMap<String, String>>() {

}
