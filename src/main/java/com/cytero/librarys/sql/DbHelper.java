/*
 * SQLiteOpenHelper base whose subclasses get a null context, a null database name, which means an
 * in-memory database, and schema version 1.
 */
package com.cytero.librarys.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbHelper extends SQLiteOpenHelper {

    protected DbHelper() {
        super((Context) null, null, 1, new SQLiteDatabase.OpenParams.Builder().build());
    }
}
