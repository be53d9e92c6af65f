/*
 * Provides the screen for creating a new report topic or editing an existing one, depending on
 * whether a TopicDetailEntity arrives in the launching intent. Form state is spread across the
 * text inputs, values picked in dialogs (type, priority), values returned by other screens
 * (address from the map picker for request 101), and EventBus events (department, attachment
 * selection). Leaving the screen goes through handleExit, which either finishes at once or shows a
 * draft dialog. Submission validates with checkInput, sends the topic through KitchenRequest,
 * posts state-change events, and for new topics queues the selected files for
 * KitchenUploadService.
 */
package com.drabetro.cloud.kitchen.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenExecuteDepartmentActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.AttachmentEntity;
import com.drabetro.cloud.kitchen.entity.ReportTopicTypeEntity;
import com.drabetro.cloud.kitchen.entity.SelectAttachmentEntity;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.entity.TopicCreateEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.map.KitchenAMapActivity;
import com.drabetro.cloud.kitchen.material.KitchenMaterialUploadActivity;
import com.drabetro.cloud.kitchen.material.KitchenUploadService;
import com.drabetro.cloud.kitchen.material.TopicAchievementActivity;
import com.drabetro.cloud.kitchen.material.entity.KitchenMaterialEntity;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.select.KitchenDraftDialog;
import com.drabetro.cloud.kitchen.task.TaskPriorityDialog;
import com.drabetro.cloud.kitchen.task.TaskPriorityEntity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AudioEntity;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.SuCaiUpload;
import com.drabetro.reporter.model.UploadFileEntity;
import com.drabetro.reporter.model.VideoEntity;
import com.drabetro.reporter.model.VideoList;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 创建上报和筛选主题
 */

