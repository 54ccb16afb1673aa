/*
 * Content provider used as a message channel that holds its state only in fields. insert records a
 * package name, a sid and process ids. A query whose selection is "sid" returns the sid in a
 * cursor's extras, and "kill_process" kills each recorded process and then its own. delete, update
 * and getType do nothing.
 */
package com.ixvozo.kwgame.threadpool.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.OSUtils;
import com.ixvozo.kwgame.entity.GameCursor;

import java.util.ArrayList;
import java.util.List;

public class KWGameMainProvider extends ContentProvider {

    private String TAG = KWGameMainProvider.class.getSimpleName();
    public static final String PKG = "pkg";
    public static final String SID = "sid";
    public static final String ADD_PROCESS = "add_process";
    public static final String KILL_PROCESS = "kill_process";
    private String mSid;
    private String mPackageName;
    private static boolean isInitSo;
    /**
     * Created in onCreate, appended to under this instance's lock in insert, and read by the
     * synchronized killProcess.
     */
    private List<Integer> processList;

    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate");
        if (processList == null) {
            processList = new ArrayList<>();
        }
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection
            , @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        LogUtils.i(TAG, "selection:" + selection);
        // A null selection, like any selection other than the two handled, yields a null cursor.
        if (selection == null) {
            return null;
        }
        switch (selection) {
            case SID:
                // Before any insert carries a sid, the Bundle holds null under "sid".
                return createReturn(SID, mSid);
            case KILL_PROCESS:
                LogUtils.i(TAG, "query kill");
                killProcess();
                // Returns a GameCursor with no extras, so the caller's cursor is non-null.
                return new GameCursor();
        }

        return null;
    }


    private synchronized void killProcess() {
        // Static flag, so the native library is loaded once per process before any kill.
        if (!isInitSo) {
            System.loadLibrary("kill");
            isInitSo = true;
        }

        if (processList == null || processList.size() == 0) {
            return;
        }

        LogUtils.i(" process :" + new Gson().toJson(processList));
        for (int i = 0; i < processList.size(); i++) {
            Integer pid = processList.get(i);
            if (pid != android.os.Process.myPid()) {
                OSUtils.killProcess(pid);
            }
        }
        // Own process goes last, after the loop has handled every other recorded pid.
        OSUtils.killProcess(android.os.Process.myPid());
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        try {
            String pkg = values.getAsString(PKG);
            // Null or empty values leave the stored package name unchanged, and the same goes for
            // the sid below.
            if (!TextUtils.isEmpty(pkg)) {
                this.mPackageName = pkg;
            }
            String sid = values.getAsString(SID);
            if (!TextUtils.isEmpty(sid)) {
                this.mSid = sid;
            }
            // With no ADD_PROCESS key, getAsInteger returns null and unboxing throws; the catch
            // absorbs it, and pkg and sid are already stored because they run first.
            int process = values.getAsInteger(ADD_PROCESS);
            LogUtils.i(TAG, "进程id:" + process);
            // A pid of 0 is not recorded.
            if (process != 0) {
                synchronized (this) {
                    processList.add(process);
                }
            }
        } catch (Exception ignored) {

        }
        // Always returns null, so callers get no row Uri back.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection
            , @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Wraps one key/value in the cursor's extras, which GameMainProcessProviderHelper.getString
     * reads.
     */
    private GameCursor createReturn(String key, String result) {
        Bundle bundle = new Bundle();
        bundle.putString(key, result);
        GameCursor cursor = new GameCursor();
        cursor.setExtras(bundle);
        return cursor;
    }

}
