/*
 * Drives the report topic module. The helpers find the own or all-topics list through the main
 * fragment's tag, its ViewPager and each tab's ReportFragment, and open a row by scanning that
 * fragment's adapter for a title and calling its item click. Each test signs in through
 * reportTopics, acts on the screens the driver follows, and checks the topics, notices or media
 * tables of the backend store. It then waits until the row shows in the tab that matches its new
 * state. Services a test started are stopped after each test.
 */
package com.drabetro.cloud.kitchen.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.material.KitchenUploadService;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.view.CallPhoneDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ynurl.com.testrong.R;

/** Report topics, from the workbench module through create, audit and the state tabs. */
public class ReportTopicJobTest extends JobTest {

    /** The page fragment of the own ("true") or all ("false") list at this tab. */
    static ReportFragment page(Activity host, boolean mine, int tab) {
        // The pager adapter returns the fragment of this tab, which is cast to ReportFragment.
        return (ReportFragment) ((ReportTopicPagerAdapter) pager(host, mine).getAdapter()).getItem(tab);
    }

    static ViewPager pager(Activity host, boolean mine) {
        // The two main fragments are tagged with String.valueOf(mine): "true" for the own list and
        // "false" for all topics.
        ReportTopicMainFragment main = (ReportTopicMainFragment) ((FragmentActivity) host)
                .getSupportFragmentManager().findFragmentByTag(String.valueOf(mine));
        // The main fragment's view must already exist; otherwise getView returns null and this
        // line throws.
        return main.getView().findViewById(R.id.report_topic_view_pager);
    }

    static boolean shows(ReportFragment page, String title) {
        // An exact, case-sensitive title match over the adapter's current rows. Rows still loading
        // are not seen, which is why callers wrap the call in await.
        for (int i = 0; i < page.adapter.getCount(); i++) {
            if (title.equals(page.adapter.getList().get(i).getTitle())) return true;
        }
        return false;
    }

    /** Signs in and opens the workbench module. */
    static Activity reportTopics(AppDriver d, String account, String password) {
        Activity main = d.signIn(account, password);
        // Waits for the workbench to show the module's label before opening it. The await's result
        // is not asserted here.
        d.await(() -> AppDriver.find(main.getWindow().getDecorView(), "Report topics") != null);
        return d.openModule("Report topics");
    }

    /** Shows the tab of the list and waits for its rows. */
    static ReportFragment tab(AppDriver d, Activity host, boolean mine, int tab) {
        pager(host, mine).setCurrentItem(tab);
        ReportFragment page = page(host, mine, tab);
        // Every tab opened through this helper must end up with at least two rows, or the await
        // fails.
        assertTrue(d.await(() -> page.adapter.getCount() >= 2));
        return page;
    }

    /** Opens the detail of the row with this title. */
    static Activity open(AppDriver d, ReportFragment page, String title) {
        int row = 0;
        while (!title.equals(page.adapter.getList().get(row).getTitle())) row++;
        // Only the row position is given; the parent and row views are passed as null.
        page.onItemClick(null, null, row, 0);
        return d.follow();
    }

