/*
 * Gson type token for a message whose data is nullable mouse lock content.
 */
package com.jalsaro

import com.google.gson.reflect.TypeToken
import com.jalsaro.data.message.X4CGMessage
import com.jalsaro.data.message.X4CGServerMouseLockMessageContent

class MouseLockTypeToken : TypeToken<X4CGMessage<X4CGServerMouseLockMessageContent?>>() {

}
