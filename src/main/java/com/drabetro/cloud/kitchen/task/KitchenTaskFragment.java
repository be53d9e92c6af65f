/*
 * Shows one page-by-page list of kitchen tasks, filtered by the state, type and topic id passed in
 * the fragment arguments. Pulling down resets to page 1, and scrolling to the end asks for the
 * next page; both go through loadTasks to KitchenRequest. handleTaskList then replaces or extends
 * the adapter and tells the refresh control whether more pages exist. Tapping a row opens the task
 * detail screen, but only when the account has the detail permission. The fragment registers with
 * EventBus in initData and unregisters in onDestroy.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class KitchenTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener {

    @Override
    public void onClick(View v) {

    }

    /**
     * 刷新控件
     */
    protected PullToRefreshListView pullListView;
    protected ListView listView;
    protected TaskListAdapter taskAdapter;
    /**
     * Number of the next page to request. It is set back to 1 on pull-down and goes up by one
     * after each non-empty page.
     */
    protected int pageIndex = 1;
    /**
     * 任务状态，100 按 9（回收站）请求
     */
    protected int taskState;
    /**
     * 任务类型
     */
    protected int taskType;

    /**
     * Read from the "topicId" argument. It stays null when there are no arguments, and it is
     * passed to the list request as it is.
     */
    protected String topicId;

    /**
     * Nothing in this class assigns keyword, so requests send null unless a subclass sets it
     * before loadTasks runs.
     */
    protected String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kitchen_task;
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration is paired with the unregister call in onDestroy. Moving either one breaks
        // the pairing across the lifecycle.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // getInt returns 0 when "STATE" is absent, so a missing argument requests state 0.
            taskState = bundle.getInt("STATE");
            taskType = bundle.getInt("taskType", 0);
            topicId = bundle.getString("topicId");
        }
    }

    @Override
    protected void initViews(View view) {
        pullListView = (PullToRefreshListView) findView(R.id.task_list_view);
        pullListView.setOnRefreshListener(this);
        pullListView.setScrollLoadEnabled(true);
        // Both refresh directions are enabled. Pull-down reloads page 1, and scroll-to-end loads
        // the page held in pageIndex.
        pullListView.setPullRefreshEnabled(true);

        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);

        taskAdapter = new TaskListAdapter();
        // The adapter starts with an empty list, so getList() is never null before the first
        // response arrives.
        taskAdapter.setData(hostActivity, new ArrayList<KitchenTaskItemEntity>());
        listView.setAdapter(taskAdapter);
    }

    @Override
    protected void initListeners() {
        // The first page is fetched through the same pull-to-refresh path a user gesture takes, so
        // pageIndex is reset there as well.
        autoRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both the header and footer indicators are stopped, because the response may answer either a
     * pull-down or a scroll load.
     */
    protected void refreshComplete() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (KitchenUtils.hasPermission(hostActivity, "topic/task/detail")) {
            Intent intent = new Intent(hostActivity, KitchenTaskDetailActivity.class);
            // position indexes the adapter's own list directly. The row and the entity must stay
            // aligned one-to-one for the right task to open.
            intent.putExtra("taskId", taskAdapter.getList().get(position).getId());
            int tpTaskType = taskAdapter.getList().get(position).getTask_type();
            intent.putExtra("taskType", tpTaskType);
            // taskState may already have been rewritten from 100 to 9 by loadTasks. For example, a
            // tab created with 100 also opens details in recycle-bin mode after its first load.
            if (taskState == 9) {
                intent.putExtra("isRecycleBin", true);
            }
            startActivity(intent);
        } else {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_no_jurisdiction));
        }


    }

    public void autoRefresh() {
        pullListView.doPullRefreshing(true, 300);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Resetting to 1 makes handleTaskList replace the list instead of appending to it.
        pageIndex = 1;
        loadTasks();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        loadTasks();
    }

    protected void loadTasks() {
        // The field itself is overwritten, not a local copy. Later calls to onTaskCountChanged and
        // onItemClick therefore see 9.
        if (taskState == 100) {
            //已删除状态按回收站状态（9）请求
            taskState = 9;
        }
        // Requests 20 tasks per page. Success and failure both stop the refresh indicators; only
        // success touches the data.
        KitchenRequest.getInstance().requestTaskListRequest(keyword, taskType, topicId, pageIndex, 20, taskState, KitchenTaskEntity.class, new CmsSubscriber<KitchenTaskEntity>(hostActivity) {
            @Override
            public void onSuccess(KitchenTaskEntity entity) {
                refreshComplete();
                handleTaskList(entity);
            }

            @Override
            public void onFailure(String statusDesc) {
                refreshComplete();
            }
        });
    }

    /**
     * A non-empty page replaces the list on page 1 or appends to it later, then advances
     * pageIndex. An empty or null page clears the list only when it was page 1, and it leaves
     * pageIndex unchanged.
     */
    protected void handleTaskList(KitchenTaskEntity entity) {
        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
            onTaskCountChanged(taskState, entity.getTotal());
            if (pageIndex == 1) {
                taskAdapter.setData(hostActivity, entity.getData());
            } else {
                taskAdapter.addData(entity.getData());
            }
            // Example: page 1 returns 20 items, so the list is replaced and pageIndex becomes 2
            // for the next scroll load.
            pageIndex++;
        } else {
            if (pageIndex == 1) {
                if (entity != null) {
                    onTaskCountChanged(taskState, entity.getTotal());
                }
                taskAdapter.clearData();
            }
            // A null response returns here before the more-data check, so the control keeps its
            // previous has-more setting.
            if (entity == null) {
                return;
            }
        }
        // Example: current_page 2 with last_page 3 keeps loading enabled, while 3 of 3 turns it
        // off. A response with no items still runs this check.
        if (entity.getCurrent_page() >= entity.getLast_page()) {
            pullListView.setHasMoreData(false);
        } else {
            pullListView.setHasMoreData(true);
        }
    }

    /**
     * Empty hook for subclasses. It receives the possibly remapped state together with the
     * server's total.
     */
    protected void onTaskCountChanged(int taskState, int count) {

    }
}
