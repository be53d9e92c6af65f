/*
 * Exercises the workbench tab of the signed-in main screen against the test server's store. The
 * helpers seed task rows and count the editor's tasks straight from the store, so each expected
 * counter follows whatever the store holds. Each test signs in through the driver and waits on the
 * asynchronously filled views before it asserts. The tests also check the screens the workbench
 * starts: the task list at a chosen tab, the notice list and detail, and the recording pen.
 */
package com.drabetro.reporter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.drabetro.cloud.kitchen.notice.KitchenAnnouncementActivity;
import com.drabetro.cloud.kitchen.notice.KitchenNoticeDetailActivity;
import com.drabetro.cloud.kitchen.recordingpen.activity.InterviewLibraryListActivity;
import com.drabetro.cloud.kitchen.task.KitchenTaskActivity;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import backend.Table;
import ynurl.com.testrong.R;

import static com.drabetro.reporter.activity.MainScreenJobTest.tap;

/** The workbench: its header (weather, task counters, notices), its modules and the commonly used ones. */
public class WorkbenchJobTest extends JobTest {

    /**
     * The main activity adds each tab's fragment under the decimal string of that tab's view id,
     * so the workbench is found by that tag.
     */
    private static WorkbenchFragment workbench(DrabeTroActivity main) {
        return (WorkbenchFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_workbench));
    }

    /**
     * Each seeded task is created and led by user 1 and has no participator list, so every one of
     * them counts for the editor in editorsTasks.
     */
    private static void task(int state) {
        JSONObject t = new JSONObject();
        t.put("title", "Task in state " + state);
        t.put("created_by", 1);
        t.put("leader", 1);
        t.put("state", state);
        server.getStore().table("tasks").insert(t);
    }

    /** The editor's (user 1) live tasks in this state: created, led or taken part in. */
    private static int editorsTasks(int state) {
        // The null check keeps rows without a participator list from failing; ids in that list are
        // compared as the string "1", not the number.
        return server.getStore().table("tasks").find(t -> t.getIntValue("state") == state && (t.getIntValue("created_by") == 1
                || t.getIntValue("leader") == 1 || t.getJSONArray("participator_ids") != null
                && t.getJSONArray("participator_ids").contains("1"))).size();
    }

    @Test
    public void theHeaderShowsWeatherAndTaskCountersThatOpenTheirTab() {
        // Seeds two waiting tasks, one in progress and one finished. The expected values are
        // recounted from the store rather than fixed at 2, 1 and 1, so tasks already seeded for
        // user 1 are counted too.
        task(0);
        task(0);
        task(1);
        task(2);
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        WorkbenchFragment workbench = workbench(main);
        TextView waiting = main.findViewById(R.id.task_to_deal_sum);
        // The counters fill only after the network call returns, so the first one is polled;
        // contentEquals compares the string with the CharSequence the TextView holds.
        assertTrue(driver.await(() -> String.valueOf(editorsTasks(0)).contentEquals(waiting.getText())));
        assertEquals(String.valueOf(editorsTasks(1)), ((TextView) main.findViewById(R.id.task_doing_sum)).getText().toString());
        assertEquals(String.valueOf(editorsTasks(2)), ((TextView) main.findViewById(R.id.finished_task_num)).getText().toString());

        // A location fix: the weather of the nearest seeded place, and the position goes to system/pant.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.05);
        fix.setLongitude(102.70);
        fix.setAddress("Central Square");
        workbench.onLocationChanged(fix);
        TextView area = main.findViewById(R.id.tv_area);
        // The area, weather and temperature come from the seeded place the server matches to the
        // fix, not from the fix's own address.
        assertTrue(driver.await(() -> "City Centre".contentEquals(area.getText())));
        assertEquals("Sunny", ((TextView) main.findViewById(R.id.tv_weather)).getText().toString());
        assertEquals("18°C", ((TextView) main.findViewById(R.id.tv_temperature)).getText().toString());
        // The position upload is asynchronous, so the test waits for the key before it reads the
        // latitude back, within a tolerance of 1e-9.
        assertTrue(driver.await(() -> server.getStore().table("users").get(1).containsKey("location")));
        assertEquals(25.05, server.getStore().table("users").get(1).getJSONObject("location").getDoubleValue("lat"), 1e-9);
        driver.save();

        // The order of these three views matches the tab index the task screen gets: waiting opens
        // index 0, in progress 1, finished 2.
        int[] counters = {R.id.task_to_confirm_view, R.id.task_doing_view, R.id.task_finished_view};
        for (int i = 0; i < counters.length; i++) {
            main.findViewById(counters[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass of the
            // loop sees only the intent from its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(KitchenTaskActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i, started.getIntExtra("index", -1));
        }

        // Pull to refresh reads the counters again, once the first refresh has closed (the layout
        // starts one only from None).
        task(0);
        assertTrue(driver.await(() -> workbench.refreshLayout.getState() == RefreshState.None));
        // autoRefresh returns true only if it actually started a refresh, which is why the test
        // first waits for the None state.
        assertTrue(workbench.refreshLayout.autoRefresh());
        assertTrue(driver.await(() -> String.valueOf(editorsTasks(0))
                .contentEquals(((TextView) main.findViewById(R.id.task_to_deal_sum)).getText())));
    }

    @Test
    public void moreNoticesListsTheAnnouncementsAndOpeningOneMarksItRead() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        TextView more = main.findViewById(R.id.more_notice);
        assertTrue(driver.await(more::isShown));
        more.performClick();
        Activity list = driver.follow();
        assertTrue(list instanceof KitchenAnnouncementActivity);
        assertTrue(driver.await(() -> AppDriver.find(list.getWindow().getDecorView(), "New style guide") != null));
        driver.save();
        tap(list.getWindow().getDecorView(), "New style guide");
        Activity detail = driver.follow();
        assertTrue(detail instanceof KitchenNoticeDetailActivity);
        assertNotNull(AppDriver.find(detail.getWindow().getDecorView(), "New style guide"));
        Table notices = server.getStore().table("notices");
        // Opening the notice sets notice 4's status to 0, while notice 3, which was not opened,
        // keeps status 1.
        assertTrue(driver.await(() -> notices.get(4).getIntValue("status") == 0));
        assertEquals(1, notices.get(3).getIntValue("status"));
    }

    @Test
    public void theFoldedRecordingPenOpensAndJoinsTheCommonlyUsedModules() {
        AppDriver driver = driver();
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        assertTrue(driver.await(() -> AppDriver.find(main.getWindow().getDecorView(), "Material library") != null));
        // "Gathering" holds five modules and shows four until it is unfolded.
        assertEquals(null, AppDriver.find(main.getWindow().getDecorView(), "Recording pen"));
        main.findViewById(R.id.unfold_icon).performClick();
        // Gives the unfold 300 ms before the module lookups.
        driver.idle(300);
        // Every module the launcher knows is offered to the editor.
        for (String module : new String[]{"Quick release", "Picture gallery", "Material return", "Material library",
                "Recording pen", "Report topics", "Tasks", "Manuscript library", "Manuscript review", "General manuscripts",
                "Release manuscripts", "Live push", "Picture-and-text live", "Video link", "Performance", "Switch main menu"}) {
            // The module name is the assertion message, so a failure names the module that is
            // missing.
            assertNotNull(module, AppDriver.find(main.getWindow().getDecorView(), module));
        }
        tap(main.getWindow().getDecorView(), "Recording pen");
        // Tapping the module starts the interview library list, and the workbench then gains a
        // "Commonly used" section that holds the recording pen.
        assertEquals(InterviewLibraryListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(driver.await(() -> AppDriver.find(main.getWindow().getDecorView(), "Commonly used") != null));
        driver.save();
        assertNotNull(AppDriver.find(main.getWindow().getDecorView(), "Recording pen"));
    }
}