    /** Confirms the dialog the screen just opened. */
    static void confirm(AppDriver d) {
        // Unlike the task tests' confirm, this one does not idle, so callers await the outcome
        // instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void reporterReportsATopic() {
        String title = "Burst pipe on Elm Street";
        AppDriver d = driver();
        Activity list = reportTopics(d, "reporter", "Reporter#2024");
        list.findViewById(R.id.create_layout).performClick();
        Activity create = d.follow();
        ((EditText) create.findViewById(R.id.report_topic_title)).setText(title);
        ((EditText) create.findViewById(R.id.report_topic_content)).setText("Water in three cellars.");
        ((EditText) create.findViewById(R.id.text_topic_cue_phone_input)).setText("13912345678");
        create.findViewById(R.id.report_topic_type_layout).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = types.findViewById(R.id.report_type_list);
        // Picks the second type in the list by passing 1 as both position and id; the dialog's
        // sure button then applies it.
        typeList.performItemClick(typeList.getChildAt(1), 1, 1);
        types.findViewById(R.id.report_type_sure).performClick();
        create.findViewById(R.id.execute_department_layout).performClick();
        d.follow();
        // The department comes from an organisation picker: step into Newsroom, pick City desk,
        // then confirm.
        Steps.tapIn(d, "Newsroom", R.id.next_organize);
        Steps.tap(d, "City desk");
        d.current.findViewById(R.id.sure).performClick();
        // The driver followed the picker screens, so it is pointed back at the create screen
        // before submitting.
        d.current = create;
        create.findViewById(R.id.report_to_leader).performClick();
        // Submitting finishes the create screen. The stored topic has state 1 and shows in tab 1
        // of the own list.
        assertTrue(d.await(create::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        assertEquals(1, topic.getIntValue("state"));
        assertEquals(2, topic.getIntValue("created_by"));
        assertEquals(102, topic.getIntValue("department_id"));
        assertTrue(d.await(() -> shows(page(list, true, 1), title)));
    }

    @Test
    public void reporterRevokesATopicWaitingForAuditBackToTheDrafts() {
        // The reporter's own topic waiting for audit, apart from those the other tests audit.
        String title = "Street lights out on Canal Road";
        // This topic is inserted for this test alone with state 1, so revoking it leaves the
        // shared topics that other tests audit untouched.
        server.getStore().table("topics").insert(JSONObject.parseObject("{\"title\":\"" + title
                + "\",\"topic_from\":2,\"topic_type\":4,\"state\":1,\"created_by\":2,\"department_id\":102,\"priority_level\":2,\"is_del\":0}"));
        AppDriver d = driver();
        Activity list = reportTopics(d, "reporter", "Reporter#2024");
        // Selects the tab directly and waits for this title, rather than for the two rows that
        // tab() requires.
        pager(list, true).setCurrentItem(1);
        ReportFragment waiting = page(list, true, 1);
        assertTrue(d.await(() -> shows(waiting, title)));
        Activity detail = open(d, waiting, title);
        TextView status = detail.findViewById(R.id.report_status);
        // contentEquals compares directly against the CharSequence that getText returns.
        assertTrue(d.await(() -> detail.getString(R.string.text_to_be_audited).contentEquals(status.getText())));
        TextView revoke = detail.findViewById(R.id.delete_report_topic);
        assertEquals(View.VISIBLE, revoke.getVisibility());
        assertEquals(detail.getString(R.string.text_application_revocation), revoke.getText().toString());
        revoke.performClick();
        confirm(d);
        assertTrue(d.await(detail::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        // Revoking sets the state back to 0, and the topic reappears in tab 0, the drafts.
        assertEquals(0, topic.getIntValue("state"));
        assertTrue(d.await(() -> shows(page(list, true, 0), title)));
    }

    @Test
    public void editorPassesAReportedTopicAndItMovesToItsTab() {
        String title = "Citizens report potholes";
        AppDriver editor = driver();
        Activity all = reportTopics(editor, "editor", "Newsroom#2024");
        // The title bar's right button switches to the all-topics list. The idle gives that
        // fragment time to exist before pager looks it up by tag.
        all.findViewById(R.id.tv_right).performClick();
        editor.idle(500);
        ReportFragment toAudit = tab(editor, all, false, 0);
        assertTrue(shows(toAudit, title));
        Activity detail = open(editor, toAudit, title);
        // The tip's phone number opens a CallPhoneDialog, which is dismissed before the audit goes
        // on.
        detail.findViewById(R.id.report_cue_phone).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallPhoneDialog);
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.pass_report_topic).performClick();
        assertTrue(editor.await(detail::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        // Passing sets state 3 and moves the topic into tab 1 of the all list and out of tab 0.
        assertEquals(3, topic.getIntValue("state"));
        assertTrue(editor.await(() -> shows(page(all, false, 1), title)));
        assertTrue(editor.await(() -> !shows(toAudit, title)));
        // The reporter gets a Topic notice that opens this detail.
        assertEquals(1, server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 2
                && n.getIntValue("ext_id") == topic.getIntValue("id") && n.getIntValue("msg_type") == 201).size());

        // A passed topic is a selected topic: the search opens it as one.
        all.findViewById(com.zt.player.R.id.search_button).performClick();
        FragmentActivity search = (FragmentActivity) editor.follow();
        // The search screen hosts a ReportFragment in search_topic_layout, and setting its search
        // box text runs the query.
        ReportFragment found = (ReportFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_topic_layout);
        ((KitchenSearchView) found.getView().findViewById(R.id.search_view)).getSearchEditText().setText("potholes");
        assertTrue(editor.await(() -> shows(found, title)));
        found.onItemClick(null, null, 0, 0);
        Activity selected = editor.follow();
        TextView selectedTitle = selected.findViewById(R.id.select_topic_title_view);
        // The selected topic screen shows more text before the title, hence endsWith.
        assertTrue(editor.await(() -> selectedTitle.getText().toString().endsWith(title)));
    }

    @Test
    public void eachTabShowsItsStateARejectKeepsItsReasonAndTheBinRestoresAndCleans() {
        AppDriver d = driver();
        Activity list = reportTopics(d, "editor", "Newsroom#2024");
        assertEquals(View.VISIBLE, list.findViewById(R.id.segment_button).getVisibility());
        // In the own list, each tab index maps to one state: tab 0 holds 0, tab 1 holds 1, tab 2
        // holds 3, tab 3 holds 2 and tab 4 holds 9. Every row must also have created_by 1.
        int[] states = {0, 1, 3, 2, 9};
        for (int i = 0; i < states.length; i++) {
            ReportFragment page = tab(d, list, true, i);
            for (TopicItemEntity row : page.adapter.getList()) {
                assertEquals(states[i], row.getState());
                assertEquals(1, row.getCreated_by());
            }
        }
        // Tab 5 of the own list is the recycle bin.
        assertTrue(shows(tab(d, list, true, 5), "Old draft about the zoo"));
        list.findViewById(R.id.tv_right).performClick();
        d.idle(500);
        ReportFragment toAudit = tab(d, list, false, 0);
        assertTrue(shows(toAudit, "Hospital wing opening") && shows(toAudit, "Power cut in the old town"));
        // The others' drafts stay theirs: the recycle bin holds the editor's and the reporter's non-drafts only.
        ReportFragment bin = tab(d, list, false, 4);
        // In the all list the bin is tab 4, and another user's draft stays out of it.
        assertTrue(shows(bin, "Unclear tip about a fire") && !shows(bin, "Draft about the fair"));

        Activity detail = open(d, toAudit, "Hospital wing opening");
        detail.findViewById(R.id.reject_report_topic).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((EditText) reasons.findViewById(R.id.report_reject_reason)).setText("Facts need checking");
        // Rejecting takes its reason from the dialog. The stored topic gets state 2 with the
        // reason under audit_info.mess, and it moves to tab 2 of the all list.
        reasons.findViewById(R.id.reason_sure).performClick();
        assertTrue(d.await(detail::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> "Hospital wing opening".equals(t.getString("title"))).get(0);
        assertEquals(2, topic.getIntValue("state"));
        assertEquals("Facts need checking", topic.getJSONObject("audit_info").getString("mess"));
        assertTrue(d.await(() -> shows(page(list, false, 2), "Hospital wing opening")));

        detail = open(d, bin, "Unclear tip about a fire");
        // From the bin, the report button restores the topic after confirmation, and it then shows
        // in tab 3 of the all list.
        detail.findViewById(R.id.report_to_leader).performClick();
        confirm(d);
        assertTrue(d.await(detail::isFinishing));
        assertTrue(d.await(() -> shows(page(list, false, 3), "Unclear tip about a fire")));
        detail = open(d, bin, "Duplicate traffic report");
        // Cleaning after confirmation removes the topic even from the binned rows the store can
        // search.
        detail.findViewById(R.id.delete_report_topic).performClick();
        confirm(d);
        assertTrue(d.await(detail::isFinishing));
        assertTrue(server.getStore().table("topics").findBinned(t -> "Duplicate traffic report".equals(t.getString("title"))).isEmpty());

        // The attachments of a topic, as its detail shows them.
        open(d, tab(d, list, false, 0), "Power cut in the old town").findViewById(R.id.report_enclosure_layout).performClick();
        Activity files = d.follow();
        ListView rows = ((PullToRefreshListView) files.findViewById(R.id.achievement_list_view)).getRefreshableView();
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("caller.mp3", ((AttachmentEntity) rows.getAdapter().getItem(2)).getFile_name());
    }

    @Test
    public void reporterHasNoSwitchNeedsATitleAndBinsARejectedTopic() {
        AppDriver d = driver();
        Activity list = reportTopics(d, "reporter", "Reporter#2024");
        assertEquals(View.GONE, list.findViewById(R.id.segment_button).getVisibility());
        list.findViewById(R.id.create_layout).performClick();
        Activity create = d.follow();
        // Submitting with no title shows the title-required toast, and the row count of topics
        // stays the same.
        int topics = server.getStore().table("topics").find(null).size();
        create.findViewById(R.id.report_to_leader).performClick();
        d.idle(500);
        assertEquals(create.getString(R.string.text_topic_title_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(topics, server.getStore().table("topics").find(null).size());
        create.finish();

        // The search finds the reporter's own topics only.
        list.findViewById(com.zt.player.R.id.search_button).performClick();
        FragmentActivity search = (FragmentActivity) d.follow();
        ReportFragment found = (ReportFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_topic_layout);
        ((KitchenSearchView) found.getView().findViewById(R.id.search_view)).getSearchEditText().setText("o");
        assertTrue(d.await(() -> shows(found, "Lost dog found")));
        assertTrue(!shows(found, "Flooded underpass on Ring Road"));
        search.finish();

        String title = "Lost dog found";
        Activity detail = open(d, tab(d, list, true, 3), title);
        // Deleting a rejected topic from tab 3 sends it to tab 5, the own bin.
        detail.findViewById(R.id.delete_report_topic).performClick();
        confirm(d);
        assertTrue(d.await(detail::isFinishing));
        ReportFragment bin = tab(d, list, true, 5);
        assertTrue(d.await(() -> shows(bin, title)));
        // Restoring and cleaning need topic/report/restore and clean, which reporters lack.
        detail = open(d, bin, title);
        assertEquals(View.GONE, detail.findViewById(R.id.report_to_leader).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.delete_report_topic).getVisibility());
        detail.finish();

        // Editing a rejected topic reports it again.
        detail = open(d, tab(d, list, true, 3), "Parking fee complaint");
        // The right icon opens the edit screen, and submitting the retitled topic sets its state
        // back to 1.
        detail.findViewById(com.zt.player.R.id.right_icon).performClick();
        Activity edit = d.follow();
        ((EditText) edit.findViewById(R.id.report_topic_title)).setText("Parking fees double");
        edit.findViewById(R.id.report_to_leader).performClick();
        assertTrue(d.await(edit::isFinishing));
        JSONObject edited = server.getStore().table("topics").find(t -> "Parking fees double".equals(t.getString("title"))).get(0);
        assertEquals(1, edited.getIntValue("state"));
    }

    @Test
    public void anAttachmentUploadedForADraftShowsOnItsDetail() throws Exception {
        String title = "Night market reopening";
        AppDriver d = driver();
        Activity list = reportTopics(d, "editor", "Newsroom#2024");
        Activity detail = open(d, tab(d, list, true, 0), title);
        detail.findViewById(R.id.report_enclosure_layout).performClick();
        Activity upload = d.follow();
        MaterialJobTest.click(d, upload.findViewById(R.id.ll_select_audio));
        // A sample resource is copied into the external cache and returned, with its path and
        // duration, as the result of the activity the screen started for audio.
        File voice = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "stallholder.wav");
        Files.copy(ReportTopicJobTest.class.getResourceAsStream("/backend/files/sample.wav"), voice.toPath());
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", voice.getPath()).putExtra("time", 2));
        MaterialJobTest.click(d, upload.findViewById(com.zt.player.R.id.right_icon));
        // Not on Wi-Fi here: the size notice, then "continue".
        assertTrue(MaterialJobTest.waitLong(d, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_certain));
        // Runs the upload service the screen started. The wait below then looks for a media row
        // with this file name, the topic channel, and the topic's id as task_id.
        MaterialJobTest.runStartedService(KitchenUploadService.class);
        int id = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0).getIntValue("id");
        assertTrue(MaterialJobTest.waitLong(d, () -> !server.getStore().table("media").find(m -> "stallholder.wav".equals(m.getString("file_name"))
                && "topic".equals(m.getString("channel")) && m.getIntValue("task_id") == id).isEmpty()));

        // The old detail is closed and the topic is opened again, so the new detail loads the
        // updated attachment count.
        detail.finish();
        detail = open(d, page(list, true, 0), title);
        TextView count = detail.findViewById(R.id.report_attach_count);
        assertTrue(d.await(() -> "1".contentEquals(count.getText())));
        detail.findViewById(R.id.report_enclosure_layout).performClick();
        Activity files = d.follow();
        ListView rows = ((PullToRefreshListView) files.findViewById(R.id.achievement_list_view)).getRefreshableView();
        // The list now has two rows, and the uploaded file is the second.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("stallholder.wav", ((AttachmentEntity) rows.getAdapter().getItem(1)).getFile_name());
    }

    @After
    public void stopServices() {
        // Stops the services a test started, so an upload cannot carry over into the next test.
        MaterialJobTest.stopServices();
    }
}
