/*
 * Reuses DetailTitleView's title bar as it is and overrides only the status-bar step, making the
 * status bar translucent with the white colour that ModuleLauncher supplies for this context.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;

public class KitchenTitleView extends DetailTitleView {
    public KitchenTitleView(Context context) {
        super(context);
    }

    public KitchenTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the parent's padding logic fully, since no super call is made.
     */
    @Override
    protected void adjustStatusBarPadding() {
        StatusBarHelper.setTranslucentStatusBar(getContext(), ModuleLauncher.getWhiteColor(getContext()),
                true, true);
    }
}
