/*
 * Loads rows from a local database through a BaseDatabaseAccess, either by content Uri or by raw
 * SQL, and hands the cursor to parseCursorData. loadData ignores calls while a load is running. It
 * then takes the asynchronous or synchronous path chosen by isAsync. Both paths call onBefore,
 * then onSuccess or onFailure, and end in finish, which clears the busy and reloading flags and
 * marks the data fully loaded with no more pages. projection, selection, selectionArgs and
 * sortOrder are shared by queries, updates and deletes, so set them before each call.
 */
package com.m4399.framework.providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.m4399.framework.database.BaseDatabaseAccess;
import com.m4399.framework.manager.threadpool.ThreadCallback;
import com.m4399.framework.models.BaseModel;
import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.net.ServerAPIResponseCode;

import timber.log.Timber;

/**
 * 基于本地 SQL 数据库操作的数据获取器。
 * <p>对数据库的命名规则如下：
 * <ul>
 * <li>若需要用到 data URI, 能直接操作数据库的 Uri，直接假定一个 Uri，如 package://com.android.provider，则设置 {@link #loadData(Uri, ILoadPageEventListener)}
 * <li>若需要用到 sql 的查询，如 select count(*) from installed where installed > 2, 则可以设置 {@link #projection}, {@link #selection}, {@link #selectionArgs}, {@link #sortOrder} 这四个参数，并调用 {@link #loadData(ILoadPageEventListener)} 方法
 */
public abstract class DatabaseDataProvider extends BaseDataProvider {

    /**
     * Used only by Uri queries; the raw SQL path passes just selection and selectionArgs.
     */
    protected String[] projection = null;
    /**
     * When no Uri is given, this string is passed as the SQL statement to sqlQuery or
     * syncSqlQuery.
     */
    protected String selection = null;
    protected String[] selectionArgs = null;
    protected String sortOrder = null;

    public DatabaseDataProvider() {
        // Records DATABASE as the data source.
        dataSourceMethod = DATABASE;
    }

    /**
     * Override to return false to query and parse inline on the calling thread through the sync
     * query methods.
     */
    protected boolean isAsync() {
        return true;
    }


    /**
     * 完成数据操作
     */
    private void finish() {
        // haveMore becomes false because one query returns every row, with no later pages.
        // Clearing dataLoading lets the next loadData run.
        haveMore = false;
        dataLoading = false;
        dataLoaded = true;
        dataReloading = false;
    }

