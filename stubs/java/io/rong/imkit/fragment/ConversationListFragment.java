// Stands in for the RongCloud IM kit (io.rong.imkit.fragment): the list of conversations.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the signed-in user's conversations of the types the uri names (query parameters named
 * after ConversationType.getName(); the value "true" marks the type's rows as gathered), pinned
 * first, each with its unread count. It reloads from the IM client when shown and whenever a
 * message arrives or a conversation changes. Taps go to the app's ConversationListBehaviorListener
 * first; unhandled, a tap opens the chat and a long press offers pin and remove.
 */
public class ConversationListFragment extends UriFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ConversationListAdapter.OnPortraitItemClick {

    private ListView mList;
    private ConversationListAdapter mAdapter;
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private final List<Conversation.ConversationType> gathered = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = this::reload;
    private final RongIMClient.MessageObserver observer = message -> {
        handler.removeCallbacks(reload);
        handler.postDelayed(reload, 100);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        types.clear();
        gathered.clear();
        Uri uri = getUri();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            String value = uri == null ? null : uri.getQueryParameter(t.getName());
            if (value != null) {
                types.add(t);
                if ("true".equals(value)) gathered.add(t);
            }
        }
        mAdapter = onResolveAdapter(context);
        if (mAdapter == null) mAdapter = new ConversationListAdapter(context);
        mAdapter.setOnPortraitItemClick(this);
        mList = new ListView(context);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mList.setOnItemLongClickListener(this);
        RongIMClient.getInstance().addMessageObserver(observer);
        return mList;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageObserver(observer);
        handler.removeCallbacks(reload);
        super.onDestroyView();
    }

    /** The adapter the list shows; a subclass may hand its own (null: the kit's). */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    private void reload() {
        if (mAdapter == null || types.isEmpty()) return;
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (getView() == null) return;
                List<UIConversation> rows = new ArrayList<>();
                // Each conversation here gets a row of its own even when its type is gathered, and
                // the gathered value only sets the row's gather flag; the kit's list instead folds
                // all conversations of a gathered type into one row for that type.
                for (Conversation c : conversations) rows.add(UIConversation.obtain(c, gathered.contains(c.getConversationType())));
                mAdapter.setItems(rows);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = mAdapter.getItem(position);
        if (item == null) return;
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener != null && listener.onConversationClick(getActivity(), view, item)) return;
        RongIM.getInstance().startConversation(getActivity(), item.getConversationType(), item.getConversationTargetId(),
                item.getUIConversationTitle());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final UIConversation item = mAdapter.getItem(position);
        if (item == null) return false;
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener != null && listener.onConversationLongClick(getActivity(), view, item)) return true;
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{item.isTop() ? "Unpin" : "Pin to top", "Remove from list"}, (dialog, which) -> {
                    if (which == 0) {
                        RongIM.getInstance().setConversationToTop(item.getConversationType(), item.getConversationTargetId(),
                                !item.isTop(), null);
                    } else {
                        RongIM.getInstance().removeConversation(item.getConversationType(), item.getConversationTargetId(), null);
                    }
                }).show();
        return true;
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation uiConversation) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener != null) {
            listener.onConversationPortraitClick(getActivity(), uiConversation.getConversationType(),
                    uiConversation.getConversationTargetId());
        }
    }

    @Override
    public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        return listener != null && listener.onConversationPortraitLongClick(getActivity(),
                uiConversation.getConversationType(), uiConversation.getConversationTargetId());
    }
}
