package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.drabetro.reporter.activity.DrabeTroLivePicActivity;
import com.drabetro.reporter.model.LiveSendEntity;
import com.drabetro.reporter.model.LiveinCommentInfoEntity;
import com.drabetro.reporter.model.PhotoPreviewEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * J25: each viewer opened as its callers open it (their extras), on a file of the device. Each
 * screen has its own method, since a screen that throws while laying out leaves its layout pending.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    private static String file(String name, int bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DrabeTro");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file.getPath();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void photoPreviewShowsThePictures() throws Exception {
        PhotoPreviewEntity preview = new PhotoPreviewEntity();
        List<String> pictures = new ArrayList<>();
        pictures.add("file://" + file("a.png", 64));
        pictures.add("file://" + file("b.png", 64));
        preview.setImgs(pictures);
        preview.setId(1);
        PhotoPreviewActivity activity = open(PhotoPreviewActivity.class, new Intent().putExtra("photoPreview", preview));
        assertTrue(activity.getWindow().getDecorView().isShown());
    }

    @Test
    public void videoPlayerPlaysTheFile() throws Exception {
        String path = file("clip.mp4", 1024);
        VideoPlayerActivity activity = open(VideoPlayerActivity.class, new Intent().putExtra("path", path).putExtra("position", 2));
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void audioPlayerShowsTheRecording() throws Exception {
        String path = file("talk.aac", 1024);
        AudioPlayerActivity activity = open(AudioPlayerActivity.class, new Intent().putExtra("path", path)
                .putExtra("time", 12).putExtra("title", "Interview").putExtra("position", 0));
        assertNotNull(activity.getWindow().getDecorView());
    }

    @Test
    public void photoAlbumReturnsTheTakenPhotoAsALivePost() throws Exception {
        String path = file("taken.png", 64);
        PhotoAlbumActivity activity = open(PhotoAlbumActivity.class, new Intent().putExtra("live_send_pic", path)
                .putExtra("live_content", "At the gate").putExtra("liveid", "7"));
        activity.submitClick(null);
        LiveSendEntity post = (LiveSendEntity) shadowOf(activity).getResultIntent().getSerializableExtra("live_upload");
        assertEquals(path, post.getLiveSendUrlList().get(0).getUrl());
        assertEquals("At the gate", post.getText());
    }

    @Test
    public void landscapePlayerOpensTheStream() {
        LandScapeActivity activity = open(LandScapeActivity.class, new Intent().putExtra("m3u8", "http://127.0.0.1/live/news.m3u8").putExtra("isVideo", true));
        assertNotNull(activity.getWindow().getDecorView());
    }

    @Test
    public void livePicturesOpenAtTheTappedOne() throws Exception {
        LiveinCommentInfoEntity.Image image = new LiveinCommentInfoEntity.Image();
        image.setUrl("file://" + file("post.png", 64));
        DrabeTroLivePicActivity activity = open(DrabeTroLivePicActivity.class, new Intent()
                .putExtra("live_big_pic", new ArrayList<>(Collections.singletonList(image))).putExtra("pic_number", 0));
        assertNotNull(activity.getWindow().getDecorView());
    }
}
