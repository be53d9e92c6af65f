/*
 * Shows a horizontally scrolling breadcrumb trail for a folder path. crumbs holds the entries from
 * the root to the current folder, and container holds one inflated row per entry at the same
 * index, so an index also serves as the level. addCrumb appends a row and turns the previous last
 * row into a blue item with its arrow shown. Clicking a row reads its level from the tag, and
 * navigateToLevel drops every deeper row, restyles the new last row and notifies the
 * CrumbClickListener.
 */
package com.drabetro.cloud.kitchen.material;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.ArrayList;

import ynurl.com.testrong.R;

public class MaterialCrumbsView extends HorizontalScrollView implements View.OnClickListener {
    private Context context;
    /**
     * crumbs and the children of container must stay in step: child i displays crumbs.get(i), and
     * code looks up each by the other's index.
     */
    private ArrayList<MaterialListEntity.MaterialListItemEntity> crumbs;
    /**
     * Size in dp, applied only to crumbs added after setTextSize is called.
     */
    private int textSize = 15;
    private LinearLayout container;
    private CrumbClickListener itemClickListener;

    public MaterialCrumbsView(Context context) {
        this(context, null);
    }

    public MaterialCrumbsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCrumbsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setPadding(getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP), 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP), 0);
        crumbs = new ArrayList<>();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    /**
     * Returns the deepest crumb, or null when the trail is empty.
     */
    public MaterialListEntity.MaterialListItemEntity getCurrent() {
        if (crumbs.size() == 0) {
            return null;
        }
        return crumbs.get(crumbs.size() - 1);
    }

    /**
     * The level is the crumb count, so an empty trail is 0 and a lone root crumb is 1.
     */
    public int getLevel() {
        return crumbs.size();
    }

    @Override
    public void onClick(View view) {
        // The tag set in addCrumb is the crumb's index, unboxed back from Integer.
        navigateToLevel((int) view.getTag());
    }

    public void setOnItemClickListener(CrumbClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The new row starts as the current item: gray text with its arrow hidden. The row before it,
     * if any, becomes blue with its arrow visible, which marks it as a clickable ancestor.
     */
    public void addCrumb(MaterialListEntity.MaterialListItemEntity category) {
        View layout = LayoutInflater.from(context).inflate(R.layout.organizational_structure_item_view, null);
        TextView departmentNameTextView = (TextView) layout.findViewById(R.id.tv_department_name);
        TextView departmentDirectTextView = (TextView) layout.findViewById(R.id.tv_direction);
        IconFontUtils.setIconTextWithColor(context, departmentDirectTextView, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        departmentDirectTextView.setVisibility(View.GONE);
        departmentNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The tag is the index this crumb will have once crumbs.add runs at the end of the method.
        departmentNameTextView.setTag(crumbs.size());
        departmentNameTextView.setTextColor(ContextCompat.getColor(context, R.color.color_888888));
        departmentNameTextView.setText(category.getFile_name());
        if (crumbs.size() > 0) {
            View oldView = container.getChildAt(crumbs.size() - 1);
            TextView oldDepartmentNameTextView = (TextView) oldView.findViewById(R.id.tv_department_name);
            TextView oldDepartmentDirectTextView = (TextView) oldView.findViewById(R.id.tv_direction);
            oldDepartmentNameTextView.setTextColor(ContextCompat.getColor(context, R.color.color_45a1ff));
            oldDepartmentDirectTextView.setVisibility(View.VISIBLE);
        }
        // The label is sized to the measured width of the name at the current text size.
        float textWidth = departmentNameTextView.getPaint().measureText(category.getFile_name());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = (int) textWidth;
        departmentNameTextView.setLayoutParams(params);
        departmentNameTextView.setOnClickListener(this);
        container.addView(layout);
        // The scroll is delayed 100 ms so the new row is laid out before the view scrolls to its
        // right end.
        postDelayed(() -> fullScroll(HorizontalScrollView.FOCUS_RIGHT), 100);
        crumbs.add(category);
    }

    /**
     * Pops back to the given level. With crumbs A, B, C, D and level 1, the loop removes D at i=3
     * and C at i=2, then at i=1 restyles B as the gray item without an arrow and notifies the
     * listener with B. Walking downward keeps each removal index valid. Clicking the last crumb
     * returns early, with no notification.
     */
    public void navigateToLevel(int level) {
        if (level == crumbs.size() - 1) return;
        for (int i = crumbs.size() - 1; i >= level; --i) {
            if (i == level) {
                View view = container.getChildAt(level);
                TextView departmentNameTextView = (TextView) view.findViewById(R.id.tv_department_name);
                departmentNameTextView.setTextColor(ContextCompat.getColor(context, R.color.color_888888));
                TextView departmentDirectTextView = (TextView) view.findViewById(R.id.tv_direction);
                departmentDirectTextView.setVisibility(View.GONE);
            } else {
                container.removeView(container.getChildAt(i));
                crumbs.remove(i);
            }
        }
        if (itemClickListener != null) {
            itemClickListener.onCrumbSelected(crumbs.get(level));
        }
    }

    /**
     * Empties the trail without notifying the listener.
     */
    public void clearCrumbs() {
        container.removeAllViews();
        crumbs.clear();
    }

    public interface CrumbClickListener {
        void onCrumbSelected(MaterialListEntity.MaterialListItemEntity category);
    }

    /**
     * Rows that already exist keep their size; only later addCrumb calls use the new value.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
