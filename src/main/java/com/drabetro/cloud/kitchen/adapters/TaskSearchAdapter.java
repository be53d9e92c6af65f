/*
 * Lists tasks found by a search and tints the first occurrence of the current keyword in each
 * title. setKeyword stores the keyword that the holder reads while binding, so it must be set
 * before the list redraws for the highlight to change. Rows are recycled through a holder stored
 * on the view under the search_task_item layout id.
 */
package com.drabetro.cloud.kitchen.adapters;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.task.KitchenTaskItemEntity;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class TaskSearchAdapter extends BaseListAdapter<KitchenTaskItemEntity> {
    private LayoutInflater inflater;
    /**
     * Null or empty turns highlighting off, and titles are shown plain.
     */
    private String keyword;


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected View getItemView(int i, View contentView, ViewGroup viewGroup) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        TaskItemHolder holder = null;
        if (contentView != null && contentView.getTag(R.layout.search_task_item) != null) {
            holder = (TaskItemHolder) contentView.getTag(R.layout.search_task_item);
        } else {
            contentView = inflater.inflate(R.layout.search_task_item, null, false);
            holder = new TaskItemHolder(contentView);
            contentView.setTag(R.layout.search_task_item, holder);
        }
        holder.bind(list.get(i));

        return contentView;
    }


    class TaskItemHolder {
        private TextView titleView;

        public TaskItemHolder(View contentView) {

            titleView = contentView.findViewById(R.id.task_title);
        }

        public void bind(KitchenTaskItemEntity entity) {

            String title = entity.getTitle();
            if (!StringUtils2.isEmpty(keyword)) {

                // indexOf is case-sensitive and finds only the first match. The title "Morning
                // report" with keyword "report" gives 8, so characters 8 to 13 are tinted; the
                // keyword "Report" finds nothing, and the plain title is shown.
                int startPos = title.indexOf(keyword);
                if (startPos < 0) {
                    titleView.setText(title);
                } else {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(title);

                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)),
                            startPos, startPos + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannableString);
                }
            } else {
                titleView.setText(title);
            }

        }
    }
}
