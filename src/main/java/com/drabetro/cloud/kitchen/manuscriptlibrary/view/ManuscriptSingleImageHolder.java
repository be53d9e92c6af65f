/*
 * Binds one manuscript entry to a list row that shows a single thumbnail, a title, a date and an
 * author, and an optional badge for the content type. The constructor looks up the child views
 * once and records the bottom bar's original top margin and BELOW rule. Each bind resets the badge
 * views, picks an overlay from model_id, fills in the date and author, and then highlights the
 * search keyword in the title. The keyword comes from bindText, so that call has to come before
 * bind for the highlight to match. After the title has been laid out, a posted task moves the
 * bottom bar under the image when the title wraps past two lines.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.utils.ImageDisplayHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.PicDescription;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.StringUtils2;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 文稿库 单张图布局
 */
public class ManuscriptSingleImageHolder extends ItemHolder<ManuscriptEntity> {

    private String keyword;
    private Context context;

    private ImageView image;
    private TextView centerIcon;
    private TextView titleView;
    private LinearLayout bottomLayout;
    /**
     * Top margin of the bottom bar as set in the XML layout, restored when the title fits in two
     * lines.
     */
    private int defaultTopMargin;
    /**
     * The view id that the bottom bar's BELOW rule pointed to in the XML layout, restored along
     * with defaultTopMargin.
     */
    private int defaultBelow;
    private TextView dateView;
    private TextView authorView;
    private LinearLayout subscriptLayout;
    private TextView iconView;
    private TextView sumView;

    public ManuscriptSingleImageHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        RelativeLayout imageLayout = (RelativeLayout) itemView.findViewById(R.id.manuscript_image_layout);

        image = (ImageView) itemView.findViewById(R.id.manuscript_image);
        centerIcon = (TextView) itemView.findViewById(R.id.center_icon);
        titleView = (TextView) itemView.findViewById(R.id.manuscript_title);
        bottomLayout = (LinearLayout) itemView.findViewById(R.id.manuscript_bottom_layout);
        // The default layout params are read here, before any bind changes them, so the
        // short-title branch can put the bar back exactly as it was.
        RelativeLayout.LayoutParams defaultParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        defaultTopMargin = defaultParams.topMargin;
        defaultBelow = defaultParams.getRules()[RelativeLayout.BELOW];
        dateView = (TextView) itemView.findViewById(R.id.manuscript_date);
        authorView = (TextView) itemView.findViewById(R.id.manuscript_author);
        subscriptLayout = (LinearLayout) itemView.findViewById(R.id.image_subscript);
        iconView = (TextView) itemView.findViewById(R.id.image_icon);
        sumView = (TextView) itemView.findViewById(R.id.image_sum);
        // The subscript icon is set once here because this layout only shows the subscript for the
        // gallery type.
        IconFontUtils.setIconTextWithColor(context, iconView, R.string.text_icon_image, R.color.color_ffffff);//图集样式

