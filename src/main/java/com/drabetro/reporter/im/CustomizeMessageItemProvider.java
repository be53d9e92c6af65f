/*
 * Supplies the conversation list preview for custom review messages by parsing the message's JSON
 * content into a review bean and mapping its type to a notice string. The row view is the kit's
 * standard conversation item layout, and binding and item clicks do nothing.
 */
package com.drabetro.reporter.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.reporter.model.ReviewBean;
import com.cytero.librarys.utils.JsonUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import ynurl.com.testrong.R;

@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {
    private Context context;

    public CustomizeMessageItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public void bindView(View view, int position, CustomizeMessage content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        String title = "";
        try {
            // A parse failure is caught below and, like a null bean, leaves the summary as an
            // empty string instead of breaking the list row.
            ReviewBean reviewBean = JsonUtils.parseObject(data.getContent(), ReviewBean.class);
            if (reviewBean != null) {
                if ("audit".equals(reviewBean.getType())) {
                    title = context.getString(R.string.text_notice_audit);
                } else if ("pass".equals(reviewBean.getType())) {
                    title = context.getString(R.string.text_notice_pass);
                } else if ("reject".equals(reviewBean.getType())) {
                    title = context.getString(R.string.text_notice_reject);
                } else {
                    title = context.getString(R.string.text_notice_audit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(title);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // here.
        return LayoutInflater.from(context).inflate(io.rong.callkit.R.layout.rc_item_conversation, null);
    }

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
    }
}
