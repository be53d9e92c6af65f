package com.drabetro.reporter.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round user picture of the picture-and-text live's comments: a CircleImageView without a
 * ring.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
