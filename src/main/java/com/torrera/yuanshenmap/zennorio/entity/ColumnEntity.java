/*
 * Adds a read-only column_name string to every ActionEntity field.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class ColumnEntity extends ActionEntity {

    private String column_name;

    public String getColumn_name() {
        return column_name;
    }

}
