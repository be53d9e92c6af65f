/*
 * An article editor built on the shared manuscript edit screen. The article HTML is shown as a
 * read-only preview inside an `EditorWebView` that loads a bundled asset page. Tapping the preview
 * opens `KitchenEditorActivity` with request 110, and the `htmlContent` it returns replaces
 * `content` and rebuilds the preview. The content is escaped into a single-quoted JavaScript
 * literal and passed to the page's `getArticle` once the page has loaded. The activity is
 * registered as `ExtractThumbnailCallback`, so the page can call `resize` and `returnThumbnails`
 * on it. Submitting sends `content` to the add or edit article endpoint.
 */
package com.drabetro.cloud.kitchen.manuscriptlibrary.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.generalmanuscript.BaseCreateManuscriptEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.view.EditorWebView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import ynurl.com.testrong.R;

public class EditArticleActivity extends ManuscriptBaseEditActivity {
    protected EditorWebView editorWebView;
    protected String content;
    /**
     * Holds `content` after `escapeJsString`, ready to embed in `javascript:getArticle('...')`.
     */
    protected String escapedContent;
    /**
     * Set by `onPageFinished`. Until it is true, `bindDetailData` leaves the delivery to the
     * page-finished handler.
     */
    protected boolean editorLoaded;
    protected TextView editor;
    protected RelativeLayout relativeLayout;

    @Override
    protected void bindDetailData() {
        // Empty or null detail content leaves the current `content` and `escapedContent`
        // untouched.
        if (!TextUtils.isEmpty(manuscriptDetail.getContent())) {
            content = manuscriptDetail.getContent();
            escapedContent = content;
            escapedContent = escapeJsString(escapedContent);
            // If the page is still loading, `onPageFinished` in `loadEditor` pushes
            // `escapedContent` instead.
            if (editorLoaded)
                editorWebView.loadUrl("javascript:getArticle('" + escapedContent + "')");
        }
    }

    @Override
    public void reportTopic(int type) {
        super.reportTopic(type);
        // For type 100 the raw article HTML, not a URL, is passed to `copyLink` after the base
        // handling.
        if (type == 100) {
            copyLink(content);
        }
    }

