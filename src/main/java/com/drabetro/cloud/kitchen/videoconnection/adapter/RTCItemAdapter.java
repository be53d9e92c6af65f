/*
 * Renders each RTC room entry as a list row. getItemView reuses a recycled row when it already
 * carries a holder; otherwise it inflates the row layout and stores a new RTCItemHolder on it. It
 * then binds the entry at that position. The holder looks up the four text views once per row, so
 * binding only sets text, colour and the icon.
 */
package com.drabetro.cloud.kitchen.videoconnection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.videoconnection.model.RTCItemEntity;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class RTCItemAdapter extends BaseListAdapter<RTCItemEntity> {
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        RTCItemHolder holder;
        // The holder is stored with the layout id as its tag key. A recycled view without that tag
        // is inflated afresh rather than cast, which covers views made elsewhere or never tagged.
        if (convertView == null || convertView.getTag(R.layout.rtc_list_item) == null) {
            convertView = inflater.inflate(R.layout.rtc_list_item, null);
            holder = new RTCItemHolder(convertView);
            convertView.setTag(R.layout.rtc_list_item, holder);
        } else {
            holder = (RTCItemHolder) convertView.getTag(R.layout.rtc_list_item);
        }
        holder.bind(list.get(position));
        return convertView;
    }

    class RTCItemHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView arrowView;
        private TextView enterView;

        public RTCItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.rtc_title);
            timeView = (TextView) view.findViewById(R.id.rtc_invite_time);
            enterView = (TextView) view.findViewById(R.id.rtc_enter);
            arrowView = (TextView) view.findViewById(com.zt.player.R.id.right_icon);
        }

        /**
         * state 1 means the room is already connected.
         */
        public void bind(RTCItemEntity item) {
            titleView.setText(item.getTitle());
            // Title colour and the enter label both depend on state. State 1 picks the first
            // resource of each pair, and any other value picks the second.
            titleView.setTextColor(context.getResources().getColor(item.getState() == 1 ? R.color.color_222222 : R.color.color_ff7062));
            timeView.setText(item.getCreated_at());
            IconFontUtils.setIconTextWithColor(context, arrowView, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
            enterView.setText(item.getState() == 1 ? R.string.connectioned : R.string.text_enter_connection);
        }
    }
}
