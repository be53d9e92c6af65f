/*
 * Shows report topic types as rows, each with a type name and a radio-style image that follows the
 * item's checked flag. getItemView reuses a recycled row when it carries a holder under the
 * report_type_item layout key, or else inflates a row and stores its holder there, then binds the
 * entity at the position. The checked state is only read here, so changing the selection means
 * updating the entities and refreshing the adapter.
 */
package com.drabetro.cloud.kitchen.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.ReportTopicTypeEntity;

import ynurl.com.testrong.R;

public class ReportTypeAdapter extends BaseListAdapter<ReportTopicTypeEntity> {

    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        ReportTypeViewHolder viewHolder;
        if (convertView == null || convertView.getTag(R.layout.report_type_item) == null) {
            convertView = inflater.inflate(R.layout.report_type_item, null);
            viewHolder = new ReportTypeViewHolder(convertView);
            convertView.setTag(R.layout.report_type_item, viewHolder);
        } else {
            viewHolder = (ReportTypeViewHolder) convertView.getTag(R.layout.report_type_item);
        }
        viewHolder.bind(list.get(position));
        return convertView;
    }

    class ReportTypeViewHolder {

        private TextView typeView;

        private ImageView checkedView;

        public ReportTypeViewHolder(View view) {
            typeView = (TextView) view.findViewById(R.id.report_type);
            checkedView = (ImageView) view.findViewById(R.id.checked_button);
        }

        public void bind(ReportTopicTypeEntity item) {
            typeView.setText(item.getTypeName());
            // Both branches set an image, so a reused row never keeps the previous item's checked
            // look.
            if (item.isChecked()) {
                checkedView.setImageResource(R.drawable.image_radio_button_pre);
            } else {
                checkedView.setImageResource(R.drawable.image_radio_button_normal);
            }
        }
    }
}
