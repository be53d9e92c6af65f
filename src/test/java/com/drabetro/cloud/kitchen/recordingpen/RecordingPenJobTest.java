package com.drabetro.cloud.kitchen.recordingpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.KitchenConfig;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.List;

import ynurl.com.testrong.R;

/** J17 the recording pen, through the app's screens. */
public class RecordingPenJobTest extends JobTest {

    /** Record and save an interview, find it in the list, edit its text and turn it into a manuscript. */
    @Test
    public void recordSaveEditAndTurnIntoManuscript() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.current.findViewById(R.id.unfold_icon).performClick();
        d.idle(300);
        Activity list = d.openModule("Recording pen");
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(list.getWindow().getDecorView(), "Residents at the bridge") != null));
        assertTrue(AppDriver.find(list.getWindow().getDecorView(), "Mayor on the budget") != null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone here gives silence; it is paced as a real one (16 kHz, 16 bit, mono).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        MaterialJobTest.click(d, list.findViewById(R.id.new_interview));
        Activity recording = d.follow();
        MaterialJobTest.click(d, recording.findViewById(com.yalantis.ucrop.R.id.start));
        assertTrue(MaterialJobTest.waitLong(d, () -> !server.getStore().table("nls_tokens").find(null).isEmpty()));
        d.idle(2500);
        ((EditText) recording.findViewById(R.id.text_content)).setText("Dock workers on the night shift");
        MaterialJobTest.click(d, recording.findViewById(com.zt.player.R.id.right_icon));
        EditText title = ShadowDialog.getLatestDialog().findViewById(R.id.interview_title_view);
        title.setText("");
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.save));
        assertEquals(recording.getString(R.string.text_topic_title_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().table("cos_credentials").find(null).isEmpty());
        title.setText("Harbour interview");
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.save));
        assertTrue(MaterialJobTest.waitLong(d, () -> stored("Harbour interview") != null));
        JSONObject interview = stored("Harbour interview");
        assertTrue(interview.getString("file").contains("cos/file"));
        assertTrue(interview.getLongValue("file_duration") >= 1000);
        assertTrue(MaterialJobTest.waitLong(d, recording::isFinishing));

        d.current = list;
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(list.getWindow().getDecorView(), "Harbour interview") != null));
        d.save();
        MaterialJobTest.clickRow(d, list, "Harbour interview");
        Activity detail = d.follow();
        EditText text = detail.findViewById(R.id.text_content);
        assertTrue(MaterialJobTest.waitLong(d, () -> "Harbour interview".equals(((EditText) detail.findViewById(R.id.title_text)).getText().toString())));
        text.setText("Dock workers start at ten.");
        MaterialJobTest.click(d, detail.findViewById(com.zt.player.R.id.right_icon));
        assertTrue(MaterialJobTest.waitLong(d, () -> "Dock workers start at ten.".equals(
                stored("Harbour interview").getJSONArray("data").getJSONObject(0).getString("text"))));

        d.idle(500);
        MaterialJobTest.click(d, detail.findViewById(com.zt.player.R.id.right_icon));
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(GeneralManuscriptCreateArticleActivity.class.getName(), article.getComponent().getClassName());
        ManuscriptDetailEntity manuscript = (ManuscriptDetailEntity) article.getSerializableExtra("ManuscriptDetailEntity");
        assertEquals("Harbour interview", manuscript.getTitle());
        assertEquals("Dock workers start at ten.", manuscript.getContent());
    }

    @AfterClass
    public static void forgetBackend() {
        System.clearProperty(KitchenConfig.BACKEND_PROPERTY);
    }

    static JSONObject stored(String title) {
        List<JSONObject> rows = server.getStore().table("interviews").find(r -> title.equals(r.getString("title")));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
