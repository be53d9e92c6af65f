/*
 * Shows the detail of one topic. The topic id comes from the fragment arguments, and the presenter
 * is asked for the detail and the "operate" logs. The presenter calls back through DetailView, and
 * those callbacks fill the views, which the companion binding class assigns. EventBus stays
 * registered from initData until onDestroy: a posted SelectTopicDetailEntity triggers a reload,
 * and a SelectTopicDetailReportScheme updates the attachment count. Each operation callback
 * dismisses the loading dialog. On success it reloads and broadcasts a refresh event; on failure
 * it shows the message as a toast.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.TopicLogEntity;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.select.KitchenMemberOperateActivity;
import com.drabetro.cloud.kitchen.select.KitchenRecordAdapter;
import com.cytero.librarys.utils.ScreenUtils;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.CenteredImageSpan;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.DynamicListView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 选题的详情
 **/
public class TopicSelectionDetailFragment extends BaseFragment implements SelectionTopicPresent.DetailView {

    /**
     * Stays 0 when there are no arguments or the key is missing. It is sent to both loads on every
     * reload.
     */
    private int topicId;

    /**
     * Assigned only when a non-null detail arrives. Until then it is null, so onViewClicked does
     * nothing, and the edit screen receives null.
     */
    private SelectTopicDetailEntity topicEntity;
    private SelectionTopicPresent presenter;
    /**
     * Written by two sources, the detail load and the report-scheme event. Whichever arrives last
     * decides the count shown and the list handed to the scheme screen.
     */
    private List<MaterialListEntity.MaterialListItemEntity> attachments;
    /**
     * Package-private so the binding class can assign these views directly.
     */
    TextView selectTopicTitleView;
    View stateSignView;
    TextView stateTextView;
    TextView selectTopicCreateTimeView;
    TextView selectTopicDetailView;

    TextView inChargePersonLabel;
    CircleImageView inChargePersonImg;
    TextView inChargePersonName;

    TextView selectParticipantsLabel;
    TextView selectParticipantsNext;
    LinearLayout selectParticipantsMembersLayout;
    TextView topicSelectionPeriodLabel;
    TextView topicSelectionPeriodView;
    TextView reportSchemeView;
    TextView reportSchemeNext;
    TextView noParticipantsView;
    DynamicListView operationalLog;
    SelectTopicActionView selectTopicActionView;

    SelectionStepView selectTopicDetailStepView;
    TextView selectTopicChannelView;

