/*
 * Opens each media viewer from the screen that leads to it, on seeded or freshly made files, and
 * checks that it shows the picture or plays the file. showsPicture waits for an image view to hold
 * a bitmap of a given width, page finds the ViewPager page currently scrolled into view, and
 * device copies a bundled sample to a device path. electionNight signs in and opens one live, post
 * scrolls its list until a text appears, and inPost climbs from that text to the row holding a
 * given id. Recorded and captured files come back to the material screen through receiveResult,
 * and the media player's shadow is told each file's length before playback.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.cloud.kitchen.manurepository.ManuscriptJobsTest;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.cloud.kitchen.task.TaskJobTest;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroLivePicActivity;
import com.drabetro.reporter.activity.DrabeTroPicActivity;
import com.drabetro.reporter.view.LivePlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * Each viewer reached from the main screen through the screen that opens it, on a seeded or
 * picked file, showing or playing it. Each viewer has its own method (a screen that throws while
 * laying out leaves its layout pending).
 */
public class MediaViewersTest extends JobTest {

    /** True once the view shows a picture decoded from a file of this width (16: sample.png, 1: the gallery pixel). */
    static boolean showsPicture(AppDriver d, ImageView view, int width) {
        // Only a BitmapDrawable counts, so a drawable of any other type fails the check until the
        // bitmap arrives; the result is whatever d.await returns for the condition.
        return d.await(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width);
    }

