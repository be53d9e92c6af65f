/*
 * Pairs a step indicator with a container of title labels placed under its circles. The indicator
 * calls onDrawIndicator after each size change and at the start of each draw, and every call
 * rebuilds all labels from the current steps and circle centers. Setters return this for chaining.
 * The line-colour and icon setters forward to the indicator, while text colour and size are read
 * only when labels are next rebuilt.
 */
package com.drabetro.cloud.kitchen.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ynurl.com.testrong.R;

public class HorizontalStepView extends LinearLayout implements HorizontalStepsViewIndicator.OnDrawListener {
    private List<StepItem> steps;
    private HorizontalStepsViewIndicator indicator;
    private RelativeLayout container;
    private int textColor;
    private int textSize;
    private TextView label;

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = ContextCompat.getColor(getContext(), com.zt.player.R.color.color_999999);
        textColor = ContextCompat.getColor(getContext(), android.R.color.white);

        // Default label size of 14, applied in dip units when labels are built.
        textSize = 14;
        initView();
    }


    private void initView() {
        // Inflates into this view itself, so the indicator and the text container become its
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_stepsview, this);
        indicator = (HorizontalStepsViewIndicator) view.findViewById(R.id.steps_indicator);
        indicator.setOnDrawListener(this);
        container = (RelativeLayout) view.findViewById(R.id.rl_text_container);

    }


    @Override
    public void onDrawIndicator() {
        if (container != null) {
            // Labels are recreated from scratch on each call, so earlier ones never pile up; the
            // label field ends up holding only the last one built.
            container.removeAllViews();
            List<Float> circleCenterPointPositionList = indicator.getCircleCenterPointPositionList();
            // No labels appear until steps are set and the indicator has filled its center list
            // during a size change.
            if (steps != null && circleCenterPointPositionList != null && circleCenterPointPositionList.size() > 0) {
                for (int i = 0; i < steps.size(); i++) {
                    label = new TextView(getContext());
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    label.setText(steps.get(i).getTitle());
                    //标签的布局设置
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The first label is aligned to the left edge and the last to the right; a
                    // single step counts as the first. A middle label is measured without limits
                    // and shifted left by half its width from its circle center. For example, a 41
                    // px label at center 150 gets x = 130, since 41 / 2 is 20 in integer division.
                    if (i == 0) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        label.setLayoutParams(params);
                    } else if (i == steps.size() - 1) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        label.setLayoutParams(params);
                    } else {
                        int w = MeasureSpec.makeMeasureSpec(0,
                                MeasureSpec.UNSPECIFIED);
                        int h = MeasureSpec.makeMeasureSpec(0,
                                MeasureSpec.UNSPECIFIED);
                        label.measure(w, h);
                        int measuredWidth = label.getMeasuredWidth();
                        label.setX(circleCenterPointPositionList.get(i) - measuredWidth / 2);
                        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    label.setTextColor(textColor);
                    container.addView(label);
                }
            }


        }

    }

    public HorizontalStepView setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * Non-positive sizes are ignored, keeping the previous size.
     */
    public HorizontalStepView setTextSize(int sp) {
        if (sp > 0) {
            textSize = sp;
        }
        return this;
    }

    /**
     * Hands the same list to the indicator, which requests a new layout. Labels appear once the
     * indicator next resizes or draws.
     */
    public HorizontalStepView setStepViewTexts(List<StepItem> steps) {
        this.steps = steps;
        indicator.setStepNum(this.steps);
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorComplectedLineColor(int color) {
        indicator.setCompletedLineColor(color);
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnComplectedLineColor(int color) {
        indicator.setUnCompletedLineColor(color);
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable defaultIcon) {
        indicator.setDefaultIcon(defaultIcon);
        return this;
    }

    /**
     * Forwards to the indicator's setCompleteIcon.
     */
    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable attentionIcon) {
        indicator.setCompleteIcon(attentionIcon);
        return this;
    }

}
