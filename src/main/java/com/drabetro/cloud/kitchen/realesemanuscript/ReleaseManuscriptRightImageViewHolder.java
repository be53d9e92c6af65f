/*
 * Fills a manuscript row that shows a thumbnail on the right. The constructor binds the views
 * through ButterKnife and sets fixed icon glyphs and rounded backgrounds. bind then writes the
 * first thumbnail, a state label and dot in the state's color, the title with the keyword
 * highlighted, the channel name, a media badge chosen by model id, the author and the creation
 * time. bindText must run before bind for the highlighting to apply.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity.ReleaseManuscriptListItemEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.PicDescription;
import com.drabetro.reporter.view.FilletImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ynurl.com.testrong.R;

public class ReleaseManuscriptRightImageViewHolder extends ReleaseManuscriptBaseViewHolder {
    FilletImageView manuscriptThumb;
    TextView titleTextView;
    TextView manuscriptAuthor;
    TextView manuscriptCreateTime;
    LinearLayout authorAndCreateTimeLayout;
    TextView manuscriptPublishingChannels;
    View stateLabelDotView;
    TextView stateTextView;
    LinearLayout stateLayout;
    TextView readIconView;
    TextView readTextView;
    TextView shareIcon;
    TextView shareTextView;
    TextView commentIcon;
    TextView commentTextView;
    //中间的icon
    TextView centerIcon;
    TextView imageIcon;
    TextView imageSum;
    LinearLayout imageSubscript;

    public ReleaseManuscriptRightImageViewHolder(View view) {
        super(view);
        context = view.getContext();
        // This must come before the icon setup below, because it assigns the view fields those
        // calls use.
        ButterKnife.bind(this, view);
        IconFontUtils.setIconTextWithColor(context, readIconView, R.string.text_icon_browse, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(context, shareIcon, R.string.text_icon_share, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(context, commentIcon, R.string.text_icon_contacts_group_chat, R.color.color_b2b2b2);
        manuscriptThumb.setRectAdius(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
        KitchenUtils.setShapeBackground(context, centerIcon, 0, R.color.color_66000000, R.color.color_66000000, 100, 1);
        KitchenUtils.setShapeBackground(context, imageSubscript, 0, R.color.color_66000000, R.color.color_66000000, 30);
    }

    /**
     * 算出传过来的content里面有多少个图片
     */
    private int countImages(ReleaseManuscriptListItemEntity item) {
        // The description is parsed as a JSON array of PicDescription. Any parse exception is
        // swallowed, so unparseable text counts as 0. Example: an array of three objects gives 3.
        String s = item.getDescription();
        List<PicDescription> picDescriptions = null;
        try {
            picDescriptions = JsonUtils.parseArray(s, PicDescription.class);
        } catch (Exception ex) {
        }
        if (picDescriptions != null) {
            return picDescriptions.size();
        }
        return 0;
    }

    @Override
    public void bind(ReleaseManuscriptListItemEntity item) {
        List<ReleaseManuscriptListItemEntity.ThumbBean> pictures = item.getThumb();
        // Only the first thumbnail is loaded, with a placeholder drawable passed in the display
        // options.
        if (pictures != null && pictures.size() != 0) {
            ImageLoader.getInstance().displayImage(pictures.get(0).getUrl(), manuscriptThumb, DisplayOptions.buildOptionsForType(R.drawable.placeholder));
        }
        // The state code picks both the text and the color from the maps in the base class.
        int state = item.getState();
        stateTextView.setText(stateTexts.get(state));
        stateTextView.setTextColor(ContextCompat.getColor(context, stateColors.get(state)));
        KitchenUtils.setShapeBackground(context, stateLabelDotView, 1, stateColors.get(state), stateColors.get(state), 100, 1);
        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.no_title);
        }
        SpannableStringBuilder style = new SpannableStringBuilder(title);
        if (!StringUtils2.isEmpty(keyword)) {
            // Matching ignores case and marks only the first occurrence. Example: title "Daily
            // News" with keyword "news" colors characters 6 to 10.
            String lowerTitle = style.toString().toLowerCase();

            int pos = lowerTitle.indexOf(keyword.toLowerCase());
            if (pos >= 0) {
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_45a1ff)),
                        pos, keyword.length() + pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        titleTextView.setText(style);
        if (item.getChannel_info() == null) {
            manuscriptPublishingChannels.setText("");
        } else {
            manuscriptPublishingChannels.setText(item.getChannel_info().getChannel_name());
        }
        // Both badges are made visible first because holders are reused; each branch below hides
        // what its model does not need.
        centerIcon.setVisibility(View.VISIBLE);
        imageSubscript.setVisibility(View.VISIBLE);
        int model_id = item.getModel_id();
        // Model 2 shows the image glyph and a count. The count comes from the thumbnail list, or
        // from countImages when that list is empty.
        if (model_id == 2) {
            IconFontUtils.setIconTextWithColor(context, imageIcon, R.string.text_icon_image, R.color.color_ffffff);
            imageSum.setVisibility(View.VISIBLE);
            if (pictures != null && pictures.size() != 0) {
                imageSum.setText("" + pictures.size());
            } else {
                int imageNumber = countImages(item);
                imageSum.setText("" + imageNumber);
            }
            centerIcon.setVisibility(View.GONE);
        } else if (model_id == 3) {//音频
            IconFontUtils.setIconTextWithColor(context, centerIcon, R.string.text_icon_audio, R.color.color_ffffff);
            imageSubscript.setVisibility(View.GONE);
        } else if (model_id == 4) {//视频
            IconFontUtils.setIconTextWithColor(context, centerIcon, R.string.text_icon_manuscript_video, R.color.color_ffffff);
            imageSubscript.setVisibility(View.GONE);
        } else {
            IconFontUtils.setIconTextWithColor(context, imageIcon, R.string.text_icon_article, R.color.color_ffffff);
            centerIcon.setVisibility(View.GONE);
            imageSum.setVisibility(View.GONE);
        }
        manuscriptAuthor.setText(item.getCreated_by_arr().getNickname());
        manuscriptCreateTime.setText(KitchenUtils.formatDate(item.getCreated_at(), context.getString(R.string.text_date_second_style_one)));
        // The read, share and comment counters are always shown as 0.
        readTextView.setText("0");
        shareTextView.setText("0");
        commentTextView.setText("0");
    }

    @Override
    public void bindText(String word) {
        keyword = word;
    }

}
