/*
 * Content provider that forwards call, query and insert to the provider proxy held by
 * PluginManager. The proxy is fetched again on each request, so behaviour follows whichever proxy
 * is currently set. With no proxy, call yields an empty Bundle, and query and insert yield null.
 * getType, delete and update never reach the proxy.
 */
package com.torrera.kwlogic.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.torrera.kwlogic.plugin.DebugPluginManager;
import com.torrera.kwlogic.plugin.KWProviderProxyImpl;
import com.torrera.kwlogic.plugin.PluginManager;
import com.torrera.kwlogic.utils.ILog;

public class DataProvider extends ContentProvider {




    private static final String TAG = "DataProvider";



    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        ILog.i(TAG, "method :" + method);

        // This method name is answered locally from DebugPluginManager and skips the proxy, so it
        // works even when no proxy is set.
        if (method.equals("debug_apk_config")) {
            Bundle bundle = DebugPluginManager.getInstance().getDebugPluginApkPath(getContext());

            return bundle;
        }

        KWProviderProxyImpl impl = PluginManager.getInstance().getProviderProxy();

        if (impl == null) return new Bundle();
        return impl.call(method, arg, extras);
    }


    @Override
    public boolean onCreate() {
        // Nothing is prepared at creation, because each request looks up its proxy when it
        // arrives.
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        KWProviderProxyImpl impl = PluginManager.getInstance().getProviderProxy();

        if (impl == null) return null;
        return impl.query(uri, projection, selection, selectionArgs, sortOrder);

    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        KWProviderProxyImpl impl = PluginManager.getInstance().getProviderProxy();
        if (impl == null) return null;
        return impl.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


}
