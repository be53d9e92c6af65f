/*
 * Shows the log of one task, loaded 20 entries per page, and lets the user post comments when the
 * intent allows it. A keyboard height popup reports when the keyboard closes. The screen then
 * switches from the input layout back to the bottom bar and shows any unsent text as a coloured
 * draft hint. After a comment is sent, the input is cleared and a refresh event goes out on
 * EventBus. After a 500 ms delay the keyboard is hidden and the comment is prepended locally,
 * without reloading the log.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.contacts.view.KitchenLoadingView;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.keyboard.KeyboardHeightListener;
import com.drabetro.reporter.keyboard.KeyboardHeightPopup;
import com.drabetro.reporter.keyboard.KeyboardResizer;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 任务日志类
 */

public class KitchenTaskLogActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        KitchenLoadingView.OnRetryListener, KeyboardHeightListener, PullToRefreshBases.OnRefreshListener,
        TextWatcher {

    private DetailTitleView titleView;
    private KitchenLoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private ListView logListView;
    private TaskLogAdapter logAdapter;
    private View commentLayout;
    private View bottomLayout;
    private EditText commentInput;
    private TextView commentHint;
    private TextView sendView;
    /**
     * Read from the "taskId" extra, defaulting to 0. It is sent with both the log request and the
     * comment request.
     */
    private int taskId;
    /**
     * Listener callbacks are attached in onResume and removed in onPause, so height changes are
     * delivered only while the screen is in the foreground.
     */
    private KeyboardHeightPopup presenter;
    /**
     * Defaults to true when the "canComment" extra is absent. When false, both comment bars are
     * hidden and keyboard-close events are ignored.
     */
    private boolean canComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_task_log;
    }

    /**
     * Next log page to request. Value 1 makes showLogs replace the adapter contents and re-enable
     * paging.
     */
    private int pageIndex = 1;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the bottom bar swaps it for the input layout and focuses the field before
            // opening the keyboard. The swap is undone in onKeyboardHeightChanged when the
            // keyboard closes.
            case R.id.bottom_layout:
                //评论
                commentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                commentInput.setFocusableInTouchMode(true);
                commentInput.setFocusable(true);
                commentInput.requestFocus();
                KeyboardUtils.showKeyboard(activity);
                break;
            case R.id.send_view:
                sendComment();
                break;
        }

    }

    private void sendComment() {
        String comment = commentInput.getText().toString();
        // String.length() counts UTF-16 units, so 128 is a limit on those units. An empty text is
        // blocked earlier, because afterTextChanged disables the send button.
        if (comment.length() > 128) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_can_not_exceed_128_words));
            return;
        }
        // The dialog is dismissed on both paths: directly in onFailure, and in onCommentSent on
        // success.
        LoadingDialog.show(activity);
        TaskLogCreateEntity createEntity = new TaskLogCreateEntity(taskId, comment);
        KitchenRequest.getInstance().createTaskCommentRequest(createEntity, String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String s) {
                onCommentSent();
            }

            @Override
            public void onFailure(String statusDesc) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, statusDesc);
            }
        });
    }

    private void onCommentSent() {
        LoadingDialog.dismiss(activity);
        // The text is read before the field is cleared and captured as final for the delayed
        // runnable.
        final String comment = commentInput.getText().toString();
        commentInput.setText("");
        commentHint.setText("");
        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_TASK_LOG_REFRESH));
        // The delay runs on the looper of the thread that builds this Handler. After 500 ms the
        // keyboard hides and the entry is prepended, then the list jumps to the top.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(activity);
                appendLocalComment(comment);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.setHeightListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.setHeightListener(this);
    }

    private void refreshComplete() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onRetry() {
        loadLogs();
    }

    @Override
    public void onKeyboardHeightChanged(int newHeight, int orientation) {
        // Only closing is handled here, because opening is driven by the bottom-bar click.
        // Example: with input "ok", the hint becomes the draft prefix followed by "ok".
        if (newHeight <= 0) {
            if (!this.canComment) {
                return;
            }
            commentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            String comment = commentInput.getText().toString();
            if (!StringUtils2.isEmpty(comment)) {
                String prefix = activity.getString(R.string.text_draft_);
                String draft = prefix + comment;
                SpannableStringBuilder builder = new SpannableStringBuilder(draft);
                // Only the prefix characters, from 0 up to prefix.length(), get the colour.
                // INCLUSIVE_EXCLUSIVE lets text inserted at the start take the colour too.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_ff7062)), 0, prefix.length(), Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                commentHint.setText(builder);
            } else {
                commentHint.setText("");
            }
        }
    }

    @Override
    protected void loadContent() {
        // Without comment bars, the list's bottom margin is set to 0 so it fills the freed space.
        // The cast requires the list's parent to be a RelativeLayout.
        if (!canComment) {
            commentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = refreshListView.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).bottomMargin = 0;
            refreshListView.setLayoutParams(params);
        }
        loadLogs();
    }

    @Override
    protected void initView() {
        presenter = new KeyboardHeightPopup(this);
        View popupLayer = findView(R.id.fl_container);
        // Posting defers showIfAttached until the container has been laid out and attached to a
        // window.
        popupLayer.post(new Runnable() {
            @Override
            public void run() {
                presenter.showIfAttached();
            }
        });
        titleView = (DetailTitleView) findView(R.id.task_log_header);
        titleView.setTitle(R.string.text_task_log);
        loadingView = (KitchenLoadingView) findView(R.id.loading_view);
        commentLayout = findView(R.id.comment_layout);
        bottomLayout = findView(R.id.bottom_layout);
        sendView = (TextView) findView(R.id.send_view);
        bottomLayout.setOnClickListener(this);
        sendView.setOnClickListener(this);
        commentInput = (EditText) findView(R.id.comment_input_view);
        commentInput.addTextChangedListener(this);
        commentHint = (TextView) findView(R.id.comment_input_hint_view);
        KitchenUtils.setShapeBackground(activity, commentInput, 0, R.color.color_f7f7f7, R.color.color_f7f7f7, 4);
        KitchenUtils.setShapeBackground(activity, commentHint, 0, R.color.color_f7f7f7, R.color.color_f7f7f7, 4);
        loadingView.setFailedClickListener(this);
        refreshListView = (PullToRefreshListView) findView(R.id.kitchen_log_list_view);
        refreshListView.setPullRefreshEnabled(true);
        // Paging comes from scroll-to-end loading only; the pull-up gesture is off.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        logListView = refreshListView.getRefreshableView();
        logAdapter = new TaskLogAdapter();
        logListView.setAdapter(logAdapter);
        loadingView.showLoading();
        // The flag is cleared right after showLoading so that the loadLogs guard lets the first
        // request through.
        loadingView.setIsLoading(false);
        if (!this.canComment) {
            commentLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        KeyboardResizer.install(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getIntExtra("taskId", 0);
            canComment = intent.getBooleanExtra("canComment", true);
        }
    }

    private void loadLogs() {
        // The loading view's flag doubles as a lock, so a second refresh while a request is in
        // flight is dropped.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        KitchenRequest.getInstance().taskLogRequest(taskId, pageIndex, 20, KitchenTaskLogListEntity.class, new CmsSubscriber<KitchenTaskLogListEntity>(activity) {
            @Override
            public void onSuccess(KitchenTaskLogListEntity entity) {
                loadingView.hideLoading();
                refreshComplete();
                showLogs(entity);
            }

            @Override
            public void onFailure(String statusDesc) {
                refreshComplete();
                // On failure pageIndex is not advanced, so onRetry asks again for the same page.
                loadingView.showLoadFailed();
            }
        });
    }

    private void showLogs(KitchenTaskLogListEntity entity) {
        // A null entity or null data changes nothing, including pageIndex.
        if (entity != null && entity.getData() != null) {
            List<KitchenTaskLogItemEntity> dataList = entity.getData();
            if (pageIndex == 1) {
                logAdapter.setData(activity, dataList);
                refreshListView.setHasMoreData(true);
            } else {
                logAdapter.addData(dataList);
            }
            // Paging stops only when the page equals last_page exactly, for example page 3 of 3.
            // Loading the first page again turns it back on.
            if (pageIndex == entity.getLast_page()) {
                refreshListView.setHasMoreData(false);
            }
            pageIndex++;
        }
    }

    /**
     * Builds a log entry on the device from the signed-in account, with a labelled description, a
     * Friend for the author and the current time. Integer.parseInt throws NumberFormatException if
     * the stored user id is not numeric.
     */
    private void appendLocalComment(String comment) {
        UserInfo userInfo = AppUtils.getAccount(activity).getUser_info();
        List<KitchenTaskLogItemEntity> logs = new ArrayList<>();
        KitchenTaskLogItemEntity entity = new KitchenTaskLogItemEntity();
        entity.setDesc(activity.getString(R.string.text_task_comment_label) + comment);
        Friend friend = new Friend();
        friend.setId(Integer.parseInt(userInfo.getId()));
        friend.setAvatar(userInfo.getAvatar());
        friend.setNickname(userInfo.getNickname());
        entity.setCustom_id_arr(friend);
        entity.setCreated_at(KitchenUtils.formatDate(new Date(), activity.getString(R.string.text_date_second_style_one)));
        logs.add(entity);
        // The entry goes to the top, matching the list's newest-first placement, and the selection
        // jumps to position 0 so it is visible.
        logAdapter.prependList(logs);
        logListView.setSelection(0);
        ToastUtils.showToast(activity, activity.getString(R.string.text_task_comment_success));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button is re-enabled and recoloured on every edit, so its state always follows
        // whether the field is empty.
        String comment = commentInput.getText().toString();
        if (StringUtils2.isEmpty(comment)) {
            sendView.setEnabled(false);
            sendView.setTextColor(ContextCompat.getColor(activity, R.color.color_4d45a1ff));
        } else {
            sendView.setEnabled(true);
            sendView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // While a request runs, the pull-down indicator is closed at once instead of being left
        // spinning, and pageIndex is kept.
        if (loadingView.isLoading()) {
            refreshListView.onPullDownRefreshComplete();
            return;
        }
        pageIndex = 1;
        loadLogs();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        loadLogs();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
