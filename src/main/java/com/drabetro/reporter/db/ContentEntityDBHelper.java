/*
 * Opens a writable handle on the shared app database when constructed and keeps it for finding and
 * deleting draft rows by contentid. Callers must call close when done, as ContentEntityRemover
 * does in its finally block.
 */
package com.drabetro.reporter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.reporter.KitchenConfig;

public class ContentEntityDBHelper {

    private DBHelper.DatabaseHelper databaseHelper;

    private SQLiteDatabase database;

    public ContentEntityDBHelper(Context context) {
        databaseHelper = new DBHelper.DatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
    }

    public void close() {
        databaseHelper.close();
    }


    /**
     * 检测是否存在该 contentid 的草稿内容
     */
    public boolean contentExists(String id) {
        boolean exist = false;
        Cursor cursor = database.query(KitchenConfig.draftTable, null, "contentid=?",
                new String[]{String.valueOf(id)}, null, null, null);
        // A single matching row is enough for the draft to count as existing.
        if (cursor != null && cursor.moveToNext()) {
            exist = true;
        }
        cursor.close();
        return exist;
    }


    /**
     * 用 contentid 删除 草稿内容ContentEntity
     * 成功返回 true
     */
    public boolean deleteContent(String id) {
        // A missing draft returns false without running the delete. Otherwise the result is true
        // unless delete throws, because delete returns a row count rather than -1.
        if (!contentExists(id)) {
            return false;
        }
        long result = -1;
        try {
            result = database.delete(KitchenConfig.draftTable, "contentid=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception exception) {
        }
        return result != -1;
    }


}
