/*
 * Wraps an int; of returns the shared MAX_BYTE instance for 255 and a new object for any other
 * value, with no range check.
 */
package com.zennorio.paas;

public class UnsignedByte {

    private int value;

    private UnsignedByte(int val) {
        value = val;
    }

    public static final UnsignedByte MAX_BYTE = new UnsignedByte(0xFF);

    public static UnsignedByte of(int val) {
        return val == MAX_BYTE.getValue() ? MAX_BYTE : new UnsignedByte(val);
    }

    public int getValue() {
        return value;
    }
}
