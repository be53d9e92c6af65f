/*
 * Drives the manuscript library, its search, the review queue and the queue's column filter
 * through the app's screens in Robolectric, then checks the test server's tables. list reaches the
 * ListView inside the pull-to-refresh wrapper, and titles waits on it and collects only manuscript
 * entities. open combines the two, tapping a row by title and following the screen it starts;
 * pickState switches the library between states through the title's menu. The tests set
 * driver.current before each follow, so the started activity is read from the screen that launched
 * it. withConversation and position search a view tree for the IM conversation list that holds a
 * given target.
 */
package com.drabetro.cloud.kitchen.manurepository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptsSearchActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.photogallery.PhotoGalleryActivity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseActivity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.DrabeTroAddNewsLableActivity;
import com.drabetro.reporter.activity.ReviewNoticeListActivity;
import com.drabetro.reporter.activity.DrabeTroContentDetailActivity;
import com.drabetro.reporter.activity.DrabeTroPicActivity;
import com.drabetro.reporter.activity.DrabeTroPicBoHuiActivity;
import com.drabetro.reporter.activity.DrabeTroReviewNewsActivity;
import com.drabetro.reporter.activity.DrabeTroReviewPicActivity;

import org.junit.Test;
import io.rong.imkit.model.UIConversation;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/** The manuscript library and the review queue, through the app's screens. */
public class ManuscriptJobsTest extends JobTest {

