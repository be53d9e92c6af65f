/*
 * Builds a new navigator on every bindViewPager call. Its adapter creates one title view per
 * column on demand and reads the list it captured. ViewPagerHelper then feeds the pager's scroll
 * and page events to the indicator, so the highlighted title follows swipes as well as taps.
 * adjustMode is read only while binding.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.drabetro.reporter.model.Column;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * The tab strip above a ViewPager: one title per column, the current one in the theme colour and
 * bold; tapping a title shows its page. In adjust mode the titles share the width equally,
 * otherwise they scroll.
 */
public class TabMagicIndicator extends MagicIndicator {
    private boolean adjustMode;

    public TabMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at the next bindViewPager.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void bindViewPager(Context context, final List<Column> columns, final ViewPager viewPager) {
        // A fresh navigator and adapter per call, so binding again with another column list
        // replaces all titles.
        CommonNavigator navigator = new CustomizedNavigator(context);
        navigator.setAdjustMode(adjustMode);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives no tabs instead of failing.
                return columns == null ? 0 : columns.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // index runs from 0 to getCount() minus one, read from the same captured list.
                titleView.setText(columns.get(index).getName());
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_666666));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_45a1ff));
                // Each listener captures its own final index, so a tap opens that title's page.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }
        });
        setNavigator(navigator);
        // Forwards the pager's events to the indicator, which passes them to the navigator set
        // just above.
        ViewPagerHelper.bind(this, viewPager);
    }
}
