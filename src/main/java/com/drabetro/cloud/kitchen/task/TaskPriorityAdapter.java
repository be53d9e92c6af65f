/*
 * Binds the rows of the priority picker list, reusing a holder stored on each row view under the
 * priority item layout id. Each row shows the level name, a coloured icon-font label chosen by
 * level and a radio image that reflects the entity's selected flag. The selected flag is set by
 * the dialog that owns the list before it refreshes the adapter.
 */
package com.drabetro.cloud.kitchen.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

/**
 * @ClassName TaskPriorityAdapter
 * @Description:任务优先级列表适配器
 */
public class TaskPriorityAdapter extends BaseListAdapter<TaskPriorityEntity> {
    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        PriorityItemHolder holder;
        // Views without a holder under this key are inflated fresh so the later cast only sees
        // holders made here.
        if (convertView == null || convertView.getTag(R.layout.task_priority_item) == null) {
            convertView = inflater.inflate(R.layout.task_priority_item, null);
            holder = new PriorityItemHolder(convertView);
            convertView.setTag(R.layout.task_priority_item, holder);
        } else {
            holder = (PriorityItemHolder) convertView.getTag(R.layout.task_priority_item);
        }
        holder.bind(list.get(position));
        return convertView;
    }

    class PriorityItemHolder {
        private TextView labelView;
        private TextView nameView;
        private ImageView checkView;

        public PriorityItemHolder(View view) {
            labelView = (TextView) view.findViewById(R.id.priority_level_label);
            nameView = (TextView) view.findViewById(R.id.priority_level_name);
            checkView = (ImageView) view.findViewById(R.id.checked_button);
        }

        public void bind(TaskPriorityEntity entity) {
            nameView.setText(entity.getPriorityName());
            // Level 3 gets the high icon in red and level 2 the middle icon in amber; level 1 and
            // any other value get the low icon in grey-blue, the same colours the task list uses
            // for its priority strip.
            if (entity.getPriorityLevel() == 3) {
                IconFontUtils.setIconTextWithColor(context, labelView, R.string.text_icon_high_level, R.color.color_ff5274);
            } else if (entity.getPriorityLevel() == 2) {
                IconFontUtils.setIconTextWithColor(context, labelView, R.string.text_icon_middle_level, R.color.color_ffb239);
            } else {
                IconFontUtils.setIconTextWithColor(context, labelView, R.string.text_icon_low_level, R.color.color_d8e1eb);
            }
            // The radio image is set on every bind because a recycled row may still show the
            // previous row's state.
            if (entity.isSelect()) {
                checkView.setImageResource(R.drawable.image_radio_button_pre);
            } else {
                checkView.setImageResource(R.drawable.image_radio_button_normal);
            }
        }
    }
}
