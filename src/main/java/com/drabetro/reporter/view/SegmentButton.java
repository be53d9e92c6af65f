/*
 * Two-tab toggle built from an inflated layout, with the tab labels taken from indices 0 and 1 of
 * the styleable array. A click on either tab marks it selected and bold and clears the other. Each
 * change reports true for the left tab and false for the right to the BooleanCallback, and a
 * repeated click on the tab already selected reports again.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.reporter.AttrStyleables;
import com.drabetro.reporter.editor.BooleanCallback;

import ynurl.com.testrong.R;

public class SegmentButton extends LinearLayout implements View.OnClickListener {
	private TextView leftTab;
	private TextView rightTab;
	private BooleanCallback segmentListener;

	public SegmentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_segment_button, this);

		leftTab = (TextView) findViewById(R.id.tv_left);
		rightTab = (TextView) findViewById(R.id.tv_right);

		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				AttrStyleables.SegmentButton);
		leftTab.setText(typeArray.getText(0));
		rightTab.setText(typeArray.getText(1));
		typeArray.recycle();

		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);

		// Runs before any listener can be set, so the initial left selection is never reported.
		setSegmentSelected(true);
	}

	public BooleanCallback getOnSegmentSelectedListener() {
		return segmentListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			setSegmentSelected(true);
			break;
		case R.id.tv_right:
			setSegmentSelected(false);
			break;
		default:
			break;
		}
	}

	public void setOnSegmentSelectedListener(BooleanCallback listener) {
		this.segmentListener = listener;
	}

	private void setSegmentSelected(boolean isLeftSelected) {
		if (isLeftSelected) {
			leftTab.setSelected(true);
			rightTab.setSelected(false);

			// Fake bold is set on the paint, giving the selected tab heavier text without a
			// different typeface.
			leftTab.getPaint().setFakeBoldText(true);
			rightTab.getPaint().setFakeBoldText(false);
		} else {
			leftTab.setSelected(false);
			rightTab.setSelected(true);

			leftTab.getPaint().setFakeBoldText(false);
			rightTab.getPaint().setFakeBoldText(true);
		}
		// The listener is optional; the visual state changes either way.
		if (segmentListener != null) {
			segmentListener.onStateChanged(isLeftSelected);
		}
	}
}
