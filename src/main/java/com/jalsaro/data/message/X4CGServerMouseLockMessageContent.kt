/*
 * Read-only action code; locked() is true only when action equals 1, and null gives false.
 */
package com.jalsaro.data.message

class X4CGServerMouseLockMessageContent {
    /**
     * 1 锁定键鼠
     */
    var action: Int? = null
        private set

    fun locked(): Boolean {
        return action == 1
    }
}
