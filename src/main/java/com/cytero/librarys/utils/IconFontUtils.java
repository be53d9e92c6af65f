/*
 * Applies icon fonts to TextViews. Each setter loads a font file from assets, sets a text color,
 * and sets the text from a string resource whose character the font draws as an icon. Two fonts
 * are used, iconfont.ttf and icomoon.ttf, with either a given color resource or a fixed white one.
 * updateLoadingState switches a loading layout between a progress bar and a status image.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ynurl.com.testrong.R;

public class IconFontUtils {

    /**
     * 设置iconfont字符+颜色
     *
     * @param ctx
     * @param tv
     * @param icon
     * @param color
     */
    public static void setIconTextWithColor(Context ctx, TextView tv, int icon, int color) {
        // The Typeface is created from the asset on every call and is not cached; getIconFont does
        // the same.
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "iconfont/iconfont.ttf");
        // color is a color resource id, not a packed ARGB value, because it is resolved through
        // getColorStateList.
        ColorStateList csl = ctx.getResources().getColorStateList(color);
        tv.setTextColor(csl);
        // icon is a string resource id whose text is the character the font maps to an icon.
        tv.setText(ctx.getString(icon));
        tv.setTypeface(typeface);
    }

    /**
     * 设置icomoon字符
     *
     * @param ctx
     * @param tv
     * @param icon
     */
    public static void setIcomoonText(Context ctx, TextView tv, int icon) {
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "iconfont/icomoon.ttf");
        // The color is fixed to the color_ffffff resource; setIcomoonTextWithColor takes any other
        // color.
        ColorStateList csl = ctx.getResources().getColorStateList(R.color.color_ffffff);
        tv.setTextColor(csl);
        tv.setText(ctx.getString(icon));
        tv.setTypeface(typeface);
    }

    /**
     * 设置iconfont字符
     *
     * @param ctx
     * @param tv
     * @param icon
     */
    public static void setIconText(Context ctx, TextView tv, int icon) {
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "iconfont/iconfont.ttf");
        ColorStateList csl = ctx.getResources().getColorStateList(R.color.color_ffffff);
        tv.setTextColor(csl);
        tv.setText(ctx.getString(icon));
        tv.setTypeface(typeface);
    }

    /**
     * 设置icomoon字符+颜色
     *
     * @param ctx
     * @param tv
     * @param icon
     * @param color
     */
    public static void setIcomoonTextWithColor(Context ctx, TextView tv, int icon, int color) {
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "iconfont/icomoon.ttf");
        ColorStateList csl = ctx.getResources().getColorStateList(color);
        tv.setTextColor(csl);
        tv.setText(ctx.getString(icon));
        tv.setTypeface(typeface);
    }

    /**
     * 更新加载状态
     *
     * @param layoutloading
     * @param tvloadding
     * @param ivloading
     * @param icon
     * @param strState
     */
    public static void updateLoadingState(RelativeLayout layoutloading, TextView tvloadding, ImageView ivloading, ProgressBar pb_image, int icon, int strState) {
        // The layout is always made visible, and strState is a string resource id for the status
        // text.
        layoutloading.setVisibility(View.VISIBLE);
        pb_image.setVisibility(View.GONE);
        tvloadding.setText(strState);
        // Passing R.drawable.loading shows the progress bar and hides the image. Any other
        // drawable id is shown in ivloading with the bar hidden.
        if (icon == R.drawable.loading) {
            ivloading.setVisibility(View.GONE);
            pb_image.setVisibility(View.VISIBLE);
        } else {
            pb_image.setVisibility(View.GONE);
            ivloading.setVisibility(View.VISIBLE);
            ivloading.setImageResource(icon);
        }
    }

    /**
     * Returns a new Typeface for iconfont.ttf, for callers that apply the typeface themselves.
     */
    public static Typeface getIconFont(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "iconfont/iconfont.ttf");
    }
}
