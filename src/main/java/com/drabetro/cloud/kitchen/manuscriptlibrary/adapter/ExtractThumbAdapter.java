/*
 * Shows a list of thumbnail image addresses with one ImageView per row, and reuses recycled rows
 * through a ThumbHolder kept in each row's view tag. Each String in the inherited list goes to
 * ImageDisplayHelper together with display options built from the placeholder drawable.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.cytero.librarys.utils.DisplayOptions;

import ynurl.com.testrong.R;

/**
 * 选择缩略图
 */
public class ExtractThumbAdapter extends BaseListAdapter<String> {


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ThumbHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching it lets the layout's size settings
            // resolve from the parent, and storing the holder in the tag lets a recycled row skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.manuscript_adapter_extract_thumb, parent, false);
            holder = new ThumbHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThumbHolder) convertView.getTag();
        }
        // position indexes the inherited list directly, so it must be below the list's size.
        String item = list.get(position);
        holder.bind(item);
        return convertView;

    }

    class ThumbHolder {

        private ImageView thumbView;


        public ThumbHolder(View view) {
            thumbView = (ImageView) view.findViewById(R.id.thumb_item);
        }

        public void bind(String thumb) {
            ImageDisplayHelper.display(thumb, thumbView, DisplayOptions
                    .buildOptionsForType(R.drawable.placeholder));
        }
    }
}
