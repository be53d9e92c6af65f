/*
 * Reaches the chat's secondary screens and checks what each one shows: the private and group chat
 * details, the full member list and the combined search. The chat helper signs in as the editor
 * and opens the chat whose last message matches, and the other IM tests reuse it. The search test
 * first opens the organisation so the colleagues are stored on the device, then searches for
 * colleagues, groups and chat records. The last test calls the search adapter directly to check
 * row reuse.
 */
package com.drabetro.reporter.im;

import static com.drabetro.cloud.kitchen.contacts.Steps.open;
import static com.drabetro.cloud.kitchen.contacts.Steps.shows;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.cloud.kitchen.view.KitchenSearchView;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.activity.PrivateChatDetailActivity;
import com.drabetro.reporter.activity.SearchChatDetailActivity;
import com.drabetro.reporter.activity.TotalGroupMemberActivity;
import com.drabetro.reporter.adapter.ChattingRecordsAdapter;
import com.drabetro.reporter.model.DrabetroSearchConversationResult;
import com.drabetro.reporter.model.Friend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import io.rong.imlib.model.Conversation;
import ynurl.com.testrong.R;

/** The chat's other screens, each reached from the Messages or Contacts tab: chat details, members, search. */
@Config(qualifiers = "w360dp-h1400dp")
public class ImScreensTest extends JobTest {

    @After
    public void closeTheChats() {
        Steps.closeScreens();
    }

    /** Signs in, opens the Messages tab and the chat whose last message is this text. */
    static Activity chat(AppDriver d, String lastMessage) {
        // Each call signs in again, so a test calls it once, on a fresh driver.
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_message).performClick();
        tapRow(d, lastMessage);
        return open(d);
    }

    @Test
    public void thePrivateChatsDetailShowsTheColleague() {
        AppDriver d = driver();
        // For a private chat, the right icon opens the private detail, which names the colleague.
        chat(d, "Page two is ready for you").findViewById(com.zt.player.R.id.right_icon).performClick();
        assertTrue(d.follow() instanceof PrivateChatDetailActivity);
        assertTrue(shows(d, "Desk Editor"));
    }

    @Test
    public void theGroupsMemberListShowsEveryMember() {
        AppDriver d = driver();
        // The right icon opens the group's detail, where "All members" leads on to the full list.
        chat(d, "The match photos are uploaded").findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        assertTrue(shows(d, "All members (3)"));
        d.current.findViewById(R.id.group_detail_all_members).performClick();
        assertTrue(d.follow() instanceof TotalGroupMemberActivity);
        assertTrue(shows(d, "Staff Photographer"));
        assertTrue(shows(d, "New Colleague"));
    }

    @Test
    public void searchFindsAColleagueAGroupAndAChatRecord() throws IOException {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        // User 23 posts into group 1, so the group then holds two messages containing "Elm
        // Street".
        ImJobTest.sendAs("im-token-23", "GROUP", "1", "I have the Elm Street photos");
        main.findViewById(R.id.main_tab_contacts).performClick();
        // The colleagues are kept on the device once the organisation has been opened.
        tap(d, "Organization");
        d.follow();
        assertTrue(shows(d, "Newsroom"));
        // Waits 500 ms before the organisation screen is closed, then sets the main screen as
        // current so the search icon on the contacts tab can be tapped.
        d.idle(500);
        d.current.finish();
        d.current = main;
        main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_contacts)).getView()
                .findViewById(R.id.left_icon).performClick();
        Activity search = d.follow();
        EditText input = ((KitchenSearchView) search.findViewById(R.id.search_view)).getSearchEditText();
        // "Desk" matches the colleague's name. The next query, "desk", is checked against the
        // group "City desk chat".
        input.setText("Desk");
        d.idle(500);
        d.save();
        assertTrue(shows(d, "Desk Editor"));
        input.setText("desk");
        assertTrue(shows(d, "City desk chat"));
        input.setText("Elm Street");
        // The chat records: the group chat's two messages, listed in its search detail.
        tapRow(d, "2 related messages");
        assertTrue(d.follow() instanceof SearchChatDetailActivity);
        assertTrue(shows(d, "Who covers the fire on Elm Street?"));
        assertTrue(shows(d, "I have the Elm Street photos"));
    }

    /** A chat record row reused for a private chat with someone outside the friend list shows that chat's own title. */
    @Test
    public void aReusedChatRecordRowShowsItsOwnChat() {
        // Only user 23 is a friend, so the second record, target 99, has to take its name from its
        // own conversation title.
        Friend desk = new Friend();
        desk.setCustomid("23");
        desk.setNickname("Desk Editor");
        desk.setAvatar("http://avatars.test/23.png");
        ChattingRecordsAdapter adapter = new ChattingRecordsAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(privateChat("23", "Desk Editor"), privateChat("99", "Harbour stringer")), "Elm");
        adapter.setFriends(Collections.singletonList(desk));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // Row 0's view is passed as the convert view for row 1, so the assertion shows the reused
        // row does not keep the first chat's name.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("Harbour stringer", ((TextView) row.findViewById(R.id.item_tv_chat_name)).getText().toString());
    }

    /**
     * Builds a private chat search result for this target and title; the match count is fixed at
     * 2.
     */
    private static DrabetroSearchConversationResult privateChat(String target, String title) {
        Conversation conversation = new Conversation();
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setTargetId(target);
        conversation.setConversationTitle(title);
        DrabetroSearchConversationResult result = new DrabetroSearchConversationResult();
        result.setConversation(conversation);
        result.setMatchCount(2);
        return result;
    }
}
