/*
 * An invisible audio player built on StandardIjkVideoView that reports its playback state over
 * EventBus. Each state change is turned into an EBAudioUIStatusEntity carrying the current URL,
 * which RecordingAudioView receives to update its controls. An error state tears the player down.
 */
package com.drabetro.cloud.kitchen.recordingpen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.kitchen.recordingpen.entity.EBAudioUIStatusEntity;
import com.zt.player.StandardIjkVideoView;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import org.greenrobot.eventbus.EventBus;

public class AudioIjkView extends StandardIjkVideoView {

    public AudioIjkView(Context context) {
        super(context);
    }

    public AudioIjkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioIjkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        settings.setPlayer(1);
        return settings;
    }

    @Override
    protected void initView() {
        // Orientation tracking is turned off and the view is hidden, so only the audio is played.
        super.initView();
        //不监听方向变化
        orientationHelper.setOrientationEnable(false);
        //不显示
        setVisibility(GONE);
    }

    @Override
    protected boolean playWithNoUI() {
        return true;
    }

    @Override
    protected void changeUIWithState(int newState) {
        // Maps player states to UI status codes. State 3 becomes 1, which the subscriber shows as
        // playing. State 4 becomes 2 (paused), state 5 becomes 3 (stopped with progress reset),
        // and state 2 becomes 4 (prepared, so progress polling starts). Other states post nothing.
        super.changeUIWithState(newState);
        String url = getVideoUrl();
        switch (newState) {
            case -1:
                //出错时清空播放器
                onDestroy();
                break;

            case 4:
                EventBus.getDefault().post(new EBAudioUIStatusEntity(2, url));
                break;

            case 5:
                EventBus.getDefault().post(new EBAudioUIStatusEntity(3, url));
                break;

            case 3:
                EventBus.getDefault().post(new EBAudioUIStatusEntity(1, url));
                break;

            case 2:
                EventBus.getDefault().post(new EBAudioUIStatusEntity(4, url));
                break;
        }
    }

    @Override
    public void onDestroy(boolean release) {
        super.onDestroy(release);
        EventBus.getDefault().unregister(this);
    }
}
