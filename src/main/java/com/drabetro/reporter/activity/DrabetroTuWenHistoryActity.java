/*
 * Shows a history web page in a WebView under a white title bar with a back button and a bold
 * fixed title. The page address comes from the "live_history" Intent extra.
 */
package com.drabetro.reporter.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

public class DrabetroTuWenHistoryActity extends BaseActivity {

    private TextView backText;
    private TextView titleText;
    private WebView webView;
    private String url;
    private View titleLayout;

    @Override
    protected void initView() {

        titleLayout = findView(R.id.title_layout);
        titleLayout.setBackgroundColor(ModuleLauncher.getWhiteColor(this));

        // INVISIBLE hides the share button but keeps its space, so the title keeps its position.
        findView(R.id.share_text).setVisibility(View.INVISIBLE);
        backText = (TextView) findView(R.id.back_text);
        backText.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back, R.color.color_333333);

        titleText = (TextView) findView(R.id.title_text);
        titleText.setText(activity.getString(R.string.historical_live_broadcast));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleText.getPaint().setFakeBoldText(true);

        url = getIntent().getStringExtra("live_history");
        webView = (WebView) findView(R.id.wv_web);
        // JavaScript is switched on before the page loads so its scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuwen_history;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The back icon closes the page.
        if (i == R.id.back_text) {
            finish();

        }
    }
}
