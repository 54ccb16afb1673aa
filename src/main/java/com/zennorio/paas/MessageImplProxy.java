/*
 * Forwards the MessageImpl API to an implementation object obtained from DexContext, calling it
 * only through reflection. Each public method first checks that this object was loaded and
 * otherwise returns without doing anything. Caller callbacks are adapted by building
 * java.lang.reflect.Proxy instances of listener interfaces resolved through DexContext, whose
 * handlers translate onResult and onReceiveMessage calls and read message fields through the
 * getMid and getPayload methods.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.zennorio.lpmessage.impl.MessageImpl;
import com.draletro.lite.play.dex.DexContext;
import com.draletro.lite.play.util.LiteLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MessageImplProxy extends MessageImpl {

    private final DexContext dexContext;
    /**
     * Resolved once in the constructor; when it is null, every public call is skipped after a
     * debug log.
     */
    private final Object messageImpl;

    public MessageImplProxy() {
        super();
        dexContext = DexContext.getInstance();
        messageImpl = dexContext.getMessageImpl();
    }

    private boolean isUnavailable() {
        if (messageImpl != null) {
            return false;
        }
        LiteLog.debug("MessageImplProxy", "MessageImpl not loaded!!");
        return true;
    }

    // 发送消息
    @Override
    public MessageData sendMessage(String payload, final ResultCallback callback) {
        if (isUnavailable()) {
            return null;
        }

        // The listener type is resolved by name through DexContext, and the proxy below is defined
        // with DexContext's class loader so it implements that exact class and can be passed to
        // the reflected sendMessage(String, listener).
        Class<?> cls = dexContext.getClazz("com.zennorio.lpmessage.LPSendListener");
        Method method = dexContext.getMethod(messageImpl, "sendMessage", String.class, cls);

        Object proxyObject = Proxy.newProxyInstance(
                dexContext.getClassLoader(),
                new Class<?>[]{cls},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object object, Method method, Object[] args) {
                        // Only onResult is forwarded, with its args read as a boolean and then a
                        // String; every other method invoked on the proxy gets null.
                        if (TextUtils.equals("onResult", method.getName())) {
                            if (callback != null) {
                                callback.onResult((boolean) args[0], (String) args[1]);
                            }
                        }
                        return null;
                    }
                });

        // If sendMessage could not be resolved, null is returned and the proxy created above goes
        // unused.
        if (method != null) {
            Object m = dexContext.invoke(
                    method,
                    messageImpl,
                    payload,
                    proxyObject);
            // The returned object is read reflectively; its payload becomes the second MessageData
            // field.
            String mid = (String) dexContext.invoke(
                    new DexContext.MethodInvoker(
                            m,
                            "getMid")
            );

            String mode = (String) dexContext.invoke(
                    new DexContext.MethodInvoker(
                            m,
                            "getPayload")
            );

            return new MessageData(mid, mode);
        }

        return null;
    }

    // 接收消息
    @Override
    public void setMessageListener(final MessageCallback callback) {
        if (isUnavailable()) {
            return;
        }
        Class<?> cls = dexContext.getClazz("com.zennorio.lpmessage.LPMessageHandler");

        // Registers the listener with the loaded implementation through its setLpMessageHandler
        // method.
        Method callbackMethod = dexContext.getMethod(messageImpl, "setLpMessageHandler", cls);

        Object proxyObject = Proxy.newProxyInstance(
                dexContext.getClassLoader(),
                new Class<?>[]{cls},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object object, Method method, Object[] args) {
                        if (TextUtils.equals("onReceiveMessage", method.getName())) {
                            if (callback != null) {
                                // The received message object is of a dynamically loaded type, so
                                // its id and payload are fetched by method name through the outer
                                // instance's DexContext.
                                Object m = args[0];

                                String mid = (String) getDexContext(MessageImplProxy.this).invoke(
                                        new DexContext.MethodInvoker(
                                                m,
                                                "getMid"
                                        )
                                );

                                String mode = (String) getDexContext(MessageImplProxy.this).invoke(
                                        new DexContext.MethodInvoker(
                                                m,
                                                "getPayload"
                                        )
                                );
                                callback.onMessage(new MessageData(mid, mode));
                            }
                        }
                        return null;
                    }
                });

        if (callbackMethod != null) {
            dexContext.invoke(
                    callbackMethod,
                    messageImpl,
                    proxyObject);
        }
    }

    @Override
    public void release() {
        if (isUnavailable()) {
            return;
        }
        // release is looked up by name at call time instead of through getMethod.
        dexContext.invoke(
                new DexContext.MethodInvoker(
                        messageImpl,
                        "release")
        );
    }

    /**
     * Static accessor used by the anonymous handler in setMessageListener to reach this instance's
     * DexContext.
     */
    public static DexContext getDexContext(MessageImplProxy messageImplProxy) {
       return messageImplProxy.dexContext;
    }
}
