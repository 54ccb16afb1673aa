/*
 * Forwards call(message, wherePath, bundle) by reflection to the public method of the same name
 * and signature on the wrapped object; any failure, including a non-Bundle result, is printed and
 * yields an empty Bundle.
 */
package com.torrera.kwlogic.plugin;

import android.os.Bundle;

import com.torrera.pluginbridge.APIProxy;

import java.lang.reflect.Method;

public class KWApiProxyImpl implements APIProxy {

    private Object target;
    public KWApiProxyImpl(Object value){
        this.target=value;
    }


    @Override
    public Bundle call(String message, String wherePath, Bundle bundle) {
        try {
            Method   callMethod=target.getClass().getMethod("call",String.class,String.class,Bundle.class);
            return (Bundle) callMethod.invoke(target,message,wherePath,bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new Bundle();
    }
}
