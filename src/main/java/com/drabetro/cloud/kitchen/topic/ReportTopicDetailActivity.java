/*
 * Shows one reported topic fetched by id and offers the actions that fit its state, the viewer's
 * role and their permissions. initData reads the topic id and IS_MINE from the intent and
 * registers for EventBus; loadContent needs the views bound by initView, then starts the
 * reject-reason and detail requests. Each successful detail load replaces topicDetail, the entity
 * every click handler and request reads, and redraws the screen through bindTopicDetail. A confirm
 * dialog built in onClick with a position code answers through reportTopic(flag), which runs the
 * matching request. Each request that succeeds posts an EventBus event and finishes the screen
 * with result code 1.
 */
package com.drabetro.cloud.kitchen.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadActivity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadProgressActivity;
import com.drabetro.cloud.kitchen.material.TopicAchievementActivity;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialSendEntity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.view.CallPhoneDialog;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.LoadingView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * Description : 曝料详情
 */

public class ReportTopicDetailActivity extends BaseActivity
        implements ReportRejectReasonDialog.OnReasonSelectedListener, KitchenCommonDialog.OnDialogClickListener, LoadingView.FailedClickListener {
    /**
     * Taken from the IS_MINE extra and false when absent. In state 1 it decides whether the revoke
     * button appears, and it decides which operation bar controls the bottom gap view.
     */
    private boolean isMine;
    /**
     * Taken from the "id" extra and 0 when absent; it is the only key loadDetail sends.
     */
    private int topicId;
    /**
     * Set only in loadDetail's success callback and replaced on every reload. The click handlers,
     * requests and event handlers all read it.
     */
    private TopicDetailEntity topicDetail;

    private TextView reportTitle;
    private TextView statusText;
    private TextView deleteButton;
    private TextView createTimeText;
    private TextView detailText;
    private TextView typeText;
    private TextView phoneText;
    private TextView placeText;
    private TextView departmentText;
    private TextView personText;
    private TextView enclosureNextText;
    private DetailTitleView titleView;
    private TextView attachCountText;

    private TextView executeTypeText;
    private ImageView notAdoptedIcon;
    private TextView resultReasonText;

    private LinearLayout dealReasonLayout;

    private RelativeLayout enclosureLayout;
    private TextView reportToLeaderButton;
    private TextView passButton;
    private TextView rejectButton;
    private TextView notAdoptButton;
    private TextView typeIcon;
    private TextView departmentIcon;
    private TextView placeIcon;
    private TextView phoneIcon;
    private TextView personIcon;
    private TextView moreIcon;

    private View userOperationLayout;
    private View directorOperationLayout;
    private View bottomOperatorGap;
    private View bottomGapView;
    private TextView uploadCloudText;
    private RelativeLayout uploadProgressLayout;
    private DonutProgress uploadProgress;

    private LoadingView loadingView;
    /**
     * Starts as an empty list in initData and is replaced by the server list when
     * loadRejectSettings succeeds. The reject and not-adopt dialogs receive whichever list is held
     * at the moment they open.
     */
    private List<String> rejectReasons;

    private LinearLayout viewAllLayout;
    private LinearLayout personDetailLayout;
    /**
     * Recomputed by bindTopicDetail on each bind. It is true for states 0 and 2 and forced false
     * without the update permission, and openEnclosure both checks it and forwards it.
     */
    private boolean canUpload;
    private TextView priorityText;
    private TextView stateLabel;
    /**
     * Holds the last comment chosen in a reason dialog, so a reason dialog reopened after a failed
     * audit starts with that text.
     */
    private String rejectReason;

    /**
     * Sends each click by view id; the position numbers given to KitchenCommonDialog come back as
     * the flag in reportTopic(int).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The id comes from another module's R class. The edit icon opens the create screen
            // with the current entity so it can be edited.
            case com.zt.player.R.id.right_icon:
                Intent intent = new Intent(activity, ReportTopicCreateActivity.class);
                intent.putExtra("TopicDetailEntity", topicDetail);
                startActivity(intent);
                break;
            case R.id.delete_report_topic:
                int state = topicDetail.getState();
                // A non-empty deleted_at means the topic is in the trash, so this button offers
                // clean (position 12) whatever the state is.
                if (!StringUtils2.isEmpty(topicDetail.getDeleted_at())) {
                    new KitchenCommonDialog(activity).setOnDialogClickListener(this)
                            .setPosition(12)
                            .setHintText(activity.getString(R.string.text_clean_report_hint))
                            .showSafely(activity);
                } else if (state == 0 || state == 9 || state == 2) {
                    new KitchenCommonDialog(this).setOnDialogClickListener(this)
                            .setPosition(1)
                            .setHintText(getString(R.string.text_delete_report_hint))
                            .showSafely(activity);
                } else if (state == 1) {
                    new KitchenCommonDialog(this).setOnDialogClickListener(this)
                            .setPosition(2)
                            .setHintText(getString(R.string.text_revoke_report_hint))
                            .showSafely(activity);
                }
                break;
            case R.id.upload_progress_layout:
                openUploadProgress();
                break;
            case R.id.report_to_leader:
                // The same button means restore (position 11) for a trashed topic and submit to
                // leader (position 3) otherwise, matching the labels set at the end of
                // bindTopicDetail.
                if (!StringUtils2.isEmpty(topicDetail.getDeleted_at())) {
                    new KitchenCommonDialog(activity).setOnDialogClickListener(this)
                            .setPosition(11)
                            .setHintText(activity.getString(R.string.text_restore_report_hint))
                            .showSafely(activity);
                } else {
                    new KitchenCommonDialog(this).setOnDialogClickListener(this).setPosition(3).setHintText(getString(R.string.text_report_to_leader_hint)).showSafely(activity);
                }
                break;
            case R.id.view_all_layout:
                personDetailLayout.setVisibility(View.VISIBLE);
                viewAllLayout.setVisibility(View.GONE);
                break;
            case R.id.report_cue_phone:
                // The call dialog opens only when a contact number exists; a "--" placeholder
                // never reaches it.
                if (!StringUtils2.isEmpty(topicDetail.getContact())) {
                    new CallPhoneDialog(activity, topicDetail.getContact()).show();
                }
                break;
            case R.id.report_enclosure_layout:
                openEnclosure();
                break;
            case R.id.pass_report_topic:
                // Passing asks for no confirmation and sends audit type 1 with an empty reason.
                auditTopic(1, "");
                break;
            case R.id.reject_report_topic:
                // Reason type 2 is a rejection; after the audit, auditTopic reports it as state 2.
                ReportRejectReasonDialog dialog = new ReportRejectReasonDialog(this).setReasonType(2)
                        .setInitialReason(rejectReason)
                        .setListener(this);
                // The reasons are added only after the dialog is shown. If the settings request
                // has not come back yet, the dialog gets the empty list created in initData.
                dialog.showIfAlive(activity);
                dialog.addReasons(rejectReasons);
                break;
            case R.id.not_adopt_report_topic:
                // Reason type 3 is not-adopted; after the audit, auditTopic reports it as state 9.
                ReportRejectReasonDialog dialog2 = new ReportRejectReasonDialog(this).setReasonType(3)
                        .setInitialReason(rejectReason)
                        .setListener(this);
                dialog2.showIfAlive(activity);
                dialog2.addReasons(rejectReasons);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData, so this screen stops receiving upload and
        // refresh events once destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Upload progress events. Only a progress event at exactly 100 refreshes the progress widget
     * for this topic. An end event that does not meet that test hides the widget, and middle
     * values such as 40 change nothing here.
     */
    @Subscribe
    public void onEventMainThread(KitchenMaterialSendEntity event) {
        boolean success = event.isProgress();
        boolean isEnd = event.isEnd();
        int currentPro = event.getProgress();
        if (success && currentPro == 100) {
            KitchenUtils.showUploadProgress(activity, topicDetail.getId(), uploadProgressLayout, uploadProgress);
        } else if (isEnd) {
            uploadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds label plus level text: 2 is middle, 3 is high, and every other value, including 0 and
     * 1, falls back to low.
     */
    private void showPriorityLevel(int priorityLevel) {
        switch (priorityLevel) {
            case 2:
                priorityText.setText(activity.getString(R.string.text_task_priority_label)
                        + activity.getString(R.string.text_task_priority_middle));
                break;
            case 3:
                priorityText.setText(activity.getString(R.string.text_task_priority_label)
                        + activity.getString(R.string.text_task_priority_high));
                break;
            default:
                priorityText.setText(activity.getString(R.string.text_task_priority_label)
                        + activity.getString(R.string.text_task_priority_low));
                break;
        }
    }

    /**
     * Chooses where the attachment row leads. With any attachments it opens the viewer. With none,
     * it opens the upload screen only for draft or rejected topics that allow upload, and
     * otherwise does nothing.
     */
    private void openEnclosure() {
        List<AttachmentEntity> attachmentList = topicDetail.getAttachments();
        // Sets channel "topic" and type "report" on the shared entity before it is put in the
        // intent, so later reads of topicDetail also see these values.
        topicDetail.setChannel("topic");
        topicDetail.setType("report");
        Intent enclosureIntent;
        if (attachmentList != null && attachmentList.size() != 0) {
            enclosureIntent = new Intent(activity, TopicAchievementActivity.class);
        } else {
            if ((topicDetail.getState() == 0 || topicDetail.getState() == 2) && canUpload) {
                enclosureIntent = new Intent(activity, KitchenMaterialUploadActivity.class);
            } else {
                return;
            }
        }
        enclosureIntent.putExtra("mTopicDetailEntity", topicDetail);
        enclosureIntent.putExtra("canUpload", canUpload);
        startActivity(enclosureIntent);
    }

    /**
     * Deletes the topic, then reports a move from the current state to 100. restoreTopic reports
     * the reverse move from 100, so 100 is the state this class uses for a trashed topic.
     */
    private void deleteTopic() {
        LoadingDialog.show(this);
        KitchenRequest.getInstance().requestDeleteTopic(topicDetail.getId(), String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismiss(activity);
                notifyStateChange(topicDetail.getState(), 100);
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss(activity);
                // Shows the generic upload-failure text rather than the server message; the screen
                // stays open so the user can retry.
                ToastUtils.showToast(activity, activity.getString(R.string.data_upload_fail));
            }
        });
    }

    /**
     * Fetches the preset reasons for the reject and not-adopt dialogs. A failure is ignored and
     * leaves the list as it was, at first empty.
     */
    private void loadRejectSettings() {
        KitchenRequest.getInstance().requestReportRejectSettings(String.class, new CmsSubscriber<List<String>>(activity) {

            @Override
            public void onSuccess(List<String> objects) {
                rejectReasons = objects;
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });

    }

    /**
     * Submits the topic for audit and reports the new state as 1, the state bindTopicDetail labels
     * as to be audited.
     */
    private void reportTopic() {
        LoadingDialog.show(this);
        KitchenRequest.getInstance().requestReportTopic(topicDetail.getId(), String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismiss(activity);
                notifyStateChange(topicDetail.getState(), 1);
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, activity.getString(R.string.data_upload_fail));
            }
        });
    }

    /**
     * Withdraws a pending topic and reports the new state as 0, the draft state.
     */
    private void revokeTopic() {
        LoadingDialog.show(this);
        KitchenRequest.getInstance().requestRevokeTopic(topicDetail.getId(), String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismiss(activity);
                notifyStateChange(topicDetail.getState(), 0);
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, activity.getString(R.string.data_upload_fail));
            }
        });
    }

    /**
     * Redraws every field from topicDetail. Later steps override earlier ones: state first, then
     * the trash check, then the bar and gap visibility, then the update permission.
     */
    private void bindTopicDetail() {
        reportTitle.setText(topicDetail.getTitle());
        // Shows the formatted creation time, then a space, the creator's nickname and the "build"
        // string.
        String timeString = KitchenUtils.formatDate(topicDetail.getCreated_at(), activity.getString(R.string.text_date_second_style_one))
                + " " + topicDetail.getCreated_by_arr().getNickname() + getString(R.string.build);
        createTimeText.setText(timeString);
        KitchenUtils.setContentText(activity, detailText, topicDetail.getContent());
        typeText.setText(topicDetail.getTopic_type_str());
        setTextOrDash(placeText, topicDetail.getAddress());
        setTextOrDash(phoneText, topicDetail.getContact());
        setTextOrDash(personText, topicDetail.getContact_name());
        showPriorityLevel(topicDetail.getPriority_level());
        int state = topicDetail.getState();
        List<AttachmentEntity> attachmentList = topicDetail.getAttachments();
        // With attachments only the count is shown. With none, draft and rejected topics get a
        // blue upload prompt, and other states show "0" while the count view is hidden.
        if (attachmentList != null && attachmentList.size() != 0) {
            attachCountText.setText("" + attachmentList.size());
        } else if (state == 0 || state == 2) {
            enclosureNextText.setVisibility(View.VISIBLE);
            attachCountText.setVisibility(View.VISIBLE);
            IconFontUtils.setIconTextWithColor(this, enclosureNextText, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
            enclosureNextText.setText(activity.getString(R.string.text_upload));
            enclosureNextText.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));

        } else {
            enclosureNextText.setVisibility(View.VISIBLE);
            attachCountText.setVisibility(View.INVISIBLE);
            enclosureNextText.setText("0");
        }
        departmentText.setText(topicDetail.getDepartment_name());
        // Holds the colour resource for the state label background, chosen in each state branch
        // below.
        int rgbColor;
        // Draft: editable and uploadable, with delete shown only with the delete permission; the
        // submit button and its divider are always hidden here.
        if (state == 0) {
            canUpload = true;
            dealReasonLayout.setVisibility(View.GONE);
            titleView.setRightTextView(R.string.text_icon_edit_another);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_bababa));
            statusText.setText(getString(R.string.text_draft));
            userOperationLayout.setVisibility(View.VISIBLE);
            rgbColor = R.color.color_bababa;
            if (KitchenUtils.hasPermission(activity, "topic/report/delete"))
                deleteButton.setVisibility(View.VISIBLE);
            else { //屏蔽删除按钮
                deleteButton.setVisibility(View.GONE);
                bottomOperatorGap.setVisibility(View.GONE);
            }
            reportToLeaderButton.setVisibility(View.GONE);
            bottomOperatorGap.setVisibility(View.GONE);
        } else if (state == 1) {
            canUpload = false;
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_6683df));
            statusText.setText(getString(R.string.text_to_be_audited));
            rgbColor = R.color.color_6683df;
            if (isMine) {
                deleteButton.setText(getString(R.string.text_application_revocation));
                userOperationLayout.setVisibility(View.VISIBLE);
                reportToLeaderButton.setVisibility(View.GONE);
                dealReasonLayout.setVisibility(View.GONE);
                if (KitchenUtils.hasPermission(activity, "topic/report/revoke"))
                    deleteButton.setVisibility(View.VISIBLE);
                else { //屏蔽撤回按钮
                    deleteButton.setVisibility(View.GONE);
                    bottomOperatorGap.setVisibility(View.GONE);
                }
            } else {
                reportToLeaderButton.setVisibility(View.GONE);
                userOperationLayout.setVisibility(View.GONE);
                dealReasonLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

        } else if (state == 2) {
            canUpload = true;
            titleView.setRightTextView(R.string.text_icon_edit_another);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_ffa519));
            statusText.setText(getString(R.string.text_dismissal));
            dealReasonLayout.setVisibility(View.VISIBLE);
            executeTypeText.setTextColor(ContextCompat.getColor(this, R.color.color_ffa519));
            executeTypeText.setText(getString(R.string.text_reject_reason) + ":");
            userOperationLayout.setVisibility(View.VISIBLE);
            resultReasonText.setText(topicDetail.getAudit_info().getMess());
            reportToLeaderButton.setVisibility(View.GONE); //删除提交部门按钮
            bottomOperatorGap.setVisibility(View.GONE); //横向移除竖线
            rgbColor = R.color.color_ffa519;
            if (KitchenUtils.hasPermission(activity, "topic/report/delete"))
                deleteButton.setVisibility(View.VISIBLE);
            else { //屏蔽删除按钮
                deleteButton.setVisibility(View.GONE);
                bottomOperatorGap.setVisibility(View.GONE);
            }
        } else if (state == 9) {
            canUpload = false;
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_ff3320));
            statusText.setText(getString(R.string.text_not_adopted));
            executeTypeText.setText(getString(R.string.text_not_adopted_reason) + ":");
            notAdoptedIcon.setVisibility(View.VISIBLE);
            dealReasonLayout.setVisibility(View.VISIBLE);
            executeTypeText.setTextColor(ContextCompat.getColor(this, R.color.color_ff3320));
            resultReasonText.setText(topicDetail.getAudit_info().getMess());
            reportToLeaderButton.setVisibility(View.GONE); //删除提交部门按钮
            rgbColor = R.color.color_ff3320;
            if (KitchenUtils.hasPermission(activity, "topic/report/delete"))
                deleteButton.setVisibility(View.VISIBLE);
            else { //屏蔽删除按钮
                deleteButton.setVisibility(View.GONE);
                bottomOperatorGap.setVisibility(View.GONE);
            }
        } else if (state == 3) {//已通过
            statusText.setText(getString(R.string.text_already_passed));
            reportToLeaderButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            dealReasonLayout.setVisibility(View.GONE);
            statusText.setTextColor(ContextCompat.getColor(this, R.color.color_3ed78c));
            rgbColor = R.color.color_3ed78c;
        } else {
            // Any unknown state hides the status text and gets the grey label colour.
            statusText.setVisibility(View.GONE);
            rgbColor = R.color.color_bababa;
        }
        KitchenUtils.setShapeBackground(this, stateLabel, 1, rgbColor, rgbColor, 10);
        // A trashed topic replaces the state-based buttons: delete becomes clean and submit
        // becomes restore, each shown only with its own permission. onClick makes the same
        // deleted_at check, so the labels and actions match.
        if (!StringUtils2.isEmpty(topicDetail.getDeleted_at())) {
            deleteButton.setVisibility(View.GONE);
            deleteButton.setText(activity.getString(R.string.text_clean));
            reportToLeaderButton.setText(activity.getString(R.string.text_restore));
            if (KitchenUtils.hasPermission(activity, "topic/report/restore")) {
                reportToLeaderButton.setVisibility(View.VISIBLE);
            } else {
                reportToLeaderButton.setVisibility(View.GONE);
                bottomOperatorGap.setVisibility(View.GONE);
            }
            if (KitchenUtils.hasPermission(activity, "topic/report/clean")) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                bottomOperatorGap.setVisibility(View.GONE);
            }
        }
        //两个按钮都隐藏时隐藏操作栏
        if (reportToLeaderButton.getVisibility() == View.GONE && deleteButton.getVisibility() == View.GONE) {
            // For example, a pending topic viewed by someone else has both buttons gone, so the
            // bar is hidden too.
            userOperationLayout.setVisibility(View.GONE);
        } else {
            userOperationLayout.setVisibility(View.VISIBLE);
        }
        if (isMine && userOperationLayout.getVisibility() == View.GONE) {//自己上报 而且操作栏是隐藏的时候 则移除占位View
            bottomGapView.setVisibility(View.GONE);
        }
        if (!isMine && directorOperationLayout.getVisibility() == View.GONE) {//领导审核 而且操作栏是隐藏的时候 则移除占位View
            bottomGapView.setVisibility(View.GONE);
        }
        // This runs after the state branches so that missing update permission always removes the
        // edit icon (0 clears it) and blocks upload, even for drafts.
        if (!KitchenUtils.hasPermission(activity, "topic/report/update")) {
            titleView.setRightTextView(0);
            canUpload = false;
        }
        // Restores the upload progress widget for this topic each time the screen is redrawn.
        KitchenUtils.showUploadProgress(activity, topicDetail.getId(), uploadProgressLayout, uploadProgress);
    }

    private void openUploadProgress() {
        startActivity(new Intent(activity, KitchenMaterialUploadProgressActivity.class));
    }

    /**
     * Cleans a trashed topic. On success it asks the topic lists to refresh instead of posting a
     * state change; on failure it shows the server's message.
     */
    protected void cleanTopic() {
        LoadingDialog.show(activity);
        KitchenRequest.getInstance().requestCleanTopic(topicDetail.getId(), String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String o) {
                LoadingDialog.dismiss(activity);
                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_SELECT_TOPIC_REFRESH_LIST));
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, errorMsg);
            }
        });
    }

    /**
     * Restores a trashed topic and reports a move from 100 back to the topic's stored state.
     */
    protected void restoreTopic() {
        LoadingDialog.show(activity);
        KitchenRequest.getInstance().requestRestoreTopic(topicDetail.getId(), String.class, new CmsSubscriber<String>(activity) {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismiss(activity);
                notifyStateChange(100, topicDetail.getState());
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, errorMsg);
            }
        });
    }

    @Override
    public void onRetry() {
        // Called by the loading view's retry action; it reloads with the full-screen loading view.
        loadDetail(true);
    }

    @Override
    protected void loadContent() {
        // The reasons request and the detail request start at the same time, and neither waits for
        // the other.
        loadRejectSettings();
        IconFontUtils.setIconTextWithColor(activity, moreIcon, R.string.text_icon_more, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(activity, typeIcon, R.string.text_icon_type, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(activity, departmentIcon, R.string.text_icon_department, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(activity, placeIcon, R.string.text_icon_location_one, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(activity, phoneIcon, R.string.text_icon_iphone, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(activity, personIcon, R.string.text_icon_person, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(this, enclosureNextText, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        // Styles the bottom buttons: delete, not-adopt and reject share one colour pair, while
        // submit and pass share another.
        KitchenUtils.setShapeBackground(this, deleteButton, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(this, reportToLeaderButton, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        KitchenUtils.setShapeBackground(this, notAdoptButton, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(this, rejectButton, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(this, passButton, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        loadDetail(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_topic_detail;
    }

    @Override
    public void reportTopic(int flag) {
        if (flag == 1) {
            deleteTopic();
        } else if (flag == 2) {
            revokeTopic();
        } else if (flag == 3) {
            reportTopic();
        } else if (flag == 4) {
            auditTopic(1, "");
        } else if (flag == 11) {
            restoreTopic();
        } else if (flag == 12) {
            cleanTopic();
        }
    }

    @Override
    public void deleteTopic(int flag) {

    }

    @Override
    protected void initView() {
        titleView = ((DetailTitleView) findView(R.id.report_topic_detail_title_view));
        titleView.setTitle(R.string.text_report_topic_detail);
        titleView.setTitleTextSize(22, 22);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        reportTitle = (TextView) findView(R.id.report_title);
        statusText = (TextView) findView(R.id.report_status);
        createTimeText = (TextView) findView(R.id.report_create_time);
        detailText = (TextView) findView(R.id.report_detail_text);
        typeText = (TextView) findView(R.id.report_type);
        phoneText = (TextView) findView(R.id.report_cue_phone);
        placeText = (TextView) findView(R.id.report_cue_place);
        departmentText = (TextView) findView(R.id.execute_department);
        personText = (TextView) findView(R.id.report_cue_person);
        enclosureNextText = (TextView) findView(R.id.report_enclosure_next);
        attachCountText = (TextView) findView(R.id.report_attach_count);
        enclosureLayout = (RelativeLayout) findView(R.id.report_enclosure_layout);
        executeTypeText = (TextView) findView(R.id.report_execute_type);
        resultReasonText = (TextView) findView(R.id.report_result_reason);
        notAdoptedIcon = (ImageView) findView(R.id.report_not_adopted_identification);
        dealReasonLayout = (LinearLayout) findView(R.id.report_deal_reason);
        deleteButton = (TextView) findView(R.id.delete_report_topic);
        reportToLeaderButton = (TextView) findView(R.id.report_to_leader);
        passButton = (TextView) findView(R.id.pass_report_topic);
        rejectButton = (TextView) findView(R.id.reject_report_topic);
        notAdoptButton = (TextView) findView(R.id.not_adopt_report_topic);
        userOperationLayout = findView(R.id.user_operation_layout);
        directorOperationLayout = findView(R.id.department_director_operation_layout);
        bottomOperatorGap = findView(R.id.bottom_operator_gap);
        bottomGapView = findView(R.id.bottom_gap_view);
        uploadCloudText = (TextView) findView(R.id.upload_cloud);
        IconFontUtils.setIconTextWithColor(activity, uploadCloudText, R.string.text_icon_upload_cloud, R.color.color_45a1ff);
        uploadProgressLayout = (RelativeLayout) findView(R.id.upload_progress_layout);
        uploadProgressLayout.setOnClickListener(this);
        uploadProgress = (DonutProgress) findView(R.id.upload_progress);
        stateLabel = (TextView) findView(R.id.report_topic_state_label);
        phoneText.setOnClickListener(this);
        enclosureLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        reportToLeaderButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        notAdoptButton.setOnClickListener(this);
        findView(com.zt.player.R.id.right_icon).setOnClickListener(this);
        findView(R.id.right_icon_two).setOnClickListener(this);
        typeIcon = (TextView) findView(R.id.report_type_icon);
        departmentIcon = (TextView) findView(R.id.execute_department_icon);
        placeIcon = (TextView) findView(R.id.report_cue_place_icon);
        phoneIcon = (TextView) findView(R.id.report_cue_phone_icon);
        personIcon = (TextView) findView(R.id.report_cue_person_icon);
        moreIcon = (TextView) findView(R.id.more_icon);
        viewAllLayout = (LinearLayout) findView(R.id.view_all_layout);
        personDetailLayout = (LinearLayout) findView(R.id.report_topic_person_detail);
        viewAllLayout.setOnClickListener(this);
        priorityText = (TextView) findView(R.id.priority_level_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            topicId = getIntent().getIntExtra("id", 0);
            isMine = getIntent().getBooleanExtra("IS_MINE", false);
        }
        rejectReasons = new ArrayList<>();
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {
        if (event == null) return;
        EBOperator operator = event.operatorFlag;
        if (operator == EBOperator.CMS_TOPIC_EDIT_SUCCESS) {
            finishWithCode(activity, 1);
        } else if (operator == EBOperator.CMS_REPORT_UPLOAD_SUCCESS) {
            loadDetail(false);
        }
    }

    /**
     * Loads the detail by topicId. With showProgress true, a call made while the loading view is
     * already busy returns early, so repeated retries send no duplicate requests. Silent reloads
     * skip that check.
     */
    private void loadDetail(final boolean showProgress) {
        if (showProgress) {
            if (loadingView.isLoading()) return;
            loadingView.showLoading();
        }
        KitchenRequest.getInstance().requestTopicDetail(topicId, TopicDetailEntity.class, new CmsDetailSubscriber<TopicDetailEntity>(this) {
            @Override
            public void onSuccess(TopicDetailEntity entity) {
                topicDetail = entity;
                bindTopicDetail();
                loadingView.hideView();
                // Posts the new entity as a CMS_REFRESH_ENCLOSURE event so any subscriber of that
                // event gets the fresh topic.
                EBEntity ebEntity = new EBEntity(EBOperator.CMS_REFRESH_ENCLOSURE);
                ebEntity.object = entity;
                EventBus.getDefault().post(ebEntity);
            }

            @Override
            public void onFailure(String code) {
                "405".equals(code);
                // Only a visible load reports failure, with a toast and the no-network view. A
                // failed silent reload leaves the current content showing.
                if (showProgress) {
                    ToastUtils.showToast(activity, activity.getString(R.string.requestfail));
                    loadingView.showNoNetwork();
                }
            }
        });
    }

    /**
     * Shows "--" for values that StringUtils2 treats as empty, such as a missing address, and the
     * text itself otherwise.
     */
    private void setTextOrDash(TextView textView, String text) {
        if (StringUtils2.isEmpty(text)) {
            textView.setText("--");
        } else {
            textView.setText(text);
        }
    }


    /**
     * Sends the audit and maps its type to the reported new state: 1 becomes 3 (passed), 2 becomes
     * 2 (rejected) and 3 becomes 9 (not adopted). Any other type posts no state change but still
     * finishes the screen.
     */
    private void auditTopic(final int type, String reason) {
        LoadingDialog.show(this);
        KitchenRequest.getInstance().requestAuditTopic(topicDetail.getId(), type, reason, String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String o) {
                LoadingDialog.dismiss(activity);
                if (type == 2) {
                    notifyStateChange(topicDetail.getState(), 2);
                } else if (type == 3) {
                    notifyStateChange(topicDetail.getState(), 9);
                } else if (type == 1) {
                    notifyStateChange(topicDetail.getState(), 3);
                }
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, activity.getString(R.string.data_upload_fail));
            }
        });
    }

    @Override
    public void onReasonSelected(int type, String comment) {
        this.rejectReason = comment;
        auditTopic(type, comment);
    }

    /**
     * Posts the old and new state as a pair under CMS_REPORT_TOPIC_OPERATE_REFRESH, for example 1
     * to 0 after a revoke, for whichever screens subscribe to that event.
     */
    private void notifyStateChange(int originState, int newState) {
        EBEntity ebEntity = new EBEntity(EBOperator.CMS_REPORT_TOPIC_OPERATE_REFRESH);
        ebEntity.object = new StateChangeEntity(originState, newState);
        EventBus.getDefault().post(ebEntity);
    }
}
