/*
 * Variant of MultipleTextView whose chips, once setDeleted(true) is called, show the name followed
 * by a close icon from the icon font. The flag is read inside getDisplayText, so it must be set
 * before setData builds the chips.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import com.drabetro.cloud.kitchen.utils.ClickableSpanHelper;
import com.drabetro.reporter.model.ChildrenBean;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class MultipleTextViewDeleted extends MultipleTextView {

    private boolean deleted;

    public MultipleTextViewDeleted(Context context) {
        this(context, null);
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public CharSequence getDisplayText(ChildrenBean childrenBean) {
        String name = childrenBean.getName();
        if (!deleted) {
            return name;
        }
        String iconClose = getResources().getString(R.string.txicon_task_close);
        // Example: for the name "News", the text is "News " followed by the icon string. The font
        // span covers indexes 0 to 5, including the space, and the icon spans run from 5 to the
        // end.
        String text = name + " " + iconClose;
        SpannableString spannableString = new SpannableString(text);
        TypefaceSpan fontFamilySpan = new TypefaceSpan("default");
        ClickableSpanHelper clickableSpanHelper = new ClickableSpanHelper(IconFontUtils.getIconFont(getContext()));
        spannableString.setSpan(fontFamilySpan, text.indexOf(name), text.indexOf(iconClose), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_c5c5c5)), text.indexOf(iconClose), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // With dip set to true, the icon is sized at 16 density-independent pixels regardless of
        // textSize.
        spannableString.setSpan(new AbsoluteSizeSpan(16,true), text.indexOf(iconClose), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The ClickableSpanHelper, built with the icon font, covers only the icon part of the
        // text.
        spannableString.setSpan(clickableSpanHelper, text.indexOf(iconClose), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public MultipleTextViewDeleted(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTextViewDeleted(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }
}
