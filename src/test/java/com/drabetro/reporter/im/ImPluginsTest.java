/*
 * Covers the chat's extension plugins and the custom notice messages. The sent helper checks the
 * store for a message of a given type from the editor to the reporter, which the image and
 * location steps wait on. Results of the picker screens are fed back into the chat through the
 * shadows, and the driver's current activity is reset to the chat afterwards. The call plugins are
 * only checked through the toast they show, and the notice test seeds messages in the store and
 * reads the Messages tab's third page.
 */
package com.drabetro.reporter.im;

import static com.drabetro.cloud.kitchen.contacts.Steps.shows;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.cloud.kitchen.map.KitchenAMapActivity;
import com.drabetro.cloud.kitchen.map.KitchenAMapPreActivity;
import com.drabetro.cloud.kitchen.map.MapPickerJobTest;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ynurl.com.testrong.R;

/** What the chat's plugins send, and the notices (the app's own message types) in the Messages tab. */
@Config(qualifiers = "w360dp-h1400dp")
public class ImPluginsTest extends JobTest {

    @After
    public void closeTheChats() {
        Steps.closeScreens();
    }

    /** Whether the editor's copy of a message of this type went to the reporter (id 2). */
    private static boolean sent(String objectName) {
        // Matches the owner, target and message type, such as "RC:ImgMsg" or "RC:LBSMsg"; any
        // single matching stored copy is enough.
        return !server.getStore().table("im_messages").find(m -> "1".equals(m.getString("owner"))
                && "2".equals(m.getString("target")) && objectName.equals(m.getString("objectName"))).isEmpty();
    }

    @Test
    public void sendsAPictureAndAPlaceAndTheSentPlaceOpensOnTheMap() {
        AppDriver d = driver();
        // Opens the editor's private chat with the reporter, the one whose last message is this
        // text.
        Activity chat = ImScreensTest.chat(d, "The council vote is at three");
        tap(d, "+");
        tap(d, "Image");
        // The Image plugin asks the system for content with ACTION_GET_CONTENT; the test answers
        // with a file URI as if a picture had been chosen.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/fire.jpg")));
        assertTrue(d.await(() -> sent("RC:ImgMsg")));

        tap(d, "+");
        tap(d, "Location");
        KitchenAMapActivity map = (KitchenAMapActivity) d.follow();
        MapPickerJobTest.pick(map, 25.04, 102.71, "Wuhua", "Dongfeng Road 1");
        map.findViewById(R.id.map_location_confirm).performClick();
        // The map screen's result is passed back to the chat by hand, and the driver is pointed at
        // the chat again before the wait.
        shadowOf(chat).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        d.current = chat;
        assertTrue(d.await(() -> sent("RC:LBSMsg")));
        // The sent place shows in the chat as "[Location]", a newline and the address, and tapping
        // it opens the map preview with that address.
        tap(d, "[Location]\nDongfeng Road 1");
        KitchenAMapPreActivity pre = (KitchenAMapPreActivity) d.follow();
        assertEquals("Dongfeng Road 1", ((TextView) pre.findViewById(R.id.address_detail)).getText().toString());
    }

    @Test
    public void theCallPluginsAskTheGroupsMembersAndReachTheCallStandIn() {
        AppDriver d = driver();
        ImScreensTest.chat(d, "Who covers the fire on Elm Street?");
        tap(d, "+");
        tap(d, "Voice call");
        // The toast reports the group's member count, 3 here, for each call type.
        assertTrue(d.await(() -> ("Voice call: 3 members, but calls are not available here").equals(ShadowToast.getTextOfLatestToast())));
        tap(d, "+");
        tap(d, "Video call");
        assertTrue(d.await(() -> ("Video call: 3 members, but calls are not available here").equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theNoticesTabSumsUpEachNoticeByItsKind() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        // Seeds one message of each custom kind, "Notice" and "AuditNtf", into the store.
        server.getStore().notify(1, 2, "Notice", 1, 1, "Budget meeting moved to four", "Room 2", 0);
        server.getStore().notify(1, 2, "AuditNtf", 1, 1, "Elm Street fire", "", 5);
        main.findViewById(R.id.main_tab_message).performClick();
        ((ViewPager) main.findViewById(R.id.main_message_pager)).setCurrentItem(2);
        // KitchenCustomizeMessage by its title, CustomizeMessage (a review notice) by its kind.
        assertTrue(shows(d, "Budget meeting moved to four"));
        // The audit notice is listed under its kind's label rather than its own title.
        assertTrue(shows(d, "Review notices"));
        d.save();
    }
}
