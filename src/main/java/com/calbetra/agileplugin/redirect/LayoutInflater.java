/*
 * Replaces LayoutInflater.inflate calls with static helpers. The resource-id overloads inflate
 * through the host application when the inflater sits on a plugin context and the id has the same
 * package byte as a host resource; every other call, including each parser overload, goes to the
 * given inflater unchanged.
 */
package com.calbetra.agileplugin.redirect;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.zennorio.paas.PluginContext;
import com.zennorio.paas.R;

import org.xmlpull.v1.XmlPullParser;

public class LayoutInflater {
    public static View inflate(android.view.LayoutInflater inflater, int resource, ViewGroup root) {
        // Cloning the inflater in the host application resolves the host layout against host
        // resources.
        if (HostRedirect.getApplication() != null && isForceReplaceInflater(inflater, resource)) {
            return inflater.cloneInContext(HostRedirect.getApplication()).inflate(resource, root);
        }
        return inflater.inflate(resource, root);
    }

    public static View inflate(android.view.LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        if (HostRedirect.getApplication() != null && isForceReplaceInflater(inflater, resource)) {
            return inflater.cloneInContext(HostRedirect.getApplication()).inflate(resource, root, attachToRoot);
        }
        return inflater.inflate(resource, root, attachToRoot);
    }

    public static View inflate(android.view.LayoutInflater inflater, XmlPullParser parser, ViewGroup root) {
        return inflater.inflate(parser, root);
    }

    public static View inflate(android.view.LayoutInflater inflater, XmlPullParser parser, ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(parser, root, attachToRoot);
    }

    private static boolean isForceReplaceInflater(android.view.LayoutInflater inflater, int resId) {
        Context context = inflater.getContext();
        //若当前的Context资源容器就是宿主的资源容器则不处理
        if (context.getResources() == HostRedirect.getContext().getResources()) {
            return false;
        }
        // Unwraps the wrapper chain until a PluginContext or a plain Context is reached.
        while (context instanceof ContextWrapper && !(context instanceof PluginContext)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        //在PluginContext上下文中,判断resId是否是宿主的资源
        if (context instanceof PluginContext && (R.string.agile_plugin_host_resource & 0xFF000000) == (resId & 0xFF000000)) {
            return true;
        }
        return false;
    }
}
