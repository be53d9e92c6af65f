/*
 * Turns topic log entries into list rows that show the acting user's avatar and nickname, the
 * entry text and a formatted time. getItemView inflates a new row or reuses a recycled one
 * together with its holder. The holder's bind then reads the entry at the given position from the
 * list inherited from BaseListAdapter.
 */
package com.drabetro.cloud.kitchen.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.TopicLogEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

public class KitchenRecordAdapter extends BaseListAdapter<TopicLogEntity> {
    /**
     * Created from the inherited context on the first row request.
     */
    private LayoutInflater inflater;

    public void setAuditMode(boolean auditMode) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        KitchenRecordViewHolder holder;
        // The holder is stored with the layout id as its tag key. A recycled view without that tag
        // gets a freshly inflated row instead of being reused.
        if (convertView == null || convertView.getTag(R.layout.kitchen_record_item) == null) {
            // Passing the parent with attachToRoot false gives the row the list's layout params,
            // while the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.kitchen_record_item, parent, false);
            holder = new KitchenRecordViewHolder(convertView);
            convertView.setTag(R.layout.kitchen_record_item, holder);
        } else {
            holder = (KitchenRecordViewHolder) convertView.getTag(R.layout.kitchen_record_item);
        }
        holder.bind(position);
        return convertView;
    }

    class KitchenRecordViewHolder {
        CircleImageView userImage;
        TextView userName;
        TextView recordDetail;
        TextView recordDate;
        View bottomLineView;


        public KitchenRecordViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(int position) {
            TopicLogEntity entity = list.get(position);

            // The last row hides its separator with INVISIBLE, which keeps its height the same as
            // the other rows. In a 5-entry list only position 4 hides it.
            if (position == list.size() - 1) {
                bottomLineView.setVisibility(View.INVISIBLE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }

            String avatar = entity.getCustom_id_arr().getAvatar();
            // Without an avatar URL, a letter avatar is built from the nickname and user id.
            // Integer.parseInt throws NumberFormatException if that id is not a decimal integer.
            if (StringUtils2.isEmpty(avatar)) {
                int uid = Integer.parseInt(entity.getCustom_id_arr().getId());
                String name = entity.getCustom_id_arr().getNickname();
                avatar = LetterAvatar.createAvatar(name, uid);
            }
            ImageLoader.getInstance()
                    .displayImage(avatar, userImage, DisplayOptions.buildOptionsForType(12));
            userName.setText(entity.getCustom_id_arr().getNickname());
            recordDetail.setText(entity.getDesc());
            // The date pattern comes from a string resource, so the display format can be changed
            // through resources alone.
            recordDate.setText(KitchenUtils.formatDate(entity.getCreated_at(),
                    context.getString(R.string.text_date_second_style_one)));
        }
    }
}
