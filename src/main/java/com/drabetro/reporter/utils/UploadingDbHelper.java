/*
 * Keeps pending atlas uploads in a local SQLite database through xUtils DbUtils. initDb must run
 * first, since every other method uses the static db handle it sets. createTable makes the table
 * when it is missing.
 */
package com.drabetro.reporter.utils;

import android.content.Context;

import com.drabetro.reporter.model.AtlasUpLoadingEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class UploadingDbHelper {
    private static DbUtils db;

    public static void initDb(Context context) {
        db = DbUtils.create(context, "DrabetroUpLoading.db");
    }

    public static List<AtlasUpLoadingEntity> findAllUploads() throws DbException {
        return db.findAll(AtlasUpLoadingEntity.class);
    }


    public static void createTable() throws DbException {
        db.createTableIfNotExist(AtlasUpLoadingEntity.class);
    }

    public static void saveUpload(AtlasUpLoadingEntity uploadEntity) throws DbException {
        List<AtlasUpLoadingEntity> entities = findAllUploads();
        for (AtlasUpLoadingEntity entity:entities){
            // For each stored entity whose number equals the new one, rows whose tag column holds
            // that number are deleted; the new entity is then saved.
            if (entity.getNumber() == uploadEntity.getNumber()){
                db.delete(AtlasUpLoadingEntity.class, WhereBuilder.b("tag", "=", entity.getNumber()));
            }
        }
        db.save(uploadEntity);
    }

    public static void deleteUpload(int number) throws DbException {
        db.delete(AtlasUpLoadingEntity.class, WhereBuilder.b("number", "=", number));
    }

}
