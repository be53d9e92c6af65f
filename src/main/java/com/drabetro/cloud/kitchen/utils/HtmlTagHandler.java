package com.drabetro.cloud.kitchen.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handles the tags of the editor's HTML that Html itself skips: a horizontal rule <hr> and the
 * end of a numbered list <ol> each end the line.
 */
public class HtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        boolean rule = opening && "hr".equalsIgnoreCase(tag);
        boolean listEnd = !opening && "ol".equalsIgnoreCase(tag);
        if ((rule || listEnd) && output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
