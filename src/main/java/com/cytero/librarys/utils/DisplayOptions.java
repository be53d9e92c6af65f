/*
 * Builds Universal Image Loader display options that choose which placeholder drawable appears
 * while an image loads, when its URI is empty and when loading fails. buildOptionsForType maps an
 * integer type to a pair of drawables and pairs it with a fixed caching and decoding setup.
 * getDefaultOptions gives a separate generic setup with no disk caching and a short delay before
 * loading. Each call builds a new, independent options object.
 */
package com.cytero.librarys.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import ynurl.com.testrong.R;

public class DisplayOptions {
    /**
     * 创建默认DisplayImageOptions配置
     *
     * @param type 类型
     * @return DisplayImageOptions配置
     */
    public static DisplayImageOptions buildOptionsForType(int type) {
        int cacheOnDisc = R.drawable.loading_default_bg;
        int loadingErr = R.drawable.loading_default_bg;
        // Two kinds of key share this switch: the small codes 0–7, 11 and 13 select a preset
        // loading/failure pair, while the remaining cases match a drawable resource id, so a
        // caller can pass such an id to use that drawable for both states.
        switch (type) {
            case 0:
                cacheOnDisc = R.drawable.live_default_bg;
                loadingErr = R.drawable.live_default_bg;
                break;
            case 1:
                cacheOnDisc = R.drawable.loading_more_default_bg;
                loadingErr = R.drawable.loadfail_more_default_bg;
                break;
            // Codes 1 to 4 are the only presets whose failure drawable differs from the loading
            // drawable; every other case uses one drawable for both.
            case 2:
                cacheOnDisc = R.drawable.loading_big_default_bg;
                loadingErr = R.drawable.loadfail_big_default_bg;
                break;
            case 3:
                cacheOnDisc = R.drawable.loading_single_default_bg;
                loadingErr = R.drawable.loadfail_single_default_bg;
                break;
            case 4:
                cacheOnDisc = R.drawable.loading_top_default_bg;
                loadingErr = R.drawable.loadfail_top_default_bg;
                break;
            case 5:
                cacheOnDisc = R.drawable.album_bg;
                loadingErr = R.drawable.album_bg;
                break;
            case 6:
                cacheOnDisc = R.drawable.album_turnbg;
                loadingErr = R.drawable.album_turnbg;
                break;
            case 7:
                cacheOnDisc = R.drawable.live_video_default;
                loadingErr = R.drawable.live_video_default;
                break;
            case 11:
                cacheOnDisc = R.drawable.icon_head;
                loadingErr = R.drawable.icon_head;
                break;
            case 13:
                cacheOnDisc = R.drawable.image_pic;
                loadingErr = R.drawable.image_pic;
                break;
            // Passing R.drawable.placeholder_pic, for example, lands in the case below with the
            // same name and sets both the loading and the failure image to that drawable.
            case R.drawable.image_bitmap_company:
                cacheOnDisc = R.drawable.image_bitmap_company;
                loadingErr = R.drawable.image_bitmap_company;
                break;
            case R.drawable.image_group:
                cacheOnDisc = R.drawable.image_group;
                loadingErr = R.drawable.image_group;
                break;
            case R.drawable.live_bg:
                cacheOnDisc = R.drawable.live_bg;
                loadingErr = R.drawable.live_bg;
                break;
            case R.drawable.placeholder:
                cacheOnDisc = R.drawable.placeholder;
                loadingErr = R.drawable.placeholder;
                break;
            case R.drawable.placeholder_pic:
                cacheOnDisc = R.drawable.placeholder_pic;
                loadingErr = R.drawable.placeholder_pic;
                break;
            case R.drawable.placeholder_audio:
                cacheOnDisc = R.drawable.placeholder_audio;
                loadingErr = R.drawable.placeholder_audio;
                break;
            case R.drawable.placeholder_video:
                cacheOnDisc = R.drawable.placeholder_video;
                loadingErr = R.drawable.placeholder_video;
                break;
            case R.drawable.placeholder_video_cover:
                cacheOnDisc = R.drawable.placeholder_video_cover;
                loadingErr = R.drawable.placeholder_video_cover;
                break;
            // Any value not listed, such as 8 or an unrelated resource id, falls back to
            // workbench_default for both states.
            default:
                cacheOnDisc = R.drawable.workbench_default;
                loadingErr = R.drawable.workbench_default;
                break;
        }
        // The loading drawable also serves for empty URIs; images are cached in memory and on
        // disc, scaled to exactly fill the target, and decoded as RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888).
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(cacheOnDisc).showImageForEmptyUri(cacheOnDisc).showImageOnFail(loadingErr).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * 获取默认配置
     */
    public static DisplayImageOptions getDefaultOptions() {
        // Unlike the typed options, these keep images off the disc cache, wait 100 ms before
        // loading and use the separate loadfail_default_bg drawable on failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_default_bg)
                .showImageForEmptyUri(R.drawable.loading_default_bg)
                .showImageOnFail(R.drawable.loadfail_default_bg).cacheInMemory(true)
                .cacheOnDisc(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
                .considerExifParams(true).resetViewBeforeLoading(false)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
}
