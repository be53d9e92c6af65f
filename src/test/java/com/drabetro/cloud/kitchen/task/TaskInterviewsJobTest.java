/*
 * Links a recorded interview to a task from the interview list, then checks it from the task's
 * side, and records a new interview from the task detail. Each test walks the app from the
 * workbench with AppDriver and confirms every change in the server store. The screens load
 * asynchronously, so checks poll with MaterialJobTest.waitLong. home signs the editor in and
 * unfolds the modules, and find digs the task's interview section out of a detail screen.
 * TaskInterviewDetailTest uses both.
 */
package com.drabetro.cloud.kitchen.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.material.MaterialJobTest;
import com.drabetro.cloud.kitchen.recordingpen.RecordingPenJobTest;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;
import com.drabetro.cloud.kitchen.view.TaskDetailInterviewListView;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ynurl.com.testrong.R;

/** An interview linked to a task from the interview list, then found among the task's interviews. */
public class TaskInterviewsJobTest extends JobTest {

    @Test
    public void linkAnInterviewToATaskAndSeeItThere() {
        // Keeps the workbench so the test can return to it later through d.current.
        AppDriver d = driver();
        Activity home = home(d);
        Activity list = d.openModule("Recording pen");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.interview_list_view)).getRefreshableView();
        // A long press opens an action dialog. Its first button opens the link-to-task dialog,
        // which is then read as the latest dialog.
        RecordingPenJobTest.longPress(d, rows, "Residents at the bridge");
        MaterialJobTest.click(d, ShadowDialog.getLatestDialog().findViewById(R.id.first_button));

        Dialog setting = ShadowDialog.getLatestDialog();
        EditText task = setting.findViewById(R.id.relative_task);
        task.requestFocus();
        // The search text "year-end" must narrow the task list to exactly one match, which the
        // click at position 0 then picks.
        task.setText("year-end");
        ListView found = setting.findViewById(R.id.task_list);
        assertTrue(MaterialJobTest.waitLong(d, () -> found.getAdapter().getCount() == 1));
        found.performItemClick(null, 0, 0);
        MaterialJobTest.click(d, setting.findViewById(R.id.save));
        // Interview 2 in the store must then carry task_id 4, the task that search found.
        assertTrue(MaterialJobTest.waitLong(d, () -> server.getStore().table("interviews").get(2).getIntValue("task_id") == 4));

        // The task detail lists 5 of a task's interviews; with more, "view all" opens them all.
        for (int i = 0; i < 5; i++) {
            // Each copy clones interview 1, removes its id so the insert assigns one, and links it
            // to task 4. Five more interviews take the task past the five that its detail lists.
            JSONObject more = (JSONObject) server.getStore().table("interviews").get(1).clone();
            more.remove("id");
            more.put("title", "Year-end question " + i);
            more.put("task_id", 4);
            server.getStore().table("interviews").insert(more);
        }
        d.current = home;
        d.openModule("Tasks");
        Activity detail = TaskJobTest.openRow(d, TaskJobTest.IN_HAND, "Mayor's year-end interview");
        // find returns null when the detail holds no interview section, so the next line asserts
        // it first.
        View part = find(detail.getWindow().getDecorView());
        assertNotNull(part);
        View viewAll = part.findViewById(R.id.view_all_manuscript_layout);
        // Waiting until "view all" is shown proves the section has loaded the task's interviews
        // and found more than it lists.
        assertTrue(MaterialJobTest.waitLong(d, viewAll::isShown));
        MaterialJobTest.click(d, viewAll);
        Activity all = d.follow();
        // The full list's adapter field is read directly, because its rows are entities rather
        // than texts.
        BaseListAdapter shown = ((TaskRelativeInterViewActivity) all).adapter;
        assertTrue(MaterialJobTest.waitLong(d, () -> shown.getList() != null && ((List<?>) shown.getList()).stream()
                .anyMatch(i -> "Residents at the bridge".equals(((InterviewListItemEntity) i).getTitle()))));
        // The full list screen must be opened for task 4.
        assertEquals(4, all.getIntent().getIntExtra("taskId", 0));
        // A row of the full list opens that interview's detail.
        List<?> listed = (List<?>) shown.getList();
        // The row position is the interview's index in the adapter's list, and performItemClick
        // receives it without any header offset.
        int at = listed.indexOf(listed.stream().filter(i -> "Residents at the bridge".equals(((InterviewListItemEntity) i).getTitle())).findFirst().get());
        ((PullToRefreshListView) all.findViewById(R.id.manuscript_list_view)).getRefreshableView().performItemClick(null, at, 0);
        Activity opened = d.follow();
        EditText said = opened.findViewById(R.id.text_content);
        // The detail loads asynchronously, so the interview's text field is polled until it shows
        // its stored text.
        assertTrue(MaterialJobTest.waitLong(d, () -> "Residents ask for a new bridge.".equals(said.getText().toString())));
    }

    /** From the task's interviews, "new interview" records one: the save dialog names the task, and the task counts it. */
    @Test
    public void recordAnInterviewForATask() {
        AppDriver d = driver();
        home(d);
        d.openModule("Tasks");
        Activity detail = TaskJobTest.openRow(d, TaskJobTest.IN_HAND, "Mayor's year-end interview");
        View part = find(detail.getWindow().getDecorView());
        View create = part.findViewById(R.id.create_layout);
        // The create entry shows once the section has loaded, and only then is the count read.
        assertTrue(MaterialJobTest.waitLong(d, create::isShown));
        TextView sum = part.findViewById(R.id.manuscript_sum_view);
        // Takes the first space-separated word of the count text as a number, so a text beginning
        // "3 " gives 3. The check at the end expects that number plus one.
        int before = Integer.parseInt(sum.getText().toString().split(" ")[0]);
        // The microphone is made silent before recording starts.
        RecordingPenJobTest.silentMicrophone();
        MaterialJobTest.click(d, create);
        Activity recording = d.follow();
        MaterialJobTest.click(d, recording.findViewById(com.yalantis.ucrop.R.id.start));
        TextView time = recording.findViewById(R.id.audio_time);
        // The timer moving off 00:00:00 shows that recording has begun.
        assertTrue(MaterialJobTest.waitLong(d, () -> !"00:00:00".equals(time.getText().toString())));
        ((EditText) recording.findViewById(R.id.text_content)).setText("The mayor on next year's roads");
        MaterialJobTest.click(d, recording.findViewById(com.zt.player.R.id.right_icon));
        Dialog save = ShadowDialog.getLatestDialog();
        // The save dialog must already hold the task that the recording was started from.
        assertEquals("Mayor's year-end interview", ((EditText) save.findViewById(R.id.relative_task)).getText().toString());
        // The title is read from the dialog's field and then used to find the stored interview.
        String title = ((EditText) save.findViewById(R.id.interview_title_view)).getText().toString();
        MaterialJobTest.click(d, save.findViewById(R.id.save));
        assertTrue(MaterialJobTest.waitLong(d, () -> RecordingPenJobTest.stored(title) != null));
        // The stored interview must be linked to task 4.
        assertEquals(4, RecordingPenJobTest.stored(title).getIntValue("task_id"));
        d.current = detail;
        // The expected count text is built from the same string resource, with before plus one.
        String counted = detail.getString(R.string.text_manuscript_sum, String.valueOf(before + 1));
        assertTrue(MaterialJobTest.waitLong(d, () -> counted.equals(sum.getText().toString())));
    }

    /** Signs the editor in and unfolds the workbench's modules. */
    static Activity home(AppDriver d) {
        // Unfolding shows all the workbench's modules, so that openModule can find the ones these
        // tests use.
        Activity home = d.signIn("editor", "Newsroom#2024");
        home.findViewById(R.id.unfold_icon).performClick();
        d.idle(300);
        return home;
    }

    /**
     * Searches depth-first for the first TaskDetailInterviewListView in the tree, returning null
     * when there is none.
     */
    static View find(View view) {
        if (view instanceof TaskDetailInterviewListView) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