    /** The page the pager shows. */
    private static ImageView page(ViewPager pager) {
        // A page is the one shown when its left edge equals the pager's horizontal scroll, e.g. on
        // a 360-pixel pager showing item 1, scrollX and the second page's left are both 360.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return (ImageView) pager.getChildAt(i);
        }
        // No aligned page, as while the pager is between pages, fails the test.
        throw new AssertionError("no page shown");
    }

    /** A file recorded or taken on the device: a copy of a sample. */
    static File device(File file, String sample) throws Exception {
        // Parent folders are created first, since Files.copy does not create them.
        file.getParentFile().mkdirs();
        // The sample comes from the test classpath under /backend/files/; REPLACE_EXISTING lets a
        // rerun overwrite a file left by an earlier run.
        Files.copy(MediaViewersTest.class.getResourceAsStream("/backend/files/" + sample), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The workbench's "Material return" screen. */
    private Activity materialReturn(AppDriver d) {
        d.signIn("editor", "Newsroom#2024");
        return d.openModule("Material return");
    }

    /** The picture-and-text live "Election night", whose seeded posts carry pictures and a video. */
    static Activity electionNight(AppDriver d) {
        d.signIn("editor", "Newsroom#2024");
        Activity lives = d.openModule("Picture-and-text live");
        // A one-element array lets the lambda store the view it finds, since a captured local must
        // be effectively final.
        View[] title = new View[1];
        assertTrue(d.await(() -> (title[0] = AppDriver.find(lives.getWindow().getDecorView(), "Election night")) != null));
        View row = title[0];
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Activity live = d.follow();
        // The pull-to-refresh widget wraps a ListView; getRefreshableView returns that inner list.
        ListView posts = ((PullToRefreshListView) live.findViewById(R.id.tuwen_live_list)).getRefreshableView();
        // Waits until the list holds more than two entries before any post is searched.
        assertTrue(d.await(() -> posts.getCount() > 2));
        return live;
    }

    /** The text of this post on the live, scrolled to; null if the live has no such post. */
    static View post(Activity live, String text) {
        ListView posts = ((PullToRefreshListView) live.findViewById(R.id.tuwen_live_list)).getRefreshableView();
        View view = null;
        // Only rows on screen exist as views, so each pass scrolls item i into view, idles the
        // main looper so the row is laid out, and searches; the loop stops at the first hit, e.g.
        // a post at position 4 is found on the fifth pass.
        for (int i = 0; view == null && i < posts.getCount(); i++) {
            posts.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            view = AppDriver.find(posts, text);
        }
        // Still null after every position has been tried when no row shows the text.
        return view;
    }

    /** The view with this id in the live's row that shows this post text. */
    private static View inPost(Activity live, String text, int id) {
        // Each step moves to the parent until its subtree contains the id, so the first such
        // ancestor is the post's row.
        View view = post(live, text);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }

    @Test
    public void photoPreviewShowsATasksPictures() {
        AppDriver d = driver();
        // Opens the in-hand task list and the task whose materials hold two pictures.
        TaskJobTest.openTasks(d, "editor", "Newsroom#2024");
        View materials = TaskJobTest.openRow(d, TaskJobTest.IN_HAND, "River cleanup photo set").findViewById(R.id.material_view);
        TextView sum = materials.findViewById(R.id.material_attachments_sum);
        // The attachment count must reach 2 before the material list is opened.
        assertTrue(d.await(() -> "2".equals(sum.getText().toString())));
        materials.findViewById(R.id.task_content_view).performClick();
        Activity list = d.follow();
        assertTrue(d.await(() -> AppDriver.find(list.getWindow().getDecorView(), "river-east.jpg") != null));
        // The tapped file is the second of the task's two pictures.
        MaterialJobTest.clickRow(d, list, "river-east.jpg");

        Activity preview = d.follow();
        assertEquals(PhotoPreviewActivity.class, preview.getClass());
        // Title 2/2 and current item 1 show the preview opened at the tapped file rather than the
        // first.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.title_text)).getText().toString());
        ViewPager pager = preview.findViewById(R.id.vp_pic);
        assertEquals(1, pager.getCurrentItem());
        // Width 16 matches the seeded sample picture named in showsPicture's comment.
        assertTrue(showsPicture(d, page(pager), 16));
    }

    @Test
    public void audioPlayerPlaysAQueuedRecordingAndDeletesIt() throws Exception {
        AppDriver d = driver();
        Activity sucai = materialReturn(d);
        // The microphone permission is granted before the recorder is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        sucai.findViewById(R.id.ll_select_audio).performClick();
        // Two seconds on the recorder (the host's microphone hears silence), then "use" it.
        Activity recorder = d.follow();
        recorder.findViewById(R.id.audio_record_btn).performClick();
        TextView elapsed = recorder.findViewById(R.id.audio_centerText);
        // Waits for the elapsed count to end in 02, two seconds of recording.
        assertTrue(d.await(() -> elapsed.getText().toString().endsWith("02")));
        recorder.findViewById(R.id.audio_finish_btn).performClick();
        // The confirm button of the dialog that follows finish keeps the recording.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain).performClick();
        Intent recorded = shadowOf(recorder).getResultIntent();
        // The recorder returns the recording's file path in the path extra.
        File voice = new File(recorded.getStringExtra("path"));
        shadowOf(sucai).receiveResult(recorder.getIntent(), Activity.RESULT_OK, recorded);
        d.current = sucai;
        d.idle(300);
        List<View> rows = new ArrayList<>();
        // The queue has one time label per recording, so one row means one recording.
        MediaPickerJobTest.collect(sucai.getWindow().getDecorView(), R.id.tv_time, rows);
        assertEquals(1, rows.size());
        ((View) rows.get(0).getParent()).findViewById(R.id.iv_img).performClick();

        Activity player = d.follow();
        assertEquals(AudioPlayerActivity.class, player.getClass());
        assertEquals(voice.getName(), ((TextView) player.findViewById(R.id.title_text)).getText().toString());
        TextView time = player.findViewById(R.id.newsbrokeaudio_time);
        // The player first shows the recorded length in seconds.
        assertEquals("2\"", time.getText().toString());
        // The device's decoder knows the file as two seconds of sound: the count runs down while it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        player.findViewById(R.id.newsbrokeaudio_play).performClick();
        // One second after play starts the count reads 1".
        assertTrue(d.await(() -> "1\"".equals(time.getText().toString())));

        // Its delete takes the recording out of the queue.
        player.findViewById(R.id.iv_delete).performClick();
        // The player's delete result goes back to the material screen, which drops the row.
        shadowOf(sucai).receiveResult(player.getIntent(), Activity.RESULT_OK, shadowOf(player).getResultIntent());
        d.idle(300);
        rows.clear();
        MediaPickerJobTest.collect(sucai.getWindow().getDecorView(), R.id.tv_time, rows);
        assertEquals(0, rows.size());
    }

    @Test
    public void videoPlayerPlaysARecordedVideo() throws Exception {
        AppDriver d = driver();
        Activity sucai = materialReturn(d);
        sucai.findViewById(R.id.ll_select_video).performClick();
        // The first option of the video dialog leads to the upload screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_option_one).performClick();
        Activity upload = d.follow();
        assertEquals(VideoUploadActivity.class, upload.getClass());
        // The camera app records the video and hands back its file.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The file's name gives the title checked on the player.
        File video = device(new File(sucai.getExternalCacheDir(), "street.mp4"), "sample.wav");
        // The capture result carries the file as a file URI in the intent's data.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // The upload screen's own result then goes back to the material screen.
        shadowOf(sucai).receiveResult(upload.getIntent(), Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        d.current = sucai;
        d.idle(300);
        List<View> thumbs = new ArrayList<>();
        MediaPickerJobTest.collect(sucai.getWindow().getDecorView(), R.id.iv_img, thumbs);
        assertEquals(1, thumbs.size());
        thumbs.get(0).performClick();

        Activity player = d.follow();
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // The player's title is the video's file name.
        assertEquals("street.mp4", ((TextView) player.findViewById(R.id.title_text)).getText().toString());
        VideoView view = player.findViewById(R.id.videoview);
        // The host's VideoView decodes nothing (its length stays 0): the player holds the file.
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
    }

    @Test
    public void picturesOfAPendingGalleryPageWithTheirDescriptions() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        // The pictures page is opened from a manuscript in the library module.
        Activity library = d.openModule("Manuscript library");
        Activity pictures = ManuscriptJobsTest.open(d, library, "Market day pictures");
        assertEquals(DrabeTroPicActivity.class, pictures.getClass());
        assertEquals("Market day pictures", ((TextView) pictures.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        TextView number = pictures.findViewById(R.id.tv_number);
        TextView description = pictures.findViewById(R.id.tv_content);
        // Counter and description follow the first of the page's two pictures.
        assertEquals("1/2", number.getText().toString());
        assertEquals("Market day pictures, first picture", description.getText().toString());
        ViewPager pager = pictures.findViewById(R.id.vp_pic);
        // Width 1 is the gallery pixel named in showsPicture's comment.
        assertTrue(showsPicture(d, page(pager), 1));

        // Counter and description are read straight after the page change, with no wait.
        pager.setCurrentItem(1);
        assertEquals("2/2", number.getText().toString());
        assertEquals("Market day pictures, second picture", description.getText().toString());
    }

    @Test
    public void livePicturesOpenAtTheTappedOne() {
        AppDriver d = driver();
        Activity live = electionNight(d);
        // The post's picture grid, found from the post's text.
        ViewGroup grid = (ViewGroup) inPost(live, "Queues outside the town hall polling station.", R.id.grid_view);
        assertEquals(2, grid.getChildCount());
        // Taps the second picture of the post.
        grid.getChildAt(1).findViewById(R.id.iv_img).performClick();

        Activity pictures = d.follow();
        assertEquals(DrabeTroLivePicActivity.class, pictures.getClass());
        ViewPager pager = pictures.findViewById(R.id.vp_pic);
        // The viewer opens at item 1, the tapped picture.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(showsPicture(d, page(pager), 1));
    }

    @Test
    public void landscapePlayerPlaysALivesVideo() {
        AppDriver d = driver();
        Activity live = electionNight(d);
        // The video control in the post with this text.
        inPost(live, "The count has begun.", R.id.video_play).performClick();

        Activity player = d.follow();
        assertEquals(LandScapeActivity.class, player.getClass());
        // The address the live's video is served from by the test server.
        String url = server.getUrl() + "media/file?name=sample.wav";
        // The length is registered before the dialog is confirmed, so the player's data source is
        // known when it prepares.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Not on Wi-Fi here: the player asks first.
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LivePlayerView view = player.findViewById(R.id.live);
        assertTrue(d.await(view::isPlaying));
        // The view plays the address built from the server's URL.
        assertEquals(url, view.getVideoUrl());
    }
}
