/*
 * Draws a run of text over a filled rounded rectangle inside styled text. getSize measures the
 * text, adds horizontal padding and caches the width in mSize, and draw later reuses that cached
 * width for the rectangle, so draw relies on getSize having run first for the same text. Set both
 * paddings before layout, or the rectangle and the text offset will come from different paddings.
 */
package com.drabetro.reporter.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusSpan extends ReplacementSpan {

    private int mBackgroundColor, mTextColor;//背景颜色、文字颜色
    private int mRadius;//圆角弧度
    private int mSize;//需要占的宽度
    private int mPaddingLR = 2;//文字左、右外边距
    private int mPaddingTB = 2;//文字上、下外边距

    public RadiusSpan(int backgroundcolor, int textColor, int radius) {
        this.mBackgroundColor = backgroundcolor;
        this.mTextColor = textColor;
        this.mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //匹配文字的所占的宽度
        mSize = (int) (paint.measureText(text, start, end) + mPaddingLR * mRadius);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //设置背景
        paint.setColor(mBackgroundColor);
        paint.setAntiAlias(true);
        // ascent is negative, so rectTop lies above the baseline y.
        float rectTop = y + paint.ascent();
        float rectBottom = y + paint.descent() + mPaddingTB;
        //绘制圆角矩形
        RectF rectF = new RectF(x, rectTop, x + mSize, rectBottom);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        //绘制文字
        paint.setColor(mTextColor);
        // The text starts half the added width in from x (2*6/2 = 6 in the example above). Integer
        // division applies, so padding 3 with radius 3 shifts it by 4. The passed paint is left
        // holding mTextColor.
        canvas.drawText(text, start, end, x + mPaddingLR * mRadius / 2, y + mPaddingTB / 2, paint);
    }

    /**
     * 获取文字左、右外边距
     *
     * @return
     */
    public int getPaddingLR() {
        return mPaddingLR;
    }

    /**
     * 设置文字左、右外边距
     *
     * @param paddingLR
     */
    public void setPaddingLR(int paddingLR) {
        this.mPaddingLR = paddingLR;
    }

    /**
     * 获取文字上、下外边距
     *
     * @return
     */
    public int getPaddingTB() {
        return mPaddingTB;
    }

    /**
     * 设置文字上、下外边距
     *
     * @param paddingTB
     */
    public void setPaddingTB(int paddingTB) {
        this.mPaddingTB = paddingTB;
    }
}
