/*
 * Supplies a Gson type token so that login JSON parses into a HashMap of string keys and string
 * values.
 */
package com.zennorio.paas.engine.wr

import com.google.gson.reflect.TypeToken

internal class LoginParamsToken: TypeToken<HashMap<String, String>>() {

}
