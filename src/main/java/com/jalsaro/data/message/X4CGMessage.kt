/*
 * Generic envelope pairing an event name, empty by default, with a nullable payload of type T.
 */
package com.jalsaro.data.message

class X4CGMessage<T> {
    var event: String = ""
    var data: T? = null
}
