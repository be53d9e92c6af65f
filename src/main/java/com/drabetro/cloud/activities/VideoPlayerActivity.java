/*
 * Plays the local video named by the "path" extra in a VideoDetailView, with the file name in the
 * title bar and a delete button. Zoom and video-back clicks force landscape or portrait, switch
 * the layout at once and hand orientation back to the sensor a second later.
 * onConfigurationChanged reads the resulting orientation and sets fullScreen, which is what zoom
 * and back consult next time. A lock button pins the current orientation; while it is on, zoom is
 * ignored and the back key only unlocks. Delete returns RESULT_OK with the "position" extra, and
 * every exit path stops the player through controlPlayback(2) before finishing with code 1.
 */
package com.drabetro.cloud.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.view.VideoDetailView;
import com.cytero.librarys.utils.IconFontUtils;

import java.io.File;
import java.lang.reflect.Method;

import ynurl.com.testrong.R;

public class VideoPlayerActivity extends BaseActivity {
	private TextView backText;
	private TextView titleText;
	private TextView deleteButton;
	private VideoDetailView videoDetailView;
	private RelativeLayout titleLayout;
	private RelativeLayout videoTitleLayout;

	/**
	 * Local file path used both for playback and for the title text.
	 */
	private String videoPath;
	/**
	 * True while the lock button is engaged; it blocks the zoom toggle and cancels the delayed
	 * return to the sensor.
	 */
	private boolean locked = false;
	/**
	 * Set only in onConfigurationChanged, so it follows the orientation actually reached rather
	 * than the one last requested.
	 */
	private boolean fullScreen = false;
	/**
	 * Index received from the caller and sent back unchanged when the video is deleted.
	 */
	private int position;

	/**
	 * Releases the player before finishing so playback does not outlive the activity.
	 */
	private void exitPlayer() {
		controlPlayback(2);
		finishWithCode(this,1);
	}

