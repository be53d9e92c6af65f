/*
 * Previews a local video before it is sent as a live post. initView wraps the single path from the
 * intent in a LiveSendEntity of type "video"; the file is loaded into the VideoView only when the
 * play icon is tapped and starts as soon as it is prepared. submitClick hands the entity to
 * LiveSendContentService and closes the screen, while backClick just closes it. Both are public
 * methods taking a View, the form that android:onClick layout attributes call.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;
import com.drabetro.reporter.service.LiveSendContentService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class LiveVideoPlayAcyivity extends BaseActivity {
    private LiveSendEntity sendEntity;

    public void backClick(View v) {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        // Extras are read here rather than in initData, which is left empty.
        String videoPath = getIntent().getStringExtra("live_send_video");
        String liveId = getIntent().getStringExtra("liveid");
        String liveContent = getIntent().getStringExtra("live_content");
        LiveSendUrlList item = new LiveSendUrlList();
        List<LiveSendUrlList> playList = new ArrayList<LiveSendUrlList>();
        item.setOk(true);
        item.setUrl(videoPath);
        playList.add(item);
        // The play list always holds exactly one item, the previewed file.
        sendEntity = new LiveSendEntity(liveId, liveContent, "video", playList, 1, true);
        final ImageView play = (ImageView) findViewById(R.id.play);
        final VideoView playVideo = (VideoView) findViewById(R.id.vv_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play.setVisibility(View.GONE);
                playVideo.setVisibility(View.VISIBLE);
                // Uri.fromFile needs a plain file system path, not a content URI.
                playVideo.setVideoURI(Uri.fromFile(new File(videoPath)));
                // Preparation runs asynchronously and reports back on the main thread, so the
                // listener is in place before onPrepared fires.
                playVideo.setOnPreparedListener(preparedListener);
            }
        });
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    };

    @Override
    public void onClick(View v) {

    }

    public void submitClick(View v) {
        Intent intent = new Intent(this, LiveSendContentService.class);
        // Passing the entity as an extra requires LiveSendEntity to be Serializable or Parcelable.
        intent.putExtra("live_upload", sendEntity);
        startService(intent);
        finish();

    }
}
