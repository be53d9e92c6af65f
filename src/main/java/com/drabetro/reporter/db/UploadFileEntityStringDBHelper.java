/*
 * The constructor only forces the shared database to be created or upgraded, by opening it
 * writable and closing it.
 */
package com.drabetro.reporter.db;

import android.content.Context;

public class UploadFileEntityStringDBHelper {

    private DBHelper.DatabaseHelper databaseHelper;

    public UploadFileEntityStringDBHelper(Context context) {
        databaseHelper = new DBHelper.DatabaseHelper(context);
        databaseHelper.getWritableDatabase();
        databaseHelper.close();
    }


}
