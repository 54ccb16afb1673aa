/*
 * Integer codes that choose a cloud-side or local input method.
 */
package com.jalsaro.data

interface IMEType {
    companion object {
        const val CLOUD = 0   //云端输入法
        const val LOCAL = 1   //本地输入法
    }
}
