// Stands in for the RongCloud call kit (io.rong.callkit): what the audio and video call plugins share.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * A plain stand-in: there is no call service or camera/microphone here, so tapping says so. In a
 * group chat it first asks the app's GroupMembersProvider for the members it would call.
 */
abstract class CallPlugin implements IPluginModule {
    private final String title;

    CallPlugin(String title) {
        this.title = title;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(Color.parseColor("#7FCF9F"));
    }

    @Override
    public String obtainTitle(Context context) {
        return title;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        final Context context = currentFragment.getActivity();
        RongCallKit.GroupMembersProvider provider = RongCallKit.getGroupMemberProvider();
        if (extension.getConversationType() == Conversation.ConversationType.GROUP && provider != null) {
            provider.getMemberList(extension.getTargetId(), members -> Toast.makeText(context,
                    title + ": " + (members == null ? 0 : members.size()) + " members, but calls are not available here",
                    Toast.LENGTH_LONG).show());
        } else {
            Toast.makeText(context, title + ": calls are not available here", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
