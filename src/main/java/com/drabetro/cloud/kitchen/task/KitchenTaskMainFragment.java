/*
 * Hosts the task centre screen, made of a title bar, a tab indicator and a ViewPager with one
 * KitchenTaskFragment page per task state. initData builds the column list of state id and label
 * from the arguments. initViews wires the header buttons and hides the create button when the
 * task-create permission is missing. initListeners then hands the columns to
 * KitchenTaskPagerAdapter and the indicator and jumps to the requested tab, so the adapter needs
 * the columns and the views to exist before it runs. Between registering with EventBus in initData
 * and unregistering in onDestroy, task state-change events refresh the pages for the old and new
 * states and switch to the new one.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.TabMagicIndicator;
import com.drabetro.reporter.model.Column;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.HomeTitleView;
import com.cytero.librarys.utils.IconFontUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 任务主页
 */
public class KitchenTaskMainFragment extends BaseFragment {

    private HomeTitleView titleView;
    private TabMagicIndicator indicator;
    private ViewPager viewPager;
    private TextView leftIcon;
    private RelativeLayout createLayout;
    private List<Column> columns;
    private KitchenTaskPagerAdapter pagerAdapter;
    /**
     * Read from the arguments; when true, the back icon is shown and wired to exitActivity.
     */
    private boolean canBack;
    /**
     * Tab opened first, applied by setCurrentItem in initListeners; it stays 0 when there are no
     * arguments.
     */
    private int index;
    /**
     * Result of the topic/task/create permission check; when false, the create button is hidden
     * for the fragment's lifetime.
     */
    private boolean canCreate;
    private TextView createTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kitchen_task_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy so events reach onEventMainThread while the fragment
        // exists; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Without arguments, canBack stays false and index stays 0, so the back icon stays hidden
        // and the first tab opens.
        if (bundle != null) {
            canBack = bundle.getBoolean("canBack");
            index = bundle.getInt("index");
        }
        // Each Column id is the task state code handed to its page as "STATE" and looked up by
        // getPositionForState, and list order is tab order. For example, a change to state 2 maps
        // to position 2, the third tab.
        columns = new ArrayList<>();
        columns.add(new Column(0, getString(R.string.to_be_confirmed_task)));
        columns.add(new Column(1, getString(R.string.task_in_hand)));
        columns.add(new Column(2, getString(R.string.text_already_completed)));
        columns.add(new Column(3, getString(R.string.text_already_archived)));
        // The id 100 does not follow on from the others, so positions always come from the lookup
        // and not from the id itself: state 100 maps to position 4.
        columns.add(new Column(100, hostActivity.getString(R.string.text_recycle_bin)));
    }

    @Override
    protected void initViews(View rootView) {
        titleView = (HomeTitleView) findView(R.id.task_main_title_view);
        titleView.setTitle(R.string.text_task_center);
        // This id comes from another module's R class, and onClick matches on the same id to open
        // the search screen.
        findView(com.zt.player.R.id.right_icon).setOnClickListener(this);
        findView(R.id.right_icon_two).setOnClickListener(this);
        titleView.setRightTextView(R.string.text_icon_contacts_search);
        indicator = (TabMagicIndicator) findView(R.id.task_indicator);
        viewPager = (ViewPager) findView(R.id.task_view_pager);
        // The back icon is made visible and clickable only when the caller allowed going back.
        if (canBack) {
            leftIcon = (TextView) findView(R.id.left_icon);
            leftIcon.setVisibility(View.VISIBLE);
            IconFontUtils.setIconTextWithColor(getContext(), leftIcon, R.string.new_txicon_back, R.color.color_333333);
            leftIcon.setOnClickListener(this);
        }
        createLayout = (RelativeLayout) findView(R.id.create_layout);
        createLayout.setOnClickListener(this);
        KitchenUtils.setShapeBackground(hostActivity, createLayout, 0, R.color.color_45a1ff, R.color.color_45a1ff, 1, 1);

        createTextView = (TextView) findView(R.id.kitchen_create_text_view);

        IconFontUtils.setIconText(hostActivity, createTextView, R.string.txicon_add);
        // Checked once while the views are built; no later change to the permission shows the
        // button again.
        canCreate = KitchenUtils.hasPermission(hostActivity, "topic/task/create");

        if (!canCreate) {
            createLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // The child fragment manager is used because the pages live inside this fragment. The
        // adapter creates one page per column up front.
        pagerAdapter = new KitchenTaskPagerAdapter(getChildFragmentManager(), columns);
        viewPager.setAdapter(pagerAdapter);
        indicator.setAdjustMode(true);
        indicator.bindViewPager(hostActivity, columns, viewPager);
        // Called after setAdapter, because the pager resolves the position against the adapter's
        // page count.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zt.player.R.id.right_icon:
                startActivity(new Intent(hostActivity, KitchenSearchTaskActivity.class));
                break;
            case R.id.left_icon:
                exitActivity();
                break;
            case R.id.create_layout:
                startActivity(new Intent(hostActivity, KitchenTaskCreateActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only CMS_TASK_OPERATE_REFRESH events, whose object must be a StateChangeEntity
     * holding the old and new state codes. Both pages are found by state id, and a -1 from the
     * lookup (a state with no tab) skips that page. Example: moving a task from state 0 to state 1
     * refreshes tab 0, then switches to tab 1 and refreshes it.
     */
    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.operatorFlag == EBOperator.CMS_TASK_OPERATE_REFRESH) {
            StateChangeEntity changeEntity = (StateChangeEntity) entity.object;
            int origin = changeEntity.getOriginState();
            int now = changeEntity.getCurrentState();
            int indexOrigin = pagerAdapter.getPositionForState(origin);
            int indexNow = pagerAdapter.getPositionForState(now);
            // getItem returns the instance the adapter tracks, which instantiateItem replaces with
            // the pager's live fragment, so the refresh reaches the page actually shown.
            if (indexOrigin >= 0) {
                ((KitchenTaskFragment) pagerAdapter.getItem(indexOrigin))
                        .autoRefresh();
            }
            if (indexNow >= 0) {
                // The pager switches before the refresh so the new state's tab is on screen when
                // it reloads.
                viewPager.setCurrentItem(indexNow);
                ((KitchenTaskFragment) pagerAdapter.getItem(indexNow))
                        .autoRefresh();
            }
        }
    }
}
