/*
 * Returns the value for a key, or the default if absent or null; the cast is unchecked.
 */
package com.zennorio.paas;

import java.util.Map;

public class MapUtils {

    public static <V> V getValueOrDefault(Map<?, ?> map, Object key, V defaultValue) {
        Object obj = map.get(key);
        if (obj == null) {
            return defaultValue;
        }
        return (V) obj;
    }
}
