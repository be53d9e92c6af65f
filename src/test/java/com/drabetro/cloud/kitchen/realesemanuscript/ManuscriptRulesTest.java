/*
 * Checks two server rules through the app's own request classes, against the test server's
 * in-memory store. The first rule is that an audit moves a manuscript one level per pass and then
 * sends notices to its author. The second is that a release may only go to the channel and
 * category pairs listed in the signed-in account's release permissions. Each test signs in through
 * the driver, acts through a presenter or a direct request, and then polls with await until the
 * expected store or callback values appear. The second test edits the shared users row and puts it
 * back in finally.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptPresent;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.CreateReleaseManuscriptEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the manuscript jobs rest on: the audit flow's levels, and the channels of an account. */
public class ManuscriptRulesTest extends JobTest {

    /**
     * Robolectric's application context, needed to build the presenters and the request subscriber
     * below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void anAuditPassesOneLevelAtATimeAndTellsTheAuthor() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        // The reporter's manuscript 15 waits in the city desk's two levels, both the editor's.
        JSONObject twoLevels = server.getStore().table("contents").get(15);
        GeneralManuscriptPresent present = new GeneralManuscriptPresent(app);
        // First pass at level 1: with two levels, the manuscript is expected to move to audit_step
        // 2 while its state stays 1.
        present.auditContent("15", 1, "good", null);
        assertTrue(d.await(() -> twoLevels.getIntValue("audit_step") == 2));
        assertEquals(1, twoLevels.getIntValue("state"));
        // The second pass, with an empty opinion, clears the last level, and the state becomes 3.
        present.auditContent("15", 1, "", null);
        assertTrue(d.await(() -> twoLevels.getIntValue("state") == 3));
        // The notices to the author, user 2, about manuscript 15 are checked by position, in the
        // order find returns them.
        List<JSONObject> notices = server.getStore().table("notices").find(n -> n.getIntValue("user_id") == 2 && n.getIntValue("ext_id") == 15);
        assertEquals(702, notices.get(0).getIntValue("msg_type"));
        assertEquals(701, notices.get(1).getIntValue("msg_type"));

        // Only an auditor of the current level may audit: handed to the reporter, the editor's pass changes nothing.
        JSONObject other = server.getStore().table("contents").get(16);
        // Makes user 2 the only auditor of manuscript 16's first level, so the signed-in editor is
        // not an auditor of its current level.
        other.getJSONArray("flow").getJSONObject(0).put("custom_id", JSON.parseArray("[\"2\"]"));
        present.auditContent("16", 1, "", null);
        // There is nothing to await when nothing should change, so a fixed idle gives the request
        // time to finish before the unchanged step and state are checked.
        d.idle(1500);
        assertEquals(1, other.getIntValue("audit_step"));
        assertEquals(1, other.getIntValue("state"));
    }

    @Test
    public void releasesKeepToTheChannelsOfTheAccount() {
        // These are the release permissions of user 1, the account signed in below; they are kept
        // in all so that finally can restore them.
        JSONObject aca = server.getStore().table("users").get(1).getJSONObject("show_aca");
        Object all = aca.get("release");
        // Narrows the account to one channel and category pair: channel 1, category 1.
        aca.put("release", JSON.parseArray("[{\"channel_id\": 1, \"category_id\": 1}]"));
        try {
            AppDriver d = driver();
            d.signIn("editor", "Newsroom#2024");
            List<String> names = new ArrayList<>();
            // Channel names, then category names, go into one list, so its size shows which load
            // has arrived: 1 after channels, 2 after categories.
            ReleaseChannelPresent.ChannelCallback callback = new ReleaseChannelPresent.ChannelCallback() {
                @Override
                public void onChannelsLoaded(List<Department> channels) {
                    for (Department c : channels) names.add(c.getName());
                }

                @Override
                public void onCategoriesLoaded(List<Department> categories) {
                    for (Department c : categories) names.add(c.getName());
                }
            };
            ReleaseChannelPresent present = new ReleaseChannelPresent(app);
            present.setCallback(callback);
            present.loadChannels(0);
            assertTrue(d.await(() -> names.size() == 1));
            present.loadChannelCategories(1);
            assertTrue(d.await(() -> names.size() == 2));
            assertEquals("[News app, Local news]", names.toString());

            // A release to another channel is refused and nothing is stored.
            CreateReleaseManuscriptEntity release = new CreateReleaseManuscriptEntity();
            release.setTitle("Out of bounds");
            release.setContent("<p>Not for this account.</p>");
            // Channel 2 and category 3 lie outside the single allowed pair.
            release.setChannel_id(2);
            release.setCategory_id(3);
            release.setIs_audit(1);
            // One-element array, so the anonymous subscriber can record which callback ran; it
            // stays null until the request answers.
            String[] answer = new String[1];
            KitchenRequest.getInstance().postJsonData("releases/add_article", release, String.class, new CmsSubscriber<String>(app) {
                @Override
                public void onSuccess(String result) {
                    answer[0] = "stored";
                }

                @Override
                public void onFailure(String message) {
                    answer[0] = "refused";
                }
            });
            assertTrue(d.await(() -> answer[0] != null));
            assertEquals("refused", answer[0]);
            // The store is checked as well, so a row written despite a refusal would still fail
            // the test.
            assertEquals(0, server.getStore().table("releases").find(r -> "Out of bounds".equals(r.getString("title"))).size());
        } finally {
            // Runs even when an assertion fails, because later tests read the same users row.
            aca.put("release", all);
        }
    }
}
