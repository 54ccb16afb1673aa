/*
 * Message payload holding a path and a nullable scale that defaults to 1.0.
 */
package com.jalsaro.data.message

class X4CGDownloadCgFileMessageContent {
    var path: String? = null
    var scale: Float? = 1.0f
}
