/*
 * Binds task list rows, reusing one holder per row view that is stored under the row layout's id
 * as the tag key. For each row the holder sets the selection border, the priority colour strip, a
 * type icon, the title with the search keyword highlighted, the person in charge, a shortened
 * deadline and state or overdue markers. The keyword is held by the adapter and read by every
 * holder, so a new keyword only shows after rows are bound again. Deadlines arrive as "yyyy-MM-dd
 * HH:mm:ss" strings and are shown as "MM-dd HH:mm".
 */
package com.drabetro.cloud.kitchen.task;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import ynurl.com.testrong.R;

/**
 * @ClassName TaskListAdapter
 * @Description: 任务列表适配器
 */
public class TaskListAdapter extends BaseListAdapter<KitchenTaskItemEntity> {
    /**
     * Created on the first getItemView call from the adapter's context and reused for every later
     * row.
     */
    private LayoutInflater inflater;
    /**
     * Search text to highlight in titles; null or empty turns highlighting off.
     */
    private String keyword;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        TaskItemHolder holder;
        // A recycled view without a holder under this key is treated like a missing view and
        // inflated again, so the cast below only runs on views built here.
        if (convertView == null || convertView.getTag(R.layout.kitchen_task_item) == null) {
            convertView = inflater.inflate(R.layout.kitchen_task_item, null);
            holder = new TaskItemHolder(convertView);
            convertView.setTag(R.layout.kitchen_task_item, holder);
        } else {
            holder = (TaskItemHolder) convertView.getTag(R.layout.kitchen_task_item);
        }
        holder.bind(list.get(position));
        return convertView;
    }

    class TaskItemHolder {
        private TextView titleView;
        private TextView overdueView;
        private TextView deadLineView;
        private TextView personView;
        private TextView personLabelView;
        private ImageView stateIcon;
        private ImageView typeIcon;
        private View priorityLabelView;
        private RelativeLayout inChargeLayout;
        private RelativeLayout selectBgLayout;

        public TaskItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.task_title);
            overdueView = (TextView) view.findViewById(R.id.task_overdue);
            deadLineView = (TextView) view.findViewById(R.id.task_dead_line);
            personView = (TextView) view.findViewById(R.id.in_charge_person);
            personLabelView = (TextView) view.findViewById(R.id.in_charge_person_label);
            stateIcon = (ImageView) view.findViewById(R.id.task_state_identification);
            typeIcon = (ImageView) view.findViewById(R.id.task_type_icon);
            inChargeLayout = (RelativeLayout) view.findViewById(R.id.in_charge_layout);
            // The person label icon is the same on every row, so it is set once when the holder is
            // built rather than on each bind.
            IconFontUtils.setIconTextWithColor(context, personLabelView, R.string.text_icon_person, R.color.color_bcbcbc);
            selectBgLayout = (RelativeLayout) view.findViewById(R.id.item_select_bg);
            priorityLabelView = view.findViewById(R.id.priority_level_label);
        }

        /**
         * Every view's visibility and colour is set on each call, whichever branch runs, because
         * the row view may still show values from the task it was last bound to.
         */
        public void bind(KitchenTaskItemEntity entity) {
            if (entity.isSelected()) {
                KitchenUtils.setShapeBackground(context, selectBgLayout, 2,
                        R.color.color_45a1ff, R.color.color_transparent, 6);
                selectBgLayout.setVisibility(View.VISIBLE);
            } else {
                selectBgLayout.setVisibility(View.GONE);
            }
            setPriorityColor(entity.getPriority_level());
            //任务类型
            int type = entity.getTask_type();
            typeIcon.setVisibility(View.VISIBLE);
            // Types 1 to 4 each pick their own icon; any other type keeps the space but hides the
            // icon (INVISIBLE rather than GONE), so the layout does not shift.
            if (type == 1) {
                typeIcon.setImageResource(R.drawable.icon_gaojian);
            } else if (type == 2) {
                typeIcon.setImageResource(R.drawable.icon_shangchuan);
            } else if (type == 3) {
                typeIcon.setImageResource(R.drawable.icon_tuiliu);
            } else if (type == 4) {
                typeIcon.setImageResource(R.drawable.icon_caifang);
            } else {
                typeIcon.setVisibility(View.INVISIBLE);
            }
            //任务名称
            String title = entity.getTitle();
            if (!StringUtils2.isEmpty(keyword)) {
                // Both strings are lowercased so the match ignores case, while the span is placed
                // on the original title. Example: title "Daily News" with keyword "news" gives
                // index 6, so characters 6 to 10 turn blue.
                int index = title.toLowerCase().indexOf(keyword.toLowerCase());
                if (index < 0) {
                    titleView.setText(title);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)),
                            index,
                            index + keyword.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(style);
                }
            } else {
                titleView.setText(title);
            }
            //任务负责人
            UserInfo person = entity.getLeader_arr();
            personView.setText(person.getNickname());
            // The label icon is hidden when the nickname is empty, so a row with no person in
            // charge shows neither name nor icon.
            if (StringUtils2.isEmpty(person.getNickname())) {
                //负责人不存在
                personLabelView.setVisibility(View.GONE);
            } else {
                personLabelView.setVisibility(View.VISIBLE);
            }
            //任务截止时间
            String deadLine = entity.getEnd_time();
            if (StringUtils2.isEmpty(deadLine)) {
                deadLineView.setVisibility(View.INVISIBLE);
            } else {
                deadLineView.setVisibility(View.VISIBLE);
            }
            // The incoming pattern keeps year and seconds; formatDate drops both. An empty or
            // unparseable value throws, is only printed, and leaves the deadline text as it was,
            // while the visibility check above already hides it for empty values.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date deadDate = format.parse(deadLine);
                String deadDateStr = formatDate(deadDate);
                deadLineView.setText(String.format(context.getString(R.string.text_task_dead_line), deadDateStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //任务状态
            int state = entity.getState();
            // State 0 hides the in-charge block but keeps its space; every other state shows it.
            if (state == 0) {
                inChargeLayout.setVisibility(View.INVISIBLE);
            } else {
                inChargeLayout.setVisibility(View.VISIBLE);
            }
            if (state == 2) {
                //任务已完成
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.image_yiwancheng);
                overdueView.setVisibility(View.GONE);
            } else if (state == 3) {
                //任务已归档
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.image_yiguidang);
                overdueView.setVisibility(View.GONE);
            } else {
                stateIcon.setVisibility(View.GONE);
                overdueView.setVisibility(View.GONE);
                deadLineView.setTextColor(ContextCompat.getColor(context, com.zt.player.R.color.color_999999));
            }
            // Runs after the state branch and sets overdue visibility and deadline colour in every
            // case, so an overdue task shows the overdue badge and red deadline instead of a
            // completed or archived icon, whatever its state.
            if (entity.is_overdue()) {
                overdueView.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
                deadLineView.setTextColor(ContextCompat.getColor(context, R.color.color_ff7062));
            } else {
                overdueView.setVisibility(View.GONE);
                deadLineView.setTextColor(ContextCompat.getColor(context, com.zt.player.R.color.color_999999));
            }
            // The badge background is set even when the badge is hidden, so it is ready when a
            // recycled row becomes overdue.
            KitchenUtils.setShapeBackground(context, overdueView, 1,
                    R.color.color_ffc2bc, R.color.color_ffffff, 2);
        }

        /**
         * Level 2 and 3 get their own colours; level 1 and any unknown value fall back to the
         * default grey-blue. The same colour id is passed for both colour arguments, along with
         * two 6dp pixel offsets taken from resources.
         */
        private void setPriorityColor(int priority) {
            int colorId = R.color.color_d8e1eb;
            switch (priority) { //优先级 1:低 2:中 3:高
                case 2:
                    colorId = R.color.color_ffb239;
                    break;
                case 3:
                    colorId = R.color.color_ff5274;
                    break;
            }
            KitchenUtils.setShapeBackground(context, priorityLabelView, 1,
                    colorId, colorId, context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_6DP), 0,
                    context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_6DP), 0, 0);
        }
    }

    /**
     * Builds a new formatter on every call, using the device's default locale and time zone.
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Only stores the text; rows change the next time they are bound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
