/*
 * A search title bar with a search icon, an edit box, a clear button, and a cancel button that
 * closes the hosting activity. Every constructor chains into the three-argument one, so initView
 * inflates and wires the layout exactly once. onAttachedToWindow then grows the bar by the status
 * bar height and pads its top by the same amount, so the content sits below a transparent status
 * bar. Callers reach the text through getSearchEditText or setTextWatcher and decide when the
 * clear button shows.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class KitchenSearchView extends RelativeLayout {
    private EditText searchEditText;
    private TextView deleteView;
    private TextView cancelView;

    public KitchenSearchView(Context context) {
        this(context, null);
    }

    public KitchenSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KitchenSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(ModuleLauncher.getWhiteColor(getContext()));
        inflate(getContext(), R.layout.kitchen_search_title_bar, this);
        TextView textView = (TextView) findViewById(R.id.search_icon);
        deleteView = (TextView) findViewById(R.id.delete_text);
        deleteView.setVisibility(GONE);
        cancelView = (TextView) findViewById(com.zt.player.R.id.cancel_action);
        searchEditText = (EditText) findViewById(R.id.ac_et_search);

        IconFontUtils.setIconTextWithColor(getContext(), textView, R.string.text_icon_contacts_search, R.color.color_c7c7c7);
        IconFontUtils.setIconTextWithColor(getContext(), deleteView, R.string.text_icon_delete, com.zt.player.R.color.color_999999);

        // Casts the context to Activity, so the view must be created with an Activity context; any
        // other kind throws ClassCastException on tap.
        cancelView.setOnClickListener(v -> {
            ((Activity) getContext()).finish();
            AnimUtils.overridePendingTransition(getContext(), 1);
        });
        deleteView.setOnClickListener(v -> {
            // Clearing the text does not hide the clear button; setDeleteTextVisible does that.
            searchEditText.setText("");
            searchEditText.clearFocus();
        });
    }

    public void hideCancelButton() {
        cancelView.setVisibility(GONE);
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int statusHeight = StatusBarHelper.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams params = getLayoutParams();
        // E.g. a 24 px status bar and a 132 px DIMEN_44DP give a 156 px bar with 24 px top
        // padding.
        params.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP) + statusHeight;
        setLayoutParams(params);
        setPadding(0, statusHeight, 0, 0);
        StatusBarHelper.setTransparentStatusBar(getContext(), ModuleLauncher.getWhiteColor(getContext()), false, true);
    }

    public void setDeleteTextVisible(int visible) {
        deleteView.setVisibility(visible);
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds to earlier watchers rather than replacing them, so each call registers one more.
        searchEditText.addTextChangedListener(watcher);
    }
}
