/*
 * Builds the create-and-edit screen for a select topic on top of the inherited report-topic form,
 * adding a participant picker, a single person in charge and a group option. Member picks come
 * back as EventBus events, which onEventMainThread routes into setParticipants or setInCharge;
 * these rebuild the matching views and copy the picks into editedTopic. In edit mode loadContent
 * fills the same fields from topicDetail. submitTopic packs participant ids into a JSON array
 * string and the leader id into a plain string, and sends one create-or-update request. On success
 * it posts a state-change event that SelectTopicMainFragment uses to refresh its tabs.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSingleSelectActivity;
import com.drabetro.cloud.kitchen.entity.TopicCreateEntity;
import com.drabetro.cloud.kitchen.topic.ReportTopicCreateActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.UserGroup;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 新建选题
 */

public class SelectTopicCreateActivity extends ReportTopicCreateActivity {
    protected LinearLayout segmentLayout;


    /**
     * Current participant picks; created empty in initData, then cleared and refilled by
     * setParticipants rather than replaced.
     */
    protected List<Friend> participants;
    /**
     * Person in charge, taken from the first friend passed to setInCharge; while it is null
     * submitTopic sends an empty leader id.
     */
    protected Friend inCharge;
    protected View participantsLayout;
    protected View inChargeLayout;
    protected TextView enclosureUploadLabel;
    protected TextView topicTypeLabel;

    protected TextView participantsNextText;
    protected TextView inChargeNextText;
    protected LinearLayout participantsMembersLayout;
    protected TextView participantsText;
    protected TextView inChargeText;
    protected CircleImageView inChargePersonImg;
    protected TextView inChargePersonName;
    protected TextView groupNextText;
    protected TextView groupText;


    @Override
    protected void loadContent() {
        super.loadContent();
        // After the inherited fields, edit mode fills the extras this screen adds from
        // topicDetail.
        if (isEditing) {
            titleView.setTitle(R.string.text_edit_select_topic);
            if (null != topicDetail.getMembers() && topicDetail.getMembers().size() != 0) {
                setParticipants(topicDetail.getMembers());
            }
            // A leader without a customid is skipped, because setInCharge parses that id to build
            // a letter avatar when no avatar URL is set.
            if (null != topicDetail.getLeader() && !StringUtils2.isEmpty(topicDetail.getLeader().getCustomid())) {
                List<Friend> inChargeList = new ArrayList<>();
                inChargeList.add(topicDetail.getLeader());
                setInCharge(inChargeList);
            }
            UserGroup group = topicDetail.getGroup_info();
            // A group id of 0 or less means no group, so the switch stays off.
            if (group != null && group.getId() > 0) {
                groupHintView.setText(topicDetail.getGroup_info().getGroup_name());
                group.getId();
                groupSwitch.setChecked(true);
            }
        }

        // These two run in both create and edit mode.
        bottomGapView.setVisibility(View.VISIBLE);
        leaderButton.setVisibility(View.VISIBLE);
    }


