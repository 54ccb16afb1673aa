/*
 * Static helpers that call Activity lifecycle and callback methods on a given Activity through
 * reflection, so code holding only an Activity reference can reach methods that are protected. All
 * helpers but setThemeResource look the method up among those declared on android.app.Activity
 * itself, make it accessible and invoke it on the passed object; setThemeResource instead searches
 * the public methods of the object's runtime class. No state is kept, so each call repeats its
 * lookup. Any Exception, including one thrown by the called method, is caught inside the helper
 * and only logged or printed, so callers never see it.
 */
package com.calbetra.agileplugin.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zennorio.paas.PluginLogger;

import java.lang.reflect.Method;

/**
 * Holds no instance state; each member is a static method that takes the target Activity as its
 * first argument.
 */
public class ActivityImpl {

    /**
     * Finds setThemeResource(int) with getMethod, which sees only public methods declared on or
     * inherited by obj's runtime class; if there is none, the NoSuchMethodException is logged and
     * nothing else happens.
     */
    public static void setThemeResource(Activity obj, int id) {
        try {
            Class clazz = obj.getClass();
            String methodName = "setThemeResource";
            Class[] parameterTypes = {int.class};
            Method method = clazz.getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {id};
            method.invoke(obj, args);
        } catch (Exception ex) {
            PluginLogger.e("APlugin", "activity setThemeResource fail: ", ex);
        }
    }

    /**
     * getDeclaredMethod on Activity.class finds onCreate(Bundle) whatever its access and whichever
     * subclass obj belongs to, and setAccessible(true) then lets this class call the protected
     * method.
     */
    public static void onCreate(Activity obj, Bundle savedInstanceState) {
        try {
            Class clazz = Activity.class;
            String methodName = "onCreate";
            Class[] parameterTypes = {Bundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {savedInstanceState};
            // Method.invoke dispatches virtually like an ordinary call, so the body that runs is
            // the most specific onCreate(Bundle) of obj's runtime class. An exception thrown
            // inside it arrives wrapped in InvocationTargetException and is swallowed by the catch
            // below.
            method.invoke(obj, args);
        } catch (Exception ex) {
            PluginLogger.e("APlugin", "activity onCreate fail: ", ex);
        }
    }

    /**
     * Same lookup pattern as onCreate, but failures here go to android.util.Log rather than
     * PluginLogger, as they also do in onStop and onPause.
     */
    public static void onDestroy(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onDestroy";
            // The empty parameterTypes array selects the no-argument overload, and the empty args
            // array must match it or invoke throws IllegalArgumentException.
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            Log.e("APlugin", "activity onDestroy fail: ", ex);
        }
    }

