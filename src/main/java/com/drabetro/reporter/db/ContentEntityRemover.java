/*
 * Deletes one draft by contentid through a short-lived ContentEntityDBHelper, printing any
 * exception and closing the helper in finally.
 */
package com.drabetro.reporter.db;

import android.content.Context;

/**
 * 删除本地ContentEntity草稿
 */
public class ContentEntityRemover {

    /**
     * 删除ContentEntity草稿
     * id 草稿的 contentid
     */
    public static void deleteContentEntity(Context context, String id) {
        ContentEntityDBHelper dbHelper = new ContentEntityDBHelper(context);
        try {
            dbHelper.deleteContent(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }
    }


}
