// Stands in for MagicIndicator (net.lucode.hackware.magicindicator...CommonNavigator; a GitHub library
// no registry serves): a row of titles, one per page, that marks the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * In adjust mode the titles share the width equally; otherwise they keep their own width and the
 * row scrolls so the selected title is in view. Each title hears onSelected / onDeselected through
 * the navigator's methods of the same names, which subclasses extend.
 */
public class CommonNavigator extends FrameLayout {

    private LinearLayout titleContainer;
    private HorizontalScrollView scrollView;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int selectedIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    /** Takes effect at the next setAdapter. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Builds one title per item of the adapter, none selected yet. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selectedIndex = -1;
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (adjustMode) {
            scrollView = null;
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, params);
        }
        for (int i = 0; i < count; i++) {
            onDeselected(i, count);
        }
    }

    /** The title at index, or null. */
    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) return null;
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public void onSelected(int index, int totalCount) {
        IPagerTitleView title = getPagerTitleView(index);
        if (title != null) title.onSelected(index, totalCount);
    }

    public void onDeselected(int index, int totalCount) {
        IPagerTitleView title = getPagerTitleView(index);
        if (title != null) title.onDeselected(index, totalCount);
    }

    /** The pager shows page position: the previous title is deselected, this one selected. */
    public void onPageSelected(int position) {
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        if (position == selectedIndex || position < 0 || position >= count) return;
        int previous = selectedIndex;
        selectedIndex = position;
        if (previous >= 0) onDeselected(previous, count);
        onSelected(position, count);
        if (scrollView != null) {
            final View title = titleContainer.getChildAt(position);
            scrollView.post(() -> scrollView.smoothScrollTo(
                    Math.max(0, title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2), 0));
        }
    }
}
