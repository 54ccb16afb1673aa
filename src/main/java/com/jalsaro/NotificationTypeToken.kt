/*
 * Gson type token for a message whose data holds error content.
 */
package com.jalsaro

import com.google.gson.reflect.TypeToken
import com.jalsaro.data.message.X4CGErrorMessageContent
import com.jalsaro.data.message.X4CGMessage

class NotificationTypeToken : TypeToken<X4CGMessage<X4CGErrorMessageContent>>() {

}
