/*
 * Exercises the task module end to end. Each test signs in with openTasks, then either opens a tab
 * row with openRow or calls KitchenRequest directly. It then polls with driver.await until the
 * backend store reached through server and the task list agree on the outcome. Tab contents are
 * read through titles, so one test can check that an action moves a row from one tab to another.
 * The helpers at the end confirm the common dialog, open a results section, and turn CmsSubscriber
 * callbacks into a plain (result, error) pair.
 */
package com.drabetro.cloud.kitchen.task;

import static com.drabetro.cloud.kitchen.task.TaskJobTest.ARCHIVED;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.BIN;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.CONFIRM;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.DONE;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.IN_HAND;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.openRow;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.openTasks;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.task;
import static com.drabetro.cloud.kitchen.task.TaskJobTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.recordingpen.activity.RecordingActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.view.TaskDetailInterviewListView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BiConsumer;

import ynurl.com.testrong.R;

/** The rules the task job rests on: which tab a state lands in, the recycle bin, the log, permissions. */
public class TaskRulesTest extends JobTest {

    @Test
    public void restoreBringsATaskBackToItsTabAndCleanRemovesItForGood() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        // The bin tab's detail offers restore on its right button and clean on its left; the test
        // checks them in that order.
        Activity detail = openRow(driver, BIN, "Old bridge survey");
        assertEquals(detail.getString(R.string.text_restore), ((TextView) detail.findViewById(R.id.bottom_button_right)).getText().toString());
        detail.findViewById(R.id.bottom_button_right).performClick();
        // Restoring asks for confirmation first, and nothing reaches the backend until the
        // dialog's sure button is tapped.
        confirm(driver);
        // A restored task reappears in the CONFIRM tab and is no longer binned in the store. It
        // drops out of the BIN tab only once that list reloads, hence the separate awaits.
        assertTrue(driver.await(() -> titles(tasks, CONFIRM).contains("Old bridge survey")));
        assertFalse(server.getStore().table("tasks").inBin(10));
        assertTrue(driver.await(() -> !titles(tasks, BIN).contains("Old bridge survey")));

