/*
 * Builds a java.lang.reflect.Proxy over an object so that calls pass through MethodHandler to a
 * MethodDelegate. The proxy implements every interface found on the object's class, its
 * superclasses and those interfaces' super-interfaces. Callers must cast the result to one of
 * those interfaces; a class with none gives a proxy that implements nothing. A LinkedHashSet keeps
 * the interfaces in discovery order and drops duplicates.
 */
package com.m4399.framework.proxy;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 代理帮助类
 */
public class ProxyHelper {

    /**
     * 创建对象代理方法
     * <p/>
     * 缺陷只能处理实现接口的类
     *
     * @param object   对象
     * @param delegate 代理
     * @return 对象代理
     */
    public static Object createProxy(Object object, MethodDelegate delegate) {
        List<Class<?>> interfaces = getAllInterfaces(object.getClass());

        Class[] classArray = new Class[0];

        // An empty list leaves the zero-length array in place.
        if (interfaces != null && interfaces.size() > 0) {
            classArray = interfaces.toArray(new Class[interfaces.size()]);
        }

        // Proxy.newProxyInstance throws IllegalArgumentException if any of these interfaces is not
        // visible from this loader.
        ClassLoader loader = object.getClass().getClassLoader();
        return Proxy.newProxyInstance(loader, classArray, new MethodHandler(
                object, delegate));
    }

    private static List<Class<?>> getAllInterfaces(Class<?> cls) {
        if (cls == null) {
            return null;
        }

        LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<>();
        getAllInterfaces(cls, interfacesFound);

        return new ArrayList<>(interfacesFound);
    }

    private static void getAllInterfaces(Class<?> cls,
                                         HashSet<Class<?>> interfacesFound) {
        while (cls != null) {
            Class<?>[] interfaces = cls.getInterfaces();

            for (Class<?> i : interfaces) {
                if (interfacesFound.add(i)) {
                    getAllInterfaces(i, interfacesFound);
                }
            }

            cls = cls.getSuperclass();
        }
    }
}