        KitchenUtils.setShapeBackground(context, centerIcon, 0, R.color.color_66000000,
                R.color.color_66000000, 100, 1);
        KitchenUtils.setShapeBackground(context, subscriptLayout, 0, R.color.color_66000000,
                R.color.color_66000000, 30);
    }

    @Override
    public void bindText(String text) {
        // Kept for the next bind call; an empty or null keyword turns off highlighting.
        keyword = text;
    }

    @Override
    public void bind(ManuscriptEntity manuscriptEntity) {
        String text = manuscriptEntity.getTitle();

        // Stays null when there is no first thumb, so the placeholder option is what the image
        // view shows.
        String imagePath = null;
        if (manuscriptEntity.getThumb() != null && manuscriptEntity.getThumb().size() != 0 &&
                manuscriptEntity.getThumb().get(0) != null) {
            imagePath = manuscriptEntity.getThumb().get(0).getUrl();
        }
        ImageDisplayHelper.display(imagePath, image,
                DisplayOptions.buildOptionsForType(R.drawable.placeholder));

        // Rows are recycled, so both overlays are made visible again on every bind before the type
        // branch hides whichever one it does not need.
        centerIcon.setVisibility(View.VISIBLE);
        subscriptLayout.setVisibility(View.VISIBLE);

        int model_id = manuscriptEntity.getModel_id();
        if (model_id == 2) {//图集
            // A nonzero detail_size is preferred as the picture count; with zero, the count comes
            // from the thumbs or from the description.
            if (manuscriptEntity.getDetail_size() != 0) {
                sumView.setText(manuscriptEntity.getDetail_size() + "");
            } else {
                sumView.setText(getImageCount(manuscriptEntity) + "");
            }
            centerIcon.setVisibility(View.GONE);
        } else if (model_id == 3) {//音频
            IconFontUtils.setIconTextWithColor(context, centerIcon, R.string.text_icon_audio, R.color.color_ffffff);
            subscriptLayout.setVisibility(View.GONE);
        } else if (model_id == 4) {//视频
            IconFontUtils.setIconTextWithColor(context, centerIcon, R.string.text_icon_manuscript_video, R.color.color_ffffff);
            subscriptLayout.setVisibility(View.GONE);
        } else {
            centerIcon.setVisibility(View.GONE);
            subscriptLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(manuscriptEntity.getCreated_at())) {
            String date = KitchenUtils.formatDate(manuscriptEntity.getCreated_at(), context.getString(R.string.text_date_second_style_one), true);
            dateView.setText(date);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous entry's date; the
            // author below is cleared the same way.
            dateView.setText("");
        }
        if (manuscriptEntity.getCreated_by_arr() != null) {
            authorView.setText(manuscriptEntity.getCreated_by_arr().getNickname());
        } else {
            authorView.setText("");
        }

        //标题超过两行，横向布局失效，需要重新排版
        titleView.post(() -> {
            // getLineCount is only meaningful after layout, which is why this runs in a posted
            // task; by then the title text set further down in bind is in place.
            int lines = titleView.getLineCount();//获取实际行数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            if (lines >= 3) {
                // Setting LEFT_OF to 0 removes the side anchor, so the bar spans the width below
                // the image instead of sitting beside it.
                params.addRule(RelativeLayout.LEFT_OF, 0);
                params.addRule(RelativeLayout.BELOW, R.id.manuscript_image_layout);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.topMargin = bottomLayout.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
            } else {
                // Both branches set every rule they touch, so a recycled row never keeps the
                // layout chosen for the previous title.
                params.addRule(RelativeLayout.BELOW, defaultBelow);
                params.addRule(RelativeLayout.LEFT_OF, R.id.manuscript_image_layout);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.topMargin = defaultTopMargin;
            }
            bottomLayout.setLayoutParams(params);
        });

        // Returns before highlighting; the posted relayout above still runs and measures the
        // placeholder title.
        if (TextUtils.isEmpty(text)) {
            titleView.setText(R.string.no_title);
            return;
        }

        if (!StringUtils2.isEmpty(keyword)) {
            // Only the first, case-sensitive match is colored. For example, title "Spring menu"
            // with keyword "menu" gives begin 7 and end 11, so characters 7 to 10 turn blue.
            int begin = text.indexOf(keyword);
            if (begin < 0) {
                titleView.setText(text);
            } else {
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

    /**
     * Counts a gallery's pictures. It returns the thumb count if there are any thumbs, otherwise
     * the size of the description parsed as a JSON array of picture entries. A parse failure or a
     * null result gives 0.
     */
    private int getImageCount(ManuscriptEntity entity) {
        List<ManuscriptEntity.Thumb> thumb = entity.getThumb();
        if (thumb != null && thumb.size() > 0) {
            return thumb.size();
        }
        List<PicDescription> data = null;
        String description = entity.getDescription();
        try {
            data = JsonUtils.parseArray(description, PicDescription.class);
        } catch (Exception ignore) {
        }
        if (data != null) {
            return data.size();
        }
        return 0;
    }
}
