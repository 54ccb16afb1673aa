/*
 * Sets up a greenDAO schema at version 1 holding one DAO, CGAnalyticEventTableDao, and hands out
 * sessions over it. openSession opens the named database through DevOpenHelper, wraps the writable
 * handle in this master and returns a session with session-scoped identity caching. The
 * constructor registers the DAO class so that daoConfigMap already holds it when newSession passes
 * that map to CgAnalyticDaoSession. The nested helpers create the table on first open and, when
 * the stored version differs from SCHEMA_VERSION, drop the table and create it again.
 */
package com.zennorio.paas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zennorio.paas.strategy.analysis.db.CGAnalyticEventTableDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class AnalyticEventDaoMaster extends AbstractDaoMaster {
    /** The version of the schema database created by this code. */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using AnalyticEvent DAOs.
     *
     * @param db         database
     * @param ifNotExists flag to create table only if not exists
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CGAnalyticEventTableDao.createTable(db, ifNotExists);
    }

    /**
     * Drop underlying database table using AnalyticEvent DAOs.
     *
     * @param db       database
     * @param ifExists flag to drop table only if exists
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CGAnalyticEventTableDao.dropTable(db, ifExists);
    }

    public AnalyticEventDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public AnalyticEventDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CGAnalyticEventTableDao.class);
    }

    @Override
    public CgAnalyticDaoSession newSession() {
        return new CgAnalyticDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CgAnalyticDaoSession newSession(IdentityScopeType type) {
        return new CgAnalyticDaoSession(db, type, daoConfigMap);
    }

    /**
     * Each call builds a new helper, writable database handle and master; nothing is cached here.
     */
    public static CgAnalyticDaoSession openSession(Context context, String dbName) {
        DevOpenHelper helper = new DevOpenHelper(context, dbName);
        Database db = helper.getWritableDb();
        AnalyticEventDaoMaster daoMaster = new AnalyticEventDaoMaster(db);
        CgAnalyticDaoSession session = daoMaster.newSession();
        return session;
    }
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database file that has no
            // schema yet.
            AnalyticEventDaoMaster.createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop does not fail when the table is already missing;
            // onCreate then recreates it empty at the new version.
            AnalyticEventDaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

}
