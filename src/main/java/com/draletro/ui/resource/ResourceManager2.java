/*
 * Holds process-wide static resource state: the app's Resources, an optional custom Resources,
 * package names and contexts. init fills in the app values from a context and, only if
 * customResources was set beforehand, builds themeContext over it. getId, getString2 and
 * getDialogStyleId look names up in customResources when present, else in appResources, using
 * customPackageName when it is non-empty. clear drops only the contexts.
 */
package com.draletro.ui.resource;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;

/**
 * Text: 资源管理类，管理、储存与资源有关的实例
 */
public final class ResourceManager2 {
    public static Resources customResources;

    public static Resources appResources;

    /**封装包名*/
    public static String customPackageName;
    /**apk 包名*/
    public static String packageName;

    /**
     * 初始化本类的参数
     *
     * @param context  class Context
     * @param activity classActivity
     */
    public static void init(Context context, Activity activity) {
        ResourceManager2.appResources = context.getResources();
        ResourceManager2.packageName = context.getPackageName();
        ResourceManager2.context = context;
        // customResources must be assigned before init, or themeContext stays null and callers
        // fall back to the plain context.
        if (customResources != null) {
            ResourceManager2.themeContext = new ResourceContext(context, ResourceManager2.customResources);
            new ResourceContext(activity, ResourceManager2.customResources);
        }
    }

    public static ResourceContext themeContext;
    public static Context context;


    public static int getId(String name, String type, String packageName) {
        // getIdentifier yields 0 when the name is not found.
        int identifier = (customResources == null ? appResources : customResources).getIdentifier(name, type, packageName);
        VIULogger.water(9, "ResourceManager", "ResourceManager getId name: " + name + " type: " + type + " packageName: " + packageName + " id: " + identifier);
        return identifier;
    }

    public static int getDialogStyleId() {
        return getId("LP_CommonDialog", "style", TextUtils.isEmpty(customPackageName) ? packageName : customPackageName);
    }


    public static String getString2(String name) {
        int id = getId(name, "string", TextUtils.isEmpty(customPackageName) ? packageName : customPackageName);
        if (id != 0) {
            return (customResources == null ? appResources : customResources).getString(id);
        }
        // A missing string gives an empty string rather than throwing.
        return "";
    }


    public static void clear() {
        VIULogger.water(9, "ResourceManager", "clear");
        themeContext = null;
        context = null;
    }

}
