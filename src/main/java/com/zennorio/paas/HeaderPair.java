/*
 * Immutable name and value of one request header, compared by value so equal pairs match as map
 * keys or set entries.
 */
package com.zennorio.paas;

import android.text.TextUtils;

/**
 * 一个request header的name和value
 */
public final class HeaderPair {

    private final String name;
    private final String value;

    public HeaderPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || HeaderPair.class != o.getClass()) {
            return false;
        }

        HeaderPair that = (HeaderPair) o;
        return TextUtils.equals(this.name, that.name) &&
                TextUtils.equals(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // Both name and value must be non-null here, even though equals accepts nulls through
        // TextUtils.equals.
        int result = name.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return String.format("Header[name=%s,value=%s]", name, value);
    }

}
