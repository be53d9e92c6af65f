/*
 * Shows one side of the report topic list, mine or all, as a ViewPager with one ReportFragment
 * page per topic state and a tab indicator bound to it. The IS_MINE argument decides the tabs: the
 * mine side gets an extra draft tab in front. It listens on the default EventBus for refresh
 * events carrying a state change, reloads the pages for the old and new states and jumps to the
 * new one. Each page change is reported to an OnRefreshEnabledListener so the host can show or
 * hide its create button.
 */
package com.drabetro.cloud.kitchen.topic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.model.Column;
import com.drabetro.reporter.model.EBEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class ReportTopicMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private TabMagicIndicator indicator;
    private ViewPager viewPager;
    private List<Column> columns;
    private ReportTopicPagerAdapter pagerAdapter;
    private boolean isMine;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        isMine = bundle.getBoolean("IS_MINE");

        columns = new ArrayList<>();
        // Tab order is draft (0, mine only), to be audited (1), passed (3), dismissed (2), not
        // adopted (9), recycle bin (100); these ids are the states passed to each page and looked
        // up by getPositionByState.
        if (isMine) {
            columns.add(new Column(0, hostActivity.getString(R.string.text_draft)));
        }
        columns.add(new Column(1, hostActivity.getString(R.string.text_to_be_audited)));
        columns.add(new Column(3, hostActivity.getString(R.string.text_already_passed)));
        columns.add(new Column(2, hostActivity.getString(R.string.text_dismissal)));
        columns.add(new Column(9, hostActivity.getString(R.string.text_leader_not_adopted)));
        columns.add(new Column(100, hostActivity.getString(R.string.text_recycle_bin)));
    }

    @Override
    protected void initViews(View mRootView) {
        indicator = (TabMagicIndicator) findView(R.id.report_topic_indicator);
        viewPager = (ViewPager) findView(R.id.report_topic_view_pager);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_report_topic;
    }

    @Override
    protected void initListeners() {
        // The adapter is built here because it needs both the columns from initData and the
        // ViewPager from initViews.
        pagerAdapter = new ReportTopicPagerAdapter(getChildFragmentManager(), columns, isMine);
        viewPager.setAdapter(pagerAdapter);
        if (isMine) {
            // The mine side, which has six tabs instead of five, turns adjust mode off.
            indicator.setAdjustMode(false);
        } else {
            indicator.setAdjustMode(true);
        }
        indicator.bindViewPager(hostActivity, columns, viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if (entity == null) {
            return;
        }
        // For this flag the event payload is expected to be a StateChangeEntity.
        if (entity.operatorFlag == EBOperator.CMS_REPORT_TOPIC_OPERATE_REFRESH) {
            StateChangeEntity changeEntity = (StateChangeEntity) entity.object;
            int originState = changeEntity.getOriginState();
            int currentState = changeEntity.getCurrentState();
            // A position is -1 when this side has no tab for the state, for example state 0 on the
            // all side, and that page is then skipped.
            int originPosition = pagerAdapter.getPositionByState(originState);
            int currentPosition = pagerAdapter.getPositionByState(currentState);
            if (originPosition >= 0) {
                ReportFragment fragment = (ReportFragment) pagerAdapter.getItem(originPosition);
                fragment.refreshList();
            }
            if (currentPosition >= 0) {
                // Switches to the destination tab before reloading it so the user sees the moved
                // topic's new list.
                viewPager.setCurrentItem(currentPosition);
                ReportFragment fragment = (ReportFragment) pagerAdapter.getItem(currentPosition);
                fragment.refreshList();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the first two tabs enable the host button: draft and to be audited on the mine
        // side, to be audited and passed on the all side.
        if (listener != null) {
            if (position == 0 || position == 1) {
                listener.setRefreshEnabled(true);
            } else {
                listener.setRefreshEnabled(false);
            }
        }
    }

    /**
     * Set by the host activity when it creates the fragment; while null, page changes are not
     * reported.
     */
    private OnRefreshEnabledListener listener;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface OnRefreshEnabledListener {
        void setRefreshEnabled(boolean enabled);
    }

    public void setListener(OnRefreshEnabledListener listener) {
        this.listener = listener;
    }
}
