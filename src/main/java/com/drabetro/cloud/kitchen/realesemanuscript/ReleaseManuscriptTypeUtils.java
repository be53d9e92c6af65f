/*
 * Maps model ids 1 to 4 to a type label string, and any other id to an empty string.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Context;

import ynurl.com.testrong.R;

public class ReleaseManuscriptTypeUtils {
    public static String getTypeLabel(Context context, int modelId) {
        if (modelId == 1) {
            return context.getString(R.string.text_icon_article);
        }
        if (modelId == 2) {
            return context.getString(R.string.text_icon_image);
        }

        if (modelId == 3) {
            return context.getString(R.string.text_icon_audio_one);
        }
        if (modelId == 4) {
            return context.getString(R.string.text_icon_video_one);
        }
        return "";
    }
}
