// Stands in for MRichEditor (com.even.mricheditor; a GitHub library no registry serves): the
// JavaScript bridge the editor page calls back through.
package com.even.mricheditor;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Added to the editor's WebView as the "MRichEditor" JavaScript interface. The page calls the
 * annotated methods (on the WebView's bridge thread); each report is handed on on the main thread:
 * the undo/redo state to onUndoRedoStateChange, fetched content to the listener of the pending
 * RichEditorAction.getContent / getHtml request (each listener hears one answer).
 */
public abstract class RichEditorCallback {

    /** Hears the editor's HTML. */
    public interface OnGetHtmlListener {
        void onGetHtml(String html);
    }

    /** Hears the editor's HTML and its plain text. */
    public interface OnGetContentListener {
        void onGetContent(String html, String text);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetHtmlListener htmlListener;
    private OnGetContentListener contentListener;

    /** Whether the editor can undo and redo now. */
    public abstract void onUndoRedoStateChange(boolean canUndo, boolean canRedo);

    synchronized void setOnGetHtmlListener(OnGetHtmlListener listener) {
        this.htmlListener = listener;
    }

    synchronized void setOnGetContentListener(OnGetContentListener listener) {
        this.contentListener = listener;
    }

    @JavascriptInterface
    public void notifyUndoRedo(boolean canUndo, boolean canRedo) {
        mainHandler.post(() -> onUndoRedoStateChange(canUndo, canRedo));
    }

    @JavascriptInterface
    public void returnHtml(String html) {
        final OnGetHtmlListener listener;
        synchronized (this) {
            listener = htmlListener;
            htmlListener = null;
        }
        if (listener != null) mainHandler.post(() -> listener.onGetHtml(html == null ? "" : html));
    }

    @JavascriptInterface
    public void returnContent(String html, String text) {
        final OnGetContentListener listener;
        synchronized (this) {
            listener = contentListener;
            contentListener = null;
        }
        if (listener != null) {
            mainHandler.post(() -> listener.onGetContent(html == null ? "" : html, text == null ? "" : text));
        }
    }
}
