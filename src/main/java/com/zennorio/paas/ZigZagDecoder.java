/*
 * Decodes positive integers to signed ints; for 4: (2+0)*(-1) = -2.
 */
package com.zennorio.paas;

/**
 * 无符号整数到有符号整数的映射
 */
public class ZigZagDecoder {

    /**
     * 奇数映射为正数，偶数映射为负数：1→1, 2→-1, 3→2, 4→-2
     */
    public static int decodeZigZag(int value) {
        return ((value >> 1) + (value & 1)) * ((value & 1) * 2 - 1);
    }

}
