/*
 * Stores and reads records of failed HTTP requests in the local table at FrameworkDatabaseAccess's
 * HTTP_FAILURE_CONTENT_URI. loadData queries that table with no filter or sort order;
 * parseCursorData turns each cursor row into an HttpFailureModel held in mFailureRequests.
 * saveHttpFailureData inserts a model using the columns built by buildContentValues, and
 * deleteHttpFailureData removes one row by _id. Each of these entry points sets all four inherited
 * query fields before calling the base method, so a selection left by an earlier delete does not
 * carry over into a later load or insert.
 */
package com.m4399.framework.providers.http;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.m4399.framework.database.BaseDatabaseAccess;
import com.m4399.framework.database.FrameworkDatabaseAccess;
import com.m4399.framework.models.BaseModel;
import com.m4399.framework.models.failure.HttpFailureModel;
import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.DatabaseDataProvider;

import java.util.ArrayList;

public class HttpFailureDataProvider extends DatabaseDataProvider {

    /**
     * parseCursorData appends to this list rather than replacing it, so rows accumulate until
     * clearAllData empties it. getFailureRequests returns this same list object.
     */
    private ArrayList<HttpFailureModel> mFailureRequests = new ArrayList<>();

    @Override
    protected BaseDatabaseAccess getDatabaseAccess() {
        return FrameworkDatabaseAccess.getInstance();
    }

    public ArrayList<HttpFailureModel> getFailureRequests() {
        return mFailureRequests;
    }

    @Override
    protected void parseCursorData(Cursor cursor) {
        // On an empty cursor isAfterLast is already true, so the loop adds nothing.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            HttpFailureModel httpFailureModel = new HttpFailureModel();
            httpFailureModel.parseCursor(cursor);
            mFailureRequests.add(httpFailureModel);
            cursor.moveToNext();
        }
    }

    @Override
    public boolean isEmpty() {
        return mFailureRequests.isEmpty();
    }

    @Override
    protected void clearAllData() {
        mFailureRequests.clear();
    }

    @Override
    public void loadData(ILoadPageEventListener loadPageListener) {
        Uri uri = FrameworkDatabaseAccess.getInstance().HTTP_FAILURE_CONTENT_URI;
        projection = null;
        selection = null;
        selectionArgs = null;
        sortOrder = null;
        super.loadData(uri, loadPageListener);
    }

    @Override
    protected ContentValues buildContentValues(BaseModel model) {
        HttpFailureModel failureModel = (HttpFailureModel) model;
        ContentValues cv = new ContentValues();
        // These keys must match the table's column names. No _id is put, so a saved model carries
        // only these four values.
        cv.put("url", failureModel.getUrl());
        cv.put("params", failureModel.getParams());
        cv.put("method", failureModel.getMethod());
        cv.put("api_type", failureModel.getApiType());
        return cv;
    }

    public void saveHttpFailureData(HttpFailureModel httpFailureModel) {
        Uri uri = FrameworkDatabaseAccess.getInstance().HTTP_FAILURE_CONTENT_URI;
        projection = null;
        selection = null;
        selectionArgs = null;
        sortOrder = null;
        insert(uri, httpFailureModel, null);
    }

    public void deleteHttpFailureData(int failureRequestId) {
        Uri uri = FrameworkDatabaseAccess.getInstance().HTTP_FAILURE_CONTENT_URI;
        projection = null;
        // The id is passed as a bound argument rather than pasted into the SQL; for example, id 7
        // deletes only the row whose _id is 7.
        selection = "_id = ?";
        selectionArgs = new String[]{String.valueOf(failureRequestId)};
        sortOrder = null;
        delete(uri, null);
    }


}
