/*
 * Reflection helpers for working with objects through types they do not share. createRefProxy
 * forwards interface calls to a target by method name and parameter types, and also accepts
 * same-named types from another loader. fromObject builds a new instance and copies same-named
 * fields into it. getClazzFromArgs and initValue map between boxed values and primitive types for
 * reflective lookups and constructor calls.
 */
package com.draletro.lite.play.util;

import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Objects;

public class RefUtil {

    /**
     * Every call on the proxy, including toString, hashCode and equals, goes to the first public
     * method of the target, in getMethods order, that has the same name and matching parameters. A
     * null target or no match returns null, and Proxy turns that into a NullPointerException when
     * the interface method returns a primitive.
     */
    public static Object createRefProxy(ClassLoader classLoader, Class<?> interfaces, final Object target) {
        return Proxy.newProxyInstance(classLoader, new Class<?>[]{interfaces}, new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                if (target != null) {
                    Method[] declaredMethods = target.getClass().getMethods();
                    for (Method method1 : declaredMethods) {
                        // Objects.equals needs API 19, so older devices use
                        // ObjectUtils.safeEquals, which compares the same way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Objects.equals(method.getName(), method1.getName())
                                    && paramsMatch(method.getParameterTypes(), method1.getParameterTypes())) {
                                // An exception thrown by the target comes back wrapped in
                                // InvocationTargetException; unless the interface method declares
                                // that type, the proxy caller receives it as
                                // UndeclaredThrowableException.
                                return method1.invoke(target, args);
                            }
                        } else {
                            if (ObjectUtils.safeEquals(method.getName(), method1.getName())
                                    && paramsMatch(method.getParameterTypes(), method1.getParameterTypes())) {
                                return method1.invoke(target, args);
                            }
                        }

                    }
                }
                return null;
            }
        });
    }

    /**
     * Requires equal counts. A target parameter may also be a supertype, e.g. a String in the
     * interface matches an Object in the target.
     */
    private static boolean paramsMatch(Class<?>[] from, Class<?>[] to) {
        if (from.length != to.length) {
            return false;
        }
        for (int i = 0; i < from.length; i++) {
            // An equal type name also matches, for a target from another class loader.
            if (!to[i].isAssignableFrom(from[i]) && !to[i].getName().equals(from[i].getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * newObjClazz needs at least one public constructor. The first one from getConstructors, whose
     * order is not fixed, is called with initValue defaults. Only fields declared directly on
     * objClazz are copied, onto fields declared directly on newObjClazz with the same name.
     * Missing or type-incompatible fields are printed and skipped.
     */
    public static Object fromObject(Class<?> newObjClazz, Class<?> objClazz, Object obj)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {
        if (newObjClazz == null || obj == null || objClazz == null) {
            return null;
        }
        Field[] baseFields = objClazz.getDeclaredFields();
        Constructor<?>[] constructors = newObjClazz.getConstructors();
        Constructor<?> constructor = constructors[0];
        Class<?>[] params = constructor.getParameterTypes();
        Object[] newParams = new Object[params.length];
        for (int i = 0; i < newParams.length; i++) {
            newParams[i] = initValue(params[i]);
        }
        Object o = constructor.newInstance(newParams);
        // 将同名字段的值复制到新对象
        if (baseFields.length > 0) {
            for (int j = 0; j < baseFields.length; j++) {
                Field field = baseFields[j];
                field.setAccessible(true);
                try {
                    Field declaredField = newObjClazz.getDeclaredField(field.getName());
                    declaredField.setAccessible(true);
                    Object o1 = field.get(obj);
                    declaredField.set(o, o1);
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e1) {
                    System.out.println("e = " + e1.getMessage());
                }
            }
        }
        return o;
    }


    /**
     * 获取参数类型
     *
     * @param args 参数数组
     * @return 参数类型数组
     */
    public static Class<?>[] getClazzFromArgs(Object[] args) {
        // No element may be null. Boxed primitives map to primitive types, e.g. {5, "a"} gives
        // {int.class, String.class}; this suits lookups of methods with primitive parameters, not
        // of ones declaring Integer.
        Class<?>[] clazz = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> clz = args[i].getClass();
            // 包装类型转换为对应的基本类型
            if (clz.equals(Short.class)) {
                clazz[i] = Short.TYPE;
            } else if (clz.equals(Byte.class)) {
                clazz[i] = Byte.TYPE;
            } else if (clz.equals(Integer.class)) {
                clazz[i] = Integer.TYPE;
            } else if (clz.equals(Long.class)) {
                clazz[i] = Long.TYPE;
            } else if (clz.equals(Boolean.class)) {
                clazz[i] = Boolean.TYPE;
            } else if (clz.equals(Float.class)) {
                clazz[i] = Float.TYPE;
            } else if (clz.equals(Double.class)) {
                clazz[i] = Double.TYPE;
            } else if (clz.equals(Character.class)) {
                clazz[i] = Character.TYPE;
            } else {
                clazz[i] = clz;
            }
        }
        return clazz;
    }

    private static String[] getFieldName(Object o) {
        Class<?> clazz = o.getClass();
        Field[] fields = clazz.getDeclaredFields();
        String[] fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();
        }
        return fieldNames;
    }


    /**
     * 初始化基本数据类型，使用反射创建对象的时候，使用到
     *
     * @param clz Class类
     * @return 基本类型返回各自的默认值，对象类型默认为null
     */
    public static Object initValue(Class<?> clz) {
        // Constructor.newInstance rejects null for a primitive parameter, so each primitive type
        // needs a boxed zero, false or '\0' here.
        if (clz == Integer.TYPE) {
            return 0;
        } else if (clz == Float.TYPE) {
            return 0f;
        } else if (clz == Long.TYPE) {
            return 0l;
        } else if (clz == Double.TYPE) {
            return 0d;
        } else if (clz == Byte.TYPE) {
            return (byte) 0;
        } else if (clz == Boolean.TYPE) {
            return Boolean.FALSE;
        } else if (clz == Character.TYPE) {
            return '\0';
        } else if (clz == Short.TYPE) {
            return (short) 0;
        } else {
            return null;
        }
    }
}
