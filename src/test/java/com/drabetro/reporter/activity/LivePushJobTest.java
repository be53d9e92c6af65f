/*
 * Drives the live push flow end to end through AppDriver. It creates a live from the list screen,
 * picking its place through the web map page and its times through the date and time dialogs. It
 * then pushes, stops and extends that live, and in a second test continues a task's live until the
 * network drops. Assertions read the backend's "lives" rows directly; await checks them under the
 * store's lock, so each status change is seen between requests.
 */
package com.drabetro.reporter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.utils.PrefsUtils;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import ynurl.com.testrong.R;

/** Video live push, from the workbench's "Live push" module. */
public class LivePushJobTest extends JobTest {

    /** Picks a day and time in the date picker that the row opens. */
    static void pickTime(AppDriver d, int row, Calendar when) {
        // The row opens a date dialog first; confirming it opens a time dialog, which is why the
        // latest dialog is fetched again after a short idle.
        d.current.findViewById(row).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the month updateDate takes, so it is passed
        // unchanged.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.idle(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.idle(100);
    }

    private static JSONObject live(String title) {
        // Returns the first backend row with this title, or null when there is none.
        List<JSONObject> rows = server.getStore().table("lives").find(l -> title.equals(l.getString("title")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void createPushStopAndExtendALive() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Live push");
        // The list view wraps an inner ListView that holds the adapter.
        ListView list = ((com.cytero.librarys.views.refresh.PullToRefreshListView) d.current.findViewById(R.id.live_push_flow_list)).getRefreshableView();
        assertTrue(d.await(() -> list.getAdapter().getCount() >= 2));
        assertNotNull(AppDriver.find(list, "Harbour bridge opening"));

        // The create button's id comes from the player library's resources.
        d.current.findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        ((EditText) d.current.findViewById(R.id.newsbrokeedit_title)).setText("Tram line opening");
        ((EditText) d.current.findViewById(R.id.newsbrokeedit_content)).setText("From the depot");
        // The place, from the web map picker: its page answers with the point and the address.
        Activity create = d.current;
        create.findViewById(R.id.newsbrokeedit_location_layout).performClick();
        Activity picker = d.follow();
        WebView page = picker.findViewById(R.id.newsbrokemap_webview);
        // The picker page reports its result by loading this URL: lat and lng give the point, and
        // the percent-encoded address becomes "Tram depot".
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "drabetro://?lat=24.88&lng=102.83&address=Tram%20depot");
        // Robolectric does not pass a result between activities by itself, so the picker's result
        // intent is handed to the create screen. d.current is then restored, because follow had
        // moved it to the picker.
        shadowOf(create).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        d.current = create;
        // No times picked yet: the app's message, nothing sent.
        d.current.findViewById(R.id.iv_delete).performClick();
        assertEquals(d.current.getString(R.string.text_select_live_start_please), ShadowToast.getTextOfLatestToast());
        // The click without times sent nothing, so the backend has no row with this title.
        assertEquals(null, live("Tram line opening"));

        Calendar when = Calendar.getInstance();
        when.add(Calendar.MINUTE, 1);
        // Start is now plus one minute and end is now plus two, so the live ends within two
        // minutes, as the countdown check below needs.
        pickTime(d, R.id.rl_start_time, when);
        when.add(Calendar.MINUTE, 1);
        pickTime(d, R.id.rl_over_time, when);
        d.current.findViewById(R.id.iv_delete).performClick();
        DrabeTroLiveRecordActivity record = (DrabeTroLiveRecordActivity) d.follow();
        JSONObject live = live("Tram line opening");
        assertEquals("From the depot", live.getString("description"));
        assertEquals("Tram depot", live.getString("location"));
        // lon holds the lng from the picker URL, 102.83.
        assertEquals("102.83", live.getString("lon"));
        assertEquals(0, live.getIntValue("status"));
        assertEquals("Tram line opening", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "live_title"));

        // The push: the streamer stand-in connects to the push URL, then the app continues the live.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The first click moves the live's status from 0 to 1; the second moves it to 2.
        record.findViewById(R.id.connect).performClick();
        assertTrue(d.await(() -> live.getIntValue("status") == 1));
        record.findViewById(R.id.connect).performClick();
        assertTrue(d.await(() -> live.getIntValue("status") == 2));

        // The live ends within two minutes: the end-of-live warning, then 10 more minutes.
        long end = live.getLongValue("endtime");
        // Runs the countdown check once, directly, rather than waiting for it to be scheduled.
        record.new CountdownChecker().run();
        Dialog warning = ShadowDialog.getLatestDialog();
        // Cancelling the warning opens the extension choices; item_one adds ten minutes.
        warning.findViewById(R.id.cancel).performClick();
        Dialog extend = ShadowDialog.getLatestDialog();
        extend.findViewById(R.id.item_one).performClick();
        // The backend stores the new end before the app reads its reply, so the app's message is awaited.
        assertTrue(d.await(() -> record.getString(R.string.change_success).equals(ShadowToast.getTextOfLatestToast())));
        // endtime counts seconds: ten minutes adds 600, e.g. an end of 1000 becomes 1600.
        assertEquals(end + 600, live.getLongValue("endtime"));
    }

    @Test
    public void continueATaskLiveFromTheTaskDetail() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        d.openModule("Tasks");
        ((android.support.v4.view.ViewPager) d.current.findViewById(R.id.task_view_pager)).setCurrentItem(1);
        android.view.View title = TuWenLiveJobTest.shown(d, "Council session live");
        while (!(title.getParent() instanceof ListView)) title = (android.view.View) title.getParent();
        ListView tasks = (ListView) title.getParent();
        tasks.performItemClick(title, tasks.getPositionForView(title), 0);
        d.follow();
        // The task's live (task/task_harvest, type 3) opens the push screen on the new interface.
        android.view.View edit = d.current.findViewById(R.id.task_edit_layout);
        assertTrue(d.await(() -> edit.getVisibility() == android.view.View.VISIBLE));
        edit.performClick();
        DrabeTroLiveRecordActivity record = (DrabeTroLiveRecordActivity) d.follow();
        // A task's live opens the push screen with isNewInterface set.
        assertTrue(record.getIntent().getBooleanExtra("isNewInterface", false));
        JSONObject live = live("City council session");
        // The task's live starts at status 2, and the first connect click moves it to 1.
        assertEquals(2, live.getIntValue("status"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        record.findViewById(R.id.connect).performClick();
        assertTrue(d.await(() -> live.getIntValue("status") == 1));
        // The network drops while pushing: the push stops (live/livestop), with the app's message.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) record.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Clearing the active network alone changes nothing; the app reacts only once the
        // connectivity broadcast is sent.
        record.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(d.await(() -> live.getIntValue("status") == 2));
        assertEquals(record.getString(R.string.text_network_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
