package com.drabetro.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.AudioRecordActivity;
import com.cytero.librarys.utils.PrefsUtils;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;
import com.drabetro.reporter.service.UploadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import ynurl.com.testrong.R;

/** J16 material return and J26 its progress screen, through the app's screens. */
public class MaterialReturnJobTest extends JobTest {

    /** Returns a recorded audio and a video with a tag; both reach the backend as material. */
    @Test
    public void returnAudioAndVideo() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Activity sucai = d.openModule("Material return");
        // folder/getfolder is not answered in this branch (another issue's): the ids it would keep.
        for (String kind : new String[]{"image", "video", "audio"}) PrefsUtils.putValue(sucai, kind + "_folderid", "1");

        MaterialJobTest.click(d, sucai.findViewById(R.id.ll_select_audio));
        Intent recorder = shadowOf(sucai).getNextStartedActivityForResult().intent;
        assertEquals(AudioRecordActivity.class.getName(), recorder.getComponent().getClassName());
        shadowOf(sucai).receiveResult(recorder, Activity.RESULT_OK,
                new Intent().putExtra("path", device("voice.wav").getPath()).putExtra("time", 2));
        MaterialJobTest.click(d, sucai.findViewById(R.id.ll_select_video));
        MaterialJobTest.click(d, AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                sucai.getString(R.string.open_video_gallery)));
        Intent picker = shadowOf(sucai).getNextStartedActivityForResult().intent;
        VideoEntity video = new VideoEntity();
        video.setPath(device("street.mp4").getPath());
        video.setDuration(2000);
        VideoList.getInstance().getList().add(video);
        shadowOf(sucai).receiveResult(picker, Activity.RESULT_OK, new Intent());

        ((EditText) sucai.findViewById(R.id.newsbrokeedit_content)).setText("flood");
        MaterialJobTest.click(d, sucai.findViewById(com.zt.player.R.id.right_icon));
        // Not on Wi-Fi here: the size notice, then "continue".
        assertTrue(MaterialJobTest.waitLong(d, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        MaterialJobTest.runStartedService(UploadService.class);
        Activity progress = d.follow();
        assertEquals(DrabetroSuCaiUploadProgressActivity.class, progress.getClass());

        assertTrue(MaterialJobTest.waitLong(d, () -> stored("voice.wav") != null && stored("street.mp4") != null));
        assertEquals(2, stored("voice.wav").getIntValue("file_type"));
        assertEquals(3, stored("street.mp4").getIntValue("file_type"));
        assertEquals("flood", stored("street.mp4").getJSONArray("tags").getString(0));
        d.current = progress;
        d.save();
        Intent done = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SendSuccessDialogActivity.class.getName(), done.getComponent().getClassName());
    }

    @After
    public void stop() {
        MaterialJobTest.stopServices();
    }

    @AfterClass
    public static void forgetBackend() {
        System.clearProperty(KitchenConfig.BACKEND_PROPERTY);
    }

    static JSONObject stored(String name) {
        List<JSONObject> rows = server.getStore().table("media").find(r -> name.equals(r.getString("file_name")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A file recorded or picked on the device (a short sample). */
    static File device(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.copy(MaterialReturnJobTest.class.getResourceAsStream("/backend/files/sample.wav"), file.toPath());
        return file;
    }
}
