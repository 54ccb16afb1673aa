package com.draletro.lite.play.util;

import java.util.Arrays;

public class ObjectUtils {

    public static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Object#equals(Object)
     *
     * @param a obj1
     * @param b obj2
     * @return True if both 'a' and 'b' are equal
     */
    public static boolean safeEquals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

}
