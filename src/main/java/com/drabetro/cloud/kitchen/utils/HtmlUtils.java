/*
 * Turns HTML into plain lines through a set of regular expressions that run in a fixed order.
 * Script and style blocks are removed along with their contents, line-ending tags become newlines,
 * all other tags and comments are removed, and entities are decoded. Finally each line has its
 * whitespace collapsed, and blank lines are dropped.
 */
package com.drabetro.cloud.kitchen.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the HTML of a notice into the plain text a list row shows.
 */
public class HtmlUtils {
    /**
     * The backreference makes each block end at the first closing tag of the same name; DOTALL
     * lets a block run across several lines.
     */
    private static final Pattern HIDDEN = Pattern.compile("<(script|style)[^>]*>.*?</\\1\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern LINE_END = Pattern.compile("<br\\s*/?>|</(p|div|li|h[1-6]|tr)\\s*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<!--.*?-->|<[^>]*>", Pattern.DOTALL);
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|[a-zA-Z]+);");

    /**
     * The text without tags, scripts and styles, entities decoded; each line break, paragraph or
     * list item ends a line, spaces are collapsed and empty lines dropped. Null gives "".
     */
    public static String parseHtml(String html) {
        if (html == null) {
            return "";
        }
        // Hidden blocks go first so their code never turns into text, and line ends go before
        // tags, since TAG would remove them too.
        String text = HIDDEN.matcher(html).replaceAll("");
        text = LINE_END.matcher(text).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        // Entities are decoded after tags are removed, so "&lt;b&gt;" is kept as the text "<b>"
        // and not taken as a tag.
        text = decodeEntities(text);
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n")) {
            // Example: "<p>a&amp;b</p><p> </p>x" gives the lines "a&b", " " and "x"; the blank one
            // is dropped, which leaves "a&b\nx".
            String trimmed = line.replaceAll("[\\s\\u00a0]+", " ").trim();
            if (trimmed.length() > 0) {
                if (out.length() > 0) {
                    out.append('\n');
                }
                out.append(trimmed);
            }
        }
        return out.toString();
    }

    private static String decodeEntities(String text) {
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value = matcher.group();
            try {
                // "&#x41;" and "&#65;" both give "A"; a number too large for an int or outside the
                // Unicode range throws IllegalArgumentException, which is caught below.
                if (name.startsWith("#x") || name.startsWith("#X")) {
                    value = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
                } else if (name.startsWith("#")) {
                    value = new String(Character.toChars(Integer.parseInt(name.substring(1))));
                } else {
                    value = named(name);
                }
            } catch (IllegalArgumentException e) {
                // not a character: the entity stays as written
            }
            // The value is quoted because it may hold "$" or "\", which appendReplacement would
            // otherwise read as group references.
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String named(String name) {
        switch (name) {
            case "nbsp":
                return " ";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            default:
                // Names not in this list come back as written, so "&copy;" stays in the text
                // unchanged.
                return "&" + name + ";";
        }
    }
}
