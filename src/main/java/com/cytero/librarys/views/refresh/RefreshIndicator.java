/*
 * Builds one row of a pull-to-refresh view in code: a small spinner beside a column that holds a
 * hint over an update-time line, centred, with 12dp above and below. PullToRefreshBases drives the
 * row through setState, which shows the spinner only while refreshing and picks the hint by state
 * and by header or footer. setLastUpdated fills in the time line and shows it. A footer also gets
 * fixed ids and an empty image placed ahead of the spinner.
 */
package com.cytero.librarys.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ynurl.com.testrong.R;

/**
 * The header or footer row of a pull-to-refresh view: a spinner while refreshing, a hint that
 * follows the pull state and, in the header, the time of the last update.
 */
class RefreshIndicator extends LinearLayout {

    /**
     * Picks the header texts over the footer ones in hintFor; it is fixed at construction.
     */
    private final boolean header;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private final TextView timeView;

    RefreshIndicator(Context context, boolean header) {
        super(context);
        this.header = header;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(8);
        addView(progressBar, progressParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        texts.addView(hintView);
        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        // Hidden until setLastUpdated is first called; PullToRefreshBases only labels the header,
        // so a footer stays one line.
        timeView.setVisibility(GONE);
        texts.addView(timeView);
        addView(texts);
        if (!header) {
            // The ids the list screens look the footer's parts up by.
            setId(R.id.pull_to_load_footer_content);
            hintView.setId(R.id.loading_text);
            ImageView image = new ImageView(context);
            image.setId(R.id.rprintBean);
            // Index 0 puts the image ahead of the spinner in the horizontal row.
            addView(image, 0, new LayoutParams(dp(20), dp(20)));
        }

        // Sets the first hint at once, so the row never shows empty text before its first state
        // change.
        setState(PullToRefreshBases.State.RESET);
    }

    void setState(PullToRefreshBases.State state) {
        progressBar.setVisibility(state == PullToRefreshBases.State.REFRESHING ? VISIBLE : GONE);
        hintView.setText(hintFor(state));
    }

    void setLastUpdated(CharSequence label) {
        // The label is formatted into the ptr_last_updated string resource.
        timeView.setText(getContext().getString(R.string.ptr_last_updated, label));
        timeView.setVisibility(VISIBLE);
    }

    /**
     * RESET and PULL_TO_REFRESH share the pull hint, and NO_MORE_DATA has the same text for header
     * and footer.
     */
    private int hintFor(PullToRefreshBases.State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                return header ? R.string.ptr_release_to_refresh : R.string.ptr_release_to_load;
            case REFRESHING:
                return header ? R.string.ptr_refreshing : R.string.ptr_loading_more;
            case NO_MORE_DATA:
                return R.string.ptr_no_more_data;
            default:
                return header ? R.string.ptr_pull_down_to_refresh : R.string.ptr_pull_up_to_load;
        }
    }

    /**
     * Converts dp to pixels, cut down to a whole number: at a density of 1.5, dp(12) gives 18.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
