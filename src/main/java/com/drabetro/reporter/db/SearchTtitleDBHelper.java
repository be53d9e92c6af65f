/*
 * Opens and at once closes a writable database, so the shared schema is created or upgraded if
 * needed.
 */
package com.drabetro.reporter.db;

import android.content.Context;

public class SearchTtitleDBHelper {

    private DBHelper.DatabaseHelper databaseHelper;

    public SearchTtitleDBHelper(Context context) {
        databaseHelper = new DBHelper.DatabaseHelper(context);
        databaseHelper.getWritableDatabase();
        databaseHelper.close();
    }
}
