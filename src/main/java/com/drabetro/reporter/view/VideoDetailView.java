/*
 * Custom RelativeLayout that inflates a video player layout and plays a URL in a VideoView,
 * driving its controls, loading spinner, failure and resume overlays and an embedded ad view.
 * setVideoInfo starts loading, and MediaPlayer prepared, error and completion callbacks are
 * forwarded as messages to one Handler, which switches the overlays. A self-reposting one-second
 * task refreshes the time text and seek bar. Seeks come from the seek bar or from horizontal drags
 * on the video, and a seek past the buffered percentage is held until buffering catches up. The
 * host calls pausePlayback and resumePlayback, which store and restore the position in the "data"
 * shared preferences, and release, which clears those preferences and cancels all pending handler
 * work.
 */
package com.drabetro.reporter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.MessageHelper;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ynurl.com.testrong.R;

public class VideoDetailView extends RelativeLayout implements View.OnClickListener, CompleteListener {
    /**
     * SharedPreferences
     */
	private android.content.SharedPreferences.Editor mEditor;
	private SharedPreferences preferences;
    /**
     * 标识播放是否完成
     */
    private boolean isCompletion;
    /**
     * 标识是否全屏
     */
    private boolean isFullScreen;
    /**
     * 背景图
     */
    private ImageView backgroundImage;
    /**
     * 视频播放VideoView
     */
    private VideoView videoView;
    /** 视频URL */
    private String videoUrl = null;
    /**
     * 底部布局
     */
    private View bottomLayout;
    /**
     * 头部布局
     */
    private View topLayout;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 滑动条
     */
    private SeekBar seekBar;
    /**
     * 播放按钮
     */
    private ImageView playButton;
    /**
     * 加载图片
     */
    private ImageView loadingImage;
    /**
     * 加载布局
     */
    private LinearLayout loadingLayout;
    /**
     * 加载动画
     */
    private Animation loadingAnimation;
    /**
     * 锁屏按钮
     */
    private ImageButton lockButton;
    /**
     * 视频Seek
     */
    private int seekPosition;
    /**
     * 播放时间
     */
    private TextView playTimeText;
    /**
     * 全部时间
     */
    private TextView totalTimeText;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 放大按钮
     */
    private ImageView zoomButton;
    /**
     * 加载失败布局
     */
    private RelativeLayout failLayout;
    /**
     * 播放已结束
     */
    private boolean pausedByUser;
    /**
     * 是否加载完成
     */
    private boolean playable;
    

    /**
     * 视频分辨率
     */
    private TextView qualityText;
    /**
     * 重新播放视图
     */
    private RelativeLayout resumeLayout;
    /**
     * 播放视频按钮
     */
    private ImageView playVideoButton;
    
    /**
     * Back button shown on the failure layout; setFullScreen shows it only while that layout is
     * visible.
     */
    private ImageView failBackButton;
    /**
     * 视频列别Popup
     */
    private VideoQualityPopup qualityPopup;
    private Context mContext;
    /**
     * 跟视图
     */
    private View rootView;
    /**
     * Ad view that receives the same pause, resume, size and destroy calls as the player.
     */
    private VideoADDetailView adView;
    /**
     * 视频容器
     */
    private RelativeLayout videoContainer;
    /**
     * 广告暂停Imageview
     */
    private ImageView pauseAdImage;

    /**
     * All three constructors run the same inflate-and-bind sequence, so the view works from code
     * or from XML.
     */
    public VideoDetailView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Must run before bindViews, because bindLoadingViews loads the spinner animation through
     * mContext. touchSlop is 18 dp in pixels and is the movement threshold that the touch listener
     * uses for both seeking and tap detection.
     */
    private void setupContext(Context context) {
        mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        touchSlop = (int) ScreenUtils.dpToPx(context.getResources(), 18.0F);
        
    	preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    	mEditor= preferences.edit();
    	ImageLoader.getInstance();
    }

