/*
 * Adapts an untyped provider object to ProviderProxy: each method looks up the public method of
 * the same name and parameter types on the target's class and casts its result to the expected
 * type.
 */
package com.torrera.kwlogic.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.torrera.pluginbridge.ProviderProxy;

import java.lang.reflect.Method;

/**
 * Forwards call, query and insert by reflection to the plugin's provider object, as KWApiProxyImpl
 * does for call; a failure is logged and answers an empty Bundle or null.
 */
public class KWProviderProxyImpl implements ProviderProxy {

    private Object target;

    public KWProviderProxyImpl(Object value) {
        this.target = value;
    }

    @Override
    public Bundle call(String key, String plugin, Bundle extras) {
        try {
            // The reflective lookup repeats on every call; a result that is not a Bundle fails the
            // cast, which lands in the catch.
            Method method = target.getClass().getMethod("call", String.class, String.class, Bundle.class);
            return (Bundle) method.invoke(target, key, plugin, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure answers a fresh empty Bundle rather than null, so callers can read it without a
        // null check; a target that itself returns null still yields null.
        return new Bundle();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            Method method = target.getClass().getMethod("query", Uri.class, String[].class, String.class, String[].class, String.class);
            return (Cursor) method.invoke(target, uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            Method method = target.getClass().getMethod("insert", Uri.class, ContentValues.class);
            return (Uri) method.invoke(target, uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
