/*
 * Renders topic rows in one of two layouts chosen by the topic's state: a progress row with a
 * donut chart for states 3, 4, 5, 7 and 8, and a contact or creator row for every other state.
 * getItemView reuses convertView only when it carries a holder for the same layout, stored as a
 * tag keyed by the layout id; otherwise it inflates a new row. Both holders highlight the first
 * case-insensitive match of the search keyword in the title and colour a priority marker through
 * priorityColorRes. The owning fragment sets contact mode, the keyword and a listener for phone
 * taps.
 */
package com.drabetro.cloud.kitchen.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.github.lzyzsd.circleprogress.DonutProgress;

import ynurl.com.testrong.R;

public class ReportAdapter extends BaseListAdapter<TopicItemEntity> {
    /**
     * Null or empty turns off title highlighting; it is read on every bind, so a new keyword shows
     * once the list is redrawn.
     */
    private String keyword;
    /**
     * Switches the two CueItemHolder columns between contact name and phone, and creator and
     * creation time.
     */
    private boolean contactMode;
    private ContactListener contactListener;
    /**
     * Created lazily from context on the first getItemView call.
     */
    private LayoutInflater inflater;

    public ReportAdapter(Context context) {
        // Stored in the inherited context field, which both holders use for colours, strings and
        // the click check.
        this.context = context;
    }

