/*
 * Lays out a list of ChildrenBean items as rounded text chips that wrap onto new rows. setItems
 * clears the view and builds each chip through createItemView. It measures each chip's natural
 * width with measureItemWidth and asks isLineFull whether the running row width has reached the
 * limit. Each row is a horizontal LinearLayout stacked inside this vertical one. Styling fields
 * are filled once by initAttributes from the constructor, but the edit flag is read only while
 * chips are built, so setEditEnable must come before setItems to take effect.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.manuscriptlibrary.utils.GradientDrawableUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.drabetro.reporter.AttrStyleables;
import com.drabetro.reporter.model.ChildrenBean;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.List;

import ynurl.com.testrong.R;

public class AutoWrapView<T extends ChildrenBean> extends LinearLayout {

    /**
     * Chip height in pixels used when editing is on; getLayoutDimension also accepts match_parent
     * or wrap_content, which give -1 or -2.
     */
    protected int itemHeight;
    protected int itemSpacingH;
    protected int lineSpacing;
    protected int textSize;
    protected int cornerRadius;
    protected int textColor;
    protected int bgColor;
    protected boolean editEnabled;
    protected OnItemDeleteListener deleteListener;
    /**
     * When true, isLineFull always returns false, so every chip lands on a single row.
     */
    protected boolean ignoreWidthLimit = false;


    /**
     * Reads the MultipleTextView styleable by raw index. Unset attributes fall back to 10dp
     * spacing, 14dp text and a 32dp height, and the corner radius also defaults to that same 32dp.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        int spacingSmall = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        int textSizeDefault = getResources().getDimensionPixelSize(R.dimen.DIMEN_14DP);
        int borderWidthDefault = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        int heightDefault = getResources().getDimensionPixelSize(R.dimen.DIMEN_32DP);

        TypedArray array = context.obtainStyledAttributes(attrs, AttrStyleables.MultipleTextView);

        itemHeight = array.getLayoutDimension(3, heightDefault);
        itemSpacingH = array.getDimensionPixelSize(1, spacingSmall);
        lineSpacing = array.getDimensionPixelSize(12, spacingSmall);
        textSize = array.getDimensionPixelSize(10, textSizeDefault);
        cornerRadius = array.getDimensionPixelSize(8, heightDefault);
        textColor = array.getColor(9, getResources().getColor(R.color.color_222222));
        bgColor = array.getColor(2, getResources().getColor(R.color.color_f4f4f4));

        array.getDimensionPixelSize(5, borderWidthDefault);
        array.getDimensionPixelSize(6, borderWidthDefault);

        array.getDimensionPixelSize(7, 0);
        array.getDimensionPixelSize(4, 0);

        ignoreWidthLimit = array.getBoolean(11, false);
        array.recycle();

        // Vertical, so each row built by setItems stacks below the previous one.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Only read in createItemView, so it changes the chips built by the next setItems call, not
     * the existing ones.
     */
    public void setEditEnable(boolean isCanEdit) {
        editEnabled = isCanEdit;
    }

    public void setOnDeleteClickListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public AutoWrapView(Context context) {
        this(context, null);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Rebuilds all rows from scratch; a null or empty list leaves the view empty.
     */
    public void setItems(List<T> list) {
        removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }

        LinearLayout lineLayout = null;
        int lineWidth = 0;

        for (int i = 0; i < list.size(); i++) {
            View itemView = createItemView(list.get(i), i);
            int itemWidth = measureItemWidth(itemView);
            // lineWidth includes the current chip before the check, so a chip that would overflow
            // starts the next row. Example: with a 975px limit and chip widths 400, 400 and 300,
            // the sum is 800 after the second chip and the row continues. Adding the third gives
            // 1100, so a new row starts and lineWidth resets to 300.
            lineWidth += itemWidth;

            // start a new row for the first item or when the current row is full
            boolean newLine = isLineFull(lineWidth) || i == 0;
            if (newLine) {
                lineLayout = new LinearLayout(getContext());
                LayoutParams params = new LayoutParams(-1, -2);
                // Only rows after the first get the lineSpacing top margin.
                if (i != 0) {
                    params.setMargins(0, lineSpacing, 0, 0);
                }

                lineLayout.setLayoutParams(params);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(lineLayout);
                // A chip wider than the limit still gets a row, and the next chip then overflows
                // and starts another, so the wide chip sits alone.
                lineWidth = itemWidth;
            }
            lineLayout.addView(itemView);
        }
    }

    /**
     * Compares against the screen width minus 35dp rather than this view's own measured width.
     */
    protected boolean isLineFull(int totalWidth) {
        return !ignoreWidthLimit && totalWidth >= (ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.DIMEN_35DP));
    }

    /**
     * Measures with UNSPECIFIED in both directions to get the chip's natural width, then adds
     * itemSpacingH to match the right margin that createItemView sets.
     */
    protected int measureItemWidth(View itemView) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemView.measure(spec, spec);
        return itemView.getMeasuredWidth() + itemSpacingH;
    }

    protected View createItemView(T item, int position) {
        // Inflated with no parent, so the layout params set below are the only ones the chip gets.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.auto_wrap_view_item, null);
        EditText textView = (EditText) rootView.findViewById(io.rong.callkit.R.id.name);
        TextView delete = (TextView) rootView.findViewById(R.id.delete);

        LayoutParams params = new LayoutParams(-2, itemHeight);
        params.setMargins(0, 0, itemSpacingH, 0);

        IconFontUtils.setIconTextWithColor(getContext(), delete, R.string.text_icon_delete, com.zt.player.R.color.color_999999);

        // In view mode the chip is 35dp tall instead of itemHeight, and the delete icon is
        // INVISIBLE rather than GONE, so it still takes up width.
        if (editEnabled) {
            delete.setVisibility(View.VISIBLE);
        } else {
            params.height = getResources()
                    .getDimensionPixelSize(R.dimen.DIMEN_35DP);
            delete.setVisibility(View.INVISIBLE);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setBackground(GradientDrawableUtils.createRoundedGradient(cornerRadius, bgColor));
        // Disabled so the EditText only displays the label and cannot be typed into.
        textView.setEnabled(false);
        textView.setText(getItemText(item));

        // position is the index in the list given to setItems. The listener field is read at click
        // time, so a listener set after setItems still receives clicks.
        delete.setOnClickListener(v -> {
            OnItemDeleteListener listener = deleteListener;
            if (listener != null) {
                listener.onItemDelete(position);
            }
        });

        rootView.setLayoutParams(params);
        return rootView;
    }

    public boolean isEditEnable() {
        return editEnabled;
    }

    /**
     * Subclasses can override this to show a different label; the default uses the item's name.
     */
    public CharSequence getItemText(T item) {
        return item.getName();
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }
}
