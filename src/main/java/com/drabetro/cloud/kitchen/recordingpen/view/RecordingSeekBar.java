/*
 * A seek bar that draws vertical tag marks at given positions along its track. Tag values use the
 * same units as the maximum, so setMax and setTags work together. The marks are drawn after the
 * normal seek bar, and those not clear of the thumb's right edge are skipped.
 */
package com.drabetro.cloud.kitchen.recordingpen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class RecordingSeekBar extends AppCompatSeekBar {
    private Paint tagPaint;
    private int tagColor;
    private int tagWidth;
    private List<Integer> tags;

    public RecordingSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public RecordingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RecordingSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        tagColor = getContext().getResources().getColor(R.color.color_AEB0BF);
        // Used both as the stroke width and as the gap a mark must keep from the thumb.
        tagWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.DIMEN_3DP);
        tagPaint = new Paint();
        tagPaint.setColor(tagColor);
        tagPaint.setAntiAlias(true);
        tagPaint.setStrokeWidth(tagWidth);
        tags = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns off the gap the track would otherwise leave around the thumb.
            setSplitTrack(false);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        int seekBarWidth = getWidth();
        // Nothing is drawn before layout, without a positive maximum, or with no tags, which also
        // avoids dividing by zero below.
        if (seekBarWidth <= 0 || getMax() <= 0 || tags == null || tags.size() == 0) {
            return;
        }
        // Marks are vertically centered and as tall as the minimum height.
        int top = (getHeight() / 2) - (getMinimumHeight() / 2);
        int bottom = top + getMinimumHeight();
        Rect r = null;
        if (getThumb() != null) {
            r = getThumb().getBounds();
        }
        for (int i = 0; i < tags.size(); i++) {
            // The tag is scaled onto the padded track. With width 500, padding 20 on each side,
            // max 60000 and tag 30000, x = 20 + 30000 * 460 / 60000 = 250. The long cast keeps tag
            // times track width from overflowing int.
            int x = getPaddingLeft() + (int) ((long) tags.get(i) * (seekBarWidth - getPaddingLeft() - getPaddingRight()) / getMax());
            int halfWidth = tagWidth;
            // A mark is drawn only when it lies more than tagWidth to the right of the thumb's
            // right edge, or when there is no thumb.
            if (r == null || (x - halfWidth) > r.right) {
                c.drawLine(x, top, x, bottom, tagPaint);
            }
        }
    }

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // Re-applies the current tags so their positions are laid out again against the new
        // maximum.
        setTags(tags);
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
        if (tagPaint != null) {
            tagPaint.setColor(this.tagColor);
            requestLayout();
        }
    }

    public void setTagWidth(int tagWidth) {
        this.tagWidth = tagWidth;
        if (tagPaint != null) {
            tagPaint.setStrokeWidth(tagWidth);
            requestLayout();
        }
    }

    /**
     * A null or empty list is ignored, so the previous tags stay in place.
     */
    public void setTags(List<Integer> tags) {
        if (tags != null && tags.size() > 0) {
            this.tags = tags;
            requestLayout();
        }
    }
}
