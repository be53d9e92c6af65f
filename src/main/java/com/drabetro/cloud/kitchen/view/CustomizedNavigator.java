package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.text.TextPaint;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Same bolding rule as CustomizedBadgeNavigator, for plain SimplePagerTitleView items without a
 * badge wrapper.
 */
public class CustomizedNavigator extends CommonNavigator {
    public CustomizedNavigator(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int leavePercent) {
        // Other title types are ignored. The paint is changed only after the base class has
        // handled the index.
        super.a(index, leavePercent);
        d_2 pagerTitleView = a(index);
        if (pagerTitleView == null) {
            return;
        }
        if (pagerTitleView instanceof SimplePagerTitleView) {
            SimplePagerTitleView simpleView = (SimplePagerTitleView) (pagerTitleView);
            TextPaint paint = simpleView.getPaint();
            paint.setFakeBoldText(false);
        }
    }

    @Override
    public void b(int index, int enterPercent) {
        // Sets bold for the entering index. A null title view is skipped.
        super.b(index, enterPercent);
        d_2 pagerTitleView = a(index);
        if (pagerTitleView == null) {
            return;
        }
        if (pagerTitleView instanceof SimplePagerTitleView) {
            SimplePagerTitleView simpleView = (SimplePagerTitleView) (pagerTitleView);
            TextPaint paint = simpleView.getPaint();
            paint.setFakeBoldText(true);
        }
    }
}
