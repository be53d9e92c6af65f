/*
 * A compound layout that inflates its step layout into itself and binds stepView with ButterKnife;
 * callers then fill in the steps with setSteps.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.drabetro.cloud.kitchen.stepview.HorizontalStepView;
import com.drabetro.cloud.kitchen.stepview.StepItem;

import java.util.List;

import ynurl.com.testrong.R;

public class SelectionStepView extends RelativeLayout {
    HorizontalStepView stepView;

    public SelectionStepView(Context context) {
        this(context, null);
    }

    private void init() {
        inflate(getContext(), R.layout.selection_topic_step_view, this);
        ButterKnife.bind(this);
    }

    public SelectionStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every construction path inflates and binds exactly
     * once.
     */
    public SelectionStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Depends on the binding done in init. Passes the items together with a fixed style: text size
     * 11, grey labels, a complete icon for attention steps, a waiting icon for default ones, and
     * separate colours for completed and uncompleted lines.
     */
    public void setSteps(List<StepItem> stepItems) {
        stepView.setStepViewTexts(stepItems).setTextSize(11)
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_b2b2b2))
                .setStepsViewIndicatorAttentionIcon(this.getContext().getDrawable(R.drawable.image_complete))
                .setStepsViewIndicatorDefaultIcon(this.getContext().getDrawable(R.drawable.image_waiting))
                .setStepsViewIndicatorComplectedLineColor(ContextCompat.getColor(getContext(), R.color.color_3fd78c))
                .setStepsViewIndicatorUnComplectedLineColor(ContextCompat.getColor(getContext(), R.color.color_dfe2e6));

    }
}
