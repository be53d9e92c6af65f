/*
 * Plays one audio clip, local or remote, whose path, title, duration in seconds, list position and
 * delete-button visibility arrive as intent extras. The play button toggles a single MediaPlayer.
 * Starting playback resets it and prepares it asynchronously, and onPrepared starts the sound and
 * a one-second countdown on the Handler. Completion, errors, back and delete all restore the idle
 * icon and the full duration text. Leaving the screen releases the player and clears pending
 * Handler callbacks.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.io.File;

import ynurl.com.testrong.R;

public class AudioPlayerActivity extends BaseActivity implements MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener


{
	private RelativeLayout titleLayout;
	private ImageView audioIcon;
	private TextView timeText;

	/**
	 * Either a file path or a URL; initView treats a value starting with "http" as remote and
	 * skips the file-name lookup.
	 */
	private String path;
	private String title;
	private MediaPlayer mediaPlayer;
	private Handler handler;
	private AnimationDrawable animation;
	private boolean hideDelete;
	/**
	 * Clip length in whole seconds from the "time" extra; it is shown with a trailing quote mark,
	 * so 12 reads as 12".
	 */
	private int duration;
	/**
	 * Index sent back to the caller in the result when the delete button is pressed.
	 */
	private int position;
	/**
	 * Counts down from duration while playing; it is reset in onPrepared, so each start begins
	 * from the full length.
	 */
	private int remainingSeconds;


	/**
	 * Stopping here leaves the player in the stopped state; the next press works because
	 * startPlayback calls reset() before setting the data source again.
	 */
	private void togglePlayback() {
		try
		{
			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				audioIcon.setImageResource(R.drawable.icon_sound_0);
				timeText.setText(duration+"\"");
			}
			else
			{
				startPlayback();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Shared exit path for the back button, the back key and delete. It stops and releases the
	 * player and removes the countdown before finishing with code 1.
	 */
	private void releasePlayer()
	{
		if(mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer .release();
		if(handler!=null)
			handler .removeCallbacksAndMessages(null);
		finishWithCode(this, 1);
	}


/**
 * Nothing happens when the path is empty. Otherwise the icon animation runs while the clip
 * prepares, and onPrepared starts the sound once preparing ends.
 */
private void startPlayback()
{
	try
	{
		if(StringUtils2.isEmpty(path))
		{
			return;
		}
		audioIcon.setImageResource(R.drawable.newsbroke_audio_anim);
		animation = (AnimationDrawable) audioIcon
				.getDrawable();
		animation.start();

		// reset() returns the player to the idle state, which setDataSource requires after an
		// earlier play, stop or error.
		mediaPlayer.reset();
		mediaPlayer.setDataSource(path);
		mediaPlayer.prepareAsync();
		
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// The icon reset is posted to the UI thread, and the duration text is restored
				// rather than the last countdown value.
				mediaPlayer.stop();
				runOnUiThread(new Runnable(){
					public void run(){
						audioIcon.setImageResource(R.drawable.icon_sound_0);
						timeText.setText(duration+"\"");
				    }});
				
			}
		});
	}catch(Exception e)
	{
		ToastUtils.showToast(activity, activity.getString(R.string.stateError));
		audioIcon.setImageResource(R.drawable.icon_sound_0);
		if(animation!=null)
		{
			animation.stop();
		}
		mediaPlayer.stop();
	}
}
	/**
	 * Each tick decrements first and reschedules only while playing. With duration 3 the text
	 * reads 2", then 1", and so on. The first tick after playback ends restores the icon and the
	 * full duration instead.
	 */
	private void startCountdown(){
		handler.postDelayed(new Runnable()
		 {
			@Override
			public void run()
			{
				remainingSeconds--;
				if(mediaPlayer.isPlaying())
				{
					timeText.setText(remainingSeconds+"\"");
					startCountdown();
				}else
				{
					audioIcon.setImageResource(R.drawable.icon_sound_0);
					timeText.setText(duration+"\"");
				}
			}
		 }, 1000);
	}
	@Override
	protected int getLayoutId()
	{
		return R.layout.aty_newsbrokeaudio;
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			path = intent.getStringExtra("path");
			title = intent.getStringExtra("title");
			// Callers pass true to hide the delete button; initView applies it after making the
			// button visible.
			hideDelete=intent.getBooleanExtra("isHideDelete", false);
			duration=intent.getIntExtra("time", 0);
			position=intent.getIntExtra("position", 0);
		}
		// Created here rather than in initView so the listeners are in place before any click can
		// start playback.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		handler=new Handler();
	}
	@Override
	protected void loadContent()
	{
		timeText.setText(duration+"\"");
	}

	@Override
	protected void initView()
	{
		titleLayout    = findView(R.id.title_layout);
		titleLayout.setBackgroundColor(ModuleLauncher.getWhiteColor(this));
		TextView back = findView(R.id.back_text);
		back.setOnClickListener(this);
		IconFontUtils.setIconTextWithColor(this, back, R.string.new_txicon_back, R.color.color_333333);
		TextView title_text = findView(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		TextView deleteView=findView(R.id.iv_delete);
		deleteView.setVisibility(View.VISIBLE);
		deleteView.setOnClickListener(this);
		deleteView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
		audioIcon=findView(R.id.newsbrokeaudio_icon);
		timeText=findView(R.id.newsbrokeaudio_time);
		findView(R.id.newsbrokeaudio_play).setOnClickListener(this);
		if(hideDelete)
		{
			deleteView.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(title))
			title_text.setText(title);
		else
		{
			// With no title extra, a local file that exists supplies its own name as the title;
			// URLs and missing files leave the title text as the layout sets it.
			if(!TextUtils.isEmpty(path)&&!path.startsWith("http"))
			{
				File file=new File(path);
				if(file.exists())
				{
					String name=file.getName();
					title_text.setText(name);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.back_text:
				releasePlayer();
				break;
			case R.id.newsbrokeaudio_play:
				togglePlayback();
				break;
			// The caller receives the clip's position with RESULT_OK, then the player is released
			// and the screen closes.
			case R.id.iv_delete:
				Intent data = new Intent();
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				releasePlayer();
				break;
		}
	}
	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call the completion
	 * listener. reset() lets the next press start again.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		ToastUtils.showToast(activity, activity.getString(R.string.stateError));
		audioIcon.setImageResource(R.drawable.icon_sound_0);
		if(animation!=null)
		{
			animation.stop();
		}
		mediaPlayer.reset();
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			releasePlayer();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Pending callbacks are cleared before the countdown starts, so repeated plays never run two
	 * countdown chains at once.
	 */
	@Override
	public void onPrepared(MediaPlayer mp){
		mediaPlayer.start();
		remainingSeconds=duration;
		handler.removeCallbacksAndMessages(null);
		startCountdown();
	}
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		mediaPlayer.release();
		super.onDestroy();
	}
}
