/*
 * Client-side helpers that reach the DataProvider of the package set by init, using the authority
 * HOST_PKG plus ".DataProvider". Values are written through insert, with the key and value also
 * placed in the URI query. They are read back through query, where the key travels as the
 * selection and the answer comes in the cursor's extras.
 */
package com.torrera.kwlogic.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.torrera.kwlogic.logic.KWLogicManger;
import com.torrera.kwlogic.utils.ILog;

public class DataProviderHelper {


    public static final String ACTION_GET = "action_get";

    /**
     * Every URI below is built from this value, so init must run before any other helper.
     */
    private static String HOST_PKG="";

    public static void init(String pkg){
        HOST_PKG = pkg;
    }

    private static Uri getCallUri(){

        return Uri.parse("content://" + HOST_PKG + ".DataProvider");
    }


    public static Bundle call(String method, String arg, Bundle extras){
        Context context = KWLogicManger.getInstance().getHostApplication();
        if(context==null)return new Bundle();
        return context.getContentResolver().call(getCallUri(),method, arg, extras);
    }

    public static void add(Context context, String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put(key, value);
        insert(context,createAddUri(key, value), cv);

    }

    public static Uri createGetActionUri() {
        return Uri.parse("content://" + HOST_PKG + ".DataProvider?action=" + ACTION_GET);
    }

    public static String getString(Context context,String key) {

        Cursor cursor = query(context,createGetActionUri(), key);
        String data = "";
        if (cursor != null && cursor.getExtras() != null) {

            // A missing key or missing extras both leave the result as an empty string.
            data = cursor.getExtras().getString(key, "");

            //关闭
            cursor.close();

        }
        return data;
    }


    private static Cursor query(Context context,Uri uri, String key) {
        return context.getContentResolver().query(uri, null, key, null, null);
    }

    private static void insert(Context context,Uri uri, ContentValues contentValues) {

        try {
            // Insert failures are logged and swallowed, so add gives its caller no sign of
            // failure.
            context.getContentResolver().insert(uri, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            ILog.i("insert provider error +" + e.getMessage());
        }

    }

    private static Uri createAddUri(String key, String value) {

        return Uri.parse("content://" + HOST_PKG + ".DataProvider?" + key + "=" + value);
    }

}
