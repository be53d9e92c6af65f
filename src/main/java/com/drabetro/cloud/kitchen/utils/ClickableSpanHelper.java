package com.drabetro.cloud.kitchen.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the text it covers in the given typeface, such as the icon font for an icon glyph set in a
 * line of plain text.
 */
public class ClickableSpanHelper extends MetricAffectingSpan {
    private final Typeface typeface;

    public ClickableSpanHelper(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
