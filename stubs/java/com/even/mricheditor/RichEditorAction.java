// Stands in for MRichEditor (com.even.mricheditor.RichEditorAction; a GitHub library no registry
// serves): drives the editor page (the app's asset editor/editor.html) in a WebView.
package com.even.mricheditor;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Each action runs a function of the page's RE object with evaluateJavascript, on the WebView's
 * thread (posted, so it may be called from any thread). String arguments are quoted here, except
 * setHtml's (see there).
 */
public class RichEditorAction implements IRichEditorAction {

    private final WebView webView;

    public RichEditorAction(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void bold() {
        exec("RE.exec('bold')");
    }

    @Override
    public void italic() {
        exec("RE.exec('italic')");
    }

    @Override
    public void underline() {
        exec("RE.exec('underline')");
    }

    @Override
    public void strikethrough() {
        exec("RE.exec('strikeThrough')");
    }

    @Override
    public void subscript() {
        exec("RE.exec('subscript')");
    }

    @Override
    public void superscript() {
        exec("RE.exec('superscript')");
    }

    @Override
    public void fontName(String family) {
        exec("RE.exec('fontName', " + quote(family) + ")");
    }

    @Override
    public void fontSize(double size) {
        exec("RE.fontSize(" + size + ")");
    }

    @Override
    public void lineHeight(double height) {
        exec("RE.lineHeight(" + height + ")");
    }

    @Override
    public void foreColor(String color) {
        exec("RE.exec('foreColor', " + quote(color) + ")");
    }

    @Override
    public void backColor(String color) {
        exec("RE.exec('hiliteColor', " + quote(color) + ")");
    }

    @Override
    public void formatH1() {
        exec("RE.formatBlock('h1')");
    }

    @Override
    public void formatH2() {
        exec("RE.formatBlock('h2')");
    }

    @Override
    public void formatH3() {
        exec("RE.formatBlock('h3')");
    }

    @Override
    public void formatH4() {
        exec("RE.formatBlock('h4')");
    }

    @Override
    public void formatH5() {
        exec("RE.formatBlock('h5')");
    }

    @Override
    public void formatH6() {
        exec("RE.formatBlock('h6')");
    }

    @Override
    public void formatPara() {
        exec("RE.formatBlock('p')");
    }

    @Override
    public void indent() {
        exec("RE.exec('indent')");
    }

    @Override
    public void outdent() {
        exec("RE.exec('outdent')");
    }

    @Override
    public void insertOrderedList() {
        exec("RE.exec('insertOrderedList')");
    }

    @Override
    public void insertUnorderedList() {
        exec("RE.exec('insertUnorderedList')");
    }

    @Override
    public void insertHorizontalRule() {
        exec("RE.exec('insertHorizontalRule')");
    }

    @Override
    public void justifyLeft() {
        exec("RE.exec('justifyLeft')");
    }

    @Override
    public void justifyCenter() {
        exec("RE.exec('justifyCenter')");
    }

    @Override
    public void justifyRight() {
        exec("RE.exec('justifyRight')");
    }

    @Override
    public void justifyFull() {
        exec("RE.exec('justifyFull')");
    }

    public void undo() {
        exec("RE.exec('undo')");
    }

    public void redo() {
        exec("RE.exec('redo')");
    }

    /** Clears the inline styles of the selection. */
    public void removeFormat() {
        exec("RE.exec('removeFormat')");
    }

    /** Focuses the editor with the caret at the end; an empty editor gets an empty paragraph. */
    public void focus() {
        exec("RE.focus()");
    }

    /**
     * Replaces the editor's content. The HTML goes into a single-quoted JavaScript string as it
     * is, so the caller escapes single quotes (and leaves out line breaks).
     */
    public void setHtml(String html) {
        exec("RE.setHtml('" + html + "')");
    }

    /** Puts the image with this id at the caret, or points it at url if it is there; "" removes it. */
    public void setImage(String url, String id) {
        exec("RE.setImage(" + quote(url) + ", " + quote(id) + ")");
    }

    public void removeImage(String id) {
        exec("RE.removeImage(" + quote(id) + ")");
    }

    /** Asks the page for its HTML; the bridge hands it to the listener. */
    public void getHtml(RichEditorCallback bridge, RichEditorCallback.OnGetHtmlListener listener) {
        bridge.setOnGetHtmlListener(listener);
        exec("RE.returnHtml()");
    }

    /** Asks the page for its HTML and plain text; the bridge hands them to the listener. */
    public void getContent(RichEditorCallback bridge, RichEditorCallback.OnGetContentListener listener) {
        bridge.setOnGetContentListener(listener);
        exec("RE.returnContent()");
    }

    private void exec(String script) {
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    private static String quote(String value) {
        return JSONObject.quote(value == null ? "" : value);
    }
}
