/*
 * Keeps string data under a cache key in the framework database's caches table, with a save time
 * in each row, behind a lazily created singleton. saveCacheBy writes key, value and the current
 * time through an update matched on the key. searchCacheBy reads the value of the first matching
 * row. clearCache deletes rows dated before a seven-day cutoff, along with rows whose date is
 * zero.
 */
package com.m4399.framework.manager.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.m4399.framework.database.FrameworkDatabaseAccess;
import com.m4399.framework.utils.DateUtils;

public class HttpCacheManager {
    private static HttpCacheManager mInstance;

    private HttpCacheManager() {

    }

    public static HttpCacheManager getInstance() {
        synchronized (HttpCacheManager.class) {
            if (mInstance == null) {
                mInstance = new HttpCacheManager();
            }
        }
        return mInstance;
    }

    public boolean clearCache() {
        // The cutoff comes from DateUtils seven days back. Rows older than it or with date 0 are
        // removed, and the method returns true whatever the delete affected.
        long date = DateUtils.getDayBeforeOfTime(7);
        String where = "date < ?  OR date = 0";
        String[] selectionArgs = new String[]{String.valueOf(date)};
        FrameworkDatabaseAccess.getInstance().delete(FrameworkDatabaseAccess.getInstance().CACHES_CONTENT_URI, where, selectionArgs, null);
        return true;
    }

    /**
     * 通过缓存Key查询本地保存的缓存
     */
    public String searchCacheBy(String key) {
        String where = "key = ?";
        String[] selectionArgs = new String[]{String.valueOf(key)};
        String value = null;
        // The projection is null, so every column comes back in table order.
        Cursor cursor = FrameworkDatabaseAccess.getInstance().syncQuery(FrameworkDatabaseAccess.getInstance().CACHES_CONTENT_URI, null, where, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                // Index 2 is read as the value column, so this depends on the caches table keeping
                // that column third. No row, or an exception, leaves null.
                value = cursor.getString(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return value;
    }

    /**
     * 缓存数据
     */
    public synchronized void saveCacheBy(String key, String data) {
        // A null or empty key or data writes nothing, so an empty response never replaces a stored
        // one.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", data);
        // This timestamp is the date that clearCache compares with its cutoff.
        values.put("date", System.currentTimeMillis());
        FrameworkDatabaseAccess.getInstance().update(FrameworkDatabaseAccess.getInstance().CACHES_CONTENT_URI, values, "key=?", new String[]{key}, null);
    }
}
