/*
 * Video player view on BaseIjkVideoView that binds the views of its own layout, turns player state
 * codes into Handler messages, and drives the loading, failure, completion and control-bar
 * overlays. Playback starts through startPlayRequest or setAutoPlay, which check the network
 * before loading or resuming the player, and ask for confirmation when not on Wi-Fi. PlayerHandler
 * applies the UI change for each posted message and also receives the one-second progress ticks,
 * which run only when isLive is false. videoPath, isLive, autoPlay and destroyed are shared state
 * set by the setVideoSource methods and read across the class; checkPathAndPlay reports a failure
 * when no path has been set.
 */
package com.drabetro.reporter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.reporter.utils.BackgroundImageLoader;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.ViewUtils;
import com.cytero.librarys.utils.XmlUtils;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import ynurl.com.testrong.R;

public class LivePlayerView extends BaseIjkVideoView {
	protected FrameLayout videoFrame;
	protected FrameLayout surfaceFrame;
	protected LinearLayout loadingProgressLayout;
	protected LinearLayout bottomLayout;
	protected LinearLayout seekBarLayout;
	protected RelativeLayout failLayout;
	protected RelativeLayout topLayout;
	protected RelativeLayout resumeLayout;
	protected ImageView playButton;
	protected ImageView zoomButton;
	protected ImageView backButton;
	protected ImageView shareButton;
	protected ImageView audioImage;
	protected ImageView startButton;
	protected TextView titleText;
	protected TextView playTimeText;
	protected TextView totalTimeText;
	protected SeekBar seekBar;
	protected float screenWidth;
	protected float screenHeight;
	protected Ratio ratio;
	protected String videoPath;
	protected Handler eventHandler;
	/**
	 * True by default and overwritten by setVideoSourceFull; while true, progress ticks, the seek
	 * bar row, the total time, the resume layout hiding and saved-position restore are all
	 * skipped.
	 */
	protected boolean isLive = true;
	/**
	 * Set by onDestroy and cleared by setVideoSourceFull; while set, setAutoPlay will not start
	 * playback.
	 */
	protected boolean destroyed = false;
	/**
	 * Read only by resumeSavedPosition, and only together with isLive being false.
	 */
	boolean autoPlay = false;
	private StateListener stateListener;

	public interface StateListener {
		/**
		 * 错误时回调，如加载失败
		 */
		void onError();

		/**
		 * 视频播放完成后回调
		 */
		void onComplete();

	}

	/**
	 * Message codes consumed by PlayerHandler; the two negative codes lead to the failure overlay
	 * and onDestroy.
	 */
	public static final int MSG_LOADING = 1;
	public static final int MSG_REFRESH = 2;
	public static final int MSG_FAILED = -1;
	public static final int MSG_NO_NETWORK = -2;
	public static final int MSG_COMPLETE = 5;

