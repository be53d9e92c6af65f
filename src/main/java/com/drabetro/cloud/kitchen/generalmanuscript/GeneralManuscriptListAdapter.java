/*
 * Renders rows of the general manuscript list by reusing the shared release manuscript adapter and
 * giving each row its own holder. getItemView inflates a row or reuses one, hands the current
 * keyword to the holder and then binds the list item at that position. The holder's bind builds a
 * styled title from the type label and title, and highlights the keyword. It then fills in the
 * state, creator and creation time from the item and from the adapter's state color and text
 * lookups.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptBaseViewHolder;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptTypeUtils;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptAdapter;
import com.drabetro.cloud.kitchen.utils.ClickableSpanHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.StringUtils2;

import ynurl.com.testrong.R;

public class GeneralManuscriptListAdapter extends ReleaseManuscriptAdapter {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        GeneralManuscriptViewHolder holder;
        // The holder is stored with the layout id as its tag key, so a recycled view without that
        // tag is replaced by a fresh inflation instead of being cast.
        if (convertView == null || convertView.getTag(R.layout.general_manuscript_item) == null) {
                convertView = inflater.inflate(R.layout.general_manuscript_item, null);
                holder = new GeneralManuscriptViewHolder(convertView);
                convertView.setTag(R.layout.general_manuscript_item, holder);
        } else {
            holder = (GeneralManuscriptViewHolder) convertView.getTag(R.layout.general_manuscript_item);
        }
        // The holder gets the adapter's current keyword before the item at this position is bound.
        holder.bindText(keyword);
        holder.bind(list.get(position));
        return convertView;
    }

    class GeneralManuscriptViewHolder extends ReleaseManuscriptBaseViewHolder {

        TextView titleTextView;
        View stateLabelDotView;
        TextView stateTextView;
        TextView generalManuscriptCreator;
        TextView generalManuscriptCreateTime;

        public GeneralManuscriptViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity entity) {
            // An empty or null title falls back to the no-title string, so the row never shows
            // only the label.
            String title = entity.getTitle();
            if (TextUtils.isEmpty(title)){
                title = context.getString(R.string.no_title);
            }

            // The same icon font is set on the title view and given to the label's span, so the
            // type label text draws in that font.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            titleTextView.setTypeface(typeface);
            String typeLabel = ReleaseManuscriptTypeUtils.getTypeLabel(context, entity.getModel_id());

            // Example: a one-character label "X" and the title "Rain" give "X  Rain" (length 7).
            // The gray clickable span covers 0 to 1 and the bold span covers 1 to 7, so the two
            // spaces and the title are bold.
            SpannableStringBuilder builder = new SpannableStringBuilder(typeLabel + "  " + title);
            ClickableSpanHelper clickableSpanHelper = new ClickableSpanHelper(typeface);
            builder.setSpan(clickableSpanHelper, 0, typeLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan fcsGray = new ForegroundColorSpan(ContextCompat.getColor(context, com.zt.player.R.color.color_999999));
            builder.setSpan(fcsGray, 0, typeLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(boldSpan, typeLabel.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // highlight the first occurrence of the search keyword, ignoring case
            if (!StringUtils2.isEmpty(keyword)) {
                // Matching runs on the whole text, label included. For "X  Rain" and the keyword
                // "RAIN", indexOf on "x  rain" gives 3, so the blue span covers 3 to 7.
                String upperCase = builder.toString().toLowerCase();
                String highLight = keyword.toLowerCase();
                int start = upperCase.indexOf(highLight);
                if (start >= 0) {
                    int end = start + keyword.length();
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(GeneralManuscriptListAdapter.this.context, R.color.color_45a1ff));
                    builder.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            titleTextView.setText(builder);

            // The state value is the key into both stateColors and stateTexts, so the dot, the
            // text and the text color all follow the same entry.
            int state = entity.getState();
            KitchenUtils.setShapeBackground(GeneralManuscriptListAdapter.this.context, stateLabelDotView, 1, stateColors.get(state), stateColors.get(state), 100, 1);
            stateTextView.setText(stateTexts.get(state));
            stateTextView.setTextColor(ContextCompat.getColor(GeneralManuscriptListAdapter.this.context, stateColors.get(state)));
            // The creator is blanked when there is no creator object; otherwise a recycled row
            // would keep the previous item's nickname.
            if (entity.getCreated_by_arr() != null) {
                generalManuscriptCreator.setText(entity.getCreated_by_arr().getNickname());
            } else {
                generalManuscriptCreator.setText("");
            }
            // The creation time is formatted with the pattern held in the date string resource.
            generalManuscriptCreateTime.setText(KitchenUtils.formatDate(entity.getCreated_at(), GeneralManuscriptListAdapter.this.context.getString(R.string.text_date_second_style_one)));
        }

    }
}
