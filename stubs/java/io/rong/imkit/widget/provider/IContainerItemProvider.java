// Stands in for the RongCloud IM kit (io.rong.imkit.widget.provider): the row providers of the kit's lists.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/** Makes a row's view (newView) and fills it with one item (bindView). */
public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View v, int position, T data);

    /**
     * Draws one message type in the chat and sums it up for the conversation list; registered with
     * RongIM.registerMessageTemplate and annotated with @ProviderTag(messageContent = ...).
     */
    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        @Override
        @SuppressWarnings("unchecked")
        public final void bindView(View v, int position, UIMessage data) {
            bindView(v, position, (K) data.getContent(), data);
        }

        public abstract void bindView(View view, int position, K content, UIMessage message);

        /** The one-line summary the conversation list shows for a latest message of this type. */
        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);
    }

    /** Draws a conversation list row's text (title, time, summary) for one conversation type. */
    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T> {
    }
}
