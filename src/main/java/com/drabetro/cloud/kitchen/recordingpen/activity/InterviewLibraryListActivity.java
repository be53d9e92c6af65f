/*
 * Shows the user's interview recordings as a paged list that can be pulled down to refresh, and
 * lets them create, open, edit or delete recordings, each action gated by a permission check. A
 * pull-down refresh, started by loadContent, onRetry or a refresh event, resets to page one;
 * scrolling to the end requests the next page, and showInterviewList either replaces or appends
 * the rows. A long press opens a dialog whose first button leads through InterviewSettingDialog,
 * onSave, saveEdit and updateItem, and whose second button leads through a confirmation dialog,
 * reportTopic and deleteInterview. Both paths share selectedPosition, which is set when the dialog
 * button is pressed and read when the request finishes.
 */
package com.drabetro.cloud.kitchen.recordingpen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.recordingpen.entity.EBRecordingRefreshEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListDataEntity;
import com.drabetro.cloud.kitchen.recordingpen.entity.InterviewListItemEntity;
import com.drabetro.cloud.kitchen.recordingpen.utils.AudioRecordingManager;
import com.drabetro.cloud.kitchen.recordingpen.utils.InterviewSettingDialog;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.adapters.InterviewListAdapter;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenLongClickDialog;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class InterviewLibraryListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullToRefreshBases.OnRefreshListener<ListView>, KitchenLongClickDialog.KitchenLongClickDialogListener,
        KitchenCommonDialog.OnDialogClickListener, InterviewSettingDialog.OnSaveListener, LoadingView.FailedClickListener {
    private PullToRefreshListView listView;
    /**
     * One-based page last requested, 20 items per page; reset to 1 on refresh, raised on scroll
     * load and rolled back when a later page fails.
     */
    private int pageIndex = 1;
    private InterviewListAdapter adapter;
    /**
     * Adapter index chosen from the long-press dialog; saveEdit, updateItem and deleteInterview
     * read it later, so it must be set before their dialogs open.
     */
    private int selectedPosition;
    private LoadingView loadingView;

    @Override
    protected void initView() {
        DetailTitleView detailTitleView = findView(R.id.title_view_layout);
        detailTitleView.setTitle(R.string.text_recording_library);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        listView = findView(R.id.interview_list_view);
        // Further pages load when the list is scrolled to its end rather than by a pull-up
        // gesture; setHasMoreData in showInterviewList turns this on and off.
        listView.setScrollLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(false);
        listView.setOnRefreshListener(this);
        ListView refreshableView = listView.getRefreshableView();
        refreshableView.setOnItemClickListener(this);
        refreshableView.setOnItemLongClickListener(this);
        adapter = new InterviewListAdapter();
        // The adapter starts with an empty list; the first page's response later replaces it
        // through setData.
        adapter.setData(activity, new ArrayList<InterviewListItemEntity>());
        refreshableView.setAdapter(adapter);
        // The activity itself handles this button in onClick.
        findView(R.id.new_interview).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interview_library_list;
    }

    @Override
    protected void initData(Bundle bundle) {
        // The speech token is fetched ahead on a background thread so it does not block the UI
        // thread. The list request does not wait for it.
        new Thread(() -> new AudioRecordingManager(activity, null).loadNlsInfo(false)).start();
        // Registration lets recordingRefresh receive EBRecordingRefreshEntity posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadContent() {
        // Starts a pull-down refresh from code, so the first page loads through
        // onPullDownToRefresh just like a manual pull.
        listView.doPullRefreshing(true, 200L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        pageIndex = 1;
        loadInterviewList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        pageIndex++;
        loadInterviewList();
    }

    private void loadInterviewList() {
        KitchenRequest.getInstance().requestInterviewList(pageIndex, 20, "", "",
                InterviewListDataEntity.class, new CmsSubscriber<InterviewListDataEntity>(activity) {
                    @Override
                    public void onSuccess(InterviewListDataEntity entity) {
                        // Both indicators are stopped because the callback cannot tell whether a
                        // pull-down or a scroll load started the request.
                        stopRefresh();
                        if (entity != null) {
                            showInterviewList(entity);
                        } else {
                            // A null response shows the empty state only on page one; on later
                            // pages the rows already shown stay.
                            if (pageIndex == 1) {
                                loadingView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        stopRefresh();
                        // Undoes the increment from onPullUpToRefresh so the next scroll load asks
                        // for the same page again; for example, if page 3 fails, pageIndex goes
                        // back to 2 and the next load requests 3. Page one is never lowered to 0.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        loadingView.showFailed();
                    }
                });
    }

    private void stopRefresh() {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
    }

    private void showInterviewList(InterviewListDataEntity entity) {
        loadingView.stopLoading();
        List<InterviewListItemEntity> list = entity.getData();
        // An empty page leaves the list unchanged; only page one switches to the empty state.
        if (list == null || list.size() == 0) {
            if (pageIndex == 1) {
                loadingView.showEmpty();
            }
            return;
        }
        // Page one replaces every row, so a refresh drops pages loaded earlier; later pages are
        // appended.
        if (pageIndex == 1) {
            adapter.setData(activity, list);
        } else {
            adapter.addData(list);
        }
        // With current_page 3 and last_page 3, scroll loading stops; with 2 of 3 it stays enabled.
        if (entity.getCurrent_page() >= entity.getLast_page()) {
            listView.setHasMoreData(false);
        } else {
            listView.setHasMoreData(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_interview:
                // Creating a new interview needs this permission key; without it only a toast is
                // shown.
                if (!KitchenUtils.hasPermission(activity, "resource/interview/create")) {
                    ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
                    return;
                }
                startActivity(new Intent(activity, RecordingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!KitchenUtils.hasPermission(activity, "resource/interview/detail")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        Intent intent = new Intent(activity, RecordingDetailActivity.class);
        // The tapped entity is passed whole under the key "InterviewListItemEntity", with position
        // used directly as the adapter index.
        intent.putExtra("InterviewListItemEntity", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is handed to the dialog so its button callbacks report which item was
        // chosen; returning true consumes the long press so onItemClick does not also fire.
        new KitchenLongClickDialog(activity).setPosition(position).setText(adapter.getList().get(position).getTitle())
                .setListener(this).show();
        return true;
    }

    @Override
    public void onSecondButtonClick(int position) {
        if (!KitchenUtils.hasPermission(activity, "resource/interview/delete")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        // Stored now because deleteInterview runs only after the user confirms in the next dialog.
        selectedPosition = position;
        // setPosition(1) is the status reportTopic later receives and checks.
        new KitchenCommonDialog(activity).setHintText(activity.getString(R.string.text_delete_hints))
                .setCancelText(activity.getString(R.string.text_no)).setSureText(activity.getString(R.string.text_yes))
                .setPosition(1).setOnDialogClickListener((KitchenCommonDialog.OnDialogClickListener) this).show();
    }

    public void onShareClick(int position) {

    }

    @Override
    public void onFirstButtonClick(int position) {
        if (!KitchenUtils.hasPermission(activity, "resource/interview/edit")) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_no_jurisdiction));
            return;
        }
        selectedPosition = position;
        InterviewListItemEntity entity = adapter.getItem(position);
        // The edit dialog is prefilled with the item's current title and related task; onSave
        // returns the edited values.
        new InterviewSettingDialog(activity).setOnSaveListener(this).setOriginalTitle(entity.getTitle())
                .setOriginalTaskId(entity.getTask_id()).setRelativeTask(entity.getTask_title()).show();
    }

    @Override
    public void reportTopic(int status) {
        // Status 1 is the one set on the delete confirmation dialog
        if (status == 1) {
            deleteInterview();
        }
    }

    @Override
    public void deleteTopic(int status) {
    }

    @Override
    public void onSave(String title, int taskId, String taskTitle) {
        saveEdit(title, taskId, taskTitle);
    }

    private void saveEdit(String title, int taskId, String taskTitle) {
        LoadingDialog.showDialog(activity);
        // The record id is read from selectedPosition when saving, not when the dialog opened.
        int id = adapter.getItem(selectedPosition).getId();
        KitchenRequest.getInstance().editRecord(id, title, taskId, null,
                String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String aVoid) {
                // On success the loaded item is updated in place instead of reloading the list.
                updateItem(title, taskId, taskTitle);
                LoadingDialog.dismissDialog(activity);
            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismissDialog(activity);
                ToastUtils.showToast(activity, message);
            }
        });
    }

    private void updateItem(String title, int taskId, String taskTitle) {
        InterviewListItemEntity entity = adapter.getItem(selectedPosition);
        entity.setTask_title(taskTitle);
        entity.setTask_id(taskId);
        entity.setTitle(title);
        adapter.notifyDataSetChanged();
    }

    private void deleteInterview() {
        LoadingDialog.showDialog(activity);
        // The delete request identifies the record by its id sent as a string.
        int id = adapter.getItem(selectedPosition).getId();
        KitchenRequest.getInstance().requestDeleteInterview(String.valueOf(id),
                String.class, new CmsSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String aVoid) {
                        // The row is removed locally on success, so the list is not fetched again.
                        adapter.getList().remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        LoadingDialog.dismissDialog(activity);
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingDialog.dismissDialog(activity);
                        ToastUtils.showToast(activity, message);
                    }
                });
    }

    @Override
    public void onRetry() {
        // Clears the failed state and reloads page one through the pull-down refresh path.
        loadingView.stopLoading();
        listView.doPullRefreshing(true, 200L);
    }

    @Subscribe
    public void recordingRefresh(EBRecordingRefreshEntity entity) {
        // Ignores null events and events whose refresh flag is false.
        if (entity == null || !entity.isRefresh()) {
            return;
        }
        loadingView.stopLoading();
        // pageIndex is also reset here, before the refresh that onPullDownToRefresh handles.
        pageIndex = 1;
        listView.doPullRefreshing(true, 200L);
    }
}
