/*
 * Replaces the IM library's default input-bar plugins with image, location, audio call and video
 * call. It returns the same four for every conversation type because the type argument is never
 * read. RongConnector.initExtensionModules registers it in place of the default module.
 */
package com.drabetro.reporter.utils;

import com.drabetro.reporter.im.LocationPlugin;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Each call builds new instances, and the add order sets the list order.
        List<IPluginModule> pluginModules = new ArrayList<IPluginModule>();
        ImagePlugin imagePlugin = new ImagePlugin();
        LocationPlugin locationPlugin = new LocationPlugin();
        AudioPlugin audioPlugin = new AudioPlugin();
        VideoPlugin videoPlugin = new VideoPlugin();

        pluginModules.add(imagePlugin);
        pluginModules.add(locationPlugin);
        pluginModules.add(audioPlugin);
        pluginModules.add(videoPlugin);

        return pluginModules;
    }
}
