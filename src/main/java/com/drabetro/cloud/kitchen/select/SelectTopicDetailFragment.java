/*
 * Shows one selected topic in detail and lets the user act on it: assign a leader and members,
 * pick start and end times, open attachments, logs and the group chat, and move the topic between
 * its states on the server. initData reads the fragment arguments and registers for EventBus
 * events. initViews binds the views and ends by calling loadTopicDetail, whose success callback
 * stores the server entity in topic and calls initListeners, which renders everything for the
 * topic's state and the user's permission keys. The two bottom buttons route through onClick to
 * direct requests or to a KitchenCommonDialog, whose deleteTopic callback dispatches on a position
 * code. Each state-changing request posts the before and after states on EventBus and then closes
 * the activity.
 */
package com.drabetro.cloud.kitchen.select;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadActivity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadProgressActivity;
import com.drabetro.cloud.kitchen.material.TopicAchievementActivity;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialSendEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskCreateActivity;
import com.drabetro.cloud.kitchen.topic.ReportRejectReasonDialog;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CallPhoneDialog;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * Acts as its own listener for every clickable row, for the confirm dialogs (deleteTopic), for the
 * group switch and for the call-phone permission result, so most behaviour starts from a callback
 * into this class.
 */
public class SelectTopicDetailFragment extends BaseFragment implements KitchenCommonDialog.OnDialogClickListener,
        CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    /**
     * Starts as the serializable entity passed in the arguments and is replaced by the server copy
     * in loadTopicDetail; every request reads its id and most branches read its state.
     */
    private TopicDetailEntity topic;
    private TextView departmentText;
    private TextView cuePlaceText;
    private TextView cuePhoneText;
    private TextView cuePersonText;
    private LinearLayout viewAllLayout;
    private LinearLayout reportPersonDetailLayout;
    private TextView createTimeText;
    private TextView groupText;
    private LinearLayout deleteSelectTopic;
    private TextView fileSelectTopic;
    private LinearLayout timeLayout;
    private TextView attachCountText;
    private TextView auditRecordText;
    private TextView operationLogText;
    private TextView deleteReportText;
    private TextView placeOnFileText;
    private DonutProgress uploadProgress;
    private RelativeLayout uploadProgressLayout;
    private TextView groupNameText;
    private View bottomView;
    private RelativeLayout enclosureLayout;
    private View inChargeRequiredMark;
    private View participantsRequiredMark;
    private View taskParticipantsLayout;
    private View operationLogLayout;
    private View auditRecordLayout;
    private View inChargeLayout;
    private CircleImageView inChargeImg;
    private TextView inChargeName;
    private SwitchButton groupSwitch;
    private TextView titleText;
    private TextView statusText;
    private TextView detailText;
    private TextView typeText;
    private TextView priorityText;
    private TextView typeIcon;
    private TextView departmentIcon;
    private TextView cuePlaceIcon;
    private TextView cuePhoneIcon;
    private TextView cuePersonIcon;
    private TextView enclosureNext;
    private View leaderOperationLayout;
    private TextView unsetReasonText;
    private View unsetReasonLayout;
    private TextView inChargeNext;
    private TextView participantsNext;
    private TextView groupNext;
    private TextView auditRecordNext;
    private TextView operationLogNext;
    private TextView inChargeText;
    private View bottomGap;
    private TextView stateLabel;
    private TextView uploadCloudIcon;
    private TextView startTimeNext;
    private TextView endTimeNext;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Owned by this fragment and created in initData; refreshMembers clears and refills it,
     * saveTopicSettings sends its customids, and openMemberList passes it to the next screen.
     */
    private List<Friend> members;
    /**
     * Empty until loadRejectReasons succeeds; showRejectDialog hands over whatever it holds at
     * that moment.
     */
    private List<String> rejectReasons = new ArrayList<>();
    private TextView timeText;
    private TextView timeIcon;
    private TextView moreIcon;
    /**
     * Set to true only in the state 3 branch of initListeners and forwarded to the attachment
     * screens as the "canUpload" extra.
     */
    private boolean canUpload;
    /**
     * Read from the "selectTopicId" argument and used only for the detail request; Bundle.getInt
     * gives 0 when the key is absent.
     */
    private int selectTopicId;
    /**
     * Set by refreshInCharge to the first friend of the list it gets; validateAndSave refuses to
     * save while it is null.
     */
    private Friend inCharge;
    /**
     * Filled together with groupId from the topic's group info; the group chat opens only when
     * both are non-empty.
     */
    private String groupName;
    private String groupId;
    /**
     * Stamp image made visible only for states 4, 7 and 8, each with its own drawable.
     */
    private ImageView identificationImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_topic_detail;
    }

    @Override
    protected void initViews(View view) {
        // Binds every view and registers this fragment as the click listener of the rows and
        // buttons handled in onClick; no topic data is shown here.
        titleText = (TextView) findView(R.id.select_title);
        statusText = (TextView) findView(R.id.select_status);
        createTimeText = (TextView) findView(R.id.select_create_time);
        detailText = (TextView) findView(R.id.select_detail_text);
        typeText = (TextView) findView(R.id.select_type);
        cuePhoneText = (TextView) findView(R.id.select_cue_phone);
        departmentText = (TextView) findView(R.id.select_execute_department);
        cuePersonText = (TextView) findView(R.id.select_cue_person);
        cuePlaceText = (TextView) findView(R.id.select_cue_place);
        enclosureLayout = (RelativeLayout) findView(R.id.select_topic_enclosure_layout);
        enclosureLayout.setOnClickListener(this);
        cuePhoneText.setOnClickListener(this);
        enclosureNext = (TextView) findView(R.id.select_enclosure_next);
        inChargeNext = (TextView) findView(R.id.select_in_charge_next);
        participantsNext = (TextView) findView(R.id.select_participants_next);
        groupNext = (TextView) findView(R.id.select_topic_group_next);
        auditRecordNext = (TextView) findView(R.id.select_audit_record_next);
        operationLogNext = (TextView) findView(R.id.select_operation_log_next);
        groupText = (TextView) findView(R.id.select_topic_group_text);
        groupText.setOnClickListener(this);
        taskParticipantsLayout = findView(R.id.task_participants_layout);
        taskParticipantsLayout.setOnClickListener(this);
        operationLogLayout = findView(R.id.operation_log_layout);
        operationLogLayout.setOnClickListener(this);
        auditRecordLayout = findView(R.id.audit_record_layout);
        auditRecordLayout.setOnClickListener(this);
        inChargeLayout = findView(R.id.in_charge_layout);
        inChargeLayout.setOnClickListener(this);
        leaderOperationLayout = findView(R.id.leader_operation_layout);
        deleteReportText = (TextView) findView(R.id.delete_report_topic);
        placeOnFileText = (TextView) findView(R.id.topic_place_on_file);
        identificationImage = (ImageView) findView(R.id.topic_identification);
        deleteReportText.setOnClickListener(this);
        placeOnFileText.setOnClickListener(this);
        deleteSelectTopic = (LinearLayout) findView(R.id.select_participants_members_layout);
        fileSelectTopic = (TextView) findView(R.id.select_participants_text);
        inChargeImg = (CircleImageView) findView(R.id.in_charge_person_img);
        inChargeName = (TextView) findView(R.id.in_charge_person_name);
        inChargeText = (TextView) findView(R.id.select_in_charge_text);
        groupNameText = (TextView) findView(R.id.select_topic_group_name);

        // The group name text shares the click case of groupText, so either opens the group chat.
        groupNameText.setOnClickListener(this);
        groupSwitch = (SwitchButton) findView(R.id.select_topic_group_switch);
        groupSwitch.setOnCheckedChangeListener(this);
        attachCountText = (TextView) findView(R.id.select_attach_count);
        auditRecordText = (TextView) findView(R.id.select_audit_record_text);
        operationLogText = (TextView) findView(R.id.select_operation_log_text);
        bottomGap = findView(R.id.bottom_gap);
        bottomView = findView(R.id.bottom_view);
        stateLabel = (TextView) findView(R.id.select_topic_state_label);
        uploadCloudIcon = (TextView) findView(R.id.upload_cloud);
        // The cloud icon is painted here once; the other icons are painted at the start of
        // initListeners.
        IconFontUtils.setIconTextWithColor(hostActivity, uploadCloudIcon, R.string.text_icon_upload_cloud, R.color.color_45a1ff);
        uploadProgressLayout = (RelativeLayout) findView(R.id.upload_progress_layout);
        uploadProgressLayout.setOnClickListener(this);
        uploadProgress = (DonutProgress) findView(R.id.upload_progress);
        startTimeLayout = (RelativeLayout) findView(R.id.start_time_layout);
        endTimeLayout = (RelativeLayout) findView(R.id.end_time_layout);
        startTimeNext = (TextView) findView(R.id.select_start_time_next);
        startTimeText = (TextView) findView(R.id.select_start_time_text);
        endTimeNext = (TextView) findView(R.id.select_end_time_next);
        endTimeText = (TextView) findView(R.id.select_end_time_text);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        typeIcon = (TextView) findView(R.id.select_type_icon);
        departmentIcon = (TextView) findView(R.id.select_execute_department_icon);
        cuePlaceIcon = (TextView) findView(R.id.select_cue_place_icon);
        cuePhoneIcon = (TextView) findView(R.id.select_cue_phone_icon);
        cuePersonIcon = (TextView) findView(R.id.select_cue_person_icon);
        moreIcon = (TextView) findView(R.id.more_icon);
        viewAllLayout = (LinearLayout) findView(R.id.view_all_layout);
        reportPersonDetailLayout = (LinearLayout) findView(R.id.report_topic_person_detail);
        viewAllLayout.setOnClickListener(this);
        timeLayout = (LinearLayout) findView(R.id.select_topic_time_layout);
        timeIcon = (TextView) findView(R.id.select_topic_time_icon);
        timeText = (TextView) findView(R.id.select_topic_time);
        inChargeRequiredMark = findView(R.id.topic_in_charge_person_required);
        participantsRequiredMark = findView(R.id.topic_participants_required);
        unsetReasonLayout = findView(R.id.topic_unset_reason_layout);
        unsetReasonText = (TextView) findView(R.id.topic_unset_reason);
        priorityText = (TextView) findView(R.id.priority_level_view);
        // Called last so that every field above is bound before the asynchronous success callback
        // renders into them.
        loadTopicDetail();
    }

    /**
     * For state 4 (not set up) locks the leader, member and group controls, greys the detail text
     * and dims the placeholders; called from initListeners only after the null check on topic.
     */
    private void initState() {
        if (topic.getState() == 4) {
            taskParticipantsLayout.setEnabled(false);
            inChargeLayout.setEnabled(false);
            groupText.setEnabled(false);
            groupSwitch.setEnabled(false);
            detailText.setTextColor(ContextCompat.getColor(hostActivity, com.zt.player.R.color.color_999999));
            inChargeText.setAlpha(0.3f);
            fileSelectTopic.setAlpha(0.3f);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The group name row is shown only when the switch is on and the topic is in state 3; for
        // example, switching on in state 5 still hides it.
        if (isChecked && topic.getState() == 3) {
            groupNameText.setVisibility(View.VISIBLE);
        } else {
            groupNameText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        // Renders the full topic; runs from the detail success callback, so it runs again on every
        // reload, such as after an upload success event. Icons are painted before the null guard
        // so they appear even without topic data.
        IconFontUtils.setIconTextWithColor(hostActivity, moreIcon, R.string.text_icon_more, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(hostActivity, typeIcon, R.string.text_icon_type, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(hostActivity, departmentIcon, R.string.text_icon_department, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(hostActivity, cuePlaceIcon, R.string.text_icon_location_one, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(hostActivity, cuePhoneIcon, R.string.text_icon_iphone, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(hostActivity, cuePersonIcon, R.string.text_icon_person, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(hostActivity, timeIcon, R.string.text_icon_clock, R.color.color_737373);

        IconFontUtils.setIconTextWithColor(hostActivity, enclosureNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, inChargeNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, participantsNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, groupNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, auditRecordNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, operationLogNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);

        IconFontUtils.setIconTextWithColor(hostActivity, startTimeNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);
        IconFontUtils.setIconTextWithColor(hostActivity, endTimeNext, R.string.text_icon_arrow_right, R.color.color_d8d8d8);

        // Everything below reads topic, so without data only the icons are set.
        if (topic == null) {
            return;
        }
        // Only is_group equal to 1 counts as a group topic; any other value turns the switch off.
        if (topic.getIs_group() == 1) {
            groupSwitch.setChecked(true);
        } else {
            groupSwitch.setChecked(false);
        }

        // The range is shown only when both ends exist, as formatted start, the text_to string and
        // formatted end, all in the same date pattern.
        if (!StringUtils2.isEmpty(topic.getStart_time()) && !StringUtils2.isEmpty(topic.getEnd_time())) {
            String startTime = KitchenUtils.formatDate(topic.getStart_time(), hostActivity.getString(R.string.text_date_second_style_one));
            String endTime = KitchenUtils.formatDate(topic.getEnd_time(), hostActivity.getString(R.string.text_date_second_style_one));
            timeText.setText(startTime + hostActivity.getString(R.string.text_to) + endTime);
        }

        // Restores the progress ring for an upload of this topic id that may still be running.
        KitchenUtils.showUploadProgress(hostActivity, topic.getId(), uploadProgressLayout, uploadProgress);
        initState();
        // Members are drawn only when the entity has some; otherwise the layout's default
        // placeholder stays.
        if (topic.getMembers() != null && topic.getMembers().size() != 0) {
            refreshMembers(topic.getMembers());
        }

        // A leader with id 0 is treated as no leader; the single leader is wrapped in a list
        // because refreshInCharge takes a list.
        if (topic.getLeader() != null && topic.getLeader().getId() != 0) {
            List<Friend> leaderFriends = new ArrayList<>();
            leaderFriends.add(topic.getLeader());
            refreshInCharge(leaderFriends);
        }

        // Attachment count, 0 when the entity has no attachment list.
        int fileNum = 0;
        if (topic.getAttachments() != null) {
            fileNum = topic.getAttachments().size();
        }
        // The required marks stay visible only in state 3, the one state where validateAndSave
        // enforces a leader and members.
        if (topic.getState() != 3) {
            participantsRequiredMark.setVisibility(View.INVISIBLE);
            inChargeRequiredMark.setVisibility(View.INVISIBLE);
        }

        // With no attachments, state 3 turns the arrow into a coloured upload label, since
        // openEnclosure then leads to the upload screen; other states hide the count and show "0"
        // instead of the arrow.
        if (fileNum == 0) {
            if (topic.getState() != 3) {
                attachCountText.setVisibility(View.INVISIBLE);
                enclosureNext.setText("0");
            } else {
                enclosureNext.setVisibility(View.VISIBLE);
                attachCountText.setVisibility(View.VISIBLE);
                enclosureNext.setText(hostActivity.getString(R.string.text_upload));
                enclosureNext.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
            }
        } else {
            // Concatenating with "" passes a String; TextView.setText with a bare int would look
            // the number up as a resource id.
            attachCountText.setText(fileNum + "");
        }
        titleText.setText(topic.getTitle());
        String reportTime = KitchenUtils.formatDate(topic.getCreated_at(), hostActivity.getString(R.string.text_date_second_style_one));
        // Requires the creator object to be present; the line reads as formatted creation time,
        // the creator's nickname and the build string.
        createTimeText.setText(reportTime + " " + topic.getCreated_by_arr().getNickname() + getString(R.string.build));
        KitchenUtils.setContentText(hostActivity, detailText, topic.getContent());
        typeText.setText(topic.getTopic_type_str());
        // Empty address, phone or contact name is shown as "--" through setTextOrDash.
        setTextOrDash(cuePlaceText, topic.getAddress());
        setTextOrDash(cuePhoneText, topic.getContact());
        setTextOrDash(cuePersonText, topic.getContact_name());
        // Log and audit counts are written only when non-zero; a zero leaves the layout's default
        // text.
        if (topic.getOperate_log() != 0) {
            operationLogText.setText(topic.getOperate_log() + "");
        }
        if (topic.getAudit_log() != 0) {
            auditRecordText.setText(topic.getAudit_log() + "");
        }
        int state = topic.getState();
        // A group exists when its id is above 0: state 3 shows the switch locked on plus the group
        // name, other states show the name as a clickable row with an arrow. Without a group,
        // states 4, 5, 7 and 8 show the not-open text and blank the arrow; other states keep the
        // layout defaults.
        if (topic.getGroup_info() != null && topic.getGroup_info().getId() > 0) {
            groupName = topic.getGroup_info().getGroup_name();
            groupId = topic.getGroup_info().getId() + "";
            if (state == 3) {
                groupSwitch.setChecked(true);
                groupSwitch.setEnabled(false);
                groupSwitch.setVisibility(View.VISIBLE);
                groupNameText.setVisibility(View.VISIBLE);
                groupText.setVisibility(View.GONE);
                groupNext.setVisibility(View.GONE);
                groupNameText.setText(groupName);
            } else {
                groupSwitch.setVisibility(View.GONE);
                groupText.setText(groupName);
                groupText.setVisibility(View.VISIBLE);
                groupNext.setVisibility(View.VISIBLE);
                groupNameText.setVisibility(View.GONE);
            }
        } else if (state == 5 || state == 7 || state == 8 || state == 4) {
            groupSwitch.setVisibility(View.GONE);
            groupNameText.setVisibility(View.GONE);
            groupText.setVisibility(View.VISIBLE);
            groupText.setText(R.string.text_not_open);
            groupNext.setText("");
        }
        departmentText.setText(topic.getDepartment_name());
        KitchenUtils.setShapeBackground(hostActivity, deleteReportText, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(hostActivity, placeOnFileText, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        showPriority(topic.getPriority_level());
        // Each state branch below picks the colour used to paint the state label after the chain;
        // states outside the chain keep this grey.
        int themeColor = R.color.color_bababa;
        // In state 3 the read-only range is replaced by the start and end pickers and the buttons
        // become set up and unset; each button appears only with its own permission key, and
        // lacking either one also hides bottomView.
        if (state == 3) { // 未设立
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            statusText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_bababa));
            statusText.setText(getString(R.string.text_pending));
            leaderOperationLayout.setVisibility(View.VISIBLE);
            placeOnFileText.setText(hostActivity.getString(R.string.text_setup));
            deleteReportText.setText(hostActivity.getString(R.string.text_unset));
            auditRecordLayout.setVisibility(View.GONE);

            // Upload is allowed only while the topic is pending setup.
            canUpload = true;
            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/un_set")) {
                deleteReportText.setVisibility(View.VISIBLE);
            } else {
                deleteReportText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/set_up")) {
                placeOnFileText.setVisibility(View.VISIBLE);
            } else {
                placeOnFileText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
            themeColor = R.color.color_bababa;
        } else if (state == 4) { // 不立项
            unsetReasonLayout.setVisibility(View.VISIBLE);
            if (topic.getAudit_info() != null) {
                unsetReasonText.setText(topic.getAudit_info().getMess());
            }
            detailText.setTextColor(ContextCompat.getColor(hostActivity, com.zt.player.R.color.color_999999));
            statusText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_ff3320));
            statusText.setText(getString(R.string.text_unset));
            identificationImage.setImageResource(R.drawable.image_bulixiang);
            leaderOperationLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            placeOnFileText.setVisibility(View.GONE);
            groupNameText.setEnabled(false);
            KitchenUtils.setShapeBackground(hostActivity, deleteReportText, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
            identificationImage.setVisibility(View.VISIBLE);

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/delete")) {
                deleteReportText.setVisibility(View.VISIBLE);
            } else {
                deleteReportText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            themeColor = R.color.color_ff3320;
        } else if (state == 5) { // 已立项
            statusText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_6683df));
            statusText.setText(getString(R.string.text_already_established));
            leaderOperationLayout.setVisibility(View.VISIBLE);
            deleteReportText.setText(hostActivity.getString(R.string.text_entry_task));
            deleteReportText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
            KitchenUtils.setShapeBackground(hostActivity, deleteReportText, 2, R.color.color_45a1ff, R.color.color_ffffff, 2);
            placeOnFileText.setText(hostActivity.getString(R.string.text_already_completed));

            if (KitchenUtils.hasPermission(hostActivity, "topic/task/create")) {
                deleteReportText.setVisibility(View.VISIBLE);
            } else {
                deleteReportText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/set_finish")) {
                placeOnFileText.setVisibility(View.VISIBLE);
            } else {
                placeOnFileText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            themeColor = R.color.color_6683df;
        } else if (state == 7) { // 已结束
            statusText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_3ed78c));
            statusText.setText(getString(R.string.text_already_completed));
            leaderOperationLayout.setVisibility(View.VISIBLE);
            placeOnFileText.setText(hostActivity.getString(R.string.text_filing));
            deleteReportText.setText(R.string.text_continue_select_topic);
            deleteReportText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
            KitchenUtils.setShapeBackground(hostActivity, deleteReportText, 2, R.color.color_45a1ff, R.color.color_ffffff, 2);
            identificationImage.setImageResource(R.drawable.image_yiwancheng);
            identificationImage.setVisibility(View.VISIBLE);

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/set_continue")) {
                deleteReportText.setVisibility(View.VISIBLE);
            } else {
                deleteReportText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/set_store")) {
                placeOnFileText.setVisibility(View.VISIBLE);
            } else {
                placeOnFileText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            themeColor = R.color.color_3ed78c;
        } else if (state == 8) { // 已归档
            statusText.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
            statusText.setText(getString(R.string.text_already_archived));
            leaderOperationLayout.setVisibility(View.VISIBLE);
            placeOnFileText.setText(hostActivity.getString(R.string.text_cancel_the_filing));
            identificationImage.setImageResource(R.drawable.image_yiguidang);
            identificationImage.setVisibility(View.VISIBLE);

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/delete")) {
                deleteReportText.setVisibility(View.VISIBLE);
            } else {
                deleteReportText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/del_store")) {
                placeOnFileText.setVisibility(View.VISIBLE);
            } else {
                placeOnFileText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
            themeColor = R.color.color_45a1ff;
        } else {
            statusText.setVisibility(View.GONE);
            leaderOperationLayout.setVisibility(View.GONE);
            bottomGap.setVisibility(View.GONE);
        }

        // A deleted topic overrides the state labels with restore and clean behind their own keys;
        // onClick checks deleted_at first as well, so these actions win over any state action.
        if (!StringUtils2.isEmpty(topic.getDeleted_at())) {
            placeOnFileText.setText(hostActivity.getString(R.string.text_restore));
            deleteReportText.setText(hostActivity.getString(R.string.text_clean));

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/clean")) {
                deleteReportText.setVisibility(View.VISIBLE);
            } else {
                deleteReportText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            if (KitchenUtils.hasPermission(hostActivity, "topic/selected/restore")) {
                placeOnFileText.setVisibility(View.VISIBLE);
            } else {
                placeOnFileText.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }
        // The state label is filled and outlined with the colour chosen above, with a larger
        // corner value than the buttons.
        KitchenUtils.setShapeBackground(hostActivity, stateLabel, 1, themeColor, themeColor, 10);
        // When neither button survived the permission checks, the bar and its gap are removed so
        // no empty strip remains.
        if (deleteReportText.getVisibility() == View.GONE && placeOnFileText.getVisibility() == View.GONE) {
            leaderOperationLayout.setVisibility(View.GONE);
            bottomGap.setVisibility(View.GONE);
        }
        // The leader row can only be changed while the topic is pending setup.
        if (state != 3) {
            inChargeLayout.setEnabled(false);
        }
        // Reasons are fetched on every render so the unset dialog has them ready when opened.
        loadRejectReasons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity eb) {
        if (eb == null) {
            return;
        }
        if (eb.operatorFlag == EBOperator.CMS_TOPIC_EDIT_SUCCESS) {
            exitActivity();
        } else if (EBOperator.CMS_UPDATE_SELECT_TOPIC_MEMBER.equals(eb.operatorFlag)) { // 修改参与人
            refreshMembers(eb.friends);
        } else if (EBOperator.CMS_UPDATE_TOPIC_MEMBER_IN_CHARGE.equals(eb.operatorFlag)) { // 修改负责人
            refreshInCharge(eb.friends);
        } else if (eb.operatorFlag == EBOperator.CMS_SELECT_UPLOAD_SUCCESS) {
            loadTopicDetail();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void deleteTopic(int position) {
        if (position == 3) {
            requestFiling();
        } else if (position == 2) {
            requestDelete();
        } else if (position == 4) {
            cancelFiling();
        } else if (position == 11) {
            restoreSelectTopic();
        } else if (position == 12) {
            cleanSelectTopic();
        }
    }

    @Override
    public void reportTopic(int position) {

    }

    /**
     * Shows a loading dialog, and on success reports the current state with 100 as the after value
     * before closing; on failure hides the loader and toasts the server message. The other state
     * requests follow this same shape.
     */
    private void requestDelete() {
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestDeleteSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(topic.getState(), 100);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * Files the topic; success reports the move from the current state to 8 (archived).
     */
    private void requestFiling() {
        if (topic == null) {
            return;
        }
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestFilingSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(topic.getState(), 8);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * A failure is ignored, so the previous list, empty at first, stays in place.
     */
    private void loadRejectReasons() {
        KitchenRequest.getInstance().requestSelectRejectSettings(String.class, new CmsSubscriber<List<String>>(hostActivity) {
            @Override
            public void onSuccess(List<String> reasonList) {
                rejectReasons = reasonList;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Uses reason type 6 and an empty initial reason; the picked message is sent straight to
     * unsetSelectTopic. Reasons are added after the dialog is shown.
     */
    private void showRejectDialog() {
        ReportRejectReasonDialog dialog = new ReportRejectReasonDialog(hostActivity).setReasonType(6)
                .setInitialReason("")
                .setListener(new ReportRejectReasonDialog.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(int type, String message) {
                        unsetSelectTopic(message);
                    }
                });
        dialog.showIfAlive(hostActivity);
        dialog.addReasons(rejectReasons);
    }

    /**
     * On non-null data the entity replaces topic, the screen is re-rendered, and the same entity
     * is posted under CMS_REFRESH_ENCLOSURE for other subscribers; null data or a failure leaves
     * the screen as it was.
     */
    private void loadTopicDetail() {
        KitchenRequest.getInstance().requestSelectTopicDetail(selectTopicId, TopicDetailEntity.class, new CmsSubscriber<TopicDetailEntity>(hostActivity) {
            @Override
            public void onSuccess(TopicDetailEntity data) {
                if (data != null) {
                    topic = data;
                    initListeners();
                    EBEntity eb = new EBEntity(EBOperator.CMS_REFRESH_ENCLOSURE);
                    eb.object = data;
                    EventBus.getDefault().post(eb);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Builds the setup request: participants become a JSON array of member customids, for example
     * ["12","34"], or "" with no members; leaderId is "" without a leader; isGroup is 1 only when
     * the switch is on.
     */
    private void saveTopicSettings() {
        LoadingDialog.showLoading(hostActivity);
        String participants = "";
        JSONArray array = new JSONArray();
        if (members != null && members.size() != 0) {
            for (int i = 0; i < members.size(); i++) {
                array.add(members.get(i).getCustomid());
            }
            participants = array.toJSONString();
        }
        String leaderId = "";
        if (inCharge != null) {
            leaderId = inCharge.getCustomid();
        }
        int isGroup = 0;
        if (groupSwitch.isChecked()) {
            isGroup = 1;
        }
        // Times are taken from the views' tags, not their visible text; concatenating with ""
        // turns a missing tag into the text "null".
        String startTime = "" + startTimeText.getTag();
        String endTime = "" + endTimeText.getTag();
        KitchenRequest.getInstance().requestSetupSelectTopic(topic.getId(), isGroup, participants, leaderId,
                startTime, endTime,
                String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String id) {
                LoadingDialog.dismissLoading(hostActivity);
                // A successful setup reports the move from the current state to 5 (set up).
                broadcastStateChange(topic.getState(), 5);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });

    }

    /**
     * Checks run in order and only the first failure is toasted: leader, members, start text, end
     * text, then start not after end using the tag values and the shared date pattern. For
     * example, with a leader but no members only the member message shows; all checks passing
     * leads to saveTopicSettings.
     */
    private void validateAndSave() {
        if (inCharge == null) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_select_in_charge_person));
        } else if (members == null || members.size() == 0) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_select_participants_members));
        } else if (StringUtils2.isEmpty(startTimeText.getText().toString())) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_select_start_time));
        } else if (StringUtils2.isEmpty(endTimeText.getText().toString())) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_select_end_time));
        } else if (KitchenUtils.isStartAfterEnd(startTimeText.getTag().toString(),
                endTimeText.getTag().toString(), hostActivity.getString(R.string.text_date_second_style_one))) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.text_over_time_error));
        } else {
            saveTopicSettings();
        }
    }


    /**
     * Cancels the filing; success reports the move from the current state to 7.
     */
    private void cancelFiling() {
        if (topic == null) {
            return;
        }
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestCancelFilingSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(topic.getState(), 7);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * Called directly from the left button in state 7 with no confirm dialog; success reports the
     * move to 5.
     */
    protected void continueSelectTopic() {
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestcontinueSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(topic.getState(), 5);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * Unlike the other requests it posts no state pair; after closing it posts a list refresh
     * event instead.
     */
    protected void cleanSelectTopic() {
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestCleanSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                exitActivity();
                EBEntity eb = new EBEntity(EBOperator.CMS_SELECT_TOPIC_REFRESH_LIST);
                EventBus.getDefault().post(eb);
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * Called directly from the right button in state 5; success reports the move to 7.
     */
    protected void finishSelectTopic() {
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestFinishSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(topic.getState(), 7);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }


    /**
     * The pair is the reverse of the delete: 100 as the before value and the topic's state as the
     * after value.
     */
    protected void restoreSelectTopic() {
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestRestoreSelectTopic(topic.getId(), String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(100, topic.getState());
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * Sends the reason chosen in the reject dialog; success reports the move to 4 (not set up).
     */
    private void unsetSelectTopic(String reason) {
        LoadingDialog.showLoading(hostActivity);
        KitchenRequest.getInstance().requestUnSetSelectTopic(topic.getId(), reason, String.class, new CmsSubscriber<String>(hostActivity) {
            @Override
            public void onSuccess(String info) {
                LoadingDialog.dismissLoading(hostActivity);
                broadcastStateChange(topic.getState(), 4);
                exitActivity();
            }

            @Override
            public void onFailure(String msg) {
                LoadingDialog.dismissLoading(hostActivity);
                ToastUtils.showToast(hostActivity, msg);
            }
        });
    }

    /**
     * Wraps the before and after states in a StateChangeEntity under the operate-refresh flag so
     * other screens can react to the transition.
     */
    private void broadcastStateChange(int beforeState, int afterState) {
        EBEntity eb = new EBEntity(EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH);
        eb.object = new StateChangeEntity(beforeState, afterState);
        EventBus.getDefault().post(eb);
    }

    /**
     * The parameter shadows the field: the field list and the avatar row are cleared first, then
     * refilled from the parameter. No members shows the assign label in the accent colour;
     * otherwise the count is shown in grey plus the avatars.
     */
    private void refreshMembers(List<Friend> members) {
        deleteSelectTopic.removeAllViews();
        this.members.clear();
        if (members == null || members.size() == 0) {
            fileSelectTopic.setText(R.string.text_assign);
            fileSelectTopic.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_45a1ff));
        } else {
            this.members.addAll(members);
            fileSelectTopic.setText(this.members.size() + "");
            fileSelectTopic.setTextColor(ContextCompat.getColor(hostActivity, com.zt.player.R.color.color_999999));
            LayoutInflater inflater = LayoutInflater.from(hostActivity);
            for (int i = 0; i < this.members.size(); i++) {
                // At most five avatars are shown, the rest is collapsed into "..."
                if (i == 5) {
                    TextView text = new TextView(hostActivity);
                    text.setText("...");
                    text.setTextColor(ContextCompat.getColor(hostActivity, R.color.color_333333));
                    deleteSelectTopic.addView(text);
                    return;
                }
                View view = inflater.inflate(R.layout.select_member_item, null);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.user_img);
                Friend member = this.members.get(i);
                String avatar = member.getAvatar();
                // Without an avatar URL a letter avatar is built from the nickname and the
                // customid; Integer.parseInt throws NumberFormatException if that id is not
                // numeric.
                if (StringUtils2.isEmpty(avatar)) {
                    int id = Integer.parseInt(member.getCustomid());
                    avatar = LetterAvatar.createAvatar(member.getNickname(), id);
                }
                ImageLoader.getInstance().displayImage(avatar, imageView, DisplayOptions.buildOptionsForType(12));
                deleteSelectTopic.addView(view);
            }
        }
    }

    /**
     * Only the first friend is used and stored in inCharge. An empty or null list shows the
     * placeholder and arrow again but leaves inCharge unchanged.
     */
    private void refreshInCharge(List<Friend> leaders) {
        if (leaders == null || leaders.size() == 0) {
            inChargeText.setVisibility(View.VISIBLE);
            inChargeNext.setVisibility(View.VISIBLE);
            inChargeImg.setVisibility(View.INVISIBLE);
            inChargeName.setVisibility(View.INVISIBLE);
        } else {
            inChargeImg.setVisibility(View.VISIBLE);
            inChargeName.setVisibility(View.VISIBLE);

            Friend leader = leaders.get(0);
            inCharge = leader;
            String avatar = leader.getAvatar();
            if (StringUtils2.isEmpty(avatar)) {
                int id = Integer.parseInt(leader.getCustomid());
                avatar = LetterAvatar.createAvatar(leader.getNickname(), id);
            }
            ImageLoader.getInstance().displayImage(avatar, inChargeImg, DisplayOptions.buildOptionsForType(12));
            inChargeName.setText(leader.getNickname());
            inChargeText.setVisibility(View.INVISIBLE);
            inChargeNext.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any value other than 2 or 3, including 1, falls to the low label.
     */
    private void showPriority(int status) { //1-低,2-中,3-高
        switch (status) {
            case 2:
                priorityText.setText(hostActivity.getString(R.string.text_task_priority_label)
                        + hostActivity.getString(R.string.text_task_priority_middle));
                break;
            case 3:
                priorityText.setText(hostActivity.getString(R.string.text_task_priority_label)
                        + hostActivity.getString(R.string.text_task_priority_high));
                break;
            default:
                priorityText.setText(hostActivity.getString(R.string.text_task_priority_label)
                        + hostActivity.getString(R.string.text_task_priority_low));
                break;
        }
    }

    /**
     * With no members the selection screen opens, otherwise the screen that edits the current
     * list; member deletion is enabled only in state 3.
     */
    private void openMemberList() {
        Class<?> cls;
        if (members == null || members.size() == 0) {
            cls = KitchenTopicSelectMemberActivity.class;
        } else {
            cls = KitchenTopicMemberOperateActivity.class;
        }
        Intent intent = new Intent(hostActivity, cls);
        intent.putExtra("members", (Serializable) members);
        intent.putExtra("topicId", topic.getId());
        if (topic.getState() == 3) {
            intent.putExtra("deleteEnable", true);
        }
        startActivity(intent);
    }

    /**
     * Tags the entity with channel "topic" and type "select" before passing it on. Existing
     * attachments open the achievement screen; none in state 3 opens the upload screen; none in
     * any other state does nothing.
     */
    private void openEnclosure() {
        List<AttachmentEntity> list = topic.getAttachments();
        topic.setChannel("topic");
        topic.setType("select");
        Class<?> cls = null;
        if (list != null && list.size() != 0) {
            cls = TopicAchievementActivity.class;
        } else if (topic.getState() == 3) {
            cls = KitchenMaterialUploadActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(hostActivity, cls);
        intent.putExtra("mTopicDetailEntity", topic);
        intent.putExtra("canUpload", canUpload);
        startActivity(intent);
    }

    /**
     * The call dialog opens only when the topic has a contact number.
     */
    private void callContact() {
        if (!StringUtils2.isEmpty(topic.getContact())) {
            CallPhoneDialog dialog = new CallPhoneDialog(hostActivity, topic.getContact());
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_time_layout:
                // Both pickers share the date pattern that validateAndSave later uses to compare
                // the two times.
                KitchenUtils.showDatePicker(hostActivity, startTimeText, hostActivity.getString(R.string.text_date_second_style_one));
                break;
            case R.id.end_time_layout:
                KitchenUtils.showDatePicker(hostActivity, endTimeText, hostActivity.getString(R.string.text_date_second_style_one));
                break;
            // Left button, checked in order: a deleted topic asks to clean (code 12), state 5
            // opens task creation with the entity, state 3 opens the reject dialog, state 7
            // continues at once, and any other state asks to delete (code 2).
            case R.id.delete_report_topic:
                if (!StringUtils2.isEmpty(topic.getDeleted_at())) {
                    new KitchenCommonDialog(hostActivity).setOnDialogClickListener(this)
                            .setPosition(12).setHintText(hostActivity.getString(R.string.text_clean_select_hint))
                            .showSafely(hostActivity);
                } else if (topic.getState() == 5) {
                    Intent intent = new Intent(hostActivity, KitchenTaskCreateActivity.class);
                    intent.putExtra("TopicDetailEntity", topic);
                    startActivity(intent);
                } else if (topic.getState() == 3) {
                    showRejectDialog();
                } else if (topic.getState() == 7) {
                    continueSelectTopic();
                } else {
                    new KitchenCommonDialog(hostActivity).setOnDialogClickListener(this)
                            .setPosition(2)
                            .setHintText(hostActivity.getString(R.string.text_delete_select_hint)).showSafely(hostActivity);
                }
                break;
            // Right button: a deleted topic asks to restore (code 11), state 5 finishes at once,
            // state 7 asks to file (code 3), state 3 validates and saves, state 8 asks to cancel
            // filing (code 4); other states do nothing.
            case R.id.topic_place_on_file:
                if (!StringUtils2.isEmpty(topic.getDeleted_at())) {
                    new KitchenCommonDialog(hostActivity).setOnDialogClickListener(this).setPosition(11)
                            .setHintText(hostActivity.getString(R.string.text_restore_select_hint))
                            .showSafely(hostActivity);
                } else if (topic.getState() == 5) {
                    finishSelectTopic();
                } else if (topic.getState() == 7) {
                    new KitchenCommonDialog(hostActivity).setOnDialogClickListener(this)
                            .setPosition(3)
                            .setLayoutHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155,
                                    hostActivity.getResources().getDisplayMetrics()))
                            .setHintText(hostActivity.getString(R.string.text_filing_hint)).showSafely(hostActivity);
                } else if (topic.getState() == 3) {
                    validateAndSave();
                } else if (topic.getState() == 8) {
                    new KitchenCommonDialog(hostActivity).setOnDialogClickListener(this).setPosition(4)
                            .setHintText(hostActivity.getString(R.string.text_cancel_filing_select_hint))
                            .showSafely(hostActivity);
                }
                break;
            case R.id.in_charge_layout:
                // The current leader, when set, is passed as a one-element list so the
                // single-select screen can show it as chosen.
                Intent intent = new Intent(hostActivity, KitchenTopicSingleSelectActivity.class);
                if (inCharge != null) {
                    ArrayList<Friend> inChargeList = new ArrayList<>();
                    inChargeList.add(inCharge);
                    intent.putExtra("members", inChargeList);
                }
                intent.putExtra("topicId", topic.getId());
                startActivity(intent);
                break;
            case R.id.audit_record_layout:
                // Audit record and operation log share one record screen; only the isAudit extra
                // tells them apart.
                Intent intent2 = new Intent(hostActivity, KitchenRecordActivity.class);
                intent2.putExtra("select_topic_id", topic.getId());
                intent2.putExtra("isSelectTopic", true);
                intent2.putExtra("isAudit", true);
                startActivity(intent2);
                break;
            case R.id.operation_log_layout:
                Intent intent3 = new Intent(hostActivity, KitchenRecordActivity.class);
                intent3.putExtra("select_topic_id", topic.getId());
                intent3.putExtra("isSelectTopic", true);
                intent3.putExtra("isAudit", false);
                startActivity(intent3);
                break;
            case R.id.view_all_layout:
                // Expands the reporter details and hides the link so it is used once.
                reportPersonDetailLayout.setVisibility(View.VISIBLE);
                viewAllLayout.setVisibility(View.GONE);
                break;
            case R.id.task_participants_layout:
                openMemberList();
                break;
            case R.id.select_topic_group_text:
            case R.id.select_topic_group_name:
                // The chat opens only when a group was found in the topic data.
                if (!StringUtils2.isEmpty(groupName) && !StringUtils2.isEmpty(groupId)) {
                    RongIM.getInstance().startGroupChat(hostActivity, groupId, groupName);
                }
                break;
            case R.id.upload_progress_layout:
                startActivity(new Intent(hostActivity, KitchenMaterialUploadProgressActivity.class));
                break;
            case R.id.select_topic_enclosure_layout:
                openEnclosure();
                break;
            case R.id.select_cue_phone:
                dialContact();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topic = (TopicDetailEntity) bundle.getSerializable("mTopicDetailEntity");
            selectTopicId = bundle.getInt("selectTopicId");
        }
        members = new ArrayList<>();
    }

    private void dialContact() {
        // Calls straight away when CALL_PHONE is held; otherwise asks for it with request code 100
        // and the rationale string.
        if (EasyPermissions.hasPermissions(hostActivity, Manifest.permission.CALL_PHONE)) {
            callContact();
        } else {
            EasyPermissions.requestPermissions(this,
                    hostActivity.getString(R.string.call_phone_permission),
                    100,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        callContact();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(hostActivity);
            builder.setRationale(R.string.call_phone_permission);
            builder.build().show();
        }
    }

    @Subscribe
    public void onEventMainThread(KitchenMaterialSendEntity eb) {
        boolean isProgress = eb.isProgress();
        boolean isUploadEnd = eb.isEnd();
        int currentProgress = eb.getProgress();
        if (isProgress && currentProgress == 100) {
            KitchenUtils.showUploadProgress(hostActivity, topic.getId(), uploadProgressLayout, uploadProgress);
        } else if (isUploadEnd) {
            uploadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null text shows "--"; for example an empty contact name renders as "--".
     */
    private void setTextOrDash(TextView textView, String string) {
        if (StringUtils2.isEmpty(string)) {
            textView.setText("--");
        } else {
            textView.setText(string);
        }
    }
}
