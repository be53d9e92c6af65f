package com.drabetro.reporter.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.adapter.ConversationListAdapterEx;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.UserGroup;
import com.cytero.librarys.utils.StringUtils2;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 会话列表的 Fragment 的重写类，方便扩展
 */
public class ConversationListFragmentEx extends ConversationListFragment {

    protected ConversationListAdapterEx conversationAdapter;

    public ConversationListFragmentEx() {
        // Registered when the fragment is constructed and unregistered only in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Both the result and any error of the removal are ignored.
     */
    private void removeSystemConversation(String user_id) {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, user_id, new RongIMClient
                .ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    /**
     * 根据子类型设置会话列表的 Uri
     */
    public void setConversationUri(Context context, int subType) {
        // onResolveAdapter hands back this field, so it stays null until this method has run. Each
        // call replaces the adapter with a new one.
        conversationAdapter = new ConversationListAdapterEx(RongContext.getInstance());

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build();

        // Any subType other than 11 or 12 keeps the default PRIVATE uri, so 10 behaves the same as
        // an unknown value.
        if (subType == 10) {
            uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                    .build();
        } else if (subType == 11) {
            uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                    .build();
        } else if (subType == 12) {
            uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                    .build();
        }
        setUri(uri);
    }

    public void addListFooter() {
        try {
            // mList is read from the direct superclass of the runtime class. A further subclass,
            // or a renamed field, throws here, and the footer is then silently skipped.
            Class cls = this.getClass().getSuperclass();
            Field field = cls.getDeclaredField("mList");
            field.setAccessible(true);
            ListView listView = (ListView) field.get(this);
            TextView textView = new TextView(getContext());
            textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f5f5f5));
            // The footer is a plain spacer of DIMEN_20DP height in color_f5f5f5.
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP)));
            listView.addFooterView(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, which builds the view that holds the list read by
        // addListFooter.
        addListFooter();
        return view;
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread, whatever the method
     * name says.
     */
    @Subscribe
    public void onEventMainThread(EBEntity eventBus) {
        EBOperator flag = eventBus.operatorFlag;
        if (flag == EBOperator.CMS_IM_REFRESH_UNREAD) {
            String messageType = eventBus.messageType;
            // An empty message type falls back to the "AuditNtf" target id.
            if (StringUtils2.isEmpty(messageType)) {
                messageType = "AuditNtf";
            }
            int postion = conversationAdapter.findPosition(Conversation.ConversationType.SYSTEM, messageType);
            // When there is no matching system conversation, the event is ignored.
            if (postion < 0)
                return;
            // The row is removed from the adapter first, then from the SDK's stored conversations.
            if (eventBus.clearNotice){
                conversationAdapter.remove(postion);
                conversationAdapter.notifyDataSetChanged();
                removeSystemConversation(messageType);
            } else {
                final UIConversation conversation = conversationAdapter.getItem(postion);
                // The unread count arrives asynchronously and is written to the row captured
                // before the call. A null count leaves the row unchanged.
                RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM, messageType, new RongIMClient.ResultCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer != null) {
                            try {
                                conversation.setUnReadMessageCount(integer);
                                conversationAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        } else if (flag == EBOperator.CMS_IM_GROUP_LIST_UPDATE || flag == EBOperator.CMS_IM_GROUP_UPDATE) {
            if (eventBus.object == null)
                return;
            UserGroup userGroup = (UserGroup)eventBus.object;
            // Group events look up a SYSTEM conversation that uses the group id as its target.
            // Nothing happens unless clearNotice is set.
            int postion = conversationAdapter.findPosition(Conversation.ConversationType.SYSTEM,userGroup.getGroup_id());
            if (postion < 0)
                return;
            if (eventBus.clearNotice) {
                conversationAdapter.remove(postion);
                conversationAdapter.notifyDataSetChanged();
                removeSystemConversation(userGroup.getGroup_id());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = conversationAdapter.getItem(position);
        // A click with no conversation behind it is dropped instead of being passed to the
        // superclass.
        if (item == null)
            return;
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = conversationAdapter.getItem(position);
        // Returning true consumes the long click when there is no conversation behind it.
        if (item == null) return true;
        return super.onItemLongClick(parent, view, position, id);
    }

    @Override
    public void onPortraitItemClick(View view, UIConversation uiConversation) {
        if (uiConversation == null)
            return;
        super.onPortraitItemClick(view, uiConversation);
    }

    @Override
    public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
        if (uiConversation == null)
            return true;
        return super.onPortraitItemLongClick(view, uiConversation);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return conversationAdapter;
    }
}
