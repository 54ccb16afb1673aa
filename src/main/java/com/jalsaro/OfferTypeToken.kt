/*
 * Gson type token that reads SDP message content, used for offer events.
 */
package com.jalsaro

import com.google.gson.reflect.TypeToken
import com.jalsaro.data.message.X4CGMessage
import com.jalsaro.data.message.X4CGSdpMessageContent

class OfferTypeToken : TypeToken<X4CGMessage<X4CGSdpMessageContent>>() {
}
