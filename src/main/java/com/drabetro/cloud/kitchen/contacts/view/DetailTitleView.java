/*
 * Title bar for detail screens built on HomeTitleView: it inflates detail_title_view, paints a
 * white background, shows a back icon on the left and lets callers fill the left and right title
 * slots with icon-font glyphs or text. initView routes clicks from the back icon and both title
 * slots to this view, but onClick acts only on the back icon, finishing the hosting Activity.
 * adjustStatusBarPadding grows the bar by the status bar height so its content sits below a
 * transparent status bar.
 */
package com.drabetro.cloud.kitchen.contacts.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.HomeTitleView;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class DetailTitleView extends HomeTitleView {

	/**
	 * Assigned from initView's argument, not in the constructors.
	 */
	protected Context context;
	/**
	 * 左边的点击区域
	 */
	protected TextView leftIconView;
	public DetailTitleView(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
		this.setBackgroundColor(ModuleLauncher.getWhiteColor(getContext()));
		this.context = context;
		leftIconView = findViewById(R.id.left_icon);
		leftIconView.setOnClickListener(this);
		titleLeftView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		// Back glyph drawn in color_333333; setLeftTextView can later swap the glyph but keeps
		// whatever color is set here.
		IconFontUtils.setIconTextWithColor(getContext(), leftIconView, R.string.new_txicon_back,R.color.color_333333);
	}

	public void setTitleTextSize(int leftTextSize,int rightTextSize){
		// Both sizes are read as dp, so 16 gives 16dp on every screen density.
		titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, leftTextSize);
		titleRightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightTextSize);
	}

	@Override
	public void onClick(View v) {
		// getContext() must be an Activity, otherwise the cast throws ClassCastException.
		if(v.getId() == R.id.left_icon) {
			((Activity) getContext()).finish();
			AnimUtils.overridePendingTransition(getContext(), 1);
		}
	}

	public void setLeftTextView(@StringRes int leftViewIcon) {
		// A resource id of 0 or less leaves the left icon as it was rather than hiding it.
		if (leftViewIcon >0){
			leftIconView.setVisibility(VISIBLE);
			IconFontUtils.setIconText(getContext(), leftIconView, leftViewIcon);
		}
	}

	public void setTitleLineVisible(int visible){
		findViewById(io.rong.imkit.R.id.title_line).setVisibility(visible);
	}

	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setTitleIcons(@StringRes int titleIconLeft, @StringRes int titleIconRight) {
		// Unlike setTitleTexts, a non-positive id hides the slot with GONE instead of leaving it
		// unchanged.
		if (titleIconLeft > 0) {
			titleLeftView.setVisibility(VISIBLE);
			IconFontUtils.setIconTextWithColor(getContext(), titleLeftView, titleIconLeft, R.color.color_333333);
		} else {
			titleLeftView.setVisibility(GONE);
		}
		if (titleIconRight > 0) {
			titleRightView.setVisibility(VISIBLE);
			IconFontUtils.setIconTextWithColor(getContext(), titleRightView, titleIconRight, R.color.color_333333);
		} else {
			titleRightView.setVisibility(GONE);
		}
	}

	public void setTitleTexts(String titleTextLeft, String titleTextRight) {
		// Null or empty text leaves that slot's visibility and text untouched.
		if (!TextUtils.isEmpty(titleTextLeft)) {
			titleLeftView.setVisibility(VISIBLE);
			titleLeftView.setText(titleTextLeft);
		}
		if (!TextUtils.isEmpty(titleTextRight)) {
			titleRightView.setVisibility(VISIBLE);
			titleRightView.setText(titleTextRight);
		}
	}

	@Override
	protected void adjustStatusBarPadding() {
		int statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
		// getLayoutParams() must not be null here, or the height assignment throws.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Example: a 44dp dimen of 132px plus a 72px status bar gives a 204px bar, whose top 72px
		// is then taken by the padding below.
		layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP) + statusBarHeight;
		setLayoutParams(layoutParams);
		setPadding(0, statusBarHeight, 0, 0);
		StatusBarHelper.setTransparentStatusBar(getContext(), ModuleLauncher.getWhiteColor(getContext()), false, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.detail_title_view;
	}
}
