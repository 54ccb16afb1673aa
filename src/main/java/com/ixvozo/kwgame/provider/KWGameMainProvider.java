/*
 * Holds state that other processes reach through a content URI. The URI itself is ignored: only
 * the inserted values and the query selection decide what happens. Insert stores a package name
 * and a session id and appends process ids to a list. Query either returns the stored session id
 * in a cursor's extras or kills the listed processes. The list is guarded by synchronizing on this
 * provider instance, and a native library is loaded before the first kill.
 */
package com.ixvozo.kwgame.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.OSUtils;

import java.util.ArrayList;
import java.util.List;

public class KWGameMainProvider extends ContentProvider {
    public static final String SID = "sid";
    public static final String PKG = "pkg";
    public static final String KILL_PROCESS = "kill_process";
    public static final String ADD_PROCESS = "add_process";
    private String TAG = KWGameMainProvider.class.getSimpleName();
    private String mPackageName;
    private String mSid;
    /**
     * Static, so the native library is loaded at most once per process, whichever provider
     * instance triggers it.
     */
    private static boolean isInitSo;
    /**
     * Process ids collected by insert; duplicates are kept, and only killProcess reads them.
     */
    private List<Integer> processList;

    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate");
        if (processList == null)
            processList = new ArrayList<>();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        LogUtils.i(TAG, "selection:" + selection);
        // A null selection can't be matched by the switch, so it is answered with no cursor.
        if (selection == null) {
            return null;
        }
        switch (selection) {
            case SID:
                return createReturn(SID, mSid);
            case KILL_PROCESS:
                LogUtils.i(TAG, "query kill");
                killProcess();
                // The empty cursor carries no extras; the caller only needs the call to complete.
                return new MainCursor();
            default:
                return null;
        }
    }

    private MainCursor createReturn(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        MainCursor mainCursor = new MainCursor();
        mainCursor.setExtras(bundle);
        return mainCursor;
    }

    // Kills every recorded process other than this one, then this process itself.
    private synchronized void killProcess() {
        // The library is loaded before the list is checked, so even a kill request with nothing
        // recorded loads it.
        if (!isInitSo) {
            System.loadLibrary("kill");
            isInitSo = true;
        }
        // With no recorded ids, nothing is killed, not even this process.
        if (processList==null || processList.size() == 0) {
            return;
        }
        LogUtils.i(" process :" + new Gson().toJson(processList));
        for (int i = 0; i < processList.size(); i++) {
            Integer integer = processList.get(i);
            // This process is skipped in the loop so that it is killed last, after all the others.
            if (integer != Process.myPid())
                OSUtils.killProcess(integer);
        }
        OSUtils.killProcess(Process.myPid());
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        try {
            // A null ContentValues throws here, and the catch below turns the whole insert into a
            // no-op.
            String pkg = contentValues.getAsString(PKG);
            if (!TextUtils.isEmpty(pkg)) {
                mPackageName = pkg;
            }
            String sid = contentValues.getAsString(SID);
            if (!TextUtils.isEmpty(sid)) {
                mSid = sid;
            }
            // getAsInteger gives null when the key is absent, and unboxing it throws. Because pkg
            // and sid are stored above this line, an insert that carries only them still updates
            // them before the catch swallows the error.
            int proId = contentValues.getAsInteger(ADD_PROCESS);
            LogUtils.i(TAG, "进程id:" + proId);
            // A zero id is treated as "no process" and is not recorded.
            if (proId != 0) {
                synchronized (this) {
                    processList.add(proId);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
