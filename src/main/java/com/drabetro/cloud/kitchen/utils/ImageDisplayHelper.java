package com.drabetro.cloud.kitchen.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image in a view through Universal Image Loader, whether it is a web address or a file
 * on the device: a bare file path is turned into a file:// address, which the loader needs.
 */
public class ImageDisplayHelper {

    public static void display(String path, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(toUri(path), imageView, options);
    }

    static String toUri(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }
}
