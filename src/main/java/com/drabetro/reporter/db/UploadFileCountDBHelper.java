/*
 * Opening a writable database and closing it straight away makes SQLiteOpenHelper create or
 * upgrade the shared schema.
 */
package com.drabetro.reporter.db;

import android.content.Context;

public class UploadFileCountDBHelper {

    private DBHelper.DatabaseHelper databaseHelper;
    public UploadFileCountDBHelper(Context context) {
        databaseHelper = new DBHelper.DatabaseHelper(context);
        databaseHelper.getWritableDatabase();
        databaseHelper.close();
    }
}
