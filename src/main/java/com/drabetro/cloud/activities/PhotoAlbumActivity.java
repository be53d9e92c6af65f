/*
 * Previews one local picture before it is sent as a live post and, on submit, returns a
 * LiveSendEntity of type "images" wrapping that single path to the calling activity instead of
 * starting the upload itself. It extends Activity directly, so none of BaseActivity's setup,
 * tracking or key handling applies. backClick and submitClick are public methods taking a View,
 * the form android:onClick layout attributes call.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveSendUrlList;
import com.cytero.librarys.photoview.PhotoView;
import com.cytero.librarys.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class PhotoAlbumActivity extends Activity {

    private LiveSendEntity sendEntity;

	public void backClick(View v) {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        String liveContent = getIntent().getStringExtra("live_content");
        String liveId = getIntent().getStringExtra("liveid");
        String picPath = getIntent().getStringExtra("live_send_pic");
        // Logs the path only when it is non-empty.
        if(!TextUtils.isEmpty(picPath)){
            Log.i("LiveinCommentInfoEntity",picPath);
        }
        String imageUtl = "file://" + picPath;
        File file = new File(picPath);
        LiveSendUrlList item = new LiveSendUrlList();
        List<LiveSendUrlList> playList = new ArrayList<LiveSendUrlList>();
        item.setOk(true);
        item.setUrl(picPath);
        playList.add(item);
        // Built once in onCreate, so submit returns the entity for the path this screen was opened
        // with.
        sendEntity = new LiveSendEntity(liveId, liveContent, "images", playList, 1, true);
        PhotoView image = (PhotoView) findViewById(R.id.big_pic);
        ImageLoader.getInstance().displayImage(imageUtl, image, DisplayOptions.buildOptionsForType(2));
    }

    public void submitClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("live_upload", sendEntity);
        // backClick sets no result, so the caller sees RESULT_CANCELED there; only submit delivers
        // the entity.
        setResult(RESULT_OK, intent);
        finish();
    }
}
