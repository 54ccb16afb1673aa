/*
 * Holds one failed HTTP request row: its url, params, method and api type. The row is read from a
 * cursor by column name, and the id is set only from that row.
 */
package com.m4399.framework.models.failure;

import android.database.Cursor;

import com.m4399.framework.models.BaseModel;

/**
 * 网络请求失败的数据model
 */
public class HttpFailureModel extends BaseModel {

    private int mId;
    private String mUrl;
    private String mParams;
    private int mMethod;
    private int mApiType;

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setParams(String mParams) {
        this.mParams = mParams;
    }

    public void setMethod(int mMethod) {
        this.mMethod = mMethod;
    }

    public void setApiType(int mApiType) {
        this.mApiType = mApiType;
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getParams() {
        return mParams;
    }

    public int getMethod() {
        return mMethod;
    }

    public int getApiType() {
        return mApiType;
    }

    @Override
    public boolean isEmpty() {
        // An id of 0 counts as empty, so a model filled only through the setters is still empty,
        // since no setter touches the id.
        return mId == 0;
    }

    @Override
    public void clear() {
        mId = 0;
        mUrl = null;
        mParams = null;
        mMethod = 0;
        mApiType = 0;
    }

    @Override
    public void parseCursor(Cursor cursor) {
        // Column names must match the table exactly; a missing one throws from
        // getColumnIndexOrThrow.
        mId = getInt(cursor, "_id");
        mUrl = getString(cursor, "url");
        mParams = getString(cursor, "params");
        mMethod = getInt(cursor, "method");
        mApiType = getInt(cursor, "api_type");
    }
}