    public void setContactListener(ContactListener contactListener) {
        this.contactListener = contactListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setContactMode(boolean contactMode) {
        this.contactMode = contactMode;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        int state = list.get(position).getState();
        // Example: state 5 gets report_topic_item_two and a ProgressItemHolder; state 9 falls to
        // the else branch and shows the cue row with its state icon visible.
        if (state == 3 || state == 3 || state == 5 || state == 4 || state == 7 || state == 8) {
            ProgressItemHolder progressItemHolder;
            // Tags are keyed by layout id, so a recycled row of the other layout returns null here
            // and a new view is inflated instead of being cast to the wrong holder.
            if (convertView != null && convertView.getTag(R.layout.report_topic_item_two) != null) {
                progressItemHolder = (ProgressItemHolder) convertView.getTag(R.layout.report_topic_item_two);
            } else {
                convertView = inflater.inflate(R.layout.report_topic_item_two, parent, false);
                progressItemHolder = new ProgressItemHolder(convertView);
                convertView.setTag(R.layout.report_topic_item_two, progressItemHolder);
            }
            progressItemHolder.bind(list.get(position));
        } else {
            CueItemHolder cueItemHolder;
            if (convertView != null && convertView.getTag(R.layout.report_topic_item_one) != null) {
                cueItemHolder = (CueItemHolder) convertView.getTag(R.layout.report_topic_item_one);
            } else {
                convertView = inflater.inflate(R.layout.report_topic_item_one, parent, false);
                cueItemHolder = new CueItemHolder(convertView);
                convertView.setTag(R.layout.report_topic_item_one, cueItemHolder);
            }
            cueItemHolder.bind(list.get(position));
        }
        return convertView;
    }

    class CueItemHolder {
        private View priorityView;
        private TextView titleView;
        private TextView typeView;
        private TextView cuePersonView;
        private TextView cuePhoneView;
        private TextView rightLabelView;
        private TextView middleLabelView;
        private ImageView stateIcon;

        public CueItemHolder(View tempView) {
            titleView = (TextView) tempView.findViewById(R.id.topic_title);
            typeView = (TextView) tempView.findViewById(R.id.topic_type);
            cuePersonView = (TextView) tempView.findViewById(R.id.topic_cue_person);
            cuePhoneView = (TextView) tempView.findViewById(R.id.topic_cue_phone);
            rightLabelView = (TextView) tempView.findViewById(R.id.right_label);
            middleLabelView = (TextView) tempView.findViewById(R.id.middle_label);
            priorityView = tempView.findViewById(R.id.priority_level_label);
            stateIcon = (ImageView) tempView.findViewById(R.id.topic_state_identification);
        }

        public void bind(final TopicItemEntity entity) {
            String title = entity.getTitle();
            int colorRes = priorityColorRes(entity.getPriority_level());
            // mutate() gives this row's background its own state, so recolouring one marker does
            // not recolour other rows sharing the same drawable. The layout's background must be a
            // GradientDrawable for the cast.
            GradientDrawable drawable = (GradientDrawable) priorityView.getBackground().mutate();
            drawable.setColor(ContextCompat.getColor(context, colorRes));
            priorityView.setBackground(drawable);

            if (!StringUtils2.isEmpty(keyword)) {
                int indexs = -1;
                // Example: title "Flood Report" with keyword "report" gives index 6, so characters
                // 6 to 12 turn blue. Only the first match is coloured.
                indexs = title.toLowerCase().indexOf(keyword.toLowerCase());
                if (indexs < 0) {
                    titleView.setText(title);
                } else {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), indexs, indexs + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannableString);
                }
            } else {
                titleView.setText(title);
            }

            if (contactMode) {
                middleLabelView.setText(R.string.text_topic_cue_person);
                rightLabelView.setText(R.string.text_topic_cue_phone);
                // A missing name or phone shows "--"; the phone turns blue only when there is a
                // number to tap.
                if (StringUtils2.isEmpty(entity.getContact_name())) {
                    cuePersonView.setText("--");
                } else {
                    cuePersonView.setText(entity.getContact_name());
                }
                if (StringUtils2.isEmpty(entity.getContact())) {
                    cuePhoneView.setText("--");
                    cuePhoneView.setTextColor(ContextCompat.getColor(context, R.color.color_7f7f7f));
                } else {
                    cuePhoneView.setText(entity.getContact());
                    cuePhoneView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                }
                // Set again on every bind, so a recycled row calls back with its current entity. A
                // tap does nothing unless context is an Activity, the contact is non-empty and a
                // listener is set.
                cuePhoneView.setOnClickListener(v -> {
                    if (context instanceof Activity) {
                        if (!StringUtils2.isEmpty(entity.getContact()) && contactListener != null) {
                            contactListener.onContactClick(entity.getContact());
                        }
                    }
                });
            } else {
                middleLabelView.setText(R.string.text_topic_created_person);
                rightLabelView.setText(R.string.text_topic_created_time);
                // The nickname is shown unless it is null, in which case the realname is shown
                // instead; getCreated_by_arr() is expected to be non-null here.
                cuePersonView.setText(entity.getCreated_by_arr().getNickname() == null ? entity.getCreated_by_arr().getRealname() : entity.getCreated_by_arr().getNickname());
                // The creation time is formatted with a pattern taken from a string resource, so
                // the format follows the app's locale resources.
                cuePhoneView.setText(KitchenUtils.formatDate(entity.getCreated_at(), context.getString(R.string.text_date_second_style_one)));
                cuePhoneView.setTextColor(ContextCompat.getColor(context, R.color.color_7f7f7f));
            }
            typeView.setText(entity.getTopic_type_str());
            // Only state 9 shows the badge, and it is hidden in every other case so a recycled row
            // does not keep it.
            if (entity.getState() == 9) {
                stateIcon.setVisibility(View.VISIBLE);
            } else {
                stateIcon.setVisibility(View.GONE);
            }
        }
    }

    class ProgressItemHolder {
        private TextView titleView;
        private TextView inChargeView;
        private TextView taskView;
        private TextView achievementsView;
        private DonutProgress progressView;
        private View priorityView;
        private ImageView stateIcon;
        private RelativeLayout itemBackground;

        public ProgressItemHolder(View tempView) {
            titleView = (TextView) tempView.findViewById(R.id.topic_title);
            inChargeView = (TextView) tempView.findViewById(R.id.topic_in_charge);
            taskView = (TextView) tempView.findViewById(R.id.topic_task);
            achievementsView = (TextView) tempView.findViewById(R.id.topic_achievements);
            progressView = (DonutProgress) tempView.findViewById(R.id.complete_progress);
            priorityView = tempView.findViewById(R.id.priority_level_label);
            stateIcon = (ImageView) tempView.findViewById(R.id.topic_state_two_identification);
            itemBackground = (RelativeLayout) tempView.findViewById(R.id.item_select_bg);
        }

        public void bind(final TopicItemEntity entity) {

            // Selected rows get an outlined overlay with a transparent fill; unselected rows hide
            // it.
            if (entity.isSelected()) {
                KitchenUtils.setShapeBackground(context, itemBackground, 2, R.color.color_45a1ff, R.color.color_transparent, 6);
                itemBackground.setVisibility(View.VISIBLE);
            } else {
                itemBackground.setVisibility(View.GONE);
            }

            // Visibility is reset first because the view may be recycled from a row
            // in another state. The branches below set only what differs.
            progressView.setVisibility(View.VISIBLE);
            stateIcon.setVisibility(View.GONE);
            priorityView.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) priorityView.getBackground().mutate();

            String title = entity.getTitle();
            if (!StringUtils2.isEmpty(keyword)) {
                int indexs = -1;
                indexs = title.toLowerCase().indexOf(keyword.toLowerCase());
                if (indexs < 0) {
                    titleView.setText(title);
                } else {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)), indexs, indexs + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(spannableString);
                }
            } else {
                titleView.setText(title);
            }

            // State 3 has no figures yet: counts and leader show "--" and the ring is empty in a
            // neutral grey.
            if (entity.getState() == 3) {
                taskView.setText("--");
                achievementsView.setText("--");
                inChargeView.setText("--");
                progressView.setProgress(0);
                progressView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                if (entity.getState() == 4) {
                    progressView.setVisibility(View.INVISIBLE);
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.image_bulixiang);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    stateIcon.setVisibility(View.GONE);
                }
            } else {
                // The count is turned into a String because setText(int) would treat the number as
                // a resource id.
                achievementsView.setText(entity.getGain_num() + "");

                // Shows the leader's nickname when leader_arr is set; a null leader_arr shows
                // "--".
                if (entity.getLeader_arr() != null && !StringUtils2.isEmpty(entity.getLeader_arr().getId() + "")) {
                    inChargeView.setText(entity.getLeader_arr().getNickname());
                } else {
                    inChargeView.setText("--");
                }

                // Progress is finished plus stored tasks as a whole-number percentage of all four
                // counts. Example: finish 3, store 1, normal 2 and wait 2 give a total of 8 and
                // (3+1)*100/8 = 50. A total of 0 leaves progress at 0 rather than dividing by
                // zero.
                int totalNum = entity.getTask_finish() + entity.getTask_normal() + entity.getTask_store() + entity.getTask_wait();
                int progressNum = 0;
                if (totalNum != 0) {
                    progressNum = (entity.getTask_finish() + entity.getTask_store()) * 100 / totalNum;
                }
                // Concatenated with "" for the same setText(int) reason as the achievements count.
                taskView.setText(totalNum + "");
                // States 7, 8 and 4 swap the ring for a badge image. INVISIBLE rather than GONE
                // keeps the ring's space, so the row layout does not shift.
                if (entity.getState() == 7) {
                    progressView.setVisibility(View.INVISIBLE);
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.image_yiwancheng);
                } else if (entity.getState() == 8) {
                    progressView.setVisibility(View.INVISIBLE);
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.image_yiguidang);
                } else if (entity.getState() == 4) {
                    progressView.setVisibility(View.INVISIBLE);
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.image_bulixiang);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    stateIcon.setVisibility(View.GONE);
                }

                int priorityColor = priorityColorRes(entity.getPriority_level());
                drawable.setColor(ContextCompat.getColor(context, priorityColor));
                priorityView.setBackground(drawable);
                // For the default priority colour, the ring stroke and percentage text use
                // color_b0b7bf instead; levels 2 and 3 reuse the marker colour.
                if (priorityColor == R.color.color_d8e1eb) {
                    progressView.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.color_b0b7bf));
                    progressView.setTextColor(ContextCompat.getColor(context, R.color.color_b0b7bf));
                } else {
                    progressView.setFinishedStrokeColor(ContextCompat.getColor(context, priorityColor));
                    progressView.setTextColor(ContextCompat.getColor(context, priorityColor));
                }
                progressView.setProgress(progressNum);
            }
        }
    }

    /**
     * Returns a colour resource id, not a colour value; callers resolve it with
     * ContextCompat.getColor. Level 3 maps to color_ff5274, level 2 to color_ffb239, and any other
     * value, including 0 or negative numbers, to color_d8e1eb.
     */
    private int priorityColorRes(int priorityLevel) {
        int colorRes = R.color.color_d8e1eb;
        if (priorityLevel == 3) {
            colorRes = R.color.color_ff5274;
        } else if (priorityLevel == 2) {
            colorRes = R.color.color_ffb239;
        } else {
            colorRes = R.color.color_d8e1eb;
        }
        return colorRes;
    }

    /**
     * Receives the row's contact string, only when it is non-empty and the tap came from a row in
     * contact mode.
     */
    public interface ContactListener {
        void onContactClick(String phone);
    }
}
