package com.cytero.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves loaded or cropped images where the app keeps its pictures.
 */
public class ImageLoaderUtil {

    /**
     * Writes the bitmap as a PNG to KitchenConfig.kitchenRootPath + name + ".png", creating the
     * directory if needed. An existing file of that name is replaced.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        File dir = new File(KitchenConfig.kitchenRootPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + name);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
