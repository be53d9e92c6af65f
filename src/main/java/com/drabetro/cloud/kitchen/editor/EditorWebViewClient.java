/*
 * Mirrors the rich editor page's formatting state into native controls. The page signals its state
 * by navigating to a URL starting with callback that names active formats as text.
 * shouldOverrideUrlLoading catches that URL, and each update method checks the text for keywords
 * to set heading, style, alignment and list states. Colors and font size are applied through
 * EditorMenuFragment and the toolbar buttons. Any other URL loads in the same WebView, and error
 * callbacks set a flag read through hasReceivedError.
 */
package com.drabetro.cloud.kitchen.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.reporter.fragment.EditorMenuFragment;
import com.even.mricheditor.ActionType;
import com.even.mricheditor.ui.ActionImageView;

import ynurl.com.testrong.R;

public class EditorWebViewClient extends WebViewClient {

    private boolean hasError;
    private EditorMenuFragment menuFragment;
    private ViewGroup toolbar;
    private Context context;
    /**
     * Last callback URL seen; a callback equal to it is ignored.
     */
    private String lastUrl;

    public EditorWebViewClient(Context context, EditorMenuFragment menuFragment, ViewGroup toolbar) {
        this.context = context;
        this.menuFragment = menuFragment;
        this.toolbar = toolbar;
    }

    /**
     * Each level is set independently by a substring test, so a URL containing both h1 and h2
     * marks both.
     */
    private void updateHeadings(String url) {
        menuFragment.updateActionState(ActionType.H1, url.contains("h1"));
        menuFragment.updateActionState(ActionType.H2, url.contains("h2"));
        menuFragment.updateActionState(ActionType.H3, url.contains("h3"));
        menuFragment.updateActionState(ActionType.H4, url.contains("h4"));
        menuFragment.updateActionState(ActionType.H5, url.contains("h5"));
        menuFragment.updateActionState(ActionType.H6, url.contains("h6"));
    }

    /**
     * Only toolbar children 0 to 3 map to bold, italic, underline and strikethrough; higher
     * indexes are skipped, and a toolbar with fewer children updates fewer styles. Each button is
     * found by its ActionType tag, not by its position.
     */
    private void updateStyleButtons(String url) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            ActionType actionType;
            String key;
            switch (i) {
                case 0:
                    actionType = ActionType.BOLD;
                    key = "bold";
                    break;
                case 1:
                    actionType = ActionType.ITALIC;
                    key = "italic";
                    break;
                case 2:
                    actionType = ActionType.UNDERLINE;
                    key = "underline";
                    break;
                case 3:
                    actionType = ActionType.STRIKETHROUGH;
                    key = "strikethrough";
                    break;
                default:
                    continue;
            }

            ActionImageView button = (ActionImageView) toolbar.findViewWithTag(actionType);
            button.setActivated(url.contains(key));
            updateButtonState(button);
        }
    }

    /**
     * Activated buttons get the color_DEDEDE background and others color_ffffff; the menu fragment
     * gets the same state under the button's tag.
     */
    private void updateButtonState(ActionImageView button) {
        boolean isActivated = button.isActivated();
        if (isActivated) {
            button.setBackgroundColor(ContextCompat.getColor(context, R.color.color_DEDEDE));
        } else {
            button.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        }
        menuFragment.updateActionState((ActionType) button.getTag(), isActivated);
    }

    /**
     * Takes the text between type:rgb( and the next ), splits it on commas and trims each part:
     * for forecolor:rgb(255, 0, 0) it passes 255, 0 and 0 to rgbToHex.
     */
    private String parseColor(String url, String type) {
        String color = url.split(type + ":rgb\\(")[1].split("\\)")[0];
        String[] rgb = color.split(",");
        return com.even.mricheditor.Utils.rgbToHex(rgb[0].trim(), rgb[1].trim(), rgb[2].trim());
    }

    private void applyForeColor(String url) {
        if (url.contains("forecolor")) {
            String foreColor = parseColor(url, "forecolor");
            menuFragment.applyAction(ActionType.FORE_COLOR, foreColor);
        }
    }

    private void applyBackColor(String url) {
        if (url.contains("backcolor")) {
            String backColor = parseColor(url, "backcolor");
            menuFragment.applyAction(ActionType.BACK_COLOR, backColor);
        }
    }

    private void applyFontSize(String url) {
        if (url.contains("fontsize")) {
            // For fontsize:14px the text before px is 14; text that is not a number leaves the
            // default of 11, and the exception is only printed.
            String sizeStr = url.split("fontsize:")[1].split("px")[0];
            int size = 11;
            try {
                size = Integer.parseInt(sizeStr.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            menuFragment.setFontSize(size);
        }
    }

    private void updateAlignment(String url) {
        menuFragment.updateActionState(ActionType.JUSTIFY_CENTER, url.contains("aligncenter"));
        menuFragment.updateActionState(ActionType.JUSTIFY_LEFT, url.contains("alignleft"));
        menuFragment.updateActionState(ActionType.JUSTIFY_RIGHT, url.contains("alignright"));
    }

    private void updateLists(String url) {
        menuFragment.updateActionState(ActionType.ORDERED, url.contains("numlist"));
        menuFragment.updateActionState(ActionType.UNORDERED, url.contains("bullist"));
    }

    /**
     * Once set, the flag stays true; nothing in this class clears it.
     */
    public boolean hasReceivedError() {
        return hasError;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a failing main-frame load counts here; failed subresources are ignored.
        if (request.isForMainFrame()) {
            hasError = true;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Any HTTP error sets this flag; onReceivedError sets it only when the editor page itself fails.
        hasError = true;
    }

    /**
     * Callback URLs are always consumed. A URL equal to the last one is skipped, and the first
     * callback only becomes lastUrl without updating any control.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("callback")) {
            if (!url.equals(lastUrl)) {
                if (!TextUtils.isEmpty(lastUrl)) {
                    updateHeadings(url);
                    updateStyleButtons(url);
                    updateAlignment(url);
                    updateLists(url);
                    applyForeColor(url);
                    applyBackColor(url);
                    applyFontSize(url);
                }
                lastUrl = url;
            }
            return true;
        }
        // Other URLs load in this same WebView, and returning true stops the WebView's own
        // handling of them.
        webView.loadUrl(url);
        return true;
    }
}
