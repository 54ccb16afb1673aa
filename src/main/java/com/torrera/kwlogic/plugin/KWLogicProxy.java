/*
 * Adapts an arbitrary object, in practice a plugin class instance, to LogicApi by looking up each
 * public method by name and exact parameter types and invoking it reflectively. Each failure is
 * printed and swallowed, whether it is a missing method, a wrong return type or an exception
 * inside the target. Methods with results then return null, and void ones do nothing.
 */
package com.torrera.kwlogic.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import com.torrera.kwlogic.utils.ILog;
import com.torrera.pluginbridge.LogicApi;
import com.torrera.pluginbridge.PluginToHostApi;

import java.lang.reflect.Method;

public class KWLogicProxy implements LogicApi {

    private Object target;

    public KWLogicProxy(Object target) {
        this.target = target;
    }

    @Override
    public void init(Application application, Resources pluginResources, PluginToHostApi api, boolean useLocalApk) {

        try {
            ILog.i("call logic init "+api+" target? "+target);
              // Parameter types must match exactly: the target's init has to take a primitive
              // boolean, not Boolean.
              Method method=target.getClass().getMethod("init", Application.class, Resources.class, PluginToHostApi.class, boolean.class);
              method.setAccessible(true);
              ILog.i("init? : "+method);
              method.invoke(target,application,pluginResources,api,useLocalApk);

        } catch (Exception e) {
            e.printStackTrace();
            ILog.i("init call fail");
        }


    }

    @Override
    public Application getHostApplication() {

        try {
           return (Application) target.getClass().getMethod("getHostApplication").invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void launchGame(Activity activity) {
        try {
             target.getClass().getMethod("launchGame",Activity.class).invoke(target,activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Bundle getAuth() {
        try {
            return (Bundle) target.getClass().getMethod("getAuth").invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object doExt(Object... params) {
        try {
            // params.getClass() is Object[], and the cast to Object passes the array as one
            // argument instead of spreading it over invoke's varargs; for doExt("a", 1) the target
            // receives the array {"a", 1}.
            return  target.getClass().getMethod("doExt",params.getClass()).invoke(target,(Object) params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Bundle getBundle(String s) {
        try {
            return  (Bundle) target.getClass().getMethod("getBundle",String.class).invoke(target,s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void notify(String method, Object value) {
        try {
            target.getClass().getMethod("notify", String.class, Object.class).invoke(target,method,value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
