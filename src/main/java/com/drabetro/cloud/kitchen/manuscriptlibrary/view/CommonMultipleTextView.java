/*
 * Lays out a list of strings as rounded, single-line text chips that wrap into horizontal rows
 * inside this vertical layout. The constructors run initAttributes, which fills the styling fields
 * from XML with dimension and color defaults. setData builds one TextView per string through
 * createTextView, sizes it with measureItemWidth and asks isOverflow whether the running row width
 * forces a new row. Listeners are attached only when each chip is created, so itemClickable must
 * be set before setData; the listener itself is read at tap time.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.GradientDrawableUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.drabetro.reporter.AttrStyleables;

import java.util.List;

import ynurl.com.testrong.R;

public class CommonMultipleTextView extends LinearLayout {

    /**
     * Row height of every chip. It comes from getLayoutDimension, so it may also hold a
     * MATCH_PARENT or WRAP_CONTENT constant, and it defaults to 32dp.
     */
    protected int itemHeight;

    protected ItemClickListener itemClickListener;

    /**
     * When true, isOverflow always answers false and setData puts every chip in one row.
     */
    protected boolean noWrap = false;

    protected int horizontalSpacing;
    protected int verticalSpacing;
    protected int textSize;
    protected int textColor;
    protected int paddingLeft;
    protected int paddingRight;
    protected int paddingTop;
    protected int paddingBottom;
    protected int backgroundColor;
    protected int cornerRadius;
    /**
     * False by default and read by createTextView, so changing it affects only chips built by
     * later setData calls.
     */
    protected boolean itemClickable = false;


    public CommonMultipleTextView(Context context) {
        this(context, null);
    }

    /**
     * Each attribute is read by its index in the AttrStyleables.MultipleTextView array, so these
     * indices must follow that array's order. Fallbacks are 10dp spacing (used for both horizontal
     * and vertical gaps), 14dp text, 15dp left and right padding, no top or bottom padding, and
     * 32dp for both chip height and corner radius.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        int defaultHorizontalSpacing = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        int defaultHeightAndCornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_32DP);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.MultipleTextView);

        itemHeight = typedArray.getLayoutDimension(3, defaultHeightAndCornerRadius);

        horizontalSpacing = typedArray.getDimensionPixelSize(
                1,
                defaultHorizontalSpacing);

        verticalSpacing = typedArray.getDimensionPixelSize(
                12,
                defaultHorizontalSpacing);

        textSize = typedArray.getDimensionPixelSize(
                10,
                defaultTextSize);

        cornerRadius = typedArray.getDimensionPixelSize(
                8,
                defaultHeightAndCornerRadius);

        textColor = typedArray.getColor(
                9,
                getResources().getColor(R.color.color_222222));

        backgroundColor = typedArray.getColor(
                2,
                getResources().getColor(R.color.color_f4f4f4));

        paddingLeft = typedArray.getDimensionPixelSize(
                5,
                defaultPadding);

        paddingRight = typedArray.getDimensionPixelSize(
                6,
                defaultPadding);

        paddingTop = typedArray.getDimensionPixelSize(
                7,
                0);

        paddingBottom = typedArray.getDimensionPixelSize(
                4,
                0);

        noWrap = typedArray.getBoolean(11, false);

        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setOnItemClick(boolean on) {
        itemClickable = on;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public CommonMultipleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMultipleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Null or empty input returns before removeAllViews, leaving any rows from an earlier call on
     * screen.
     */
    public void setData(List<String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        removeAllViews();

        LinearLayout lineLayout = null;
        int lineWidth = 0;
        for (int i = 0; i < data.size(); i++) {
            TextView textView = createTextView(data.get(i));

            int itemWidth = measureItemWidth(textView);
            // lineWidth counts the chip being placed plus everything already on the row, so
            // overflow is judged with the new chip included. Example: with a 975px limit and chip
            // widths of 400, 400 and 300, the sums are 400, 800 and 1100; the third chip crosses
            // the limit and starts a second row.
            lineWidth += itemWidth;

            // Start a new row for the first item or when the current row overflows
            boolean shouldStartNewLine = isOverflow(lineWidth) || i == 0;
            if (shouldStartNewLine) {
                lineLayout = new LinearLayout(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, i == 0 ? 0 : verticalSpacing, 0, 0);
                lineLayout.setLayoutParams(params);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(lineLayout);

                // The new row starts with just this chip's width. A chip wider than the limit
                // still gets a row of its own, since it is added after the check.
                lineWidth = itemWidth;
            }
            lineLayout.addView(textView);
        }
    }

    /**
     * The limit is the whole screen width less 35dp, not this view's measured width.
     */
    protected boolean isOverflow(int lineWidth) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_35DP);
        return (!noWrap) && lineWidth >= screenWidth - padding;
    }

    /**
     * An UNSPECIFIED measure yields the chip's natural one-line width including its padding.
     * horizontalSpacing is added because createTextView gives every chip that much right margin.
     */
    protected int measureItemWidth(TextView textView) {
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredWidth() + horizontalSpacing;
    }

    protected TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        params.setMargins(0, 0, horizontalSpacing, 0);
        textView.setLayoutParams(params);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // textSize already holds pixels from getDimensionPixelSize, hence the PX unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setBackground(GradientDrawableUtils.createRoundedGradient(cornerRadius, backgroundColor));
        textView.setText(text);
        textView.setMaxLines(1);
        if (itemClickable) {
            // The listener field is read when the chip is tapped, so setOnItemClickListener may
            // come after setData; each chip reports its own string.
            textView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(text);
                }
            });
        }
        return textView;
    }

    public interface ItemClickListener {
        void onItemClick(String text);
    }

}