    private void loadDataAsync(Uri dataUri, final ILoadPageEventListener pageLoadListener) {
        if (null != pageLoadListener) {
            // onBefore fires on the caller's thread before the query is issued.
            pageLoadListener.onBefore();
        }
        ThreadCallback<Cursor> queryCallback = new ThreadCallback<Cursor>() {
            @Override
            public void onCompleted(Cursor cursor) {
                try {
                    // A null cursor ends the load with status -200 and UNKNOWN. Old data is not
                    // cleared here, so on a reload the previous rows remain.
                    if (cursor == null) {
                        finish();
                        if (null != pageLoadListener) {
                            pageLoadListener.onFailure(new NullPointerException("获取了空游标"),
                                    -200, null,
                                    ServerAPIResponseCode.UNKNOWN, null);
                        }
                        return;
                    }
                    // Clearing waits until the cursor has arrived, so old data stays in place
                    // until new rows are ready.
                    if (dataReloading) {
                        clearAllData();
                    }
                    parseCursorData(cursor);
                    finish();
                    if (null != pageLoadListener) {
                        pageLoadListener.onSuccess();
                    }
                } finally {
                    // The cursor is closed here even if parseCursorData throws, so parseCursorData
                    // must not keep a reference to it.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        // With a Uri, all four query fields are used; without one, selection is run as raw SQL.
        if (dataUri != null) {
            getDatabaseAccess().query(dataUri, projection, selection, selectionArgs, sortOrder, queryCallback);
        } else {
            getDatabaseAccess().sqlQuery(selection, selectionArgs, queryCallback);
        }
    }

    private void loadDataSync(Uri dataUri, final ILoadPageEventListener pageLoadListener) {
        if (null != pageLoadListener) {
            pageLoadListener.onBefore();
        }
        // Unlike the async path, clearing happens before the query, so a null cursor leaves the
        // provider empty after a reload.
        if (dataReloading) {
            clearAllData();
        }
        Cursor cursor = null;
        try {
            if (dataUri != null) {
                cursor = getDatabaseAccess().syncQuery(dataUri, projection, selection, selectionArgs, sortOrder);
            } else {
                cursor = getDatabaseAccess().syncSqlQuery(selection, selectionArgs);
            }
            if (cursor == null) {
                finish();
                if (null != pageLoadListener) {
                    pageLoadListener.onFailure(new NullPointerException("获取了空游标"),
                            -200, null,
                            ServerAPIResponseCode.UNKNOWN, null);
                }
                return;
            }
            parseCursorData(cursor);
            finish();
            if (null != pageLoadListener) {
                pageLoadListener.onSuccess();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void loadData(Uri dataUri, final ILoadPageEventListener pageLoadListener) {
        // While a load is running, further calls return without any listener callback. On the
        // async path the flag stays set until the query callback calls finish.
        if (dataLoading) {
            return;
        }
        dataLoading = true;
        if (isAsync()) {
            loadDataAsync(dataUri, pageLoadListener);
        } else {
            loadDataSync(dataUri, pageLoadListener);
        }
    }

    /**
     * 解析游标数据，{@link #loadData(Uri, ILoadPageEventListener)} 获取到数据后的回调。在这里可以解析 databaseCursor 获取到对象数据
     *
     * @param databaseCursor 查询到的游标数据
     */
    protected abstract void parseCursorData(Cursor databaseCursor);

    /**
     * 更新对象数据（根据 {@link #selection} 和 {@link #selectionArgs} 字段过滤更新）
     *
     * @param dataUri        访问Uri
     * @param model          模型
     * @param updateCallback 回调
     */
    protected void insertOrUpdate(Uri dataUri, BaseModel model, final ThreadCallback<Long> updateCallback) {
        // A null model, or null content values, returns without invoking the callback.
        if (model == null) {
            return;
        }
        final ContentValues contentValues = buildContentValues(model);
        if (contentValues == null) {
            return;
        }
        // Wraps the optional caller callback so the result is logged first.
        ThreadCallback updateModelCallback = new ThreadCallback<Long>() {
            @Override
            public void onCompleted(Long aLong) {
                Timber.d("保存成功：%s", aLong);
                if (null != updateCallback) {
                    updateCallback.onCompleted(aLong);
                }
            }
        };
        // Only update is called; rows are matched by selection and selectionArgs.
        getDatabaseAccess().update(dataUri, contentValues, selection, selectionArgs, updateModelCallback);
    }

    /**
     * 插入对象数据
     *
     * @param dataUri        访问Uri
     * @param model          模型
     * @param insertCallback 回调
     */
    protected void insert(Uri dataUri, BaseModel model, final ThreadCallback<Long> insertCallback) {
        if (model == null) {
            return;
        }
        final ContentValues contentValues = buildContentValues(model);
        if (contentValues == null) {
            return;
        }
        ThreadCallback updateModelCallback = new ThreadCallback<Long>() {
            @Override
            public void onCompleted(Long aLong) {
                Timber.d("保存成功：%s", aLong);
                if (null != insertCallback) {
                    insertCallback.onCompleted(aLong);
                }
            }
        };
        // Insert takes no filter, so selection and selectionArgs are ignored here.
        getDatabaseAccess().insert(dataUri, contentValues, updateModelCallback);
    }

    /**
     * 删除对象
     *
     * @param dataUri        访问Uri
     * @param deleteCallback 回调
     */
    protected void delete(Uri dataUri, final ThreadCallback<Integer> deleteCallback) {
        ThreadCallback updateModelCallback = new ThreadCallback<Integer>() {
            @Override
            public void onCompleted(Integer integer) {
                // Logs only when rows were removed, but the callback receives the count even when
                // it is 0.
                if (integer > 0) {
                    Timber.d("删除记录数：%d", integer);
                }
                if (null != deleteCallback) {
                    deleteCallback.onCompleted(integer);
                }
            }
        };
        // Rows to delete are chosen by the current selection and selectionArgs.
        getDatabaseAccess().delete(dataUri, selection, selectionArgs, updateModelCallback);
    }

    /**
     * 同步调用SQL，查询出数据
     *
     * @param dataUri 数据库Uri
     * @return 游标
     */
    protected Cursor syncQuery(Uri dataUri) {
        // Uses the current query fields. The caller owns the returned cursor and must close it.
        return getDatabaseAccess().syncQuery(dataUri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 将Model 转变成ContentValues
     *
     * @param model 对象数据模型
     * @return ContentValues
     */
    protected ContentValues buildContentValues(BaseModel model) {
        // Returning null makes insert and insertOrUpdate do nothing until a subclass overrides
        // this.
        return null;
    }

    /**
     * 获取 DatabaseAccess 对象
     *
     * @return DatabaseAccess 对象
     */
    protected abstract BaseDatabaseAccess getDatabaseAccess();
}
