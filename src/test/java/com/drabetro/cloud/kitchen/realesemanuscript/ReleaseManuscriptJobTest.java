/*
 * Drives a passed manuscript from the general manuscript list, through its detail screen, into the
 * release editor. It picks a channel and then a category in the channel dialog, commits, and
 * checks both the stored release row and the release list module. Each step waits with the
 * driver's await or follow for the next screen or row, instead of assuming timing. The row and tap
 * helpers are static, so they can find list rows by title and tap recycler rows by their text.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptDetailActivity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import static com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptJobTest.click;
import static com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptJobTest.find;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ynurl.com.testrong.R;

/** A passed general manuscript published to a channel, then found in the release list. */
public class ReleaseManuscriptJobTest extends JobTest {

    @Test
    public void publishesAPassedManuscriptToAChannel() throws Exception {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        Activity general = d.openModule("General manuscripts");
        // The ListView is looked up by type under the view with this id; row then searches its
        // adapter by title.
        ListView rows = find(general.findViewById(R.id.general_manuscript_list_view), ListView.class);
        // Rows load asynchronously, so the test waits until the title is in the adapter and then
        // clicks at its current position.
        assertTrue(d.await(() -> row(rows, "Hospital wing opens") >= 0));
        shadowOf(rows).performItemClick(row(rows, "Hospital wing opens"));
        Activity detail = d.follow();
        assertTrue(detail instanceof GeneralManuscriptDetailActivity);

        // "Publish to client" on the passed manuscript opens the release editor with its text.
        View publish = detail.findViewById(R.id.action_button_selection);
        assertTrue(d.await(publish::isShown));
        click(d, publish);
        Activity edit = d.follow();
        assertTrue(edit instanceof ReleaseManuscriptCreateArticleActivity);
        // The editor got a copy: the detail still holds its manuscript's id, which its lock and share use.
        java.lang.reflect.Field shown = GeneralManuscriptDetailActivity.class.getDeclaredField("detailEntity");
        shown.setAccessible(true);
        assertTrue(((ManuscriptDetailEntity) shown.get(detail)).getId() > 0);

        // The channel, then its category, from the channels the account may release to.
        click(d, edit.findViewById(R.id.select_category_view));
        Dialog channels = ShadowDialog.getLatestDialog();
        assertTrue(channels instanceof ChannelSelectDialog);
        // The same recycler list shows the channels first and then the chosen channel's
        // categories; after the category tap the dialog is expected to be closed.
        RecyclerView list = channels.findViewById(R.id.recyclerView);
        tap(d, list, "News app");
        tap(d, list, "Politics");
        assertTrue(!channels.isShowing());

        click(d, edit.findViewById(R.id.commit));
        assertTrue(d.await(() -> server.getStore().table("releases").find(r -> "Hospital wing opens".equals(r.getString("title"))).size() == 1));
        JSONObject release = server.getStore().table("releases").find(r -> "Hospital wing opens".equals(r.getString("title"))).get(0);
        assertEquals(1, release.getIntValue("channel_id"));
        assertEquals(2, release.getIntValue("category_id"));
        // The stored ids are those of the two picks, and state 1 is expected for the new release.
        assertEquals(1, release.getIntValue("state"));

        // The release list shows it.
        d.current = main;
        Activity releases = d.openModule("Release manuscripts");
        ListView releaseRows = find(releases.findViewById(R.id.release_manuscript_list_view), ListView.class);
        // Position 0: the new release is expected at the top of the list.
        assertTrue(d.await(() -> row(releaseRows, "Hospital wing opens") == 0));
    }

    /**
     * Returns the position of the first adapter item that is a release list item with this title,
     * or -1. A null adapter gives -1, and items of any other type never match.
     */
    static int row(ListView rows, String title) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity
                    && title.equals(((ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity) item).getTitle())) return i;
        }
        return -1;
    }

    /** Taps the row of a recycler list that shows this text, once it is there. */
    public static void tap(AppDriver d, RecyclerView list, String text) {
        View[] row = new View[1];
        assertTrue(text, d.await(() -> {
            // Each poll measures and lays out the list at a fixed 1080 by 1600, so its rows are
            // bound as child views; if several children hold the text, the last one found is kept.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1600);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.find(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }));
        // Clicks the row found by the successful poll.
        click(d, row[0]);
    }
}
