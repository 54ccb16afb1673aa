/*
 * Adapts a PermissionRequest to an arbitrary object by reflectively calling that object's public
 * deny, denyNoAsk or grand method with the same string array.
 */
package com.draletro.lite.play.impl;

import com.draletro.play.api.PermissionRequest;

import java.lang.reflect.Method;

public class PermissionCallbackForwarder extends PermissionRequest {

    private Object target;
    public PermissionCallbackForwarder(String[] permissions, int code, Object o) {
        super(permissions, code);
        target = o;
    }

    /**
     * Every public method with a matching name is invoked, whatever its parameters, and one that
     * does not accept the single argument throws and is only printed. Because param is typed
     * Object, the array is passed as one argument rather than spread.
     */
    private void invokeCallback(String method, Object param) {
        if (target == null) return;
        Class<?> targetClass = target.getClass();
        for (Method m : targetClass.getMethods()) {
            if (m.getName().equals(method)) {
                try {
                    m.invoke(target, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void deny(String[] strings) {
        invokeCallback("deny", strings);
    }

    @Override
    public void denyNoAsk(String[] strings) {
        invokeCallback("denyNoAsk", strings);
    }

    @Override
    public void grand(String[] strings) {
        invokeCallback("grand", strings);
    }
}
