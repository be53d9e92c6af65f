/*
 * Exercises the recording pen module through its screens, against the test server's store. It
 * covers recording with a silent fake microphone, saving with a title and a linked task, listing
 * and paging, renaming, deleting, leaving with unsaved edits, a role without delete rights, and
 * audio playback. Most tests open the module through openList, which signs in as the editor and
 * keeps the driver in the field d; the static helpers take the driver as an argument. The
 * interview helper copies the store's row 1 under a new title, and stored finds a row by title, so
 * assertions read the server's state directly.
 */
package com.drabetro.cloud.kitchen.recordingpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.kitchen.adapters.InterviewListAdapter;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.view.EditorWebView;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.cloud.kitchen.recordingpen.activity.RecordingActivity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import ynurl.com.testrong.R;

/** The recording pen, through the app's screens. */
public class RecordingPenJobTest extends JobTest {

    /** Record and save an interview, find it in the list, edit its text and turn it into a manuscript. */
    @Test
    public void recordSaveEditAndTurnIntoManuscript() throws Exception {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.current.findViewById(R.id.unfold_icon).performClick();
        d.idle(300);
        Activity list = d.openModule("Recording pen");
        // The first load is awaited; the second title is checked at once, from the same adapter
        // list.
        assertTrue(MaterialJobTest.waitLong(d, () -> lists(list, "Residents at the bridge")));
        assertTrue(lists(list, "Mayor on the budget"));

        // Must run before the record screen starts, so the permission is granted and the paced
        // fake source is in place.
        silentMicrophone();
        MaterialJobTest.click(d, list.findViewById(R.id.new_interview));
        Activity recording = d.follow();
        MaterialJobTest.click(d, recording.findViewById(com.yalantis.ucrop.R.id.start));
        // A row in nls_tokens shows that starting has reached the server; only after that does the
        // 2.5 s idle count as recorded time.
        assertTrue(MaterialJobTest.waitLong(d, () -> !server.getStore().table("nls_tokens").find(null).isEmpty()));
        d.idle(2500);
        // A tag marks the time recorded so far; the interview keeps it.
        MaterialJobTest.click(d, recording.findViewById(R.id.tag_view));
        // Leaving the screen while it records shows an ongoing notice that leads back to it; coming back takes it away.
        NotificationManager notices = (NotificationManager) recording.getSystemService(Context.NOTIFICATION_SERVICE);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(recording);
        // The first notice posted is the one the pause produced; its title and its intent's target
        // activity are checked.
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(recording.getString(R.string.background_recording), shadowOf(notice).getContentTitle());
        assertEquals(RecordingActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(recording);
        assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
        ((EditText) recording.findViewById(R.id.text_content)).setText("Dock workers on the night shift");
        MaterialJobTest.click(d, recording.findViewById(com.zt.player.R.id.right_icon));
        EditText title = ShadowDialog.getLatestDialog().findViewById(R.id.interview_title_view);
        // An empty title is refused with a toast before any upload: no cos_credentials row has
        // been issued yet.
        title.setText("");
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.save));
        assertEquals(recording.getString(R.string.text_topic_title_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getStore().table("cos_credentials").find(null).isEmpty());
        title.setText("Harbour interview");
        // The dialog links the recording to a task found by a word of its title.
        EditText task = ShadowDialog.getLatestDialog().findViewById(R.id.relative_task);
        task.requestFocus();
        task.setText("year-end");
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.task_list);
        // The task search is awaited by polling the dialog's list until it holds one match; that
        // row 0 is then picked.
        assertTrue(MaterialJobTest.waitLong(d, () -> found.getAdapter().getCount() == 1));
        found.performItemClick(null, 0, 0);
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.save));
        assertTrue(MaterialJobTest.waitLong(d, () -> stored("Harbour interview") != null));
        JSONObject interview = stored("Harbour interview");
        // The picked task is stored as task 4, and the single tag, taken after the 2.5 s idle, is
        // expected to be stored as at least 1000, as is the file's duration.
        assertEquals(4, interview.getIntValue("task_id"));
        assertEquals(1, interview.getJSONArray("marks").size());
        assertTrue(interview.getJSONArray("marks").getIntValue(0) >= 1000);
        // After the upload the stored file address is expected to contain cos/file.
        assertTrue(interview.getString("file").contains("cos/file"));
        assertTrue(interview.getLongValue("file_duration") >= 1000);
        // A successful save finishes the record screen.
        assertTrue(MaterialJobTest.waitLong(d, recording::isFinishing));

        // The driver goes back to the list, which should now show the new row beside the existing
        // year-end interview.
        d.current = list;
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(list.getWindow().getDecorView(), "Harbour interview") != null));
        assertTrue(AppDriver.find(list.getWindow().getDecorView(), "Mayor's year-end interview") != null);
        d.save();
        MaterialJobTest.clickRow(d, list, "Harbour interview");
        Activity detail = d.follow();
        EditText text = detail.findViewById(R.id.text_content);
        // Editing starts only after the detail has loaded the row's title.
        assertTrue(MaterialJobTest.waitLong(d, () -> "Harbour interview".equals(((EditText) detail.findViewById(R.id.title_text)).getText().toString())));
        text.setText("Dock workers start at ten.");
        MaterialJobTest.click(d, detail.findViewById(com.zt.player.R.id.right_icon));
        // The edited text is stored in the first entry of the row's data array.
        assertTrue(MaterialJobTest.waitLong(d, () -> "Dock workers start at ten.".equals(
                stored("Harbour interview").getJSONArray("data").getJSONObject(0).getString("text"))));

        d.idle(500);
        // The same right icon, clicked again once the save is done, opens a new general manuscript
        // filled from the interview.
        MaterialJobTest.click(d, detail.findViewById(com.zt.player.R.id.right_icon));
        Activity article = d.follow();
        assertTrue(article instanceof GeneralManuscriptCreateArticleActivity);
        assertEquals("Harbour interview", ((EditText) article.findViewById(com.zt.player.R.id.title)).getText().toString());
        WebView page = (WebView) ((EditorWebView) ((ViewGroup) article.findViewById(R.id.editor_layout)).getChildAt(0)).getView();
        // Robolectric's WebView loads no page, so the page-finished callback is called by hand;
        // the last loaded URL is expected to carry the interview's text.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Dock workers start at ten."));
    }

    /** A long press offers delete; once confirmed the interview goes to the recycle bin and off the list. */
    @Test
    public void deleteAnInterview() {
        // ferry holds the inserted row, so its id can be looked up in the recycle bin afterwards.
        JSONObject ferry = server.getStore().table("interviews").insert(interview("Ferry strike"));
        Activity list = openList();
        // The pull-to-refresh wrapper holds the real ListView, which longPress needs for row
        // positions.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.interview_list_view)).getRefreshableView();
        longPress(d, rows, "Ferry strike");
        // second_button in the long-press dialog is delete, and sure confirms it.
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.second_button));
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(list.getWindow().getDecorView(), "Ferry strike") == null));
        assertTrue(server.getStore().table("interviews").inBin(ferry.getIntValue("id")));
    }

    /** Leaving a recording that has text asks whether to save it; "don't save" closes the screen and sends nothing. */
    @Test
    public void leavingUnsavedTextAsksFirst() {
        Activity list = openList();
        // Comparing row counts before and after shows that leaving without saving stored nothing.
        int before = server.getStore().table("interviews").find(null).size();
        MaterialJobTest.click(d, list.findViewById(R.id.new_interview));
        Activity recording = d.follow();
        ((EditText) recording.findViewById(R.id.text_content)).setText("Notes from the quay");
        MaterialJobTest.click(d, recording.findViewById(R.id.left_icon));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.find(ask.getWindow().getDecorView(), recording.getString(R.string.is_save_this_recording)) != null);
        // cancel is the "don't save" choice of this dialog, and the screen is expected to finish
        // at once.
        MaterialJobTest.click(d, ask.findViewById(R.id.cancel));
        assertTrue(recording.isFinishing());
        assertEquals(before, server.getStore().table("interviews").find(null).size());
    }

    /** The list's edit dialog refuses an unchanged setting with the app's message; a new title is stored and shown. */
    @Test
    public void renameAnInterviewFromTheList() {
        JSONObject ferry = server.getStore().table("interviews").insert(interview("Ferry timetable"));
        Activity list = openList();
        longPress(d, ((PullToRefreshListView) list.findViewById(R.id.interview_list_view)).getRefreshableView(), "Ferry timetable");
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.first_button));
        Dialog setting = ShadowDialog.getLatestDialog();
        // Saving with nothing changed shows the no-change message; updated_at still equal to
        // created_at shows that no update reached the store.
        MaterialJobTest.click(d, setting.findViewById(R.id.save));
        assertEquals(list.getString(R.string.text_no_change), ShadowToast.getTextOfLatestToast());
        assertEquals(ferry.getString("created_at"), ferry.getString("updated_at"));
        ((EditText) setting.findViewById(R.id.interview_title_view)).setText("Ferry winter timetable");
        MaterialJobTest.click(d, setting.findViewById(R.id.save));
        assertTrue(MaterialJobTest.waitLong(d, () -> "Ferry winter timetable".equals(ferry.getString("title"))));
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(list.getWindow().getDecorView(), "Ferry winter timetable") != null));
    }

    /** Leaving the detail with an edited title saves it first. */
    @Test
    public void leavingAnEditedDetailSavesIt() throws Exception {
        JSONObject pier = server.getStore().table("interviews").insert(interview("Pier repairs"));
        Activity list = openList();
        MaterialJobTest.clickRow(d, list, "Pier repairs");
        Activity detail = d.follow();
        EditText title = detail.findViewById(R.id.title_text);
        assertTrue(MaterialJobTest.waitLong(d, () -> "Pier repairs".equals(title.getText().toString())));
        title.setText("Pier repairs start in May");
        // A save that fails leaves the edit unsaved, even after a change made and undone.
        failNext("contents/interview_update");
        // Clears old toasts, so the await sees only the one from this save.
        ShadowToast.reset();
        MaterialJobTest.click(d, detail.findViewById(com.zt.player.R.id.right_icon));
        assertTrue(d.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Pier repairs", pier.getString("title"));
        // Changing the title and changing it back must still count as an edit: the right icon
        // keeps its finish label.
        title.setText("Pier repairs start in May!");
        title.setText("Pier repairs start in May");
        assertEquals(detail.getString(R.string.finish), ((TextView) detail.findViewById(com.zt.player.R.id.right_icon)).getText().toString());
        // Leaving with the left icon now saves the title, and the screen finishes.
        MaterialJobTest.click(d, detail.findViewById(R.id.left_icon));
        assertTrue(MaterialJobTest.waitLong(d, () -> "Pier repairs start in May".equals(pier.getString("title"))));
        assertTrue(detail.isFinishing());
    }

    /** The reporter's role has no delete key: the list says so and the interview stays. */
    @Test
    public void aReporterMayNotDeleteAnInterview() {
        d = driver();
        d.signIn("reporter", "Reporter#2024");
        d.current.findViewById(R.id.unfold_icon).performClick();
        d.idle(300);
        Activity list = d.openModule("Recording pen");
        longPress(d, ((PullToRefreshListView) list.findViewById(R.id.interview_list_view)).getRefreshableView(), "Harbour workers");
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.second_button));
        assertEquals(list.getString(R.string.text_no_jurisdiction), ShadowToast.getTextOfLatestToast());
        // Only the refusal toast appears: the store keeps row 3, and its title stays on screen.
        assertTrue(server.getStore().table("interviews").get(3) != null);
        assertTrue(AppDriver.find(list.getWindow().getDecorView(), "Harbour workers") != null);
    }

    /** The list loads 20 a page; scrolling to its end brings the next page. */
    @Test
    public void listPagesThroughTheInterviews() {
        // Adds 21 rows, so the editor's rows fill more than one 20-row page; mine counts every row
        // created by user 1, the total the list must reach after the next page loads.
        for (int i = 0; i < 21; i++) server.getStore().table("interviews").insert(interview("Council minute " + i));
        int mine = server.getStore().table("interviews").find(r -> r.getIntValue("created_by") == 1).size();
        Activity list = openList();
        PullToRefreshListView refresh = list.findViewById(R.id.interview_list_view);
        ListView rows = refresh.getRefreshableView();
        // The ListView wraps the interview adapter in a header adapter; the wrapped one holds only
        // the interviews, so its count is compared.
        InterviewListAdapter adapter = (InterviewListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertTrue(MaterialJobTest.waitLong(d, () -> adapter.getCount() == 20));
        rows.setSelection(adapter.getCount() - 1);
        d.idle(300);
        // getCount on the header adapter includes header and footer views, so this checks the list
        // is scrolled fully to its end.
        assertEquals(rows.getCount() - 1, rows.getLastVisiblePosition());
        // Reporting an idle scroll state while the end is visible is what asks the list for its
        // next page.
        refresh.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(MaterialJobTest.waitLong(d, () -> adapter.getCount() == mine));
    }

    /** The detail plays the interview's audio that the backend serves, shows the time played, and pauses. */
    @Test
    public void playAndPauseTheInterviewAudio() throws Exception {
        // The player here knows a source by its URL: the length is read from the file the backend serves there.
        String served = stored("Mayor on the budget").getString("file");
        // The URL is registered with the length worked out from the served WAV header, so the
        // shadow player reports that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(served), new ShadowMediaPlayer.MediaInfo(wavMillis(served), 0));
        Activity list = openList();
        MaterialJobTest.clickRow(d, list, "Mayor on the budget");
        Activity detail = d.follow();
        TextView total = detail.findViewById(R.id.total_time);
        TextView played = detail.findViewById(R.id.play_time);
        ImageView play = detail.findViewById(R.id.play);
        SeekBar bar = detail.findViewById(R.id.seekbar);
        // The total time is expected to read two seconds for the registered length.
        assertTrue(MaterialJobTest.waitLong(d, () -> "00:00:02".equals(total.getText().toString())));
        MaterialJobTest.click(d, play);
        assertEquals(R.drawable.record_audio_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Waits until playback has advanced one second.
        assertTrue(d.await(() -> "00:00:01".equals(played.getText().toString())));
        MaterialJobTest.click(d, play);
        assertEquals(R.drawable.record_audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        int at = bar.getProgress();
        d.idle(2000);
        // Paused within the second second; 2 s of idle then leaves both the bar and the played
        // time where they were.
        assertTrue(at >= 1000 && at < 2000);
        assertEquals(at, bar.getProgress());
        assertEquals("00:00:01", played.getText().toString());
        // Rewind goes back 5 s, to the start here; the bar shows it at the next tick.
        MaterialJobTest.click(d, detail.findViewById(R.id.rewind));
        assertTrue(d.await(() -> bar.getProgress() == 0 && "00:00:00".equals(played.getText().toString())));
    }

    /** The length in ms of the WAV file at this URL, from its header's byte rate and data size. */
    private static int wavMillis(String url) throws Exception {
        // 44 bytes is the canonical WAV header: the byte rate is the little-endian int at offset
        // 28, and the data size is at offset 40. For 8000 data bytes at 16000 bytes per second,
        // 8000 * 1000 / 16000 = 500 ms. The multiplication uses long, so data sizes above
        // 2,147,483 bytes do not overflow.
        byte[] bytes = new byte[44];
        try (DataInputStream in = new DataInputStream(new URL(url).openStream())) {
            in.readFully(bytes);
            ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // A response that is not RIFF fails here, instead of yielding a wrong length.
            assertEquals("RIFF", new String(header.array(), 0, 4, "US-ASCII"));
            return (int) (header.getInt(40) * 1000L / header.getInt(28));
        }
    }

    /**
     * The driver of the current test, set by openList or directly by a test.
     */
    private AppDriver d;

    private Activity openList() {
        d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.current.findViewById(R.id.unfold_icon).performClick();
        d.idle(300);
        return d.openModule("Recording pen");
    }

    /** Whether the list holds a row of this title (other tests' rows may push it below the screen). */
    private static boolean lists(Activity list, String title) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.interview_list_view)).getRefreshableView();
        InterviewListAdapter adapter = (InterviewListAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Reads the adapter's list instead of the views, so a row pushed below the screen still
        // counts; a null list gives false.
        return adapter.getList() != null && adapter.getList().stream().anyMatch(i -> title.equals(i.getTitle()));
    }

    /** Lets the app record: the microphone here gives silence, paced as a real one (16 kHz, 16 bit, mono). */
    public static void silentMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                try {
                    // Sleeps size / 32 ms because a real 16 kHz, 16-bit mono source yields 32
                    // bytes per millisecond; 3200 bytes take 100 ms, with at least 1 ms per call.
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes.
                    return 0;
                }
                // Reports the whole requested size as read.
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Byte-array reads take the same pacing; the buffer argument is unused there, so
                // null is passed.
                return readInDirectBuffer(null, size, blocking);
            }
        });
    }

    /** Long-presses the list row that shows this title, as the user does to edit or delete it. */
    public static void longPress(AppDriver d, ListView rows, String title) {
        assertTrue(MaterialJobTest.waitLong(d, () -> AppDriver.find(rows, title) != null));
        View row = AppDriver.find(rows, title);
        while (row.getParent() != rows) row = (View) row.getParent();
        int position = rows.getPositionForView(row);
        // Calls the long-click listener directly, with the row's position and id, as a real long
        // press would.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, position, rows.getItemIdAtPosition(position));
        d.idle(300);
    }

    private static JSONObject interview(String title) {
        // Copies row 1 as a template, removes its id before insertion and sets the title; every
        // other field stays as in row 1.
        JSONObject row = (JSONObject) server.getStore().table("interviews").get(1).clone();
        row.remove("id");
        row.put("title", title);
        return row;
    }

    public static JSONObject stored(String title) {
        // Returns the first row with this title, or null, so callers can poll until a save
        // appears.
        List<JSONObject> rows = server.getStore().table("interviews").find(r -> title.equals(r.getString("title")));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
