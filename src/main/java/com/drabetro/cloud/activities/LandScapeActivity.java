/*
 * Plays the stream URL from the m3u8 extra full-screen in a LivePlayerView laid out for landscape.
 * onCreate configures the player and posts a message to its own handler, so the source is set and
 * playback requested only after onCreate returns. The zoom button and the back icon pause the
 * player and close the screen. Finished playback restarts, and onDestroy pauses and releases the
 * player.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.reporter.view.LivePlayerView;

import ynurl.com.testrong.R;

public class LandScapeActivity extends Activity implements View.OnClickListener, LivePlayerView.StateListener {

    private LivePlayerView playerView;

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there;
     * only what == 1 with a String obj is acted on.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            if (what == 1) {
                String m3u8 = (String) msg.obj;
                playerView.setVideoSourceWithState(m3u8, "", false);
                playerView.startPlayRequest();
            }
        }

    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.viewzoom || i == R.id.iv_videoback) {
            playerView.showPausedState();
            finish();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {
        if(playerView!=null){
            // Restarting on completion keeps the stream looping until the screen is closed.
            playerView.restartPlayback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actovity_land_scape);
        findViewById(R.id.viewzoom).setOnClickListener(this);
        findViewById(R.id.iv_videoback).setOnClickListener(this);
        playerView = (LivePlayerView) findViewById(R.id.live);
        playerView.setOwner(LandScapeActivity.class.getName());
        playerView.showTopLayout();
        playerView.showBottomLayout();
        playerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        playerView.applyLandscapeLayout();
        playerView.setVideoShareVisibility(View.GONE);
        playerView.setClickListener(this);
        playerView.setOnStateChangeListener(this);
        String m3u8 = getIntent().getStringExtra("m3u8");
        playerView.showPlaybackOverlay();
        Message message = Message.obtain();
        message.what = 1;
        message.obj = m3u8;
        // Posting rather than calling directly defers loading until the next main-loop turn, after
        // the view setup above has finished.
        messageHandler.sendMessage(message);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playerView is null if onCreate did not reach the findViewById call.
        if (playerView != null) {
            playerView.showPausedState();
            playerView.onDestroy();
        }
    }
}
