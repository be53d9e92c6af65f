/*
 * Fixed-height title bar that sits under a transparent status bar and tints it with a color read
 * from XML. Every constructor funnels into the three-argument one, which reads the fill color and
 * inflates tab_title_view vertically. Once attached to a window, adjustStatusBarPadding stretches
 * the bar by the status bar height and hands that color to the status bar.
 */
package com.drabetro.cloud.kitchen.contacts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabetro.reporter.AttrStyleables;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;

import ynurl.com.testrong.R;

public class FillingTitleView extends LinearLayout {

    private int fillColor;

    public FillingTitleView(Context context) {
        this(context, null);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        this.setBackgroundColor(ModuleLauncher.getWhiteColor(context));
        // This white default survives only when the XML gives no value at index 0.
        fillColor = getResources().getColor(R.color.color_ffffff);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.FillingTitleView);
        // first attribute of the FillingTitleView styleable
        fillColor = typedArray.getColor(0, fillColor);
        typedArray.recycle();

        inflate(context, R.layout.tab_title_view, this);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a re-attached view has its height and padding recomputed.
        adjustStatusBarPadding();
    }

    public FillingTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    protected void adjustStatusBarPadding() {
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Height is the 44dp dimen plus the status bar height; the top padding then keeps the
        // children below the status bar.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP) + statusBarHeight;
        setLayoutParams(layoutParams);
        setPadding(0, statusBarHeight, 0, 0);
        StatusBarHelper.setTransparentStatusBar(getContext(), fillColor, false, true);
    }
}
