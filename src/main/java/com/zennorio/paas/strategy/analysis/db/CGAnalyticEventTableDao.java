/*
 * Maps SyncRecord entities to a three-column SQLite table through greenDAO's AbstractDao, which
 * calls bindValues to fill insert and update statements, readEntity or readKey to build objects
 * from query cursors, and updateKeyAfterInsert to store the new row id. The static createTable and
 * dropTable manage the schema. The column order in Properties, the SQL, the 1-based bind indices
 * and the 0-based cursor offsets must all agree: id first, then time, then event.
 */
package com.zennorio.paas.strategy.analysis.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zennorio.paas.CgAnalyticDaoSession;
import com.zennorio.paas.SyncRecord;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CGANALYTIC_EVENT_TABLE".
 */
public class CGAnalyticEventTableDao extends AbstractDao<SyncRecord, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal in their
     * SQL.
     */
    public static final String TABLENAME = "CGANALYTIC_EVENT_TABLE";

    /**
     * Properties of entity SyncRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id", read at cursor offset + 0 and bound at
         * statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Dates are kept in an INTEGER column as epoch milliseconds.
         */
        public final static Property Time = new Property(1, Date.class, "time", false, "TIME");
        public final static Property Event = new Property(2, String.class, "event", false, "EVENT");
    }

    public CGAnalyticEventTableDao(DaoConfig config) {
        super(config);
    }

    public CGAnalyticEventTableDao(DaoConfig config, CgAnalyticDaoSession dIDaoSession) {
        super(config, dIDaoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds even when the table already exists, so it
        // can run on every open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CGANALYTIC_EVENT_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER," + // 1: time
                "\"EVENT\" TEXT);"); // 2: event
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CGANALYTIC_EVENT_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SyncRecord entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // leaving a value from an earlier use of the statement; a null id lets SQLite assign the
        // row id.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date time = entity.getUpdatedAt();
        if (time != null) {
            // Stored as milliseconds, so a Date of 1500 ms becomes 1500 and readEntity turns it
            // back into the same Date.
            stmt.bindLong(2, time.getTime());
        }
 
        String event = entity.getPayload();
        if (event != null) {
            stmt.bindString(3, event);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SyncRecord entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; both must
        // change together.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date time = entity.getUpdatedAt();
        if (time != null) {
            stmt.bindLong(2, time.getTime());
        }
 
        String event = entity.getPayload();
        if (event != null) {
            stmt.bindString(3, event);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when the entity's columns do not start at column 0 of
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public SyncRecord readEntity(Cursor cursor, int offset) {
        // Any NULL column becomes a null field, so a row with no TIME yields a record whose
        // updatedAt is null.
        SyncRecord entity = new SyncRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // event
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SyncRecord entity, int offset) {
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUpdatedAt(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setPayload(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SyncRecord entity, long rowId) {
        // Writing the generated row id back gives the entity a key, so later updates and deletes
        // through this DAO can find its row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SyncRecord entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SyncRecord entity) {
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
