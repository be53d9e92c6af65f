/*
 * Checks the shared PinyinHelper2 instance under Robolectric: toPinyin turns Chinese characters
 * into their pinyin and keeps other characters as they are, and highlightName puts a
 * ForegroundColorSpan on the part of a name that a keyword matched.
 */
package com.drabetro.reporter.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinHelper2Test {

    private final PinyinHelper2 helper = PinyinHelper2.getInstance();

    @Test
    public void sortKeySpellsChineseAndKeepsTheRest() {
        assertEquals("zhangsan", helper.toPinyin("张三"));
        assertEquals("lvA1", helper.toPinyin("吕A1"));
        assertEquals("", helper.toPinyin(null));
    }

    @Test
    public void highlightFollowsHowTheKeywordMatched() {
        // The keyword's case does not matter here: "Li" matches the "li" at characters 1 to 3.
        assertEquals("[1,3]", range(helper.highlightName("Li", "小li明")));
        // A spelled prefix "sanf" covers 三 and the start of 丰, so characters 1 to 3 are marked.
        // The initials "zs" mark 张三, characters 0 to 2.
        assertEquals("[1,3]", range(helper.highlightName("sanf", "张三丰")));
        assertEquals("[0,2]", range(helper.highlightName("zs", "张三丰")));
        assertNull(range(helper.highlightName("wang", "张三丰")));
    }

    /**
     * Gives the first span as "[start,end]", or null when the text has no ForegroundColorSpan.
     */
    private static String range(CharSequence text) {
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        if (spans.length == 0) return null;
        Spanned spanned = (Spanned) text;
        return "[" + spanned.getSpanStart(spans[0]) + "," + spanned.getSpanEnd(spans[0]) + "]";
    }
}
