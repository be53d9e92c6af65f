/*
 * Binds a manuscript entry to a list row showing three equal thumbnails, a title, a date, an
 * author and a badge. The constructor sizes the three image views from the screen width, and bind
 * fills in the text, configures the badge by model_id and loads the first three thumbnails. As in
 * the other holders, bindText supplies the keyword that bind highlights in the title, so it must
 * be called first.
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
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.PicDescription;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 文稿库 三张图布局
 */
public class ManuscriptThreeImageHolder extends ItemHolder<ManuscriptEntity> {

    private String keyword;
    private Context context;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private TextView titleView;
    private TextView dateView;
    private TextView authorView;
    private LinearLayout subscriptLayout;
    private TextView iconView;
    private TextView sumView;

    public ManuscriptThreeImageHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        firstImage = (ImageView) itemView.findViewById(R.id.first_image);
        secondImage = (ImageView) itemView.findViewById(R.id.second_image);
        thirdImage = (ImageView) itemView.findViewById(R.id.third_image);
        titleView = (TextView) itemView.findViewById(R.id.manuscript_title);
        dateView = (TextView) itemView.findViewById(R.id.manuscript_date);
        authorView = (TextView) itemView.findViewById(R.id.manuscript_author);

        // The sizes are fixed once per holder because they depend only on the screen width and
        // dimension resources, not on the entry.
        resizeImage(firstImage);
        resizeImage(secondImage);
        resizeImage(thirdImage);

        subscriptLayout = (LinearLayout) itemView.findViewById(R.id.image_subscript);
        iconView = (TextView) itemView.findViewById(R.id.image_icon);
        sumView = (TextView) itemView.findViewById(R.id.image_sum);

        // The badge background is set once; its icon and text change on every bind.
        KitchenUtils.setShapeBackground(context, subscriptLayout, 0, R.color.color_66000000,
                R.color.color_66000000, 30);
    }

    @Override
    public void bindText(String text) {
        keyword = text;
    }

    @Override
    public void bind(ManuscriptEntity entity) {
        String text = entity.getTitle();
        if (!TextUtils.isEmpty(entity.getCreated_at())) {
            String date = KitchenUtils.formatDate(entity.getCreated_at(), context.getString(R.string.text_date_second_style_one), true);
            dateView.setText(date);
        } else {
            dateView.setText("");
        }

        if (entity.getCreated_by_arr() != null) {
            authorView.setText(entity.getCreated_by_arr().getNickname());
        } else {
            authorView.setText("");
        }

        List<ManuscriptEntity.Thumb> manuscriptList = entity.getThumb();
        // Made visible again on every bind because the fallback branch hides it and rows are
        // recycled.
        subscriptLayout.setVisibility(View.VISIBLE);
        int model_id = entity.getModel_id();

        // The badge shows a picture count for galleries and a formatted duration for audio and
        // video. The icon is set on each bind because it differs by type.
        if (model_id == 2) {//图集
            if (entity.getDetail_size() != 0) {
                sumView.setText(entity.getDetail_size() + "");
            } else {
                // Reached only when detail_size is 0; then the count comes from the thumb list or
                // the description JSON.
                sumView.setText(getImageCount(entity) + "");
            }
            IconFontUtils.setIconTextWithColor(context, iconView, R.string.text_icon_image, R.color.color_ffffff);
        } else if (model_id == 3) {//音频
            IconFontUtils.setIconTextWithColor(context, iconView, R.string.text_icon_audio, R.color.color_ffffff);
            sumView.setText(entity.getDetail_duration_format());
        } else if (model_id == 4) {//视频
            IconFontUtils.setIconTextWithColor(context, iconView, R.string.text_icon_manuscript_video, R.color.color_ffffff);
            sumView.setText(entity.getDetail_duration_format());
        } else {
            subscriptLayout.setVisibility(View.GONE);
        }

        // Expects the thumb list to hold at least three entries. Index 0, 1 and 2 go to the first,
        // second and third image views, so the order of these calls does not matter.
        ImageLoader.getInstance().displayImage(manuscriptList.get(0).getUrl(), firstImage,
                DisplayOptions.buildOptionsForType(R.drawable.placeholder));
        ImageLoader.getInstance().displayImage(manuscriptList.get(2).getUrl(), thirdImage,
                DisplayOptions.buildOptionsForType(R.drawable.placeholder));
        ImageLoader.getInstance().displayImage(manuscriptList.get(1).getUrl(), secondImage,
                DisplayOptions.buildOptionsForType(R.drawable.placeholder));

        // Returns before highlighting when the title is empty; the date, author, badge and images
        // are already bound by this point.
        if (TextUtils.isEmpty(text)) {
            titleView.setText(R.string.no_title);
            return;
        }

        if (!StringUtils2.isEmpty(keyword)) {
            // indexOf finds only the first, case-sensitive occurrence, and only that one is
            // colored.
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
     * Splits the screen width, minus 8dp and 15dp of padding on each side, into three equal widths
     * with a 4:3 aspect ratio. For example, a 1080px screen at 3x density gives 1080 − (24 + 45) ×
     * 2 = 942, so each view is 314 × 235 px after integer division. The view's parent must use
     * LinearLayout params for the cast to hold.
     */
    private void resizeImage(View imageView) {
        int showSize = ScreenUtils.getScreenWidth(context) -
                (context.getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP) + context.getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP)) * 2;
        int width = showSize / 3;
        int height = width * 3 / 4;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Returns the thumb count if there are any thumbs, otherwise the length of the description
     * parsed as a JSON array. Parse exceptions are swallowed, so a malformed or missing
     * description yields 0.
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
