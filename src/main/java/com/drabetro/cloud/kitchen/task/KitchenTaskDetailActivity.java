/*
 * Shows one task: it fetches the task detail by id, then fills in the title, state, priority, end
 * time, content and log, and picks the bottom buttons by state, recycle-bin status and permission
 * strings. The detail arrives either from loadTaskDetail or from KitchenTaskAction through
 * onTaskStateChanged, and both paths end in showTaskDetail, which calls the button, edit and
 * type-view helpers in a fixed order. A button tap either calls KitchenTaskAction directly or
 * opens a KitchenCommonDialog, whose position number comes back through reportTopic. EventBus
 * events and the retry tap reload the whole detail or only one sub-view.
 */
package com.drabetro.cloud.kitchen.task;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.LiveListEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.EBRefreshDetailEntity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.ClickableSpanHelper;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.KitchenTaskDetailContentView;
import com.drabetro.cloud.kitchen.view.TaskDetailBaseListView;
import com.drabetro.cloud.kitchen.view.TaskDetailLogView;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.activity.DrabeTroLiveRecordActivity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.LiveEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * Listens to four sources: confirm dialogs (reportTopic), task actions (onTaskStateChanged),
 * connection state (onStateChanged) and the loading view's retry (onRetry). onClick is also
 * registered on its views.
 */
public class KitchenTaskDetailActivity extends BaseFragmentActivity implements KitchenCommonDialog.OnDialogClickListener, KitchenTaskAction.TaskStateListener, OnStateChangedListener, LoadingView.FailedClickListener {

