// Stands in for com.zt.player.BaseIjkVideoView (a private ijkplayer wrapper that no registry serves):
// the template-method base of the app's player views, here on android.media.MediaPlayer.
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.io.IOException;

/**
 * A player view: a subclass names its layout and the ids of its controls, and is told of every
 * state change through changeUIWithState with one of the STATE_ codes (-1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed). The base inflates the layout, wires
 * the controls (play/pause, back, full screen, lock, replay, HD, tap on the picture), and plays the
 * path given to setVideoPath with a MediaPlayer, rendering into a TextureView or SurfaceView in the
 * surface container (IjkPlayerSettings), or nowhere when playWithNoUI() is true.
 * <p>
 * Construction calls initView(), so subclass fields are not yet set when the hooks first run.
 * MediaPlayer reports on the thread that created the view.
 */
public abstract class BaseIjkVideoView extends FrameLayout implements View.OnClickListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /** getAllowPlayState: play only on Wi-Fi; elsewhere showDisallowDialog is called instead (0: any network). */
    public static final int ALLOW_WIFI_ONLY = 1;

    /** Hears every state change of a player view. */
    public interface PlayCallback {
        void onStateChanged(int state);
    }

    /** The picture's container, found by getSurfaceContainerId(); the render view goes in it. */
    protected ViewGroup surfaceContainer;
    /** Turns the view to full screen when the device is held sideways while playing. */
    protected OrientationHelper orientationHelper;
    /** The layout size before full screen, restored by changeToNormalScreen. */
    protected int originWidth;
    protected int originHeight;

    private MediaPlayer player;
    private View renderView;
    private String videoUrl;
    private boolean looping;
    private int currentState;
    private int bufferedPercent;
    private boolean startOnPrepared;
    private int seekOnPrepared;
    private boolean fullScreen;
    private boolean locked;
    private boolean touchWidget;
    private boolean touchWidgetFull;
    private PlayCallback playCallback;

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchWidget = true;
        touchWidgetFull = true;
        initView();
    }

    // ---- hooks ----

    /** The layout inflated into this view; 0 for none (the subclass builds its views in initView). */
    protected abstract int getLayoutId();

    protected abstract int getSurfaceContainerId();

    protected abstract int getPlayBtnId();

    protected abstract int getBackBtnId();

    protected abstract int getHdBtnId();

    protected abstract int getFullScreenBtnId();

    protected abstract int getVideoLockedBtnId();

    protected abstract int getReplayViewId();

    /** The view shown when playback completes and hidden when it starts again. */
    protected abstract int getReplayViewLayoutId();

    /** 0 (any network) or ALLOW_WIFI_ONLY. */
    protected abstract int getAllowPlayState();

    protected abstract IjkPlayerSettings getSettings();

    protected abstract void setBackBtnIcon();

    protected abstract void setPlayingIcon();

    protected abstract void setPausedIcon();

    protected abstract void hideNormalControlView();

    protected abstract void hideTinyControlView();

    protected abstract void showDisallowDialog();

    protected abstract void handleHDBtnClick();

    protected abstract void initHDPopupWindow();

    protected abstract void setBufferProgress(int progress);

    protected abstract void surfaceContainerClick();

    public abstract void changeToFullScreen();

    public abstract void changeToNormalScreen();

    public abstract void resetProgressAndTime();

    /** True for a player with no picture (sound only): no render view is made. */
    protected boolean playWithNoUI() {
        return false;
    }

    /**
     * Called on every state change. The base switches the play icon, shows the replay layout on
     * completion and hides the controls then.
     */
    protected void changeUIWithState(int state) {
        if (state == STATE_PLAYING) {
            setPlayingIcon();
        } else {
            setPausedIcon();
        }
        View replayLayout = findControl(getReplayViewLayoutId());
        if (replayLayout != null) {
            replayLayout.setVisibility(state == STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
        }
        if (state == STATE_PLAYBACK_COMPLETED || state == STATE_ERROR) {
            hideNormalControlView();
            hideTinyControlView();
        }
    }

    /** Inflates the layout and wires the controls; subclasses that override it call super. */
    protected void initView() {
        if (getLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        }
        View container = findControl(getSurfaceContainerId());
        if (container instanceof ViewGroup) {
            surfaceContainer = (ViewGroup) container;
        } else {
            surfaceContainer = new FrameLayout(getContext());
            addView(surfaceContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(new SwipeSeeker());
        int[] controls = {getPlayBtnId(), getBackBtnId(), getHdBtnId(), getFullScreenBtnId(),
                getVideoLockedBtnId(), getReplayViewId()};
        for (int id : controls) {
            View control = findControl(id);
            if (control != null) control.setOnClickListener(this);
        }
        orientationHelper = new OrientationHelper(getContext());
        setBackBtnIcon();
        if (getHdBtnId() != 0) {
            initHDPopupWindow();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == surfaceContainer) {
            if (!locked) surfaceContainerClick();
        } else if (id == getPlayBtnId()) {
            handleStartBtnClick();
        } else if (id == getFullScreenBtnId()) {
            if (fullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (id == getBackBtnId()) {
            if (fullScreen) {
                exitFullScreen();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (id == getVideoLockedBtnId()) {
            locked = !locked;
            v.setSelected(locked);
        } else if (id == getReplayViewId()) {
            seekTo(0);
            start();
        } else if (id == getHdBtnId()) {
            handleHDBtnClick();
        }
    }

    // ---- what the app calls ----

    /** A new source: any current playback is released and the view returns to idle. */
    public void setVideoPath(String path) {
        releasePlayer();
        videoUrl = path;
        startOnPrepared = false;
        seekOnPrepared = 0;
        if (currentState != STATE_IDLE) setState(STATE_IDLE);
    }

    /** A new source with its title (the base shows no title) and whether it plays in a loop. */
    public void setPlayData(String url, String title, boolean looping) {
        this.looping = looping;
        setVideoPath(url);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /** Prepares the source and plays it once prepared (on any network). */
    public void startPlay() {
        startOnPrepared = true;
        openVideo();
    }

    /**
     * The play button: starts an idle or failed player (if the network is allowed), pauses a
     * playing one, resumes a paused one, plays a completed one again from the start.
     */
    public void handleStartBtnClick() {
        switch (currentState) {
            case STATE_IDLE:
            case STATE_ERROR:
                if (!isPlayAllowed()) {
                    showDisallowDialog();
                    return;
                }
                startPlay();
                break;
            case STATE_PREPARING:
                startOnPrepared = !startOnPrepared;
                break;
            case STATE_PLAYING:
                pause();
                break;
            case STATE_PLAYBACK_COMPLETED:
                seekTo(0);
                start();
                break;
            default:
                start();
                break;
        }
    }

    /** Plays: resumes a prepared player, or prepares the source first. */
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            setState(STATE_PLAYING);
        } else if (currentState == STATE_PREPARING) {
            startOnPrepared = true;
        } else if (videoUrl != null) {
            startPlay();
        }
    }

    public void pause() {
        if (currentState == STATE_PLAYING && player.isPlaying()) {
            player.pause();
            setState(STATE_PAUSED);
        } else if (currentState == STATE_PREPARING) {
            startOnPrepared = false;
        }
    }

    /** Milliseconds, kept within the media; before the player is prepared it is applied then. */
    public void seekTo(int position) {
        if (isInPlaybackState()) {
            int duration = player.getDuration();
            int target = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
            player.seekTo(target);
        } else {
            seekOnPrepared = Math.max(0, position);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return player != null ? bufferedPercent : 0;
    }

    /** Touch gestures (swipe to seek) in the normal view. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWidget = isTouchWiget;
    }

    /** Touch gestures (swipe to seek) in full screen. */
    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.touchWidgetFull = isTouchWigetFull;
    }

    /** Nothing plays on in the background: a playing player is paused. */
    public void stopBackgroundPlay() {
        pause();
    }

    public void onDestroy() {
        onDestroy(true);
    }

    /** release true frees the player and returns to idle; false only pauses it. */
    public void onDestroy(boolean release) {
        orientationHelper.disable();
        if (release) {
            releasePlayer();
            startOnPrepared = false;
            if (currentState != STATE_IDLE) setState(STATE_IDLE);
        } else {
            pause();
        }
    }

    // ---- the player ----

    private void openVideo() {
        releasePlayer();
        if (videoUrl == null || videoUrl.trim().isEmpty()) {
            setState(STATE_ERROR);
            return;
        }
        bufferedPercent = 0;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            if (seekOnPrepared > 0) {
                seekTo(seekOnPrepared);
                seekOnPrepared = 0;
            }
            if (startOnPrepared) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> setState(STATE_PLAYBACK_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferedPercent = percent;
            setBufferProgress(percent);
        });
        try {
            player.setDataSource(videoUrl);
            attachRenderView();
            setState(STATE_PREPARING);
            player.prepareAsync();
            orientationHelper.enableIfAllowed();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            setState(STATE_ERROR);
        }
    }

    private void attachRenderView() {
        if (playWithNoUI()) return;
        IjkPlayerSettings settings = getSettings();
        final MediaPlayer target = player;
        if (settings != null && settings.getEnableTextureView()) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    if (player == target) target.setSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (player == target) target.setSurface(null);
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            renderView = textureView;
        } else if (settings != null && settings.getEnableSurfaceView()) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (player == target) target.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (player == target) target.setDisplay(null);
                }
            });
            renderView = surfaceView;
        } else {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        surfaceContainer.addView(renderView, 0, params);
    }

    private void releasePlayer() {
        if (renderView != null) {
            surfaceContainer.removeView(renderView);
            renderView = null;
        }
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            old.reset();
            old.release();
        }
    }

    private boolean isInPlaybackState() {
        return player != null && (currentState == STATE_PREPARED || currentState == STATE_PLAYING
                || currentState == STATE_PAUSED || currentState == STATE_PLAYBACK_COMPLETED);
    }

    private void setState(int state) {
        currentState = state;
        changeUIWithState(state);
        if (playCallback != null) playCallback.onStateChanged(state);
    }

    private boolean isPlayAllowed() {
        if (getAllowPlayState() != ALLOW_WIFI_ONLY) return true;
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private View findControl(int id) {
        return id == 0 ? null : findViewById(id);
    }

    private void enterFullScreen() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            originWidth = params.width;
            originHeight = params.height;
        }
        fullScreen = true;
        changeToFullScreen();
        setBackBtnIcon();
    }

    private void exitFullScreen() {
        fullScreen = false;
        changeToNormalScreen();
        setBackBtnIcon();
    }

    /** Whether the view is in full screen (for setBackBtnIcon). */
    protected boolean isFullScreen() {
        return fullScreen;
    }

    /** A horizontal swipe over the picture seeks by the swiped share of the duration. */
    private class SwipeSeeker implements OnTouchListener {
        private float downX;
        private boolean swiping;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (locked || !(fullScreen ? touchWidgetFull : touchWidget) || getDuration() <= 0) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    swiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        swiping = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (swiping && v.getWidth() > 0) {
                        float share = (event.getX() - downX) / v.getWidth();
                        seekTo(getCurrentPosition() + (int) (share * getDuration()));
                        swiping = false;
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /** Listens to the device's orientation while enabled and playing. */
    public class OrientationHelper extends OrientationEventListener {
        private boolean allowed = true;

        OrientationHelper(Context context) {
            super(context);
        }

        /** False stops listening; the view then never turns to full screen by itself. */
        public void setOrientationEnable(boolean enable) {
            allowed = enable;
            if (!enable) disable();
        }

        void enableIfAllowed() {
            if (allowed && canDetectOrientation()) enable();
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN || !isPlaying()) return;
            boolean sideways = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
            boolean upright = orientation < 30 || orientation > 330;
            if (sideways && !fullScreen) {
                enterFullScreen();
            } else if (upright && fullScreen) {
                exitFullScreen();
            }
        }
    }
}
