/*
 * Audio playback controls: a play/pause button, rewind and fast-forward, a tagged seek bar, and
 * time labels. Playback runs in a hidden AudioIjkView. This view registers on EventBus when built
 * and gets the player's status events in onUpdateUI, which set the play icon and start a
 * one-second polling Runnable that keeps the seek bar in step with the player. Positions and seek
 * bar values are all in milliseconds. release must be called to unregister from EventBus, stop
 * polling and destroy the player.
 */
package com.drabetro.cloud.kitchen.recordingpen.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.recordingpen.entity.EBAudioUIStatusEntity;
import com.drabetro.cloud.kitchen.recordingpen.utils.RecordingUtils;
import com.drabetro.reporter.ReporterApplication;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class RecordingAudioView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private AudioIjkView videoView;
    private RecordingSeekBar seekBar;
    private TextView playTimeView;
    private TextView totalTimeView;
    private TextView rewindView;
    private TextView fastForwardView;
    private ImageView playView;
    private String videoPath;
    /**
     * Last position read from the player by progressUpdater, in ms.
     */
    private int currentPosition;
    private int iconSize;
    /**
     * Set by rewind and fast-forward so the next poll updates the bar even while paused, then
     * cleared.
     */
    private boolean isSeeking;
    /**
     * Step for rewind and fast-forward, in seconds.
     */
    private int seekStepSeconds = 5;
    /**
     * Tag positions in ms, kept only when a non-empty list is given, so they can be re-applied
     * once the real duration is known.
     */
    private List<Integer> tags;
    private HttpProxyCacheServer proxyCacheServer;

    public RecordingAudioView(Context context) {
        this(context, null);
    }

    public RecordingAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordingAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.recording_audio_view, this);
        seekBar = (RecordingSeekBar) findViewById(R.id.seekbar);
        playTimeView = (TextView) findViewById(R.id.play_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        playView = (ImageView) findViewById(R.id.play);
        rewindView = (TextView) findViewById(R.id.rewind);
        fastForwardView = (TextView) findViewById(R.id.fast_forward);
        playView.setOnClickListener(this);
        rewindView.setOnClickListener(this);
        fastForwardView.setOnClickListener(this);
        // This field holds the theme color resource, which is passed as the icon color.
        iconSize = ModuleLauncher.getThemeColorRes();
        IconFontUtils.setIconTextWithColor(getContext(), rewindView, R.string.text_icon_recording_rewind, iconSize);
        IconFontUtils.setIconTextWithColor(getContext(), fastForwardView, R.string.text_icon_recording_fast_forword, iconSize);
        initPlayer();
        setPlayStatus(false);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);
        proxyCacheServer = ReporterApplication.getProxyCacheServer(getContext());
    }

    private void initPlayer() {
        // Registering here is needed for onUpdateUI to receive the events posted by AudioIjkView.
        EventBus.getDefault().register(this);
        videoView = new AudioIjkView(getContext());
    }

    private void setPlayStatus(boolean play) {
        int resId = play ? R.drawable.record_audio_stop : R.drawable.record_audio_play;
        playView.setImageResource(resId);
    }

    public void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            setPlayStatus(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                // The player toggles play or pause itself. The icon changes only when the
                // resulting status event arrives.
                videoView.handleStartBtnClick();
                break;

            case R.id.rewind:
                isSeeking = true;
                // At 12000 ms, a rewind seeks to 7000 ms.
                videoView.seekTo(videoView.getCurrentPosition() - seekStepSeconds * 1000);
                break;

            case R.id.fast_forward:
                isSeeking = true;
                videoView.seekTo(videoView.getCurrentPosition() + seekStepSeconds * 1000);
                break;
        }
    }

    /**
     * totalTime is in ms and sets the seek bar maximum. Playback goes through the cache proxy's
     * URL for the path. If totalTime is 0, the maximum is filled in later from the player's
     * duration on status 4.
     */
    public void setAudioSource(String videoPath, long totalTime, List<Integer> tags) {
        this.videoPath = videoPath;
        if (videoView != null) {
            String proxyUrl = proxyCacheServer.getProxyUrl(videoPath);
            videoView.setVideoPath(proxyUrl);
        }
        if (seekBar != null) {
            seekBar.setMax((int) totalTime);
            totalTimeView.setText(RecordingUtils.formatDuration(totalTime));
            if (null != tags && tags.size() > 0) {
                this.tags = tags;
                seekBar.setTags(this.tags);
            }
        }
    }

    public void release() {
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(progressUpdater);
        videoView.onDestroy(true);
    }

    private Handler handler = new Handler();
    /**
     * Reschedules itself every 1000 ms whether or not it updated anything, until release removes
     * it from the handler.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying() || isSeeking) {
                currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                isSeeking = false;
            }
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    @Subscribe
    public void onUpdateUI(EBAudioUIStatusEntity eb) {
        // Events are ignored until a source has been set.
        if (TextUtils.isEmpty(videoPath)) return;
        switch (eb.status) {
            //播放
            case 1:
                setPlayStatus(true);
                break;
            //暂停
            case 2:
                setPlayStatus(false);
                break;
            //停止
            case 3:
                setPlayStatus(false);
                seekBar.setProgress(0);
                break;
            //准备好后播放
            case 4:
                // Only when setAudioSource gave no total time does the player's duration become
                // the maximum, and the saved tags are then re-applied against it.
                if (seekBar.getMax() == 0) {
                    long duration = videoView.getDuration();
                    if (seekBar != null) {
                        seekBar.setMax((int) duration);
                        seekBar.setTags(tags);
                    }
                    if (totalTimeView != null) {
                        totalTimeView.setText(RecordingUtils.formatDuration(duration));
                    }
                }
                handler.postDelayed(progressUpdater, 1000);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player. Programmatic updates from progressUpdater just refresh
        // the time label.
        if (fromUser && videoView != null) {
            videoView.seekTo(progress);
        }
        if (playTimeView != null) {
            playTimeView.setText(RecordingUtils.formatDuration(progress));
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
