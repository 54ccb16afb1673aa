package com.pm.api

/** CPU位数定义 */
object CpuBitMode {
    /** CPU位数未知  */
    const val CpuBit_UnKnow = 0x0

    /** CPU支持32位模式  */
    const val CpuBit_32 = 0x1

    /** CPU支持64位模式  */
    const val CpuBit_64 = 0x2

    /** CPU支持任意模式  */
    const val CpuBit_All = CpuBit_32 or CpuBit_64
}
