/*
 * Removes WebView data from the app's private storage: two named database files, then a cache
 * directory under the files dir and one under the cache dir. deleteFile does the work recursively,
 * and each target is skipped when it does not exist.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * <p>
 * 删除webview.db与webviewCache.db文件以及WebView的缓存目录
 * </p>
 */
public class WebViewCacheUtils {
    public static void clearCache(Context mContext) {
        try {
            // Errors from the database deletes are caught and printed so the directory cleanup
            // below still runs.
            deleteDatabase(mContext, "webview.db");
            deleteDatabase(mContext, "webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();

        }

        // 删除webview 缓存目录 data//data/com..../下面的目录
        File webviewCacheDir = new File(mContext.getFilesDir().getAbsolutePath() + "/webcache");
        Log.e("webview", "appCacheDir path=" + webviewCacheDir.getAbsolutePath());
        File webviewDir = new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("webview", "webviewCacheDir path=" + webviewDir.getAbsolutePath());

        if(webviewDir.exists()){
            deleteFile(webviewDir);
        }
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
    }

    // 删除数据库缓存
    public static void deleteDatabase(Context context, String databaseName) {
        File databaseFile = context.getDatabasePath(databaseName);
        if (databaseFile.exists()) {
            deleteFile(databaseFile);
        }
    }

    public static void deleteFile(File file) {
        Log.i("webview", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles gives null on an I/O error, which ends the loop without deleting
                // children.
                File files[] = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Runs for files and directories alike; a directory is removed only if the loop above
            // emptied it, since File.delete fails on a non-empty directory.
            file.delete();
        } else {
            Log.e("webview", "delete file no exists " + file.getAbsolutePath());
        }

    }

}
