/*
 * A white title bar for the recording detail screen, built on DetailTitleView. It supplies its own
 * layout, a white status bar with the flags passed to StatusBarHelper, and colors for the title,
 * left icon, right icon and sync icon.
 */
package com.drabetro.cloud.kitchen.recordingpen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class RecordingDetailTitleView extends DetailTitleView {

    public RecordingDetailTitleView(Context context) {
        super(context);
    }

    public RecordingDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingDetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recording_detail_title_view;
    }

    @Override
    protected void adjustStatusBarPadding() {
        StatusBarHelper.setTransparentStatusBar(getContext(), Color.WHITE, true, true);
    }

    @Override
    protected void initView(Context context) {
        // Runs after the base initView so the views it colors already exist. The right icon uses
        // the theme color value, and the sync icon uses the theme color resource through
        // IconFontUtils.
        super.initView(context);
        setBackgroundColor(Color.WHITE);
        contentView.setTextColor(getResources().getColor(R.color.color_222222));
        leftIconView.setTextColor(getResources().getColor(R.color.color_333333));
        int color = ModuleLauncher.getThemeColor(context);
        rightIconView.setTextColor(color);
        IconFontUtils.setIconTextWithColor(context, syncIconView, R.string.text_icon_recording_sync, ModuleLauncher.getThemeColorRes());
    }
}
