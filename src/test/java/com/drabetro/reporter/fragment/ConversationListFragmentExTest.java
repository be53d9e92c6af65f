/*
 * Robolectric test that sends a private text from seeded account 1 to account 2 and back, through
 * an in-process BackendServer that RongIM is pointed at. Each test gets a new server, started
 * before and stopped after it. Every asynchronous step goes through await, which runs the main
 * looper until a condition holds. The connect helper switches the logged-in account. The
 * privateList helper hosts a loaded conversation list. The two recursive finders locate input
 * widgets inside the chat fragment's view tree.
 */
package com.drabetro.reporter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.drabetro.reporter.adapter.ConversationListAdapterEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Two seeded accounts (ids 1 and 2) exchange text through the IM stand-in and the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentExTest {
    /**
     * Replaced in each set-up; the test also reads its store directly to confirm the reply
     * arrived.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        server.start();
        // Init comes after start, so the client is given the URL of the server that is already
        // running.
        RongIM.init(RuntimeEnvironment.getApplication(), server.getUrl());
    }

    @After
    public void stopServer() {
        // Tear-down reverses set-up: the client logs out before the server it talks to is stopped.
        RongIM.getInstance().logout();
        server.stop();
    }

    /**
     * Polls for up to 10000 ms, checking the condition first so one that already holds returns at
     * once. Each miss advances the main looper by 50 ms so posted callbacks can run, and the
     * assertion fails with "timed out" once the deadline passes.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void connect(String token) {
        // Logging out first lets the same client switch accounts; the test connects three times,
        // alternating tokens 1, 2, 1.
        RongIM.getInstance().logout();
        RongIM.connect(token, null);
        await(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** The message tab's private list (subType 10) of the connected user, hosted and loaded. */
    private static ConversationListFragmentEx privateList(FragmentActivity activity) {
        ConversationListFragmentEx list = new ConversationListFragmentEx();
        list.setConversationUri(activity, 10);
        // commitNow attaches the fragment synchronously, so its loading has begun before the wait
        // below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Returns as soon as any row exists, so a row's content may still be older than the latest
        // message.
        await(() -> list.conversationAdapter.getCount() > 0);
        return list;
    }

    private static ConversationListAdapter.ViewHolder row(ConversationListAdapterEx adapter, FrameLayout parent) {
        // A null convertView makes the adapter build a fresh row for position 0, whose tag holds
        // the ViewHolder.
        return (ConversationListAdapter.ViewHolder) adapter.getView(0, null, parent).getTag();
    }

    @Test
    public void aTextSentByOneAccountIsListedUnreadForTheOtherAndTheReplyComesBack() {
        connect("im-token-1");
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        final boolean[] sent = new boolean[1];
        RongIMClient.getInstance().sendMessage(Message.obtain("2", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("Copy is due at six")), null, null, new io.rong.imlib.IRongCallback.ISendMessageCallback() {
            public void onAttached(Message message) {
            }

            public void onSuccess(Message message) {
                sent[0] = true;
            }

            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
        // Only onSuccess sets the flag, so a send error ends in a timeout here rather than a
        // silent pass.
        await(() -> sent[0]);

        connect("im-token-2");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragmentEx list = privateList(activity);
        UIConversation item = list.conversationAdapter.getItem(0);
        assertEquals("1", item.getConversationTargetId());
        assertEquals(1, item.getUnReadMessageCount());
        assertEquals("Copy is due at six", item.getConversationContent().toString());
        ConversationListAdapter.ViewHolder holder = row(list.conversationAdapter, new FrameLayout(activity));
        assertEquals(View.VISIBLE, holder.unReadMsgCount.getVisibility());
        assertEquals("1", holder.unReadMsgCount.getText().toString());

        // Account 2 opens the chat (which marks it read) and answers through the input bar.
        ConversationFragment chat = new ConversationFragment();
        // Opens account 2's private chat with target 1, the sender of the first message.
        chat.setUri(android.net.Uri.parse("rong://" + activity.getPackageName() + "/conversation/private?targetId=1"));
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, chat).commitNow();
        // Takes the first EditText found depth-first in the chat view as the input bar.
        EditText input = findFirst(chat.getView(), EditText.class);
        input.setText("On it");
        findButton(chat.getView(), "Send").performClick();
        // Parses each stored row's content JSON and waits until exactly two rows have the inner
        // content "On it".
        await(() -> server.getStore().table("im_messages").find(r -> "On it".equals(
                com.alibaba.fastjson.JSON.parseObject(r.getString("content")).getString("content"))).size() == 2);

        connect("im-token-1");
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragmentEx back = privateList(other);
        // Polls again because privateList returns on the first row, which may still show the
        // earlier text.
        await(() -> "On it".equals(back.conversationAdapter.getItem(0).getConversationContent().toString()));
        assertEquals("2", back.conversationAdapter.getItem(0).getConversationTargetId());
        assertEquals(1, back.conversationAdapter.getItem(0).getUnReadMessageCount());
    }

    /**
     * Pre-order, depth-first search that tests the root before its children and returns null when
     * no view matches.
     */
    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findFirst(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Button findButton(View root, String text) {
        // contentEquals compares the button's CharSequence text by characters, so non-String text
        // still matches "Send".
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                Button found = findButton(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
