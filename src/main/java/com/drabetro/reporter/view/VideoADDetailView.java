/*
 * Plays a video ad with a seconds counter, mute, pause and screen-size controls and a link to the
 * ad's page, and reports the end through CompleteListener with the ad id. eventHandler drives it:
 * message 12 starts playback, 10 and 15 stop it, and 13, sent each second by countdownTask,
 * updates the counter according to playType. Starting reads the duration, shows the player and
 * starts countdownTask. Stopping cancels the task, removes the VideoView and calls the listener.
 * pausePlayback and resumePlayback carry the play position through the private "data_ad"
 * preferences, and both constructors inflate the layout and bind the child views the same way.
 */
package com.drabetro.reporter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.reporter.model.AdEntity;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

/**
 * 广告视频详情界面
 */

public class VideoADDetailView extends RelativeLayout implements OnClickListener {

    /**
     * Chooses how message 13 treats the counter: 1 counts down to completion, 0 subtracts the play
     * position, and any other value, including the initial -1, leaves it unchanged.
     */
    private int playType = -1;

    /**
     * Seconds left, set from the duration when playback starts and lowered once a second in
     * countdown mode.
     */
    private int remainingSeconds;

    private ImageView loadingImage;

    private VideoView videoView;

    private RelativeLayout videoContainer;

    private LinearLayout bufferLayout;

    private TextView secondText;

    private TextView zoomDetailText;

    private ImageView voiceSwitch;

    private ImageView pauseImage;

    private ImageView backImage;

    private ImageView zoomImage;

    private View rootView;

    private Animation rotateAnimation;

    private Context context;

    private AudioManager audioManager;

    /**
     * Music-stream volume captured when muting and restored when unmuting.
     */
    private int savedVolume;

    /*** CompleteListener 回调*/
    private CompleteListener callback;

    private ImageView imageTypeView;

    private AdEntity.Banner.AdContent adContent;

    private RelativeLayout loadingLayout;

    private String adId;

    private SharedPreferences preferences;

    private SharedPreferences.Editor preferencesEditor;

    /**
     * Whether the music stream is muted; seeded from the current volume in initState and flipped
     * by the voice button.
     */
    private boolean muted = false;


    /**
     * loadAnimation
     */
    private void showBufferingView() {
        // Shows the spinner overlay over the hidden control layer; hideBufferingView reverses this
        // and stops the spin.
        bufferLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingImage.startAnimation(rotateAnimation);
    }

    private void hideBufferingView() {
        bufferLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        rotateAnimation.cancel();
        loadingImage.clearAnimation();
    }