public class ReportTopicCreateActivity extends BaseActivity implements ReportTypeDialog.OnTypeSelectedListener,
        KitchenInputDialog.InputListener, KitchenEditTextDialog.TextEditListener, CompoundButton.OnCheckedChangeListener,
        View.OnFocusChangeListener, KitchenCommonDialog.OnDialogClickListener, TaskPriorityDialog.OnPrioritySelectedListener {

    protected EditText titleInput, contentInput,cuePersonInput,cuePhoneInput;
    protected DetailTitleView titleView;
    protected TextView leaderButton, draftButton, typeView, departmentView, cuePersonView, cuePhoneView,
            cuePlaceView, enclosureUploadView, priorityView, typeNextIcon, departmentNextIcon, placeNextIcon, cuePersonIcon,
            cuePhoneIcon, groupHintView, priorityNextIcon;
    protected SwitchButton groupSwitch;
    /**
     * Chosen topic type; in edit mode it is rebuilt from the stored type id, otherwise it stays
     * null until the type dialog returns, which blocks submission.
     */
    protected ReportTopicTypeEntity topicType;
    /**
     * Executing department, set from the EventBus department event or from the edited topic; null
     * blocks submission.
     */
    protected Department department;
    /**
     * cuePerson and cuePhone are refreshed from the edit fields by checkInput, so their values are
     * the ones sent on submit; address comes from the map picker or the text dialog.
     */
    protected String cuePerson, cuePhone, address;
    /**
     * Last coordinates returned by the map picker, passed back to it on the next launch; they stay
     * 0 until a place is picked.
     */
    private double latitude, longitude;
    /**
     * attachmentCount holds attachments already stored on the edited topic, extraAttachmentCount
     * holds newly selected files; the upload label shows their sum; groupState mirrors the group
     * switch as 1 or 0.
     */
    protected int attachmentCount, extraAttachmentCount, groupState;
    protected TaskPriorityEntity priority;
    protected View bottomGapView;
    /**
     * topicDetail is the topic passed in for editing (null when creating); editedTopic is filled
     * from the form only to compare against it on exit.
     */
    protected TopicDetailEntity topicDetail, editedTopic;
    protected SelectAttachmentEntity selectedAttachments;
    /**
     * isReport is set to true and isSelect to false in initData; the pair decides the "report" or
     * "select" type tag sent with attachments.
     */
    protected boolean isEditing, isSelect, isReport;
    protected String draftSaveText;
    /**
     * Files queued for upload after a new topic is created; emptied whenever a new attachment
     * selection arrives.
     */
    protected List<UploadFileEntity> uploadFiles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_topic_create;
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.topic_create_title_view);
        titleView.setTitle(R.string.text_create_report_topic);
        findView(R.id.left_icon).setOnClickListener(this);
        titleInput = (EditText) findView(R.id.report_topic_title);
        contentInput = (EditText) findView(R.id.report_topic_content);
        contentInput.setOnTouchListener(this);
        draftButton = (TextView) findView(R.id.save_to_draft);
        leaderButton = (TextView) findView(R.id.report_to_leader);
        typeNextIcon = (TextView) findView(R.id.topic_type_next);
        departmentNextIcon = (TextView) findView(R.id.topic_department_next);
        placeNextIcon = (TextView) findView(R.id.topic_cue_place_next);
        bottomGapView = findView(R.id.bottom_gap_view);
        cuePersonInput = (EditText) findView(R.id.text_topic_cue_person_input);
        cuePhoneInput = (EditText) findView(R.id.text_topic_cue_phone_input);
        cuePersonIcon = (TextView) findView(R.id.text_topic_cue_person_icon);
        cuePhoneIcon = (TextView) findView(R.id.text_topic_cue_phone_icon);
        groupSwitch = (SwitchButton) findView(R.id.select_topic_group_switch);
        groupSwitch.setOnCheckedChangeListener(this);
        cuePhoneInput.setOnFocusChangeListener(this);
        IconFontUtils.setIconTextWithColor(this, cuePersonIcon, R.string.text_icon_mine, R.color.color_bcbcbc);
        IconFontUtils.setIconTextWithColor(this, cuePhoneIcon, R.string.text_icon_iphone, R.color.color_bcbcbc);
        typeView = (TextView) findView(R.id.report_topic_type);
        departmentView = (TextView) findView(R.id.execute_department);
        cuePersonView = (TextView) findView(R.id.topic_cue_person);
        cuePhoneView = (TextView) findView(R.id.topic_cue_phone);
        cuePlaceView = (TextView) findView(R.id.topic_cue_place);
        enclosureUploadView = (TextView) findView(R.id.enclosure_upload);
        enclosureUploadView.setOnClickListener(this);
        draftButton.setOnClickListener(this);
        leaderButton.setOnClickListener(this);
        findView(R.id.report_topic_type_layout).setOnClickListener(this);
        findView(R.id.execute_department_layout).setOnClickListener(this);
        findView(R.id.topic_cue_place_layout).setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, typeNextIcon, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, departmentNextIcon, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, placeNextIcon, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        KitchenUtils.setShapeBackground(activity, draftButton, 2, R.color.color_45a1ff, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(activity, leaderButton, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);
        leaderButton.setText(R.string.text_report_to_leader);
        // Picks the draft dialog prompt according to isEditing: an edit asks whether to save the
        // changes, a new topic asks whether to save as a draft.
        draftSaveText = getString(isEditing ? R.string.is_save_this_edit : R.string.text_save_to_draft);
        priorityNextIcon = (TextView) findView(R.id.topic_priority_next);
        IconFontUtils.setIconTextWithColor(this, priorityNextIcon, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        priorityView = (TextView) findView(R.id.select_topic_priority);
        findView(R.id.topic_priority_layout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers for EventBus events here; onDestroy unregisters, so the pair must stay
        // balanced.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            topicDetail = (TopicDetailEntity) intent.getSerializableExtra("TopicDetailEntity");
        }
        editedTopic = new TopicDetailEntity();
        // Edit mode is decided solely by whether the intent carried a TopicDetailEntity.
        isEditing = topicDetail != null;
        isSelect = false;
        isReport = true;
        uploadFiles = new ArrayList<>();
    }

    @Override
    protected void loadContent() {
        // In edit mode the bottom buttons are relabelled (save / cancel), the form is prefilled
        // from topicDetail, and the group switch is locked so the group flag cannot change after
        // creation.
        if (isEditing) {
            titleView.setTitle(R.string.text_edit_report_topic);
            leaderButton.setText(R.string.text_save);
            draftButton.setText(R.string.cancel);
            if (topicDetail.getIs_group() == 1) {
                groupSwitch.setChecked(true);
            } else {
                groupSwitch.setChecked(false);
            }
            groupSwitch.setEnabled(false);
            titleInput.setText(topicDetail.getTitle());
            // Puts the cursor after the prefilled title.
            titleInput.setSelection(topicDetail.getTitle().length());
            contentInput.setText(topicDetail.getContent());
            cuePersonInput.setText(topicDetail.getContact_name());
            cuePhoneInput.setText(topicDetail.getContact());
            String[] reportType = activity.getResources().getStringArray(R.array.report_type);
            int typeId = topicDetail.getTopic_type();
            // Topic type ids are 1-based indexes into the report_type array, so id 2 shows the
            // second name; an id of 0 or above the array length would throw.
            topicType = new ReportTopicTypeEntity(typeId, reportType[typeId - 1], true);
            typeView.setText(topicType.getTypeName());
            department = new Department(topicDetail.getDepartment_id(), topicDetail.getDepartment_name());
            departmentView.setText(topicDetail.getDepartment_name());
            cuePlaceView.setText(topicDetail.getAddress());
            address = topicDetail.getAddress();
            // Only a non-empty attachment list replaces the upload label with a count;
            // attachmentCount otherwise stays 0.
            if (topicDetail.getAttachments() != null && topicDetail.getAttachments().size() != 0) {
                attachmentCount = topicDetail.getAttachments().size();
                enclosureUploadView.setText(attachmentCount + "");
            }
            int priorityLevel = topicDetail.getPriority_level();
            String taskPriority;
            // Priority levels map to names as 3 high, 2 middle, and any other value low.
            if (priorityLevel == 3) {
                taskPriority = activity.getString(R.string.text_task_priority_high);
            } else if (priorityLevel == 2) {
                taskPriority = activity.getString(R.string.text_task_priority_middle);
            } else {
                taskPriority = activity.getString(R.string.text_task_priority_low);
            }
            priority = new TaskPriorityEntity(taskPriority, priorityLevel, true);
        } else {
            // New topics default to low priority (level 1), and the report button and its spacer
            // are only shown when the user holds the "topic/report/report" permission.
            priority = new TaskPriorityEntity(activity.getString(R.string.text_task_priority_low), 1, true);
            if (KitchenUtils.hasPermission(activity, "topic/report/report")) {
                bottomGapView.setVisibility(View.VISIBLE);
                leaderButton.setVisibility(View.VISIBLE);
            } else {
                bottomGapView.setVisibility(View.GONE);
                leaderButton.setVisibility(View.GONE);
            }
        }
        priorityView.setText(priority.getPriorityName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                handleExit(false);
                break;
            case R.id.report_topic_type_layout:
                String title;
                if (isSelect) {
                    title = getString(R.string.text_select_topic_type);
                } else {
                    title = getString(R.string.text_report_topic_type);
                }
                // The type dialog opens with the current type preselected; its title depends on
                // isSelect.
                new ReportTypeDialog(this).setListener(this).setSelectedType(topicType).setTitleText(title).show();
                break;
            case R.id.execute_department_layout:
                // The department screen returns its choice as a CMS_REPORT_TOPIC_DEPARTMENT event
                // rather than an activity result.
                startActivity(new Intent(this, KitchenExecuteDepartmentActivity.class));
                break;
            case R.id.topic_cue_place_layout:
                Intent intent = new Intent(this, KitchenAMapActivity.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                // Request code 101 is the one onActivityResult checks to read back the address and
                // coordinates.
                startActivityForResult(intent, 101);
                break;
            case R.id.enclosure_upload:
                openAttachments();
                break;
            case R.id.save_to_draft:
                // The draft (or, in edit mode, cancel) button behaves exactly like the back key,
                // routing through onKeyDown into handleExit.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK));
                break;
            case R.id.report_to_leader:
                // Position 9 submits immediately with a state derived from edit and draft status,
                // see reportTopic.
                reportTopic(9);
                break;
            case R.id.topic_priority_layout:
                // Opens the priority dialog with the current priority preselected and a fixed
                // 280dp height; the choice returns through onSelected.
                new TaskPriorityDialog(activity).setTitle(activity.getString(R.string.text_task_priority)).setSelectedPriority(priority).setHeight(activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_280DP)).setOnPrioritySelectedListener(this).show();
                break;
            default:
                break;
        }
    }

    /**
     * Only the phone field registers this listener; it warns when the field loses focus holding
     * text that is neither a mobile nor a landline number, while an empty field passes without a
     * warning.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        cuePhone = cuePhoneInput.getText().toString();
        if (!hasFocus && !StringUtils2.isEmpty(cuePhone) && !KitchenUtils.isPhoneNumber(cuePhone) && !KitchenUtils.isTelephone(cuePhone)) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_phone_pattern_error));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed so the activity never closes directly; handleExit decides
        // whether to finish or ask about saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (groupHintView != null) {
            if (isChecked) {
                groupHintView.setVisibility(View.VISIBLE);
            } else {
                groupHintView.setVisibility(View.GONE);
            }
        }
        // groupState follows the switch as 1 for on and 0 for off; the hint view is only toggled
        // when it has been set.
        if (isChecked) {
            groupState = 1;
        } else {
            groupState = 0;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.report_topic_content:
                // While the content field can scroll, ancestors are told not to steal the gesture
                // so the text scrolls inside the field instead of the outer layout; the block is
                // lifted again on ACTION_UP. Returning false leaves normal EditText touch handling
                // intact.
                if (isScrollable(contentInput)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void reportTopic(int position) {
        // Position 7 leaves without saving, 8 saves as a draft (state 0), and 9 submits: an
        // existing draft keeps state 0, an edited non-draft topic sends -1, and a new topic sends
        // 1. The draft dialog is given position 8 for new topics and 9 for edits.
        if (position == 7) {
            finishWithCode(activity, 1);
        } else if (position == 8) {
            submitTopic(0);
        } else if (position == 9) {
            int topicState = 1;
            if (isDraftState()) {
                topicState = 0;
            } else if (isEditing) {
                topicState = -1;
            }
            submitTopic(topicState);
        }
    }

    @Subscribe
    public void onEventMainThread(final EBEntity event) {
        if (event == null) {
            return;
        }
        EBOperator operator = event.operatorFlag;
        // A department event replaces the department and its label; an attachment event replaces
        // the whole selection, empties any previously built upload list and recounts the label.
        if (operator == EBOperator.CMS_REPORT_TOPIC_DEPARTMENT) {
            department = event.department;
            departmentView.setText(department.getName());
        } else if (operator == EBOperator.CMS_TOPIC_ATTACHMENT_ADD) {
            selectedAttachments = null;
            uploadFiles.clear();
            selectedAttachments = (SelectAttachmentEntity) event.object;
            updateAttachmentCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The video selection lives in the VideoList singleton, so it is cleared here to keep it
        // from carrying over to the next screen that uses it.
        VideoList.getInstance().clear();
    }

    /**
     * 获取当前时间的字符串
     */
    public String currentTimeText() {
        // Formats the current time as month-day hour:minute with no year, using the default locale
        // and time zone; used as the created time of queued uploads.
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date d1 = new Date(time);
        return format.format(d1);
    }

    /**
     * Copies the form into editedTopic for the exit comparison; it reads topicType and department
     * without null checks, which holds in edit mode because loadContent sets both. An empty phone
     * is stored as null rather than "".
     */
    protected void fillDraftEntity() {
        editedTopic.setTitle(titleInput.getText().toString());
        editedTopic.setTopic_type(topicType.getId());
        editedTopic.setDepartment_id(department.getId());
        editedTopic.setContact_name(cuePersonInput.getText().toString());
        String cuePhone = cuePhoneInput.getText().toString();
        editedTopic.setContact(TextUtils.isEmpty(cuePhone) ? null : cuePhone);
        editedTopic.setAddress(address);
        editedTopic.setContent(contentInput.getText().toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map picker result (101) is read; the address and both coordinates are taken
        // from the returned intent, with 0 when a coordinate is absent.
        if (resultCode == RESULT_OK && requestCode == 101) {
            String address = data.getStringExtra("address");
            latitude = data.getDoubleExtra("lat", 0);
            longitude = data.getDoubleExtra("lng", 0);
            this.address = address;
            cuePlaceView.setText(address);
        }
    }

    @Override
    public void onInputConfirm(int inputType, String content) {
        // Input type 1 sets the cue person and 2 the cue phone; any other type is ignored.
        if (inputType == 1) {
            cuePerson = content;
            cuePersonView.setText(content);
        } else if (inputType == 2) {
            cuePhone = content;
            cuePhoneView.setText(content);
        }
    }

    @Override
    public void onTypeSelected(int position, ReportTopicTypeEntity type) {
        topicType = type;
        typeView.setText(type.getTypeName());
    }

    @Override
    public void onTextConfirm(String content) {
        address = content;
        cuePlaceView.setText(content);
    }

    private boolean isScrollable(EditText editText) {
        // scrollRange is the text layout height minus the visible inner height. Example: layout
        // 600px, view 400px, paddings 20px top and bottom gives 600 - 360 = 240; an offset of 0 is
        // below 239, so it reports scrollable. Text shorter than the box gives a negative range,
        // and offset 0 then returns false.
        int offset = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return offset > 0 || offset < scrollRange - 1;
    }

    protected void handleExit(boolean isWholeDialog) {
        // When editing, exit is silent if the form still equals the original topic by
        // TopicDetailEntity.equals; otherwise the save dialog appears.
        if (isEditing) {
            fillDraftEntity();
            if (editedTopic.equals(topicDetail)) {
                finishWithCode(this, 1);
                return;
            }
        } else {
            // For a new topic, an incomplete form (checked without toasts) finishes the screen
            // straight away, so the draft dialog is only offered for a form that could actually be
            // saved.
            if (!validateInput()) {
                return;
            }
        }
        showDraftDialog();
    }

    protected boolean validateInput() {
        // Runs the checks silently; a failure finishes the activity here, so callers must stop
        // when this returns false.
        if (!checkInput(false)) {
            finishWithCode(this, 1);
            return false;
        }
        return true;
    }

    protected void showDraftDialog() {
        // Position 9 for edits and 8 for new topics selects the submit path in reportTopic;
        // showSafely is used instead of show.
        new KitchenDraftDialog(this).setOnDialogClickListener(this)
                .setPosition(isEditing ? 9 : 8).setHintText(draftSaveText)
                .setCancelText(getString(R.string.text_not_save)).setSureText(getString(R.string.text_save))
                .showSafely(activity);
    }

    protected void openAttachments() {
        // A new topic edits its pending selection in the upload screen (request 102), passing the
        // current selection back in. An existing topic opens its stored attachments when it has
        // any, or the upload screen otherwise, with topicDetail tagged by type and channel and
        // uploading allowed.
        if (topicDetail == null) {
            Intent intent = new Intent(this, KitchenMaterialUploadActivity.class);
            intent.putExtra("topicAttachmentUpload", true);
            intent.putExtra("selectAttachmentEntity", selectedAttachments);
            startActivityForResult(intent, 102);
        } else {
            List<AttachmentEntity> attachments = topicDetail.getAttachments();
            Intent intent;
            if (attachments != null && attachments.size() != 0) {
                intent = new Intent(activity, TopicAchievementActivity.class);
            } else {
                intent = new Intent(activity, KitchenMaterialUploadActivity.class);
            }
            // isReport is checked first, so when both flags are true the type is "report".
            if (isReport) {
                topicDetail.setType("report");
            } else if (isSelect) {
                topicDetail.setType("select");
            }
            topicDetail.setChannel("topic");
            intent.putExtra("canUpload", true);
            intent.putExtra("mTopicDetailEntity", topicDetail);
            startActivity(intent);
        }
    }

    protected void updateAttachmentCount() {
        // The total is stored attachments plus newly selected audio, images and singleton videos;
        // videos are counted only when a selection exists. Example: 2 stored, 1 audio, 3 images,
        // no videos gives "6"; a total of 0 restores the upload label.
        extraAttachmentCount = 0;
        if (null != selectedAttachments) {
            if (null != selectedAttachments.getAudioList()) {
                extraAttachmentCount += selectedAttachments.getAudioList().size();
            }
            if (null != selectedAttachments.getImageList()) {
                extraAttachmentCount += selectedAttachments.getImageList().size();
            }
            if (VideoList.getInstance().getList() != null) {
                extraAttachmentCount += VideoList.getInstance().getList().size();
            }
        }
        if ((attachmentCount + extraAttachmentCount) != 0) {
            enclosureUploadView.setText((attachmentCount + extraAttachmentCount) + "");
        } else {
            enclosureUploadView.setText(R.string.text_upload);
        }
    }

    /**
     * Checks run in order (title, phone present, phone format, type, department) and stop at the
     * first failure; notify decides whether that failure shows a toast. The cue fields are re-read
     * from the inputs first, so submitTopic sends their current text.
     */
    protected boolean checkInput(boolean notify) {
        cuePerson = cuePersonInput.getText().toString();
        cuePhone = cuePhoneInput.getText().toString();
        if (StringUtils2.isEmpty(titleInput.getText().toString())) {
            showToast(activity.getString(R.string.text_topic_title_not_null), notify);
            return false;
        }
        if (StringUtils2.isEmpty(cuePhone)) {
            showToast(activity.getString(R.string.text_cue_phone_not_null), notify);
            return false;
        }
        if (!KitchenUtils.isPhoneNumber(cuePhone) && !KitchenUtils.isTelephone(cuePhone)) {
            showToast(activity.getString(R.string.text_phone_pattern_error), notify);
            return false;
        }
        if (topicType == null) {
            showToast(activity.getString(R.string.text_select_report_type), notify);
            return false;
        }
        if (department == null) {
            showToast(activity.getString(R.string.text_select_department), notify);
            return false;
        }
        return true;
    }

    private void showToast(String content, boolean notify) {
        if (notify) {
            ToastUtils.showToast(activity, content);
        }
    }

    protected void postStateChange(int fromState, int toState, EBOperator operator) {
        // fromState -1 marks a topic that did not exist before; listeners get both states in a
        // StateChangeEntity.
        EBEntity eb = new EBEntity(operator);
        eb.object = new StateChangeEntity(fromState, toState);
        EventBus.getDefault().post(eb);
    }

    private boolean isDraftState() {
        // State 0 is treated as a draft, and only an edited topic can be one.
        return topicDetail != null && topicDetail.getState() == 0;
    }

    @Override
    public void onSelected(TaskPriorityEntity priority) {
        this.priority = priority;
        priorityView.setText(priority.getPriorityName());
    }

    protected void submitTopic(int state) {
        // Validation here shows toasts, unlike the silent check on exit.
        if (!checkInput(true)) {
            return;
        }
        LoadingDialog.showLoading(activity);
        // -1 as the topic id requests creation; an edit sends the stored id.
        int topicId = isEditing ? topicDetail.getId() : -1;
        KitchenRequest.getInstance().requestCreateTopic(topicId, state, priority.getPriorityLevel(), titleInput.getText().toString(), topicType.getId(),
                department.getId(), cuePerson, cuePhone, address, contentInput.getText().toString(),
                null, TopicCreateEntity.class, new CmsSubscriber<TopicCreateEntity>(activity) {
                    @Override
                    public void onSuccess(TopicCreateEntity topic) {
                        LoadingDialog.dismissLoading(activity);
                        // A null body counts as failure and keeps the screen open with a fail
                        // toast; a non-null body finishes the screen after posting refresh events.
                        if (topic != null) {
                            if (isEditing) {
                                ToastUtils.showToast(activity, activity.getString(R.string.change_success));
                                EventBus.getDefault().post(new EBEntity(EBOperator.CMS_TOPIC_EDIT_SUCCESS));
                                // An edited draft reports 0 to 0; any other edited topic reports
                                // its old state to 1.
                                postStateChange(topicDetail.getState(), isEditing && topicDetail.getState() == 0 ? 0 : 1, EBOperator.CMS_REPORT_TOPIC_OPERATE_REFRESH);
                            } else {
                                ToastUtils.showToast(activity, activity.getString(R.string.build_success));
                                // New topics report -1 to 0 for drafts and -1 to 1 otherwise, then
                                // hand their files to the upload queue using the id and title
                                // returned by the server.
                                if (state == 0) {
                                    postStateChange(-1, 0, EBOperator.CMS_REPORT_TOPIC_OPERATE_REFRESH);
                                } else {
                                    postStateChange(-1, 1, EBOperator.CMS_REPORT_TOPIC_OPERATE_REFRESH);
                                }
                                uploadMaterials(topic.getId(), topic.getTitle());
                            }
                            finishWithCode(activity, 1);
                        } else {
                            if (isEditing) {
                                ToastUtils.showToast(activity, activity.getString(R.string.change_fail));
                            } else {
                                ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // The loading dialog is dismissed on both paths so a failed request does
                        // not leave the screen blocked; the server message is shown as-is.
                        LoadingDialog.dismissLoading(activity);
                        ToastUtils.showToast(activity, error);
                    }
                });
    }

    protected void uploadMaterials(int topicId, String topicTitle) {
        List<VideoEntity> studioVideoList = VideoList.getInstance().getList();
        List<String> imageList = null;
        List<AudioEntity> audioList = null;
        // Nothing is queued when there are no videos and no selection at all.
        if ((studioVideoList == null || studioVideoList.size() == 0) && selectedAttachments == null) {
            return;
        }
        if (selectedAttachments != null) {
            imageList = selectedAttachments.getImageList();
            audioList = selectedAttachments.getAudioList();
        }
        if (imageList != null) {
            // Each file gets its index within its own type, so the first image and the first audio
            // both carry index 0; videos also carry their mime type.
            for (int i = 0; i < imageList.size(); i++) {
                uploadFiles.add(new UploadFileEntity(imageList.get(i), "image", i));
            }
        }
        if (audioList != null) {
            for (int i = 0; i < audioList.size(); i++) {
                uploadFiles.add(new UploadFileEntity(audioList.get(i).getPath(), "audio", i));
            }
        }
        if (studioVideoList != null) {
            for (int i = 0; i < studioVideoList.size(); i++) {
                UploadFileEntity file = new UploadFileEntity(studioVideoList.get(i).getPath(), "video", i);
                file.setMimetype(studioVideoList.get(i).getMimtype());
                uploadFiles.add(file);
            }
        }

        // A selection whose lists were all empty still ends up with no files and stops here.
        if (uploadFiles == null || uploadFiles.size() == 0) {
            return;
        }
        // The queued material carries the topic title, the new topic id, the current time text,
        // the type tag and the "topic" channel.
        KitchenMaterialEntity materialEntity = new KitchenMaterialEntity(false, topicTitle, uploadFiles);
        materialEntity.setCreatedTime(currentTimeText());
        materialEntity.setId(topicId);
        if (isReport) {
            materialEntity.setType("report");
        } else if (isSelect) {
            materialEntity.setType("select");
        }
        materialEntity.setChannel("topic");
        // The material is appended to the static SuCaiUpload list before KitchenUploadService is
        // started.
        SuCaiUpload.materialEntities.add(materialEntity);
        startService(new Intent(activity, KitchenUploadService.class));
    }

    @Override
    public void deleteTopic(int position) {
    }
}