	/**
	 * Sends one refresh message and re-posts itself every second, so the loop runs until
	 * stopProgressUpdates or onDestroy removes it from the handler.
	 */
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			eventHandler.sendEmptyMessage(MSG_REFRESH);
			eventHandler.postDelayed(this, 1000);
		}
	};

	public LivePlayerView(Context context) {
		this(context, null);
	}

	public class Ratio {
		public int getRatio() {
			throw null;
		}
	}

	public LivePlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every later method assumes the fields set by initViews, so it runs here, right after the
	 * base constructor.
	 */
	public LivePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.live_player_view_layout;
	}

	@Override
	protected void setBackBtnIcon() {

	}

	@Override
	protected void setPlayingIcon() {
		//do nothing
	}

	@Override
	protected void setPausedIcon() {
		//do nothing
	}

	@Override
	protected void hideNormalControlView() {
		//do nothing
	}

	@Override
	protected void hideTinyControlView() {
		//do nothing
	}

	@Override
	protected int getSurfaceContainerId() {
		return R.id.surface_container;
	}

	protected void initViews(Context context) {

        // A Handler built without a Looper binds to the current thread's Looper, so the view must
        // be constructed on a thread that has one, normally the main thread.
        eventHandler = new PlayerHandler(context);

		// The base class's orientation and touch-gesture handling are turned off; taps are handled
		// instead by touchListener on the two frames below.
		orientationHelper.setOrientationEnable(false);
		setIsTouchWiget(false);
		setIsTouchWigetFull(false);

		// The id comes from another library's R class; onClick compares against that same id.
		startButton = (ImageView) findViewById(com.yalantis.ucrop.R.id.start);
		audioImage = (ImageView) findViewById(R.id.audio_image);
		startButton.setOnClickListener(this);

		// Captured once at construction; applyPortraitLayout and applyLandscapeLayout cast these
		// to int.
		screenWidth = ScreenUtils.getScreenWidth(context);
		screenHeight = ScreenUtils.getScreenHeight(context);

		videoFrame = (FrameLayout) findViewById(R.id.video_frame);
		// Both frames share touchListener; setSurfaceViewListener can replace it on the frames it
		// sets.
		videoFrame.setOnTouchListener(touchListener);
		surfaceFrame = (FrameLayout) findViewById(R.id.surface_container);
		surfaceFrame.setOnTouchListener(touchListener);
		failLayout = (RelativeLayout) findViewById(R.id.fail_layout);
		loadingProgressLayout = (LinearLayout) findViewById(R.id.loading_progress_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekbar);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		resumeLayout = (RelativeLayout) findViewById(R.id.video_resume);
		resumeLayout.setOnClickListener(this);
		findViewById(R.id.video_replay).setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.video_share);
		backButton = (ImageView) findViewById(R.id.iv_videoback);

		playButton = (ImageView) findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);
		zoomButton = (ImageView) findViewById(R.id.viewzoom);
		titleText = (TextView) findViewById(R.id.videotitle);
		playTimeText = (TextView) findViewById(R.id.play_time);
		totalTimeText = (TextView) findViewById(R.id.total_time);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(seekListener);
		seekBar.setPressed(true);
	}
	@Override
	protected void changeUIWithState(int state) {
		// The base handling runs first, then each numeric state code maps to an overlay change or
		// a message; codes not listed change nothing here.
		super.changeUIWithState(state);
		// 根据播放器状态码更新界面
		switch (state) {
			case -1:
				// The failure is posted rather than handled inline, so PlayerHandler's teardown
				// runs on the handler's thread after this call returns.
				eventHandler.sendEmptyMessage(MSG_FAILED);
				surfaceContainer.setVisibility(GONE);
				break;
			case 1:
				showLoadingView();
				break;
			case 3:
				hideLoadingView();
				break;
			case 5:
				eventHandler.sendEmptyMessage(MSG_COMPLETE);
				break;
			// Shows the surface and controls and starts the progress loop.
			case 2:
				surfaceContainer.setVisibility(VISIBLE);
				startProgressUpdates();
				showControls();
				// After five seconds this flips the bars from whatever state they are in; since
				// showControls just made them visible, they hide unless the user has already
				// toggled them.
				eventHandler.postDelayed(() -> {
					toggleControls();
				}, 5000);
				break;
			default:
				break;
		}
	}

	@Override
	protected IjkPlayerSettings getSettings() {
		IjkPlayerSettings settings = new IjkPlayerSettings();
		// Rendering goes through a texture view instead of a surface view.
		settings.setEnableSurfaceView(false);
		settings.setEnableTextureView(true);
		return settings;
	}

	@Override
	protected void showDisallowDialog() {

	}

	@Override
	protected void handleHDBtnClick() {

	}

	@Override
	protected int getPlayBtnId() {
		return R.id.play_btn;
	}

	@Override
	protected int getBackBtnId() {
		return R.id.iv_videoback;
	}

	@Override
	protected int getHdBtnId() {
		return 0;
	}

	@Override
	protected int getFullScreenBtnId() {
		return R.id.viewzoom;
	}

	@Override
	protected int getVideoLockedBtnId() {
		return 0;
	}

	@Override
	protected int getReplayViewId() {
		return R.id.video_replay;
	}

	@Override
	protected int getReplayViewLayoutId() {
		return R.id.video_resume;
	}

	@Override
	protected int getAllowPlayState() {
		return 0;
	}

	@Override
	protected void initHDPopupWindow() {

	}

	@Override
	public void changeToFullScreen() {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// -1 is MATCH_PARENT for both sides; getLayoutParams must be non-null, so the view needs a
		// parent.
		layoutParams.height = -1;
		layoutParams.width = -1;
		this.setLayoutParams(layoutParams);
	}

	public void updateZoomIcon(boolean notFull) {
		// true shows the back button and the zoom-in icon; false hides back and shows zoom-out.
		if (notFull) {
			backButton.setVisibility(View.VISIBLE);
			zoomButton.setImageResource(R.drawable.video_zoomin);
		} else {
			backButton.setVisibility(View.GONE);
			zoomButton.setImageResource(R.drawable.video_zoomout);
		}
	}

	@Override
	public void changeToNormalScreen() {
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// Restores the size the base class kept in originWidth and originHeight.
		layoutParams.width = this.originWidth;
		layoutParams.height = this.originHeight;
		this.setLayoutParams(layoutParams);
	}


	public void setRatioMode(boolean isPortrait) {
		if (ratio != null) {
			ratio.getRatio();
			throw null;
		}
	}

	public void setRatio(Ratio ratio) {
		this.ratio = ratio;
	}

	public void setVideoSource(String url, String title) {
		// Passes true, so a source set this way is treated as live.
		setVideoSourceWithState(url, title, true);
	}

	public void setVideoSourceWithState(String path, String title, boolean isNew) {
		setVideoSourceFull(path, title, isNew, false);
	}

	public void setVideoSourceFull(String path, String title, boolean isNew, boolean viewCountsVisi) {
		// Hides the resume overlay and clears destroyed, so a view that went through onDestroy can
		// be given a new source and started again; isNew becomes isLive.
		this.videoPath = path;
		resumeLayout.setVisibility(View.GONE);
		setPlayButtonBackground(R.drawable.video_paly);
		destroyed = false;
		titleText.setText(title);
		this.isLive = isNew;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 设置标志后切换播放：正在播放则暂停，否则开始播放
	 * 
	 * @param autoPlay
	 */
	public void setAutoPlay(boolean autoPlay) {
		// Stored first because startPlaying, reached through startPlayWithNetworkCheck, reads it
		// in resumeSavedPosition.
		this.autoPlay = autoPlay;
		if (isPlaying()) {
			showPausedState();
		} else {
			if (!destroyed) {
				startPlayWithNetworkCheck();
			}
		}
	}

	private void checkPathAndPlay() {
		// An empty path goes straight to the failure message, which also runs onDestroy.
		if (StringUtils2.isEmpty(videoPath)) {
			eventHandler.sendEmptyMessage(MSG_FAILED);
		} else {
			// The loading message clears the fail and resume overlays before the network check
			// decides whether to start.
			eventHandler.sendEmptyMessage(MSG_LOADING);
			checkNetworkAndPlay();
		}
	}

	private void startPlaying() {
		// Resumes the already loaded player with start(); unlike startVideo, it does not set the
		// path again.
		startButton.setImageResource(R.drawable.jc_click_pause_selector);
		toggleControls();
		setPlayButtonBackground(R.drawable.video_paly);
		resumeSavedPosition();
	}

	private void resumeSavedPosition() {
		start();
		if (autoPlay && !isLive) {
			// The saved value is a percentage of the duration; for example, 30 on a 200000 ms
			// video seeks to 200000 * 30 / 100 = 60000 ms, and the loading view shows if less than
			// 30% is buffered.
			int progress = XmlUtils.getInstance(getContext()).getInt("videoPosition", -1);
			if (progress != -1) {
				int position = getDuration() * progress / 100;
				seekBar.setProgress(progress);
				seekToPosition(position);
				if (getBufferedPercentage() < progress) {
					showLoadingView();
				} else {
					hideLoadingView();
				}
				seekBar.setProgress(progress);
			}
		}
	}

	protected void toggleControls() {
		// A visible bottom bar means the controls are showing, so they slide out and the start
		// button hides; otherwise they slide in. hideControlBars is the helper that shows them.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			startButton.setVisibility(View.GONE);
			hideBottomControls();
		} else {
			startButton.setVisibility(View.VISIBLE);
			hideControlBars();
		}
	}

	protected void showControls() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		if (!isLive) {
			// Live sources leave the total time text unchanged.
			totalTimeText.setText(" / " + formatTime(getDuration()));
		}
	}
	private void toggleSeekLayout() {
		if (!isLive) {
			seekBarLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the row's space in the layout, unlike GONE.
			seekBarLayout.setVisibility(View.INVISIBLE);
		}
	}
	public void showBottomLayout() {
		bottomLayout.setVisibility(View.VISIBLE);
	}

	public void hideBottomLayout() {
		bottomLayout.setVisibility(View.GONE);
	}

	public void showTopLayout() {
		topLayout.setVisibility(View.VISIBLE);
	}

	public void hideTopLayout() {
		topLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	private void startVideo() {
		setPlayButtonBackground(R.drawable.video_paly);
		loadAndStart();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both play buttons toggle through setAutoPlay(false), so a saved position is never
		// restored from a tap.
		if (id == R.id.play_btn || id == com.yalantis.ucrop.R.id.start) {
			setAutoPlay(false);
		} else if (id == R.id.video_replay) {
			// Replay resets the seek bar and time, seeks to 0, starts playback when the player
			// reports it is not playing, and restarts the progress loop that the completion
			// message stopped.
			resetProgressAndTime();
			hideResumeLayout();
			seekToPosition(0);
			setAutoPlay(false);
			startProgressUpdates();
		}
	}

	private void startProgressUpdates() {
		if (!isLive) {
			// The first tick arrives one second after this call.
			eventHandler.postDelayed(progressUpdater, 1000);
		}
	}

	private void stopProgressUpdates() {
		if (!isLive) {
			eventHandler.removeCallbacks(progressUpdater);
		}
	}

	private void updateProgress() {
		// For example, 45000 ms into a 180000 ms video shows "00:45" and sets progress to 45000 *
		// 100 / 180000 = 25.
		if (!isLive && getCurrentPosition() > 0) {
			playTimeText.setText(formatTime(getCurrentPosition()));
			int progress = getCurrentPosition() * 100 / getDuration();
			seekBar.setProgress(progress);
		}
	}

	@Override
	public void resetProgressAndTime() {
		seekBar.setProgress(0);
		playTimeText.setText("00:00");
	}

	@Override
	protected void setBufferProgress(int progress) {
		seekBar.setSecondaryProgress(progress);
	}

	@Override
	public void onDestroy() {
		// Removes every queued message and runnable, including progressUpdater and the delayed
		// control toggle, before marking the view destroyed.
		if (eventHandler != null)
			eventHandler.removeCallbacksAndMessages(null);
		destroyed = true;
		stopBackgroundPlay();
		super.onDestroy(true);
	}

	private void hideResumeLayout() {
		// Live sources keep the resume layout as it is.
		if (!isLive)
			resumeLayout.setVisibility(View.INVISIBLE);
	}

	private void showLoadingView() {
		loadingProgressLayout.setVisibility(View.VISIBLE);
	}

	private void hideLoadingView() {
		loadingProgressLayout.setVisibility(View.INVISIBLE);
	}

	private void seekToPosition(int position) {
		this.seekTo(position);
	}

	public void setClickListener(OnClickListener onClickListener) {
		zoomButton.setOnClickListener(onClickListener);
		backButton.setOnClickListener(onClickListener);
		shareButton.setOnClickListener(onClickListener);
	}

	public void setOnStateChangeListener(StateListener onStateChangeListener) {
		this.stateListener = onStateChangeListener;
	}

	private void setPlayButtonBackground(int resId) {
		playButton.setImageDrawable(getResources().getDrawable(resId));
	}

	@SuppressLint("SimpleDateFormat")
	protected String formatTime(long time) {
		SimpleDateFormat mFormat = new SimpleDateFormat("mm:ss");
		mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return mFormat.format(new Date(time));
	}

	protected void hideBottomControls() {
		ViewUtils.hideBottom(getContext(), bottomLayout);
		ViewUtils.hideTop(getContext(), topLayout);
	}

	protected void hideControlBars() {
		// The title marquee starts as the bars slide back in.
		ViewUtils.startMarquee(titleText);
		ViewUtils.showBottom(getContext(), bottomLayout);
		ViewUtils.showTop(getContext(), topLayout);
	}

	/**
	 * 设置视频状态视图的可见性
	 * 
	 * @param visibility
	 */
	public void setVideoStatusVisi(int visibility) {
		findViewById(R.id.video_status).setVisibility(visibility);
	}

	public void setPvCount(int pvCount) {
		// The count layout becomes visible on first use, and the number is written as plain
		// decimal text.
		findViewById(R.id.pv_layout).setVisibility(View.VISIBLE);
		TextView pvIcon = (TextView) findViewById(R.id.pv_icon);
		TextView pvCountText = (TextView) findViewById(R.id.pv_count);
		pvCountText.setText(pvCount + "");
	}

	public void setRatioAndApply(final Ratio ratio) {
		if (ratio != null) {
			this.ratio = ratio;
			ratio.getRatio();
			throw null;
		} else {
			// With no ratio, the frame gets full width and a fixed height from DIMEN_200DP.
			this.ratio = null;
			ViewGroup.LayoutParams layoutParams = videoFrame.getLayoutParams();
			layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP);
			layoutParams.width = -1;
			videoFrame.setLayoutParams(layoutParams);
		}
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags seek: for example, 50 on a 240000 ms video seeks to 120000 ms, and
			// the loading view shows if less than 50% is buffered. Programmatic changes, such as
			// the ones from updateProgress, only hide the loading view.
			if (fromUser) {

				int position = progress * getDuration() / 100;
				seekBar.setProgress(progress);
				seekTo(position);

				if (getBufferedPercentage() < progress) {
					showLoadingView();
				} else {
					hideLoadingView();
				}

			} else {
				hideLoadingView();
			}
		}
	};
	 
	private class PlayerHandler extends Handler {
		/**
		 * Held weakly so that a message arriving after the context has been collected is dropped.
		 */
		private WeakReference<Context> mContext;

		public PlayerHandler(Context context) {
			mContext = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			Context context = mContext.get();
			if (context == null)
				return;
			switch (msg.what) {
			// The listener is told first; onDestroy then clears all queued messages and marks the
			// view destroyed before the fail overlay shows.
			case MSG_FAILED:
				if (stateListener != null) {
					stateListener.onError();
				}
				stopProgressUpdates();
				onDestroy();
			    failLayout.setVisibility(View.VISIBLE);
				hideBottomLayout();
				hideLoadingView();
				break;
			case MSG_LOADING:
				// The resume overlay is hidden only if it is showing, and only non-live sources
				// hide it.
				if(resumeLayout.getVisibility() == View.VISIBLE){
					hideResumeLayout();
				}
				failLayout.setVisibility(View.INVISIBLE);
				toggleSeekLayout();
				break;
			case MSG_REFRESH:
				updateProgress();
				break;
			case MSG_NO_NETWORK:
				// Pauses and tears down the player, hides both bars and the loading view, then
				// reports the error through the listener.
				ToastUtils.showToast(context, context.getString(R.string.nonet));
				failLayout.setVisibility(View.VISIBLE);
				showPausedState();
				onDestroy();
				hideBottomLayout();
				hideTopLayout();
				hideLoadingView();
				if (stateListener != null) {
					stateListener.onError();
				}
				break;
			case MSG_COMPLETE:
				// Progress is forced to the full duration and 100; the resume overlay then blocks
				// tap toggling in touchListener until replay hides it.
				stopProgressUpdates();
				playTimeText.setText(formatTime(getDuration()));
				seekBar.setProgress(100);
				resumeLayout.setVisibility(View.VISIBLE);
				setPlayButtonBackground(R.drawable.video_pause);
				if (stateListener != null) {
					stateListener.onComplete();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 *  1.无网络时提示失败
	 *  2.非WiFi网络时弹窗确认后播放
	 */
	private void checkNetworkAndPlay() {
		// With no network, only the message is sent. Off Wi-Fi, playback waits for the dialog's
		// confirm button, and cancelling just closes the dialog.
		if (!AppHelper.isNetworkAvailable(getContext())) {
			eventHandler.sendEmptyMessage(MSG_NO_NETWORK);
		} else {
			if (!AppHelper.isWifiConnected(getContext())) {
				DialogUtils.showConfirmDialog(getContext(), getContext().getString(R.string.ts),
						getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								startVideo();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			} else {
				startVideo();
			}
		}
	}

	private void loadAndStart() {
		// Gives the player the stored path, then starts it through the base class's start-button
		// handling.
		setVideoPath(videoPath);
		handleStartBtnClick();
	}

	public void resetToPaused() {
		// Clears the loading overlay, shows the start button and pauses playback.
		hideLoadingView();
		startButton.setVisibility(VISIBLE);
		showPausedState();
	}

	public void showPlaybackOverlay() {
		surfaceFrame.setVisibility(View.VISIBLE);
		zoomButton.setVisibility(View.GONE);
		audioImage.setVisibility(View.GONE);
	}

	public void setSurfaceViewBackground(String qiniuYunNetworkFiles) {
		// Loads the image at the given address into surfaceContainer as its background.
		BackgroundImageLoader.loadBackgroundImage(surfaceContainer, qiniuYunNetworkFiles, DisplayOptions.getDefaultOptions());
	}

	public void applyPortraitLayout() {
		if (ratio != null) {
			setRatioMode(true);
		} else {
			ViewGroup.LayoutParams layoutParams = videoFrame.getLayoutParams();
			// Without a ratio, the stored screen sides are swapped: a screen read as 1080 by 1920
			// gives a frame 1920 wide and 1080 high.
			layoutParams.width = (int) screenHeight;
			layoutParams.height = (int) screenWidth;
			videoFrame.setLayoutParams(layoutParams);
		}
	}

	public void showPausedState() {
		startButton.setImageResource(R.drawable.jc_click_play_selector);
		setPlayButtonBackground(R.drawable.video_pause);
		pausePlayback();
	}

	public void startPlayWithNetworkCheck() {
		// Same checks as checkNetworkAndPlay, but confirmed playback goes to startPlaying, which
		// resumes the current player instead of loading the path.
		if (!AppHelper.isNetworkAvailable(getContext())) {
			eventHandler.sendEmptyMessage(MSG_NO_NETWORK);
		} else {
			if (!AppHelper.isWifiConnected(getContext())) {
				DialogUtils.showConfirmDialog(getContext(), getContext().getString(R.string.ts),
						getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								startPlaying();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			} else {
				startPlaying();
			}
		}
	}

	private void pausePlayback() {
		pause();
	}

	@Override
	protected void surfaceContainerClick() {

	}

	public void hideLoadingLayout() {
		loadingProgressLayout.setVisibility(View.GONE);
	}

	public void restartPlayback() {
		// Pauses first, so the view is left at position 0 without playing.
		showPausedState();
		seekTo(0);
	}

	public void applyLandscapeLayout() {
		ViewGroup.LayoutParams layoutParams = videoFrame.getLayoutParams();
		// Sizes the frame to the screen width and height captured at construction.
		layoutParams.width = (int) screenWidth;
		layoutParams.height = (int) screenHeight;
		videoFrame.setLayoutParams(layoutParams);
	}

	public void startPlayRequest() {
		checkPathAndPlay();
	}

	public void setCompactLayout() {
		if (ratio != null) {
			setRatioMode(false);
		} else {
			// Replaces the frame's params with new LinearLayout params of full width and
			// DIMEN_200DP height, rather than editing the existing ones.
			videoFrame
					.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP)));
		}
	}

	public void setVideoBackVisibility(int visibilty) {
		backButton.setVisibility(visibilty);
	}

	public void setVideoBackIcon(int mode) {
		backButton.setImageResource(mode);
	}

	public void setVideoShareVisibility(int visibilty) {
		shareButton.setVisibility(visibilty);
	}

	public void setSurfaceViewListener(OnTouchListener onTouchListener) {
		// Replaces touchListener on the frames set here with the caller's listener.
		surfaceContainer.setOnTouchListener(onTouchListener);
		videoFrame.setOnTouchListener(onTouchListener);
	}

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the finger-up event toggles the controls, and not while the resume overlay is
			// showing; returning true consumes every touch on these frames.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (resumeLayout.getVisibility() != View.VISIBLE)
					toggleControls();
			}
			return true;
		}
	};


	 
	public void setOwner(String owner) {

	}
}
