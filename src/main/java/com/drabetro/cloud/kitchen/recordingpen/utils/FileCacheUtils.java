package com.drabetro.cloud.kitchen.recordingpen.utils;

import com.drabetro.reporter.KitchenConfig;

import java.io.File;
import java.io.IOException;

/**
 * The recording pen's cache: recordings and their work files, kept in KitchenConfig.cachePath.
 */
public class FileCacheUtils {

    /**
     * Deletes everything in the cache folder (the folder itself stays). A file that cannot be
     * deleted stops the clearing with an IOException naming it.
     */
    public static void clearCache() throws IOException {
        deleteContents(new File(KitchenConfig.cachePath));
    }

    private static void deleteContents(File folder) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            if (!child.delete() && child.exists()) {
                throw new IOException("cannot delete " + child.getAbsolutePath());
            }
        }
    }
}
