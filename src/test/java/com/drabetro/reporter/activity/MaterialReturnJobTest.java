/*
 * Runs material upload end to end through the app's screens and then checks the backend's media
 * and uploads tables. The first test fills the material return screen with a gallery picture, a
 * recorded audio and a video. It confirms the size notice, runs UploadService by hand and follows
 * to the progress screen. The second test uploads one picture from a task's detail through
 * KitchenUploadService and checks that the task's attachment count rises from 2 to 3. Pickers
 * answer through receiveResult, so each pick takes the screen's next intent started for a result.
 * The services are stopped after each test.
 */
package com.drabetro.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.AudioRecordActivity;
import com.cytero.librarys.utils.PrefsUtils;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadActivity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadProgressActivity;
import com.drabetro.cloud.kitchen.material.KitchenUploadService;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.cloud.kitchen.task.TaskJobTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;
import com.drabetro.reporter.service.UploadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import ynurl.com.testrong.R;

/** Material return and its progress screen, through the app's screens. */
public class MaterialReturnJobTest extends JobTest {

    /** Returns a picture, a recorded audio and a video with a tag; all reach the backend. */
    @Test
    public void returnPictureAudioAndVideo() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity sucai = d.openModule("Material return");
        pickPicture(d, sucai, "levee.png");

