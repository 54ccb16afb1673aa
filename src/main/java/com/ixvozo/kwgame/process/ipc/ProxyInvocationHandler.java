/*
 * Forwards each reflective proxy call to a wrapped object while the Binder calling identity is
 * cleared. The identity is restored afterwards even when the call throws.
 */
package com.ixvozo.kwgame.process.ipc;

import android.os.Binder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/* package */class ProxyInvocationHandler implements InvocationHandler {

    final Object base;

    ProxyInvocationHandler(Object base) {
        this.base = base;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long token = Binder.clearCallingIdentity();
        try {
            return method.invoke(base, args);

        } catch (Throwable th) {
            // Reflection wraps exceptions thrown by the target, so the cause is rethrown to
            // surface the original exception.
            throw th.getCause() != null ? th.getCause() : th;

        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }
}
