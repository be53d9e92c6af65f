/*
 * Exercises the Tasks module from the workbench: the five list tabs, the create and edit screens,
 * and the task detail with its manuscripts and interviews. Tests move through screens with
 * AppDriver.follow and check the server's store. Results that Robolectric does not pass between
 * hand-driven screens are delivered by hand with receiveResult. openTasks, page, titles and
 * openRow form the shared path: titles reads a tab's adapter through page, and openRow waits on
 * titles before it clicks. Other test classes use openTasks and openRow.
 */
package com.drabetro.cloud.kitchen.task;

import static com.drabetro.cloud.kitchen.contacts.Steps.shows;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapIn;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptCreateArticleActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.map.KitchenAMapActivity;
import com.drabetro.cloud.kitchen.map.MapPickerJobTest;
import com.drabetro.cloud.kitchen.recordingpen.activity.RecordingDetailActivity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ynurl.com.testrong.R;

/** Tasks from the workbench module, through the list tabs, the create screen and the detail. */
public class TaskJobTest extends JobTest {

    /** The tabs in order: 0 to confirm, 1 in hand, 2 done, 3 archived, the recycle bin. */
    public static final int CONFIRM = 0, IN_HAND = 1, DONE = 2, ARCHIVED = 3, BIN = 4;

    /** A seeded topic the new task is linked to. */
    static final String TOPIC = "Port expansion special";

    /** A tall screen, so the pickers' lists show every row. */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void createsATaskSeesItInItsTabThenStartsAndFinishesIt() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        // Each tab from 0 to 4 must show at least two seeded tasks. t copies the loop variable so
        // the lambda captures a value that does not change.
        for (int tab = CONFIRM; tab <= BIN; tab++) {
            int t = tab;
            ((ViewPager) tasks.findViewById(R.id.task_view_pager)).setCurrentItem(tab);
            assertTrue("tab " + tab + " holds the seeded tasks", driver.await(() -> titles(tasks, t).size() >= 2));
        }

