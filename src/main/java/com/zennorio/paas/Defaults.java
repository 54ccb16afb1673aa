/*
 * Declares one shared byte constant whose value is 110.
 */
package com.zennorio.paas;

public class Defaults {
    public static final byte DEFAULT_CODE = (byte) 110;
}
