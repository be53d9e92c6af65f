/*
 * Renders topic rows for a list, reusing row views through a holder stored as a view tag.
 * getItemView inflates the row layout only when the recycled view carries no holder. It then
 * passes the entity at that position to SelectTopicViewHolder.bind, which fills the title, state
 * badge, creator avatar and name, the times and the step view. The keyword from setKeyword is
 * shared by every row and read at bind time, so it must be set before the list redraws for
 * highlighting to match.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.drabetro.cloud.kitchen.view.CenteredImageSpan;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ynurl.com.testrong.R;

public class SelectTopicListAdapter extends BaseListAdapter<TopicItemEntity> {
    /**
     * Search text to highlight in titles. When it is null or empty, titles are shown without
     * highlighting.
     */
    private String keyword;
    /**
     * Created lazily from the adapter's context on the first getItemView call.
     */
    private LayoutInflater inflater;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        SelectTopicViewHolder holder;
        // The tag key is the layout id. A recycled view without a holder under that key is
        // replaced by a fresh inflate rather than cast.
        if (convertView == null || convertView.getTag(R.layout.select_topic_list_item) == null) {
            // The row is inflated with a null parent, so the row root's layout_ attributes are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.select_topic_list_item, null);
            holder = new SelectTopicViewHolder(convertView);
            convertView.setTag(R.layout.select_topic_list_item, holder);
        } else {
            holder = (SelectTopicViewHolder) convertView.getTag(R.layout.select_topic_list_item);
        }
        // Every row is rebound in full, so bind resets each view it touches, including hidden
        // labels, and no values carry over from a recycled row.
        holder.bind(list.get(position));
        return convertView;
    }

    class SelectTopicViewHolder {
        TextView selectTopicTitleView;
        View selectTopicStateLabel;
        TextView selectTopicStateText;
        CircleImageView selectTopicCreatorImage;
        TextView selectTopicCreatorName;
        TextView selectTopicStartTimeText;
        TextView selectTopicCreateTimeView;
        TextView selectTopicEndTimeText;
        LinearLayout selectTopicItemView;
        SelectionStepView selectionStepView;
        TextView selectTopicStartTimeLabel;
        TextView selectTopicEndTimeLabel;

        /**
         * ButterKnife.bind fills the fields through
         * SelectTopicListAdapter$SelectTopicViewHolder_ViewBinding. The returned Unbinder is not
         * kept.
         */
        public SelectTopicViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final TopicItemEntity entity) {
            String topicTitle = entity.getTitle();
            // The builder starts with the raw title, so the span offsets below count the title
            // characters plus any prefix inserted before them.
            SpannableStringBuilder ssb = new SpannableStringBuilder(topicTitle);
            // A positive priority level prepends a badge: the three characters "*  " are inserted
            // and the image span covers only the "*", leaving two spaces before the title. The
            // drawable bounds are 36 by 18 dp converted to pixels.
            if (entity.getPriority_level() > 0) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.subscript_rapid);
                drawable.setBounds(0, 0, (int) ScreenUtils.dpToPx(context.getResources(), 36.0F), (int) ScreenUtils.dpToPx(context.getResources(), 18.0F));
                ssb.insert(0, "*  ");
                ssb.setSpan(new CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.clearSpans();
            }
            if (!StringUtils2.isEmpty(keyword)) {
                // Matching is case-insensitive and marks only the first occurrence. The search
                // runs on the builder text, so a priority prefix shifts the offset: with "*  Soup"
                // and keyword "soup", pos is 3 and the colour span covers characters 3 to 7.
                int pos = ssb.toString().toLowerCase().indexOf(keyword.toLowerCase());
                if (pos >= 0) {
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), pos, pos + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            selectTopicTitleView.setText(ssb);
            // One state colour resource drives the text colour and the label's shape background,
            // so the badge and its text match.
            int stateColor = TopicSelectionUtils.getStateColor(entity.getState());
            selectTopicStateText.setTextColor(ContextCompat.getColor(context, stateColor));
            selectTopicStateText.setText(TopicSelectionUtils.getStateText(context, entity.getState()));
            KitchenUtils.setShapeBackground(context, selectTopicStateLabel, 0, stateColor, stateColor, 100, 1);
            String avatarUrl = entity.getCreated_by_arr().getAvatar();
            // When there is no avatar URL, a letter avatar is built from the nickname and the
            // creator id. The id must parse as an integer, otherwise parseInt throws
            // NumberFormatException and the row fails to bind.
            if (StringUtils2.isEmpty(avatarUrl)) {
                int id = Integer.parseInt(entity.getCreated_by_arr().getId());
                avatarUrl = LetterAvatar.createAvatar(entity.getCreated_by_arr().getNickname(), id);
            }
            ImageLoader.getInstance().displayImage(avatarUrl, selectTopicCreatorImage, DisplayOptions.buildOptionsForType(12));
            selectTopicCreatorName.setText(entity.getCreated_by_arr().getNickname());
            // Each time field hides its label and clears its text when empty, so a recycled row
            // never shows the previous topic's time.
            if (TextUtils.isEmpty(entity.getStart_time())) {
                selectTopicStartTimeLabel.setVisibility(View.GONE);
                selectTopicStartTimeText.setText(null);
            } else {
                selectTopicStartTimeLabel.setVisibility(View.VISIBLE);
                selectTopicStartTimeText.setText(entity.getStart_time());
            }
            if (TextUtils.isEmpty(entity.getEnd_time())) {
                selectTopicEndTimeLabel.setVisibility(View.GONE);
                selectTopicEndTimeText.setText("");
            } else {
                selectTopicEndTimeLabel.setVisibility(View.VISIBLE);
                selectTopicEndTimeText.setText(entity.getEnd_time());
            }
            // The creation line is the label string followed by the creation time, formatted with
            // the date pattern read from resources.
            selectTopicCreateTimeView.setText(context.getString(R.string.text_topic_created_time_label) +
                    KitchenUtils.formatDate(entity.getCreated_at(), context.getString(R.string.text_date_second_style_one)));
            KitchenUtils.setShapeBackground(context, selectTopicItemView, 0, R.color.color_ffffff, R.color.color_ffffff, 6);
            // The steps are rebuilt from the topic's info status on every bind.
            selectionStepView.setSteps(TopicSelectionUtils.buildInfoStatusSteps(context, entity.getInfo_status()));
        }
    }
}
