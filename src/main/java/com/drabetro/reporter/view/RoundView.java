/*
 * Draws a view whose whole area is filled with a stored colour and, when the view's own selected
 * flag is set, a white tick made of two 4-pixel lines on top. The colour comes from the first
 * attribute of the style array, or white when it is absent, and setBackgroundColor can replace it
 * later. Both setters invalidate, so onDraw repaints with the new state.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.reporter.AttrStyleables;

public class RoundView extends View {

	private int backgroundColor;

	private boolean selected;

	private Paint p;

	public RoundView(Context context) {
		this(context, null);
	}

	public RoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attributeSet) {
		TypedArray a = context.obtainStyledAttributes(attributeSet,
				AttrStyleables.roundView);
		backgroundColor = a.getColor(0, Color.WHITE);
		a.recycle();

		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(4f);
	}

	public String getBackgroundColor() {
		// Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC yields "#3366CC".
		return String.format("#%06X", 0xFFFFFF & backgroundColor);
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		p.setStyle(Paint.Style.FILL);
		p.setColor(backgroundColor);
		canvas.drawRect(0, 0, width, height, p);

		// draw selected icon
		if (selected) {
			p.setColor(Color.WHITE);

			// Integer division happens before the float conversion: on a 100 by 80 canvas the tick
			// runs from (31, 40) down to (43, 50) and up to (68, 30).
			float fromX = width * 5 / 16;
			float fromY = height / 2;
			float cornerX = width * 7 / 16;
			float cornerY = height * 5 / 8;
			float toX = width * 11 / 16;
			float toY = height * 3 / 8;
			canvas.drawLine(fromX, fromY, cornerX, cornerY, p);
			canvas.drawLine(cornerX, cornerY, toX, toY, p);
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// Not passed to the superclass, so no background drawable is set; the colour is painted by
		// onDraw instead.
		backgroundColor = color;
		p.setColor(color);
		invalidate();
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		invalidate();
	}

}
