/*
 * Binds NoticeEntity rows from the inherited list into recycled kitchen_notice_item views, through
 * a ViewHolder stored as a view tag. Each row shows a title, the first non-empty of three text
 * sources, and a date taken from either a seconds timestamp or a created_at string. It then shows
 * either a selection box or an unread dot, depending on selectMode, which setSelectMode switches
 * for all rows at their next bind.
 */
package com.drabetro.cloud.kitchen.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.NoticeEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.util.Date;

import ynurl.com.testrong.R;

/**
 * Function: 通知列表
 *
 */

public class NoticeAdapter extends BaseListAdapter<NoticeEntity> {

    private LayoutInflater inflater;
    /**
     * When true, every bound row shows the select box in place of the unread mark; rows already on
     * screen change only once they are bound again.
     */
    private boolean selectMode;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        // The holder is keyed by the layout id, so a recycled view that lacks that tag is inflated
        // again instead of being cast.
        if (view == null || view.getTag(R.layout.kitchen_notice_item) == null) {
            view = inflater.inflate(R.layout.kitchen_notice_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(R.layout.kitchen_notice_item, holder);
        } else {
            holder = (ViewHolder) view.getTag(R.layout.kitchen_notice_item);
        }

        holder.bind(list.get(position));

        return view;
    }

    class ViewHolder {
        // 标题
        private TextView titleText;
        // 描述
        private TextView descriptionText;
        // 日期
        private TextView dateText;
        // 未读标记
        private View unreadMark;
        // 选择框
        private TextView selectBox;

        public ViewHolder(View view) {
            this.titleText = (TextView) view.findViewById(R.id.notice_title);
            this.descriptionText = (TextView) view.findViewById(R.id.notice_description);
            this.dateText = (TextView) view.findViewById(R.id.notice_date);
            this.unreadMark = view.findViewById(R.id.notice_unread_mark);
            this.selectBox = (TextView) view.findViewById(R.id.select_box_view);

            // Runs once per inflated view, so the unread mark's background is not rebuilt on every
            // bind.
            KitchenUtils.setShapeBackground(context, unreadMark, 1, R.color.color_eb4343, R.color.color_eb4343, 10);
        }

        public void bind(NoticeEntity entity) {
            titleText.setText(entity.getTitle());
            String desc = entity.getDescription();
            if (StringUtils2.isEmpty(desc)) {
                desc = entity.getNotice_content();
            }
            if (StringUtils2.isEmpty(desc)) {
                desc = entity.getExtra();
            }
            // The text falls back from description to notice_content to extra; when all three are
            // empty it is cleared, so a recycled row does not keep the previous notice's text.
            if (!StringUtils2.isEmpty(desc)) {
                descriptionText.setText(desc);
            } else {
                descriptionText.setText("");
            }

            // time is in seconds, so 60 becomes 60000 ms; created_at is parsed with the string
            // pattern only when time is zero or negative, and with neither value the date is
            // cleared.
            if (entity.getTime() > 0l) {
                dateText.setText(KitchenUtils.formatDate(new Date(entity.getTime() * 1000l)));
            } else if (!StringUtils2.isEmpty(entity.getCreated_at())){
                dateText.setText(KitchenUtils.formatDate(entity.getCreated_at(), context.getString(R.string.text_date_second_style_one)));
            } else {
                dateText.setText("");
            }

            if (selectMode) {
                selectBox.setVisibility(View.VISIBLE);
                unreadMark.setVisibility(View.GONE);
                if (entity.isSelect()) {
                    selectBox.setBackgroundResource(R.drawable.pic_btn_selected);
                } else {
                    selectBox.setBackgroundResource(R.drawable.pic_btn_unselected);
                }
            } else {
                selectBox.setVisibility(View.GONE);
                // Status 0 hides the unread dot and any other status shows it; in select mode the
                // dot is always hidden.
                if (entity.getStatus() == 0) {
                    unreadMark.setVisibility(View.GONE);
                } else {
                    unreadMark.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
