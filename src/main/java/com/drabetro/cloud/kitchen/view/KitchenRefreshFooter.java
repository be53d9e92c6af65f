/*
 * A load-more footer for SmartRefreshLayout that shows a looping bee animation with a loading
 * label, or a no-more-data message once the list is exhausted. Each constructor builds the view
 * once through initView. The layout calls onStartAnimator when loading starts and onFinish when it
 * ends, and setNoMoreData switches between the two looks. While noMoreData is true, the animation
 * is neither started nor stopped and the label is left alone.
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

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import ynurl.com.testrong.R;

/**刷新底部View 参考{@link com.drabetro.cloud.kitchen.view.KitchenRefreshHeader}
 *
 */
public class KitchenRefreshFooter extends LinearLayout implements RefreshFooter {
    private ImageView beeImage;
    private TextView loadingText;
    private AnimationDrawable animationDrawable;
    /**
     * Starts false, so a new footer shows the loading look.
     */
    protected boolean noMoreData = false;

    public KitchenRefreshFooter(Context context) {
        super(context);
        initView(context);
    }

    public KitchenRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KitchenRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        // Inflating with a null root drops the layout XML's root params, so addView below supplies
        // full width and wrapped height instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.new_pulltorefresh_layout, null);
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        beeImage = (ImageView) rootView.findViewById(R.id.rprintBean);
        beeImage.setImageResource(R.drawable.animationbees);
        // The cast holds only if animationbees is an animation-list drawable; otherwise
        // construction throws ClassCastException.
        animationDrawable = (AnimationDrawable) beeImage.getDrawable();
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Repeated calls with the same value change nothing; the result is true either way.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                loadingText.setText(R.string.pushmsg_center_no_more_msg);
                beeImage.setVisibility(GONE);
            } else {
                loadingText.setText(R.string.pull_to_refresh_header_hint_loading);
                beeImage.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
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
        // With no more data the bee is hidden, so it is not animated.
        if (!noMoreData && null != animationDrawable)
            animationDrawable.start();
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean isSuccess) {
        if (!noMoreData) {
            if (null != animationDrawable)
                animationDrawable.stop();
            // Resets the label to the loading hint so the next load starts from it.
            loadingText.setText(R.string.pull_to_refresh_header_hint_loading);
        }
        // 0 asks the layout for no extra delay after finishing.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The footer moves with the content rather than staying fixed behind it.
        return SpinnerStyle.Translate;//指定为平移
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
