package com.drabetro.reporter;

import ynurl.com.testrong.R;

/**
 * The styleable arrays the custom views pass to obtainStyledAttributes. They come from
 * res/values/attrs.xml, whose attrs stand at the indices each view reads.
 */
public class AttrStyleables {

    public static final int[] CircularSeekBar = R.styleable.CircularSeekBar;

    /**
     * Read by MultipleTextView, CommonMultipleTextView and AutoWrapView.
     */
    public static final int[] MultipleTextView = R.styleable.MultipleTextView;

    public static final int[] SegmentButton = R.styleable.SegmentButton;

    public static final int[] roundView = R.styleable.roundView;

    public static final int[] colorPaletteView = R.styleable.colorPaletteView;

    public static final int[] FillingTitleView = R.styleable.FillingTitleView;
}
