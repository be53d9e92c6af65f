/*
 * Shows a list of strings as rows of the common reason item layout, one text view per row.
 * getItemView inflates a row only when no recycled view carrying a holder is offered, stores the
 * new holder on the row as a tag keyed by the layout id, and binds the string at the given
 * position.
 */
package com.drabetro.cloud.kitchen.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;

import ynurl.com.testrong.R;

public class ReasonAdapter extends BaseListAdapter<String> {

    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The inflater is created on the first call from the inherited context and then reused for
        // every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        ReasonViewHolder viewHolder;
        // The tag is keyed by the layout id, so a recycled view without a holder under that key
        // gets a freshly inflated row instead of a failed cast.
        if (convertView == null || convertView.getTag(R.layout.common_reason_item) == null) {
            convertView = inflater.inflate(R.layout.common_reason_item, parent, false);
            viewHolder = new ReasonViewHolder(convertView);
            convertView.setTag(R.layout.common_reason_item, viewHolder);
        } else {
            viewHolder = (ReasonViewHolder) convertView.getTag(R.layout.common_reason_item);
        }
        viewHolder.bind(list.get(position));
        return convertView;
    }

    class ReasonViewHolder {

        TextView reasonView;

        public ReasonViewHolder(View view) {
            reasonView = (TextView) view.findViewById(R.id.reason_text_view);
        }

        public void bind(String text) {
            reasonView.setText(text);
        }
    }
}
