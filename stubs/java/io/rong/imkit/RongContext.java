// Stands in for the RongCloud IM kit (io.rong.imkit): the kit's context and its registry of row providers.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.DefaultMessageProviders;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.message.UnknownMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application context (RongIM.init makes it) holding which provider draws each message type
 * (by @ProviderTag) and each conversation type's list rows (by @ConversationProviderTag).
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new ConcurrentHashMap<>();
    private final Map<String, IContainerItemProvider.ConversationProvider<?>> conversationTemplates = new ConcurrentHashMap<>();

    private RongContext(Context base) {
        super(base);
        registerMessageTemplate(new DefaultMessageProviders.Text());
        registerMessageTemplate(new DefaultMessageProviders.Location());
        registerMessageTemplate(new DefaultMessageProviders.Image());
        registerMessageTemplate(new DefaultMessageProviders.GroupNotification());
        registerMessageTemplate(new DefaultMessageProviders.Unknown());
        registerConversationTemplate(new PrivateConversationProvider());
        registerConversationTemplate(new PrivateConversationProvider.GroupProvider());
        registerConversationTemplate(new PrivateConversationProvider.DiscussionProvider());
        registerConversationTemplate(new PrivateConversationProvider.SystemProvider());
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    /** The kit's context; null until RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        messageTemplates.put(tag.messageContent(), provider);
    }

    private void registerConversationTemplate(IContainerItemProvider.ConversationProvider<?> provider) {
        conversationTemplates.put(provider.getClass().getAnnotation(ConversationProviderTag.class).conversationType(), provider);
    }

    /** The provider of a message type; a type without one is drawn as an unknown message. */
    @SuppressWarnings("unchecked")
    public IContainerItemProvider.MessageProvider<MessageContent> getMessageTemplate(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider<?> p = messageTemplates.get(type);
        return (IContainerItemProvider.MessageProvider<MessageContent>) (p != null ? p : messageTemplates.get(UnknownMessage.class));
    }

    /** The list row provider of a conversation type, by ConversationType.getName(); null for none. */
    public IContainerItemProvider.ConversationProvider<?> getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        IContainerItemProvider.ConversationProvider<?> p = conversationTemplates.get(conversationType);
        return p == null ? null : p.getClass().getAnnotation(ConversationProviderTag.class);
    }
}