        // The detail opened above is still the driver's current screen, so the driver is pointed
        // back at the task list before the next row is opened.
        driver.current = tasks;
        detail = openRow(driver, BIN, "Cancelled concert");
        detail.findViewById(R.id.bottom_button_left).performClick();
        confirm(driver);
        // Cleaning removes the row for good: the lookup that also sees binned rows finds nothing.
        // Restore differs, since there inBin only turns false.
        assertTrue(driver.await(() -> server.getStore().table("tasks").getEvenBinned(11) == null));
        assertTrue(driver.await(() -> !titles(tasks, BIN).contains("Cancelled concert")));
    }

    @Test
    public void filingMovesADoneTaskToTheArchiveAndCancellingMovesItBack() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        Activity detail = openRow(driver, DONE, "City marathon live");
        TextView primary = detail.findViewById(R.id.bottom_button_right);
        // A done task's primary button reads "file". One tap sets state 3 and moves the task from
        // the DONE tab to ARCHIVED.
        assertEquals(detail.getString(R.string.text_filing), primary.getText().toString());
        primary.performClick();
        assertTrue(driver.await(() -> task("City marathon live").getIntValue("state") == 3
                && titles(tasks, ARCHIVED).contains("City marathon live") && !titles(tasks, DONE).contains("City marathon live")));
        // The same button now cancels the filing, and a second tap returns the task to state 2 and
        // the DONE tab, so the two taps form a round trip.
        assertEquals(detail.getString(R.string.text_cancel_the_filing), primary.getText().toString());
        primary.performClick();
        assertTrue(driver.await(() -> task("City marathon live").getIntValue("state") == 2
                && titles(tasks, DONE).contains("City marathon live") && !titles(tasks, ARCHIVED).contains("City marathon live")));
    }

    @Test
    public void theReporterHasNoFilingButtonAndTheBackendRefusesIt() {
        AppDriver driver = driver();
        openTasks(driver, "reporter", "Reporter#2024");
        Activity detail = openRow(driver, DONE, "City marathon live");
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_button_right).getVisibility());
        // A one-slot array lets the callback lambda record the error, because locals a lambda
        // captures must be effectively final.
        String[] failure = new String[1];
        // Sends the filing request straight to the backend, skipping the hidden button. The test
        // expects the failure callback and an unchanged state 2, showing the refusal also holds
        // there.
        KitchenRequest.getInstance().setStoreTaskRequest(6, String.class, subscriber(detail, (ok, error) -> failure[0] = error));
        assertTrue(driver.await(() -> failure[0] != null));
        assertEquals(2, task("City marathon live").getIntValue("state"));
    }

    @Test
    public void theListIsPagedThroughEveryTaskOfItsState() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        // The page size is one less than the tab's row count, which forces exactly two pages. With
        // 5 tasks the size is 4, so page 1 holds 4 rows, page 2 holds 1, and last_page is 2. The
        // tab needs at least two tasks, or the size would be zero.
        int all = titles(tasks, CONFIRM).size();
        KitchenTaskEntity[] pages = new KitchenTaskEntity[2];
        for (int page = 1; page <= 2; page++) {
            // A copy of the loop counter that the callback and the await can capture, since page
            // itself changes.
            int index = page - 1;
            KitchenRequest.getInstance().requestTaskListRequest(null, null, page, all - 1, 0, KitchenTaskEntity.class,
                    new CmsSubscriber<KitchenTaskEntity>(tasks) {
                        @Override
                        public void onSuccess(KitchenTaskEntity entity) {
                            pages[index] = entity;
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
            // Each page is awaited before the next is requested, so both slots are filled when the
            // assertions run.
            assertTrue(driver.await(() -> pages[index] != null));
        }
        assertEquals(all, pages[0].getTotal());
        assertEquals(2, pages[0].getLast_page());
        assertEquals(all - 1, pages[0].getData().size());
        assertEquals(1, pages[1].getData().size());
    }

    @Test
    public void theDetailShowsTheTasksResultsAndACommentGoesIntoItsLog() {
        AppDriver driver = driver();
        openTasks(driver, "editor", "Newsroom#2024");
        Activity detail = openRow(driver, IN_HAND, "Harbour cleanup story");
        TextView sum = detail.findViewById(R.id.manuscript_sum_view);
        // The expected text is built from the string resource, so the check follows the label's
        // wording instead of hard-coding it.
        assertTrue(driver.await(() -> String.format(detail.getString(R.string.text_manuscript_sum), "4").equals(sum.getText().toString())));
        ListView shortLog = detail.findViewById(R.id.task_detail_log);
        assertTrue(driver.await(() -> shortLog.getAdapter() != null && shortLog.getAdapter().getCount() == 3));

        detail.findViewById(R.id.view_more_log_layout).performClick();
        Activity log = driver.follow();
        log.findViewById(R.id.bottom_layout).performClick();
        ((EditText) log.findViewById(R.id.comment_input_view)).setText("ferry photos are in");
        log.findViewById(R.id.send_view).performClick();
        // The backend stores the comment in task_logs with a "Comment: " prefix in desc and ties
        // it to the task by content_id; the log screen then shows that same line.
        assertTrue(driver.await(() -> !server.getStore().table("task_logs")
                .find(e -> e.getIntValue("content_id") == 3 && "Comment: ferry photos are in".equals(e.getString("desc"))).isEmpty()));
        assertTrue(driver.await(() -> AppDriver.find(log.getWindow().getDecorView(), "Comment: ferry photos are in") != null));
    }

    @Test
    public void changingTheParticipatorsDispatchesTheNewcomerAndRemovingTakesThemOut() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        boolean[] done = new boolean[2];
        // Notice counts for task 2 are taken before the change: user 3 is the newcomer and user 2
        // already takes part.
        int before = server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 3 && n.getIntValue("ext_id") == 2).size();
        int kept = server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 2 && n.getIntValue("ext_id") == 2).size();
        // Participator ids are sent as a JSON array of string ids, which here keeps user 2 and
        // adds user 3.
        KitchenRequest.getInstance().updateTaskParticipatorRequest(2, "[\"2\",\"3\"]", String.class,
                subscriber(tasks, (ok, error) -> done[0] = ok != null));
        assertTrue(driver.await(() -> done[0]));
        JSONObject task = server.getStore().table("tasks").get(2);
        assertEquals("[\"2\",\"3\"]", task.getJSONArray("participator_ids").toJSONString());
        // Only the newcomer gets one new notice; the existing participator's count stays as it
        // was.
        assertEquals(before + 1, server.getStore().table("notices")
                .find(n -> n.getIntValue("user_id") == 3 && n.getIntValue("ext_id") == 2).size());
        assertEquals(kept, server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 2 && n.getIntValue("ext_id") == 2).size());

        Activity detail = openRow(driver, CONFIRM, "School reopening report");
        detail.findViewById(R.id.task_participants_layout).performClick();
        View members = driver.follow().getWindow().getDecorView();
        assertTrue(driver.await(() -> AppDriver.find(members, "New Colleague") != null));

        // Removal takes a single id as a string. The check after it reads the same JSONObject
        // fetched above.
        KitchenRequest.getInstance().removeTaskParticipatorRequest(2, "3", String.class, subscriber(tasks, (ok, error) -> done[1] = ok != null));
        assertTrue(driver.await(() -> done[1]));
        assertEquals("[\"2\"]", task.getJSONArray("participator_ids").toJSONString());
    }

    @Test
    public void searchListsTheTasksWhoseTitleHoldsTheWord() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        tasks.findViewById(R.id.right_icon).performClick();
        Activity search = driver.follow();
        ((EditText) search.findViewById(R.id.ac_et_search)).setText("Cleanup");
        View root = search.getWindow().getDecorView();
        assertTrue(driver.await(() -> AppDriver.find(root, "Harbour cleanup story") != null
                && AppDriver.find(root, "River cleanup photo set") != null));
        // Checked once, after the await has found both matches, so the result list has loaded by
        // then.
        assertNull(AppDriver.find(root, "City marathon live"));
    }

    @Test
    public void aMaterialTaskOpensItsMaterials() {
        AppDriver driver = driver();
        View section = resultsOf(driver, "River cleanup photo set", R.id.material_view, R.id.material_attachments_sum, "2");
        section.findViewById(R.id.task_content_view).performClick();
        View materials = driver.follow().getWindow().getDecorView();
        assertTrue(driver.await(() -> AppDriver.find(materials, "river-east.jpg") != null));
    }

    @Test
    public void anInterviewTaskListsItsInterviewsAndOffersANewRecording() {
        AppDriver driver = driver();
        View section = resultsOf(driver, "Mayor's year-end interview", R.id.interview_view, R.id.manuscript_sum_view, "2 manuscripts");
        // Reloaded with more than the five rows it shows, the section offers the whole list again.
        int task = server.getStore().table("tasks").find(t -> "Mayor's year-end interview".equals(t.getString("title"))).get(0).getIntValue("id");
        java.util.List<Integer> added = new java.util.ArrayList<>();
        try {
            for (int i = 0; i < 4; i++) {
                // Each copy clones an existing interview, drops its id so the insert assigns a new
                // one, and points it at this task. With the two already there, the count becomes
                // 6.
                JSONObject interview = (JSONObject) server.getStore().table("interviews").get(1).clone();
                interview.remove("id");
                interview.put("task_id", task);
                added.add(server.getStore().table("interviews").insert(interview).getIntValue("id"));
            }
            ((TaskDetailInterviewListView) section).loadData();
            TextView sum = section.findViewById(R.id.manuscript_sum_view);
            assertTrue(driver.await(() -> "6 manuscripts".equals(sum.getText().toString())));
            assertTrue(section.findViewById(R.id.view_all_text).isShown());
        } finally {
            // The added interviews are removed even when an assertion fails, leaving the
            // interviews table as the other tests find it.
            for (int id : added) server.getStore().table("interviews").remove(id);
        }
        section.findViewById(R.id.create_layout).performClick();
        assertTrue(driver.follow() instanceof RecordingActivity);
    }

    /** Opens a task in hand as the editor and waits until its results section shows this count. */
    private static View resultsOf(AppDriver driver, String title, int sectionId, int sumId, String count) {
        openTasks(driver, "editor", "Newsroom#2024");
        View section = openRow(driver, IN_HAND, title).findViewById(sectionId);
        TextView sum = section.findViewById(sumId);
        assertTrue(driver.await(() -> count.equals(sum.getText().toString())));
        return section;
    }

    /** Confirms the open KitchenCommonDialog. */
    private static void confirm(AppDriver driver) {
        // Taps the sure button of the most recent dialog, then idles the driver so the request the
        // tap starts can run before the caller's checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        driver.idle(200);
    }

    /**
     * Adapts a CmsSubscriber to a (result, error) pair. Success passes the body, or "" when it is
     * null, with a null error; failure passes a null result and the message as a string. Callers
     * can therefore treat result != null as success even when the body is empty.
     */
    private static CmsSubscriber<String> subscriber(Activity activity, BiConsumer<String, String> result) {
        return new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String s) {
                result.accept(s == null ? "" : s, null);
            }

            @Override
            public void onFailure(String message) {
                result.accept(null, String.valueOf(message));
            }
        };
    }
}
