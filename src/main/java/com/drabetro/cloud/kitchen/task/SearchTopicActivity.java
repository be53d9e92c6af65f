/*
 * Search screen that shows one of three search fragments in R.id.search_topic_layout, chosen by
 * the "search_type" Intent extra. initData reads the extra, then initView creates the matching
 * fragment, gives it a "STATE" argument and commits the replacement.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.select.SearchSelectTopicFragment;
import com.drabetro.cloud.kitchen.topic.ReportFragment;
import com.drabetro.cloud.kitchen.topic.SearchReportTopicFragment;
import com.drabetro.cloud.kitchen.topic.SearchTopicFragment;

import ynurl.com.testrong.R;

/**
 * 选题搜索界面
 */
public class SearchTopicActivity extends BaseFragmentActivity {

    private String searchType;
    private ReportFragment fragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getStringExtra("search_type");
        }
    }

    @Override
    protected void initView() {
        Bundle args = new Bundle();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // "report" and "select" pass STATE -1 and "task" passes 5. searchType must be one of these
        // three values, because fragment is assigned only in these branches and is used right
        // after them.
        if ("report".equals(searchType)) {
            fragment = new SearchReportTopicFragment();
            args.putInt("STATE", -1);
        } else if ("task".equals(searchType)) {
            fragment = new SearchTopicFragment();
            args.putInt("STATE", 5);
        } else if ("select".equals(searchType)) {
            fragment = new SearchSelectTopicFragment();
            args.putInt("STATE", -1);
        }
        fragment.setArguments(args);
        ft.replace(R.id.search_topic_layout, fragment);
        // commitAllowingStateLoss lets the replacement go through even after the activity's state
        // was saved, at the cost of that change not surviving a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_topic;
    }

    @Override
    protected void loadContent() {

    }
}
