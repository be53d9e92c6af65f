/*
 * Draws a themed header bar: every constructor chains to the three-argument one, whose initView
 * inflates select_topic_list_header_view, binds it and paints the theme colour. On attach,
 * adjustForStatusBar grows the bar by the status bar height, pads its top by that height and
 * styles the status bar in the same colour.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;

import ynurl.com.testrong.R;

public class SelectTopicHeaderView extends RelativeLayout {

    public SelectTopicHeaderView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        RelativeLayout.inflate(context, R.layout.select_topic_list_header_view, this);
        // Runs after inflation so that the child views it binds already exist.
        ButterKnife.bind(this);
        setBackgroundColor(ModuleLauncher.getThemeColor(getContext()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        adjustForStatusBar();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public SelectTopicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void adjustForStatusBar() {
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Example: if DIMEN_44DP resolves to 132px and the status bar is 72px, the height becomes
        // 204px; the 72px top padding below leaves 132px for content.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP) + statusBarHeight;
        setLayoutParams(layoutParams);
        setPadding(0, statusBarHeight, 0, 0);
        StatusBarHelper.setStatusBarStyle(getContext(), ModuleLauncher.getThemeColor(getContext()), false);
    }



}
