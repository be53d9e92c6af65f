/*
 * Fills the recognition grid: each cell shows a selected or unselected icon and the entry's name.
 * It uses the context and list supplied through setData.
 */
package com.drabetro.cloud.kitchen.material;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.material.entity.RecognizeEntity;

import ynurl.com.testrong.R;

public class KitchenRecognizeAdapter extends BaseListAdapter<RecognizeEntity> {
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Created on first use from the inherited context.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        RecognizeViewHolder recognizeViewHolder;
        // A recycled view is reused only if it carries a holder under the layout-id tag key;
        // otherwise a fresh cell is inflated and tagged.
        if (convertView == null || convertView.getTag(R.layout.ai_recognize_item_view) == null) {
            convertView = inflater.inflate(R.layout.ai_recognize_item_view, null);
            recognizeViewHolder = new RecognizeViewHolder(convertView);
            convertView.setTag(R.layout.ai_recognize_item_view, recognizeViewHolder);
        } else {
            recognizeViewHolder = (RecognizeViewHolder) convertView.getTag(R.layout.ai_recognize_item_view);
        }
        recognizeViewHolder.bind(list.get(position));
        return convertView;
    }

    public class RecognizeViewHolder {
        ImageView selectIconView;
        TextView recognizeNameView;

        public RecognizeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Each bind fully resets the icon and name, so a reused cell never keeps the previous
         * entry's selection.
         */
        public void bind(RecognizeEntity recognizeEntity) {
            if (recognizeEntity.isSelect()) {
                selectIconView.setImageResource(R.drawable.pic_btn_selected);
            } else {
                selectIconView.setImageResource(R.drawable.pic_btn_unselected);
            }
            recognizeNameView.setText(recognizeEntity.getName());
        }
    }
}
