/*
 * Acts as the InvocationHandler behind a dynamic proxy, forwarding each call to the wrapped target
 * with the delegate's hooks around it. invoke first asks beforeInvoke; only if that returns null
 * does the real method run on mTarget. afterInvoke then receives both results and decides the
 * value returned. Both hooks are given the target object as their proxy argument, not the proxy
 * itself.
 */
package com.m4399.framework.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 代理类用于拦截处理
 */
public class MethodHandler extends MethodDelegate implements InvocationHandler {
    // 目标对象
    private Object mTarget = null;

    // 代理接口
    private MethodDelegate mDelegate = null;

    public MethodHandler(Object target, MethodDelegate delegate) {
        mTarget = target;
        mDelegate = delegate;
    }

    @Override
    public Object beforeInvoke(Object proxy, Method method, Object[] args) {
        return mDelegate.beforeInvoke(proxy, method, args);
    }

    @Override
    public Object afterInvoke(Object proxy, Method method, Object[] args,
                              Object beforeResult, Object result) {
        return mDelegate.afterInvoke(proxy, method, args, beforeResult, result);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Object result = null;
        // 执行前面拦截方法 假如有返回值 不再执行目标方法
        Object before = beforeInvoke(mTarget, method, args);
        // Because null means "run the target", a before hook cannot skip the target while
        // returning null itself; only afterInvoke can produce that. Anything the target throws
        // reaches here wrapped by method.invoke and propagates without afterInvoke being called.
        if (before == null) {
            if (!method.isAccessible()) {
                // 权限设定
                method.setAccessible(true);
            }
            // 执行真正的方法
            result = method.invoke(mTarget, args);
        }
        // 执行后面拦截方法
        result = afterInvoke(mTarget, method, args, before, result);
        return result;
    }
}
