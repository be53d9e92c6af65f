/*
 * Builds two child TextViews in code: the content, with an icon-font arrow below it. setContent
 * first lets the text lay out with no line limit. In a task posted to run after that, it compares
 * the real line count with COLLAPSED_LINES to decide whether the arrow shows, and only then clamps
 * the text. status holds the fold state that toggle flips, and toggle acts only while the arrow is
 * visible.
 */
package com.drabetro.cloud.kitchen.view.expandable;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

/**
 * A text that shows its first lines only, with an arrow under it when there is more: tapping the
 * arrow or the text unfolds it all, tapping again folds it back.
 */
public class ExpandableTextView extends LinearLayout {
    /**
     * Both the line count beyond which the arrow appears and the max lines while folded.
     */
    static final int COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView arrowView;
    /**
     * Reset to folded by every setContent.
     */
    private StatusType status = StatusType.STATUS_CONTRACT;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // With the END ellipsis, folded text that is cut off ends in an ellipsis on its third
        // line.
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView = new TextView(context);
        arrowView.setGravity(Gravity.CENTER);
        IconFontUtils.setIconTextWithColor(context, arrowView, R.string.text_icon_drop_down, R.color.color_999999);
        addView(arrowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrowView.setVisibility(GONE);
        arrowView.setOnClickListener(v -> toggle());
        contentView.setOnClickListener(v -> toggle());
    }

    /**
     * Shows the text folded; the arrow appears once the text is laid out, if it has more lines.
     */
    public void setContent(String content) {
        status = StatusType.STATUS_CONTRACT;
        // The limit is lifted before the text is set, so the posted task's getLineCount reports
        // every line and not at most three.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(content);
        arrowView.setVisibility(GONE);
        // Removes any animation still left on the arrow from an earlier toggle of the previous
        // text.
        arrowView.clearAnimation();
        // Example: text of five lines makes longer true, shows the arrow and clamps to three. Text
        // of three lines keeps the arrow hidden.
        contentView.post(() -> {
            boolean longer = contentView.getLineCount() > COLLAPSED_LINES;
            arrowView.setVisibility(longer ? VISIBLE : GONE);
            contentView.setMaxLines(COLLAPSED_LINES);
        });
    }

    private void toggle() {
        // Text that fits in three lines never toggles, so taps on it are ignored.
        if (arrowView.getVisibility() != VISIBLE) {
            return;
        }
        // From folded, expand is true: status becomes STATUS_EXPAND and the limit is lifted. The
        // next tap reverses both.
        boolean expand = status == StatusType.STATUS_CONTRACT;
        status = expand ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT;
        contentView.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
        KitchenUtils.rotateArrow(arrowView, expand);
    }
}
