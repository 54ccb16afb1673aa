/*
 * Casts the given object to the requested interface type without building a proxy.
 */
package com.ixvozo.kwgame.process.ipc;

public class LocalProxyUtils {

    @SuppressWarnings("unchecked")
    public static <T> T genProxy(Class<T> interfaceClass, Object base) {
        return (T)base;
    }
}
