/*
 * Shows the manuscript columns from KitchenConfig as swipeable pages with a tab indicator above
 * them. The adapter and the indicator are built from the same column list, so tab i and page i
 * match. The pager opens on the first page, and the back key or the back text closes the screen.
 */
package com.drabetro.reporter.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.adapter.PagerViewAdapter;
import com.drabetro.reporter.model.Column;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 稿件界面
 */
public class DrabeTroGaojianActivity extends BaseFragmentActivity implements View.OnClickListener {


    private DetailTitleView titleView;
    private ViewPager viewPager;
    private TabMagicIndicator indicator;
    private PagerViewAdapter adapter;

    int currentPage = 0; //当前显示的页

    @Override
    public void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitleText(activity.getString(R.string.publish_article_gaojian_house));

        this.currentPage = 0; //显示第几页

        List<Column> columns = KitchenConfig.getManuscriptColumns(activity);
        viewPager = (ViewPager) findViewById(R.id.newViewPager);
        // ViewPager raises any limit below 1 to its default of 1, so the pages next to the current
        // one are still kept.
        viewPager.setOffscreenPageLimit(0);
        adapter = new PagerViewAdapter(getSupportFragmentManager(), this, columns);

        viewPager.setAdapter(adapter);

        indicator = (TabMagicIndicator) findView(R.id.indicator);
        indicator.setAdjustMode(true);
        // The indicator gets the same columns list and pager as the adapter, so titles and pages
        // stay aligned.
        indicator.bindViewPager(activity, columns, viewPager);

        // This runs after binding, so the indicator reflects the starting page.
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_gaojian;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen here, and the event is still passed to super, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
        }
    }
}
