/*
 * Web view that replaces the text-selection action menu with its own two actions: copy the
 * selection to the system clipboard, or pass it to DrabeTroAddNewsLableActivity. Both actions run
 * JavaScript in the page, which calls back into JsBridge, registered under the name JSInterface.
 * Before KitKat it also keeps the system selection callback and a tap detector, so a single tap
 * can end the selection mode.
 */
package com.drabetro.reporter.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drabetro.reporter.activity.DrabeTroAddNewsLableActivity;
import com.drabetro.reporter.utils.ModuleLauncher;

import ynurl.com.testrong.R;

public class CustomWebView extends WebView {
    private ActionMode.Callback originalCallback;
    private ActionMode actionMode;
    private GestureDetector gestureDetector;
    private Context context;


    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        ModuleLauncher.configureWebView(this);
        // The bridge casts the context to Activity, so this view must be created with an Activity
        // context.
        addJavascriptInterface(new JsBridge(context), "JSInterface");

    }


    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ModuleLauncher.configureWebView(this);
        addJavascriptInterface(new JsBridge(context), "JSInterface");
    }

    /**
     * The script reads the selection through whichever of three browser selection APIs exists and
     * passes the text to JSInterface.getText. It runs through evaluateJavascript from KitKat on,
     * and through a javascript: URL on older versions.
     */
    private void getSelectedData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript("javascript:" + "(function getSelectedText() {var txt;" +
                    "if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();} else if (window.document.selection) " +
                    "{txt = window.document.selection.createRange().text;}" +
                    "JSInterface.getText(txt);" +
                    "})()", null);
        } else {
            this.loadUrl("javascript:" + "(function getSelectedText() {var txt;" +
                    "if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();} else if (window.document.selection) " +
                    "{txt = window.document.selection.createRange().text;}" +
                    "JSInterface.getText(txt);" +
                    "})()");
        }
    }

    @Override
    public TouchDelegate getTouchDelegate() {
        return super.getTouchDelegate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector only observes the event and its result is ignored, so normal WebView touch
        // handling still runs.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }


        return super.onTouchEvent(event);
    }

    /**
     * Without a parent no action mode can start, so null is returned. Whatever callback is passed
     * in, the mode starts with an ActionCallback, so the custom menu replaces the default one.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {

        ViewParent parent = getParent();

        if (parent == null) {
            return null;
        }

        // Before KitKat the system selection callback is kept so its cleanup can run on destroy,
        // and a tap detector is created so a tap can finish the mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && callback.getClass().toString().contains("SelectActionModeCallback")) {
            originalCallback = callback;
            gestureDetector = new GestureDetector(context, new SingleTapListener());
        }


        return parent.startActionModeForChild(this, new ActionCallback());
    }

    /**
     * Same as the one-argument version; the type argument is not passed on.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {

        ViewParent parent = getParent();

        if (parent == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && callback.getClass().toString().contains("SelectActionModeCallback")) {
            originalCallback = callback;
            gestureDetector = new GestureDetector(context, new SingleTapListener());
        }


        return parent.startActionModeForChild(this, new ActionCallback());
    }


    private class ActionCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Each handled item finishes the mode right after starting its script; the page result
            // reaches Java later through the bridge.
            switch (item.getItemId()) {

                case R.id.copy:
                    getSelectedData();
                    mode.finish();
                    return true;

                case R.id.add_label:
                    // Calls the page's select() function and hands its result to
                    // JsBridge.getSelect.
                    CustomWebView.this.loadUrl("javascript:JSInterface.getSelect(select())");
                    mode.finish();
                    return true;

                default:
                    break;
            }


            // Unknown items also close the mode, but return false to report that they were not
            // handled.
            mode.finish();
            return false;


        }


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Kept so SingleTapListener can finish this mode on a tap.
            actionMode = mode;
            mode.getMenuInflater().inflate(R.menu.addlable, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // From KitKat on, only focus is cleared. Before it, the saved system callback is told
            // so its own cleanup runs, and actionMode is cleared so later taps do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                CustomWebView.this.clearFocus();
            } else {
                if (originalCallback != null) {
                    originalCallback.onDestroyActionMode(mode);
                }

                actionMode = null;
            }

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap while the mode is active ends it.
            if (actionMode != null) {
                actionMode.finish();
                return true;
            }


            return false;
        }
    }


    /**
     * Only methods marked JavascriptInterface can be called from the page through JSInterface.
     */
    class JsBridge {
        Activity activity;

        JsBridge(Context context) {
            activity = (Activity) context;
        }

        @JavascriptInterface
        public void getSelect(String dApp) {

            Intent intent = new Intent(activity, DrabeTroAddNewsLableActivity.class);
            intent.putExtra("text", dApp);
            // The selected text goes in the "text" extra; the result comes back to the hosting
            // activity's onActivityResult with request code 101.
            activity.startActivityForResult(intent, 101);

        }

        @JavascriptInterface
        public void getText(String text) {
            ClipboardManager systemService;
            systemService = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData;
            // Replaces the clipboard's primary clip with the text under the label "simple text".
            clipData = ClipData.newPlainText("simple text", text);
            systemService.setPrimaryClip(clipData);
        }

    }

}
