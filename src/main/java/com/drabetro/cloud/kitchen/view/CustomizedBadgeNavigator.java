/*
 * A CommonNavigator for titles wrapped in badge views that draws the selected tab's title in fake
 * bold and returns left tabs to normal weight. Each callback first lets CommonNavigator do its own
 * work. It then finds the title view at that index and changes the paint of the title inside the
 * badge wrapper.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class CustomizedBadgeNavigator extends CommonNavigator {
    public CustomizedBadgeNavigator(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int leavePercent) {
        super.onDeselected(index, leavePercent);
        IPagerTitleView pagerTitleView = getPagerTitleView(index);
        // No title view exists at this index, so there is nothing to restyle.
        if (pagerTitleView == null) {
            return;
        }
        if (pagerTitleView instanceof BadgePagerTitleView) {
            // The wrapped title must be a SimplePagerTitleView; any other inner view throws
            // ClassCastException here.
            SimplePagerTitleView simpleView = (SimplePagerTitleView) (((BadgePagerTitleView) pagerTitleView).getInnerPagerTitleView());
            TextPaint paint = simpleView.getPaint();
            paint.setFakeBoldText(false);
        }
    }

    @Override
    public void onSelected(int index, int enterPercent) {
        super.onSelected(index, enterPercent);
        IPagerTitleView pagerTitleView = getPagerTitleView(index);
        if (pagerTitleView == null) {
            return;
        }
        if (pagerTitleView instanceof BadgePagerTitleView) {
            SimplePagerTitleView simpleView = (SimplePagerTitleView) (((BadgePagerTitleView) pagerTitleView).getInnerPagerTitleView());
            TextPaint paint = simpleView.getPaint();
            paint.setFakeBoldText(true);
        }
    }
}
