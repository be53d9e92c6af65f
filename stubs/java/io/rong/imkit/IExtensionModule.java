// Stands in for the RongCloud IM kit (io.rong.imkit): a module adding plugins to the chat's input bar.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {
    /** The plugins (buttons behind "+") offered in a chat of this type. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
