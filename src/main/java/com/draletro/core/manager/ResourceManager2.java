/*
 * Holds process-wide static state that chooses between the host app's resources and optional
 * plugin resources, and hands out contexts, package names and layout parsers resolved against
 * whichever set is active. Call setPluginResources before init, because init builds the
 * plugin-backed contexts only when plugin resources already exist. The getters fall back to the
 * app's own values whenever no plugin value is set.
 */
package com.draletro.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;

public class ResourceManager2 {

    private static Context pluginAppContext = null;
    private static Context pluginActivityContext = null;

    private static Context activity = null;
    private static Context appContext = null;
    private static String defaultPackageName = null;
    private static String overridePackageName = null;
    private static Resources pluginResources;
    private static Resources appResources;

    /**
     * The lookup goes through getResources(), so it searches the plugin resources when they are
     * set; Resources.getIdentifier returns 0 when nothing matches.
     */
    public static int getResourceId(String id, String type, String packageName) {
        int identifier = getResources().getIdentifier(id, type, packageName);
        return identifier;
    }

    public static XmlResourceParser getLayoutParser(String resourceName) {
        int layoutId = getResourceId(resourceName, "layout", getPackageName());
        // A zero id means no such layout, so null is returned rather than letting getLayout throw
        // Resources.NotFoundException.
        if (layoutId == 0) {
            return null;
        }
        return getResources().getLayout(layoutId);
    }

    /**
     * Only the four contexts are dropped; resources and package names stay, so getResources and
     * getPackageName keep answering after clear.
     */
    public static void clear() {
        VIULogger.water(9, "ResourceManager", "clear");
        pluginAppContext = null;
        pluginActivityContext = null;
        activity = null;
        appContext = null;
    }

    public static void init(Context context, Activity activity) {
        appResources = context.getResources();
        defaultPackageName = context.getPackageName();
        appContext = context;
        ResourceManager2.activity = activity;
        // Wrap both contexts so they resolve against the plugin resources when those are set
        if (pluginResources != null) {
            pluginAppContext = new ResourceContextWrapper(context, 0, ResourceManager2.pluginResources);
            pluginActivityContext = new ResourceContextWrapper(activity, 0, ResourceManager2.pluginResources);
        }
    }

    public static void setPluginResources(Resources pluginResources, String overridePackageName) {
        ResourceManager2.pluginResources = pluginResources;
        ResourceManager2.overridePackageName = overridePackageName;
    }

    public static Context getContext() {
        return pluginAppContext == null ? appContext : pluginAppContext;
    }


    public static String getPackageName() {
        // A null or empty override falls back to the package name captured in init.
        return TextUtils.isEmpty(overridePackageName) ? defaultPackageName : overridePackageName;
    }

    public static Resources getResources() {
        return pluginResources == null ? appResources : pluginResources;
    }


}
