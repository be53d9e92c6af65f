// Stands in for the RongCloud IM kit (io.rong.imkit): the chat's input bar (text, send, plugin panel).
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with "+" (shows the plugins of every registered extension module) and "Send".
 * Typing "@" in a group chat asks the app's group members provider and offers the members to
 * mention. A plugin's activity result comes back through the chat fragment to that plugin.
 */
public class RongExtension extends LinearLayout {

    /** Hands the typed text to the chat. */
    public interface OnSendListener {
        void onSend(String text);
    }

    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final EditText input;
    private final List<IPluginModule> plugins = new ArrayList<>();

    public RongExtension(Context context, Fragment fragment, Conversation.ConversationType conversationType,
                         String targetId, final OnSendListener onSend) {
        super(context);
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding((int) (6 * dp), (int) (4 * dp), (int) (6 * dp), (int) (4 * dp));
        Button more = new Button(context);
        more.setText("+");
        bar.addView(more, new LayoutParams((int) (44 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setMaxLines(4);
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("Send");
        bar.addView(send);
        addView(bar);

        final HorizontalScrollView panel = new HorizontalScrollView(context);
        LinearLayout buttons = new LinearLayout(context);
        panel.addView(buttons);
        panel.setVisibility(GONE);
        addView(panel);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> offered = module.getPluginModules(conversationType);
            if (offered != null) plugins.addAll(offered);
        }
        for (final IPluginModule plugin : plugins) {
            Button b = new Button(context);
            b.setText(plugin.obtainTitle(context));
            b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(context), null, null);
            b.setOnClickListener(v -> {
                panel.setVisibility(GONE);
                plugin.onClick(RongExtension.this.fragment, RongExtension.this);
            });
            buttons.addView(b);
        }
        more.setOnClickListener(v -> panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text.trim().isEmpty()) return;
            input.setText("");
            onSend.onSend(text);
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@') offerMentions(start + 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Starts an activity for a plugin; its result reaches plugin.onActivityResult with this
     * requestCode (0..255). The plugin's place is kept in the code the fragment starts with.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (index < 0) throw new IllegalArgumentException("not a plugin of this input bar");
        // This stub cuts a requestCode above 255 down to its low 8 bits, where the RongCloud kit
        // throws IllegalArgumentException instead. For example, the second plugin (index 1) with
        // code 3 starts as (2 << 8) | 3 = 515, which onActivityPluginResult splits back into index
        // 1 and code 3; code 259 from that plugin would come back as 3.
        fragment.startActivityForResult(intent, ((index + 1) << 8) | (requestCode & 0xff));
    }

    /** The chat fragment's onActivityResult: hands a plugin's result to that plugin. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    private void offerMentions(final int at) {
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (conversationType != Conversation.ConversationType.GROUP || provider == null) return;
        provider.getGroupMembers(targetId, members -> post(() -> {
            if (members == null || members.isEmpty() || !isAttachedToWindow()) return;
            final String[] names = new String[members.size()];
            for (int i = 0; i < names.length; i++) {
                UserInfo u = members.get(i);
                names[i] = u.getName() != null ? u.getName() : u.getUserId();
            }
            new AlertDialog.Builder(getContext()).setItems(names, (dialog, which) -> {
                if (at <= input.length()) input.getText().insert(at, names[which] + " ");
            }).show();
        }));
    }
}
