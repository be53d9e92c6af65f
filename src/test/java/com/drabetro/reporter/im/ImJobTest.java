/*
 * Runs end-to-end chat scenarios for the editor, with the server's IM endpoint standing in for the
 * other participant. sendAs posts a message with another user's IM token, and copies reads back
 * the stored copies of a text, so each test can check both the screens and the stored rows. The
 * tests cover a private exchange and its read state, building and editing a group from the
 * organisation tree, and quitting a seeded group.
 */
package com.drabetro.reporter.im;

import static com.drabetro.cloud.kitchen.contacts.Steps.open;
import static com.drabetro.cloud.kitchen.contacts.Steps.shows;
import static com.drabetro.cloud.kitchen.contacts.Steps.inDialog;
import static com.drabetro.cloud.kitchen.contacts.Steps.tap;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapIn;
import static com.drabetro.cloud.kitchen.contacts.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.kitchen.contacts.Steps;
import com.drabetro.reporter.AppDriver;
import com.drabetro.reporter.JobTest;
import com.drabetro.reporter.activity.ConversationActivity;
import com.drabetro.reporter.activity.DrabeTroActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ynurl.com.testrong.R;

/** Chats between two seeded users and a group's life, through the Messages tab and the chat screens. */
@Config(qualifiers = "w360dp-h1400dp")
public class ImJobTest extends JobTest {

    @After
    public void closeTheChats() {
        Steps.closeScreens();
    }

    /** The other user acts through the IM server directly, with their own IM token. */
    static void sendAs(String imToken, String type, String target, String text) throws IOException {
        // The message body is itself JSON with a "content" key, sent as a form field beside the
        // token, conversation type, target and message type.
        JSONObject content = new JSONObject();
        content.put("content", text);
        Request request = new Request.Builder().url(server.getUrl() + "im/send").post(new FormBody.Builder()
                .add("imtoken", imToken).add("type", type).add("target", target).add("objectName", "RC:TxtMsg")
                .add("content", content.toJSONString()).build()).build();
        // try-with-resources closes the response; anything other than HTTP 200 fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }

    /** The stored copies of a text, one per owner. */
    static List<JSONObject> copies(String text) {
        // Parses each stored message's content string and compares its inner "content" with the
        // text, so both the sender's and the receiver's copies match.
        return server.getStore().table("im_messages").find(m -> text.equals(JSON.parseObject(m.getString("content")).getString("content")));
    }

    @Test
    public void aMessageFromTheReporterIsReadAndAnsweredByTheEditor() throws IOException {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        // The reporter (token "im-token-2") writes privately to the editor, id "1"; the Messages
        // tab label then switches to its unread form.
        sendAs("im-token-2", "PRIVATE", "1", "Copy is due at six");
        TextView tab = main.findViewById(R.id.main_tab_message);
        assertTrue(d.await(() -> main.getString(R.string.main_tab_message_unread).contentEquals(tab.getText())));
        tab.performClick();
        assertTrue(shows(d, "Copy is due at six"));
        // The earlier seeded private message is listed alongside the new one.
        assertTrue(shows(d, "Page two is ready for you"));
        d.save();
        tapRow(d, "Copy is due at six");
        ConversationActivity chat = (ConversationActivity) open(d);
        assertTrue(shows(d, "Field Reporter"));
        assertTrue(shows(d, "Copy is due at six"));
        // Opening the chat reads it: the editor's copy is no longer counted as unread.
        assertTrue(d.await(() -> copies("Copy is due at six").stream().allMatch(m -> m.getBooleanValue("read"))));
        EditText input = Steps.findEdit(chat.getWindow().getDecorView());
        input.setText("On it");
        tap(d, "Send");
        // One send stores two copies, one owned by each side of the chat.
        assertTrue(d.await(() -> copies("On it").size() == 2));
        // The reporter's copy (owner "2") is an incoming message whose target is the editor, "1".
        JSONObject received = copies("On it").stream().filter(m -> "2".equals(m.getString("owner"))).findFirst().get();
        assertEquals("RECEIVE", received.getString("direction"));
        assertEquals("1", received.getString("target"));
        d.save();
    }

    @Test
    public void createsAGroupFromTheOrganisationRenamesItAndAddsAMember() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_contacts).performClick();
        d.idle(300);
        View contacts = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_contacts)).getView();
        RecyclerView rows = contacts.findViewById(R.id.recyclerView);
        // The organisation rows, "My groups" and the user's groups (the other test may have quit one).
        assertTrue(d.await(() -> rows.getAdapter().getItemCount() >= 5));
        // Scrolls to the end so the last group rows are bound and can be found by their text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(shows(d, "Photo desk chat"));
        contacts.findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        tap(d, "Organization");
        d.follow();
        // tapIn taps the next_organize view inside the row with this text, stepping one level down
        // the organisation tree.
        tapIn(d, "Newsroom", R.id.next_organize);
        tapIn(d, "City desk", R.id.next_organize);
        tap(d, "Field Reporter");
        tap(d, "Desk Editor");
        d.save();
        d.current.findViewById(R.id.create_group_chat).performClick();
        ConversationActivity chat = (ConversationActivity) open(d);
        JSONObject group = server.getStore().table("im_groups").get(3);
        // The new group is row 3, and its members are the editor, the two chosen colleagues, in id
        // order.
        assertEquals("[\"1\",\"2\",\"23\"]", group.getJSONArray("members").toJSONString());
        chat.findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        assertTrue(shows(d, "Desk Editor"));
        d.current.findViewById(R.id.group_detail_name_row).performClick();
        // Types the new name into the dialog and confirms; both the detail screen and the stored
        // group's group_name take it.
        inDialog(d, "Elm Street fire", "OK");
        assertTrue(shows(d, "Elm Street fire"));
        assertEquals("Elm Street fire", group.getString("group_name"));
        tap(d, "+");
        d.follow();
        tapRow(d, "Staff Photographer");
        d.current.findViewById(com.zt.player.R.id.right_icon).performClick();
        // Adding "Staff Photographer" from the "+" picker puts id "24" into the stored member
        // list.
        assertTrue(d.await(() -> group.getJSONArray("members").contains("24")));
        d.save();
    }

    @Test
    public void aMemberQuitsASeededGroupFromItsDetail() {
        AppDriver d = driver();
        DrabeTroActivity main = d.signIn("editor", "Newsroom#2024");
        main.findViewById(R.id.main_tab_message).performClick();
        tapRow(d, "City desk chat");
        ConversationActivity chat = (ConversationActivity) open(d);
        chat.findViewById(com.zt.player.R.id.right_icon).performClick();
        d.follow();
        assertTrue(shows(d, "Quit group"));
        d.current.findViewById(R.id.group_detail_quit).performClick();
        inDialog(d, null, "OK");
        JSONObject group = server.getStore().table("im_groups").get(1);
        // Quitting removes the editor's id "1" from group 1; the detail then finishes with result
        // code 201.
        assertTrue(d.await(() -> !group.getJSONArray("members").contains("1")));
        assertTrue(d.await(() -> d.current.isFinishing()));
        assertEquals(201, shadowOf(d.current).getResultCode());
    }
}