    @Override
    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        super.onEventMainThread(entity);
        // Both flags carry the picked members in entity.friends: a list-picker result replaces
        // every participant, while a single-picker result sets only its first entry as leader.
        if (EBOperator.CMS_SELECT_TOPIC_MEMBER.equals(entity.operatorFlag)) {
            setParticipants(entity.friends);
        } else if (EBOperator.CMS_SELECT_TOPIC_MEMBER_IN_CHARGE.equals(entity.operatorFlag)) {
            setInCharge(entity.friends);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        titleView.setTitle(R.string.text_create_new_select_topic);

        segmentLayout = (LinearLayout) findView(R.id.select_topic_segment);
        segmentLayout.setVisibility(View.VISIBLE);
        inChargeNextText = (TextView) findView(R.id.select_in_charge_next);
        participantsNextText = (TextView) findView(R.id.select_participants_next);
        groupNextText = (TextView) findView(R.id.select_topic_group_next);
        // All three rows get the same grey right-arrow icon glyph.
        IconFontUtils.setIconTextWithColor(activity, inChargeNextText, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, participantsNextText, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, groupNextText, R.string.text_icon_arrow_right, R.color.color_BDBDBD);

        participantsLayout = findView(R.id.task_participants_layout);
        participantsLayout.setOnClickListener(this);
        inChargeLayout = findView(R.id.in_charge_layout);
        inChargeLayout.setOnClickListener(this);
        participantsMembersLayout = (LinearLayout) findView(R.id.select_participants_members_layout);
        participantsText = (TextView) findView(R.id.select_participants_text);
        inChargePersonImg = (CircleImageView) findView(R.id.in_charge_person_img);
        inChargePersonName = (TextView) findView(R.id.in_charge_person_name);
        inChargeText = (TextView) findView(R.id.select_in_charge_text);
        groupText = (TextView) findView(R.id.select_topic_group_text);
        groupHintView = (TextView) findView(R.id.select_topic_group_name);
        // The group name and the group label share this activity as listener, but onClick has a
        // case only for the label's id, so a tap on the name goes straight to super.onClick.
        groupHintView.setOnClickListener(this);
        groupText.setOnClickListener(this);
        groupText.setVisibility(View.GONE);

        contentInput.setHint(getString(R.string.text_input_select_description));
        // The inherited draft button acts as cancel here; onClick sends its id to handleExit
        // instead of the superclass.
        draftButton.setText(R.string.cancel);

        enclosureUploadLabel = (TextView) findView(R.id.enclosure_upload_label);
        topicTypeLabel = (TextView) findView(R.id.topic_type_label);
        enclosureUploadLabel.setText(R.string.text_select_topic_enclosure);
        topicTypeLabel.setText(R.string.text_select_topic_type);

        // Edit mode asks whether to save the edit, while create mode asks whether to abandon the
        // new topic; showDraftDialog shows this text.
        draftSaveText = getString(isEditing ? R.string.is_save_this_edit : R.string.text_cancel_create_select_hint);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created here so that setParticipants, onClick and submitTopic can clear, size and read
        // it without a null list.
        participants = new ArrayList<>();
        isReport = false;
        isSelect = true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_participants_layout:
                Intent intent;
                // With no participants yet the member picker opens; otherwise the current list
                // goes to the operate screen as the Serializable extra "members".
                if (participants == null || participants.size() == 0) {
                    intent = new Intent(this, KitchenSelectMemberActivity.class);
                } else {
                    intent = new Intent(this, KitchenMemberOperateActivity.class);
                    intent.putExtra("members", (Serializable) participants);
                }
                startActivity(intent);
                break;
            case R.id.in_charge_layout:
                Intent selectIntent = new Intent(this, KitchenSingleSelectActivity.class);
                startActivity(selectIntent);
                break;
            case R.id.select_topic_group_text:
                // Creating a group needs at least one participant; the toast and early return also
                // skip super.onClick.
                if (participants == null || participants.size() == 0) {
                    ToastUtils.showToast(this, getString(R.string.text_no_participants));
                    return;
                }
                // Position 1 is passed along with this activity as the dialog's click listener.
                new KitchenCommonDialog(this).setOnDialogClickListener(this)
                        .setPosition(1)
                        .setHintText(getString(R.string.text_create_group_hint))
                        .showSafely(activity);
                break;
            // The cancel button leaves through handleExit(false) and returns without reaching
            // super.onClick.
            case R.id.save_to_draft:
                handleExit(false);
                return;
        }
        super.onClick(v);
    }

    @Override
    protected boolean validateInput() {
        // Returns true once anything has been typed or picked; with a blank form the screen closes
        // at once with result code 1 and false is returned. Because && binds tighter than ||, each
        // null test guards only its own clause.
        if (!TextUtils.isEmpty(titleInput.getText().toString()) ||
                topicType != null && topicType.getId() > 0 ||
                department != null && department.getId() > 0 ||
                !TextUtils.isEmpty(cuePersonInput.getText().toString()) ||
                !TextUtils.isEmpty(cuePhoneInput.getText().toString()) ||
                !TextUtils.isEmpty(address) ||
                !TextUtils.isEmpty(contentInput.getText().toString()) ||
                inCharge != null || participants != null &&
                participants.size() > 0 || extraAttachmentCount > 0) {
            return true;
        } else {
            finishWithCode(this, 1);

        }
        return false;
    }

    @Override
    protected void showDraftDialog() {
        // Edit mode uses position 9 with not-save and save buttons; create mode uses position 7
        // with cancel and confirm, and draftSaveText from initView supplies the matching question.
        KitchenDraftDialog dialog = new KitchenDraftDialog(this);
        dialog.setOnDialogClickListener(this)
                .setPosition(isEditing ? 9 : 7)
                .setHintText(draftSaveText)
                .setCancelText(getString(isEditing ? R.string.text_not_save : R.string.cancel))
                .setSureText(getString(isEditing ? R.string.text_save : io.rong.callkit.R.string.rc_confirm))
                .showSafely(activity);
    }

    @Override
    protected void submitTopic(final int groupState) {
        // Nothing is shown or sent unless checkInput(true) passes.
        if (!checkInput(true)) {
            return;
        }

        LoadingDialog.show(activity);
        JSONArray jsonArray = new JSONArray();
        String mString = "";
        // Example: participants with customids 12 and 40 give the string ["12","40"]; no
        // participants leave an empty string.
        if (participants != null && participants.size() != 0) {
            for (int i = 0; i < participants.size(); i++) {
                jsonArray.add(participants.get(i).getCustomid());
            }
            mString = jsonArray.toJSONString();
        }

        String leaderId = "";
        if (inCharge != null) {
            leaderId = inCharge.getCustomid();
        }
        // -1 marks a new topic for the request; edit mode sends the existing topic id.
        int id = isEditing ? topicDetail.getId() : -1;


        KitchenRequest.getInstance().requestCreateSelectTopic(id, priority.getPriorityLevel(), groupState,
                titleInput.getText().toString(), topicType.getId(), department.getId(), cuePerson, cuePhone,
                address, contentInput.getText().toString(), null, leaderId, mString,
                TopicCreateEntity.class, new CmsSubscriber<TopicCreateEntity>(this) {
                    @Override
                    public void onSuccess(TopicCreateEntity dataObject) {

                        // A null body counts as failure: the loading dialog closes and a
                        // change-failed or build-failed toast is shown.
                        if (dataObject != null) {
                            if (isEditing) {
                                ToastUtils.showToast(activity, activity.getString(R.string.change_success));
                                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_TOPIC_EDIT_SUCCESS));
                                // Edit mode reports a move from the topic's old state to 3, so the
                                // main list reloads the tab it left and the tab with id 3.
                                postStateChange(topicDetail.getState(), 3, EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH);
                            } else {
                                // A new topic has no earlier state, so -1 is sent; its attachments
                                // are then uploaded under the id and title the server returned.
                                postStateChange(-1, 3, EBOperator.CMS_SELECT_TOPIC_OPERATE_REFRESH);
                                uploadMaterials(dataObject.getId(), dataObject.getTitle());
                                ToastUtils.showToast(activity, activity.getString(R.string.build_success));
                            }
                            // Both success paths close the screen with result code 1.
                            finishWithCode(activity, 1);
                        } else {
                            LoadingDialog.dismiss(activity);

                            if (isEditing) {
                                ToastUtils.showToast(activity, activity.getString(R.string.change_fail));
                            } else {
                                ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed request shows the message and keeps the form open for another
                        // try.
                        LoadingDialog.dismiss(activity);
                        ToastUtils.showToast(activity, message);
                    }
                });
    }

    private void setParticipants(List<Friend> friends) {
        // Rebuilds from scratch on each call, so a null or empty list clears every pick and resets
        // the label to the grey assign hint; editedTopic is updated only when members remain.
        participantsMembersLayout.removeAllViews();
        participants.clear();
        if (friends == null || friends.size() == 0) {
            participantsText.setText(R.string.text_assign);
            participantsText.setTextColor(ContextCompat.getColor(this, R.color.color_d1d1d1));
        } else {
            participants.addAll(friends);
            editedTopic.setMembers(participants);
            // The label shows the count, for example 7 for seven members.
            String mString = "" + participants.size();
            participantsText.setText(mString);
            participantsText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
            LayoutInflater inflater = LayoutInflater.from(this);

            for (int i = 0; i < participants.size(); i++) {
                // At most five avatars are shown; the sixth member adds a "..." label and stops
                // the loop. Example: seven members give five avatars plus "..." while the label
                // reads 7.
                if (i == 5) {
                    TextView textView = new TextView(this);
                    textView.setText("...");
                    textView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    participantsMembersLayout.addView(textView);
                    break;
                }
                View view = inflater.inflate(R.layout.select_member_item, null);
                CircleImageView userHead = (CircleImageView) view.findViewById(R.id.user_img);
                Friend friend = participants.get(i);
                String avatar = friend.getAvatar();
                // Without an avatar URL a letter avatar is built from the nickname and the numeric
                // id; customid must parse as an int, or parseInt throws NumberFormatException.
                if (StringUtils2.isEmpty(avatar)) {
                    int uid = Integer.parseInt(friend.getCustomid());
                    avatar = LetterAvatar.createAvatar(friend.getNickname(), uid);
                }
                ImageLoader.getInstance().displayImage(avatar, userHead, DisplayOptions.buildOptionsForType(12));
                participantsMembersLayout.addView(view);
            }
        }
    }

    private void setInCharge(List<Friend> friends) {
        // No pick shows the placeholder text and arrow again; INVISIBLE rather than GONE keeps the
        // row's size fixed, and inCharge keeps any earlier value.
        if (friends == null || friends.size() == 0) {
            inChargeText.setVisibility(View.VISIBLE);
            inChargeNextText.setVisibility(View.VISIBLE);
            inChargePersonImg.setVisibility(View.INVISIBLE);
            inChargePersonName.setVisibility(View.INVISIBLE);
        } else {
            inChargeText.setVisibility(View.INVISIBLE);
            inChargeNextText.setVisibility(View.INVISIBLE);
            inChargePersonImg.setVisibility(View.VISIBLE);
            inChargePersonName.setVisibility(View.VISIBLE);
            // Only the first friend is used, as the single picker returns one.
            inCharge = friends.get(0);
            editedTopic.setLeader(inCharge);
            String avatar = inCharge.getAvatar();
            if (StringUtils2.isEmpty(avatar)) {
                int uid = Integer.parseInt(inCharge.getCustomid());
                avatar = LetterAvatar.createAvatar(inCharge.getNickname(), uid);
            }
            ImageLoader.getInstance().displayImage(avatar, inChargePersonImg, DisplayOptions.buildOptionsForType(12));

            inChargePersonName.setText(inCharge.getNickname());
        }
    }
}