        MaterialJobTest.click(d, sucai.findViewById(R.id.ll_select_audio));
        // The audio choice starts the recorder for a result. Its reply gives a sample file as the
        // recording, with a time of 2.
        Intent recorder = shadowOf(sucai).getNextStartedActivityForResult().intent;
        assertEquals(AudioRecordActivity.class.getName(), recorder.getComponent().getClassName());
        shadowOf(sucai).receiveResult(recorder, Activity.RESULT_OK,
                new Intent().putExtra("path", device("voice.wav").getPath()).putExtra("time", 2));
        // The video choice opens a dialog whose gallery option starts the picker.
        MaterialJobTest.click(d, sucai.findViewById(R.id.ll_select_video));
        MaterialJobTest.click(d, AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                sucai.getString(R.string.open_video_gallery)));
        Intent picker = shadowOf(sucai).getNextStartedActivityForResult().intent;
        // The picker's reply carries no data. The chosen video is added to the shared VideoList
        // before the result is delivered, so the screen can read it from there.
        VideoEntity video = new VideoEntity();
        video.setPath(device("street.mp4").getPath());
        video.setDuration(2000);
        VideoList.getInstance().getList().add(video);
        shadowOf(sucai).receiveResult(picker, Activity.RESULT_OK, new Intent());

        ((EditText) sucai.findViewById(R.id.newsbrokeedit_content)).setText("flood");
        // The toolbar's right icon sends the material.
        MaterialJobTest.click(d, sucai.findViewById(com.zt.player.R.id.right_icon));
        // Not on Wi-Fi here: the size notice, then "continue".
        assertTrue(MaterialJobTest.waitLong(d, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        // Uploads happen only once the started UploadService is run here.
        MaterialJobTest.runStartedService(UploadService.class);
        Activity progress = d.follow();
        assertEquals(DrabetroSuCaiUploadProgressActivity.class, progress.getClass());

        assertTrue(MaterialJobTest.waitLong(d, () -> stored("voice.wav") != null && stored("street.mp4") != null));
        // The audio is stored with file_type 2 and the video with file_type 3. The text typed in
        // the content field becomes the video's first tag.
        assertEquals(2, stored("voice.wav").getIntValue("file_type"));
        assertEquals(3, stored("street.mp4").getIntValue("file_type"));
        assertEquals("flood", stored("street.mp4").getJSONArray("tags").getString(0));
        // The picture (a backed-up copy) went through upload/image into the folder folder/getfolder named (and kept).
        assertTrue(MaterialJobTest.waitLong(d, () -> !server.getStore().table("uploads").find(r -> "image".equals(r.getString("type"))).isEmpty()));
        JSONObject picture = server.getStore().table("uploads").find(r -> "image".equals(r.getString("type"))).get(0);
        // The picture's folder id must equal the image_folderid the app saved in preferences,
        // which is "1" here.
        assertEquals(PrefsUtils.getString(sucai, "image_folderid"), picture.getString("folder_id"));
        assertEquals("1", picture.getString("folder_id"));
        d.current = progress;
        d.save();
        // Once the uploads are done, the next activity started must be the success dialog screen.
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendSuccessDialogActivity.class.getName(), done.getComponent().getClassName());
    }

    /** A task's attachment: a picture uploaded from the task's detail; the task then counts it. */
    @Test
    public void uploadTaskAttachmentAndTaskShowsIt() throws Exception {
        AppDriver d = driver();
        TaskJobTest.openTasks(d, "editor", "Newsroom#2024");
        Activity detail = TaskJobTest.openRow(d, TaskJobTest.IN_HAND, "River cleanup photo set");
        View materials = detail.findViewById(R.id.material_view);
        TextView sum = materials.findViewById(R.id.material_attachments_sum);
        // The task starts with 2 attachments; after the upload the same counter must read 3.
        assertTrue(d.await(() -> "2".equals(sum.getText().toString())));
        MaterialJobTest.click(d, materials.findViewById(R.id.create_layout));
        Activity upload = d.follow();
        assertEquals(KitchenMaterialUploadActivity.class, upload.getClass());

        pickPicture(d, upload, "riverbank.png");
        MaterialJobTest.click(d, upload.findViewById(com.zt.player.R.id.right_icon));
        assertTrue(MaterialJobTest.waitLong(d, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        Activity progress = d.follow();
        assertEquals(KitchenMaterialUploadProgressActivity.class, progress.getClass());
        // The queued upload is listed (its header and its file); when it ends the screen closes.
        ViewGroup lists = (ViewGroup) ((ViewGroup) progress.findViewById(R.id.scrollview)).getChildAt(0);
        // The progress screen's first list holds two items: the upload's header and its one file.
        assertEquals(2, ((RecyclerView) lists.getChildAt(0)).getAdapter().getItemCount());
        MaterialJobTest.runStartedService(KitchenUploadService.class);
        // The progress screen closes itself once the upload ends.
        assertTrue(MaterialJobTest.waitLong(d, progress::isFinishing));

        List<JSONObject> attached = server.getStore().table("media").find(r -> r.getIntValue("task_id") == 5);
        // Exactly one media row is attached to task 5, and it has file_type 1.
        assertEquals(1, attached.size());
        assertEquals(1, attached.get(0).getIntValue("file_type"));
        assertTrue(MaterialJobTest.waitLong(d, () -> "3".equals(sum.getText().toString())));
    }

    /** Picks a picture on the device from the screen's album choice. */
    static void pickPicture(AppDriver d, Activity screen, String name) throws Exception {
        // The named picture is placed in the device gallery; the grid's first cell is the one
        // picked below.
        MaterialJobTest.photoInGallery(name);
        MaterialJobTest.click(d, screen.findViewById(R.id.ll_select_pic));
        // Option two of the choice dialog opens the album.
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_option_two));
        Activity gallery = d.follow();
        GridView grid = gallery.findViewById(R.id.media_grid);
        // Child 2 of the first grid cell is the control that selects it.
        MaterialJobTest.click(d, ((ViewGroup) grid.getChildAt(0)).getChildAt(2));
        MaterialJobTest.click(d, gallery.findViewById(R.id.gallery_submit));
        // The gallery's result is passed back by hand, matched to the intent the screen started
        // for a result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // current points back to the calling screen so that later follow calls start from it.
        d.current = screen;
    }

    @After
    public void stop() {
        MaterialJobTest.stopServices();
    }

    static JSONObject stored(String name) {
        List<JSONObject> rows = server.getStore().table("media").find(r -> name.equals(r.getString("file_name")));
        // Returns the first row, or null so that waits can poll until the row appears.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A file recorded or picked on the device (a short sample). */
    static File device(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        // Every name gets the same sample.wav content. Files.copy without REPLACE_EXISTING throws
        // if the file already exists, so each name can be used once per run.
        Files.copy(MaterialReturnJobTest.class.getResourceAsStream("/backend/files/sample.wav"), file.toPath());
        return file;
    }
}
