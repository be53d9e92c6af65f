/*
 * Records one audio clip with pause and resume, plays it back, and returns it to the caller. The
 * record, play and finish buttons drive two state fields, recordState and playState, which share
 * the idle, recording and paused constants. For playState, "recording" means playing. A 300 ms
 * debounce, the wave animation, a 100 ms elapsed timer and a 1 s playback-position updater all run
 * through one Handler, which also receives messages 0 and 1 from playback completion and finish.
 * Finishing shows a dialog whose callbacks either discard the file or return its path, duration or
 * a live-upload entity as the result.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;
import com.drabetro.reporter.utils.AudioRecordUtils;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.TimeUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class AudioRecordActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks
{
	private Activity activity2;
	private TextView muteIcon;
	private Button playButton;
	private Button recordButton;
	private Button finishButton;

	private AudioManager audioManager;
	private TextView elapsedText;
	private TextView playTimeText;
	private View centerImage;
	private AnimationDrawable waveAnimation;
	/**
	 * Reused for both state fields; when playState holds stateRecording, the player is playing.
	 */
	public static int stateIdle = 0;
	public static int stateRecording = 1;
	public static int statePaused = 2;

	private int recordState = stateIdle;
	/**
	 * Static, so it is shared by every instance of this activity; initView and the start of each
	 * new recording reset it to 0.
	 */
	private static int elapsedMillis = 0;
	/**
	 * Read by the play button to choose between the stopped and playable button states after
	 * pausing playback.
	 */
	private boolean isPaused = false;

	private Runnable timerRunnable;

	/**
	 * Shared by the play and record handlers, so a press on either within 300 ms of the last
	 * accepted press on either is ignored.
	 */
	private long lastClickTime = 0;
	private int playState = stateIdle;

	public MediaPlayer mediaPlayer = null;
	private AudioRecordUtils recorder;
	/**
	 * Set when a recording starts and cleared only by the finish button, which uses it to decide
	 * whether the recorder must be stopped.
	 */
	public boolean isRecording = false;
	/**
	 * True only between a fresh start and the next pause or resume. When finish sees it still
	 * true, it calls togglePause() before stopRecord().
	 */
	public boolean recordingStarted = false;

	/**
	 * Local flag mirroring the mute applied to STREAM_MUSIC; onPause and onResume use it to lift
	 * and reapply the mute.
	 */
	private boolean muted = false;
	private boolean isLive;
	private String liveId;
	private String liveContent;
	/**
	 * Whole seconds captured when finish is pressed, returned as the "time" extra.
	 */
	private int recordedSeconds;

	@Override
	protected int getLayoutId()
	{
		return R.layout.aty_audio_record;
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
	}

	@Override
	protected void loadContent()
	{
	}

	@Override
	protected void initView()
	{
		centerImage = findView(R.id.audio_centerimage);
		// The animation background is set only to obtain its AnimationDrawable, then replaced by
		// the still image. The drawable is fetched again each time recording starts or resumes.
		centerImage.setBackgroundResource(R.drawable.slide_anim);
		waveAnimation = (AnimationDrawable) centerImage.getBackground();

		centerImage.setBackgroundResource(R.drawable.record_tingtong);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		activity2 = this;

		TextView back = findView(R.id.back_text);
		back.setOnClickListener(this);
		IconFontUtils.setIconText(this, back, R.string.new_txicon_back);
		TextView title_text = findView(R.id.title_text);
		title_text.setText(R.string.audioString);

		isLive = getIntent().getBooleanExtra("isLive", false);
		liveContent = getIntent().getStringExtra("live_content");
		liveId = getIntent().getStringExtra("liveid");

		//静音
		muteIcon = (TextView) findViewById(R.id.feedback_submit_top);
		if (muted) muteIcon.setBackgroundResource(R.drawable.record_sound_no);
		else muteIcon.setBackgroundResource(R.drawable.record_sound_big);
		findView(R.id.feedback_submit_top_layout).setOnClickListener(this);
		//音频的时间
		elapsedMillis = 0;
		elapsedText = (TextView) findView(R.id.audio_centerText);
		elapsedText.setText(TimeUtils.formatDuration(elapsedMillis));
		//播放记录时的时间
		playTimeText = (TextView) findViewById(R.id.audio_play_Text);
		playTimeText.setText(TimeUtils.formatDuration(elapsedMillis));
		playTimeText.setVisibility(View.GONE);

		playButton = (Button) findView(R.id.audio_play_btn);
		recordButton = (Button) findView(R.id.audio_record_btn);
		finishButton = (Button) findView(R.id.audio_finish_btn);
		playButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		playButton.setClickable(false);
		finishButton.setClickable(false);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_cantfinish));

		recordButton.setClickable(true);
		recorder = new AudioRecordUtils(this);
		mediaPlayer = new MediaPlayer();

		playButton.setClickable(false);
		playButton.setBackgroundResource(R.drawable.record_forb_play);

	}

	private void goBack()
	{
		finishWithCode(activity2, 1);
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.back_text:
				finishRecording(false);
				break;
			// Three cases: paused playback resumes, playing playback pauses, otherwise playback
			// starts from the beginning. All are refused while recording is active.
			case R.id.audio_play_btn:
				if (System.currentTimeMillis() - lastClickTime < 300)
				{
					return;
				}
				playTimeText.setVisibility(View.VISIBLE);
				elapsedText.setVisibility(View.GONE);
				lastClickTime = System.currentTimeMillis();
				if (!(recordState == stateIdle || recordState == statePaused))
				{
					ToastUtils.showToast(activity2, activity2.getString(R.string.illegal_call_to_play_recording));
					return;
				}

				if (playState == statePaused)
				{
					playState = stateRecording;
					showPausedState();
					mediaPlayer.start();
					handler.post(playTimeUpdater);
				} else if (playState == stateRecording)
				{
					// The branch taken after pausing decides only which set of button images is
					// shown.
					if (isPaused)
					{
						playState = stateIdle;
						showStoppedState();
					} else
					{
						playState = statePaused;
						showPlayableState();
					}

					mediaPlayer.pause();
				} else
				{
					playState = stateRecording;
					showPausedState();
					startPlayback();
					// startPlayback may fail and reset playState to idle through playbackFailed,
					// so the updater is posted only if playback really began.
					if (playState == stateRecording)
					{
						playTimeText.setText("00:00");
						handler.post(playTimeUpdater);
					}
				}
				break;
			case R.id.audio_record_btn:
				checkPermissionAndRecord();
				break;
			case R.id.audio_finish_btn:
				if (waveAnimation.isRunning()) waveAnimation.stop();
				centerImage.setBackgroundResource(R.drawable.record_tingtong);
				// Integer division truncates, so 4300 ms becomes 4 seconds.
				recordedSeconds = elapsedMillis / 1000;
				elapsedMillis = 0;
				// Only a recording that was started is stopped here; pressing finish with nothing
				// recorded skips straight to the file check.
				if (this.isRecording == true)
				{
					mediaPlayer.stop();
					if (this.recordingStarted == true) recorder.togglePause();
					stopTimer();
					recorder.stopRecord();
					this.isRecording = false;
				}
				this.playState = recordState = stateIdle;
				playTimeText.setVisibility(View.GONE);
				elapsedText.setVisibility(View.VISIBLE);
				showRecordingState();
				// With no recorded file, message 1 makes the Handler show the file-not-exist
				// toast.
				if (recorder.recordFile.exists())
				{
					showUseDialog();
				} else
				{
					sendMessage(handler, 1);
				}
				break;
			case R.id.feedback_submit_top_layout:
				// The mute is applied to the whole music stream, which is why onPause lifts it and
				// onResume reapplies it.
				if (muted == true)
				{
					muted = false;
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					muteIcon.setBackgroundResource(R.drawable.record_sound_big);
				} else
				{
					muted = true;
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
					muteIcon.setBackgroundResource(R.drawable.record_sound_no);
				}
				break;
			default:
				break;
		}
	}

	private void checkPermissionAndRecord()
	{
		// Request code 100 comes back through onRequestPermissionsResult to EasyPermissions, which
		// calls onPermissionsGranted or onPermissionsDenied.
		if (EasyPermissions.hasPermissions(activity2, Manifest.permission.RECORD_AUDIO))
		{
			toggleRecording();
		} else
		{
			EasyPermissions.requestPermissions(
					activity2,
					getString(R.string.record_permission),
					100,
					Manifest.permission.RECORD_AUDIO);
		}
	}

	private void showUseDialog()
	{
		DialogUtils.getInstance().createAlertDialog(activity2, getString(R.string.use_audio_title), getString(R.string.use_audio_message), getString(R.string.use), getString(R.string.delete), new DialogUtils.OnDialogButtonClickListener()
		{
			@Override
			public void onPositiveClick(Dialog dialog, View view)
			{
				// This callback deletes the recorded file and resets the buttons so a new
				// recording can be made. The other callback returns the recording to the caller.
				dialog.dismiss();
				playButton.setClickable(false);
				playButton.setBackgroundResource(R.drawable.record_forb_play);
				recordButton.setBackgroundResource(R.drawable.record_can_record);
				finishButton.setClickable(false);
				finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_cantfinish));
				StorageUtils.deleteFile(recorder.recordFile.getAbsolutePath());
			}

			@Override
			public void onNegativeClick(Dialog dialog, View view)
			{
				dialog.dismiss();
				finishRecording(true);
			}
		}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishRecording(false);
			return true;
		}
		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The stream mute is lifted while the activity is in the background.
		if (muted) audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reapplies the mute lifted in onPause when the user had muted.
		if (muted) audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		// The recorder and the player are released when the activity is destroyed.
		recorder.release();
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Shows the player position once a second and reschedules itself unconditionally. It is
	 * removed only when playback fails to start or the activity finishes or is destroyed.
	 */
	Runnable playTimeUpdater = new Runnable()
	{
		public void run()
		{
			int p = mediaPlayer.getCurrentPosition();
			int d = mediaPlayer.getDuration();
			playTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
			handler.postDelayed(playTimeUpdater, 1000);
		}
	};

	/**
	 * Cycles the recorder: paused resumes, recording pauses, idle starts a new take with elapsed
	 * time reset to 0. The press is ignored during the 300 ms debounce, and refused while playback
	 * is running.
	 */
	private void toggleRecording()
	{
		if (System.currentTimeMillis() - lastClickTime < 300)
		{
			return;
		}
		playTimeText.setVisibility(View.GONE);
		elapsedText.setVisibility(View.VISIBLE);
		lastClickTime = System.currentTimeMillis();
		//播放时，不可以操作录音
		if (playState != stateIdle && playState != statePaused)
		{
			ToastUtils.showToast(activity2, activity2.getString(R.string.illegal_call_to_play_recording));
			return;
		}
		this.playState = stateIdle;
		if (recordState == statePaused)
		{
			recordState = stateRecording;
			centerImage.setBackgroundResource(R.drawable.slide_anim);
			waveAnimation = (AnimationDrawable) centerImage.getBackground();
			if (!waveAnimation.isRunning()) waveAnimation.start();
			recorder.togglePause();
			// The old timer is removed before a new one starts, so only one timer chain ever adds
			// to elapsedMillis.
			stopTimer();
			updateButtons();
			startTimer();
			recordingStarted = false;
		} else
		{
			if (recordState == stateRecording)
			{
				recordState = statePaused;
				if (waveAnimation.isRunning()) waveAnimation.stop();
				centerImage.setBackgroundResource(R.drawable.record_tingtong);
				updateButtons();
				recorder.togglePause();
				stopTimer();
				recordingStarted = false;
			} else
			{
				recordState = stateRecording;
				showPlayingState();
				recorder.startRecord();
				centerImage.setBackgroundResource(R.drawable.slide_anim);
				waveAnimation = (AnimationDrawable) centerImage.getBackground();
				if (!waveAnimation.isRunning()) waveAnimation.start();
				isRecording = true;
				recordingStarted = true;
				elapsedMillis = 0;
				startTimer();
			}
		}

	}

	/**
	 * Each tick adds 100 ms and reposts itself, so the display advances in 0.1 s steps while
	 * recording. stopTimer removes it by reference.
	 */
	private void startTimer()
	{
		timerRunnable = new Runnable()
		{
			public void run()
			{
				elapsedMillis = elapsedMillis + 100;
				elapsedText.setText(TimeUtils.formatDuration(elapsedMillis));
				handler.postDelayed(this, 100);
			}
		};
		handler.postDelayed(timerRunnable, 100);
	}

	void startPlayback()
	{
		// A null file shows a toast and restores the stopped state without touching the player.
		File file = recorder.getPlaybackFile();
		if (file == null)
		{
			ToastUtils.showToast(activity2, activity2.getString(R.string.file_not_exist));
			playbackFailed();
			return;
		}

		try
		{
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			playTimeText.setText("00:00");
			handler.post(playTimeUpdater);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					// On completion the player seeks to the start and pauses instead of stopping,
					// so a resume press can call start() directly. Message 0 resets the buttons
					// and the time text on the Handler.
					mediaPlayer.seekTo(0);
					mediaPlayer.pause();
					playState = stateIdle;
					sendMessage(handler, 0);
				}
			});
			mediaPlayer.setLooping(false);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare() is synchronous, so start() follows at once and any failure is caught
			// below.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			playbackFailed();
		} catch (SecurityException e)
		{
			e.printStackTrace();
			playbackFailed();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
			playbackFailed();
		} catch (IOException e)
		{
			e.printStackTrace();
			playbackFailed();
		}
	}

	/**
	 * Used for every playback failure: it stops the position updater and returns to the stopped
	 * state so the play button works again.
	 */
	private void playbackFailed()
	{
		handler.removeCallbacks(playTimeUpdater);
		playState = stateIdle;
		showStoppedState();
	}


	/**
	 * Button state shown after playback is paused. The record image depends on whether a recording
	 * is paused.
	 */
	public void showPlayableState()
	{
		playButton.setClickable(true);
		playButton.setBackgroundResource(R.drawable.record_can_play);
		finishButton.setBackgroundResource(R.drawable.luyin_player);
		if (recordState == statePaused)
		{
			recordButton.setBackgroundResource(R.drawable.record_can_record);
		} else
		{
			recordButton.setBackgroundResource(R.drawable.record_pause_record);
		}

		recordButton.setClickable(true);
		finishButton.setClickable(true);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_canfinish));
	}

	/**
	 * Despite the name, this is used while playback is running: recording is disabled and the play
	 * image shows a pause control.
	 */
	public void showPausedState()
	{
		playButton.setClickable(true);
		playButton.setBackgroundResource(R.drawable.record_pause_play);
		recordButton.setBackgroundResource(R.drawable.record_forb_record);
		finishButton.setBackgroundResource(R.drawable.luyin_player_normal);
		recordButton.setClickable(false);
		finishButton.setClickable(true);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_canfinish));
	}

	/**
	 * Used when a new recording starts: play is disabled and record shows a pause control.
	 */
	public void showPlayingState()
	{
		playButton.setClickable(false);
		playButton.setBackgroundResource(R.drawable.record_forb_play);
		finishButton.setBackgroundResource(R.drawable.luyin_player_normal);
		recordButton.setBackgroundResource(R.drawable.record_pause_record);
		recordButton.setClickable(true);
		finishButton.setClickable(true);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_canfinish));
	}

	public void showStoppedState()
	{
		playButton.setClickable(true);
		playButton.setBackgroundResource(R.drawable.record_can_play);
		finishButton.setBackgroundResource(R.drawable.luyin_player);
		if (recordState == statePaused)
		{
			recordButton.setBackgroundResource(R.drawable.record_can_record);
		} else
		{
			recordButton.setBackgroundResource(R.drawable.record_pause_record);
		}
		recordButton.setClickable(true);
		finishButton.setClickable(true);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_canfinish));
	}

	/**
	 * Matches the buttons to recordState: playback is allowed only while a recording is paused.
	 */
	public void updateButtons()
	{
		if (recordState == statePaused)
		{
			playButton.setClickable(true);
			recordButton.setBackgroundResource(R.drawable.record_can_record);
			playButton.setBackgroundResource(R.drawable.record_can_play);
			finishButton.setBackgroundResource(R.drawable.luyin_player);
		} else
		{
			playButton.setClickable(false);
			recordButton.setBackgroundResource(R.drawable.record_pause_record);
			playButton.setBackgroundResource(R.drawable.record_forb_play);
			finishButton.setBackgroundResource(R.drawable.luyin_player_normal);
		}
		recordButton.setClickable(true);
		finishButton.setClickable(true);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_canfinish));
	}

	public void showRecordingState()
	{
		playButton.setClickable(false);
		recordButton.setClickable(true);
		finishButton.setClickable(true);
		finishButton.setTextColor(activity2.getResources().getColorStateList(R.color.record_canfinish));
	}

	/**
	 * Clears timerRunnable so a second call does nothing and startTimer always creates a fresh
	 * runnable.
	 */
	public void stopTimer()
	{
		if (handler != null && timerRunnable != null)
		{
			handler.removeCallbacks(timerRunnable);
			timerRunnable = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms)
	{
		toggleRecording();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms)
	{
		Log.d("","");
		// Only a permanent denial leads the user to app settings; otherwise the press is simply
		// dropped.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
		{
			AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(activity2);
			builder.setRationale(R.string.record_permission);
			builder.build().show();
		}
	}

	public static void sendMessage(Handler handler, int statename)
	{
		Message m = new Message();
		m.what = statename;
		handler.sendMessage(m);
	}

	/**
	 * Takes milliseconds. Example: 125000 becomes 125 s, minute 2, second 5, and "02:05". Hours
	 * are dropped, so 3725000 also gives "02:05".
	 */
	@SuppressLint("DefaultLocale")
	public static String formatTime(int second)
	{
		second = second / 1000;
		int minute = (second % (60 * 60)) / 60;
		second = (second % (60 * 60)) % 60;
		return String.format("%02d:%02d", minute % 60, second);
	}

	/**
	 * Message 0 is sent when playback completes and message 1 when finish finds no file. Both are
	 * handled on the main thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					showStoppedState();
					playTimeText.setText("00:00");
					break;
				case 1:
					ToastUtils.showToast(activity2, activity2.getString(R.string.file_not_exist));
					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void finishWithCode(Activity activity, int resultCode)
	{
		// Removes the timer, the position updater and queued messages so none run after the
		// activity finishes.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		super.finishWithCode(activity, resultCode);
	}

	/**
	 * With isOk false, the activity closes without setting a result. With isOk true, a live
	 * session gets a LiveSendEntity wrapping the file path with type "audio". Otherwise the path
	 * and recordedSeconds are returned.
	 */
	private void finishRecording(boolean isOk)
	{
		if (isOk == true)
		{
			Intent data = new Intent();
			if (isLive)
			{
				LiveSendUrlList list = new LiveSendUrlList();
				List<LiveSendUrlList> urls = new ArrayList<>();
				list.setOk(true);
				list.setUrl(recorder.recordFile.getAbsolutePath());
				urls.add(list);
				data.putExtra("live_upload", new LiveSendEntity(liveId, liveContent, "audio", urls, 1, true));
			}
			else
			{
				data.putExtra("path", recorder.recordFile.getAbsolutePath());
				data.putExtra("time", recordedSeconds);
			}

			setResult(RESULT_OK, data);
		}
		goBack();
	}
}
