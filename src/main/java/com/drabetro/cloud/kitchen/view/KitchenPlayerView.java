/*
 * A LivePlayerView that uses its own layout, hides the back button, sets player type 1 in the IJK
 * settings, and changes how the control bars show and hide.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.reporter.view.LivePlayerView;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import ynurl.com.testrong.R;

public class KitchenPlayerView extends LivePlayerView {
    public KitchenPlayerView(Context context) {
        super(context);
    }

    public KitchenPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kitchen_player_view_layout;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // backButton comes from the parent's views, so super.initViews must run before it is
        // hidden.
        backButton.setVisibility(GONE);
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = super.getSettings();
        settings.setPlayer(1);
        return settings;
    }

    @Override
    protected void toggleControls() {
        // The bottom bar's visibility decides which of the parent's hide methods runs.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            hideBottomControls();
        } else {
            hideControlBars();
        }
    }

    @Override
    protected void showControls() {
        topLayout.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        // For live playback the total time label keeps its earlier text.
        if(!isLive)totalTimeText.setText(formatTime(getDuration()));
    }
}
