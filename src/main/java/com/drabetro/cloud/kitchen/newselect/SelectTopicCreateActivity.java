/*
 * Collects a topic's title, content, channel, urgency, leader, participants, start and end dates
 * and attachments, then creates a new topic or updates the one passed in through the "entity"
 * extra. initData sets editMode, which initView reads, so the form is prefilled only when initData
 * has run first. The leader and participants come back from picker screens as EventBus events.
 * Attachments come from the system document picker plus FileUploader, or from the scheme screen's
 * event. Submissions go through SelectionTopicPresent, which answers through onTopicCreated or
 * onTopicUpdated; those close the screen with code 1 on success.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSingleSelectActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.material.entity.MaterialListEntity;
import com.drabetro.cloud.kitchen.nickupload.FileUploader;
import com.drabetro.cloud.kitchen.nickupload.UploadCallback;
import com.drabetro.cloud.kitchen.nickupload.UploadFileEntity;
import com.drabetro.cloud.kitchen.select.FailDialog;
import com.drabetro.cloud.kitchen.select.KitchenCommonDialog;
import com.drabetro.cloud.kitchen.select.KitchenDraftDialog;
import com.drabetro.cloud.kitchen.select.KitchenMemberOperateActivity;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.FilePathResolver;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.OnClick;
import ynurl.com.testrong.R;

/**
 * 选题-新建选题&修改选题
 */