	// Maps the current display rotation to a fixed requested orientation
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private int getScreenOrientation() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = getDisplayRotation();
		int width = display.getWidth();
		int height = display.getHeight();
		int orientation;
		// Selects the table for devices whose natural orientation is landscape: wide at rotation 0
		// or 180, or tall at 90 or 270; for example a screen 1280 wide and 800 high at rotation 0
		// maps to LANDSCAPE, while a phone at rotation 90 falls to the other table and also maps
		// to LANDSCAPE.
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& width > height || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& height >= width) {
			switch(rotation) {
				case Surface.ROTATION_0:
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				case Surface.ROTATION_90:
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case Surface.ROTATION_180:
					// Reverse orientations exist only from Froyo on, so older systems get the
					// plain orientation instead.
					orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				case Surface.ROTATION_270:
					orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				default:
					orientation = 0;
			}
		} else {
			switch(rotation) {
				case Surface.ROTATION_0:
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case Surface.ROTATION_90:
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				case Surface.ROTATION_180:
					orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;
				case Surface.ROTATION_270:
					orientation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;
				default:
					orientation = 0;
			}
		}
		return orientation;
	}

	/**
	 * On Froyo and later, getRotation is looked up and called by reflection, and any failure
	 * counts as rotation 0; older systems use getOrientation.
	 */
	private int getDisplayRotation() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation;
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			try {
				Method method = display.getClass().getDeclaredMethod("getRotation", new Class[0]);
				rotation = (Integer)method.invoke(display, new Object[0]);
			} catch (Exception e) {
				rotation = 0;
			}
		} else {
			rotation = display.getOrientation();
		}
		return rotation;
	}

	private void enterFullScreen() {
		// Does nothing until the video view has been found, so it is harmless before initView.
		if (null != videoDetailView) {
			videoTitleLayout.setVisibility(View.GONE);
			videoDetailView.setFullScreen();
			//隐藏手机顶部状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void exitFullScreen() {
		if (null != videoDetailView) {
			videoTitleLayout.setVisibility(View.VISIBLE);
			videoDetailView.toSmallLayout();
			//显示手机状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	private void unlockOrientationDelayed() {
		// The handler is bound to the calling thread's looper, so the delayed task runs on that
		// same thread.
		Handler handler = new Handler();
		// After a forced portrait or landscape request, the sensor takes over again one second
		// later, unless the orientation has been locked meanwhile, so that physical rotation works again.
		handler.postDelayed(() -> {
			if (!locked) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}, 1000L);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Defaults to 0 when the caller sends no position.
		position = getIntent().getIntExtra("position", 0);
		videoPath = getIntent().getStringExtra("path");
	}

	@Override
	protected void loadContent() {
		// Expects initView to have found videoDetailView already.
		videoDetailView.setVideoInfo(videoPath, "", this);
	}

	@Override
	protected void initView() {
		titleLayout = findView(R.id.title_layout);
		titleLayout.setBackgroundColor(ModuleLauncher.getWhiteColor(this));
		backText = findView(R.id.back_text);
		backText.setOnClickListener(this);
		IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back, R.color.color_333333);
		titleText = findView(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);

		videoDetailView = (VideoDetailView) findView(R.id.newsbrokevideo_videoplayview);
		videoDetailView.setOnViewListenter(this);
		deleteButton = findView(R.id.iv_delete);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setOnClickListener(this);

		videoTitleLayout = (RelativeLayout) findView(R.id.newsbrokevideo_title_layout);

		File file = new File(videoPath);
		// The title shows the file name only when the file exists; otherwise it keeps the layout's
		// text.
		if (file.exists()) titleText.setText(file.getName());
	}

	/**
	 *
	 * @param position 0:继续播放, 1暂停播放 2终止播放
	 */
	public void controlPlayback(int position) {
		// Any code other than 0, 1 or 2 does nothing, as does any call made before the video view
		// exists.
		if (null != videoDetailView) {
			switch(position) {
				case 0:
					videoDetailView.resumePlayback();
					break;
				case 1:
					videoDetailView.pausePlayback();
					break;
				case 2:
					videoDetailView.release();
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.back_text:
				exitPlayer();
				break;
			case R.id.viewzoom:
				// While locked, the zoom button does nothing so the pinned orientation stays.
				if (locked) return;
				// Requests the opposite orientation and switches the layout right away rather than
				// waiting for the configuration change, then unlockOrientationDelayed restores the
				// sensor.
				if (fullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					exitFullScreen();
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					enterFullScreen();
				}
				unlockOrientationDelayed();
				break;
			case R.id.ib_lock_button:
				if (locked) {
					locked = false;
					v.setBackgroundResource(R.drawable.ic_lock);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}else {
					locked = true;
					v.setBackgroundResource(R.drawable.ic_locked);
					// SCREEN_ORIENTATION_LOCKED exists from Jelly Bean MR2 on; older systems pin
					// the orientation worked out from the current rotation.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
					}
					else
					{
						setRequestedOrientation(getScreenOrientation());
					}

				}
				break;

			case R.id.iv_videoback:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				exitFullScreen();
				unlockOrientationDelayed();
				break;

			// The result is set before exitPlayer finishes the activity, so the caller receives
			// the position of the video to delete.
			case R.id.iv_delete: {
				Intent i = new Intent();
				i.putExtra("position", position);
				setResult(RESULT_OK, i);
				exitPlayer();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. When locked it only unlocks and returns to the sensor;
		// in full screen it returns to portrait; otherwise it leaves the player.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!locked) {
				if (fullScreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					exitFullScreen();
					unlockOrientationDelayed();
				} else {
					exitPlayer();
				}
			} else {
				locked = false;
				findView(R.id.ib_lock_button).setBackgroundResource(R.drawable.ic_lock);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the activity's current configuration instead of newConfig, and any orientation
		// other than landscape or portrait leaves the state unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullScreen = true;
			enterFullScreen();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullScreen = false;
			exitFullScreen();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.aty_newsbrokevideo;
	}
}