    protected TextView rightButton;
    protected TextView leftButton;
    protected LoadingView loadingView;
    /**
     * Task to show. It is read from the "taskId" extra and is 0 when the intent or the extra is
     * missing. It is used by the detail, log, list and live requests.
     */
    protected int taskId;
    protected KitchenTaskDetailEntity taskDetailEntity;
    /**
     * Starts from the "isRecycleBin" extra, but showTaskDetail overwrites it from deleted_at, so
     * after the first load the server data decides it.
     */
    protected boolean isRecycleBin;
    private KitchenTaskAction taskAction;
    private KitchenTaskDetailContentView contentView;
    protected LinearLayout editLayout;
    protected TextView taskTypeEditLabel;
    protected View bottomLayout;
    protected View bottomGapView;
    protected View operatorButtonGap;
    protected TextView endTimeText;
    protected TextView priorityText;
    protected DetailTitleView titleView;
    protected TextView stateText;
    protected TextView titleText;
    /**
     * Chosen in loadTypeView for task types 1, 2 and 4. It stays null for other types, so later
     * refreshes check it first.
     */
    private TaskDetailBaseListView listView;
    /**
     * First live item found by loadHarvestLive. It stays null until that request returns data, and
     * it is passed as-is to the recording screen.
     */
    protected LiveEntity liveEntity;
    /**
     * Copy of the entity state. Values 0 to 3 select the buttons, colours and primary action; any
     * other value only gets the default colour.
     */
    protected int taskState;
    protected TextView stateLabel;
    private TaskDetailLogView logView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_task_detail;
    }

    @Override
    protected void loadContent() {
        // The left button gets a light outline on white and the right button a filled blue shape.
        // loadTaskDetail then starts the fetch.
        KitchenUtils.setShapeBackground(activity, leftButton, 1, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(activity, rightButton, 1, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        loadTaskDetail();
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);

        titleView = (DetailTitleView) findView(R.id.task_detail_title_view);
        titleView.setTitle(R.string.text_task_detail);
        titleView.setTitleTextSize(22, 22);
        // This local shadows the rightButton field and holds the title bar's icon, whose clicks
        // open the edit screen. The field is bound to the bottom button further down through this.
        View rightButton = findView(R.id.right_icon);
        rightButton.setOnClickListener(this);

        stateLabel = (TextView) findView(R.id.task_state_label);
        titleText = (TextView) findView(R.id.task_detail_title);
        stateText = (TextView) findView(R.id.task_state);
        priorityText = (TextView) findView(R.id.task_priority);
        endTimeText = (TextView) findView(R.id.task_end_time);
        this.rightButton = (TextView) findView(R.id.bottom_button_right);
        this.leftButton = (TextView) findView(R.id.bottom_button_left);
        editLayout = (LinearLayout) findView(R.id.task_edit_layout);
        taskTypeEditLabel = (TextView) findView(R.id.task_type_edit_label);
        TextView taskTypeText = (TextView) findView(R.id.task_type_text);
        this.rightButton.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        TextView taskContentNameText = (TextView) findView(R.id.task_content_name);

        bottomLayout = findView(R.id.bottom_layout);
        bottomGapView = findView(R.id.bottom_gap_view);
        operatorButtonGap = findView(R.id.operator_button_gap);
        contentView = (KitchenTaskDetailContentView) findView(R.id.task_detail_content_view);
        logView = (TaskDetailLogView) findView(R.id.task_detail_log_view);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy. Both @Subscribe handlers below
        // depend on this pairing.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // 0 is the fallback when the extra is absent.
            taskId = intent.getIntExtra("taskId", 0);
            isRecycleBin = intent.getBooleanExtra("isRecycleBin", false);
        }
        AppUtils.init(activity);
        // Registered as a lifecycle observer, so KitchenTaskAction receives this activity's
        // lifecycle callbacks.
        taskAction = new KitchenTaskAction(this);
        getLifecycle().addObserver(taskAction);
    }

    /**
     * Receives the choice confirmed in a KitchenCommonDialog. onClick sets the positions: 1
     * delete, 2 restart, 11 restore, 12 clean. Any other position does nothing.
     */
    @Override
    public void reportTopic(int position) {
        if (position == 2) {
            taskAction.restartTask();
        } else if (position == 1) {
            taskAction.deleteTask();
        } else if (position == 12) {
            taskAction.cleanTask();
        } else if (position == 11) {
            taskAction.restoreTask();
        }

    }

    @Override
    public void deleteTopic(int position) {

    }


    /**
     * Binds one entity to the screen, and the order of steps matters. taskDetailEntity and
     * isRecycleBin are set before updateBottomButtons, checkEditPermission and
     * updateBottomButtonVisibility read isRecycleBin. updateBottomButtonVisibility runs after
     * updateBottomButtons because it reads the visibilities that method set. loadTypeView runs
     * last because the list view needs taskDetailEntity.
     */
    protected void showTaskDetail(KitchenTaskDetailEntity entity) {

        logView.setTaskId(taskId);
        // Comments are allowed only while deleted_at is empty, meaning the task is not in the
        // recycle bin.
        logView.setCanComment(StringUtils2.isEmpty(entity.getDeleted_at()));
        logView.loadData();
        //显示内容
        String title = entity.getTitle();
        //优先级
        updatePriorityText(entity.getPriority_level());
        //时间
        String endtime = entity.getEnd_time();
        // If there is no end time, the text view keeps whatever it already showed.
        if (!StringUtils2.isEmpty(endtime)) {
            endTimeText.setText(KitchenUtils.formatDate(endtime, getString(R.string.text_date_second_style_one)));
        }

        taskState = entity.getState();
        int taskTypeId = entity.getTask_type();
        String[] stateArray = getResources().getStringArray(R.array.task_state);
        // taskState is used directly as an index, so it must lie within the task_state string
        // array.
        stateText.setText(stateArray[taskState]);
        //显示图标
        Typeface iconFont = Typeface.createFromAsset(activity.getAssets(), "iconfont/iconfont.ttf");
        titleText.setTypeface(iconFont);
        String iconStr = getTaskTypeIconText(taskTypeId);
        // The text is the icon, two spaces, then the title. For example, a one-character icon and
        // the title "News" give seven characters, and both spans cover index 0 only, so only the
        // icon gets the icon font and blue colour. For an unknown type the icon is empty and the
        // spans cover nothing.
        SpannableStringBuilder builder = new SpannableStringBuilder(iconStr + "  " + title);
        ClickableSpanHelper iconSpan = new ClickableSpanHelper(iconFont);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_45a1ff));
        builder.setSpan(iconSpan, 0, iconStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(colorSpan, 0, iconStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleText.setText(builder);

        //属性对象
        contentView.bindTask(entity);
        //赋值当前数据
        this.taskDetailEntity = entity;
        // Recomputed from server data: a non-empty deleted_at means recycle bin, whatever the
        // intent said.
        isRecycleBin = !TextUtils.isEmpty(taskDetailEntity.getDeleted_at());
        //底部按钮
        updateBottomButtons();
        //编辑按钮
        checkEditPermission();
        //底部按钮是否显示
        updateBottomButtonVisibility();
        //加载内容
        loadTypeView(taskTypeId);
    }

    /**
     * Shows the loading view and fetches the detail for taskId. On success with an entity, it
     * first passes the entity to taskAction and then binds it; a null entity shows the no-data
     * state. Failure code "405" shows a no-access error with a back action; any other code is
     * toasted and shows the no-network state. Used by the first load, retry, edit success and
     * refresh events.
     */
    protected void loadTaskDetail() {
        loadingView.showLoading();
        KitchenRequest.getInstance().taskDetailRequest(taskId, KitchenTaskDetailEntity.class, new CmsDetailSubscriber<KitchenTaskDetailEntity>(activity) {

            @Override
            public void onSuccess(KitchenTaskDetailEntity kitchenTaskDetailEntity) {
                if (kitchenTaskDetailEntity != null) {
                    taskAction.init(activity, kitchenTaskDetailEntity);
                    showTaskDetail(kitchenTaskDetailEntity);
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String code) {
                if ("405".equals(code)) {
                    loadingView.showError(R.string.you_have_no_access_to_the_page, R.string.back);
                } else {
                    ToastUtils.showToast(activity, code);
                    loadingView.showNoNetwork();
                }
            }
        });
    }

    /**
     * Callback from KitchenTaskAction. With isLoading true the screen closes with result code 1
     * through finishWithCode; otherwise the returned entity is bound again through showTaskDetail.
     */
    @Override
    public void onTaskStateChanged(KitchenTaskDetailEntity entity, boolean isLoading) {
        taskDetailEntity = entity;
        if (isLoading) {
            finishWithCode(activity, 1);
        } else {
            showTaskDetail(entity);
        }
    }

    /**
     * Sets the button texts, the right button's visibility and the state colour by taskState, then
     * applies the recycle-bin buttons on top. For states 0, 1 and 3, updateBottomButtonVisibility
     * decides the left button's visibility; state 2 sets both buttons here. A button shows only
     * with its permission string; for example, in state 1 the finish button needs
     * topic/task/finish.
     */
    private void updateBottomButtons() {
        int colorId;
        //右侧按钮
        if (taskState == 0) {
            rightButton.setText(R.string.text_begin_execution);
            leftButton.setText(activity.getString(R.string.delete));
            if (KitchenUtils.hasPermission(activity, "topic/task/start")) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            colorId = R.color.color_a3baff;
        } else if (taskState == 1) {
            rightButton.setText(R.string.text_finish_the_task);
            leftButton.setText(R.string.delete);
            if (KitchenUtils.hasPermission(activity, "topic/task/finish")) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            colorId = R.color.color_e6a23c;
        } else if (taskState == 2) {
            leftButton.setText(R.string.text_reexecution);
            rightButton.setText(R.string.text_filing);
            if (KitchenUtils.hasPermission(activity, "topic/task/set_store")) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            if (KitchenUtils.hasPermission(activity, "topic/task/restart")) {
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }
            colorId = R.color.color_67c23a;
        } else if (taskState == 3) {
            rightButton.setText(R.string.text_cancel_the_filing);
            leftButton.setText(activity.getString(R.string.delete));
            if (KitchenUtils.hasPermission(activity, "topic/task/del_store")) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            colorId = R.color.color_409eff;
        } else {
            colorId = R.color.color_a3baff;
        }
        // The recycle bin overrides the state texts: the left button becomes clean, the right one
        // restore, and the live edit row is disabled.
        if (isRecycleBin) {
            editLayout.setEnabled(false);
            leftButton.setText(R.string.text_clean);
            rightButton.setText(R.string.text_restore);
            if (KitchenUtils.hasPermission(activity, "topic/task/restore")) {
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setVisibility(View.GONE);
            }
            if (KitchenUtils.hasPermission(activity, "topic/task/clean")) {
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }
        }
        // The same colour tints the state text and the rounded label behind it.
        stateText.setTextColor(ContextCompat.getColor(activity, colorId));
        KitchenUtils.setShapeBackground(activity, stateLabel, 1, colorId, colorId, 10);
    }

    /**
     * The title edit icon opens KitchenTaskCreateActivity with the entity as an extra. The right
     * button runs the primary action at once, except in the recycle bin, where restore asks first
     * (position 11). The left button always asks first: clean (12) in the recycle bin, restart (2)
     * in state 2, delete (1) otherwise. The answer comes back through reportTopic.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.right_icon:
                //编辑
                intent = new Intent(this, KitchenTaskCreateActivity.class);
                intent.putExtra("mKitchenTaskDetailEntity", taskDetailEntity);
                startActivity(intent);
                break;
            case R.id.bottom_button_right:
                //右侧按钮事件
                if (isRecycleBin) {
                    new KitchenCommonDialog(activity).setOnDialogClickListener(this).setPosition(11)
                            .setHintText(activity.getString(R.string.text_restore_task_hint)).showSafely(activity);
                } else {
                    performPrimaryAction();

                }

                break;
            case R.id.bottom_button_left:
                //左侧按钮
                if (isRecycleBin) {
                    new KitchenCommonDialog(activity).setOnDialogClickListener(this).setPosition(12)
                            .setHintText(activity.getString(R.string.text_clean_task_hint)).showSafely(activity);
                } else {
                    int position;
                    String hintStr;
                    if (taskState == 2) {
                        position = 2;
                        hintStr = activity.getString(R.string.text_restart_task_hint);
                    } else {
                        position = 1;
                        hintStr = activity.getString(R.string.text_delete_task_hint);
                    }

                    new KitchenCommonDialog(activity).setOnDialogClickListener(this).setPosition(position)
                            .setHintText(hintStr).showSafely(activity);
                }
                break;
            case R.id.task_edit_layout:
                //页面跳转
                intent = new Intent(activity, DrabeTroLiveRecordActivity.class);
                intent.putExtra("LiveEntity", liveEntity);
                intent.putExtra("isNewInterface", true);
                startActivity(intent);
                break;
            default:
                break;

        }
    }


    /**
     * Maps the state to its next step with no confirmation: 0 start, 1 finish, 2 store, 3 cancel
     * store. Any other state does nothing.
     */
    private void performPrimaryAction() {
        if (taskState == 0) {
            taskAction.startTask();
        } else if (taskState == 1) {
            taskAction.finishTask();
        } else if (taskState == 2) {
            taskAction.storeTask();
        } else if (taskState == 3) {
            taskAction.cancelStoreTask();
        }
    }

    /**
     * Type 1 gives the document icon, 2 upload cloud, 3 video and 4 interview. Any other type
     * returns "", so the title begins with just the two spaces.
     */
    private String getTaskTypeIconText(int typeId) {
        String iconStr = "";
        if (typeId == 1) {
            iconStr = activity.getString(R.string.text_icon_document);
        } else if (typeId == 4) {
            iconStr = activity.getString(R.string.text_icon_interview);
        } else if (typeId == 2) {
            iconStr = activity.getString(R.string.text_icon_upload_cloud);
        } else if (typeId == 3) {
            iconStr = activity.getString(R.string.text_icon_video);
        }
        return iconStr;
    }

    /**
     * Level 2 shows medium and level 3 shows high; every other value, including 0 and 1, shows
     * low.
     */
    private void updatePriorityText(int priorityLevel) {
        switch (priorityLevel) {
            case 2:
                priorityText.setText(activity.getString(R.string.text_task_priority_middle));
                break;
            case 3:
                priorityText.setText(activity.getString(R.string.text_task_priority_high));
                break;
            default:
                priorityText.setText(activity.getString(R.string.text_task_priority_low));
                break;
        }
    }

    private void updateBottomButtonVisibility() {
        // Outside state 2 and the recycle bin, the delete permission decides the left button's visibility here.
        if (taskState != 2 && !isRecycleBin) {
            if (KitchenUtils.hasPermission(activity, "topic/task/delete")) {
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
            }
        }
        // The gap between the buttons is shown only when both are visible.
        if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            operatorButtonGap.setVisibility(View.VISIBLE);
        } else {
            operatorButtonGap.setVisibility(View.GONE);
        }
        // If both buttons are gone, the whole bottom bar and its spacer are hidden; otherwise both
        // are shown.
        if (leftButton.getVisibility() == View.GONE && rightButton.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.GONE);
            bottomGapView.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomGapView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The edit icon appears only with topic/task/update permission, a state of 0, 1 or 2, and a
     * task outside the recycle bin.
     */
    private void checkEditPermission() {
        if (KitchenUtils.hasPermission(activity, "topic/task/update")) {
            if (taskState == 0 || taskState == 1 || taskState == 2) {
                if (!isRecycleBin) {
                    titleView.setTitleIcons(R.string.text_icon_edit_another, 0);
                }
            }
        }
    }

    /**
     * Types 1, 4 and 2 pick the matching list view and load it. Type 3 (live) looks up live items
     * only while the task is in state 1. Any other type hides the live edit row. When no list view
     * is chosen, the loading view is hidden here or, for the live lookup, when its request ends.
     */
    private void loadTypeView(int taskTypeId) {
        if (taskTypeId == 1) {
            listView = (TaskDetailBaseListView) findView(R.id.manuscript_view);
        } else if (taskTypeId == 4) {
            listView = (TaskDetailBaseListView) findView(R.id.interview_view);
        } else if (taskTypeId == 2) {
            listView = (TaskDetailBaseListView) findView(R.id.material_view);
        } else if (taskTypeId == 3) {
            //如果是直播 需要显示编辑重播按钮
            if (taskState == 1) {
                loadHarvestLive();
            } else {
                loadingView.hideView();
                editLayout.setVisibility(View.GONE);
            }
        } else {
            editLayout.setVisibility(View.GONE);
            loadingView.hideView();
        }
        // listView keeps its value across reloads, and each bind passes in the current entity, id
        // and title before loadData.
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            // This activity itself is given to the list view as its callback.
            listView.setTaskDetailHarvestCallback(this);
            listView.setTaskDetail(taskDetailEntity);
            listView.setTaskId(taskId);
            listView.setTitle(taskDetailEntity.getTitle());
            listView.loadData();
        }
    }

    private void loadHarvestLive() {
        // Only the first item of the returned list is used.
        KitchenRequest.getInstance().taskHarvestRequest(taskId, 3, 1, 20, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(activity) {
            @Override
            public void onSuccess(LiveListEntity liveListEntity) {
                loadingView.hideView();
                // An empty result returns without changing the edit row's visibility.
                if (liveListEntity == null || liveListEntity.getData().size() == 0) {
                    return;
                }
                liveEntity = liveListEntity.getData().get(0);
                // taskState is checked again because it may have changed while the request was
                // running.
                if (taskState == 1 && liveEntity != null) {
                    editLayout.setVisibility(View.VISIBLE);
                    IconFontUtils.setIconTextWithColor(activity, taskTypeEditLabel, R.string.text_icon_video, R.color.color_45a1ff);
                } else {
                    editLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                loadingView.hideView();
                editLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes EventBus events by operatorFlag. A participant update goes to the content view, edit
     * success reloads the whole detail, and attachment or log refreshes reload only the list or
     * log view. Null events and other flags are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(EBEntity event) {
        if (event == null) return;

        EBOperator operatorFlag = event.operatorFlag;
        if (EBOperator.CMS_UPDATE_TASK_PARTICIPANTS == operatorFlag) {
            List<Friend> friends = event.friends;
            contentView.showParticipants(friends);
        } else if (EBOperator.CMS_TASK_EDIT_SUCCESS == operatorFlag) {
            loadTaskDetail();
        } else if (EBOperator.CMS_TASK_ATTACHMENT_REFRESH == operatorFlag) {
            if (listView != null) {
                listView.loadData();
            }
        } else if (EBOperator.CMS_TASK_LOG_REFRESH == operatorFlag) {
            if (logView != null) {
                logView.loadData();
            }
        }
    }

    /**
     * When connected, the loading view is hidden. When disconnected, the no-network state is shown
     * and the list view adjusts its own visibility.
     */
    @Override
    public void onStateChanged(boolean isConnect) {
        if (isConnect) {
            loadingView.hideView();
        } else {
            loadingView.showNoNetwork();
            if (listView != null) {
                listView.updateVisibility();
            }
        }
    }

    @Override
    public void onRetry() {
        loadTaskDetail();
    }

    /**
     * Reloads the whole detail only when the event asks for a refresh.
     */
    @org.greenrobot.eventbus.Subscribe
    public void updateContent(EBRefreshDetailEntity event) {
        if (event.isRefresh()) {
            loadTaskDetail();
        }

    }
}
