/*
 * A pull-to-refresh header for SmartRefreshLayout that shows the same bee animation and loading
 * label as KitchenRefreshFooter, without a no-more-data state. The layout calls onStartAnimator
 * when a refresh starts, which runs the animation. It calls onFinish when the refresh ends, which
 * stops the animation and resets the label. The other RefreshHeader callbacks are empty, so drag
 * progress and state changes do not alter the view.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import ynurl.com.testrong.R;

/**刷新顶部View
 */
public class KitchenRefreshHeader extends LinearLayout implements RefreshHeader {
    private ImageView beeImage;
    private TextView loadingText;
    private AnimationDrawable animationDrawable;

    public KitchenRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public KitchenRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KitchenRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this once, so the header always holds exactly one inflated child.
     */
    private void initView(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        // A null root drops the XML root's layout params, so addView below sets full width and
        // wrapped height.
        View rootView = LayoutInflater.from(context).inflate(R.layout.new_pulltorefresh_layout, null);
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        beeImage = (ImageView) rootView.findViewById(R.id.rprintBean);
        beeImage.setImageResource(R.drawable.animationbees);
        // The image must be an animation-list drawable for this cast to succeed; other drawables
        // throw ClassCastException.
        animationDrawable = (AnimationDrawable) beeImage.getDrawable();
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is refused; the matching callback below is empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int boundaryHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int boundaryHeight, int extendHeight) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (animationDrawable != null)
            animationDrawable.start();
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean isSuccess) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        loadingText.setText(R.string.pull_to_refresh_header_hint_loading);
        // 0 means the layout need not wait after the finish step before closing the header.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Translate style means the header slides down with the content instead of being uncovered
     * behind it.
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        //指定为平移
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
