package com.torrera.kwplugin;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ixvozo.kwgame.entity.GameCursor;

import java.util.Map;

/**
 * Stand-in for the logic plugin's provider (see KWLogicMangerImpl), behind the host's DataProvider:
 * call answers as KWApiImpl does (debug_apk_config among them);
 * insert keeps the values that DataProviderHelper.add sends, and query answers a key (the selection)
 * in the cursor's extras, as DataProviderHelper.getString reads it.
 */
public class DataProviderImpl {

    private static SharedPreferences store() {
        return KWLogicMangerImpl.application.getSharedPreferences("kwplugin_data", Context.MODE_PRIVATE);
    }

    public Bundle call(String key, String plugin, Bundle extras) {
        return new KWApiImpl().call(key, plugin, extras);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Bundle extras = new Bundle();
        extras.putString(selection, store().getString(selection, ""));
        GameCursor cursor = new GameCursor();
        cursor.setExtras(extras);
        return cursor;
    }

    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = store().edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.apply();
        return uri;
    }
}
