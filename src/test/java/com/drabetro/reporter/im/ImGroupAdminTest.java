/*
 * Drives the group detail screen as the reporter, who created a seeded group: first removing a
 * member, then dismissing the whole group. Each step checks the shown member count against the
 * group row in the server's store. Results of the finished screens are handed back by hand through
 * the shadows, and the driver's current activity is reset to the detail screen after each handoff.
 */
package com.drabetro.reporter.im;

import static com.drabetro.cloud.kitchen.contacts.Steps.inDialog;
import static com.drabetro.cloud.kitchen.contacts.Steps.open;
import static com.drabetro.cloud.kitchen.contacts.Steps.shows;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.GroupDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import ynurl.com.testrong.R;

/** The creator of a seeded group removes a member from its detail, then dismisses the group. */
@Config(qualifiers = "w360dp-h1400dp")
public class ImGroupAdminTest extends JobTest {

    /**
     * Runs after each test, so chat screens left open by this test do not carry over into the next
     * one.
     */
    @After
    public void closeTheChats() {
        Steps.closeScreens();
    }

    @Test
    public void theCreatorRemovesAMemberAndDismissesTheGroup() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("reporter", "Reporter#2024");
        main.findViewById(R.id.main_tab_message).performClick();
        tapRow(d, "Who covers the fire on Elm Street?");
        // The right icon of the group chat's title bar opens the group's detail.
        open(d).findViewById(com.zt.player.R.id.right_icon).performClick();
        Activity detail = d.follow();
        assertTrue(detail instanceof GroupDetailActivity);
        assertTrue(shows(d, "All members (3)"));
        JSONObject group = server.getStore().table("im_groups").get(1);
        // The "-" cell opens the member picker for removal, and its right icon confirms the
        // choice.
        tap(d, "-");
        Activity operate = d.follow();
        tapRow(d, "Desk Editor");
        operate.findViewById(com.zt.player.R.id.right_icon).performClick();
        // Removing "Desk Editor" takes the id "23" out of the stored group's member list.
        assertTrue(d.await(() -> !group.getJSONArray("members").contains("23")));
        assertTrue(d.await(operate::isFinishing));
        // The shadow does not pass the finished screen's result back by itself, so it is delivered
        // to the detail screen here, and the driver is pointed at the detail again.
        shadowOf(detail).receiveResult(operate.getIntent(), shadowOf(operate).getResultCode(), shadowOf(operate).getResultIntent());
        d.current = detail;
        assertTrue(shows(d, "All members (2)"));
        d.save();
        assertTrue(shows(d, "Dismiss group"));
        detail.findViewById(R.id.group_detail_quit).performClick();
        inDialog(d, null, "OK");
        assertTrue(d.await(() -> server.getStore().table("im_groups").get(1) == null));
        assertTrue(d.await(detail::isFinishing));
        // Once the group is dismissed, the detail finishes with result code 201, and the stored
        // group row is gone.
        assertEquals(201, shadowOf(detail).getResultCode());
    }
}
