/*
 * Draws an image span centred on the text's ascent-to-descent band instead of resting it on the
 * baseline.
 */
package com.drabetro.cloud.kitchen.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan
{
    public CenteredImageSpan(Drawable b)
    {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        // y is the baseline and ascent is negative. With y 100, ascent -30, descent 8 and a
        // drawable bottom of 40, the text centre is 89 and transY is 89 - 20 = 69.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        /**
         * 算下文字的中心位置
         */
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);
        canvas.save();
        /**
         * 重新定位下画布位置
         */
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
