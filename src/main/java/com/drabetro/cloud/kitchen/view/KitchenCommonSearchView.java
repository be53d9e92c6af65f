/*
 * A KitchenSearchView for a screen whose layout does not reach under the status bar. After the
 * parent's attach step adds the status bar height and top padding, it resets the height to just
 * DIMEN_44DP and removes the padding.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;

import ynurl.com.testrong.R;

public class KitchenCommonSearchView extends KitchenSearchView {
    public KitchenCommonSearchView(Context context) {
        super(context);
    }

    public KitchenCommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KitchenCommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatusBarHelper.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP);
        setLayoutParams(params);
        // Zero padding undoes the status-bar top padding the parent set.
        setPadding(0, 0, 0, 0);
        StatusBarHelper.setTransparentStatusBar(getContext(), ModuleLauncher.getWhiteColor(getContext()), false, true);
    }
}