    /**
     * The ListView that holds the adapter sits inside the PullToRefreshListView and is reached
     * through getRefreshableView.
     */
    public static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull_list_view)).getRefreshableView();
    }

    /** The titles the list shows, once it has loaded. */
    public static List<String> titles(AppDriver driver, Activity screen) {
        ListView list = list(screen);
        // The result of the wait is not asserted, so a list that never fills gives an empty list
        // to the caller; the idle of 300 ms lets late rows settle.
        driver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        driver.idle(300);
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only manuscript entities are counted, so header or footer rows never show up in
            // sizes such as 2 or 5.
            if (adapter.getItem(i) instanceof ManuscriptEntity) titles.add(((ManuscriptEntity) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Taps the row with this title and brings up the screen it opens. */
    public static Activity open(AppDriver driver, Activity screen, String title) {
        // Setting current here makes follow read the activity that this screen starts.
        driver.current = screen;
        // The index among the titles is used as the adapter position, which holds only while no
        // non-manuscript row comes before the manuscripts.
        int position = titles(driver, screen).indexOf(title);
        assertTrue(title, position >= 0);
        // The click passes no row view and uses the position as the item id as well.
        list(screen).performItemClick(null, position, position);
        return driver.follow();
    }

    /** Picks a state in the title's state menu (0 pending, 1 sent, 2 rejected, 3 drafts). */
    public static void pickState(AppDriver driver, Activity screen, int position) {
        // The center of the title bar opens the state menu; after the pick, 1500 ms of idle lets
        // the list reload for that state.
        screen.findViewById(R.id.center_layout).performClick();
        ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.state_list);
        states.performItemClick(null, position, position);
        driver.idle(1500);
    }

    @Test
    public void libraryListsMyManuscriptsByStateAndOpensThem() {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity library = driver.openModule("Manuscript library");
        List<String> pending = titles(driver, library);
        assertTrue(pending.contains("Bridge reopens after repairs") && pending.contains("Market day pictures"));
        assertTrue(!pending.contains("New bus line to the airport") && !pending.contains("Council passes the budget"));

        // State 1 (sent) holds the sent items and no longer the pending bridge item.
        pickState(driver, library, 1);
        List<String> sent = titles(driver, library);
        assertTrue(sent.contains("Council passes the budget") && sent.contains("Harbour festival in pictures"));
        assertTrue(!sent.contains("Bridge reopens after repairs"));

        // State 2 (rejected) holds exactly two manuscripts, one of which is opened and resent.
        pickState(driver, library, 2);
        assertEquals(2, titles(driver, library).size());
        Activity detail = open(driver, library, "School roof leaks again");
        assertTrue(detail instanceof DrabeTroContentDetailActivity);
        driver.idle(500);
        assertTrue("the detail shows its page", !detail.isFinishing());
        // Edited and sent again, a rejected article goes back to review.
        detail.findViewById(R.id.edit_text).performClick();
        Activity editor = driver.follow();
        assertTrue(editor instanceof QuickReleaseActivity);
        // The editor gets the detail's entity in its intent, with its one picture.
        assertEquals(1, ((ManuscriptDetailEntity) editor.getIntent().getSerializableExtra("ManuscriptDetailEntity")).getThumb().size());
        ((EditText) editor.findViewById(R.id.title)).setText("School roof leaks, repairs start");
        QuickReleaseTest.pickColumn(driver, editor, "Politics");
        driver.idle(100);
        editor.findViewById(R.id.commit).performClick();
        // Two waits in a row give the editor twice the usual time to finish before the test fails.
        assertTrue(driver.await(editor::isFinishing) || driver.await(editor::isFinishing));
        // After the resend, stored item 5 has status 3, the review state, and the new title.
        JSONObject resent = server.getStore().table("cloud_contents").get(5);
        assertEquals(3, resent.getIntValue("status"));
        assertEquals("School roof leaks, repairs start", resent.getString("title"));
    }

    @Test
    public void searchFindsAManuscriptWhoseDetailWithdrawsSendsRevokesAndDeletesIt() {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity library = driver.openModule("Manuscript library");
        library.findViewById(R.id.right_icon_two).performClick();
        Activity search = driver.follow();
        assertTrue(search instanceof ManuscriptsSearchActivity);
        find(search.getWindow().getDecorView(), EditText.class).setText("Hospital");
        // The search runs as the text changes, with no button; "Hospital" matches exactly one
        // title.
        assertEquals(java.util.Collections.singletonList("Hospital wing opens"), titles(driver, search));
        // A word that matches nothing clears the rows and the summary of the last one.
        find(search.getWindow().getDecorView(), EditText.class).setText("Zeppelin");
        ListAdapter rows = list(search).getAdapter();
        assertTrue(driver.await(() -> java.util.stream.IntStream.range(0, rows.getCount()).noneMatch(i -> rows.getItem(i) instanceof ManuscriptEntity)));
        assertTrue(!search.findViewById(R.id.search_result_text_layout).isShown());
        // A word cleared while its search is on the way: the late reply leaves the rows empty.
        find(search.getWindow().getDecorView(), EditText.class).setText("Hospital");
        // Advancing the main looper by only 400 ms leaves the "Hospital" search under way when the
        // field is cleared just after.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        find(search.getWindow().getDecorView(), EditText.class).setText("");
        driver.idle(1000);
        // After clearing and a full second of idle, still no manuscript rows show, so the late
        // reply was not displayed.
        assertTrue(java.util.stream.IntStream.range(0, rows.getCount()).noneMatch(i -> rows.getItem(i) instanceof ManuscriptEntity));
        find(search.getWindow().getDecorView(), EditText.class).setText("Hospital");
        assertEquals(java.util.Collections.singletonList("Hospital wing opens"), titles(driver, search));

        // Each action closes the detail; opened again, the detail shows the stored state's buttons.
        JSONObject stored = server.getStore().table("contents").get(11);
        // Each round pairs a button with the stored state it leaves: two_btn gives 0, three_btn
        // gives 1, two_btn gives 0 again, and delete keeps 0 but puts content 11 in the bin.
        int[] buttons = {R.id.two_btn, R.id.three_btn, R.id.two_btn, R.id.delete};
        int[] states = {0, 1, 0, 0};
        for (int i = 0; i < buttons.length; i++) {
            // The detail closes after each action, so every round opens it again from the search
            // results.
            Activity detail = open(driver, search, "Hospital wing opens");
            assertTrue(detail instanceof ManuscriptDetailActivity);
            View button = detail.findViewById(buttons[i]);
            assertTrue(driver.await(button::isShown));
            button.performClick();
            assertTrue(driver.await(detail::isFinishing));
            assertEquals(states[i], stored.getIntValue("state"));
        }
        assertTrue(server.getStore().table("contents").inBin(11));
    }

    /** The first view of this type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        // Searches in pre-order: the view first, then each child's subtree, and returns null when
        // nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void libraryOpensARejectedGalleryItsPicturesAndItsEditor() {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity library = driver.openModule("Manuscript library");
        pickState(driver, library, 2);
        Activity rejected = open(driver, library, "Flood damage pictures");
        assertTrue(rejected instanceof DrabeTroPicBoHuiActivity);
        // The rejected gallery shows its rejection reason, "Needs a second source".
        assertTrue(AppDriver.find(rejected.getWindow().getDecorView(), "Needs a second source") != null);
        rejected.findViewById(R.id.iv_bohui).performClick();
        assertTrue(driver.follow() instanceof DrabeTroPicActivity);
        // After following to the picture screen, current goes back to the rejected screen so that
        // the editor started from it can be followed.
        driver.current = rejected;
        rejected.findViewById(R.id.edit_text).performClick();
        Activity editor = driver.follow();
        assertTrue(editor instanceof PhotoGalleryActivity);
        assertEquals("Flood damage pictures", ((EditText) editor.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void reviewQueuePassesOneAndRejectsAnotherWithAReason() {
        AppDriver driver = driver();
        driver.signIn("editor", "Newsroom#2024");
        Activity queue = driver.openModule("Manuscript review");
        List<String> waiting = titles(driver, queue);
        assertTrue(waiting.contains("New bus line to the airport") && waiting.contains("Night market opens"));
        assertTrue(!waiting.contains("Council passes the budget"));

        Activity review = open(driver, queue, "New bus line to the airport");
        assertTrue(review instanceof DrabeTroReviewNewsActivity);
        driver.idle(1000);
        // An article (appId 1) is edited through quick release before it passes.
        review.findViewById(R.id.news_pass).performClick();
        // The request is peeked rather than taken, so driver.follow can still open it; the intent
        // is kept to send the editor's result back later.
        Intent edit = shadowOf(review).peekNextStartedActivityForResult().intent;
        Activity editor = driver.follow();
        assertTrue(editor instanceof QuickReleaseActivity);
        EditText title = editor.findViewById(R.id.title);
        assertEquals("New bus line to the airport", title.getText().toString());
        title.setText("New bus line to the airport opens");
        QuickReleaseTest.pickColumn(driver, editor, "Politics");
        driver.idle(100);
        editor.findViewById(R.id.commit).performClick();
        assertTrue(driver.await(editor::isFinishing) || driver.await(editor::isFinishing));
        // Robolectric does not return results between activities, so the test hands RESULT_OK to
        // the review screen for its edit request.
        shadowOf(review).receiveResult(edit, Activity.RESULT_OK, null);
        driver.idle(1000);
        // The iv_delete tap then completes the pass: stored item 7 gets status 6 and the edited
        // title.
        review.findViewById(R.id.iv_delete).performClick();
        assertTrue(driver.await(review::isFinishing));
        JSONObject passed = server.getStore().table("cloud_contents").get(7);
        assertEquals(6, passed.getIntValue("status"));
        assertEquals("New bus line to the airport opens", passed.getString("title"));

        Activity pictures = open(driver, queue, "Night market opens");
        assertTrue(pictures instanceof DrabeTroReviewPicActivity);
        driver.idle(1000);
        pictures.findViewById(R.id.reject).performClick();
        Activity reason = driver.follow();
        assertTrue(reason instanceof DrabeTroAddNewsLableActivity);
        ((EditText) reason.findViewById(R.id.edit_pic)).setText("The captions name nobody");
        reason.findViewById(R.id.iv_delete).performClick();
        assertTrue(driver.await(reason::isFinishing));
        JSONObject rejected = server.getStore().table("cloud_contents").get(8);
        // A rejection stores status 2 and keeps the typed reason under "reject".
        assertEquals(2, rejected.getIntValue("status"));
        assertEquals("The captions name nobody", rejected.getString("reject"));

        // The author (reporter, user 2) gets both AuditNtf notices, as the review notice list reads them.
        List<JSONObject> notices = server.getStore().table("im_messages").find(m -> "2".equals(m.getString("owner"))
                && "AuditNtf".equals(m.getString("target")));
        // One AuditNtf notice comes from the pass and one from the rejection, both sent to user 2.
        assertEquals(2, notices.size());
        assertTrue(notices.get(0).toJSONString().contains("contentid"));
    }

    @Test
    public void theQueueFiltersByTheColumnsCachedFromQuickRelease() {
        AppDriver driver = driver();
        // The main screen that signIn returns is kept so the test can come back to it after quick
        // release.
        DrabeTroActivity main = driver.signIn("editor", "Newsroom#2024");
        Activity quick = driver.openModule("Quick release");
        // Opening quick release's category dialog loads the columns, which the queue's filter then
        // offers; the dialog is cancelled and the screen finished without sending anything.
        quick.findViewById(R.id.select_category_view).performClick();
        assertTrue(driver.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        quick.finish();

        driver.current = main;
        Activity queue = driver.openModule("Manuscript review");
        // With no filter the queue holds five items, and choosing Politics narrows them to two.
        assertEquals(5, titles(driver, queue).size());
        queue.findViewById(com.zt.player.R.id.right_icon).performClick();
        driver.idle(500);
        View drawer = queue.findViewById(R.id.filter_edge_menu);
        GridView grid = drawer.findViewById(R.id.gl_category);
        // The drawer slides in only when drawn, so its grid is reached directly.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv);
            // contentEquals compares the label's CharSequence text without converting it to a
            // String first.
            if ("Politics".contentEquals(label.getText())) label.performClick();
        }
        drawer.findViewById(R.id.tv_confirm).performClick();
        driver.idle(1500);
        List<String> filtered = titles(driver, queue);
        assertEquals(2, filtered.size());
        assertTrue(filtered.contains("Night market opens") && filtered.contains("Library extends its hours"));
    }

    /** The conversation list under the view that holds the conversation with this target, or null. */
    static ListView withConversation(View view, String target) {
        // Searches depth-first and returns the first ListView that holds a conversation with the
        // target.
        if (view instanceof ListView && position((ListView) view, target) >= 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = withConversation(((ViewGroup) view).getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int position(ListView list, String target) {
        // The count covers header and footer rows too, and getItemAtPosition gives them items that
        // are not conversations, so they never match.
        for (int i = 0; i < list.getCount(); i++) {
            // A header or footer row holds no conversation.
            Object row = list.getItemAtPosition(i);
            if (row instanceof UIConversation && target.equals(((UIConversation) row).getConversationTargetId())) return i;
        }
        return -1;
    }
}
