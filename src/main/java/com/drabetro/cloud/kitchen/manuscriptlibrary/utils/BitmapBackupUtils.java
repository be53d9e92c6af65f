package com.drabetro.cloud.kitchen.manuscriptlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapBackupUtils {

    /**
     * Writes source again as a PNG under BAK/, named by millisecond timestamp, so two calls within
     * the same millisecond overwrite one file. When source can't be decoded or written, the
     * unfinished copy is deleted and source itself is returned.
     */
    public static String backupBitmap(String source) {
        File backupDir = new File(KitchenConfig.KITCHEN_ROOT_PATH + "BAK/");
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        String newPath = new StringBuffer(KitchenConfig.KITCHEN_ROOT_PATH).append("BAK/")
                .append(System.currentTimeMillis()).append(".png").toString();
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        try (FileOutputStream fos = new FileOutputStream(newPath, false)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(newPath).delete();
            return source;
        }

        return newPath;
    }
}
