package com.m4399.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.m4399.framework.BaseApplication;
import com.m4399.framework.database.tables.BaseDBTable;
import com.m4399.framework.manager.threadpool.ThreadCallback;
import com.m4399.framework.manager.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * SQliteDatabase 访问层
 */
public abstract class BaseDatabaseAccess {
    /**
     * Registers only the one-segment table path with code 0, so a URI that carries a row id does
     * not match.
     */
    protected UriMatcher mUriMatcher;
    protected SQLiteOpenHelper mOpenHelper = null;
    /**
     * Filled by the subclass in initTables(); everything that loops over tables (matcher, create,
     * drop, upgrade) reads this same list.
     */
    protected ArrayList<BaseDBTable> mTables = new ArrayList<>();
    /**
     * Created on first use by getWriteDbThreadPool() and shut down in clear().
     */
    private WriteDbThreadPool mWritePool;

    protected BaseDatabaseAccess() {
        // Must run first, because initUriMatcher() registers whatever tables are in mTables at
        // that moment.
        initTables();
        mUriMatcher = initUriMatcher();
        // The file name is the database name plus ".db", e.g. "app" gives "app.db".
        mOpenHelper = new DatabaseHelper(BaseApplication.getApplication(), getDatabaseName() + ".db");
    }

    protected abstract void initTables();

    /**
     * 数据库名
     */
    public abstract String getDatabaseName();

    /**
     * 数据库版本
     */
    public abstract int getDatabaseVersion();

    private UriMatcher initUriMatcher() {
        UriMatcher result = new UriMatcher(UriMatcher.NO_MATCH);
        final ArrayList<BaseDBTable> tables = getTables();
        for (BaseDBTable table : tables) {
            // Only the exact path "<table>" is added, so for table "user" the URI .../user matches
            // and .../user/7 returns NO_MATCH.
            result.addURI(getDatabaseAuthorities(), table.getTableName(), 0);
        }
        return result;
    }

    public ArrayList<BaseDBTable> getTables() {
        return mTables;
    }

    public BaseDBTable getTable(String tableName) {
        for (BaseDBTable table : mTables) {
            if (table.getTableName().equals(tableName)) {
                return table;
            }
        }
        return null;
    }

    /**
     * database名称作为authorities的唯一标识，保证authorities的唯一性
     */
    private String getDatabaseAuthorities() {
        // With a database name of "app" the authority is "4399app", so each database gets its own
        // authority.
        return "4399" + getDatabaseName();
    }

    /**
     * 获取访问表中的uri格式
     */
    public Uri buidTableUri(String tableName) {
        return Uri.parse("content://" + getDatabaseAuthorities() + "/" + tableName);
    }

    /**
     * 写数据库线程池
     */
    private synchronized WriteDbThreadPool getWriteDbThreadPool() {
        // Synchronized, so concurrent first calls still build a single pool.
        if (mWritePool == null) {
            mWritePool = new WriteDbThreadPool();
        }
        return mWritePool;
    }

    /**
     * 异步插入数据
     *
     * @param uri      表的访问路径
     * @param callback 插入的rowId
     */
    public void insert(final Uri uri, final ContentValues values, final ThreadCallback<Long> callback) {
        // A null URI is only logged; the task still runs with an empty table name from
        // getTableNameFromUri().
        if (uri == null) {
            Timber.i("uri==null,insert");
        }

        WriteThreadTask task = new WriteThreadTask() {
            @Override
            public void run() {
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 on failure, and that value is passed to the
                // callback unchanged.
                final long rowId = db.insert(getTableNameFromUri(uri), null, values);
                if (callback != null) {
                    callback.onCompleted(rowId);
                }
            }
        };
        getWriteDbThreadPool().execute(task);
    }

    /**
     * 同步插入数据
     *
     * @param uri uri
     * @return 插入rowId
     */
    public long insert(final Uri uri, final ContentValues values) {
        if (uri == null) {
            Timber.i("uri==null,insert");
        }
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Runs on the caller's thread, unlike the callback overload.
        return db.insert(getTableNameFromUri(uri), null, values);
    }

    /**
     * 删除表中的记录
     */
    public void delete(final Uri uri, final String selection, final String[] selectionArgs,
                       final ThreadCallback<Integer> callback) {
        if (uri == null) {
            Timber.i("uri==null,delete");
        }

        WriteThreadTask task = new WriteThreadTask() {
            @Override
            public void run() {
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                final String tableName = getTableNameFromUri(uri);
                // Unlike syncQuery, no matcher check is made here, so .../user/7 deletes only the
                // row whose _id is 7.
                SqlSelection where = getWhereClause(uri, selection, selectionArgs);
                int count = db.delete(tableName, where.getSelection(), where.getParameters());

                if (callback != null) {
                    callback.onCompleted(count);
                }
            }
        };
        getWriteDbThreadPool().execute(task);
    }

