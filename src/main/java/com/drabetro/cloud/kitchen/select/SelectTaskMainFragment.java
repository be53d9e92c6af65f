/*
 * Shows a topic's tasks split over four state tabs (to be confirmed, in hand, completed,
 * archived), with one list fragment per tab and a bar for the share of finished tasks. initData
 * reads the topic and task counts from the arguments. initViews binds the tab bar and progress
 * views. initListeners then builds the tabs from those counts and opens tab 0, so it needs both
 * earlier steps. Tab clicks and EventBus events come back through showTab, which swaps child
 * fragments. Task events also re-request the counts and refresh the affected lists.
 */
package com.drabetro.cloud.kitchen.select;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.SelectTaskTabObject;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.entity.TaskCountEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 选题，任务
 *  a.待确认
 *  b.手上
 *  c.已完成
 *  d.已存档
 */

public class SelectTaskMainFragment extends BaseFragment implements SelectTaskTab.OnItemSelectListener, SelectTaskListFragment.OnTaskRangeListener
{
    /**
     * Id of the tab now shown; it becomes the STATE argument of a newly created list fragment.
     */
    private int currentTabId = 0;
    private SelectTaskTab tabView;
    private TopicDetailEntity topicDetail;
    private TaskCountEntity taskCount;
    /**
     * List fragment now visible; it is hidden when another tab is shown.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;
    private ProgressBar progressBar;
    private TextView progressText;

    public SelectTaskMainFragment()
    {
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Each tab's fragment is stored under its tab id as a string tag (tab 2 → "2"), so it is built
     * once and reused. topicDetail must be set before a new fragment is created.
     */
    private void showTab(SelectTaskTabObject tabObject)
    {
        tabView.selectTab(tabObject);
        currentTabId = tabObject.getTabId();
        SelectTaskListFragment fragment;
        Bundle bundle = null;
        fragment = (SelectTaskListFragment) fragmentManager.findFragmentByTag(tabObject.getTabId() + "");
        if (fragment == null) {
            fragment = new SelectTaskListFragment();
            fragment.setListener(this);
            bundle = new Bundle();
            bundle.putInt("STATE", currentTabId);
            bundle.putString("topicId", topicDetail.getId() + "");
        }
        // Set again so a fragment found by tag also reports its counts to this host.
        fragment.setListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Arguments are attached and the fragment added only the first time; a fragment already
        // added is just shown.
        if (!fragment.isAdded()) {
            fragment.setArguments(bundle);
            transaction.add(R.id.select_task_view, fragment, tabObject.getTabId() + "");
        }
        // On the first call there is no earlier fragment to hide.
        if (currentFragment == null) {
            transaction.show(fragment);
        }
        else {
            transaction.hide(currentFragment).show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 更新进度
     */
    private void requestTaskCount()
    {
        // On success with a non-null result the counts are replaced and the bar redrawn; a failure
        // or null result keeps the old counts.
        KitchenRequest.getInstance()
                .requestSelectTopicTaskCount(topicDetail.getId(), TaskCountEntity.class, new CmsSubscriber<TaskCountEntity>(hostActivity) {
                    @Override
                    public void onSuccess(TaskCountEntity taskCountEntity)
                    {
                        if (taskCountEntity != null) {
                            taskCount = taskCountEntity;
                            updateProgress();
                        }
                    }

                    @Override
                    public void onFailure(String strData)
                    {
                    }
                });
    }

    private void updateProgress()
    {
        int progress = 0;
        if (taskCount != null && taskCount.getTask_total_num() != 0) {
            // Completed plus archived over total, in float before scaling and truncated: finish 3,
            // store 2, total 8 gives 5/8 = 0.625, so 62. A zero total skips the division and
            // leaves 0.
            progress = (int) ((1.0f * (taskCount.getTask_finish_num() + taskCount.getTask_store_num()) / taskCount.getTask_total_num()) * 100);
        }
        progressBar.setSecondaryProgress(progress);
        progressText.setText(progress + "%");
    }

    @Override
    protected void initViews(View layout)
    {
        tabView = (SelectTaskTab) findView(R.id.select_task_tab_view);
        progressBar = (ProgressBar) findView(R.id.task_progress);
        progressText = (TextView) findView(R.id.task_progress_text);
        tabView.setOnItemSelectListener(this);
    }

    @Override
    protected void initListeners()
    {
        updateProgress();
        // Tab ids 0–3 double as list STATE values, as the state values in StateChangeEntity and as
        // indexes for setTabSum, so they must match the insertion order.
        SelectTaskTabObject waitTabObj = new SelectTaskTabObject(0, hostActivity.getString(R.string.to_be_confirmed_task), R.color.color_45a1ff, taskCount.getTask_wait_num());
        tabView.addTab(waitTabObj);
        tabView.addTab(new SelectTaskTabObject(1, hostActivity.getString(R.string.task_in_hand), R.color.color_999999, taskCount.getTask_normal_num()));
        tabView.addTab(new SelectTaskTabObject(2, hostActivity.getString(R.string.text_already_completed), R.color.color_999999, taskCount.getTask_finish_num()));
        tabView.addTab(new SelectTaskTabObject(3, hostActivity.getString(R.string.text_already_archived), R.color.color_999999, taskCount.getTask_store_num()));
        showTab(waitTabObj);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole life.
        EventBus.getDefault().register(this);
        fragmentManager = getChildFragmentManager();
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicDetail = (TopicDetailEntity) bundle.getSerializable("mTopicDetailEntity");
            taskCount = (TaskCountEntity) bundle.getSerializable("taskCountEntity");
        }
        // An empty entity stands in so initListeners and updateProgress can read counts without
        // null checks.
        if (taskCount == null) {
            taskCount = new TaskCountEntity();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_select_task_main;
    }


    @Override
    public void onTabSelected(SelectTaskTabObject tabObject)
    {
        showTab(tabObject);
    }

    /**
     * A list fragment reports its loaded total, which replaces the number shown on that tab.
     */
    @Override
    public void onLoadRange(int tabId, int sum)
    {
        tabView.setTabSum(tabId, sum);
    }

    @Subscribe
    public void onEventMainThread(EBEntity eb)
    {
        if (eb == null) {
            return;
        }
        EBOperator operatorFlag = eb.operatorFlag;
        //任务接宝成功
        if (operatorFlag == EBOperator.CMS_TASK_ENTRY_SUCCESS) {
            //更改任务进度
            requestTaskCount();
            //待确认界面的列表的显示（刷新到最新状态）
            SelectTaskTabObject waitTabObj = tabView.getTabObject(0);
            if (waitTabObj != null) {
                ((SelectTaskListFragment) fragmentManager.findFragmentByTag(waitTabObj.getTabId() + "")).autoRefresh();
            }
        }
        //任务操作成功需要更改任务所在tab的状态
        if (operatorFlag == EBOperator.CMS_TASK_OPERATE_REFRESH) {
            StateChangeEntity stateChange = (StateChangeEntity) eb.object;
            int originState = stateChange.getOriginState();
            int currentState = stateChange.getCurrentState();
            //任务状态变更后才更新进度
            requestTaskCount();
            //原状态和当前状态的列表刷新到最新状态
            SelectTaskTabObject originTabObj = tabView.getTabObject(originState);
            SelectTaskTabObject currentTabObj = tabView.getTabObject(currentState);
            if (originTabObj != null) {
                ((SelectTaskListFragment) fragmentManager.findFragmentByTag(originTabObj.getTabId() + "")).autoRefresh();
            }
            if (currentTabObj != null) {
                showTab(currentTabObj);
                // Commits run asynchronously; executing them now lets the tag lookup below find a
                // fragment that showTab has just added.
                fragmentManager.executePendingTransactions();
                ((SelectTaskListFragment) fragmentManager.findFragmentByTag(currentTabObj.getTabId() + "")).autoRefresh();
            }
        }
    }
}
