/*
 * Static helpers that talk to KWGameMainProvider at a fixed content URI. add inserts one key/value
 * pair. doAction runs a query whose selection names an action, and getString sends a key as the
 * selection and reads the answer from the returned cursor's extras Bundle.
 */
package com.ixvozo.kwgame.threadpool.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GameMainProcessProviderHelper {


    public static void add(Context context, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, value);
        Uri addUri = createAddUri();
        insert(context, addUri, contentValues);
    }

    public static void add(Context context, String key, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, value);
        Uri addUri = createAddUri();
        insert(context, addUri, contentValues);
    }


    public static void doAction(Context context, String action) {
        Uri addUri = createAddUri();
        // Only the provider's side effect matters here; the cursor, if any, is closed at once.
        Cursor cursor = query(context, addUri, action);
        if (cursor != null)
            cursor.close();
    }


    public static String getString(Context context, String key) {
        Uri addUri = createAddUri();
        Cursor cursor = query(context, addUri, key);
        // Stays "" when the provider returns no cursor or a cursor without extras.
        String value = "";
        if (cursor != null && cursor.getExtras() != null) {
            // Bundle.getString with a default also returns "" when the key maps to null, such as a
            // sid that was never set.
            value = cursor.getExtras().getString(key, "");
            cursor.close();
        }
        return value;
    }

    private static Uri createAddUri() {
        return Uri.parse("content://com.torrera.kwgame.KWGameMainProvider");
    }

    private static Cursor query(Context context, Uri uri, String selection) {
        return context.getContentResolver().query(
                uri, null, selection, null, null);
    }

    private static void insert(Context context, Uri uri, ContentValues contentValues) {
        try {
            // Failures are swallowed, so add gives no sign that the value was not stored.
            context.getContentResolver().insert(uri, contentValues);
        } catch (Exception ignored) {
        }
    }
}
