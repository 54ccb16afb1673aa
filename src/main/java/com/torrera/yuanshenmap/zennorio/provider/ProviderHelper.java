/*
 * Tells the mini-game content provider that loading has finished, so it clears its loading screen.
 */
package com.torrera.yuanshenmap.zennorio.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderHelper {
    public static final String LOAD_SUCCESS = "minigame_loadsuccess";

    public static void notifyMiniGameClose(Context context) {
        Uri uri = Uri.parse("content://com.torrera.minigame");
        ContentResolver resolver = context.getContentResolver();
        try {
            // LOAD_SUCCESS is sent as the selection string. The returned cursor is only closed,
            // and any failure is ignored.
            Cursor cursor = resolver.query(uri, null, LOAD_SUCCESS, null, null);
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception ignored) {

        }
    }
}
