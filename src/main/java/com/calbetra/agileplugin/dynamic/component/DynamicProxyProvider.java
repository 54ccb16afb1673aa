/*
 * Routes content calls to plugin content providers. The first two path segments of each URI name
 * the plugin and the provider authority. getPluginProvider loads and caches an instance of that
 * plugin's provider, and getPluginProviderUri rebuilds a content URI that starts at the authority.
 * resolveProvider pairs the two results into a ProviderTarget. Each data method forwards to that
 * target, or returns 0 or null when either part is missing. Because getPluginProvider is
 * synchronized, cache lookups and inserts happen one at a time.
 */
package com.calbetra.agileplugin.dynamic.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.dynamic.DynamicProxyHelper;
import com.calbetra.agileplugin.runtime.PluginClassLoader;
import com.zennorio.paas.DynamicComponentInfo;
import com.zennorio.paas.LogTagUtil;
import com.zennorio.paas.PluginContext;
import com.zennorio.paas.PluginLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AGILEPLUGIN
 * <p>
 * FP大总管中的provider入口
 * uri路径中要带有插件名和插件的provider authority。
 * <p>
 */
public class DynamicProxyProvider extends ContentProvider {
    private static String TAG = LogTagUtil.tagFor("DynamicProxyProvider");
    /**
     * Keyed by "pluginName/authority". A failed load stores null, and a null read counts as a
     * miss, so that key is tried again on the next call.
     */
    private Map<String, ContentProvider> providerCache = new HashMap<String, ContentProvider>();


    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        ProviderTarget target = resolveProvider(uri);
        if (target != null) {
            return target.provider.delete(target.uri, where, selectionArgs);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        ProviderTarget target = resolveProvider(uri);
        if (target != null) {
            return target.provider.getType(target.uri);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ProviderTarget target = resolveProvider(uri);
        if (target != null) {
            return target.provider.insert(target.uri, values);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // No plugin provider is created here; each one is created lazily on the first call whose
        // URI names it.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ProviderTarget target = resolveProvider(uri);
        if (target != null) {
            return target.provider.query(target.uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ProviderTarget target = resolveProvider(uri);
        if (target != null) {
            return target.provider.update(target.uri, values, selection, selectionArgs);
        }
        return 0;
    }

    private ProviderTarget resolveProvider(Uri uri) {
        ContentProvider provider = getPluginProvider(uri);
        if (provider == null) return null;
        Uri targetUri = getPluginProviderUri(uri);
        if (targetUri == null) return null;
        return new ProviderTarget(provider, targetUri);
    }

    private synchronized ContentProvider getPluginProvider(Uri uri) {
        if (uri == null) {
            PluginLogger.warn(TAG, "getPluginProvider uri null!");
            return null;
        }
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments == null || pathSegments.size() < 2) { // 路径前两段为插件名和authority
            PluginLogger.warn(TAG, "getPluginProvider pathSegments null, uri:" + uri);
            return null;
        }
        String pluginName = pathSegments.get(0);
        String authority = pathSegments.get(1);

        if (TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(authority)) {
            PluginLogger.warn(TAG, "getPluginProvider pluginName or authority null, uri:" + uri);
            return null;
        }
        // Two plugins may declare the same authority; including the plugin name keeps their
        // instances apart.
        String key = pluginName + "/" + authority;
        ContentProvider provider = providerCache.get(key);
        if (provider == null) {
            // A plugin that is not ready only causes a warning; loading is still attempted, and
            // any exception it throws, including a NullPointerException from getPlugin returning
            // null, is caught below.
            if (!AgilePluginManager.getInstance().isPluginReady(pluginName)) {
                PluginLogger.warn(TAG, "getPluginProvider plugin not ready!, uri:" + uri);
            }
            try {
                PluginClassLoader classLoader = AgilePluginManager.getInstance().getPlugin(pluginName).getClassLoader();
                PluginContext context = AgilePluginManager.getInstance().getPlugin(pluginName).getPluginContext();
                DynamicComponentInfo info = DynamicProxyHelper.resolveProviderInfo(pluginName, authority);
                if (info != null) {

                    String providerName = info.info.name;
                    Class<?> providrClazz ;
                    // With the class suffix, a declared com.x.MyProvider is loaded as
                    // com.x.MyProvider_ through loadClass; otherwise the declared name goes
                    // through loadOwnClass.
                    if (AgilePluginManager.getInstance().getPlugin(pluginName).usesClassSuffix()) {
                        providrClazz = classLoader.loadClass(providerName + "_");
                    } else {
                        providrClazz = classLoader.loadOwnClass(providerName);
                    }
                    // newInstance needs an accessible no-arg constructor. attachInfo then gives
                    // the instance the plugin's context and provider info before any call is
                    // forwarded to it.
                    provider = (ContentProvider) providrClazz.newInstance();
                    provider.attachInfo(context, (ProviderInfo) info.info);
                } else {
                    PluginLogger.warn(TAG, "init fail, DynamicComponentInfo null!");
                    provider = null;
                }
            } catch (Exception e) {
                PluginLogger.error(TAG, "provider init fail: ", e);
                provider = null;
            }
            // A null result is cached as well, but the get above treats it as a miss.
            providerCache.put(key, provider);
        }
        return provider;
    }

    /**
     * 取uri中插件authority及之后的部分，拼成新的content uri
     *
     * @param uri
     * @return
     */
    private Uri getPluginProviderUri(Uri uri) {

        Uri resultUri = null;
        if (uri != null) {

            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments == null || pathSegments.size() < 2) { // 路径前两段为插件名和authority
                PluginLogger.warn(TAG, "getPluginProviderUri pathSegments null, uri:" + uri);
                return null;
            }
            String authority = pathSegments.get(1);

            String uriStr = uri.toString();
            // The result begins at the first place the authority text appears anywhere in the URI
            // string, and everything after it, including query and fragment, is kept.
            int index = uriStr.indexOf(authority);
            resultUri = Uri.parse("content://" + uriStr.substring(index));
        }
        return resultUri;
    }

    /**
     * Holds the plugin provider together with the URI rewritten for it, as returned by
     * resolveProvider.
     */
    public static class ProviderTarget {
        public ContentProvider provider;
        public Uri uri;

        public ProviderTarget(ContentProvider provider, Uri uri) {
            this.provider = provider;
            this.uri = uri;
        }
    }

}
