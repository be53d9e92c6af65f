/*
 * Loads an image through Universal Image Loader and sets it as a view's background instead of its
 * content.
 */
package com.drabetro.reporter.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BackgroundImageLoader {

    /**
     * 加载背景图片
     *
     * @param target  对象
     * @param url     url
     * @param options option
     */
    public static void loadBackgroundImage(final View target, String url, final DisplayImageOptions options) {
        // The target view is not handed to the loader, so the background is set from the listener;
        // start and cancel change nothing.
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // On failure the fail drawable from the same options becomes the background,
                // resolved with the target's resources.
                target.setBackgroundDrawable(options.getImageOnFail(target.getContext().getResources()));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                target.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }
}
