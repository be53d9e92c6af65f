/*
 * Supplies the conversation list preview for kitchen notice messages by parsing the message's JSON
 * content into a notice entity and showing its title. The row reuses the kit's conversation item
 * layout, and binding and item clicks do nothing.
 */
package com.drabetro.reporter.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.zt.player.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = KitchenCustomizeMessage.class)
public class KitchenMessageItemProvider extends IContainerItemProvider.MessageProvider<KitchenCustomizeMessage> {
    /**
     * Kept so the fallback label can be resolved from resources, since the summary method receives
     * no context of its own.
     */
    private Context context;

    public KitchenMessageItemProvider(Context context) {
        this.context = context;
    }

    @Override
    public void bindView(View view, int position, KitchenCustomizeMessage content, UIMessage message) {
    }

    @Override
    public Spannable getContentSummary(KitchenCustomizeMessage data) {
        try {
            NoticeEntity noticeEntity = JsonUtils.parseObject(data.getContent(), NoticeEntity.class);
            // An unparsable body, a null entity or an empty title all fall through to the
            // application name as a fixed fallback label.
            if(noticeEntity != null && !StringUtils2.isEmpty(noticeEntity.getTitle())){
                return new SpannableString(noticeEntity.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(context.getString(R.string.app_name));
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(io.rong.callkit.R.layout.rc_item_conversation, null);
    }

    @Override
    public void onItemClick(View view, int position, KitchenCustomizeMessage content, UIMessage message) {
    }
}
