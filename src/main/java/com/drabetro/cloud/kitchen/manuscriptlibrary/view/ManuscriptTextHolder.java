/*
 * Binds a manuscript entry that has no images to a list row, filling in the title, the formatted
 * creation date and the author's nickname. The keyword stored by bindText must be set before bind;
 * the first case-sensitive match of it in the title is colored, and an empty title shows a
 * placeholder string.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

/**
 * 文稿库 纯文本布局
 */
public class ManuscriptTextHolder extends ItemHolder<ManuscriptEntity> {

    private String keyword;
    private Context context;

    private TextView titleView;
    private TextView dateView;
    private TextView authorView;

    public ManuscriptTextHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        titleView = (TextView) itemView.findViewById(R.id.manuscript_title);
        dateView = (TextView) itemView.findViewById(R.id.manuscript_date);
        authorView = (TextView) itemView.findViewById(R.id.manuscript_author);
    }

    @Override
    public void bindText(String text) {
        // Kept for the next bind; when it is empty or null, bind shows the title without a
        // highlight.
        keyword = text;
    }

    @Override
    public void bind(ManuscriptEntity manuscriptEntity) {
        String text = manuscriptEntity.getTitle();
        if (!TextUtils.isEmpty(manuscriptEntity.getCreated_at())) {
            String date = KitchenUtils.formatDate(manuscriptEntity.getCreated_at(), context.getString(R.string.text_date_second_style_one), true);
            dateView.setText(date);
        } else {
            // Empty strings are set explicitly so a recycled row does not keep the previous
            // entry's date or author.
            dateView.setText("");
        }
        if (manuscriptEntity.getCreated_by_arr() != null) {
            authorView.setText(manuscriptEntity.getCreated_by_arr().getNickname());
        } else {
            authorView.setText("");
        }
        if (TextUtils.isEmpty(text)) {
            // Returns early, so the keyword check below never runs on a null or empty title.
            titleView.setText(R.string.no_title);
            return;
        }
        if (!StringUtils2.isEmpty(keyword)) {
            int begin = text.indexOf(keyword);
            if (begin < 0) {
                titleView.setText(text);
            } else {
                // The span covers [begin, end). For keyword "ab" in "xxab", that is characters 2
                // and 3.
                int end = begin + keyword.length();
                SpannableStringBuilder spanString = new SpannableStringBuilder(text);
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff));
                spanString.setSpan(span, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleView.setText(spanString);
            }
        } else {
            titleView.setText(text);
        }
    }
}
