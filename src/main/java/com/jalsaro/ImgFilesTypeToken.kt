/*
 * Gson type token for a message carrying a file path list, used for image events.
 */
package com.jalsaro

import com.google.gson.reflect.TypeToken
import com.jalsaro.data.message.X4CGFilePathsMessageContent
import com.jalsaro.data.message.X4CGMessage

class ImgFilesTypeToken : TypeToken<X4CGMessage<X4CGFilePathsMessageContent>>() {
}