        tasks.findViewById(R.id.create_layout).performClick();
        Activity create = driver.follow();
        ((EditText) create.findViewById(R.id.report_topic_title)).setText("Ferry strike");
        // The linked topic from the topic search.
        create.findViewById(R.id.select_relative_topic).performClick();
        Activity topics = driver.follow();
        // Picks the seeded topic in the topic search screen that follow just opened.
        tapRow(driver, TOPIC);
        topics.findViewById(R.id.confirm_view).performClick();
        // Robolectric does not deliver the picker's result to the create screen, so its result
        // code and intent are passed on by hand. The map's result is passed on the same way below,
        // with RESULT_OK.
        shadowOf(create).receiveResult(topics.getIntent(), shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The place from the map (the device's fix and the map's geocode played as the map test plays them).
        driver.current = create;
        create.findViewById(R.id.task_address_layout).performClick();
        KitchenAMapActivity map = (KitchenAMapActivity) driver.follow();
        MapPickerJobTest.pick(map, 25.04, 102.71, "Wuhua", "Dongfeng Road 1");
        map.findViewById(R.id.map_location_confirm).performClick();
        shadowOf(create).receiveResult(map.getIntent(), Activity.RESULT_OK, shadowOf(map).getResultIntent());
        create.findViewById(R.id.task_type_layout).performClick();
        // The type dialog's row 1 and the priority dialog's row 2 are both stored as 3, as the
        // checks below show, so the stored values are not the row indices.
        pickRowAndConfirm(1);
        create.findViewById(R.id.task_priority_layout).performClick();
        pickRowAndConfirm(2);
        // Without a deadline: the app's own message, and nothing is sent.
        create.findViewById(R.id.report_to_leader).performClick();
        // Every other field is filled but no deadline has been set, so only the deadline message
        // is expected.
        assertEquals(create.getString(R.string.text_task_end_time_necessary), ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.task_date_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month argument 1 is February. The end_time prefix
        // checked below expects that month as -02-.
        date.updateDate(2027, 1, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(100);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.idle(100);
        // The person in charge and the members from the contacts' pickers, which answer over EventBus.
        driver.current = create;
        // The person in charge is the one later stored as leader 2, and the member is stored as
        // participator id "23".
        create.findViewById(R.id.task_in_charge_layout).performClick();
        pickPerson(driver, "Field Reporter");
        driver.current = create;
        create.findViewById(R.id.task_participants_layout).performClick();
        pickPerson(driver, "Desk Editor");
        driver.current = create;
        driver.save();
        // The second submit has every required field, so the create screen must finish.
        create.findViewById(R.id.report_to_leader).performClick();

        assertTrue(driver.await(create::isFinishing));
        // task returns the first stored row with this title, or null when none exists.
        JSONObject task = task("Ferry strike");
        assertEquals(3, task.getIntValue("task_type"));
        assertEquals(3, task.getIntValue("priority_level"));
        assertEquals(TOPIC, server.getStore().table("topics").get(task.getIntValue("topic_id")).getString("title"));
        assertEquals(2, task.getIntValue("leader"));
        assertEquals(Collections.singletonList("23"), task.getJSONArray("participator_ids").toJavaList(String.class));
        assertEquals("Dongfeng Road 1", task.getString("address"));
        assertEquals(25.04, task.getDoubleValue("latitude"), 1e-9);
        assertTrue(task.getString("end_time").startsWith("2027-02-20 "));
        // Exactly one Dispatch notice must be addressed to the new leader (user 2) for this task's
        // id.
        assertEquals("the person in charge got a Dispatch notice", 1, server.getStore().table("notices")
                .find(n -> n.getIntValue("user_id") == 2 && n.getIntValue("ext_id") == task.getIntValue("id")
                        && "Dispatch".equals(n.getString("target"))).size());
        assertTrue(driver.await(() -> titles(tasks, CONFIRM).contains("Ferry strike")));
        driver.current = tasks;
        driver.save();

        Activity detail = openRow(driver, CONFIRM, "Ferry strike");
        TextView primary = detail.findViewById(R.id.bottom_button_right);
        assertTrue(driver.await(primary::isShown));
        for (String shown : new String[]{TOPIC, "Field Reporter"}) assertTrue(shown, shows(driver, shown));
        // Expanding "More details" is needed before the address can be seen.
        tap(driver, "More details");
        assertTrue(shows(driver, "Dongfeng Road 1"));
        // The members layout must hold one child, matching the single participant chosen.
        assertTrue(driver.await(() -> ((ViewGroup) detail.findViewById(R.id.select_participants_members_layout)).getChildCount() == 1));
        assertEquals(detail.getString(R.string.text_begin_execution), primary.getText().toString());
        // The first press must move the task to state 1 and from the confirm tab to the in-hand
        // tab. The button then reads "finish the task", and the second press moves it to state 2
        // and the done tab.
        primary.performClick();
        assertTrue(driver.await(() -> task.getIntValue("state") == 1 && titles(tasks, IN_HAND).contains("Ferry strike")));
        assertTrue(driver.await(() -> !titles(tasks, CONFIRM).contains("Ferry strike")));
        assertEquals(detail.getString(R.string.text_finish_the_task), primary.getText().toString());
        primary.performClick();
        assertTrue(driver.await(() -> task.getIntValue("state") == 2 && titles(tasks, DONE).contains("Ferry strike")));
        assertTrue(driver.await(() -> !titles(tasks, IN_HAND).contains("Ferry strike")));
    }

    @Test
    public void anEmptyTitleShowsTheAppsMessageAndSendsNothing() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        // Counts every stored task with find(null) before the attempt, so the check below can show
        // that nothing was added.
        int before = server.getStore().table("tasks").find(null).size();
        tasks.findViewById(R.id.create_layout).performClick();
        Activity create = driver.follow();
        create.findViewById(R.id.report_to_leader).performClick();
        // The idle time gives any request time to reach the server before the count is compared.
        driver.idle(500);
        assertEquals(create.getString(R.string.text_task_title_necessary), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.getStore().table("tasks").find(null).size());
    }

    @Test
    public void editingATaskStoresItAndSendsItBackToBeConfirmed() {
        AppDriver driver = driver();
        Activity tasks = openTasks(driver, "editor", "Newsroom#2024");
        Activity detail = openRow(driver, IN_HAND, "River cleanup photo set");
        assertTrue(driver.await(() -> detail.findViewById(R.id.right_icon).isShown()));
        detail.findViewById(R.id.right_icon).performClick();
        Activity edit = driver.follow();
        EditText title = edit.findViewById(R.id.report_topic_title);
        assertEquals("River cleanup photo set", title.getText().toString());
        title.setText("River cleanup photo essay");
        edit.findViewById(R.id.report_to_leader).performClick();
        // Task 5 is the seeded task being edited. After the edit it must be back in state 0 (to
        // confirm) and hold leader 1.
        JSONObject task = server.getStore().table("tasks").get(5);
        assertTrue(driver.await(() -> "River cleanup photo essay".equals(task.getString("title"))));
        assertEquals(0, task.getIntValue("state"));
        assertEquals(1, task.getIntValue("leader"));
        assertTrue(driver.await(() -> titles(tasks, CONFIRM).contains("River cleanup photo essay")));
        TextView shownTitle = detail.findViewById(R.id.task_detail_title);
        // Only the end of the detail title is compared, so any prefix the detail shows before the
        // title still passes.
        assertTrue(driver.await(() -> shownTitle.getText().toString().endsWith("River cleanup photo essay")));
    }

    @Test
    public void viewAllListsTheTasksManuscriptsAndARowOpensIt() {
        AppDriver driver = driver();
        tapInManuscripts(driver, R.id.view_all_manuscript_layout);
        Activity all = driver.follow();
        TextView sum = all.findViewById(R.id.manuscript_sum_view);
        // The count text must read 4, formatted from the same string resource the screen uses, and
        // the adapter must hold 4 rows.
        assertTrue(driver.await(() -> String.format(all.getString(R.string.text_manuscript_sum), "4").equals(sum.getText().toString())));
        assertEquals(4, ((TaskRelativeManuscriptActivity) all).adapter.getCount());
        tapRow(driver, "Photo walk through the old town");
        Activity manuscript = driver.follow();
        assertEquals(ManuscriptDetailActivity.class, manuscript.getClass());
        // The manuscript in audit (of the four, only this one) offers to withdraw it.
        TextView withdraw = manuscript.findViewById(R.id.two_btn);
        // Of the four manuscripts, only the one in audit shows "Withdraw" on its second button.
        assertTrue(driver.await(() -> withdraw.isShown() && "Withdraw".equals(withdraw.getText().toString())));
    }

    @Test
    public void aManuscriptStartedFromTheDetailIsSavedAsADraft() {
        AppDriver driver = driver();
        tapInManuscripts(driver, R.id.create_layout);
        // The create entry opens a choice dialog, and its article entry opens the general
        // manuscript editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.article_create_view).performClick();
        Activity edit = driver.follow();
        assertEquals(GeneralManuscriptCreateArticleActivity.class, edit.getClass());
        ((EditText) edit.findViewById(com.zt.player.R.id.title)).setText("Harbour volunteers, a diary");
        // Pressing back in the editor raises a confirm dialog. Confirming it must store the
        // manuscript once, with state 0.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(driver.await(() -> server.getStore().table("contents")
                .find(c -> "Harbour volunteers, a diary".equals(c.getString("title")) && c.getIntValue("state") == 0).size() == 1));
    }

    @Test
    public void anInterviewOfTheTaskOpensFromItsDetailForItsAuthor() {
        AppDriver driver = driver();
        // The reporter, not the editor, is signed in so that the interview opens for its author.
        openTasks(driver, "reporter", "Reporter#2024");
        openRow(driver, IN_HAND, "Mayor's year-end interview");
        tapRow(driver, "Mayor on the new metro line");
        Activity recording = driver.follow();
        assertEquals(RecordingDetailActivity.class, recording.getClass());
        assertTrue(shows(driver, "The metro line opens in spring."));
    }

    /** Opens the Harbour cleanup story (manuscripts, in hand) and taps this entry of its manuscripts section. */
    private static void tapInManuscripts(AppDriver driver, int id) {
        openTasks(driver, "editor", "Newsroom#2024");
        // The entry is looked up inside the detail's manuscripts section, since ids such as
        // create_layout also appear elsewhere.
        View entry = openRow(driver, IN_HAND, "Harbour cleanup story").findViewById(R.id.manuscript_view).findViewById(id);
        assertTrue(driver.await(entry::isShown));
        entry.performClick();
    }

    /** Picks one person in the contacts' picker the current screen opened, and confirms. */
    static void pickPerson(AppDriver driver, String name) {
        // follow moves the driver onto the picker that the current screen opened. The picker then
        // drills down to the City desk, taps the person and confirms.
        driver.follow();
        tapIn(driver, "Newsroom", R.id.next_organize);
        tapIn(driver, "City desk", R.id.next_organize);
        tap(driver, name);
        driver.current.findViewById(R.id.create_group_chat).performClick();
    }

    /** Opens the Tasks module from the workbench. */
    public static Activity openTasks(AppDriver driver, String account, String password) {
        driver.signIn(account, password);
        Activity tasks = driver.openModule("Tasks");
        // Fails the test at once if the module opened a screen other than the task list.
        assertTrue(tasks instanceof KitchenTaskActivity);
        return tasks;
    }

    /** The list page of a tab, brought to front. */
    static KitchenTaskFragment page(Activity tasks, int position) {
        // The pager sits inside the main fragment of task_list_content, and the tab's fragment is
        // taken from the pager's adapter at that position.
        KitchenTaskMainFragment main = (KitchenTaskMainFragment) ((FragmentActivity) tasks).getSupportFragmentManager()
                .findFragmentById(R.id.task_list_content);
        ViewPager pager = main.getView().findViewById(R.id.task_view_pager);
        return (KitchenTaskFragment) ((KitchenTaskPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The titles the tab's list shows. */
    static List<String> titles(Activity tasks, int tab) {
        List<String> out = new ArrayList<>();
        KitchenTaskFragment page = page(tasks, tab);
        // Returns an empty list while the page has no adapter yet, so an await on titles keeps
        // polling instead of failing.
        if (page.taskAdapter == null) return out;
        for (int i = 0; i < page.taskAdapter.getCount(); i++) out.add(page.taskAdapter.getList().get(i).getTitle());
        return out;
    }

    /** Taps the row with this title in a tab and brings up the detail screen. */
    public static Activity openRow(AppDriver driver, int tab, String title) {
        ((ViewPager) driver.current.findViewById(R.id.task_view_pager)).setCurrentItem(tab);
        KitchenTaskFragment page = page(driver.current, tab);
        Activity tasks = driver.current;
        // Waits for the title to appear. The row index is then taken from the same titles list,
        // which follows the adapter's order.
        assertTrue(title + " in tab " + tab, driver.await(() -> titles(tasks, tab).contains(title)));
        int row = titles(driver.current, tab).indexOf(title);
        ListView list = page.listView;
        // ListView positions count header views and the adapter does not, so the click position
        // adds getHeaderViewsCount while the id is the bare row.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        return driver.follow();
    }

    /** Taps a row of the open choice dialog (type or priority) and confirms it. */
    static void pickRowAndConfirm(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.report_type_list);
        // The choice dialog's list is clicked at the given row, and its sure button then applies
        // the choice.
        rows.performItemClick(null, row, row);
        dialog.findViewById(R.id.report_type_sure).performClick();
    }

    static JSONObject task(String title) {
        List<JSONObject> found = server.getStore().table("tasks").find(t -> title.equals(t.getString("title")));
        // Returns null when no stored task has this title, and the first match when several do.
        return found.isEmpty() ? null : found.get(0);
    }
}
