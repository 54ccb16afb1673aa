/*
 * Plain mutable record with a nullable Long row id, an update time and a string payload, exposed
 * both as public fields and through getters and setters; the setters and the constructor store the
 * given references as they are, without copying the Date.
 */
package com.zennorio.paas;

import java.util.Date;

public class SyncRecord {

    public Long rowId;
    public Date updatedAt;
    public String payload;

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getRowId() {
        return rowId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public SyncRecord() {
    }

    public SyncRecord(Long rowId, Date updatedAt, String payload) {
        this.rowId = rowId;
        this.updatedAt = updatedAt;
        this.payload = payload;
    }
}
