/*
 * Lazily builds one shared dynamic proxy for IGamePadBridgeService that forwards every call, by
 * method name, to the bridge service object held by DexContext. The target is looked up again on
 * each call, so calls made while DexContext has none return null instead of failing.
 */
package com.draletro.lite.play.impl;

import com.draletro.core.bridge.IGamePadBridgeService;
import com.draletro.lite.play.dex.DexContext;
import com.draletro.lite.play.util.RefUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GamePadBridgeProxy {

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built proxy to
     * other threads.
     */
    private static volatile IGamePadBridgeService instance;

    private static IGamePadBridgeService createProxy() {
        return (IGamePadBridgeService) Proxy.newProxyInstance(GamePadBridgeProxy.class.getClassLoader(),
                new Class[]{IGamePadBridgeService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Object gamePadInput = DexContext.getInstance().getGamePadBridgeService();
                        if (gamePadInput != null) {
                            // Calls without arguments are forwarded by name alone, with no
                            // parameter types attached.
                            if (null == args || args.length <= 0) {
                                return DexContext.getInstance().invoke(new DexContext.MethodInvoker(gamePadInput, method.getName()));
                            }
                            return DexContext.getInstance().invoke(new DexContext.MethodInvoker(gamePadInput, method.getName()).addParameterTypes(RefUtil.getClazzFromArgs(args)).addArgs(args));
                        }
                        return null;
                    }
                });
    }

    public static IGamePadBridgeService getInstance() {
        if (null == instance) {
            synchronized (GamePadBridgeProxy.class) {
                if (null == instance) {
                    instance = createProxy();
                }
            }
        }

        return instance;
    }
}
