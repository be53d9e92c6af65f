/*
 * Fills one list row for a release manuscript shown with a single cover thumbnail. The constructor
 * binds the row's views through ButterKnife and styles the fixed icons, and bind copies one list
 * item's cover, state, title, channel, author and creation date into those views. The title line
 * joins a type label and the title into one styled span string, and it highlights the first
 * case-insensitive match of the keyword stored by bindText. bindText must therefore run before
 * bind for a new keyword to show. The state text and colour are looked up by the item's state
 * value in the inherited stateTexts and stateColors.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.utils.ClickableSpanHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.view.FilletImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 描述：投稿视图样式
 */
public class ReleaseManuscriptNoImageViewHolder extends ReleaseManuscriptBaseViewHolder {
    /**
     * These fields are package-private so the binding class can assign them. ButterKnife.bind sets
     * them in the constructor, and unbind resets them to null.
     */
    FilletImageView manuscriptThumb;
    TextView        titleTextView;
    TextView        manuscriptAuthor;
    TextView        manuscriptCreateTime;
    LinearLayout    authorAndCreateTimeLayout;
    TextView        manuscriptPublishingChannels;
    View            stateLabelDotView;
    TextView        stateTextView;
    LinearLayout    stateLayout;
    TextView        readIconView;
    TextView        readTextView;
    TextView        shareIcon;
    TextView        shareTextView;
    TextView        commentIcon;
    TextView        commentTextView;

    /**
     * ButterKnife.bind must run before the icon and radius calls below, because until it runs
     * every view field is still null.
     */
    public ReleaseManuscriptNoImageViewHolder(View view) {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
        // The three counter icons are the same for every item, so they are drawn from the icon
        // font in grey color_b2b2b2 once per holder rather than on each bind.
        IconFontUtils.setIconTextWithColor(context, readIconView, R.string.text_icon_browse, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(context, shareIcon, R.string.text_icon_share, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(context, commentIcon, R.string.text_icon_contacts_group_chat, R.color.color_b2b2b2);
        // Rounds the thumbnail corners using DIMEN_2DP, which is already converted to whole
        // pixels.
        manuscriptThumb.setRectAdius(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
    }

    @Override
    public void bind(ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity entity) {

        // Only the first thumbnail is shown. When the list is null or empty, the image view is not
        // touched.
        List<ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity.ThumbBean> cover = entity.getThumb();
        if (cover != null && cover.size() != 0) {
            ImageLoader.getInstance().displayImage(cover.get(0).getUrl(),
                    manuscriptThumb, DisplayOptions.buildOptionsForType(R.drawable.placeholder));
        }
        // The state value is the lookup key for both the text and the colour, so it must be a key
        // that stateTexts and stateColors both hold.
        int state = entity.getState();
        stateTextView.setText(stateTexts.get(state));
        stateTextView.setTextColor(ContextCompat.getColor(context, stateColors.get(state)));
        // Tints the small dot with the same state colour as the state text.
        KitchenUtils.setShapeBackground(context, stateLabelDotView, 1, stateColors.get(state), stateColors.get(state), 100, 1);
        String temp = entity.getTitle();
        // A null or empty title falls back to the no_title string, so the span ranges below always
        // run over some text.
        String title = TextUtils.isEmpty(temp) ? context.getString(R.string.no_title) : temp;
        // The icon-font typeface is read from the assets on each bind. It is set on the title view
        // and also handed to the label span.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        titleTextView.setTypeface(typeFace);
        String typeLabel = ReleaseManuscriptTypeUtils.getTypeLabel(context, entity.getModel_id());
        // The label and title are joined with two spaces. For example, a 1-character label and the
        // title "News" give a 7-character string, and the label span covers 0–1.
        SpannableStringBuilder builder = new SpannableStringBuilder(typeLabel + "  " + title);
        builder.setSpan(new ClickableSpanHelper(typeFace), 0, typeLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.zt.player.R.color.color_999999)), 0, typeLabel.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Bold starts right after the label and runs to the end, so it covers the two spaces as
        // well as the title (1–7 in the example above).
        builder.setSpan(new StyleSpan(Typeface.BOLD), typeLabel.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!StringUtils2.isEmpty(keyword)) {
            // The search runs over the whole text, label included, and only the first match is
            // coloured. With keyword "new" in the example, index is 3 and the span covers 3–6.
            int index = builder.toString().toLowerCase().indexOf(keyword.toLowerCase());
            if (index >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff));
                builder.setSpan(span, index, keyword.length() + index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        titleTextView.setText(builder);
        // With no channel info the text is cleared, so the row does not keep a channel set by an
        // earlier bind.
        if (entity.getChannel_info() == null) {
            manuscriptPublishingChannels.setText("");
        } else {
            manuscriptPublishingChannels.setText(entity.getChannel_info().getChannel_name());
        }
        manuscriptAuthor.setText(entity.getCreated_by_arr().getNickname());
        // created_at is formatted with the date pattern held in the text_date_second_style_one
        // string resource.
        manuscriptCreateTime.setText(KitchenUtils.formatDate(entity.getCreated_at(), context.getString(R.string.text_date_second_style_one)));
        // The read, share and comment counters are always set to "0", whatever the item holds.
        readTextView.setText("0");
        shareTextView.setText("0");
        commentTextView.setText("0");
    }

    @Override
    public void bindText(String keyword) {
        this.keyword = keyword;
    }

}
