package com.m4399.framework.proxy;

import java.lang.reflect.Method;

/**
 * 代理接口
 */
public abstract class MethodDelegate {

    /**
     * 执行方法前调用
     *
     * @param proxy  目标对象
     * @param method 代理方法
     * @param args   该方法的参数
     * @return 非空时不再执行目标方法
     */
    public Object beforeInvoke(Object proxy, Method method, Object[] args) {
        // Returning null lets the target method run.
        return null;
    }

    /**
     * 执行方法之后调用
     *
     * @param proxy        目标对象
     * @param method       代理方法
     * @param args         该方法的参数
     * @param beforeResult beforeInvoke方法的返回值
     * @param result       代理方法执行结果
     * @return 最终返回值
     */
    public Object afterInvoke(Object proxy, Method method, Object[] args,
                              Object beforeResult, Object result) {
        // A non-null beforeResult wins. Because null means "not handled", a delegate cannot
        // short-circuit to return null.
        return beforeResult != null ? beforeResult : result;
    }
}
