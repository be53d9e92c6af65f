// Stands in for com.zt.player.StandardIjkVideoView (a private ijkplayer wrapper that no registry
// serves): the ready-made player view with its own controls, built here in code.
package com.zt.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.util.Locale;

/**
 * The picture fills the view; a bar at the bottom holds play/pause, the time, a seek bar and the
 * full-screen button, and a back button shows in full screen. Tapping the picture shows or hides
 * the bar. The controls are made in initView (the base constructor runs it), so the fields here
 * have no initialisers that would overwrite them.
 */
public class StandardIjkVideoView extends BaseIjkVideoView {

    private static final int PROGRESS_INTERVAL_MS = 500;

    private FrameLayout container;
    private LinearLayout bottomBar;
    private ImageView playButton;
    private ImageView backButton;
    private ImageView fullScreenButton;
    private TextView timeView;
    private SeekBar seekBar;
    private Runnable progressTicker;

    public StandardIjkVideoView(Context context) {
        super(context);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        Context context = getContext();
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.BLACK);

        container = new FrameLayout(context);
        container.setId(generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setId(generateViewId());
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(pad, pad, pad, pad);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x80000000);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        playButton = new ImageView(context);
        playButton.setId(generateViewId());
        playButton.setPadding(pad, pad, pad, pad);
        bottomBar.addView(playButton);

        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setPadding(pad, 0, pad, 0);
        bottomBar.addView(timeView);

        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        fullScreenButton = new ImageView(context);
        fullScreenButton.setId(generateViewId());
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setPadding(pad, pad, pad, pad);
        bottomBar.addView(fullScreenButton);

        progressTicker = new Runnable() {
            @Override
            public void run() {
                showProgress();
                if (isPlaying()) postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        };
        super.initView();
        setPausedIcon();
        resetProgressAndTime();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getSurfaceContainerId() {
        return container.getId();
    }

    @Override
    protected int getPlayBtnId() {
        return playButton.getId();
    }

    @Override
    protected int getBackBtnId() {
        return backButton.getId();
    }

    @Override
    protected int getHdBtnId() {
        return 0;
    }

    @Override
    protected int getFullScreenBtnId() {
        return fullScreenButton.getId();
    }

    @Override
    protected int getVideoLockedBtnId() {
        return 0;
    }

    @Override
    protected int getReplayViewId() {
        return 0;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return 0;
    }

    @Override
    protected int getAllowPlayState() {
        return 0;
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        return new IjkPlayerSettings();
    }

    @Override
    protected void changeUIWithState(int state) {
        super.changeUIWithState(state);
        removeCallbacks(progressTicker);
        if (state == STATE_PLAYING) {
            post(progressTicker);
        } else {
            showProgress();
        }
    }

    @Override
    protected void setBackBtnIcon() {
        backButton.setVisibility(isFullScreen() ? VISIBLE : GONE);
    }

    @Override
    protected void setPlayingIcon() {
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    protected void setPausedIcon() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void hideNormalControlView() {
        bottomBar.setVisibility(GONE);
    }

    @Override
    protected void hideTinyControlView() {
        // No tiny window here.
    }

    @Override
    protected void showDisallowDialog() {
        // getAllowPlayState allows every network, so this is never needed.
    }

    @Override
    protected void handleHDBtnClick() {
        // No HD button.
    }

    @Override
    protected void initHDPopupWindow() {
        // No HD button.
    }

    @Override
    protected void setBufferProgress(int progress) {
        seekBar.setSecondaryProgress(seekBar.getMax() * progress / 100);
    }

    @Override
    protected void surfaceContainerClick() {
        bottomBar.setVisibility(bottomBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    public void changeToFullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    @Override
    public void changeToNormalScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) return;
        params.width = originWidth;
        params.height = originHeight;
        setLayoutParams(params);
    }

    @Override
    public void resetProgressAndTime() {
        seekBar.setProgress(0);
        timeView.setText(format(0) + " / " + format(getDuration()));
    }

    private void showProgress() {
        int duration = getDuration();
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(getCurrentPosition());
        timeView.setText(format(getCurrentPosition()) + " / " + format(duration));
    }

    private static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
