// Stands in for the RongCloud IM kit (io.rong.imkit.widget.provider): the conversation list's row text, per type.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title and time on the first line, the latest message's summary on the second. One class per
 * conversation type, for the tag: the kit looks providers up by the type's name.
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @ConversationProviderTag(conversationType = "group", portraitPosition = 1)
    public static class GroupProvider extends PrivateConversationProvider {
    }

    @ConversationProviderTag(conversationType = "discussion", portraitPosition = 1)
    public static class DiscussionProvider extends PrivateConversationProvider {
    }

    @ConversationProviderTag(conversationType = "system", portraitPosition = 1)
    public static class SystemProvider extends PrivateConversationProvider {
    }

    private static final class Holder {
        TextView title;
        TextView time;
        TextView content;
    }

    /**
     * Builds the row's views in code, while the kit's provider inflates its own layout resource
     * for the row.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int) (8 * dp), 0, (int) (8 * dp), 0);
        LinearLayout top = new LinearLayout(context);
        Holder h = new Holder();
        h.title = new TextView(context);
        h.title.setSingleLine();
        h.title.setEllipsize(TextUtils.TruncateAt.END);
        h.title.setTextSize(16);
        h.title.setTypeface(Typeface.DEFAULT_BOLD);
        h.title.setTextColor(Color.parseColor("#333333"));
        top.addView(h.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        h.time = new TextView(context);
        h.time.setTextSize(12);
        h.time.setTextColor(Color.parseColor("#999999"));
        top.addView(h.time);
        root.addView(top);
        h.content = new TextView(context);
        h.content.setSingleLine();
        h.content.setEllipsize(TextUtils.TruncateAt.END);
        h.content.setTextSize(14);
        h.content.setTextColor(Color.parseColor("#999999"));
        root.addView(h.content);
        root.setTag(h);
        return root;
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        Holder h = (Holder) v.getTag();
        h.title.setText(data.getUIConversationTitle() != null ? data.getUIConversationTitle() : data.getConversationTargetId());
        long time = data.getUIConversationTime();
        h.time.setText(time <= 0 ? "" : new SimpleDateFormat(DateUtils.isToday(time) ? "HH:mm" : "MM-dd", Locale.getDefault())
                .format(new Date(time)));
        h.content.setText(data.getConversationContent());
    }
}