public class SelectTopicCreateActivity extends BaseFragmentActivity implements KitchenCommonDialog.OnDialogClickListener, SelectionTopicPresent.TopicEditView {
    @BindView(R.id.topic_create_title_view)
    DetailTitleView topicCreateTitleView;
    @BindView(R.id.save_to_draft)
    TextView saveToDraft;
    @BindView(R.id.report_to_leader)
    TextView reportToLeader;
    @BindView(R.id.select_topic_title)
    EditText selectTopicTitle;
    @BindView(R.id.select_topic_content)
    EditText selectTopicContent;
    @BindView(R.id.select_topic_channel_view)
    EditText selectTopicChannelView;
    @BindView(R.id.select_topic_urgent_switch)
    SwitchButton selectTopicUrgentSwitch;
    @BindView(R.id.in_charge_person_img)
    CircleImageView inChargePersonImg;
    @BindView(R.id.in_charge_person_name)
    TextView inChargePersonName;
    @BindView(R.id.select_in_charge_text)
    TextView selectInChargeText;
    @BindView(R.id.select_in_charge_next)
    TextView selectInChargeNext;
    @BindView(R.id.select_participants_members_layout)
    LinearLayout selectParticipantsMembersLayout;
    @BindView(R.id.select_participants_text)
    TextView selectParticipantsText;
    @BindView(R.id.select_participants_next)
    TextView selectParticipantsNext;
    @BindView(R.id.start_time_view)
    TextView startTimeView;
    @BindView(R.id.start_time_next)
    TextView startTimeNext;
    @BindView(R.id.end_time_view)
    TextView endTimeView;
    @BindView(R.id.end_time_next)
    TextView endTimeNext;
    @BindView(R.id.enclosure_upload)
    TextView enclosureUpload;
    @BindView(R.id.enclosure_upload_next)
    TextView enclosureUploadNext;
    /**
     * The topic being edited, or null when creating; when set, it supplies the id that
     * buildTopicEntity sends with an update.
     */
    private SelectTopicDetailEntity topicDetail;
    /**
     * The chosen leader, taken from topicDetail or from the in-charge picker event; validateForm
     * requires it, and buildTopicEntity sends its customid.
     */
    protected Friend inChargePerson;
    /**
     * True only when initData received a topic entity; it switches titles, hides the draft button,
     * picks update over create and changes the draft dialog's text and position.
     */
    protected boolean editMode;
    /**
     * Hint text for the back-key draft dialog, chosen in loadContent from editMode.
     */
    private String draftDialogTip;
    private SelectionTopicPresent presenter;
    /**
     * Each member's customid is parsed to an int in buildTopicEntity; null or empty means no
     * member ids are sent.
     */
    protected List<Friend> selectedMembers;//参与人
    /**
     * Its size decides whether tapping the upload row opens the document picker (size 0) or the
     * scheme screen; its ids are what a submission carries.
     */
    private List<MaterialListEntity.MaterialListItemEntity> attachments;/*上传的附件*/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_topic_create;
    }

    @Override
    protected void initView() {
        topicCreateTitleView.setTitleText(R.string.text_create_new_select_topic);
        // Draft button gets a light outlined shape; the report button is filled with the accent
        // colour.
        KitchenUtils.setShapeBackground(activity, saveToDraft, 2, R.color.color_dee2e5, R.color.color_ffffff, 2);
        KitchenUtils.setShapeBackground(activity, reportToLeader, 2, R.color.color_45a1ff, R.color.color_45a1ff, 2);

        //右箭头ICON
        IconFontUtils.setIconTextWithColor(this, selectInChargeNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, selectParticipantsNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, startTimeNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, endTimeNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, enclosureUploadNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);

        // The activity itself handles touches on both inputs so onTouch can keep scrolling inside
        // them.
        selectTopicTitle.setOnTouchListener(this);
        selectTopicContent.setOnTouchListener(this);

        // The presenter is built on the application context and reports back to this activity
        // through the TopicEditView callbacks.
        presenter = new SelectionTopicPresent(activity.getApplicationContext());
        presenter.setTopicEditView(this);

        // In edit mode only the report button remains, and the fields are filled from topicDetail.
        if (editMode) {
            saveToDraft.setVisibility(View.GONE);
            fillTopicDetail();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or null "entity" extra leaves topicDetail null, so the screen stays in
            // create mode.
            topicDetail = (SelectTopicDetailEntity) intent.getSerializableExtra("entity");
        }
        if (topicDetail != null) {
            editMode = true;
        }
        // Starts empty so size checks and getAttachmentIds work before any upload; fillTopicDetail
        // may replace it later.
        attachments = new ArrayList<>();
    }

    @Override
    protected void loadContent() {
        // Edit mode asks whether to save the edit; create mode asks whether to save a draft.
        draftDialogTip = getString(editMode ? R.string.is_save_this_edit : R.string.text_save_to_draft);
    }

    private void fillTopicDetail() {
        //填充选题信息
        topicCreateTitleView.setTitleText(R.string.text_edit_select_topic);
        selectTopicTitle.setText(topicDetail.getTitle());
        selectTopicContent.setText(topicDetail.getContent());
        selectTopicChannelView.setText(topicDetail.getChannel_name());
        // Any level above 0 turns the urgent switch on; otherwise the switch keeps its default
        // state.
        if (topicDetail.getPriority_level() > 0) {
            selectTopicUrgentSwitch.setChecked(true);
        }

        //选题负责人信息
        List<Friend> inChargePerson = new ArrayList<>();
        // This local list shadows the field and holds the leader even when it is null; it is what
        // bindLeaderAvatar receives.
        inChargePerson.add(topicDetail.getLeader());
        if (topicDetail.getLeader() != null) {
            selectInChargeText.setVisibility(View.GONE);
        }
        if (topicDetail.getMembers() != null && topicDetail.getMembers().size() != 0) {
            selectParticipantsText.setVisibility(View.GONE);
        }
        // Copies the leader into the field so validateForm passes and buildTopicEntity can read
        // its customid without reopening the picker.
        this.inChargePerson = topicDetail.getLeader();
        this.selectedMembers = topicDetail.getMembers();
        TopicSelectionUtils.bindLeaderAvatar(inChargePersonImg, inChargePersonName, inChargePerson);
        TopicSelectionUtils.bindMemberAvatars(activity, selectParticipantsMembersLayout, topicDetail.getMembers());//选题参与者信息

        //上传计划信息
        if (topicDetail.getAttachments() != null && topicDetail.getAttachments().size() != 0) {
            // The entity's own list becomes the working list, so later uploads are appended to it.
            attachments = topicDetail.getAttachments();
            // The upload row shows the attachment count in grey instead of the upload label.
            enclosureUpload.setText(attachments.size() + "");
            enclosureUpload.setTextColor(ContextCompat.getColor(activity, com.zt.player.R.color.color_999999));
            enclosureUploadNext.setVisibility(View.VISIBLE);
        }

        //直播起始时间
        startTimeView.setText(topicDetail.getStart_time_format());
        // The formatted time is what the user sees; the tag keeps the raw time that
        // buildTopicEntity sends and validateForm parses.
        startTimeView.setTag(topicDetail.getStart_time());
        endTimeView.setText(topicDetail.getEnd_time_format());
        endTimeView.setTag(topicDetail.getEnd_time());
    }

    /**
     * 将年月日格式的日期转毫秒数，解析失败时返回0
     *
     * @param date 日期字符串
     * @return 毫秒数
     */
    private long parseDateToMillis(String date) {
        // Uses the year-month-day pattern from resources. The result is 0 when parsing fails, so a
        // bad start tag never exceeds the end. A good start with a bad end gives start > 0 and
        // triggers the end-before-start error.
        SimpleDateFormat sdf = new SimpleDateFormat(activity.getString(R.string.text_year_month_day_style));
        Date dateTime = null;
        try {
            dateTime = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTime != null ? dateTime.getTime() : 0;
    }

    /**
     * Collects attachment ids in list order; an empty list gives an empty id list.
     */
    private List<Integer> getAttachmentIds() {
        List<Integer> attachmentIds = new ArrayList<>();
        int size = attachments.size();
        for (int i = 0; i < size; i++) {
            attachmentIds.add(attachments.get(i).getId());
        }
        return attachmentIds;
    }

    /**
     * Parses the upload response into an attachment. On a parse failure nothing is added, but the
     * count shown on the upload row is still refreshed.
     */
    private void addAttachmentFromJson(String uploadResultJson) {
        MaterialListEntity.MaterialListItemEntity attachment = null;
        try {
            attachment = JsonUtils.parseObject(uploadResultJson, MaterialListEntity.MaterialListItemEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attachment != null) {
            attachments.add(attachment);
        }

        enclosureUploadNext.setVisibility(View.VISIBLE);
        enclosureUpload.setText(attachments.size() + "");
        enclosureUpload.setTextColor(ContextCompat.getColor(activity, com.zt.player.R.color.color_999999));
    }

    @OnClick({R.id.in_charge_layout, R.id.select_participants_layout, R.id.start_time_layout, R.id.end_time_layout, R.id.enclosure_upload, R.id.save_to_draft, R.id.report_to_leader})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.in_charge_layout://选择负责人
                // The chosen leader comes back as an EBEntity event with the in-charge flag, not
                // as an activity result.
                startActivity(new Intent(this, KitchenSingleSelectActivity.class));
                return;
            case R.id.select_participants_layout://选择参与人员
                Intent intent1;
                // With no members yet the plain member picker opens; otherwise the current list is
                // handed to the operate screen for editing.
                if (selectedMembers == null || selectedMembers.size() == 0) {
                    intent1 = new Intent(this, KitchenSelectMemberActivity.class);
                } else {
                    intent1 = new Intent(this, KitchenMemberOperateActivity.class);
                    intent1.putExtra("members", (Serializable) selectedMembers);
                }
                startActivity(intent1);
                return;
            case R.id.start_time_layout://选择开始时间
                // Passes the month-day display pattern and the year-month-day pattern;
                // validateForm later parses the view's tag with the latter.
                KitchenUtils.showDatePicker(activity, startTimeView, activity.getString(R.string.text_month_day_style), activity.getString(R.string.text_year_month_day_style));
                return;
            case R.id.end_time_layout://选择结束时间
                KitchenUtils.showDatePicker(activity, endTimeView, activity.getString(R.string.text_month_day_style), activity.getString(R.string.text_year_month_day_style));
                return;
            case R.id.enclosure_upload://附件上传
                // Request code 100 is the one onActivityResult waits for. With attachments already
                // present, a wrapper entity holding only them opens the scheme screen, whose
                // changes return as a SelectTopicCreateReportScheme event.
                if (attachments.size() == 0) {
                    Intent intent3 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent3.addCategory(Intent.CATEGORY_OPENABLE);
                    String[] mimetypes = {"image/*", "video/*"};
                    intent3.setType("*/*");
                    intent3.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                    startActivityForResult(intent3, 100);
                } else {
                    Intent intent3 = new Intent(activity, SelectTopicReportSchemeActivity.class);
                    SelectTopicDetailEntity materialEntity = new SelectTopicDetailEntity();
                    materialEntity.setAttachments(attachments);
                    intent3.putExtra("SelectTopicDetailEntity", materialEntity);
                    intent3.putExtra("isCreate", true);
                    startActivity(intent3);
                }
                break;
            case R.id.save_to_draft:
                //保存草稿，状态为0
                if (validateForm(true) && presenter != null) {
                    LoadingDialog.show(this.activity);
                    if (editMode) {
                        presenter.updateTopic(buildTopicEntity(0));

                    } else {
                        presenter.createTopic(buildTopicEntity(0));
                    }
                }
                break;
            case R.id.report_to_leader:
                //上报负责人，状态为1
                if (validateForm(true) && presenter != null) {
                    LoadingDialog.show(this.activity);
                    if (editMode) {
                        presenter.updateTopic(buildTopicEntity(1));

                    } else {
                        presenter.createTopic(buildTopicEntity(1));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Expects validateForm to have passed: inChargePerson must be non-null and both time views
     * must carry a tag, since each is dereferenced here.
     */
    private SelectTopicCreateEntity buildTopicEntity(int state) {
        SelectTopicCreateEntity builder = new SelectTopicCreateEntity();
        if (editMode)
            builder.setId(topicDetail.getId());
        builder.setTitle(selectTopicTitle.getText().toString());
        builder.setContent(selectTopicContent.getText().toString());
        builder.setChannel_name(selectTopicChannelView.getText().toString());
        // The leader is sent as its customid string; members, by contrast, are converted to ints.
        builder.setLeader(inChargePerson.getCustomid());
        builder.setState(state);
        builder.setStart_time(startTimeView.getTag().toString());
        builder.setEnd_time(endTimeView.getTag().toString());
        builder.setPriority_level(selectTopicUrgentSwitch.isChecked() ? 1 : 0);
        builder.setAttachments(getAttachmentIds());
        // Members are left unset when none are chosen, rather than sent as an empty list.
        if (selectedMembers != null && selectedMembers.size() != 0) {
            List<Integer> memberIds = new ArrayList<>();
            for (Friend friend : selectedMembers) {
                // A customid that is not a decimal integer throws NumberFormatException here.
                memberIds.add(Integer.parseInt(friend.getCustomid()));
            }
            builder.setMembers(memberIds);
        }
        return builder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //可滚动的输入框内滑动时，不让父布局拦截触摸事件
        if (v.getId() == R.id.select_topic_content && isTextScrollable(selectTopicContent)) {
            // While a finger is on a scrollable input the parent may not steal the gesture;
            // ACTION_UP hands control back. Returning false lets the EditText still handle the
            // touch itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else if (v.getId() == R.id.select_topic_title && isTextScrollable(selectTopicTitle)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    private boolean isTextScrollable(EditText editText) {
        int range, offset;
        // Range is the text layout height minus the visible inner height. Layout 600, view 300 and
        // paddings 20+20 give 600 - 260 = 340; with scrollY 0, 0 < 339, so the text is scrollable.
        range = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // When the text fits exactly, range is 0. When the text is shorter, range is negative, and
        // with scrollY 0 both tests below fail, so the result is false.
        if (range == 0) return false;
        offset = editText.getScrollY();
        return offset > 0 || offset < (range - 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A complete form turns Back into a save prompt and consumes the key; an incomplete form
        // goes back normally without prompting.
        if (keyCode == KeyEvent.KEYCODE_BACK && validateForm(false)) {
            showDraftDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 验证内容
     *
     * @param isClick true，表示是点击事件，需要提示用户，false，表示用户不用提示
     * @return 内容是否完整有效
     */
    protected boolean validateForm(boolean isClick) {
        // Checks run in field order and stop at the first failure, so at most one message appears
        // per call.
        if (StringUtils2.isEmpty(selectTopicTitle.getText().toString())) {
            showErrorToast(activity.getString(R.string.select_topic_title_null), isClick);
            return false;
        } else if (StringUtils2.isEmpty(selectTopicContent.getText().toString())) {
            showErrorToast(activity.getString(R.string.select_topic_detail_null), isClick);
            return false;
        } else if (StringUtils2.isEmpty(selectTopicChannelView.getText().toString())) {
            showErrorToast(activity.getString(R.string.select_topic_channel_null), isClick);
            return false;
        } else if (inChargePerson == null) {
            showErrorToast(activity.getString(R.string.text_select_in_charge_person), isClick);
            return false;
        } else if (StringUtils2.isEmpty(startTimeView.getText().toString())) {
            showErrorToast(activity.getString(R.string.text_select_live_start_please), isClick);
            return false;
        } else if (StringUtils2.isEmpty(endTimeView.getText().toString())) {
            showErrorToast(activity.getString(R.string.text_select_live_over_please), isClick);
            return false;
        } else if (parseDateToMillis(startTimeView.getTag().toString()) > parseDateToMillis(endTimeView.getTag().toString())) {
            ToastUtils.showToast(this, getString(R.string.text_over_time_error));
            return false;
        } else {
            return true;
        }
    }

    private void showErrorToast(String text, boolean isClick) {
        if (isClick)
            ToastUtils.showToast(activity, text);
    }

    @Override
    public void onClick(View view) {
    }

    protected void showDraftDialog() {
        // The activity is the dialog's listener, and the position value passed differs between
        // edit and create mode.
        new KitchenDraftDialog(this)
                .setOnDialogClickListener((KitchenCommonDialog.OnDialogClickListener) this)
                .setPosition(editMode ? 9 : 8)
                .setHintText(draftDialogTip)
                .setCancelText(getString(R.string.text_not_save))
                .setSureText(getString(R.string.text_save))
                .showSafely(activity);
    }

    @Override
    public void reportTopic(int position) {
        // Runs no validation of its own. Edit mode updates with state 1, while create mode creates
        // with state 0, a draft.
        if (presenter != null) {
            LoadingDialog.show(activity);
            if (editMode) {
                presenter.updateTopic(buildTopicEntity(1));

            } else {
                presenter.createTopic(buildTopicEntity(0));
            }
        }
    }

    @Override
    public void deleteTopic(int position) {

    }

    @Override
    public void onTopicUpdated(String result) {
        // Dismisses the loading dialog before reading the result, whatever it is.
        LoadingDialog.dismiss(activity);
        //返回"1231"时弹出失败对话框
        if (!TextUtils.isEmpty(result) && result.equals("1231")) {
            FailDialog dialog = new FailDialog(activity);
            dialog.show();
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_SELECT_TOPIC_REFRESH_LIST));
            // Besides the list refresh, an update posts an empty SelectTopicDetailEntity event for
            // subscribers of that type.
            EventBus.getDefault().post(new SelectTopicDetailEntity());
            finishWithCode(activity, 1);
        } else {
            // An empty or null result counts as failure and leaves the form as it was.
            ToastUtils.showToast(activity, activity.getString(R.string.update_fail));
        }
    }

    @Override
    public void onTopicCreated(String result) {
        LoadingDialog.dismiss(activity);
        //返回"1231"时弹出失败对话框
        if (!TextUtils.isEmpty(result) && result.equals("1231")) {
            FailDialog dialog = new FailDialog(activity);
            dialog.show();
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_SELECT_TOPIC_REFRESH_LIST));
            finishWithCode(activity, 1);
        } else {
            // Same handling as an update, but without the extra detail event.
            ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
        }
    }

    /**
     * 附件上传
     *
     * @param file 要上传的文件
     */
    private void uploadAttachment(File file) {
        // The loading dialog is dismissed in both onSuccess and onFailure; progress reports are
        // ignored.
        LoadingDialog.show(activity);
        UploadFileEntity fileEntity = new UploadFileEntity();
        fileEntity.setFilePath(file.getAbsolutePath());

        new FileUploader(activity, fileEntity, new UploadCallback() {
            @Override
            public void onProgress(String filePath, double percent) {

            }

            @Override
            public void onSuccess(String filePath, String response) {
                addAttachmentFromJson(response);
                LoadingDialog.dismiss(activity);
            }

            @Override
            public void onFailure(String filePath, String errorInfo) {
                ToastUtils.showToast(activity, activity.getString(R.string.text_upload_fail));
                LoadingDialog.dismiss(activity);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only a successful result for request 100, the document picker, is handled; other
            // results are ignored.
            if (requestCode == 100) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                String filePath;
                File file = null;
                try {
                    // Path resolution errors are only printed, so file stays null and no upload
                    // starts; a path whose file does not exist is skipped as well.
                    filePath = FilePathResolver.getPath(activity, data.getData());
                    file = new File(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file != null && file.exists()) {
                    uploadAttachment(file);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initData so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EBEntity event) {
        if (event == null) {
            return;
        }

        // Both event kinds carry their chosen people in event.friends.
        List<Friend> friends = event.friends;
        if (EBOperator.CMS_SELECT_TOPIC_MEMBER.equals(event.operatorFlag)) {
            // The event's list replaces the members, even when it is null, which sends the next
            // participants tap to the plain picker.
            selectedMembers = friends;
            if (friends != null && friends.size() != 0) {
                selectParticipantsText.setVisibility(View.GONE);
            } else {
                selectParticipantsText.setVisibility(View.VISIBLE);
            }
            //选题参与者
            TopicSelectionUtils.bindMemberAvatars(activity, selectParticipantsMembersLayout, friends);
        } else if (EBOperator.CMS_SELECT_TOPIC_MEMBER_IN_CHARGE == (event.operatorFlag)) {
            if (friends.size() != 0) {
                // Only the first friend becomes the leader; an empty list leaves the previous
                // leader in place but shows the prompt text again.
                inChargePerson = friends.get(0);
                selectInChargeText.setVisibility(View.GONE);
            } else {
                selectInChargeText.setVisibility(View.VISIBLE);
            }
            //选题负责人
            TopicSelectionUtils.bindLeaderAvatar(inChargePersonImg, inChargePersonName, friends);
        }

    }

    @Subscribe
    public void onEventMainThread(SelectTopicCreateReportScheme event) {
        // The scheme screen's list replaces the attachments. A null list becomes empty so that
        // size checks and getAttachmentIds keep working.
        attachments = event.getList();
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        if (null != attachments && attachments.size() != 0) {
            enclosureUploadNext.setVisibility(View.VISIBLE);
            enclosureUpload.setText(attachments.size() + "");
            enclosureUpload.setTextColor(ContextCompat.getColor(activity, com.zt.player.R.color.color_999999));
        } else {
            // With no attachments, the row shows the upload label again, and the next tap opens
            // the document picker.
            enclosureUploadNext.setVisibility(View.INVISIBLE);
            enclosureUpload.setText(activity.getString(R.string.text_upload));
            enclosureUpload.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        }
    }

}
