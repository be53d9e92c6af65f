package com.drabetro.cloud.kitchen.utils;

import android.graphics.Bitmap;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as PNG files in the app's folder (KitchenConfig.KITCHEN_PATH).
 */
public class BitmapFileUtils {

    /**
     * Saves under a name made from the current time; returns the file's path, or null when it
     * could not be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmap(bitmap, System.currentTimeMillis() + ".png");
    }

    /**
     * Saves as KITCHEN_PATH + fileName, making the folder if needed; returns the file's path, or
     * null when the bitmap is null or the file could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(KitchenConfig.KITCHEN_PATH, fileName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