    /**
     * 更新数据，未更新到任何记录时改为插入
     */
    public void update(final Uri uri, final ContentValues values, final String selection,
                       final String[] selectionArgs, final ThreadCallback<Long> callback) {
        if (uri == null) {
            Timber.i("uri==null,update");
        }

        WriteThreadTask task = new WriteThreadTask() {
            @Override
            public void run() {
                final String tableName = getTableNameFromUri(uri);
                SqlSelection where = new SqlSelection();
                where.appendClause(selection, selectionArgs);
                // NO_MATCH (-1) here means the path has more than the table segment, so the second
                // segment is treated as a row id.
                final int match = mUriMatcher.match(uri);

                if (match == -1) {
                    where.appendClause("_id = ?", new String[]{getIdFromUri(uri)});
                }

                long rowId = -1;
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                try {
                    // update returns the number of changed rows, not a row id; if it throws, rowId
                    // stays -1 and no insert is tried.
                    rowId = db.update(tableName, values, where.getSelection(), where.getParameters());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Zero changed rows falls back to inserting the same values; if that insert fails,
                // the callback still gets 0.
                if (rowId == 0) {
                    long insertId = db.insert(tableName, null, values);
                    if (insertId > 0) {
                        rowId = insertId;
                    }
                }

                if (callback != null) {
                    // The value is the update count when rows changed, the new row id after a
                    // fallback insert, or -1/0 on failure.
                    callback.onCompleted(rowId);
                }
            }
        };

        getWriteDbThreadPool().execute(task);
    }

    /**
     * sql语句异步方式查询数据库
     *
     * @param sql      SQL语句
     * @param params   参数
     * @param callback 回调函数
     */
    public void sqlQuery(final String sql, final String[] params, final ThreadCallback<Cursor> callback) {
        // Read-only SQL still goes through the write pool and the writable database.
        WriteThreadTask task = new WriteThreadTask() {
            @Override
            public void run() {
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                Cursor cursor = null;
                try {
                    // A SQL error leaves cursor null, and the callback is then called with null.
                    cursor = db.rawQuery(sql, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    try {
                        callback.onCompleted(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The cursor is closed as soon as the callback returns, so callers must
                        // read it inside onCompleted and not keep it.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        getWriteDbThreadPool().execute(task);
    }


    /**
     * Runs on the caller's thread and returns an open cursor that the caller must close.
     */
    public Cursor syncQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            Timber.i("uri==null,syncQuery");
        }
        Cursor cursor = null;
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        switch (mUriMatcher.match(uri)) {
            case UriMatcher.NO_MATCH:
                Timber.d("querying unknown URI: %s", uri);
                // Any URI with an id segment ends up here, because the matcher holds only bare
                // table paths.
                throw new IllegalArgumentException("Unknown URI: " + uri);
            default:
                SqlSelection where = getWhereClause(uri, selection, selectionArgs);
                cursor = db.query(getTableNameFromUri(uri),
                        projection,
                        where.getSelection(),
                        where.getParameters(),
                        null /* don't group the rows */,
                        null /* don't filter by row groups */,
                        sortOrder);
                break;
        }
        return cursor;
    }

    /**
     * Returns null instead of throwing when the SQL fails; a non-null cursor belongs to the
     * caller.
     */
    public Cursor syncSqlQuery(final String sql, final String[] params) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 请求数据table的列表
     *
     * @param uri       表的访问路径
     * @param projection 查询的字段们
     * @param selection 搜索过滤条件
     * @param callback  表的列表结果
     */
    public void query(final Uri uri,
                      final String[] projection,
                      final String selection,
                      final String[] selectionArgs,
                      final String sortOrder,
                      final ThreadCallback<Cursor> callback) {
        // Runs syncQuery on the shared ThreadPoolManager, so an unknown URI throws inside that
        // task and the callback is not called.
        ReadThreadTask task = new ReadThreadTask() {
            @Override
            public void run() {
                final Cursor cursor = syncQuery(uri, projection, selection, selectionArgs, sortOrder);
                if (callback != null) {
                    try {
                        callback.onCompleted(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // As in sqlQuery, the cursor is valid only during the callback.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        ThreadPoolManager.getInstance().addTask(task);
    }

    /**
     * 清除当前数据
     */
    public void clear() {
        // Nothing rebuilds the matcher, pool or helper after this, so the instance is not meant to
        // be used afterwards.
        mUriMatcher = null;

        if (mTables != null) {
            mTables.clear();
        }

        if (mWritePool != null) {
            // shutdownNow drops queued tasks, so callbacks of pending writes may never fire.
            mWritePool.shutdownNow();
            mWritePool = null;
        }

        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    /**
     * {@link SQLiteOpenHelper#onUpgrade(SQLiteDatabase, int, int)}
     */
    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * DB表升级
     *
     * @param db         SQLiteDatabase
     * @param oldVersion old版本号
     */
    protected void doUpgrade(SQLiteDatabase db, int oldVersion) {
        // Helper for subclass onUpgrade overrides: each table migrates itself from oldVersion.
        ArrayList<BaseDBTable> tables = getTables();
        for (BaseDBTable table : tables) {
            table.upgradeTable(db, oldVersion);
        }
    }

    /**
     * 删除DB 所有表
     *
     * @param db SQLiteDatabase
     */
    protected void dropTables(SQLiteDatabase db) {
        final ArrayList<BaseDBTable> tables = getTables();
        for (BaseDBTable table : tables) {
            table.dropTable(db);
        }
    }

    /**
     * 创建 所有DB表
     *
     * @param db SQLiteDatabase
     */
    protected void createTables(SQLiteDatabase db) {
        final ArrayList<BaseDBTable> tables = getTables();
        for (BaseDBTable table : tables) {
            table.createTable(db);
        }
    }

    private String getIdFromUri(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 1) {
            return uri.getPathSegments().get(1);
        }
        return "";
    }

    private String getTableNameFromUri(Uri uri) {

        if (uri != null) {
            Timber.i("uri=" + uri.toString());
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null) {
                return uri.getPathSegments().get(0);
            }
        } else {
            Timber.i("uri=null" + toString());
        }
        return "";
    }

    private SqlSelection getWhereClause(Uri uri, String selection, String[] selectionArgs) {
        SqlSelection where = new SqlSelection();
        where.appendClause(selection, selectionArgs);
        final String id = getIdFromUri(uri);

        // The id clause is added on top of the caller's selection, so both must hold.
        if (!TextUtils.isEmpty(id)) {
            where.appendClause("_id = ?", new String[]{id});
        }
        return where;
    }

    /**
     * 负责建表、升级及以只读方式打开数据库的辅助类
     */
    protected class DatabaseHelper extends SQLiteOpenHelper {
        private String mDbName;
        /**
         * Separate read-only handle cached by getReadableDatabase() and closed in close().
         */
        private SQLiteDatabase mOnlyReadDb;

        public DatabaseHelper(Context context, final String dbName) {
            // The version is read from the subclass when the helper is built; a higher value than
            // the stored one triggers onUpgrade.
            super(context, dbName, null, getDatabaseVersion());
            this.mDbName = dbName;
        }

        /**
         * 创建数据库
         *
         * @param db 数据库
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Timber.d("create the new database...");
            // create some tables in needed
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Timber.d("update the database...oldVersion=%d,newVersion=%d", oldVersion, newVersion);
            // Delegates to the subclass, which may use doUpgrade, dropTables and createTables.
            BaseDatabaseAccess.this.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public synchronized void close() {
            // Closes the writable connection first, then the cached read-only one.
            super.close();
            if (mOnlyReadDb != null && mOnlyReadDb.isOpen()) {
                mOnlyReadDb.close();
            }
            mOnlyReadDb = null;
        }

        @Override
        public synchronized SQLiteDatabase getReadableDatabase() {
            if (mOnlyReadDb != null) {
                // After the first call the same read-only connection is reused until close().
                return mOnlyReadDb;
            }

            try {
                // Opening for writing first makes sure the file exists and onCreate/onUpgrade have
                // run; a failure is only logged.
                getWritableDatabase();
            } catch (SQLiteException e) {
                Timber.e("DatabaseHelper", "Couldn't open " + mDbName + " for writing (will try read-only):", e);
            }

            final String path = BaseApplication.getApplication().getDatabasePath(mDbName).getPath();
            // Opens the file at its real path read-only instead of reusing the writable
            // connection.
            mOnlyReadDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            // If the stored version differs (for example the upgrade above failed), the handle is
            // closed and an exception is thrown instead of reading an old schema.
            if (mOnlyReadDb.getVersion() != getDatabaseVersion()) {
                final int version = mOnlyReadDb.getVersion();
                mOnlyReadDb.close();
                mOnlyReadDb = null;
                throw new SQLiteException("Can't upgrade read-only database from version " + version +
                        " to " + getDatabaseVersion() + ": " + path);
            }
            // Gives the SQLiteOpenHelper onOpen hook a chance to run on the read-only connection
            // as well.
            onOpen(mOnlyReadDb);
            return mOnlyReadDb;
        }
    }
}
