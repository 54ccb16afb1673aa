/*
 * Gson type token for a message whose data is a plain string.
 */
package com.jalsaro

import com.google.gson.reflect.TypeToken
import com.jalsaro.data.message.X4CGMessage

class MsgFromGameTypeToken : TypeToken<X4CGMessage<String>>() {
}
