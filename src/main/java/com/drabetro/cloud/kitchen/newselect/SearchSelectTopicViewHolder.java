/*
 * Row view holder for the topic search list that shows a topic's title with the search keyword
 * highlighted, its formatted creation time and its selected state. The keyword is stored with
 * setKeyword and read on each bind, so it must be set before bind for the highlight to appear.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class SearchSelectTopicViewHolder {
    protected View selectTopicItemView;
    protected TextView selectTopicTitleView;
    protected TextView selectTopicCreateTimeView;
    protected ImageView checkedMarkView;

    private Context context;
    private String keyword;

    public SearchSelectTopicViewHolder(Context context, View convertView) {
        this.context = context;
        ButterKnife.bind(this, convertView);
    }

    /**
     * Renders a row from scratch on every call, so recycled views never keep an earlier row's
     * text, highlight or selection.
     */
    public void bind(TopicItemEntity entity) {
        String title = entity.getTitle();
        if (!StringUtils2.isEmpty(keyword)) {
            // Match is case-insensitive and only the first occurrence is coloured: title "Daily
            // Menu" with keyword "menu" gives indexOf 6 and a span from 6 to 10.
            int indexOf = title.toLowerCase().indexOf(keyword.toLowerCase());
            if (indexOf < 0) {
                selectTopicTitleView.setText(title);
            } else {
                // Highlight the matched keyword in the title
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                int color = ContextCompat.getColor(context, R.color.color_45a1ff);
                int start = indexOf;
                int end = start + keyword.length();
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the colour while
                // text added at its end does not.
                builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                selectTopicTitleView.setText(builder);
            }
        } else {
            selectTopicTitleView.setText(title);
        }
        // Label string followed by the creation time, formatted with the date pattern from
        // resources.
        String time = context.getString(R.string.text_topic_created_time_label) + KitchenUtils.formatDate(entity.getCreated_at(), context.getString(R.string.text_date_second_style_one));
        selectTopicCreateTimeView.setText(time);
        // Selected rows get the blue background variant and a visible check mark; other rows get
        // the white variant and the mark is removed from layout.
        if (entity.isSelected()) {
            KitchenUtils.setShapeBackground(context, selectTopicItemView, 4, R.color.color_45a1ff, R.color.color_ffffff, 6);
            checkedMarkView.setVisibility(View.VISIBLE);
        } else {
            KitchenUtils.setShapeBackground(context, selectTopicItemView, 0, R.color.color_ffffff, R.color.color_ffffff, 6);
            checkedMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * A keyword that StringUtils2 treats as empty makes bind show the plain title.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
