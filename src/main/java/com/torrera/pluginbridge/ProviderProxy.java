/*
 * Three ContentProvider-style operations: a keyed call with Bundle extras, a cursor query, and an
 * insert returning a Uri.
 */
package com.torrera.pluginbridge;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public interface ProviderProxy {
    public Bundle call(String key, String plugin, Bundle extras);

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public Uri insert(Uri uri, ContentValues values);
}
