/*
 * Full-screen variant of UserTrackView that changes only the layout resource it reports.
 */
package com.drabetro.cloud.kitchen.videoconnection.ui;

import android.content.Context;
import android.util.AttributeSet;

import ynurl.com.testrong.R;

/**
 * 连线的全屏显示
 */
public class UserTrackViewFullScreen extends UserTrackView {


    public UserTrackViewFullScreen(Context context) {
        super(context);
    }

    public UserTrackViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both constructors defer to the parent unchanged, so this override is the only difference.
     */
    @Override
    protected int getLayout() {
        return R.layout.user_tracks_view_full_screen;
    }


}
