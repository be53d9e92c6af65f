/*
 * Drives the contacts tab: the organisation tree down to a colleague's card with call and chat, a
 * name search that starts a group chat, and the member and department pickers. The pickers report
 * their result on the default EventBus; the test instance itself subscribes, keeping in picked
 * only events with the three picker operator flags. Each picker test registers before acting and
 * unregisters in finally, and every test runs on a 360 by 1400 dp screen.
 */
package com.drabetro.cloud.kitchen.contacts;

import static org.junit.Assert.assertEquals;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapIn;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenExecuteDepartmentActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSearchMemberActivity;
import com.drabetro.cloud.kitchen.select.KitchenMemberOperateActivity;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSingleSelectActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;

import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.ConversationActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.DrabetroContactsDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ynurl.com.testrong.R;

/** The contacts tab, the organisation and a colleague's card. */
@Config(qualifiers = "w360dp-h1400dp")
public class ContactsJobTest extends JobTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void closeTheChats() {
        Steps.closeScreens();
    }

    @Test
    public void findsAMemberThroughTheOrganisationAndOpensTheirCard() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_contacts).performClick();
        // Organisation, then Newsroom, City desk and the member: one tree level per tap.
        tap(d, "Organization");
        d.follow();
        d.save();
        tap(d, "Newsroom");
        tap(d, "City desk");
        d.save();
        tap(d, "Desk Editor");
        DrabetroContactsDetailActivity card = (DrabetroContactsDetailActivity) d.follow();
        TextView name = card.findViewById(R.id.user_name);
        // The card fills in asynchronously, so the name is awaited before the other fields are
        // read.
        assertTrue(d.await(() -> "Desk Editor".contentEquals(name.getText())));
        assertEquals("City desk", ((TextView) card.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("13800000023", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
        d.save();
        // The call button offers the number in CallPhoneDialog, which hands it to the dialer.
        shadowOf(card.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.phone_label).performClick();
        Steps.inDialog(d, null, "Call");
        // The dialer gets ACTION_DIAL with a tel: URI of the card's number.
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000023", dial.getDataString());
        // The card opens a private chat with them (the IM kit's intent, through the manifest's filter).
        card.findViewById(R.id.btn_send_msg).performClick();
        assertTrue(Steps.open(d) instanceof ConversationActivity);
        assertTrue(Steps.shows(d, "Desk Editor"));
    }

    @Test
    public void searchesMembersByNameAndStartsAGroupChatWithThem() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_contacts).performClick();
        d.idle(300);
        // The contacts fragment is tagged with the tab's id as a string; its right icon leads on
        // to the search field.
        main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_contacts)).getView()
                .findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        d.current.findViewById(R.id.search_view).performClick();
        assertTrue(d.follow() instanceof KitchenSearchMemberActivity);
        EditText input = ((KitchenSearchView) d.current.findViewById(R.id.search_member_view)).getSearchEditText();
        // Each search is followed by a tap on a result row, adding that member.
        input.setText("Reporter");
        Steps.tapRow(d, "Field Reporter");
        input.setText("Photographer");
        Steps.tapRow(d, "Staff Photographer");
        d.save();
        d.current.findViewById(R.id.create_group_chat).performClick();
        assertTrue(Steps.open(d) instanceof ConversationActivity);
        // The group this test creates is read at index 3 of the im_groups table.
        JSONObject group = server.getStore().table("im_groups").get(3);
        // Member ids are stored as strings in this order.
        assertEquals("[\"1\",\"2\",\"24\"]", group.getJSONArray("members").toJSONString());
    }

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<EBEntity> picked = new ArrayList<>();

    @Subscribe
    public void onPicked(EBEntity entity) {
        // Events with any other operator flag are ignored.
        if (entity.operatorFlag == EBOperator.CMS_SELECT_TASK_PARTICIPANTS
                || entity.operatorFlag == EBOperator.CMS_TASK_MEMBER_IN_CHARGE
                || entity.operatorFlag == EBOperator.CMS_REPORT_TOPIC_DEPARTMENT) {
            picked.add(entity);
        }
    }

    /** The member picker keeps the members it was given and returns them with the new pick over EventBus. */
    @Test
    public void theMemberPickerReturnsThePreselectedAndThePickedMembers() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        Friend reporter = new Friend();
        // Member 2 is passed in as already picked, with only its id set.
        reporter.setCustomid("2");
        Intent intent = new Intent(d.current, KitchenSelectMemberActivity.class)
                .putExtra("members", new ArrayList<>(Collections.singletonList(reporter)));
        d.current = Robolectric.buildActivity(KitchenSelectMemberActivity.class, intent).setup().get();
        // Unregistering in finally keeps a failed assertion from leaving this instance subscribed
        // to the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            // tapIn taps the row's next_organize control to go down one level.
            tapIn(d, "Newsroom", R.id.next_organize);
            tapIn(d, "City desk", R.id.next_organize);
            tap(d, "Desk Editor");
            d.current.findViewById(R.id.create_group_chat).performClick();
            assertEquals(1, picked.size());
            List<String> ids = new ArrayList<>();
            for (Friend f : picked.get(0).friends) ids.add(f.getCustomid());
            // The preselected member comes first, then the newly picked 23.
            assertEquals(Arrays.asList("2", "23"), ids);
            // The picker finishes itself after posting.
            assertTrue(d.current.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Removing one member from a picked list returns the members left over EventBus. */
    @Test
    public void theMemberListReturnsTheMembersLeftAfterARemoval() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        List<Friend> members = new ArrayList<>();
        for (String id : new String[]{"2", "23"}) {
            Friend friend = new Friend();
            friend.setCustomid(id);
            friend.setNickname(id.equals("2") ? "Field Reporter" : "Desk Editor");
            friend.setRole(new ArrayList<>()); // as the picker hands them on
            members.add(friend);
        }
        // The cast selects the Serializable overload of putExtra, which ArrayList satisfies.
        Intent intent = new Intent(d.current, KitchenMemberOperateActivity.class).putExtra("members", (Serializable) members);
        d.current = Robolectric.buildActivity(KitchenMemberOperateActivity.class, intent).setup().get();
        EventBus.getDefault().register(this);
        try {
            // Taps the delete control in Field Reporter's row.
            tapIn(d, "Field Reporter", R.id.delete_textview);
            assertEquals(1, picked.size());
            assertEquals(1, picked.get(0).friends.size());
            assertEquals("23", picked.get(0).friends.get(0).getCustomid());
            // The removed member's row has left the screen.
            assertTrue(AppDriver.find(d.current.getWindow().getDecorView(), "Field Reporter") == null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The single pickers keep one pick: choosing another person or department replaces the first. */
    @Test
    public void theSinglePickersReturnTheirOnePick() {
        AppDriver d = driver();
        d.signIn("editor", "Newsroom#2024");
        EventBus.getDefault().register(this);
        try {
            d.current = Robolectric.buildActivity(KitchenSingleSelectActivity.class).setup().get();
            tapIn(d, "Newsroom", R.id.next_organize);
            tapIn(d, "City desk", R.id.next_organize);
            tap(d, "Field Reporter");
            // A second tap replaces the first pick rather than adding to it.
            tap(d, "Desk Editor");
            d.current.findViewById(R.id.create_group_chat).performClick();
            assertEquals(1, picked.size());
            assertEquals(1, picked.get(0).friends.size());
            // Only the last pick, 23, is returned.
            assertEquals("23", picked.get(0).friends.get(0).getCustomid());

            // picked keeps the first picker's event, so the department picker's event lands at
            // index 1.
            d.current = Robolectric.buildActivity(KitchenExecuteDepartmentActivity.class).setup().get();
            tapIn(d, "Newsroom", R.id.next_organize);
            tap(d, "City desk");
            // Photo desk replaces City desk as the one pick.
            tap(d, "Photo desk");
            d.current.findViewById(R.id.sure).performClick();
            assertEquals(2, picked.size());
            // The returned department has the id 103.
            assertEquals(103, picked.get(1).department.getId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
