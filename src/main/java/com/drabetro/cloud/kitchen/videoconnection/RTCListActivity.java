package com.drabetro.cloud.kitchen.videoconnection;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.videoconnection.adapter.RTCPagerAdapter;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * The video connection module (workbench 10206): the RTC rooms in two tabs, those still to be
 * connected (state 0) and those connected (state 1). Each tab is an RTCListFragment that lists the
 * rooms of its state; tapping a room enters it.
 */
public class RTCListActivity extends BaseFragmentActivity {

    private List<Column> columns;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtc_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The column id is the state RTCListFragment requests with.
        columns = new ArrayList<>();
        columns.add(new Column(0, getString(R.string.rtc_tab_waiting)));
        columns.add(new Column(1, getString(R.string.rtc_tab_connected)));
    }

    @Override
    protected void initView() {
        DetailTitleView titleView = (DetailTitleView) findViewById(R.id.rtc_title_view);
        titleView.setTitle(R.string.text_remote_connection);
        ViewPager viewPager = (ViewPager) findViewById(R.id.rtc_view_pager);
        viewPager.setAdapter(new RTCPagerAdapter(getSupportFragmentManager(), columns));
        TabMagicIndicator indicator = (TabMagicIndicator) findViewById(R.id.rtc_indicator);
        indicator.setAdjustMode(true);
        indicator.bindViewPager(this, columns, viewPager);
    }

    @Override
    protected void loadContent() {
    }

    @Override
    public void onClick(View v) {
    }
}
