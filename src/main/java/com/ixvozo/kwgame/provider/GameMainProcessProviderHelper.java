/*
 * Client side of a key-value channel to the content provider at one fixed authority. Writes go
 * through insert as single-entry ContentValues. Reads and commands go through query, with the key
 * as the selection string, and any answer comes back in the cursor's extras Bundle rather than in
 * rows.
 */
package com.ixvozo.kwgame.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GameMainProcessProviderHelper {

    public static void add(Context context, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, value);
        Uri uri = createAddUri();
        insert(context, uri, contentValues);
    }

    public static void add(Context context, String key, int  value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(key, value);
        Uri uri = createAddUri();
        insert(context, uri, contentValues);
    }

    /**
     * The query is sent only for its effect on the provider; the cursor is closed without being
     * read.
     */
    public static void doAction(Context context, String key) {
        Uri uri = createAddUri();
        Cursor cursor = query(context, uri, key);
        if(cursor!=null){
            cursor.close();
        }
    }

    public static String getString(Context context, String key) {
        Uri uri = createAddUri();
        Cursor cursor = query(context, uri, key);
        String value = "";
        // If there is no cursor or no extras, the empty string is returned.
        if (cursor!=null && cursor.getExtras()!=null) {
            value = cursor.getExtras().getString(key,"");
            cursor.close();
        }
        return value;
    }

    private static Uri createAddUri(){
        return Uri.parse("content://com.torrera.kwgame.KWGameMainProvider");
    }

    private static Cursor query(Context context,Uri uri,String key){
        return context.getContentResolver().query(uri, null, key, null, null);
    }

    private static void insert(Context context,Uri uri,ContentValues contentValues){
        try{
            context.getContentResolver().insert(uri, contentValues);
        }catch (Exception e){
        }
    }
}
