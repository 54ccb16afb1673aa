/*
 * Holds reflective handles on the hidden android.app.ActivityThread class: TYPE is loaded through
 * RefClass with this class as its mirror, and the two typed fields stand for the thread's
 * Instrumentation field and its static currentActivityThread method.
 */
package com.torrera.yuanshenmap.zennorio.mirror.activity;

import android.app.Instrumentation;

import com.torrera.yuanshenmap.zennorio.mirror.RefClass;
import com.torrera.yuanshenmap.zennorio.mirror.RefObject;
import com.torrera.yuanshenmap.zennorio.mirror.RefStaticMethod;

public class ActivityThread {

    public static Class<?> TYPE = RefClass.load(ActivityThread.class,"android.app.ActivityThread");

    public static RefObject<Instrumentation> mInstrumentation;

    public static RefStaticMethod currentActivityThread;

}