    @Override
    protected void extractThumb() {
        // The script collects the `src` of every img element in page order and passes the array
        // back through the `ExtractThumbnailCallback` bridge to `returnThumbnails`.
        editorWebView.loadUrl("javascript:" +
                "(function onImagesReturn() {" +
                "var arr = [];" +
                "var nodes = document.getElementsByTagName(\"img\");" +
                "for ( var i = 0; i < nodes.length; i++) {" +
                "var imgNode = nodes[i];" +
                "arr[i] = imgNode.src;" +
                "}" +
                "ExtractThumbnailCallback.returnThumbnails(arr);})()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code that `openEditor` uses.
        if (requestCode == 110) {
            // An editor closed without result data keeps the previous content.
            if (data == null) return;
            content = data.getStringExtra("htmlContent");
            // The detail is created on demand so that a new manuscript still carries its content
            // into the next `openEditor` call.
            if (manuscriptDetail == null) manuscriptDetail = new ManuscriptDetailEntity();
            manuscriptDetail.setContent(content);
            // The placeholder text is visible only while there is no article content.
            editor.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
            escapedContent = content;
            escapedContent = escapeJsString(escapedContent);
            // The preview is rebuilt so that the new page's `onPageFinished` pushes the updated
            // `escapedContent`.
            loadEditor();
        }
    }

    /**
     * Escapes text for a single-quoted JavaScript literal inside a `javascript:` URL. Newlines are
     * dropped, backslash and quote are escaped, and CR, U+2028 and U+2029 become escape sequences
     * because they would end the literal. `%` becomes `\x25` so that URL percent-decoding cannot
     * change the text. For example, `a'b%` followed by a newline becomes `a\'b\x25`. The value
     * must not be null.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\n':
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (editorWebView != null) {
            ViewParent parent = editorWebView.getParent();
            // The view is detached from its parent before it is destroyed.
            if (parent != null) ((ViewGroup) parent).removeView(editorWebView);
            editorWebView.stopLoading();
            editorWebView.removeAllViews();
            editorWebView.destroy();
        }
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            // Both the placeholder text and the layout hosting the preview open the full editor.
            case R.id.editor:
            case R.id.editor_layout:
                openEditor();
                break;
        }
    }

    /**
     * 加载文章编辑器
     */
    protected void loadEditor() {
        // Any earlier preview at index 0 is removed and destroyed, so only one `EditorWebView`
        // lives in the layout.
        if (relativeLayout.getChildCount() > 0 && relativeLayout.getChildAt(0) instanceof EditorWebView) {
            EditorWebView oldWebView = (EditorWebView) relativeLayout.getChildAt(0);
            relativeLayout.removeViewAt(0);
            oldWebView.stopLoading();
            oldWebView.removeAllViews();
            oldWebView.destroy();
        }
        editorWebView = new EditorWebView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP), 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP), 0);
        editorWebView.setLayoutParams(layoutParams);
        // Adding at index 0 keeps the preview below the other children and puts it where the check
        // above looks for it.
        relativeLayout.addView(editorWebView, 0);
        editorWebView.setVerticalScrollBarEnabled(false);
        // A tap on the preview clicks the placeholder, whose bound listener calls `onViewClicked`
        // and so `openEditor`.
        editorWebView.setWebViewClicker(view -> editor.performClick());
        WebViewUtils.configure(editorWebView);
        editorWebView.addJavascriptInterface(this, "ExtractThumbnailCallback");
        editorWebView.loadUrl("file:///android_asset/manuscript_detail/articleShow.html");
        editorWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                editorLoaded = true;
                // A null `escapedContent`, as on first load of a new article, is sent as an empty
                // string.
                editorWebView.loadUrl("javascript:getArticle('" + (escapedContent == null ? "" : escapedContent) + "')");
            }
        });
        editorWebView.setWebChromeClient(new WebChromeClient());
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Bridge calls arrive off the UI thread, so the layout change is posted to it. The page
        // height is scaled by screen density: 300 at density 3 gives 900 px.
        runOnUiThread(() -> {
            RelativeLayout.LayoutParams drawable = (RelativeLayout.LayoutParams) editorWebView.getLayoutParams();
            drawable.height = (int) (height * getResources().getDisplayMetrics().density);
            editorWebView.setLayoutParams(drawable);
        });
    }

    @JavascriptInterface
    public void getHtml(String content) {

    }

    @JavascriptInterface
    public void returnThumbnails(String[] thumbUrls) {
        // A page with no images leaves `thumbPaths` as it was and only shows a notice.
        if (thumbUrls == null || thumbUrls.length == 0) {
            ToastUtils.showToast(this, getString(R.string.no_thumb_notice));
            return;
        }
        // `thumbPaths` is replaced with the image sources in page order.
        if (thumbPaths == null) thumbPaths = new ArrayList<>();
        thumbPaths.clear();
        for (int i = 0; i < thumbUrls.length; i++) {
            String url = thumbUrls[i];
            thumbPaths.add(url);
        }
        runOnUiThread(() -> showThumbPicker());
    }

    @Override
    public void onClick(View v) {

    }

    protected void openEditor() {
        Intent intent = new Intent();
        intent.setClass(activity, KitchenEditorActivity.class);
        intent.putExtra("ManuscriptDetailEntity", manuscriptDetail);
        startActivityForResult(intent, 110);
    }

    @Override
    protected boolean isThumbValid(boolean showToast) {
        // For an article, the thumbnail check only requires non-empty HTML content.
        boolean valid = !StringUtils2.isEmpty(content);
        if (!valid && showToast)
            ToastUtils.showToast(activity, activity.getString(R.string.submit_additional_information));
        return valid;
    }

    @Override
    protected void loadContent() {
        super.loadContent();
        editor.setVisibility(View.GONE);
        editor.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        titleET.setHint(R.string.article_title_required);
        // The preview is built here with whatever `escapedContent` holds, possibly null.
        // `bindDetailData` and `onActivityResult` later fill it.
        loadEditor();
    }

    @Override
    protected void doSubmit(BaseCreateManuscriptEntity body) {
        //提交文章
        body.setContent(content);
        // `isEditing` picks the endpoint, while the body is the same for both.
        String url = isEditing ? "contents/edit_article" : "contents/add_article";
        KitchenRequest.getInstance().postJsonData(url, body, String.class, saveSubscriber);
    }
}
