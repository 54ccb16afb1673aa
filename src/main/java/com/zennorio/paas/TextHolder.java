/*
 * Mutable holder for one string, public so callers can read and replace it; it starts non-null.
 */
package com.zennorio.paas;

public class TextHolder {
    public String value = "";
}
