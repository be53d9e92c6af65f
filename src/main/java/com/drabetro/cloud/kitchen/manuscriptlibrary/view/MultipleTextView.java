/*
 * Lays out a list of ChildrenBean items as rounded, single-line text chips that wrap into
 * horizontal rows inside this vertical layout. initAttributes fills the styling fields from XML,
 * including a gravity mode. setData builds each chip with createTextView, measures it with
 * measureItemWidth and lets isOverflow decide row breaks. Chip text comes from the overridable
 * getDisplayText. Tapping a chip reports the bean itself to the ItemClickListener, and chips are
 * clickable unless setOnItemClick(false) is called before setData.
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
import com.drabetro.reporter.model.ChildrenBean;

import java.util.List;

import ynurl.com.testrong.R;

public class MultipleTextView<T extends ChildrenBean> extends LinearLayout {

    protected int itemHeight;

    protected ItemClickListener itemClickListener;

    protected boolean noWrap = false;
    /**
     * Read from attribute index 0. gravityFor maps 1 to centered, 2 to right and anything else to
     * left.
     */
    protected int gravityMode = 0;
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
     * True by default. It is read when chips are built, so it must be set before setData to take
     * effect.
     */
    protected boolean itemClickable = true;

    /**
     * Hook that subclasses override to change chip text; createTextView calls it once for each
     * bean.
     */
    public CharSequence getDisplayText(T childrenBean) {
        return childrenBean.getName();
    }

    public MultipleTextView(Context context) {
        this(context, null);
    }

    /**
     * Each attribute is read by its index in the AttrStyleables.MultipleTextView array, so these
     * indices must follow that array's order. Fallbacks are 10dp spacing for both gaps, 14dp text,
     * 15dp side padding, no vertical padding, 32dp height and corner radius, and gravity mode 0.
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

        gravityMode = typedArray.getInteger(0, 0);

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

    public MultipleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Null or empty input returns before removeAllViews, so rows from an earlier call stay on
     * screen.
     */
    public void setData(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        removeAllViews();

        LinearLayout lineLayout = null;
        int lineWidth = 0;
        for (int i = 0; i < data.size(); i++) {
            TextView textView = createTextView(data.get(i));

            int itemWidth = measureItemWidth(textView);
            // The running sum includes the new chip. Example: with a 975px limit and chip widths
            // of 400, 400 and 300, the sums are 400, 800 and 1100, so the third chip starts a
            // second row.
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

                // The new row starts from this chip's width alone. An oversized chip still sits on
                // its own row, because it is added after the check.
                lineWidth = itemWidth;
            }
            lineLayout.addView(textView);
        }
        // Only the row held in lineLayout after the loop, which is the last one created, gets this
        // gravity; earlier rows keep the default. The early return above ensures lineLayout is
        // non-null here.
        lineLayout.setGravity(gravityFor(gravityMode));
    }

    /**
     * Compares against the screen width less 35dp rather than this view's own width; noWrap
     * disables breaking altogether.
     */
    protected boolean isOverflow(int lineWidth) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_35DP);
        return (!noWrap) && lineWidth >= screenWidth - padding;
    }

    /**
     * Natural one-line width including padding, plus horizontalSpacing to match the right margin
     * that createTextView sets.
     */
    protected int measureItemWidth(TextView textView) {
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredWidth() + horizontalSpacing;
    }

    protected TextView createTextView(T bean) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        params.setMargins(0, 0, horizontalSpacing, 0);
        textView.setLayoutParams(params);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setBackground(GradientDrawableUtils.createRoundedGradient(cornerRadius, backgroundColor));
        // Text comes from the hook, so a subclass can return styled spans instead of the plain
        // name.
        CharSequence text = getDisplayText(bean);
        textView.setText(text);
        textView.setMaxLines(1);
        if (itemClickable) {
            textView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Reports the bean captured for this chip. The listener field is read at tap
                    // time, so it may be set after setData.
                    itemClickListener.onItemClick(bean);
                }
            });
        }
        return textView;
    }

    private int gravityFor(int mode) {
        switch (mode) {
            case 1:
                return Gravity.CENTER;
            case 2:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }

    public interface ItemClickListener<T extends ChildrenBean> {
        void onItemClick(T bean);
    }


}
