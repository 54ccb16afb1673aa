/*
 * A ContentProvider that serves no data and acts as a binder rendezvous: calling method "@"
 * returns a Bundle carrying the fetcher, and the fetcher resolves services by name. The five data
 * methods return null or 0.
 */
package com.ixvozo.kwgame.process.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

import com.ixvozo.kwgame.Const;
import com.ixvozo.kwgame.process.ipc.service.GameUserMangerService;
import com.ixvozo.virtualapp.IServiceFetcher;

/**
 * Serves this app's binder services to ServiceManagerNative: call("@") answers the service fetcher
 * under Const.KW_GAME_BINDER, and the fetcher gives GameUserMangerService for "game_user".
 */
public class BinderProvider extends ContentProvider {

    /**
     * One fetcher per provider instance is created with the provider and handed out on every "@"
     * call, so all callers share the same binder.
     */
    private final IServiceFetcher.Stub fetcher = new IServiceFetcher.Stub() {
        @Override
        public IBinder getService(String name) {
            // Comparing constant-first keeps a null name from throwing; any name but the game-user
            // one answers null.
            if (ServiceManagerNative.GAME_USER.equals(name)) {
                return GameUserMangerService.get();
            }
            return null;
        }
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only the "@" method is served; any other name, null included, returns null to the
        // caller.
        if ("@".equals(method)) {
            Bundle bundle = new Bundle();
            BundleCompat.putBinder(bundle, Const.KW_GAME_BINDER, fetcher);
            return bundle;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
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
