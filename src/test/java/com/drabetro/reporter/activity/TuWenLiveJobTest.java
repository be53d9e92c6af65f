package com.drabetro.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.MediaPickerJobTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.service.LiveSendContentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import ynurl.com.testrong.R;

/** Picture-and-text live, from the workbench's "Picture-and-text live" module. */
public class TuWenLiveJobTest extends JobTest {

    /** Runs the service the screen started, as the system would. */
    static void runStartedService() {
        Intent intent = nextPostService();
        assertNotNull(intent);
        Robolectric.buildService(LiveSendContentService.class, intent).create().startCommand(0, 1);
    }

    /** The next start of LiveSendContentService (passing over other services), or null. */
    static Intent nextPostService() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !LiveSendContentService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** The shown view with this text, scrolling the screen's lists to it as a user would. */
    static View shown(AppDriver d, String text) {
        View[] found = new View[1];
        d.await(() -> (found[0] = scrollTo(d.current.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View scrollTo(View view, String text) {
        View found = AppDriver.find(view, text);
        if (found != null || !view.isShown()) return found;
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount() && found == null; i++) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = AppDriver.find(list, text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++) {
                found = scrollTo(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return found;
    }

    /** True when a shown view has this text. */
    static boolean showing(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showing(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The clickable row around this text. */
    static View row(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    /** The list row around this view. */
    static View item(View view) {
        while (!(view.getParent() instanceof ListView)) view = (View) view.getParent();
        return view;
    }

    private static List<JSONObject> posts(String text) {
        return server.getStore().table("live_posts").find(p -> text.equals(p.getString("text")));
    }

    @Test
    public void postDeleteAndFinishALive() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Picture-and-text live");
        // The lives the editor hosts, by state; then those the editor takes part in.
        for (String title : new String[]{"Flood relief update", "Election night", "Marathon morning", "Lantern festival",
                "Budget hearing preview", "School reform briefing", "Harvest fair", "Museum reopening"}) {
            assertNotNull(title, shown(d, title));
        }
        // Under the live ones, each state has its heading.
        for (int heading : new int[]{R.string.text_not_begin, R.string.in_audit, R.string.historical_live_broadcast}) {
            assertNotNull(shown(d, d.current.getString(heading)));
        }
        d.current.findViewById(R.id.tv_right).performClick();
        assertNotNull(shown(d, "Flood relief update (desk)"));
        d.save();
        d.current.findViewById(R.id.tv_left).performClick();

        row(shown(d, "Flood relief update")).performClick();
        d.follow();
        assertNotNull(shown(d, "Relief trucks have reached the school shelter."));
        EditText input = d.current.findViewById(R.id.et_live_send);
        // An empty post is not sent.
        input.setText("   ");
        input.onEditorAction(4);
        assertNull(nextPostService());

        input.setText("The east bridge has reopened.");
        input.onEditorAction(4);
        runStartedService();
        assertTrue(d.await(() -> posts("The east bridge has reopened.").size() == 1));
        // The reload the sent post starts replaces its local row ("just now"): delete only after it.
        String just = d.current.getString(R.string.just);
        assertTrue(d.await(() -> AppDriver.find(d.current.getWindow().getDecorView(), just) == null));
        View mine = shown(d, "The east bridge has reopened.");
        d.save();

        // Deleting it: its row's delete mark, then the confirmation.
        item(mine).findViewById(R.id.tv_livein_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(d.await(() -> posts("The east bridge has reopened.").isEmpty()));
        assertTrue(d.await(() -> AppDriver.find(d.current.getWindow().getDecorView(), "The east bridge has reopened.") == null));

        // The settings end the live, and the list shows it among the ended ones.
        d.current.findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        d.current.findViewById(R.id.rl_live_setting_end).performClick();
        d.follow();
        JSONObject live = server.getStore().table("lives").find(l -> "Flood relief update".equals(l.getString("title"))).get(0);
        assertEquals(3, live.getIntValue("status"));
        assertNotNull(shown(d, "Flood relief update"));
    }

    @Test
    public void pullDownOnALiveWithNoPostsYetBringsItsNewestPost() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Picture-and-text live");
        d.current.findViewById(R.id.tv_right).performClick();
        row(shown(d, "Election night (desk)")).performClick();
        Activity live = d.follow();
        assertTrue(d.await(() -> showing(live.getWindow().getDecorView(), "192")));
        // No posts yet; one lands on the backend meanwhile, and the user pulls the list down.
        JSONObject post = JSONObject.parseObject("{\"live_id\":16,\"member_id\":2,\"text\":\"Turnout passes sixty percent.\",\"mediatype\":\"\"}");
        server.getStore().table("live_posts").insert(post);
        PullToRefreshListView pull = live.findViewById(R.id.tuwen_live_list);
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40, t = 50; y <= 640; y += 30, t += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 100, 640, 0));
        String refreshing = live.getString(R.string.ptr_refreshing);
        assertTrue(frames(d, live.getWindow().getDecorView(), () -> pull.getScrollY() == 0 && AppDriver.find(pull, refreshing) == null));
        assertNotNull(shown(d, "Turnout passes sixty percent."));
        assertTrue(!live.isFinishing());
    }

    @Test
    public void newLiveScreenSourceStreamsGuestsAndHistory() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity lives = d.openModule("Picture-and-text live");
        row(shown(d, "Harvest fair")).performClick();
        assertEquals(DrabetroTuWenHistoryActity.class, d.follow().getClass());
        d.current = lives;
        d.current.findViewById(R.id.edit_text).performClick();
        d.follow();
        int before = server.getStore().table("lives").find(null).size();
        // No cover yet: the app's message, nothing sent.
        d.current.findViewById(com.zt.player.R.id.right_icon).performClick();
        assertEquals(d.current.getString(R.string.text_add_cover_please), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getStore().table("lives").find(null).size());

        d.current.findViewById(R.id.tv_choose_livestreaming).performClick();
        Activity choose = d.follow();
        choose.findViewById(R.id.rl_tv_live).performClick();
        d.follow();
        assertNotNull(shown(d, "News channel"));
        d.current = choose;
        choose.findViewById(R.id.rl_video_live).performClick();
        d.follow();
        assertNotNull(shown(d, "Harbour bridge opening"));
        d.current = choose;
        choose.findViewById(R.id.rl_invite_member).performClick();
        assertEquals(LiveInviteMemberActivity.class, d.follow().getClass());
    }

    @Test
    public void postPicturesUpToTheLimitAndOpenTheRecorders() throws Exception {
        MediaPickerJobTest.devicePictures(10);
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Picture-and-text live");
        row(shown(d, "Flood relief update")).performClick();
        Activity live = d.follow();
        assertNotNull(shown(d, "Relief trucks have reached the school shelter."));
        live.findViewById(com.zt.player.R.id.add).performClick();

        live.findViewById(R.id.iv_live_send_pic).performClick();
        com.drabetro.cloud.activities.PicGalleryActivity gallery = (com.drabetro.cloud.activities.PicGalleryActivity) d.follow();
        // The live allows nine pictures in a post: the tenth is refused with the app's message.
        for (int i = 0; i < 10; i++) {
            MediaPickerJobTest.cell(d, i).getChildAt(2).performClick();
        }
        assertEquals(gallery.getString(R.string.select_image_left) + 9 + gallery.getString(R.string.select_image_right), ShadowToast.getTextOfLatestToast());
        assertEquals(gallery.getString(R.string.finish) + "(9/9)", ((android.widget.Button) gallery.findViewById(R.id.gallery_submit)).getText().toString());
        // One of them is posted (the service uploads each picture on a thread of its own).
        for (int i = 1; i < 9; i++) {
            MediaPickerJobTest.cell(d, i).getChildAt(2).performClick();
        }
        gallery.findViewById(R.id.gallery_submit).performClick();
        shadowOf(live).receiveResult(gallery.getIntent(), Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        int posts = server.getStore().table("live_posts").find(null).size();
        // The post goes to the service; its picture goes up (upload/image), then live/publish stores the post.
        runStartedService();
        d.current = live;
        assertNotNull(shown(d, live.getString(R.string.efforts_to_upload)));
        assertTrue(d.await(() -> server.getStore().table("live_posts").find(null).size() == posts + 1));
        // The live's list then shows the stored post in place of the uploading row.
        String uploading = live.getString(R.string.efforts_to_upload);
        assertTrue(d.await(() -> !showing(live.getWindow().getDecorView(), uploading)));

        // Dictation: the speech stand-in hears nothing, and the input stays as it was.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        live.findViewById(R.id.fl_yuyin).performClick();
        live.findViewById(R.id.ll_live_yuyin).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        d.idle(300);
        assertEquals("", ((EditText) live.findViewById(R.id.et_live_send)).getText().toString());

        // An audio post: the recorder (the microphone here gives silence), then "use"; the service uploads
        // the recording (upload/vmsunique, upload/vmsresumableupload) and live/publish stores the post.
        ((EditText) live.findViewById(R.id.et_live_send)).setText("Sirens at the east gate");
        live.findViewById(R.id.iv_live_send_audio).performClick();
        Activity recorder = d.follow();
        recorder.findViewById(R.id.audio_record_btn).performClick();
        d.idle(50);
        recorder.findViewById(R.id.audio_finish_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain).performClick();
        shadowOf(live).receiveResult(recorder.getIntent(), Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        runStartedService();
        d.current = live;
        assertTrue(d.await(() -> posts("Sirens at the east gate").size() == 1));
        JSONObject audio = posts("Sirens at the east gate").get(0).getJSONObject("amedia");
        assertEquals(2, server.getStore().table("media").get(audio.getIntValue("vid")).getIntValue("file_type"));
        // The reload the sent post starts replaces its local row ("just now"); the list shows it with its audio strip.
        assertTrue(d.await(() -> !showing(live.getWindow().getDecorView(), live.getString(R.string.just))));
        assertTrue(item(shown(d, "Sirens at the east gate")).findViewById(R.id.rl_audio).isShown());

        // Its strip plays the stored recording (the host player is told the file's length, from its header):
        // the strip shows it playing; a second tap finds the player playing, stops it, and the strip shows it stopped.
        String served = server.getStore().table("media").get(audio.getIntValue("vid")).getString("url");
        byte[] head = new byte[44];
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.net.URL(served).openStream())) {
            in.readFully(head);
        }
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        int millis = (int) (wav.getInt(40) * 1000L / wav.getInt(28));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(served), new ShadowMediaPlayer.MediaInfo(millis, 0));
        item(shown(d, "Sirens at the east gate")).findViewById(R.id.rl_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item(shown(d, "Sirens at the east gate")).findViewById(R.id.iv_play_audio).isShown());
        item(shown(d, "Sirens at the east gate")).findViewById(R.id.rl_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item(shown(d, "Sirens at the east gate")).findViewById(R.id.iv_stop_audio).isShown());
    }

    /** A video on the device, as the media store lists it (the store also takes the camera's files). */
    static void deviceVideo() throws Exception {
        File clip = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_1.mp4");
        clip.getParentFile().mkdirs();
        java.nio.file.Files.write(clip.toPath(), new byte[4096]);
        new com.drabetro.cloud.activities.MediaPickerJobTest.DeviceMediaStore() {
            @Override
            public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                java.util.Map<String, Object> row = new java.util.HashMap<>();
                row.put("_id", 1L);
                row.put("_data", clip.getPath());
                row.put("duration", 4000L);
                row.put("mime_type", "video/mp4");
                String[] columns = projection == null ? row.keySet().toArray(new String[0]) : projection;
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
                cursor.addRow(java.util.Arrays.stream(columns).map(row::get).toArray());
                return cursor;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                Bundle scanned = new Bundle(); // a scanned file keeps its address
                scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
                return scanned;
            }
        }.register();
    }

    /** Signed in, the live "Election night" (no posts yet), once its head has loaded. */
    private static Activity openElectionNight(AppDriver d) {
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Picture-and-text live");
        row(shown(d, "Election night")).performClick();
        Activity live = d.follow();
        assertTrue(d.await(() -> showing(live.getWindow().getDecorView(), "96")));
        d.idle(500);
        return live;
    }

    @Test
    public void aVideoPostThatFailsGoesUpAgainFromItsUploadProgress() throws Exception {
        deviceVideo();
        // The backend refuses the first upload, and takes the next.
        failNext("upload/vmsunique");
        AppDriver d = driver();
        Activity live = openElectionNight(d);
        ((EditText) live.findViewById(R.id.et_live_send)).setText("Boats on the river road");
        live.findViewById(com.zt.player.R.id.add).performClick();
        live.findViewById(R.id.iv_live_send_video).performClick();
        Activity picker = d.follow();
        MediaPickerJobTest.cell(d, 0).getChildAt(2).performClick();
        picker.findViewById(R.id.gallery_submit).performClick();
        shadowOf(live).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        d.idle(200); // the row is laid out before the service runs, as the system starts it a moment later
        runStartedService();
        d.current = live;
        // The refused upload: the row (at the top, no scrolling) says so, and its retry link opens the upload progress.
        assertTrue(d.await(() -> showing(live.getWindow().getDecorView(), live.getString(R.string.network_speed_too_slow_and_check))));
        AppDriver.find(live.getWindow().getDecorView(), live.getString(R.string.text_live_retry_upload)).performClick();
        Activity progress = d.follow();
        assertEquals(DrabeTroUploadProgressActivty.class, progress.getClass());
        assertNotNull(shown(d, "VID_1.mp4"));
        assertTrue(progress.findViewById(R.id.iv_upload_fail).isShown());
        assertTrue(posts("Boats on the river road").isEmpty());
        // Uploading it again from there: the post lands, the progress screen closes, the live shows it.
        shown(d, progress.getString(R.string.text_live_upload_again)).performClick();
        runStartedService();
        assertTrue(d.await(() -> posts("Boats on the river road").size() == 1));
        JSONObject video = posts("Boats on the river road").get(0).getJSONObject("amedia");
        assertEquals(3, server.getStore().table("media").get(video.getIntValue("vid")).getIntValue("file_type"));
        assertTrue(d.await(progress::isFinishing));
        d.current = live;
        // The reload after the send replaces its local row ("just now") with the stored post.
        String just = live.getString(R.string.just);
        assertTrue(d.await(() -> !showing(live.getWindow().getDecorView(), just)));
        View clip = item(shown(d, "Boats on the river road"));
        assertTrue(clip.findViewById(R.id.fl_video).isShown());
        // Its play mark opens the landscape player on the stored file.
        clip.findViewById(R.id.video_play).performClick();
        assertEquals(server.getStore().table("media").get(video.getIntValue("vid")).getString("url"), d.follow().getIntent().getStringExtra("m3u8"));

        // A second refused post, deleted from its upload progress: the row slid left, then its delete.
        d.current = live;
        failNext("upload/vmsunique");
        ((EditText) live.findViewById(R.id.et_live_send)).setText("Ferry halted at dusk");
        live.findViewById(R.id.iv_live_send_video).performClick();
        picker = d.follow();
        MediaPickerJobTest.cell(d, 0).getChildAt(2).performClick();
        picker.findViewById(R.id.gallery_submit).performClick();
        shadowOf(live).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        d.idle(200);
        runStartedService();
        d.current = live;
        String failed = live.getString(R.string.network_speed_too_slow_and_check);
        assertTrue(d.await(() -> showing(live.getWindow().getDecorView(), failed)));
        AppDriver.find(live.getWindow().getDecorView(), live.getString(R.string.text_live_retry_upload)).performClick();
        Activity second = d.follow();
        ViewGroup slide = second.findViewById(R.id.sidePullDeleteLayout);
        assertEquals(0, slide.getChildAt(1).getLeft());
        int y = slide.getHeight() / 2;
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, slide.getWidth() - 10, y, 0));
        for (int x = slide.getWidth() - 40, t = 50; x > 0; x -= 30, t += 50) {
            slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, t, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        slide.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, 0, y, 0));
        View front = slide.getChildAt(1);
        assertTrue(frames(d, second.getWindow().getDecorView(), () -> front.getLeft() == -((ViewGroup) slide).getChildAt(0).getWidth()));
        // A layout pass keeps the row open.
        slide.requestLayout();
        d.idle(100);
        assertEquals(-slide.getChildAt(0).getWidth(), front.getLeft());
        second.findViewById(R.id.tv_delete).performClick();
        // The row slides out; the screen closes, and the live's list drops the pending post, which never went up.
        assertTrue(frames(d, second.getWindow().getDecorView(), second::isFinishing));
        d.current = live;
        assertTrue(d.await(() -> !showing(live.getWindow().getDecorView(), failed)));
        assertNotNull(shown(d, "Boats on the river road"));
        assertTrue(posts("Ferry halted at dusk").isEmpty());
        assertEquals("", com.cytero.librarys.utils.PrefsUtils.getString(live, "live_video_count"));
    }

    @Test
    public void aPostTheLiveRefusesShowsItFailedAndTheServiceStops() {
        AppDriver d = driver();
        Activity live = openElectionNight(d);
        // The live ends while the reporter writes, so the post is refused.
        JSONObject election = server.getStore().table("lives").find(l -> "Election night".equals(l.getString("title"))).get(0);
        Object end = election.get("endtime");
        election.put("endtime", System.currentTimeMillis() / 1000 - 1);
        try {
            EditText input = live.findViewById(R.id.et_live_send);
            input.setText("Counting goes on overnight");
            input.onEditorAction(4);
            LiveSendContentService service = Robolectric.buildService(LiveSendContentService.class, nextPostService()).create().startCommand(0, 1).get();
            String failed = live.getString(R.string.network_speed_too_slow_and_check);
            assertTrue(d.await(() -> showing(live.getWindow().getDecorView(), failed)));
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertTrue(posts("Counting goes on overnight").isEmpty());
        } finally {
            election.put("endtime", end);
        }
    }

    /** Runs the main looper until the condition holds, drawing the screen's frames (the host draws none): they run its slides and animations. */
    static boolean frames(AppDriver d, View screen, java.util.function.BooleanSupplier condition) {
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        return d.await(() -> {
            screen.draw(frame);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void postAPhotoAndAVideoFromTheCamera() throws Exception {
        AppDriver d = driver();
        Activity live = openElectionNight(d);
        ((EditText) live.findViewById(R.id.et_live_send)).setText("Queues at the town hall");
        deviceVideo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        live.findViewById(com.zt.player.R.id.add).performClick();
        live.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_option_one).performClick();
        // The camera (a device part) writes the photo where the screen asked; the photo screen then sends it.
        Intent camera = shadowOf(live).getNextStartedActivityForResult().intent;
        Uri output = camera.getClipData().getItemAt(0).getUri(); // where EXTRA_OUTPUT is handed on
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(com.drabetro.reporter.KitchenConfig.kitchenRootPath, output.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Activity photo = d.follow();
        assertEquals(com.drabetro.cloud.activities.PhotoAlbumActivity.class, photo.getClass());
        AppDriver.find(photo.getWindow().getDecorView(), photo.getString(R.string.text_live_send)).performClick();
        shadowOf(live).receiveResult(photo.getIntent(), Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        runStartedService();
        assertTrue(d.await(() -> posts("Queues at the town hall").size() == 1));
        assertEquals(1, posts("Queues at the town hall").get(0).getJSONArray("image").size());
        d.current = live;
        String uploading = live.getString(R.string.efforts_to_upload);
        assertTrue(d.await(() -> !showing(live.getWindow().getDecorView(), uploading)));
        assertTrue(item(shown(d, "Queues at the town hall")).findViewById(R.id.grid_view).isShown());

        // A video from the camera: the screen reads its file from the media store and sends it.
        ((EditText) live.findViewById(R.id.et_live_send)).setText("Doors open at eight");
        live.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_option_two).performClick();
        camera = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        Intent[] send = new Intent[1];
        assertTrue(d.await(() -> (send[0] = nextPostService()) != null));
        Robolectric.buildService(LiveSendContentService.class, send[0]).create().startCommand(0, 1);
        assertTrue(d.await(() -> posts("Doors open at eight").size() == 1));
        assertEquals("video", posts("Doors open at eight").get(0).getString("mediatype"));
    }

    @Test
    public void editALiveFromItsSettings() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Picture-and-text live");
        row(shown(d, "Lantern festival")).performClick();
        d.follow();
        assertNotNull(shown(d, "Lantern festival"));
        // Not started yet: the screen opens without its input bar.
        assertTrue(d.current.getIntent().getBooleanExtra("isAudit", false));
        assertTrue(!d.current.findViewById(R.id.ll_fujian).isShown());
        d.current.findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        d.current.findViewById(R.id.rl_live_setting_update).performClick();
        Activity edit = d.follow();
        assertTrue(edit instanceof DrabeTroNewBuildActivity);
        ((EditText) edit.findViewById(R.id.et_bulid_daoyu)).setText("The parade through the old town");
        edit.findViewById(com.zt.player.R.id.right_icon).performClick();
        // The app asks first; its confirming button sends live/edit (after folder/getfolder).
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(d.await(() -> !server.getStore().table("lives").find(l -> "The parade through the old town".equals(l.getString("desc"))).isEmpty()));
    }

    @Test
    public void createALive() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        // The site's columns, which the site service started by the main screen keeps in "category".
        com.drabetro.cloud.kitchen.material.MaterialJobTest.runStartedService(com.drabetro.reporter.service.GetSiteService.class);
        assertTrue(d.await(() -> !com.cytero.librarys.utils.PrefsUtils.getString(RuntimeEnvironment.getApplication(), "category").isEmpty()));
        d.openModule("Picture-and-text live");
        d.current.findViewById(R.id.edit_text).performClick();
        Activity build = d.follow();
        // The cover: from the album, through the crop screen.
        build.findViewById(R.id.iv_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_option_two).performClick();
        Intent picker = shadowOf(build).getNextStartedActivityForResult().intent;
        File photo = new File(build.getCacheDir(), "cover.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(30, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(build).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(build).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
        java.nio.file.Files.copy(photo.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(build).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ((EditText) build.findViewById(R.id.et_build_title)).setText("Tram line opening");
        ((EditText) build.findViewById(R.id.et_bulid_daoyu)).setText("From the depot");
        ((EditText) build.findViewById(R.id.et_bulid_word)).setText("tram");
        // A cancelled type leaves none chosen: the screen asks for one before anything is sent.
        build.findViewById(R.id.rl_choose_live_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel).performClick();
        build.findViewById(com.zt.player.R.id.right_icon).performClick();
        assertEquals(build.getString(R.string.text_select_live_type_please), ShadowToast.getTextOfLatestToast());
        build.findViewById(R.id.rl_choose_live_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_tuwen_live).performClick();
        build.findViewById(R.id.rl_choose_category).performClick();
        android.app.Dialog columns = ShadowDialog.getLatestDialog();
        View[] found = new View[1];
        assertTrue(d.await(() -> (found[0] = AppDriver.find(columns.getWindow().getDecorView(), "Politics")) != null));
        View column = found[0];
        while (column.findViewById(R.id.check) == null) column = (View) column.getParent();
        column.findViewById(R.id.check).performClick();
        columns.findViewById(R.id.tv_confirm).performClick();
        java.util.Calendar when = java.util.Calendar.getInstance();
        when.add(java.util.Calendar.HOUR, 1);
        LivePushJobTest.pickTime(d, R.id.rl_start_time, when);
        when.add(java.util.Calendar.HOUR, 2);
        LivePushJobTest.pickTime(d, R.id.rl_over_time, when);
        // The camera layout (the new live's default is the other one).
        build.findViewById(R.id.rl_live_camera_style).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_tv_live).performClick();
        // The delay: its wheel dragged up five rows, then the wheel's sure button.
        build.findViewById(R.id.rl_live_delayed).performClick();
        android.app.Dialog delay = ShadowDialog.getLatestDialog();
        View wheel = delay.findViewById(R.id.wheel_view_wv);
        float rows = 40 * build.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 6 * rows, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 500, android.view.MotionEvent.ACTION_MOVE, 10, rows, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, 10, rows, 0));
        assertTrue(frames(d, delay.getWindow().getDecorView(), () -> "5".equals(((android.widget.TextView) build.findViewById(R.id.tv_live_delayed)).getText().toString())));
        delay.findViewById(R.id.time_sure).performClick();
        // A guest: picked in the invite screen (through the source screen), listed on the new live.
        build.findViewById(R.id.tv_choose_livestreaming).performClick();
        d.follow().findViewById(R.id.rl_invite_member).performClick();
        d.follow();
        View guest = shown(d, "Field Reporter");
        ListView members = (ListView) item(guest).getParent();
        members.performItemClick(item(guest), members.getPositionForView(guest), 0);
        d.current = build;
        assertNotNull(shown(d, "Field Reporter"));
        // A source stream: a video live picked in the stream list, listed on the new live too.
        build.findViewById(R.id.tv_choose_livestreaming).performClick();
        d.follow().findViewById(R.id.rl_video_live).performClick();
        d.follow();
        row(shown(d, "Harbour bridge opening")).performClick();
        d.current = build;
        assertNotNull(shown(d, "Harbour bridge opening"));
        build.findViewById(com.zt.player.R.id.right_icon).performClick();
        // The cover goes up (upload/image), then live/add stores the live, in audit.
        assertTrue(d.await(() -> !server.getStore().table("lives").find(l -> "Tram line opening".equals(l.getString("title"))).isEmpty()));
        JSONObject live = server.getStore().table("lives").find(l -> "Tram line opening".equals(l.getString("title"))).get(0);
        assertEquals("tuwen", live.getString("kind"));
        assertEquals(2, live.getJSONArray("speaker_ids").getIntValue(0));
        assertEquals(0, live.getIntValue("style_type"));
        assertEquals("5", live.getString("delay"));
        assertEquals("Harbour bridge opening", com.alibaba.fastjson.JSON.parseArray(live.getString("streamlist")).getJSONObject(0).getString("title"));
        assertEquals(0, live.getIntValue("status"));
        assertNotNull(live.getJSONObject("thumb"));
    }
}
