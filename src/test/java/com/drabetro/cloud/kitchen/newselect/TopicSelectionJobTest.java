/*
 * Robolectric job tests cover topic selection from the Topics tab: creating, reporting, passing,
 * editing, withdrawing, filtering, the audit and bin steps, paging, the task form's topic picker,
 * and the detail tabs and report scheme. Helpers open the Topics tab and read its list adapter by
 * title, by state or by count. Others click after a short idle, confirm date dialogs, pick filter
 * entries, and collect item names from a detail tab. Tests chain these with d.follow and d.await.
 * They check the Store's topics, notices and media tables, often through a topic row object
 * fetched once and polled afterwards.
 */
package com.drabetro.cloud.kitchen.newselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ynurl.com.testrong.R;

/** Topic selection, from the main screen's Topics tab through create, detail and audit. */
public class TopicSelectionJobTest extends JobTest {

    /** Signs in and opens the Topics tab; its list fragment. */
    static Fragment topics(AppDriver d, String account, String password) {
        // signIn answers the main screen; a 500 ms idle after the tab click lets the Topics
        // fragment attach before it is found by the tab's id as a tag.
        FragmentActivity main = d.signIn(account, password);
        main.findViewById(R.id.main_tab_topic).performClick();
        d.idle(500);
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_topic));
    }

    /**
     * Answers the adapter position of the first topic row with this exact title, or -1 when there
     * is none.
     */
    static int row(Fragment list, String title) {
        ListAdapter rows = ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView().getAdapter();
        // The null check lets await poll before the list has an adapter; positions come from the
        // list view's own adapter, so they can go straight to performItemClick.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TopicItemEntity && title.equals(((TopicItemEntity) rows.getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    /** Clicks a view bound with a debouncing listener, after the last click's reset has run. */
    static void click(AppDriver d, Activity screen, int id) {
        // Without this pause, a click soon after the previous one can fall inside the debounce
        // window and be dropped.
        d.idle(100);
        screen.findViewById(id).performClick();
    }

    /**
     * Opens the date dialog through its layout and confirms whatever date it shows, which is
     * enough to fill the start or end time.
     */
    static void pickDate(AppDriver d, Activity screen, int layout) {
        click(d, screen, layout);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void createsAndPassesASelectedTopic() {
        String title = "Christmas market guide";
        AppDriver d = driver();
        Fragment list = topics(d, "editor", "Newsroom#2024");
        // A seeded topic showing up proves that the list has loaded before the create screen
        // opens.
        assertTrue(d.await(() -> row(list, "Heatwave coverage") >= 0));
        list.getView().findViewById(R.id.create_layout).performClick();
        // The create screen is started by the fragment's activity, so d.current must be that
        // activity for follow() to find it.
        d.current = list.getActivity();
        Activity create = d.follow();
        ((EditText) create.findViewById(R.id.select_topic_title)).setText(title);
        ((EditText) create.findViewById(R.id.select_topic_content)).setText("Stalls, prices and opening hours.");
        ((EditText) create.findViewById(R.id.select_topic_channel_view)).setText("City news");
        click(d, create, R.id.in_charge_layout);
        // The in-charge picker opens; the test walks the Newsroom, then City desk, branches, picks
        // Field Reporter and confirms.
        d.follow();
        Steps.tapIn(d, "Newsroom", R.id.next_organize);
        Steps.tapIn(d, "City desk", R.id.next_organize);
        Steps.tap(d, "Field Reporter");
        d.current.findViewById(R.id.create_group_chat).performClick();
        // After the picker closes, the create screen is current again for the date and report
        // steps.
        d.current = create;
        pickDate(d, create, R.id.start_time_layout);
        pickDate(d, create, R.id.end_time_layout);
        // Reporting to the leader saves the topic and closes the screen; the row then has state 1
        // and leader 2.
        click(d, create, R.id.report_to_leader);
        assertTrue(d.await(create::isFinishing));
        // find answers every row that matches the predicate; the first one is the new topic.
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        assertEquals(1, topic.getIntValue("state"));
        assertEquals(2, topic.getIntValue("leader"));
        assertTrue(d.await(() -> row(list, title) >= 0));

        ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView()
                .performItemClick(null, row(list, title), 0);
        FragmentActivity detail = (FragmentActivity) d.follow();
        // This wait is not asserted: if the pass button never shows, the click below still runs.
        d.await(() -> detail.findViewById(R.id.action_button_pass) != null && detail.findViewById(R.id.action_button_pass).isShown());
        click(d, detail, R.id.action_button_pass);
        // Passing moves the stored state to 3, and the detail's state text follows getStateText
        // for 3.
        assertTrue(d.await(() -> topic.getIntValue("state") == 3));
        TextView state = detail.findViewById(R.id.state_text_view);
        assertTrue(d.await(() -> state.getText().toString().equals(TopicSelectionUtils.getStateText(detail, 3))));
        // Passing adds exactly one notice with msg_type 203 that points at this topic's id.
        assertEquals(1, server.getStore().table("notices").find(n -> n.getIntValue("ext_id") == topic.getIntValue("id")
                && n.getIntValue("msg_type") == 203).size());
        // Editing the passed topic reports it again.
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_edit).isShown()));
        // Reporting an edited topic changes the title in the same row and sets its state back to
        // 1.
        click(d, detail, R.id.action_button_edit);
        Activity edit = d.follow();
        ((EditText) edit.findViewById(R.id.select_topic_title)).setText("Christmas market guide 2026");
        click(d, edit, R.id.report_to_leader);
        assertTrue(d.await(edit::isFinishing));
        assertEquals("Christmas market guide 2026", topic.getString("title"));
        assertEquals(1, topic.getIntValue("state"));
        // Its creator withdraws it again through the "more" dialog.
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_more).isShown()));
        click(d, detail, R.id.action_button_more);
        // The idle lets the "more" dialog appear so that getLatestDialog answers it and not an
        // older dialog.
        d.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_layout).performClick();
        // Withdrawing moves the state to 0, and the state text follows.
        assertTrue(d.await(() -> topic.getIntValue("state") == 0));
        assertTrue(d.await(() -> state.getText().toString().equals(TopicSelectionUtils.getStateText(detail, 0))));
    }

    /** Picks the state filter's entry. */
    static void filter(AppDriver d, Fragment list, int entry) {
        // Opens the state dialog and clicks one of its entries; the test uses entries 1 to 5 for
        // states 0, 1, 2, 3 and 10, so entry 0 is not picked here.
        d.idle(100);
        list.getView().findViewById(R.id.select_topic_filter).performClick();
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.state_list);
        states.performItemClick(null, entry, entry);
    }

    /**
     * Topic rows must all have the given state, and there must be at least two of them.
     */
    static boolean allInState(Fragment list, int state) {
        ListAdapter rows = ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView().getAdapter();
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (!(rows.getItem(i) instanceof TopicItemEntity)) continue;
            if (((TopicItemEntity) rows.getItem(i)).getState() != state) return false;
            n++;
        }
        // Requiring two or more rows keeps await waiting until filtered data has loaded: states
        // [1, 1] pass for 1, while [1] or [1, 2] do not.
        return n >= 2;
    }

    @Test
    public void theFilterPicksEachStateTheTitleIsNeededAndTheAuditMovesTheState() {
        AppDriver d = driver();
        Fragment list = topics(d, "editor", "Newsroom#2024");
        // States listed in the same order as filter entries 1 to 5.
        int[] states = {0, 1, 2, 3, 10};
        for (int i = 0; i < states.length; i++) {
            filter(d, list, i + 1);
            int state = states[i];
            assertTrue("state " + state, d.await(() -> allInState(list, state)));
        }

        list.getView().findViewById(R.id.create_layout).performClick();
        d.current = list.getActivity();
        Activity create = d.follow();
        // The count taken before submitting shows that an empty title adds no row.
        int topics = server.getStore().table("topics").find(null).size();
        click(d, create, R.id.report_to_leader);
        // With no title, reporting stops at the select_topic_title_null toast.
        assertEquals(create.getString(R.string.select_topic_title_null), ShadowToast.getTextOfLatestToast());
        assertEquals(topics, server.getStore().table("topics").find(null).size());
        // Finishing the create screen puts the list back on top for the next filter.
        create.finish();

        // Entry 2 filters to state 1, where Election night plan is listed.
        filter(d, list, 2);
        assertTrue(d.await(() -> row(list, "Election night plan") >= 0));
        ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView()
                .performItemClick(null, row(list, "Election night plan"), 0);
        d.current = list.getActivity();
        Activity detail = d.follow();
        JSONObject topic = server.getStore().table("topics").find(t -> "Election night plan".equals(t.getString("title"))).get(0);
        // The audit steps run in this order: repulse to state 2, report back to 1, repulse again,
        // then delete, confirmed with sure, which moves the topic to the bin.
        click(d, detail, R.id.action_button_repulse);
        assertTrue(d.await(() -> topic.getIntValue("state") == 2));
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_report).isShown()));
        click(d, detail, R.id.action_button_report);
        assertTrue(d.await(() -> topic.getIntValue("state") == 1));
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_pass).isShown()));
        click(d, detail, R.id.action_button_repulse);
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_delete).isShown()));
        click(d, detail, R.id.action_button_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(d.await(() -> server.getStore().table("topics").inBin(topic.getIntValue("id"))));
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_restore).isShown()));
        // Restoring brings the row back from the bin with the state it had when deleted, 2.
        click(d, detail, R.id.action_button_restore);
        assertTrue(d.await(() -> server.getStore().table("topics").get(topic.getIntValue("id")) != null));
        assertEquals(2, topic.getIntValue("state"));
        // Deleted again, it is cleaned from the bin.
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_delete).isShown()));
        click(d, detail, R.id.action_button_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(d.await(() -> server.getStore().table("topics").inBin(topic.getIntValue("id"))));
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_restore).isShown()));
        // Deleting from the bin removes the row for good, so even getEvenBinned answers null.
        click(d, detail, R.id.action_button_delete);
        assertTrue(d.await(() -> server.getStore().table("topics").getEvenBinned(topic.getIntValue("id")) == null));
    }

    /**
     * Counts only topic rows, so any non-topic row in the adapter does not change the page size
     * checks.
     */
    static int topicRows(Fragment list) {
        ListAdapter rows = ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView().getAdapter();
        int n = 0;
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TopicItemEntity) n++;
        }
        return n;
    }

    /** The list loads 20 a page: scrolling to its end brings the next page, and a pull-down starts again from the first. */
    @Test
    public void scrollingLoadsTheNextPageAndAPullDownTheFirstAgain() {
        // 21 extra topics alone fill more than one 20-row page, so the first load shows exactly 20
        // and the next page adds more.
        List<Integer> added = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            JSONObject topic = new JSONObject();
            topic.put("title", "Budget hearing " + i);
            topic.put("topic_from", 1);
            topic.put("state", 1);
            topic.put("created_by", 1);
            topic.put("is_del", 0);
            added.add(server.getStore().table("topics").insert(topic).getIntValue("id"));
        }
        // The finally block removes the inserted rows so that later tests see only the seeded
        // topics, even when an assertion fails.
        try {
            AppDriver d = driver();
            Fragment list = topics(d, "editor", "Newsroom#2024");
            PullToRefreshListView refresh = list.getView().findViewById(R.id.select_topic_list_view);
            assertTrue(d.await(() -> topicRows(list) == 20));
            ((SelectTopicListFragment) list).onPullUpToRefresh(refresh);
            assertTrue(d.await(() -> topicRows(list) > 20));
            // A pull-down reloads from the first page, so the count drops back to 20.
            refresh.doPullRefreshing(true, 0);
            assertTrue(d.await(() -> topicRows(list) == 20));
        } finally {
            for (int id : added) server.getStore().table("topics").remove(id);
        }
    }

    @Test
    public void theTaskFormsTopicPickerListsPassedTopics() {
        AppDriver d = driver();
        Activity main = d.signIn("editor", "Newsroom#2024");
        // The Tasks module entry must show on the main screen before openModule can open it.
        d.await(() -> AppDriver.find(main.getWindow().getDecorView(), "Tasks") != null);
        Activity tasks = d.openModule("Tasks");
        tasks.findViewById(R.id.create_layout).performClick();
        Activity create = d.follow();
        create.findViewById(R.id.select_relative_topic).performClick();
        Activity picker = d.follow();
        ListView rows = ((PullToRefreshListView) picker.findViewById(R.id.select_topic_list_view)).getRefreshableView();
        // At least two rows must load, and every topic row the picker lists must have state 3.
        assertTrue(d.await(() -> rows.getAdapter().getCount() >= 2));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof TopicItemEntity) assertEquals(3, ((TopicItemEntity) row).getState());
        }
    }

    /** The names of the rows the first list in this view holds. */
    static List<String> names(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            List<String> names = new ArrayList<>();
            ListAdapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                Object row = rows.getItem(i);
                // Material rows give their file name and release manuscript rows give their title;
                // other row types are left out.
                if (row instanceof MaterialListEntity.MaterialListItemEntity) names.add(((MaterialListEntity.MaterialListItemEntity) row).getFile_name());
                if (row instanceof ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity) names.add(((ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity) row).getTitle());
            }
            return names;
        }
        // Children are searched in order, and the first non-null answer is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            List<String> names = names(((ViewGroup) view).getChildAt(i));
            if (names != null) return names;
        }
        return null;
    }

    @Test
    public void theTabsShowTheTopicsItemsAndAnUploadJoinsAndLeavesTheReportScheme() throws Exception {
        AppDriver d = driver();
        Fragment list = topics(d, "editor", "Newsroom#2024");
        assertTrue(d.await(() -> row(list, "Heatwave coverage") >= 0));
        ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView()
                .performItemClick(null, row(list, "Heatwave coverage"), 0);
        d.current = list.getActivity();
        Activity detail = d.follow();
        // The material (media/*) and manuscript tabs (contents/list, releases/list) hold the topic's items.
        ViewPager tabs = detail.findViewById(R.id.select_topic_detail_view_pager);
        // Pager pages 1 to 3 each hold one item, in this order.
        String[] items = {"Weather intro.wav", "Photo walk through the old town", "Web: old town photo walk"};
        for (int i = 0; i < items.length; i++) {
            tabs.setCurrentItem(i + 1);
            Fragment page = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(i + 1);
            String item = items[i];
            // The wait gives each page time to load, and the assertion after it reports the names
            // it found.
            d.await(() -> names(page.getView()).equals(Collections.singletonList(item)));
            assertEquals(Collections.singletonList(item), names(page.getView()));
        }
        // Going back to page 0 and idling leaves the detail screen steady before the scheme screen
        // opens.
        tabs.setCurrentItem(0);
        d.idle(300);

        JSONObject topic = server.getStore().table("topics").find(t -> "Heatwave coverage".equals(t.getString("title"))).get(0);
        click(d, detail, R.id.report_scheme_view);
        Activity schemes = d.follow();
        ListView rows = ((PullToRefreshListView) schemes.findViewById(R.id.report_scheme_list_view)).getRefreshableView();
        // A picture picked from the device goes up through FileUploader (media/create), then create_scheme.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "crowd.png");
        Files.copy(TopicSelectionJobTest.class.getResourceAsStream("/backend/files/sample.png"), picture.toPath());
        // The add icon starts an activity for result, which the test answers with the picture's
        // URI.
        click(d, schemes, com.zt.player.R.id.right_icon);
        shadowOf(schemes).receiveResult(shadowOf(schemes).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertTrue(d.await(() -> rows.getAdapter().getCount() == 1));
        // The uploaded picture's media id becomes the topic's first scheme id, and the detail
        // screen's scheme count reads "1".
        JSONObject material = server.getStore().table("media").find(m -> "crowd.png".equals(m.getString("file_name"))).get(0);
        assertEquals(material.getIntValue("id"), topic.getJSONArray("scheme_ids").getIntValue(0));
        TextView scheme = detail.findViewById(R.id.report_scheme_view);
        assertTrue(d.await(() -> "1".contentEquals(scheme.getText())));

        // A long press on row 0, the second button and the confirm remove the scheme, which
        // empties both scheme_ids and the list.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(d.await(() -> topic.getJSONArray("scheme_ids").isEmpty()));
        assertTrue(d.await(() -> rows.getAdapter().getCount() == 0));
    }
}