    /**
     * Must be set through setDetailListener before a detail arrives, because onDetailLoaded calls
     * it without a null check.
     */
    private DetailLoadListener detailListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_selection_topic_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration lasts until onDestroy, so the two @Subscribe handlers only receive events
        // while the fragment exists.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            topicId = args.getInt("selectTopicId", 0);
        }
        // The presenter is created with the application context. The fragment attaches itself as
        // the detail view here and detaches in onDestroy.
        presenter = new SelectionTopicPresent(hostActivity.getApplicationContext());
        presenter.setDetailView(this);
    }

    @Override
    protected void initViews(View view) {
        // Gives the state badge a neutral grey shape until onDetailLoaded recolours it by state.
        KitchenUtils.setShapeBackground(hostActivity, stateSignView, 0, R.color.color_e4e4e4, R.color.color_e4e4e4, 100, 1);
        IconFontUtils.setIconTextWithColor(hostActivity, inChargePersonLabel, R.string.txicon_mine_normal, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(hostActivity, selectParticipantsLabel, R.string.texicon_many_people, R.color.color_b2b2b2);
        IconFontUtils.setIconTextWithColor(hostActivity, selectParticipantsNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, reportSchemeNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, topicSelectionPeriodLabel, R.string.txicon_calendar, R.color.color_b2b2b2);
    }

    @Override
    protected void initListeners() {
        // Despite its name, this method issues the two load requests. It is also reused as the
        // reload step after events and after successful operations.
        presenter.loadTopicDetail(topicId);
        presenter.loadTopicLogs(topicId, "operate", true);
    }

    @Override
    public void onDestroy() {
        // Detaches from the presenter before unregistering from EventBus.
        presenter.setDetailView(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Subscribe
    public void onEventMainThread(SelectTopicDetailEntity event) {
        // Reloads on any posted SelectTopicDetailEntity, whatever its contents.
        initListeners();
    }

    /**
     * 编辑
     */
    @Override
    public void onViewReleased() {
        // Passes the current topicEntity, which is still null if no detail has loaded yet.
        Intent intent = new Intent(hostActivity, SelectTopicCreateActivity.class);
        intent.putExtra("entity", topicEntity);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(SelectTopicDetailReportScheme event) {
        attachments = event.getList();
        // Replaces the attachment list with the event's list and updates the count at once.
        refreshReportSchemeCount();
    }

    /**
     * A null or empty list shows the "not uploaded" text; otherwise the size is shown, so three
     * attachments display "3".
     */
    private void refreshReportSchemeCount() {
        if (attachments == null || attachments.size() == 0) {
            reportSchemeView.setText(hostActivity.getString(R.string.not_uploaded));
        } else {
            reportSchemeView.setText(attachments.size() + "");
        }
    }

    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Ignores both clicks until a detail has loaded, because both branches read topicEntity.
        if (topicEntity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.report_scheme_view:
                //选题方案
                topicEntity.setAttachments(attachments);
                intent.setClass(hostActivity, SelectTopicReportSchemeActivity.class);
                intent.putExtra("SelectTopicDetailEntity", topicEntity);
                // Opens the scheme screen without its upload button.
                intent.putExtra("showUploadButton", false);
                startActivity(intent);
                break;
            case R.id.select_participants_members_layout:
                //查看参与者成员
                if (topicEntity.getMembers() == null || topicEntity.getMembers().size() == 0) {
                    // With no members there is nothing to show, so no screen opens. This matches
                    // the participants arrow being hidden in onDetailLoaded.
                    return;
                }
                intent.setClass(hostActivity, KitchenMemberOperateActivity.class);
                // The members list travels as a Serializable extra, so its runtime list type must
                // be serializable.
                intent.putExtra("members", (Serializable) topicEntity.getMembers());
                intent.putExtra("deleteEnable", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDetailLoaded(SelectTopicDetailEntity detail, String message) {
        // The listener runs first, even when the detail is null, and then the method stops on
        // null.
        detailListener.onTopicLoaded(detail);
        if (detail == null) {
            return;
        }
        topicEntity = detail;

        String title = detail.getTitle();
        SpannableStringBuilder From = new SpannableStringBuilder(title);
        //优先级
        if (detail.getPriority_level() > 0) {
            Drawable drawable = ContextCompat.getDrawable(hostActivity, R.drawable.subscript_rapid);
            drawable.setBounds(0, 0, (int) ScreenUtils.dpToPx(hostActivity.getResources(), 36.0F),
                    (int) ScreenUtils.dpToPx(hostActivity.getResources(), 18.0F));
            // Prepends "*  " and then replaces only the asterisk at index 0 with a 36×18 dp badge
            // image; the two spaces separate the badge from the title. For example, "Flood"
            // becomes a badge followed by "  Flood".
            From.insert(0, "*  ");
            From.setSpan(new CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        selectTopicTitleView.setText(From);
        selectTopicChannelView.setText("：" + detail.getChannel_name());
        //创建时间
        selectTopicCreateTimeView.setText(
                KitchenUtils.formatDate(
                        detail.getCreated_at(),
                        hostActivity.getString(R.string.text_date_second_style_one)
                )
        );
        selectTopicDetailView.setText(detail.getContent());
        // The same state colour resource is used for both fill and stroke of the badge, and for
        // the state text colour below.
        KitchenUtils.setShapeBackground(hostActivity, stateSignView, 0, TopicSelectionUtils.getStateColor(detail.getState()), TopicSelectionUtils.getStateColor(detail.getState()), 100, 1);
        stateTextView.setText(TopicSelectionUtils.getStateText(hostActivity, detail.getState()));
        stateTextView.setTextColor(ContextCompat.getColor(hostActivity, TopicSelectionUtils.getStateColor(detail.getState())));
        // The period is shown only when both raw start and end times are non-empty. It then uses
        // the formatted variants, for example the period label, start, the "to" text and end.
        // Otherwise it shows "--".
        if (!TextUtils.isEmpty(detail.getStart_time()) && !TextUtils.isEmpty(detail.getEnd_time())) {
            StringBuffer sb = new StringBuffer(hostActivity.getString(R.string.topic_selection_period_text))
                    .append(detail.getStart_time_format())
                    .append(hostActivity.getString(R.string.text_to))
                    .append(detail.getEnd_time_format());
            topicSelectionPeriodView.setText(sb.toString());
        } else {
            topicSelectionPeriodView.setText("--");
        }

        AccountEntity entity = AccountUtils.getAccount(hostActivity);
        // Compares the creator's numeric id as a string with the account's custom id. When no
        // account exists, myId stays "", and since userId is never empty the user counts as a
        // non-creator.
        String userId = "" + detail.getCreated_by_arr().getId();
        String myId = "";
        if (entity != null) {
            myId = entity.getCustom_id();
        }
        //非创建者在部分状态下不显示操作栏
        if (!userId.equals(myId) && !detail.isIs_audit() && detail.getState() == 1) {
            selectTopicActionView.setVisibility(View.GONE);
        } else if (!userId.equals(myId) && detail.getState() == 0) {
            selectTopicActionView.setVisibility(View.GONE);
        } else if (detail.getState() == 3 && !userId.equals(myId)) {
            selectTopicActionView.setVisibility(View.GONE);
        } else {
            selectTopicActionView.setVisibility(View.VISIBLE);
            selectTopicActionView.configure(myId.equals(userId), detail.getId(), detail.getState(), detail.isIs_audit(), presenter);
        }

        KitchenUtils.setShapeBackground(hostActivity, selectTopicDetailStepView, 2, R.color.color_f5f5f5, R.color.color_ffffff, 2);
        selectTopicDetailStepView.setSteps(
                TopicSelectionUtils.buildInfoStatusSteps(hostActivity, detail.getInfo_status()));

        //选题负责人
        List<Friend> imageLists = new ArrayList<>();
        // A leader with id 0 counts as absent. An empty list then leaves the leader avatar and
        // name views as they were.
        if (detail.getLeader() != null && detail.getLeader().getId() != 0) {
            imageLists.add(detail.getLeader());
        }
        TopicSelectionUtils.bindLeaderAvatar(inChargePersonImg, inChargePersonName, imageLists);

        // The arrow is shown only when there are members, matching the click handler, which
        // ignores an empty member list.
        if (detail.getMembers() == null || detail.getMembers().size() == 0) {
            selectParticipantsNext.setVisibility(View.INVISIBLE);
        } else {
            selectParticipantsNext.setVisibility(View.VISIBLE);
        }

        //参与者
        if (detail.getMembers() == null || detail.getMembers().size() == 0) {
            noParticipantsView.setVisibility(View.VISIBLE);

        } else {
            noParticipantsView.setVisibility(View.GONE);
            // bindMemberAvatars clears the layout before adding avatars, so repeated reloads do
            // not stack rows.
            TopicSelectionUtils.bindMemberAvatars(hostActivity, selectParticipantsMembersLayout, detail.getMembers());
        }
        // The detail's attachments overwrite any list received earlier from the scheme event.
        attachments = detail.getAttachments();
        refreshReportSchemeCount();
    }

    @Override
    public void onLogsLoaded(List<TopicLogEntity> logs, String message) {
        // Builds a new adapter for every log delivery, replacing the previous one instead of
        // appending to it.
        BaseListAdapter<TopicLogEntity> adap = new KitchenRecordAdapter();
        adap.setData(hostActivity, logs);
        operationalLog.setAdapter(adap);
    }

    @Override
    public void onCleaned(boolean isSuccess, String message) {
        if (isSuccess) {
            // On success it broadcasts the refresh event and then reloads; on failure it only
            // shows the message.
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH));
            initListeners();

        } else {
            ToastUtils.showToast(hostActivity, message);
        }
    }

    @Override
    public void onRestored(boolean success, String message) {
        handleOperateResult(success, message);
    }

    @Override
    public void onReported(boolean success, String message) {
        handleOperateResult(success, message);
    }

    @Override
    public void onRevoked(boolean success, String message) {
        handleOperateResult(success, message);
    }

    @Override
    public void onRejected(boolean success, String message) {
        handleOperateResult(success, message);
    }

    @Override
    public void onAudited(boolean success, String message) {
        handleOperateResult(success, message);
    }

    @Override
    public void onDeleted(boolean success, String message) {
        handleOperateResult(success, message);
    }

    /**
     * Shared by six operation callbacks. The loading dialog is dismissed in both outcomes. Success
     * reloads detail and logs and then tells other screens to refresh; failure shows the message
     * as a toast.
     */
    private void handleOperateResult(boolean success, String message) {
        LoadingDialog.dismiss(hostActivity);
        if (success) {
            initListeners();
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH));

        } else {
            ToastUtils.showToast(hostActivity, message);
        }

    }

    /**
     * Call this before the presenter delivers a detail, since onDetailLoaded dereferences the
     * listener.
     */
    public void setDetailListener(DetailLoadListener listener) {
        this.detailListener = listener;
    }

    public interface DetailLoadListener {

        void onTopicLoaded(SelectTopicDetailEntity entity);
    }
}
