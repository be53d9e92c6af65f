// Stands in for the RongCloud IM kit (io.rong.imkit.fragment): one chat (its messages and the input bar).
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The chat of the conversation its uri names (rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..):
 * the newest messages (older ones on "Earlier messages"), each drawn by its type's provider beside
 * the sender's portrait, new messages as they arrive, and the input bar (RongExtension) that sends
 * text and offers the plugins. Opening it, and each message arriving while it is shown, marks the
 * conversation read (with a read receipt where RongIM.setReadReceiptConversationTypeList says so).
 * Taps go to the app's ConversationBehaviorListener first, then to the message's provider; a long
 * press on a message offers to delete it.
 */
public class ConversationFragment extends UriFragment {

    private static final int PAGE = 20;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView mList;
    private MessageListAdapter adapter;
    private RongExtension mRongExtension;
    private TextView newMessages;
    private TextView unreadBanner;
    private Button earlier;
    private final RongIMClient.MessageObserver observer = this::onMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri uri = getUri();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        mList = new ListView(context);
        mList.setDivider(null);
        mList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        mList.setBackgroundColor(Color.parseColor("#F0F0F0"));
        earlier = new Button(context);
        earlier.setText("Earlier messages");
        earlier.setOnClickListener(v -> loadEarlier());
        mList.addHeaderView(earlier);
        adapter = new MessageListAdapter();
        mList.setAdapter(adapter);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (first + visible >= total) newMessages.setVisibility(View.GONE);
            }
        });
        frame.addView(mList);
        unreadBanner = tip(context, dp);
        unreadBanner.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            mList.setSelection(0);
        });
        frame.addView(unreadBanner, tipParams(Gravity.TOP | Gravity.END, dp));
        newMessages = tip(context, dp);
        newMessages.setText("New messages");
        newMessages.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            mList.setSelection(adapter.getCount());
        });
        frame.addView(newMessages, tipParams(Gravity.BOTTOM | Gravity.END, dp));
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mRongExtension = new RongExtension(context, this, conversationType, targetId, this::sendText);
        root.addView(mRongExtension);

        RongIMClient.getInstance().addMessageObserver(observer);
        load();
        return root;
    }

    private static TextView tip(Context context, float dp) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setTextSize(12);
        t.setPadding((int) (10 * dp), (int) (4 * dp), (int) (10 * dp), (int) (4 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12 * dp);
        bg.setColor(Color.parseColor("#CC3D8FE0"));
        t.setBackground(bg);
        t.setVisibility(View.GONE);
        return t;
    }

    private static FrameLayout.LayoutParams tipParams(int gravity, float dp) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        p.setMargins((int) (8 * dp), (int) (8 * dp), (int) (8 * dp), (int) (8 * dp));
        return p;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageObserver(observer);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** The newest page, the unread count when that tip is on, then marks the conversation read. */
    private void load() {
        if (RongIM.getInstance().isUnreadMessageIconEnabled()) {
            RongIMClient.getInstance().getUnreadCount(conversationType, targetId, new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (getView() == null || count == null || count <= 0) return;
                    unreadBanner.setText(count + " unread messages");
                    unreadBanner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, PAGE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (getView() == null) return;
                adapter.prepend(messages);
                earlier.setVisibility(messages.size() < PAGE ? View.GONE : View.VISIBLE);
                mList.setSelection(adapter.getCount());
                markRead();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void loadEarlier() {
        int oldest = adapter.getCount() == 0 ? -1 : adapter.getItem(0).getMessage().getMessageId();
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldest, PAGE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (getView() == null) return;
                        adapter.prepend(messages);
                        earlier.setVisibility(messages.size() < PAGE ? View.GONE : View.VISIBLE);
                        mList.setSelection(messages.size());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private void markRead() {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId,
                RongIM.getInstance().sendsReadReceipt(conversationType), null);
    }

    private void onMessage(Message message) {
        if (message == null || getView() == null || message.getConversationType() != conversationType
                || !message.getTargetId().equals(targetId)) {
            return;
        }
        boolean atBottom = mList.getLastVisiblePosition() >= mList.getCount() - 1;
        if (!adapter.append(message)) return;
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            markRead();
            if (!atBottom && RongIM.getInstance().isNewComingMessageIconEnabled()) newMessages.setVisibility(View.VISIBLE);
        }
    }

    private void sendText(String text) {
        RongIMClient.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        if (getView() == null) return;
                        adapter.append(message);
                        mList.setSelection(adapter.getCount());
                    }

                    @Override
                    public void onSuccess(Message message) {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /** The chat's rows, oldest first. */
    private final class MessageListAdapter extends BaseAdapter {
        private final List<UIMessage> rows = new ArrayList<>();

        /** Adds a page of history (newest first, as the client answers) before the rows shown. */
        void prepend(List<Message> newestFirst) {
            List<UIMessage> page = new ArrayList<>();
            for (Message m : newestFirst) page.add(UIMessage.obtain(m));
            Collections.reverse(page);
            rows.addAll(0, page);
            notifyDataSetChanged();
        }

        /** Adds a message at the end unless it is shown already; answers whether it was added. */
        boolean append(Message message) {
            for (UIMessage row : rows) {
                if (row.getMessage() == message || (message.getMessageId() != 0 && row.getMessage().getMessageId() == message.getMessageId())) {
                    notifyDataSetChanged();
                    return false;
                }
            }
            rows.add(UIMessage.obtain(message));
            notifyDataSetChanged();
            return true;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            Row row = convertView != null ? (Row) convertView.getTag() : new Row(context);
            final UIMessage ui = rows.get(position);
            final Message message = ui.getMessage();
            MessageContent content = message.getContent();
            final IContainerItemProvider.MessageProvider<MessageContent> provider =
                    RongContext.getInstance().getMessageTemplate(content.getClass());
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            boolean mine = message.getMessageDirection() == Message.MessageDirection.SEND;
            boolean portrait = tag == null || tag.showPortrait();
            boolean center = tag != null && tag.centerInHorizontal();

            final UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            row.root.setGravity(center ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
            row.column.setGravity(center ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
            AsyncImageView shown = mine ? row.rightPortrait : row.leftPortrait;
            row.leftPortrait.setVisibility(portrait && !mine ? View.VISIBLE : View.GONE);
            row.rightPortrait.setVisibility(portrait && mine ? View.VISIBLE : View.GONE);
            shown.setAvatar(sender == null || sender.getPortraitUri() == null ? null : sender.getPortraitUri().toString(), 0);
            if (sender == null || sender.getPortraitUri() == null) shown.setImageDrawable(disc());
            boolean named = portrait && !mine && conversationType != Conversation.ConversationType.PRIVATE;
            row.name.setVisibility(named ? View.VISIBLE : View.GONE);
            row.name.setText(sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId());
            String status = !mine ? "" : message.getSentStatus() == Message.SentStatus.SENDING ? "Sending…"
                    : message.getSentStatus() == Message.SentStatus.FAILED ? "Not sent"
                    : message.getSentStatus() == Message.SentStatus.READ && RongIM.getInstance().sendsReadReceipt(conversationType) ? "Read" : "";
            row.status.setText(status);
            row.status.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);

            final View body = row.content.inflate(provider);
            provider.bindView(body, position, ui);
            final Context c = context;
            body.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l == null || !l.onMessageClick(c, v, message)) provider.onItemClick(v, position, message.getContent(), ui);
            });
            body.setOnLongClickListener(v -> {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null && l.onMessageLongClick(c, v, message)) return true;
                offerDelete(c, ui);
                return true;
            });
            final UserInfo who = sender != null ? sender : new UserInfo(message.getSenderUserId(), null, null);
            shown.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                if (l != null) l.onUserPortraitClick(c, conversationType, who);
            });
            shown.setOnLongClickListener(v -> {
                RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                return l != null && l.onUserPortraitLongClick(c, conversationType, who);
            });
            return row.root;
        }

        /**
         * This dialog lists only a Delete item, whereas the long-press menu of the IMKit fragment
         * also offers further actions, such as copying a text message or recalling one's own
         * message.
         */
        private void offerDelete(Context context, final UIMessage ui) {
            new AlertDialog.Builder(context).setItems(new String[]{"Delete"}, (dialog, which) ->
                    RongIMClient.getInstance().deleteMessages(new int[]{ui.getMessage().getMessageId()},
                            new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean ok) {
                                    rows.remove(ui);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            })).show();
        }
    }

    private static GradientDrawable disc() {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(Color.parseColor("#CCCCCC"));
        return disc;
    }

    /** One chat row: portrait, name, the provider's slot and the send status, mirrored for one's own messages. */
    private static final class Row {
        final LinearLayout root;
        final AsyncImageView leftPortrait;
        final AsyncImageView rightPortrait;
        final LinearLayout column;
        final TextView name;
        final ProviderContainerView content;
        final TextView status;

        Row(Context context) {
            float dp = context.getResources().getDisplayMetrics().density;
            root = new LinearLayout(context);
            root.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
            root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            leftPortrait = new AsyncImageView(context);
            rightPortrait = new AsyncImageView(context);
            column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding((int) (6 * dp), 0, (int) (6 * dp), 0);
            name = new TextView(context);
            name.setTextSize(12);
            name.setTextColor(Color.parseColor("#999999"));
            content = new ProviderContainerView(context);
            status = new TextView(context);
            status.setTextSize(11);
            status.setTextColor(Color.parseColor("#999999"));
            column.addView(name);
            column.addView(content);
            column.addView(status);
            int size = (int) (40 * dp);
            root.addView(leftPortrait, new LinearLayout.LayoutParams(size, size));
            root.addView(column, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(rightPortrait, new LinearLayout.LayoutParams(size, size));
            root.setTag(this);
        }
    }
}