    private void startPlayback() {
        if (videoView == null) {
            return;
        }

        // A zero duration is treated as an empty video and ends the ad at once through stopVideo,
        // which also fires the completion callback.
        if (videoView.getDuration() != 0) {
            hideBufferingView();
            imageTypeView.setVisibility(GONE);
            voiceSwitch.setVisibility(VISIBLE);
            videoView.setVisibility(VISIBLE);
            videoView.requestFocus();
            videoView.start();
            // Whole seconds, truncated: a 15800 ms video gives 15.
            remainingSeconds = videoView.getDuration() / 1000;
            secondText.setText(remainingSeconds + "");
            // Posted with no delay, so the first counter update runs at once and then every 1000
            // ms.
            eventHandler.post(countdownTask);
        } else {//如果视频播放空白
            stopVideo();
        }
    }

    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Goes through message 13 so the playType check is made on every tick.
            eventHandler.sendEmptyMessage(13);
            eventHandler.postDelayed(this, 1000);
        }
    };

    private void tickCountdown() {
        // Post-decrement shows the old value: starting from 3, the ticks show 3, 2, 1, 0, -1, and
        // on -1 the task is removed and completion is reported to the callback.
        int shown = remainingSeconds--;
        secondText.setText(shown + "");
        if (shown == -1) {
            if (callback != null) {
                eventHandler.removeCallbacks(countdownTask);
                callback.onComplete(adId);
            }
        }
    }

    private void updateCountdown() {
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            // Remaining seconds fixed at start minus elapsed play: 30 s at position 12500 ms shows
            // 18; nothing is shown until the position is above zero.
            int value = remainingSeconds - (videoView.getCurrentPosition() / 1000);
            secondText.setText(value + "");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    stopVideo();
                    break;
                case 15:
                    stopVideo();
                    break;
                case 12:
                    startPlayback();
                    break;
                case 13:
                    if (playType == 1) {
                        tickCountdown();
                    } else if (playType == 0) {
                        updateCountdown();
                    }
                    break;
            }
        }

    };

    private void setRingerMode(boolean muted) {
        if (muted) {// 静音
            // Read before zeroing so unmuting can restore it; flag 0 changes the volume without
            // showing the system volume UI.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            voiceSwitch.setImageResource(R.drawable.ad_closevioce);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            voiceSwitch.setImageResource(R.drawable.ad_openvoice);

        }
    }

    /**
     * 设置view监听
     */
    public void setOnViewListenter(OnClickListener listener) {
        // 小图
        zoomImage.setOnClickListener(listener);
        // 回退
        backImage.setOnClickListener(listener);
    }

    /**
     * callback回调
     */

    public void setADVideoStateCallBack(CompleteListener callback) {
        this.callback = callback;
    }

    /**
     * 防止爆炸内存
     */
    public void destroy() {
        // Cancels the repeating tick, then stops and detaches the player; unlike stopVideo, it
        // does not report completion.
        if (countdownTask != null)
            eventHandler.removeCallbacks(countdownTask);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            if (videoContainer != null) {
                videoContainer.removeView(videoView);
            }
            videoView = null;
        }
    }

    /**
     * 停止视频
     */
    private void stopVideo() {
        // Hides the spinner, cancels the tick, stops and removes the player, then reports
        // completion with adId.
        bufferLayout.setVisibility(View.INVISIBLE);
        eventHandler.removeCallbacks(countdownTask);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoContainer.removeView(videoView);
            videoView = null;
        }
        if (callback != null)
            callback.onComplete(adId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 静音处理
            case R.id.ad_video_vioceswitch:
                // Flips the flag, then applies it to the music stream and the icon.
                if (muted) {
                    muted = false;
                } else {
                    muted = true;
                }
                setRingerMode(muted);
                break;


            // 打开广告链接
            case R.id.ad_video_zoom_detail:
                if (adContent != null) {
                    // Only a URL passing isValidUrl is opened with ACTION_VIEW; any other URL
                    // shows the error-url toast.
                    if (StringUtils2.isValidUrl(adContent.getUrl())) {
                        Uri uri = Uri.parse(adContent.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.showToast(context, context.getString(R.string.errorurl));
                    }
                }
                break;
            case R.id.ad_video_pause:
                if (videoView != null) {
                    // Toggles between pause and play and swaps the button icon to match.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        pauseImage.setImageResource(R.drawable.video_pause);
                    } else {
                        videoView.start();
                        pauseImage.setImageResource(R.drawable.video_paly);
                    }
                }
            default:
                break;
        }
    }

    /**
     * 小屏显示
     */
    public void setSmallScreen() {
        // Full screen width by the fixed DIMEN_400PX height, with the zoom button shown using its
        // zoom-out icon.
        int width = ScreenUtils.getScreenWidth(context);
        int height = getResources().getDimensionPixelSize(R.dimen.DIMEN_400PX);
        LayoutParams params = new LayoutParams(width, height);
        videoContainer.setLayoutParams(params);
        zoomImage.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        zoomImage.setImageResource(R.drawable.video_zoomout);

    }

    public void setFullScreen() {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        LayoutParams params = new LayoutParams(width, height);
        videoContainer.setLayoutParams(params);
        zoomImage.setVisibility(GONE);
        backImage.setVisibility(VISIBLE);
    }

    public void pausePlayback() {
        // Only in playType 0 and while playing is the position saved, under key "item", before
        // pausing; commit writes it synchronously.
        if (playType == 0 && videoView != null && videoView.isPlaying()) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    if (preferencesEditor != null) {
                        preferencesEditor.putInt("item", videoView.getCurrentPosition());
                        preferencesEditor.commit();
                    }
                    videoView.pause();
                }
            }
        }
    }

    public void resumePlayback() {
        if (playType == 0 && videoView != null && preferences != null) {
            // -1 means no saved position; the key is removed before seeking, so a saved position
            // is restored only once.
            int item = preferences.getInt("item", -1);
            if (item != -1 && videoView != null) {
                preferences.edit().remove("item").commit();
                showBufferingView();
                videoView.seekTo(item);
                // Restarts the player if the seek left it stopped and then hides the spinner; if
                // it is already playing, the spinner stays shown.
                if (!videoView.isPlaying()) {
                    videoView.start();
                    hideBufferingView();
                }
            }
        }
    }

    /**
     * 初始化一些配置
     */
    private void initState(Context context) {
        this.context = context;
        ImageLoader.getInstance();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Starts muted when the music stream is already at zero, so bindViews can show the
        // matching icon.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            muted = true;
        } else {
            muted = false;
        }
        // Private preferences file that carries the pause position over to resumePlayback.
        preferences = this.context.getSharedPreferences("data_ad", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * initView
     *
     * @param context
     */
    private void initView(Context context) {
        initState(context);
        // initState runs before bindViews because bindViews reads muted to pick the voice icon;
        // the layout is inflated into this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_video_ad, this);
        this.context = context;
        bindViews(rootView);

    }

    public VideoADDetailView(Context context) {
        super(context);
        initView(context);
    }


    public VideoADDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void bindViews(View view) {
        videoContainer = view.findViewById(R.id.videoviewad);
        bufferLayout = view.findViewById(R.id.ll_buffer_ad);
        loadingImage = view.findViewById(R.id.imgdialog_ad);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_video_loading);
        loadingLayout = view.findViewById(R.id.rl_ad_layout);
        secondText = view.findViewById(R.id.ad_video_second);
        zoomDetailText = view.findViewById(R.id.ad_video_zoom_detail);
        zoomDetailText.setOnClickListener(this);
        // findViewById on this finds the same children as on view, because the layout was inflated
        // into this view.
        voiceSwitch = findViewById(R.id.ad_video_vioceswitch);
        // 如果是静音状态则默认显示静音图标
        if (muted)
            voiceSwitch.setImageResource(R.drawable.ad_closevioce);
        voiceSwitch.setOnClickListener(this);
        pauseImage = findViewById(R.id.ad_video_pause);
        pauseImage.setOnClickListener(this);
        backImage = findViewById(R.id.ad_video_back);
        // The back button starts hidden; setFullScreen shows it and setSmallScreen hides it again.
        backImage.setVisibility(INVISIBLE);
        zoomImage = findViewById(R.id.ad_video_zoom);
        imageTypeView = findViewById(R.id.ad_video_imagetype);
    }
}
