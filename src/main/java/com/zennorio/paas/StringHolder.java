/*
 * Mutable string holder whose value starts as an empty string rather than null.
 */
package com.zennorio.paas;

public class StringHolder {
    public String value = "";
}