    /**
     * Looks up every child of the inflated layout and attaches listeners; the lock button's
     * listener set here is replaced if setOnViewListenter is called later, since a view keeps only
     * one click listener.
     */
    private void bindViews(View rootView) {
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.rl_videoview);
        videoContainer.setDrawingCacheEnabled(false);
        videoView = (VideoView) rootView.findViewById(R.id.videoview);
        videoView.setOnTouchListener(touchListener);
        playTimeText = (TextView) rootView.findViewById(R.id.play_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.total_time);
        playButton = (ImageView) rootView.findViewById(R.id.play_btn);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        topLayout = rootView.findViewById(R.id.top_layout);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        zoomButton = (ImageView) rootView.findViewById(R.id.viewzoom);
        failLayout = (RelativeLayout) rootView.findViewById(R.id.failelinear);
        backgroundImage = (ImageView) rootView.findViewById(R.id.videoback);
        resumeLayout = (RelativeLayout) rootView.findViewById(R.id.video_resume);
        playVideoButton = (ImageView) rootView.findViewById(R.id.playvideo);
        titleText = (TextView) rootView.findViewById(R.id.videotitle);
         failBackButton = (ImageView) rootView.findViewById(R.id.iv_fail_videoback);
        bindLoadingViews(rootView);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        lockButton = (ImageButton) rootView.findViewById(R.id.ib_lock_button);
        playVideoButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        qualityText = (TextView) rootView.findViewById(R.id.videoquality);
        qualityText.setVisibility(View.GONE);
        qualityText.setOnClickListener(this);
        adView = (VideoADDetailView) rootView.findViewById(R.id.videoview_ad);
        pauseAdImage=(ImageView)rootView.findViewById(R.id.video_pause_adiv);
        pauseAdImage.setOnClickListener(this);
        backButton=(ImageView) rootView.findViewById(R.id.iv_videoback);
    }

    /**
     * 绑定 加载布局中的控件
     * @param rootView
     */
    private void bindLoadingViews(View rootView) {
		loadingLayout=(LinearLayout) rootView.findViewById(R.id.linelayout);
		loadingImage=(ImageView) rootView.findViewById(R.id.imgdialog);
		loadingAnimation=AnimationUtils.loadAnimation(mContext, R.anim.rotate_video_loading);
		// Starts the loading, failure and resume views hidden, so nothing overlays the player
		// until a load begins.
		dismissLoading();
	}

    /**
     * Hides the loading layout and the failure and resume overlays but leaves the spinner
     * animation running; hideLoading is the variant that also clears it.
     */
    public void dismissLoading() {
		loadingLayout.setVisibility(View.INVISIBLE);
		hideOverlays();
	}


    /**
     * 初始化界面
     * @param context
     */
    private void initView(Context context) {
    	// Inflates with this as parent, so the layout's views become children of this view before
    	// setupContext and bindViews use them.
    	rootView = LayoutInflater.from(context).inflate(R.layout.view_video, this);
    	setupContext(context);
        bindViews(rootView);
    }

    private void setADIsEnable(int visibility) {
    }
    
    /**
     * Runs toggleControls rather than hideControls, so it hides the bars only if the bottom bar is
     * still visible when it fires; otherwise it shows them again, and showControls schedules this
     * task another three seconds out.
     */
    private Runnable hideControlsTask = new Runnable() {
		
		@Override
		public void run() {
			toggleControls();
		}
	};
	
	/**
	 * Reposts itself every 1000 ms until removed by showEndState or release, so each post starts a
	 * separate chain of ticks; pending drag seeks are only applied while a chain is running.
	 */
	private Runnable progressTask = new Runnable() {
		
		@Override
		public void run() {
			handler.sendEmptyMessage(PROGRESS_CHANGED);
			handler.postDelayed(this, 1000);
		}
	};
	
	private static final int SHOW_LOAD_FAIL_VIEW = 0x00;
	private static final int HIDE_LOAD_INFO_VIEW = 0x01;
	private static final int VIDEO_PREPARED = 0x02;
	private static final int PROGRESS_CHANGED = 0x03;
	private static final int TOGGLE_CONTROL_VIEW = 0x04;
	private static final int VIDEO_COMPLETE = 0x05;
    @SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				onProgressTickOrSeek();
				break;
			case TOGGLE_CONTROL_VIEW:
				toggleControls();
				break;
			case VIDEO_COMPLETE:
				showEndState();
				break;
			case VIDEO_PREPARED:
				hideLoading();
				handlePrepared(msg);
				break;
			case HIDE_LOAD_INFO_VIEW:
				hideLoading();
				break;
			case SHOW_LOAD_FAIL_VIEW:
				showLoadFailed();
				break;
			default:
				break;
			}
		};
	};
	
	
	// 有待定的拖动时，缓冲足够后再跳转；否则更新进度
	private void onProgressTickOrSeek() {
		if (hasPendingSeek) {
			// A drag past the buffered part is held here and applied on a later one-second tick,
			// once the buffer percentage reaches the dragged percentage. Until then the view
			// stays paused with the loading spinner showing.
			if (videoView != null && pendingSeekPercent <= videoView.getBufferPercentage()) {
				hideLoading();
				videoView.seekTo(pendingSeekPosition);
				videoView.start();
				hasPendingSeek = false;
				pendingSeekPercent = 0;
				pendingSeekPosition = 0;
			}
		} else {
			onProgressTick();
		}
	}
	
	/**
	 * Example: at 30000 ms of a 120000 ms clip progress is 30000 * 100 / 120000 = 25; the spinner
	 * is hidden once 25 is within the buffered percentage or playback is running.
	 */
	private void onProgressTick() {
		if (videoView == null) {
			return;
		}
		if (this.videoView.getCurrentPosition() > 0) {
			playTimeText.setText(formatTime(this.videoView.getCurrentPosition()));
			int progress = this.videoView.getCurrentPosition() * 100 / this.videoView.getDuration();
			seekBar.setPressed(true);
			seekBar.setProgress(progress);
			this.seekBar.setSecondaryProgress(this.videoView.getBufferPercentage());
			if (progress <= videoView.getBufferPercentage()|| this.videoView.isPlaying()) {
				hideLoading();
			}
			// Within the last 100 ms of the clip the display is reset to the start ahead of the
			// completion message.
			if (this.videoView.getCurrentPosition() > this.videoView.getDuration() - 100) {
				playTimeText.setText("00:00");
				seekBar.setProgress(0);
			}
		} else {
			playTimeText.setText("00:00");
			seekBar.setProgress(0);
		}
	}
    
    // Show the correct set of views when the clip finishes playing
    private void showEndState() {
        // Reset the "play" button and progress, show resume, hide the fail view
        playButton.setImageResource(R.drawable.video_pause);
        playTimeText.setText("00:00");
        seekBar.setProgress(0);
        resumeLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(progressTask);
        pausedByUser = true;
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles pause and start, setting the matching button image; other code calls
		// performClick on this button to reuse the toggle.
		case R.id.play_btn:
			if (videoView == null) {
				return;
			}
            if (this.videoView.isPlaying()) {
                this.videoView.pause();
                playButton.setImageResource(R.drawable.video_pause);
            } else {
                this.videoView.start();
                playButton.setImageResource(R.drawable.video_paly);
            }
			break;
		case R.id.playvideo:
			// A null URL only shows a toast; with no network nothing happens at all.
			if (this.videoUrl == null) {
				ToastUtils.showToast(this.mContext, this.mContext.getString(R.string.no_access_to_resources));
			} else {
				if (AppHelper.isNetworkAvailable(this.mContext)) {
					// performClick toggles the play state before playOrLoad, which starts or
					// reloads playback in either case.
					playButton.performClick();
					warnIfNotWifi();
					toggleControls();
					playOrLoad();
				}
			}
			break;
		case R.id.videoquality:
			// Built once on first click and reused; the offered values are 0, 1, 2, 3 and 7, but
			// the selection handler only relabels the text for 0 to 3 and ignores any other value.
			if (this.qualityPopup == null) {
				List<Integer> valueList = new ArrayList<Integer>();
				valueList.add(0);
				valueList.add(1);
				valueList.add(2);
				valueList.add(3);
				valueList.add(7);
				this.qualityPopup = new VideoQualityPopup(this.mContext, this.qualityText, valueList);
				this.qualityPopup.setQualitySelectListener(new VideoQualityPopup.QualitySelectListener() {

					@Override
					public void onQualitySelected(int quality) {
						switch (quality) {
						case 0:
							qualityText.setText(R.string.video_fluency);
							break;
						case 1:
							qualityText.setText(R.string.video_standard);
							break;
						case 2:
							qualityText.setText(R.string.video_high);
							break;
						case 3:
							qualityText.setText(R.string.video_higher);
							break;
						default:
							break;
						}
					}
				});
			}
			this.qualityPopup.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback from CompleteListener: the "end" event reveals the player and hides the ad and the
	 * big play button; any other event reveals the player and calls resetAd.
	 */
	@Override
	public void onComplete(String event) {
		if ("end".equals(event)) {
            isCompletion = true;
            videoContainer.setVisibility(View.VISIBLE);
            adView.setVisibility(View.INVISIBLE);
            playVideoButton.setVisibility(View.INVISIBLE);
        } else {
            isCompletion = false;
            showPlayer();
            resetAd();
        }
    }
    private void showPlayer() {
		videoContainer.setVisibility(View.VISIBLE);
		adView.setVisibility(View.INVISIBLE);
	}
    
    /**
     * Routes zoom, lock, back and failure-back clicks, plus those from the ad view, to the
     * caller's listener, replacing this view's own listener on the lock button.
     */
    public void setOnViewListenter(OnClickListener click) {
        zoomButton.setOnClickListener(click);
        lockButton.setOnClickListener(click);
        adView.setOnViewListenter(click);
        backButton.setOnClickListener(click);
        failBackButton.setOnClickListener(click);
    }


   
    //隐藏控制图标
  		private void hideControls() {
  	        // The top bar is only hidden in full screen, matching showControls, which only shows
  	        // it there.
  	        if (isFullScreen) {
  	            ViewUtils.hideTop(mContext, topLayout);
  	        }
  	        if (qualityPopup != null) {
  				qualityPopup.dismiss();
  			}
  	        ViewUtils.hideBottom(mContext, bottomLayout);
  	    }

    //重置广告
    private void resetAd() {
        setADIsEnable(View.VISIBLE);

    }
    private void hideOverlays() {
		failLayout.setVisibility(View.INVISIBLE);
		resumeLayout.setVisibility(View.INVISIBLE);
	}
    private void hideLoading() {
		loadingLayout.setVisibility(View.INVISIBLE);
		loadingImage.clearAnimation();
	}
    
    /**
     * Used for player errors, a zero duration after prepare, an empty URL or no network; clearing
     * playable stops taps on the video from toggling the controls.
     */
    private void showLoadFailed() {
		hideLoading();
		hideOverlays();
		failLayout.setVisibility(View.VISIBLE);
		backgroundImage.setBackgroundResource(com.zt.player.R.drawable.videoloadfail);
		failLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.black));
		playable = false;
	}
  	private void showControls() {
        if (isFullScreen) {
            ViewUtils.showTop(mContext, topLayout);
        }
        ViewUtils.showBottom(mContext, bottomLayout);

        // Removing the earlier callback first means only the most recent show starts the
        // three-second auto-hide timer.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000L);
    }
    private void showResumeOverlay() {
		failLayout.setVisibility(View.VISIBLE);
		resumeLayout.setVisibility(View.VISIBLE);
	}
   
 //未连接Wifi提示
    private void warnIfNotWifi() {
    	if (!AppHelper.isWifiConnected(this.mContext)) {
    		ToastUtils.showToast(this.mContext, getResources().getString(R.string.notwifi));
		}
    }
    
    private void toggleControls() {
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			hideControls();
		} else {
			showControls();
		}
	}
    
    /**
	 * 显示加载
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingImage.startAnimation(loadingAnimation);
	}
	
    
    /**
     * Each call sets a new path and re-registers the three listeners; the prepared message carries
     * autoStart as its object, which handlePrepared reads back from msg.obj. The spinner stays
     * until a prepared, error or progress message hides it.
     */
    private void loadVideo(String videoUrl, final boolean autoStart) {
		if (videoView == null)
			return;
			showLoading();
		this.isCompletion = false;
		this.videoView.setVideoPath(videoUrl);
		this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MessageHelper.sendMessage(handler, SHOW_LOAD_FAIL_VIEW, 0);
				return true;
			}
		});
		this.videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						MessageHelper.sendMessage(handler, VIDEO_PREPARED, 0,
								Boolean.valueOf(autoStart));
					}
				});
		this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				MessageHelper.sendMessage(handler, VIDEO_COMPLETE, 0);
			}
		});
	}
    
    /**
     * A prepared stream reporting a duration of 0 is treated as a failed load; otherwise the clip
     * is marked playable and either starts at once or shows the resume overlay.
     */
    private void handlePrepared(Message msg) {
		boolean autoStart = (Boolean) msg.obj;
		if (videoView != null) {
			if (this.videoView.getDuration() != 0) {
				if (autoStart) {
					hideOverlays();
					startPlayback();
				}else{
					showResumeOverlay();
				}
				playable = true;
			} else {
				showLoadFailed();
			}
		}
	}
   
    // 开始播放
    private void startPlayback() {
		if (videoView == null)
			return;
		videoView.requestFocus();
		videoView.start();
		if (seekPosition != 0)
			videoView.seekTo(seekPosition);
		handler.removeCallbacks(hideControlsTask);
		handler.postDelayed(hideControlsTask, 3000L);
		totalTimeText.setText(" / " + formatTime(videoView.getDuration()));
		handler.post(progressTask);
		// After a completed clip, the play button click toggles the play state again through
		// onClick.
		if(isCompletion) {
			isCompletion = false;
			playButton.performClick();
		}
    
	}
    
    //重新播放和开始播放
    private void playOrLoad() {
		if (videoView == null)
			return;
		pausedByUser = false;
		if (this.videoView.getBufferPercentage() != 100) {
			showLoading();
			loadVideo(this.videoUrl, true);
		} else {
			isCompletion = false;
			handler.post(progressTask);
			videoView.start();
		}
		hideOverlays();
	}
    
    public void pausePlayback() {
		// The position is stored under "item" before pausing so resumePlayback can seek back to
		// it; the ad view is paused whether or not the player was playing.
		if (videoView != null && videoView.isPlaying()  && videoView.isPlaying()) {
			if( mEditor!=null){
				mEditor.putInt("item", videoView.getCurrentPosition());
				mEditor.commit(); 
			}
			videoView.pause();
			playButton.setImageResource(R.drawable.video_pause);
		}
		adView.pausePlayback();
	}
    // 滑动
	private void seekBackward(float x) {
		// Example: a 54 px drag on a 1080 px wide screen over a 600000 ms clip moves back 54 /
		// 1080 * 600000 = 30000 ms, clamped at 0.
		int currentPosition = Math.max(0, this.videoView.getCurrentPosition()
				- (int) (x / this.screenWidth * this.videoView.getDuration()));

		this.videoView.seekTo(currentPosition);
		this.seekBar.setProgress((currentPosition * 100 / this.videoView
				.getDuration()));
		this.playTimeText.setText(formatTime(currentPosition));
	}
	
	/**
	 * UTC keeps the millisecond count from being shifted by the local offset; minutes wrap past an
	 * hour, so 3725000 ms formats as "02:05".
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(new Date(time));
	}
	
	/**
	 * Restores the position stored by pausePlayback (default -1 means none) unless the clip ended
	 * or was stopped by showEndState; it always forwards the resume to the ad view.
	 */
	public void resumePlayback() {
		
		if (this.videoView != null && this.preferences!=null ) {
			int item = preferences.getInt("item", -1);
			if (item != -1 && this.videoView != null && !pausedByUser) {
				showLoading();
				this.videoView.seekTo(item);
				if (!this.videoView.isPlaying()) {
					this.videoView.start();
					playButton.setImageResource(R.drawable.video_paly);
					if (resumeLayout.getVisibility() == View.VISIBLE) {
						resumeLayout.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		this.adView.resumePlayback();
	}
	
	/**
	 * 退出清除配置文件 
	 * */
	@SuppressLint("CommitPrefEdits")
	public void release(){
	    // After videoView is nulled, the methods that check it return early; the handler then
	    // drops every queued message and runnable so no tick or overlay change runs after release.
	    if (this.videoView != null) {
	        if (this.videoView.isPlaying()) {
	            this.videoView.stopPlayback();
	        }
	        removeView(this.videoView);
	        this.videoView = null;
	    }
	    if (this.handler != null) {
	        this.handler.removeCallbacksAndMessages(null);
	    }
	    if (this.mEditor != null) {
	        this.mEditor.clear().commit();
	        this.mEditor = null;
	        this.preferences = null;
	    }
	    if (this.adView != null) {
	        this.adView.destroy();
	    }
	}
	
	
	/***
     * 初始化视频详情
     */
	public void setVideoInfo(String videoUrl, String title, OnClickListener click) {
		setOnViewListenter(click);
		showPlayer();
		this.videoUrl = videoUrl;
		if (StringUtils2.isEmpty(this.videoUrl)) {
			showLoadFailed();
		}else{
			titleText.setText(StringUtils2.isEmpty(title) ?"": title);
			if (AppHelper.isNetworkAvailable(this.mContext)) {
				warnIfNotWifi();
				loadVideo(this.videoUrl, true);
			}else{
				showLoadFailed();
			}
		}
    }
	/**
	 * Sizes the player to screen width by the DIMEN_400PX height, hides the lock, quality and top
	 * views, and hides the failure back button if the failure view is showing.
	 */
	public void toSmallLayout() {
		isFullScreen = false;
		int width = ScreenUtils.getScreenWidth(mContext);
		zoomButton.setVisibility(View.VISIBLE);
		zoomButton.setImageResource(R.drawable.video_zoomout);
		videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, this.getResources().getDimensionPixelSize(R.dimen.DIMEN_400PX)));
		lockButton.setVisibility(View.INVISIBLE);
		qualityText.setVisibility(View.GONE);
		topLayout.setVisibility(View.INVISIBLE);
        if (qualityPopup != null) {
			qualityPopup.dismiss();
		}
        if(failLayout.getVisibility()==View.VISIBLE){
        	failBackButton.setVisibility(View.INVISIBLE);
        }
        adView.setSmallScreen();
	}
	
	/**
	 * Sizes the player to the full screen; when the failure view is showing, its back button
	 * replaces the lock button.
	 */
	public void setFullScreen() {
		isFullScreen = true;
		int w = ScreenUtils.getScreenWidth(mContext);
		int h = ScreenUtils.getScreenHeight(mContext);
		zoomButton.setVisibility(View.GONE);
		videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		lockButton.setVisibility(View.VISIBLE);
		qualityText.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		if(qualityPopup!=null){
			qualityPopup.dismiss();
		}
		if(failLayout.getVisibility()==View.VISIBLE){
			failBackButton.setVisibility(View.VISIBLE);
			lockButton.setVisibility(View.INVISIBLE);
        }
		adView.setFullScreen();
	}

	/**
	 * Pending-seek state written by the seek bar listener and consumed by onProgressTickOrSeek,
	 * which applies and resets it once buffering reaches pendingSeekPercent.
	 */
	private int pendingSeekPercent;
	private int pendingSeekPosition;
	private boolean hasPendingSeek = false;
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Restarts auto-hide only after the drag ends, since onStartTrackingTouch cancels it
			// while the user is dragging.
			handler.postDelayed(hideControlsTask, 3000L);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			handler.removeCallbacks(hideControlsTask);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (videoView == null)
				return;
			if (!fromUser)
				return;
			// Example: progress 40 on a 200000 ms clip gives 200000 * 40 / 100 = 80000 ms; with
			// only 30 percent buffered the player pauses and this becomes the pending seek instead
			// of seeking now.
			int position = videoView.getDuration() * progress / 100;
			if (progress > videoView.getBufferPercentage()) {
				showLoading();
				videoView.pause();
				VideoDetailView.this.seekBar.setProgress(progress);
				playTimeText.setText(formatTime(position));
				pendingSeekPercent = progress;
				pendingSeekPosition = videoView.getDuration() * progress / 100;
				hasPendingSeek = true;
			} else
				videoView.seekTo(position);
		}
	};
	
	 /**
	  * Same arithmetic as seekBackward but moving forward, with no clamp at either end of the
	  * clip.
	  */
	 private void seekForward(float x) {
		 int currentPosition = videoView.getCurrentPosition() + (int) (x / screenWidth * videoView.getDuration());
	     videoView.seekTo(currentPosition);
	     seekBar.setProgress((currentPosition * 100 / videoView.getDuration()));
	     playTimeText.setText(formatTime(currentPosition));
	 }
	 
	 /**
	  * Held as a float so x / screenWidth in the seek methods is a fractional share of the screen,
	  * not integer division.
	  */
	 private float screenWidth;
	 private int touchSlop;
	 private float lastTouchX, lastTouchY;
	 private int downX, downY;
	 /**
	  * Cleared on ACTION_UP when the finger ended more than touchSlop from the down point, and set
	  * back to true after each gesture.
	  */
	 private boolean isTap = true;
	    private OnTouchListener touchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
	            float x = event.getX();
	            float y = event.getY();
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                lastTouchX = x;
	                lastTouchY = y;
	                downX = (int)x;
	                downY = (int)y;
	                break;
	            case MotionEvent.ACTION_MOVE:
	                float dx = x - lastTouchX;
	                float dy = y - lastTouchY;
	                float absdx = Math.abs(dx);
	                float absdy = Math.abs(dy);
	                // 纵向滑动时不调整进度
	                boolean shouldThrottle = false;
	                // Moves within touchSlop on both axes break out without updating lastTouchX
	                // and lastTouchY, so small motions add up until one axis passes the slop. A
	                // move is treated as horizontal and seeks only when dx passes the slop and is
	                // at least as large as a dy that also passes it, or dy stays under it.
	                if (absdx > touchSlop && absdy > touchSlop) {
	                    shouldThrottle = absdx < absdy;
	                } else if (absdx < touchSlop && absdy > touchSlop) {
	                    shouldThrottle = true;
	                } else if (absdx > touchSlop && absdy < touchSlop) {
	                    shouldThrottle = false;
	                } else {
	                    break;
	                }
	                if (!shouldThrottle) {
	                    // The seek distance is the horizontal movement since the last recorded
	                    // point, not since the finger went down.
	                    if (dx > 0) {
	                        seekForward(absdx);
	                    } else if (dx < 0) {
	                        seekBackward(absdx);
	                    }
	                }    
	                lastTouchX = x;
	                lastTouchY = y;
	                break;
	            case MotionEvent.ACTION_UP:
	                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
	                    isTap = false;
	                }
	                lastTouchX = 0;
	                lastTouchY = 0;
	                downX = 0;
	                // Only a tap on a playable clip with no resume overlay toggles the controls;
	                // returning true below consumes every touch event on the video.
	                if (isTap && playable && resumeLayout.getVisibility() == View.INVISIBLE) {
	                    toggleControls();
	                }
	                isTap = true;
	                break;
	            }
	            return true;
			}
		};

		
}
