/*
 * Creates dynamic IGamePadInput proxies that forward each call, by method name and with parameter
 * types taken from the runtime argument classes, to the game pad input object held by DexContext,
 * returning null when there is none.
 */
package com.draletro.lite.play.impl;

import com.draletro.lite.play.dex.DexContext;
import com.draletro.lite.play.util.RefUtil;
import com.draletro.play.gamepadcontroller.IGamePadInput;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GamePadInputProxy {

    /**
     * Each call builds a new proxy; nothing is cached here.
     */
    public static IGamePadInput createProxy() {
        return (IGamePadInput) Proxy.newProxyInstance(GamePadInputProxy.class.getClassLoader(),
                new Class[]{IGamePadInput.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Object gamePadInput = DexContext.getInstance().getGamePadInput();
                        if (gamePadInput != null) {
                            return DexContext.getInstance().invoke(new DexContext.MethodInvoker(gamePadInput, method.getName()).addParameterTypes(RefUtil.getClazzFromArgs(args)).addArgs(args));
                        }
                        return null;
                    }
                });
    }
}
