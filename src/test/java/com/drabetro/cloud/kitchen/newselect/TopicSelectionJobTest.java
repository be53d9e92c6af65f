package com.drabetro.cloud.kitchen.newselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import ynurl.com.testrong.R;

/** J09: topic selection, from the main screen's Topics tab through create, detail and audit. */
public class TopicSelectionJobTest extends JobTest {

    /** Signs in and opens the Topics tab; its list fragment. */
    static Fragment topics(AppDriver d, String account, String password) {
        FragmentActivity main = d.signIn(account, password);
        main.findViewById(R.id.main_tab_topic).performClick();
        d.idle(500);
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_topic));
    }

    static int row(Fragment list, String title) {
        ListAdapter rows = ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView().getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TopicItemEntity && title.equals(((TopicItemEntity) rows.getItem(i)).getTitle())) return i;
        }
        return -1;
    }

    /** Clicks a view bound with a debouncing listener, after the last click's reset has run. */
    static void click(AppDriver d, Activity screen, int id) {
        d.idle(100);
        screen.findViewById(id).performClick();
    }

    static void pickDate(AppDriver d, Activity screen, int layout) {
        click(d, screen, layout);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void createsAndPassesASelectedTopic() {
        String title = "Christmas market guide";
        AppDriver d = driver();
        Fragment list = topics(d, "editor", "Newsroom#2024");
        assertTrue(d.await(() -> row(list, "Heatwave coverage") >= 0));
        list.getView().findViewById(R.id.create_layout).performClick();
        d.current = list.getActivity();
        Activity create = d.follow();
        ((EditText) create.findViewById(R.id.select_topic_title)).setText(title);
        ((EditText) create.findViewById(R.id.select_topic_content)).setText("Stalls, prices and opening hours.");
        ((EditText) create.findViewById(R.id.select_topic_channel_view)).setText("City news");
        // The person picker (adresslist/*) is not in this branch: its answer, as it posts it.
        EBEntity leader = new EBEntity(EBOperator.CMS_SELECT_TOPIC_MEMBER_IN_CHARGE);
        leader.friends = Collections.singletonList(new Friend("Field Reporter", "", "2"));
        EventBus.getDefault().post(leader);
        pickDate(d, create, R.id.start_time_layout);
        pickDate(d, create, R.id.end_time_layout);
        click(d, create, R.id.report_to_leader);
        assertTrue(d.await(create::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        assertEquals(1, topic.getIntValue("state"));
        assertEquals(2, topic.getIntValue("leader"));
        assertTrue(d.await(() -> row(list, title) >= 0));

        ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView()
                .performItemClick(null, row(list, title), 0);
        FragmentActivity detail = (FragmentActivity) d.follow();
        d.await(() -> detail.findViewById(R.id.action_button_pass) != null && detail.findViewById(R.id.action_button_pass).isShown());
        click(d, detail, R.id.action_button_pass);
        assertTrue(d.await(() -> topic.getIntValue("state") == 3));
        TextView state = detail.findViewById(R.id.state_text_view);
        assertTrue(d.await(() -> state.getText().toString().equals(TopicSelectionUtils.getStateText(detail, 3))));
        assertEquals(1, server.getStore().table("notices").find(n -> n.getIntValue("ext_id") == topic.getIntValue("id")
                && n.getIntValue("msg_type") == 203).size());
        // Editing the passed topic reports it again.
        assertTrue(d.await(() -> detail.findViewById(R.id.action_button_edit).isShown()));
        click(d, detail, R.id.action_button_edit);
        Activity edit = d.follow();
        ((EditText) edit.findViewById(R.id.select_topic_title)).setText("Christmas market guide 2026");
        click(d, edit, R.id.report_to_leader);
        assertTrue(d.await(edit::isFinishing));
        assertEquals("Christmas market guide 2026", topic.getString("title"));
        assertEquals(1, topic.getIntValue("state"));
        // The detail's other tabs: material (media/*), manuscripts (contents/list, releases/list).
        ViewPager tabs = detail.findViewById(R.id.select_topic_detail_view_pager);
        assertEquals(4, tabs.getAdapter().getCount());
        tabs.setCurrentItem(3);
        d.idle(500);
    }

    /** Picks the state filter's entry. */
    static void filter(AppDriver d, Fragment list, int entry) {
        d.idle(100);
        list.getView().findViewById(R.id.select_topic_filter).performClick();
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.state_list);
        states.performItemClick(null, entry, entry);
    }

    static boolean allInState(Fragment list, int state) {
        ListAdapter rows = ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView().getAdapter();
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (!(rows.getItem(i) instanceof TopicItemEntity)) continue;
            if (((TopicItemEntity) rows.getItem(i)).getState() != state) return false;
            n++;
        }
        return n >= 2;
    }

    @Test
    public void theFilterPicksEachStateTheTitleIsNeededAndTheAuditMovesTheState() {
        AppDriver d = driver();
        Fragment list = topics(d, "editor", "Newsroom#2024");
        int[] states = {0, 1, 2, 3, 10};
        for (int i = 0; i < states.length; i++) {
            filter(d, list, i + 1);
            int state = states[i];
            assertTrue("state " + state, d.await(() -> allInState(list, state)));
        }

        list.getView().findViewById(R.id.create_layout).performClick();
        d.current = list.getActivity();
        Activity create = d.follow();
        int topics = server.getStore().table("topics").find(null).size();
        click(d, create, R.id.report_to_leader);
        assertEquals(create.getString(R.string.select_topic_title_null), ShadowToast.getTextOfLatestToast());
        assertEquals(topics, server.getStore().table("topics").find(null).size());
        create.finish();

        filter(d, list, 2);
        assertTrue(d.await(() -> row(list, "Election night plan") >= 0));
        ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView()
                .performItemClick(null, row(list, "Election night plan"), 0);
        d.current = list.getActivity();
        Activity detail = d.follow();
        JSONObject topic = server.getStore().table("topics").find(t -> "Election night plan".equals(t.getString("title"))).get(0);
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
        click(d, detail, R.id.action_button_restore);
        assertTrue(d.await(() -> server.getStore().table("topics").get(topic.getIntValue("id")) != null));
        assertEquals(2, topic.getIntValue("state"));
    }

    @Test
    public void theTaskFormsTopicPickerListsPassedTopics() {
        AppDriver d = driver();
        Activity main = d.signIn("editor", "Newsroom#2024");
        d.await(() -> AppDriver.find(main.getWindow().getDecorView(), "Tasks") != null);
        Activity tasks = d.openModule("Tasks");
        tasks.findViewById(R.id.create_layout).performClick();
        Activity create = d.follow();
        create.findViewById(R.id.select_relative_topic).performClick();
        Activity picker = d.follow();
        ListView rows = ((PullToRefreshListView) picker.findViewById(R.id.select_topic_list_view)).getRefreshableView();
        assertTrue(d.await(() -> rows.getAdapter().getCount() >= 2));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof TopicItemEntity) assertEquals(3, ((TopicItemEntity) row).getState());
        }
    }

    @Test
    public void aMaterialLeavesTheReportScheme() {
        // Uploading into the scheme stores the file through media/create (not in this branch): a stored material.
        JSONObject material = new JSONObject();
        material.put("file_name", "crowd.jpg");
        material.put("file_type", 1);
        material.put("file_ext", "jpg");
        server.getStore().table("media").insert(material);
        JSONObject topic = server.getStore().table("topics").find(t -> "Heatwave coverage".equals(t.getString("title"))).get(0);
        topic.put("scheme_ids", new JSONArray());
        topic.getJSONArray("scheme_ids").add(material.getIntValue("id"));
        AppDriver d = driver();
        Fragment list = topics(d, "editor", "Newsroom#2024");
        assertTrue(d.await(() -> row(list, "Heatwave coverage") >= 0));
        ((PullToRefreshListView) list.getView().findViewById(R.id.select_topic_list_view)).getRefreshableView()
                .performItemClick(null, row(list, "Heatwave coverage"), 0);
        d.current = list.getActivity();
        Activity detail = d.follow();
        TextView scheme = detail.findViewById(R.id.report_scheme_view);
        assertTrue(d.await(() -> "1".contentEquals(scheme.getText())));
        click(d, detail, R.id.report_scheme_view);
        Activity schemes = d.follow();
        ListView rows = ((PullToRefreshListView) schemes.findViewById(R.id.report_scheme_list_view)).getRefreshableView();
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.second_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(d.await(() -> topic.getJSONArray("scheme_ids").isEmpty()));
        assertTrue(d.await(() -> rows.getAdapter().getCount() == 0));
    }
}
