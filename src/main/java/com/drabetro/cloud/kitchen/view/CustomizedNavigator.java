/*
 * A CommonNavigator that puts the selected tab's title in fake bold and clears it when the tab is
 * left, for plain title views not wrapped in badges. Both callbacks run the CommonNavigator
 * version first, then change only the paint of the view at that index.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CustomizedNavigator extends CommonNavigator {
    public CustomizedNavigator(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int leavePercent) {
        super.onDeselected(index, leavePercent);
        IPagerTitleView pagerTitleView = getPagerTitleView(index);
        if (pagerTitleView == null) {
            return;
        }
        // Titles of any other type keep their weight unchanged.
        if (pagerTitleView instanceof SimplePagerTitleView) {
            SimplePagerTitleView simpleView = (SimplePagerTitleView) (pagerTitleView);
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
        // Selection and deselection flip the same paint flag, so a title is bold only while its
        // tab is selected.
        if (pagerTitleView instanceof SimplePagerTitleView) {
            SimplePagerTitleView simpleView = (SimplePagerTitleView) (pagerTitleView);
            TextPaint paint = simpleView.getPaint();
            paint.setFakeBoldText(true);
        }
    }
}
