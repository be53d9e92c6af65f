/*
 * Hosts the select-topic tabs: six state columns, each shown by a SelectTopicFragment through
 * SelectTopicPagerAdapter and a tab indicator, plus a search button and a create button shown only
 * with the create permission. The fragment registers on EventBus in initData and unregisters in
 * onDestroy. When a topic changes state, the refresh event names the old and the new state id. The
 * tab for the old state is reloaded, and the pager jumps to the tab for the new state and reloads
 * it.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.task.SearchTopicActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.model.Column;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.HomeTitleView;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 选题论题
 */

public class SelectTopicMainFragment extends BaseFragment {
    private HomeTitleView titleView;
    private TextView searchButton;
    private TabMagicIndicator tabIndicator;
    private ViewPager viewPager;
    private RelativeLayout createLayout;
    private TextView createTextView;

    /**
     * Column ids are topic state values, not positions: 3, 5, 7, 8, 4 and 100, where 100 is the
     * recycle bin that SelectTopicFragment loads in recycle mode.
     */
    private List<Column> columns;

    private SelectTopicPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_topic_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            boolean canBack = getArguments().getBoolean("canBack");
        }
        columns = new ArrayList<>();
        columns.add(new Column(3, getString(R.string.text_pending)));
        columns.add(new Column(5, getString(R.string.text_already_established)));
        columns.add(new Column(7, getString(R.string.text_already_completed)));
        columns.add(new Column(8, getString(R.string.text_already_archived)));
        columns.add(new Column(4, getString(R.string.text_unset)));
        columns.add(new Column(100, hostActivity.getString(R.string.text_recycle_bin)));
    }

    @Override
    protected void initViews(View view) {
        titleView = (HomeTitleView) findView(R.id.select_topic_title_view);
        titleView.setTitle(R.string.text_select_topic);
        searchButton = (TextView) findView(com.zt.player.R.id.right_icon);
        searchButton.setOnClickListener(this);
        titleView.setRightTextView(R.string.text_icon_contacts_search);
        tabIndicator = (TabMagicIndicator) findView(R.id.select_topic_indicator);
        viewPager = (ViewPager) findView(R.id.select_topic_view_pager);
        createLayout = (RelativeLayout) findView(R.id.create_layout);
        createLayout.setOnClickListener(this);
        KitchenUtils.setShapeBackground(hostActivity, createLayout, 0, R.color.color_45a1ff,
                R.color.color_45a1ff, 1, 1);
        createTextView = (TextView) findView(R.id.kitchen_create_text_view);
        IconFontUtils.setIconText(hostActivity, createTextView, R.string.txicon_add);
        // Users without the create permission never see the add button, so they cannot reach the
        // create case in onClick.
        if (KitchenUtils.hasPermission(hostActivity, "topic/selected/create")) {
            createLayout.setVisibility(View.VISIBLE);
        } else {
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Runs after initData, since the adapter and the indicator both read the column list
        // filled there; the child fragment manager keeps the pages scoped to this fragment.
        pagerAdapter = new SelectTopicPagerAdapter(getChildFragmentManager(), columns);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.bindViewPager(hostActivity, columns, viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.zt.player.R.id.right_icon:
                Intent intent = new Intent(hostActivity, SearchTopicActivity.class);
                // The extra "search_type" with value "select" goes to the search screen with the
                // request.
                intent.putExtra("search_type", "select");
                startActivity(intent);
                break;
            case R.id.create_layout:
                startActivity(new Intent(hostActivity, SelectTopicCreateActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {
        if (event == null) {
            return;
        }

        if (event.operatorFlag == EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH) {
            // The payload must be a StateChangeEntity, as sent by the create screen's
            // postStateChange calls with this flag.
            StateChangeEntity entity = (StateChangeEntity) event.object;
            int originState = entity.getOriginState();
            int currentState = entity.getCurrentState();
            // Example: a new topic posts origin -1 and current 3; -1 is no column id here, while 3
            // is the first column, the pending tab.
            int originIndex = pagerAdapter.getPositionById(originState);
            int currentIndex = pagerAdapter.getPositionById(currentState);
            // A negative index means that state has no tab, so that side is skipped; the origin
            // tab is reloaded even when it is not showing.
            if (originIndex >= 0) {
                // The cast requires every page the adapter returns to be a SelectTopicFragment.
                SelectTopicFragment originFragment = (SelectTopicFragment) pagerAdapter.getItem(originIndex);
                originFragment.refreshList();
            }
            if (currentIndex >= 0) {
                // Switching first and then reloading leaves the user on the tab the topic moved
                // into, with fresh rows.
                viewPager.setCurrentItem(currentIndex);
                SelectTopicFragment currentFragment = (SelectTopicFragment) pagerAdapter.getItem(currentIndex);
                currentFragment.refreshList();
            }
        }
    }
}
