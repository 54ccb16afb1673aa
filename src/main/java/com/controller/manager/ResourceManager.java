/*
 * Static holder for the resource source used to look up layouts, drawables and ids by name,
 * preferring plugin resources, plugin package name and plugin-wrapped contexts when they were
 * supplied. setPluginResources should run before initContext, because the wrapped contexts are
 * built only inside initContext and only if plugin resources are already set.
 */
package com.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.controller.data.GamePadDataCenter;
import com.draletro.core.api.APIFactory;

public class ResourceManager {
    private static Resources sResources;
    private static Context sContext;
    private static Context sActivity;
    private static final String TAG = "ResourceManager";
    private static String pluginPacketName;
    private static Context sContextPlugin;
    private static Context sActivityPlugin;
    private static Resources pluginResources;
    private static String packetName;

    /**
     * Only the contexts are released; resources and package names stay set for later lookups.
     */
    public static void clear() {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "clear");
        sContextPlugin = null;
        sActivityPlugin = null;
        sActivity = null;
        sContext = null;
    }

    public static Context getActivity() {
        return sActivityPlugin == null ? sActivity : sActivityPlugin;
    }

    public static Context getContext() {
        return sContextPlugin == null ? sContext : sContextPlugin;
    }

    /**
     * 通过资源文件名称和类型获取资源文件的id
     */
    public static int getId(String resName, String resType, String packageName) {
        // getIdentifier returns 0 when no resource matches, which getDrawable uses to try the
        // mipmap type next.
        return getResources().getIdentifier(resName, resType, packageName);
    }

    /**
     * 通过布局名称获取布局解析器
     */
    public static XmlResourceParser getLayout(String layoutName) {
        int resId = getId(layoutName, "layout", getPackageName());
        return getResources().getLayout(resId);
    }

    public static int getLayoutId(String layoutName) {
        int resId = getId(layoutName, "layout", getPackageName());
        return resId;
    }

    public static String getPackageName() {
        // A null or empty plugin package name falls back to the host package chosen in
        // initContext.
        return TextUtils.isEmpty(pluginPacketName) ? packetName : pluginPacketName;
    }

    public static Resources getResources() {
        return pluginResources == null ? sResources : pluginResources;
    }

    public static Drawable getDrawable(String resName) {
        int resId = getId(resName, "drawable", getPackageName());
        // Drawables may live under drawable or mipmap; drawable is checked first.
        if (resId == 0) {
            resId = getId(resName, "mipmap", getPackageName());
        }
        return getResources()
                .getDrawable(resId);
    }


    public static void initContext(Context context, Activity activity) {
        sResources = context.getResources();
        // A non-empty package name from the data center overrides the context's own package.
        if (!TextUtils.isEmpty(GamePadDataCenter.getInstance().getPacketName())) {
            packetName = GamePadDataCenter.getInstance().getPacketName();
        } else {
            packetName = context.getPackageName();
        }
        sContext = context;
        sActivity = activity;
        // Both contexts are wrapped with theme 0 so inflation through them reads the plugin
        // resources.
        if (pluginResources != null) {
            sContextPlugin = new ContextPluginImp(context, 0, pluginResources);
            sActivityPlugin = new ContextPluginImp(activity, 0, pluginResources);
        }
    }

    public static void setPluginResources(Resources pluginRes, String packageName) {
        // pluginRes must not be null, since toString is called on it for the log.
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setPluginResources " + pluginRes.toString() + ",PacketName" + packageName);
        ResourceManager.pluginResources = pluginRes;
        ResourceManager.pluginPacketName = packageName;
    }
}
