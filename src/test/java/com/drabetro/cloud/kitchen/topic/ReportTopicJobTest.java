package com.drabetro.cloud.kitchen.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.model.EBEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ynurl.com.testrong.R;

/** J08: report topics, from the workbench module through create, audit and the state tabs. */
public class ReportTopicJobTest extends JobTest {

    /** The page fragment of the own ("true") or all ("false") list at this tab. */
    static ReportFragment page(Activity host, boolean mine, int tab) {
        ReportTopicMainFragment main = (ReportTopicMainFragment) ((FragmentActivity) host)
                .getSupportFragmentManager().findFragmentByTag(String.valueOf(mine));
        ViewPager pager = main.getView().findViewById(R.id.report_topic_view_pager);
        return (ReportFragment) ((ReportTopicPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    static boolean shows(ReportFragment page, String title) {
        for (int i = 0; i < page.adapter.getCount(); i++) {
            if (title.equals(page.adapter.getList().get(i).getTitle())) return true;
        }
        return false;
    }

    @Test
    public void reporterReportsATopic() {
        String title = "Burst pipe on Elm Street";
        AppDriver d = driver();
        d.signIn("reporter", "Reporter#2024");
        Activity list = d.openModule("Report topics");
        list.findViewById(R.id.create_layout).performClick();
        Activity create = d.follow();
        ((EditText) create.findViewById(R.id.report_topic_title)).setText(title);
        ((EditText) create.findViewById(R.id.report_topic_content)).setText("Water in three cellars.");
        ((EditText) create.findViewById(R.id.text_topic_cue_phone_input)).setText("13912345678");
        create.findViewById(R.id.report_topic_type_layout).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView typeList = types.findViewById(R.id.report_type_list);
        typeList.performItemClick(typeList.getChildAt(1), 1, 1);
        types.findViewById(R.id.report_type_sure).performClick();
        // The executing-department picker (adresslist/*) is not in this branch: its answer, as it posts it.
        EBEntity picked = new EBEntity(EBOperator.CMS_REPORT_TOPIC_DEPARTMENT);
        picked.department = new Department(2, "City desk");
        EventBus.getDefault().post(picked);
        create.findViewById(R.id.report_to_leader).performClick();
        assertTrue(d.await(create::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        assertEquals(1, topic.getIntValue("state"));
        assertEquals(2, topic.getIntValue("created_by"));
        assertTrue(d.await(() -> shows(page(list, true, 1), title)));
    }

    @Test
    public void editorPassesAReportedTopicAndItMovesToItsTab() {
        String title = "Citizens report potholes";
        AppDriver editor = driver();
        editor.signIn("editor", "Newsroom#2024");
        Activity all = editor.openModule("Report topics");
        all.findViewById(R.id.tv_right).performClick();
        editor.idle(500);
        ReportFragment toAudit = page(all, false, 0);
        assertTrue(editor.await(() -> shows(toAudit, title)));
        int row = 0;
        while (!title.equals(toAudit.adapter.getList().get(row).getTitle())) row++;
        toAudit.onItemClick(null, null, row, 0);
        Activity detail = editor.follow();
        detail.findViewById(R.id.pass_report_topic).performClick();
        assertTrue(editor.await(detail::isFinishing));
        JSONObject topic = server.getStore().table("topics").find(t -> title.equals(t.getString("title"))).get(0);
        assertEquals(3, topic.getIntValue("state"));
        assertTrue(editor.await(() -> shows(page(all, false, 1), title)));
        assertTrue(!shows(toAudit, title));
        // The reporter gets a Topic notice that opens this detail.
        assertEquals(1, server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 2
                && n.getIntValue("ext_id") == topic.getIntValue("id") && n.getIntValue("msg_type") == 201).size());
    }
}
