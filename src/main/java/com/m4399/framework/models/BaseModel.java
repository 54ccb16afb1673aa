/*
 * Base for models that can be reset and tested for emptiness, and that can fill themselves from a
 * database Cursor row through the typed column readers.
 */
package com.m4399.framework.models;

import android.database.Cursor;

/**
 * Base model
 *
 */
public abstract class BaseModel {

    public abstract void clear();

    public abstract boolean isEmpty();

    public void parseCursor(Cursor cursor){
        // Do nothing...just let the sub-class to implement it.
    }

    /**
     * Each reader looks the column up by name and throws IllegalArgumentException when the cursor
     * has no such column.
     */
    public String getString(Cursor cursor, String property) {
        int columnIndex = cursor.getColumnIndexOrThrow(property);
        return cursor.getString(columnIndex);
    }

    public int getInt(Cursor cursor, String property) {
        int columnIndex = cursor.getColumnIndexOrThrow(property);
        return cursor.getInt(columnIndex);
    }

    public long getLong(Cursor cursor, String property) {
        int columnIndex = cursor.getColumnIndexOrThrow(property);
        return cursor.getLong(columnIndex);
    }

    /**
     * A stored 1 reads as true; 0 and every other value read as false.
     */
    public boolean getBoolean(Cursor cursor, String property) {
        int columnIndex = cursor.getColumnIndexOrThrow(property);
        return Integer.valueOf(cursor.getInt(columnIndex)) == 1;
    }

}
