/*
 * Draws a horizontal row of step icons joined by thin lines and publishes the x coordinates of
 * their centers for label placement. setStepNum stores the step list and requests layout.
 * onMeasure fixes the width. onSizeChanged centres the whole row in that width and fills the
 * center list, and onDraw paints the lines and icons from that list and the step states. The draw
 * listener is called both after each size change and at the start of each draw. The icons are
 * drawables supplied from outside, each drawn into a square twice the circle radius wide.
 */
package com.drabetro.cloud.kitchen.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cytero.librarys.utils.ScreenUtils;
import com.zt.player.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator extends View {

    /**
     * Base length of 70dp in pixels. It is the view height and the source of the line thickness
     * (5%) and the gap between circles (85%).
     */
    private int stepSize = (int) ScreenUtils.dpToPx(getResources(), 70f);
    private float circleRadius, centerY;
    private List<StepItem> stepItems;
    private int stepCount = 0;
    private float lineTop, lineThickness;
    private int viewWidth;
    private int uncompletedLineColor = ContextCompat.getColor(getContext(), R.color.color_999999);
    private int completedLineColor = 0xffffffff;
    private Paint uncompletedPaint;
    private Paint completedPaint;
    private List<Float> circleCenters;
    /**
     * Edge-to-edge gap between neighbouring circles, so consecutive centers lie 2 * circleRadius +
     * stepOverlap apart.
     */
    private float stepOverlap;
    private OnDrawListener onDrawListener;
    private Drawable defaultIcon;
    private Drawable completeIcon;
    private Drawable attentionIcon;


    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        stepItems = new ArrayList<>();
        final Path defaultLinePath = new Path();
        DashPathEffect defaultLineEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        circleCenters = new ArrayList<>();
        uncompletedPaint = new Paint();
        completedPaint = new Paint();
        uncompletedPaint.setAntiAlias(true);
        uncompletedPaint.setColor(uncompletedLineColor);
        uncompletedPaint.setStyle(Paint.Style.STROKE);
        uncompletedPaint.setStrokeWidth(2);
        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedLineColor);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(2);
        // The FILL style set here overrides the STROKE set above, so the connector lines are drawn
        // as filled rectangles.
        uncompletedPaint.setStyle(Paint.Style.FILL);
        completedPaint.setStyle(Paint.Style.FILL);
        lineThickness = 0.05f * stepSize;
        // Radius of 7dp; every icon's bounds span twice this in each direction.
        circleRadius = ScreenUtils.dpToPx(getResources(), 7f);
        stepOverlap = 0.85f * stepSize;
    }

    public List<Float> getCircleCenterPointPositionList() {
        return circleCenters;
    }

    public float getCircleRadius() {
        return circleRadius;
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null) {
            onDrawListener.onDrawIndicator();
        }
        uncompletedPaint.setColor(uncompletedLineColor);
        completedPaint.setColor(completedLineColor);
        // Connector lines are 1dp tall and start at lineTop.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());

        // Line i joins circle i to circle i+1, leaving two radii of space after each center. For
        // example, centers 70 and 150 with radius 10 give a line from 90 to 130. The colour
        // follows the step the line leads to: any state other than -1 uses the completed colour.
        for (int i = 0; i < circleCenters.size() - 1; i++) {

            StepItem nextStep = stepItems.get(i + 1);
            float startX = circleCenters.get(i);
            float endX = circleCenters.get(i + 1);
            if (nextStep.getState() != -1) {
                canvas.drawRect(startX + circleRadius * 2, lineTop, endX - circleRadius * 2, lineTop + width, completedPaint);
            } else {
                canvas.drawRect(startX + circleRadius * 2, lineTop, endX - circleRadius * 2, lineTop + width, uncompletedPaint);
            }
        }

        // The state selects the icon: -1 the default icon, 1 the complete icon, and 0 a white disc
        // of radius 11 px under the attention icon; other states draw nothing. stepItems must be
        // at least as long as circleCenters. The drawable for each state in use must already be
        // set.
        for (int i = 0; i < circleCenters.size(); i++) {
            float centerX = circleCenters.get(i);
            final Rect bounds = new Rect((int) (centerX - circleRadius), (int) (centerY - circleRadius), (int) (centerX + circleRadius), (int) (centerY + circleRadius));
            StepItem stepInfo = stepItems.get(i);
            if (stepInfo.getState() == -1) {
                defaultIcon.setBounds(bounds);
                defaultIcon.draw(canvas);
            } else if (stepInfo.getState() == 0) {
                // This changes completedPaint's colour for the rest of this pass; the next onDraw
                // resets it before drawing lines.
                completedPaint.setColor(0xffffffff);
                canvas.drawCircle(centerX, centerY, 11f, completedPaint);
                attentionIcon.setBounds(bounds);
                attentionIcon.draw(canvas);
            } else if (stepInfo.getState() == 1) {
                completeIcon.setBounds(bounds);
                completeIcon.draw(canvas);

            }
        }

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // viewWidth keeps the last exact or at-most width, and the view takes it so that the
        // centers computed from it fit; unspecified, it takes the steps' own width. Height is
        // stepSize, capped by the parent's limit when there is one.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = stepSize;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? viewWidth
                : (int) (stepCount * circleRadius * 2 + (stepCount - 1) * stepOverlap), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Vertical center of the icons; the line is placed so that half its computed thickness
        // lies on each side of it.
        centerY = getHeight() * 0.5f;
        lineTop = centerY - lineThickness / 2;
        circleCenters.clear();
        for (int i = 0; i < stepCount; i++) {
            // The row is centred in viewWidth: the left margin is (width − row width) / 2, and
            // each next center lies 2r + overlap further right. With width 300, r 10, overlap 60
            // and three steps, the row is 180 wide, the margin is 60, and the centers are 70, 150
            // and 230.
            circleCenters.add((viewWidth - (stepCount * 2 * circleRadius) - (stepCount - 1) * stepOverlap) / 2 + circleRadius + circleRadius * 2 * i + i * stepOverlap);
        }
        // Lets the owning view rebuild its labels against the new centers.
        if (onDrawListener != null) {
            onDrawListener.onDrawIndicator();
        }
    }


    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }

    public void setUnCompletedLineColor(int uncompletedLineColor) {
        this.uncompletedLineColor = uncompletedLineColor;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }


    public void setCompleteIcon(Drawable completeIcon) {
        this.completeIcon = completeIcon;
    }


    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    /**
     * A null list throws NullPointerException at size(). The list is kept by reference, so state
     * changes made to its items show on the next draw.
     */
    public void setStepNum(List<StepItem> steps) {
        this.stepItems = steps;
        this.stepCount = stepItems.size();
        if (stepItems != null && stepItems.size() > 0) {
            for (int i = 0; i < stepCount; i++) {
                stepItems.get(i).getState();
            }
        }
        // Triggers a new measure, and onSizeChanged runs only if the resulting size differs from
        // the current one.
        requestLayout();
    }

    public interface OnDrawListener {
        void onDrawIndicator();
    }

}
