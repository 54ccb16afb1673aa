/*
 * Adapts any object to LogicAppCallBack without a compile-time type: each interface method finds a
 * public method of the same name on the target's class and invokes it with the received arguments.
 * The lookup is repeated on every call, nothing is cached, and any value the target returns is
 * discarded.
 */
package com.torrera.kwlogic.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.torrera.pluginbridge.LogicAppCallBack;

/**
 * Forwards plugin lifecycle callbacks by reflection. Parameter types must match the plugin's
 * declarations exactly, including primitive int for errorCode and Context or Application as
 * declared types, not subclasses. Failures are only logged, so a renamed plugin method does
 * nothing.
 */
public class KWLogicAppCallBackProxy implements LogicAppCallBack {

    /**
     * A null target throws inside each try and is caught and printed, so every callback then does
     * nothing.
     */
    private Object target;
    public KWLogicAppCallBackProxy(Object value){
        target=value;
    }

    @Override
    public void appStartFailed(String packageName, String processName, int errorCode, String message, String hostPackageName) {
        try {
            // getMethod finds only public methods, inherited ones included; the int errorCode is
            // boxed by the varargs invoke and unboxed to match int.class.
            target.getClass().getMethod("appStartFailed",String.class,String.class,int.class,String.class,String.class).invoke(target,packageName,processName,errorCode,message,hostPackageName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void callActivityOnCreate(Activity activity) {
        try {
            // An exception thrown by the target arrives wrapped in InvocationTargetException and
            // is printed like a lookup failure, not rethrown to the caller.
            target.getClass().getMethod("callActivityOnCreate",Activity.class).invoke(target,activity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void beforeInit(String packageName, String processName, ApplicationInfo applicationInfo) {
        try {
            target.getClass().getMethod("beforeInit",String.class,String.class,ApplicationInfo.class).invoke(target,packageName,processName,applicationInfo);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void appStartSuccess(String packageName) {
        try {
            target.getClass().getMethod("appStartSuccess",String.class).invoke(target,packageName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void beforeStartApplication(String packageName, String processName, Context base) {
        try {
            // The Context passed may be any subclass at runtime; only the lookup uses the declared
            // Context type.
            target.getClass().getMethod("beforeStartApplication",String.class,String.class,Context.class).invoke(target,packageName,processName,base);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void beforeApplicationCreate(String packageName, String processName, Application application) {
        try {
            target.getClass().getMethod("beforeApplicationCreate",String.class,String.class,Application.class).invoke(target,packageName,processName,application);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void afterApplicationCreate(String packageName, String processName, Application application) {
        try {
            target.getClass().getMethod("afterApplicationCreate",String.class,String.class,Application.class).invoke(target,packageName,processName,application);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
