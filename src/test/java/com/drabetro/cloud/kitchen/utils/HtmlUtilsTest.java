/*
 * Checks that notice HTML becomes plain text lines.
 */
package com.drabetro.cloud.kitchen.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlUtilsTest {

    @Test
    public void noticeHtmlBecomesItsPlainTextLines() {
        String html = "<style>p{color:red}</style><p>Meeting&nbsp;at <b>10</b> &amp; 11</p>"
                + "<script>alert(1)</script>\n<p>  </p>Room&#160;&#x33;<br/>Bring &lt;notes&gt;";
        // Style and script content disappear and named and numeric entities decode. Paragraphs and
        // breaks end lines, and whitespace-only paragraphs leave no line.
        assertEquals("Meeting at 10 & 11\nRoom 3\nBring <notes>", HtmlUtils.parseHtml(html));
    }

    @Test
    public void unknownEntitiesStayAndNullGivesEmpty() {
        assertEquals("a &bogus; b", HtmlUtils.parseHtml("a &bogus; b"));
        assertEquals("", HtmlUtils.parseHtml(null));
    }
}