    public static void onStop(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onStop";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            Log.e("APlugin", "activity onStop fail: ", ex);
        }
    }

    public static void onPause(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onPause";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            Log.e("APlugin", "activity onPause fail: ", ex);
        }
    }

    /**
     * Returns what dispatchKeyEvent returns on obj, or false when the lookup or the call fails,
     * which tells the caller that the event was not handled.
     */
    public static boolean dispatchKeyEvent(Activity obj, KeyEvent event) {
        try {
            Class clazz = Activity.class;
            String methodName = "dispatchKeyEvent";
            Class[] parameterTypes = {KeyEvent.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {event};
            // invoke returns the boolean boxed, so the cast to Boolean and auto-unboxing give back
            // the primitive.
            return (Boolean)method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * The lookup needs the exact parameter types, so the two int parameters are given as
     * Integer.TYPE, which is the same Class object as int.class.
     */
    public static void onActivityResult(Activity obj, int requestCode, int resultCode, Intent data) {
        try {
            Class clazz = Activity.class;
            String methodName = "onActivityResult";
            Class[] parameterTypes = {Integer.TYPE, Integer.TYPE, Intent.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // requestCode and resultCode are autoboxed into the Object array, and invoke unboxes
            // them back to int to match the declared signature.
            Object[] args = {requestCode, resultCode, data};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onNewIntent(Activity obj, Intent intent) {
        try {
            Class clazz = Activity.class;
            String methodName = "onNewIntent";
            Class[] parameterTypes = {Intent.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {intent};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPostCreate(Activity obj, Bundle savedInstanceState) {
        try {
            Class clazz = Activity.class;
            String methodName = "onPostCreate";
            Class[] parameterTypes = {Bundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {savedInstanceState};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The two-type lookup selects the Bundle plus PersistableBundle overload of onPostCreate; if
     * the running platform's Activity does not declare it, the NoSuchMethodException is printed
     * and the call is skipped.
     */
    public static void onPostCreate(Activity obj, Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            Class clazz = Activity.class;
            String methodName = "onPostCreate";
            Class[] parameterTypes = {Bundle.class, PersistableBundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {savedInstanceState, persistentState};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onTitleChanged(Activity obj, CharSequence title, int color) {
        try {
            Class clazz = Activity.class;
            String methodName = "onTitleChanged";
            Class[] parameterTypes = {CharSequence.class, Integer.TYPE};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {title, color};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null savedInstanceState is passed through to the called method unchanged.
     */
    public static void onRestoreInstanceState(Activity obj, Bundle savedInstanceState) {
        try {
            Class clazz = Activity.class;
            String methodName = "onRestoreInstanceState";
            Class[] parameterTypes = {Bundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {savedInstanceState};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onRestoreInstanceState(Activity obj, Bundle savedInstanceState, PersistableBundle persistentState) {
        try {
            Class clazz = Activity.class;
            String methodName = "onRestoreInstanceState";
            Class[] parameterTypes = {Bundle.class, PersistableBundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {savedInstanceState, persistentState};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onStateNotSaved(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onStateNotSaved";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onUserLeaveHint(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onUserLeaveHint";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onResume(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onResume";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            PluginLogger.e("APlugin", "activity onResume fail: ", ex);
        }
    }

    public static void onPostResume(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onPostResume";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onRestart(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onRestart";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            PluginLogger.e("APlugin", "activity onRestart fail: ", ex);
        }
    }

    public static void onStart(Activity obj) {
        try {
            Class clazz = Activity.class;
            String methodName = "onStart";
            Class[] parameterTypes = {};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {};
            method.invoke(obj, args);
        } catch (Exception ex) {
            PluginLogger.e("APlugin", "activity onStart fail: ", ex);
        }
    }

    public static void onApplyThemeResource(Activity obj, Resources.Theme theme, int resid, boolean first) {
        try {
            Class clazz = Activity.class;
            String methodName = "onApplyThemeResource";
            // Boolean.TYPE and Integer.TYPE select the primitive parameters; Boolean.class or
            // Integer.class would match no method here.
            Class[] parameterTypes = {Resources.Theme.class, Integer.TYPE, Boolean.TYPE};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {theme, resid, first};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The same outState reference is handed to the called method, so whatever it writes is visible
     * in the caller's Bundle after return.
     */
    public static void onSaveInstanceState(Activity obj, Bundle outState) {
        try {
            Class clazz = Activity.class;
            String methodName = "onSaveInstanceState";
            Class[] parameterTypes = {Bundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {outState};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * obj is the receiver of invoke and not an argument, so only childActivity and title fill the
     * two declared parameters.
     */
    public static void onChildTitleChanged(Activity obj, Activity childActivity, CharSequence title) {
        try {
            Class clazz = Activity.class;
            String methodName = "onChildTitleChanged";
            Class[] parameterTypes = {Activity.class, CharSequence.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {childActivity, title};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPrepareDialog(Activity obj, int id, Dialog dialog) {
        try {
            Class clazz = Activity.class;
            String methodName = "onPrepareDialog";
            Class[] parameterTypes = {Integer.TYPE, Dialog.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {id, dialog};
            method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the Dialog created for id, or null both when the method itself returns null and when
     * the lookup or call fails, so callers cannot tell the two cases apart.
     */
    public static Dialog onCreateDialog(Activity obj, int id) {
        try {
            Class clazz = Activity.class;
            String methodName = "onCreateDialog";
            Class[] parameterTypes = {Integer.TYPE};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            Object[] args = {id};
            return (Dialog)method.invoke(obj, args);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Dialog onCreateDialog(Activity obj, int id, Bundle args) {
        try {
            Class clazz = Activity.class;
            String methodName = "onCreateDialog";
            Class[] parameterTypes = {Integer.TYPE, Bundle.class};
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // Named invokeArgs because the parameter args already holds the Bundle that is passed
            // through to onCreateDialog.
            Object[] invokeArgs = {id, args};
            return (Dialog)method.invoke(obj, invokeArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
