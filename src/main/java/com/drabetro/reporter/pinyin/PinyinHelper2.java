package com.drabetro.reporter.pinyin;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Pinyin for the contact lists and their search (on pinyin4j).
 * <p>
 * toPinyin gives a name's sort key: each Chinese character becomes its pinyin in lower case
 * without tone marks (ü as v), anything else is kept, so "张三" sorts as "zhangsan" and its
 * section letter is Z.
 * <p>
 * The highlight methods colour the part of a name a search keyword matched, the way the search
 * matched it: the keyword as typed (any case), else its pinyin spelled out from the start of a
 * character ("zhangs" in 张三), else the characters' initials ("zs").
 */
public class PinyinHelper2 {

    private static final int HIGHLIGHT_COLOR = 0xFF0099FF;
    /**
     * Characters of a chat message kept before its match, so the match stays in view.
     */
    private static final int MESSAGE_LEAD = 10;

    private static PinyinHelper2 instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper2() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinHelper2 getInstance() {
        if (instance == null) {
            instance = new PinyinHelper2();
        }
        return instance;
    }

    /**
     * The name's sort key; "" for null.
     */
    public String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(spell(text.charAt(i)));
        }
        return builder.toString();
    }

    public CharSequence highlightName(String keyword, String name) {
        SpannableStringBuilder text = new SpannableStringBuilder(name == null ? "" : name);
        int[] range = findMatch(keyword, text.toString());
        if (range != null) {
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), range[0], range[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public CharSequence highlightDisplayName(String keyword, String displayName) {
        return highlightName(keyword, displayName);
    }

    public CharSequence getHighlightText(String keyword, String text) {
        return highlightName(keyword, text);
    }

    /**
     * A found chat message's text with the keyword coloured; a long text is cut before the match
     * (marked with "…") so that the match shows. Messages other than text show as empty.
     */
    public CharSequence highlightMatch(Context context, String keyword, MessageContent message) {
        String text = message instanceof TextMessage ? ((TextMessage) message).getContent() : null;
        if (text == null) {
            return "";
        }
        int[] range = findMatch(keyword, text);
        if (range != null && range[0] > MESSAGE_LEAD) {
            int cut = range[0] - MESSAGE_LEAD;
            text = "\u2026" + text.substring(cut);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        range = findMatch(keyword, text);
        if (range != null) {
            builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR),
                    range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The characters [start, end) of text that keyword matches, or null.
     */
    private int[] findMatch(String keyword, String text) {
        if (keyword == null || keyword.length() == 0 || text == null || text.length() == 0) {
            return null;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        int direct = text.toLowerCase(Locale.ROOT).indexOf(key);
        if (direct >= 0) {
            return new int[]{direct, direct + key.length()};
        }
        String[] spellings = new String[text.length()];
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            spellings[i] = spell(text.charAt(i)).toLowerCase(Locale.ROOT);
            initials.append(spellings[i].length() > 0 ? spellings[i].charAt(0) : ' ');
        }
        for (int start = 0; start < spellings.length; start++) {
            int end = matchSpelling(key, spellings, start);
            if (end > start) {
                return new int[]{start, end};
            }
        }
        int initial = initials.indexOf(key);
        if (initial >= 0) {
            return new int[]{initial, initial + key.length()};
        }
        return null;
    }

    /**
     * Spells key through the characters from start on: whole spellings, then the beginning of the
     * last one. Returns the index after the last character used, or start when it does not match.
     */
    private int matchSpelling(String key, String[] spellings, int start) {
        int used = 0;
        for (int i = start; i < spellings.length; i++) {
            String rest = key.substring(used);
            String spelling = spellings[i];
            if (spelling.length() == 0) {
                return start;
            }
            if (spelling.startsWith(rest)) {
                return i + 1;
            }
            if (!rest.startsWith(spelling)) {
                return start;
            }
            used += spelling.length();
        }
        return start;
    }

    private String spell(char c) {
        if (c >= 0x4E00 && c <= 0x9FA5) {
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    return readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination impossible) {
                // The format above is a valid combination.
            }
        }
        return String.valueOf(c);
    }
}
