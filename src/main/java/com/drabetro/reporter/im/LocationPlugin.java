/*
 * Adds a location entry to the chat input extension that opens a map picker and sends the picked
 * place as a location message. A click records the current conversation's type and target id, then
 * starts the map screen for a result. When the result arrives, those stored fields address the
 * outgoing message, so a click must come before any result. Send outcomes are only logged.
 */
package com.drabetro.reporter.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.drabetro.cloud.kitchen.map.KitchenAMapActivity;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class LocationPlugin implements IPluginModule {

    /**
     * Set on each click and read when the picker result returns; both stay null until a click has
     * happened.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    public LocationPlugin() {
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_location);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(ynurl.com.testrong.R.string.text_location);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            // Missing coordinates default to 0.0, so a result without lat or lng sends a point at
            // latitude and longitude zero.
            LocationMessage locationMessage = LocationMessage.obtain(data.getDoubleExtra("lat", 0.0),
                    data.getDoubleExtra("lng", 0.0),
                    data.getStringExtra("address"), Uri.parse(data.getStringExtra("thumb")));
            final Message message = Message.obtain(targetId, conversationType, locationMessage);
            RongIM.getInstance().sendLocationMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    Log.i("onAttached", "message = " + message.getTargetId());
                }

                @Override
                public void onSuccess(Message message) {
                    Log.i("onSuccess", "message = " + message.getTargetId());
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    Log.i("onError", "message = " + code);
                }
            });
        }
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        // Request code 1 is passed together with this plugin so the extension can route the map
        // screen's result back to onActivityResult.
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), KitchenAMapActivity.class), 1, this);
    }
}
