/*
 * Lets a user create a new task or edit an existing one by filling in a form and sending it to the
 * server through KitchenRequest. initData reads an optional topic and task from the launching
 * Intent, and initView then fills the form, switching to edit mode when a task was passed. Choices
 * come back by three routes: onActivityResult for the topic search and the map, dialog listener
 * callbacks for type and priority, and EventBus events for the person in charge and participants.
 * submit checks the required fields, then createTaskObject gathers the form state into one request
 * object for createTask or updateTask.
 */
package com.drabetro.cloud.kitchen.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSelectMemberActivity;
import com.drabetro.cloud.kitchen.contacts.activity.KitchenSingleSelectActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.entity.ReportTopicTypeEntity;
import com.drabetro.cloud.kitchen.entity.StateChangeEntity;
import com.drabetro.cloud.kitchen.entity.TopicDetailEntity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.map.KitchenAMapActivity;
import com.drabetro.cloud.kitchen.newselect.SearchSelectTopicActivity;
import com.drabetro.cloud.kitchen.select.KitchenMemberOperateActivity;
import com.drabetro.cloud.kitchen.topic.ReportTypeDialog;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

public class KitchenTaskCreateActivity extends BaseActivity implements
        ReportTypeDialog.OnTypeSelectedListener, TaskPriorityDialog.OnPrioritySelectedListener {

    protected EditText titleEdit;
    protected TextView reportToLeaderButton;
    protected TopicDetailEntity topicDetail;
    protected DetailTitleView titleView;
    /**
     * Task being edited, read from the Intent in initData; when it is non-null the screen is in
     * edit mode and submit calls updateTask instead of createTask.
     */
    protected KitchenTaskDetailEntity taskDetail;
    /**
     * Topic picked through the topic search screen, or rebuilt from taskDetail with only its id
     * set; createTaskObject prefers it over topicDetail when choosing topic_id.
     */
    private TopicItemEntity topicItem;
    private TextView relativeTopicText;
    /**
     * Selected task type; submit refuses to continue while it is null, and createTaskObject sends
     * its id as the task type.
     */
    private ReportTopicTypeEntity reportTopicType;
    private TextView taskTypeText;
    private TextView taskTypeNextArrow;
    private TextView taskStateText;
    private TextView taskStateNextArrow;
    private TextView dateText;
    private TextView taskDateNextArrow;
    private TextView inChargeText;
    private TextView inChargeNextArrow;
    private TextView participantsText;
    private TextView participantsNextArrow;
    private TextView inChargeNameText;
    private CircleImageView inChargeImage;
    private LinearLayout participantsLayout;
    protected TextView addressText;
    protected TextView addressNextArrow;
    protected TextView priorityText;
    protected TextView priorityNextArrow;
    /**
     * Coordinates sent with the task; they stay 0 unless the map screen returns values or an
     * edited task supplies them, and they are passed to the map screen as its starting point.
     */
    private double longitude, latitude;
    protected TextView topicIcon;

    /**
     * Current participants; it is created empty in initData and is cleared and refilled in place
     * by showParticipants.
     */
    protected List<Friend> participants;
    protected String address;
    /**
     * Person in charge; only updateInChargePerson sets it, and submit blocks sending while it is
     * null.
     */
    protected Friend leader;
    /**
     * Selected priority; initView always gives it a value, low with level 1 for a new task.
     */
    private TaskPriorityEntity priority;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_task_create;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            topicItem = (TopicItemEntity) data.getSerializableExtra("TopicItemEntity");
            if (topicItem != null) {
                relativeTopicText.setText(topicItem.getTitle());
            }
        } else if (resultCode == Activity.RESULT_OK && 101 == requestCode) {
            String address = data.getStringExtra("address");
            // A missing coordinate extra falls back to 0, so a map result without a location
            // resets latitude and longitude to 0.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            this.address = address;
            this.latitude = lat;
            this.longitude = lng;
            addressText.setText(address);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_to_leader:
                submit();
                break;
            case R.id.task_type_layout:
                // Converts 300 dp to pixels for the dialog height; at a display density of 2.0
                // this gives 600 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                new ReportTypeDialog(this)
                        .setListener(this)
                        .setSelectedType(reportTopicType)
                        .setAttachmentMode(true)
                        .setPosition(1)
                        .setHeight(height)
                        .setTitleText(getString(R.string.text_task_type))
                        .show();
                break;
            case R.id.task_date_layout:
                // The chosen date ends up in dateText, whose text and tag submit later checks,
                // formatted with the same pattern string that parseTimeMillis uses.
                KitchenUtils.showDatePicker(activity, dateText, activity.getString(R.string.text_date_second_style_one));
                break;
            case R.id.task_address_layout:
                Intent intent = new Intent(this, KitchenAMapActivity.class);
                // The current coordinates are passed so the map screen can start from the last
                // chosen spot, or from 0, 0 before any choice.
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                startActivityForResult(intent, 101);
                break;
            case R.id.task_priority_layout:
                int priorityHeight = activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_280DP);
                new TaskPriorityDialog(activity)
                        .setTitle(activity.getString(R.string.text_task_priority))
                        .setSelectedPriority(priority)
                        .setHeight(priorityHeight)
                        .setOnPrioritySelectedListener(this)
                        .show();
                break;
            case R.id.task_in_charge_layout:
                // This screen is started without a request code, so its choice does not return
                // through onActivityResult; in this class the person in charge arrives only
                // through the EventBus handler.
                Intent intent1 = new Intent(this, KitchenSingleSelectActivity.class);
                intent1.putExtra("title", activity.getString(R.string.text_task_executor));
                startActivity(intent1);
                break;
            case R.id.select_relative_topic:
                Intent searchIntent = new Intent(this, SearchSelectTopicActivity.class);
                searchIntent.putExtra("search_type", "task");
                // The current topic is passed along, so the search screen receives any previous
                // choice, or null before one is made.
                searchIntent.putExtra("TopicItemEntity", topicItem);
                this.startActivityForResult(searchIntent, 100);
                break;
            case R.id.task_participants_layout:
                Intent participantIntent;
                // With no participants yet, the member picker opens; otherwise the screen for
                // changing an existing list opens. Both receive the current list.
                if (participants == null || participants.size() == 0) {
                    participantIntent = new Intent(this, KitchenSelectMemberActivity.class);
                } else {
                    participantIntent = new Intent(this, KitchenMemberOperateActivity.class);
                }
                // The cast works because initData always assigns an ArrayList, which is
                // Serializable.
                participantIntent.putExtra("members", (Serializable) participants);
                startActivity(participantIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it the bus would keep a reference to
        // this finished activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity eb) {
        if (EBOperator.CMS_SELECT_TASK_PARTICIPANTS.equals(eb.operatorFlag)) {
            showParticipants(eb.friends);
        } else if (EBOperator.CMS_TASK_MEMBER_IN_CHARGE.equals(eb.operatorFlag)) {
            updateInChargePerson(eb.friends);
        }
    }

    /**
     * Parses a date string with the same resource pattern used for display and returns epoch
     * milliseconds. Long.MIN_VALUE serves as the failure marker, which submit tests for.
     */
    private long parseTimeMillis(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.text_date_second_style_one));
        Date mDate = null;
        try {
            mDate = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure leaves mDate null, so callers get the marker instead of an exception.
        return mDate == null ? Long.MIN_VALUE : mDate.getTime();
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.task_create_title_view);
        titleView.setTitle(R.string.text_create_new_task);
        titleEdit = (EditText) findView(R.id.report_topic_title);
        taskTypeNextArrow = (TextView) findView(R.id.task_type_next);
        taskStateNextArrow = (TextView) findView(R.id.task_state_next);
        taskDateNextArrow = (TextView) findView(R.id.task_date_next);
        inChargeNextArrow = (TextView) findView(R.id.select_in_charge_next);
        participantsNextArrow = (TextView) findView(R.id.select_participants_next);
        addressNextArrow = (TextView) findView(R.id.task_address_next);
        priorityNextArrow = (TextView) findView(R.id.task_priority_next);
        IconFontUtils.setIconTextWithColor(this, taskTypeNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, taskStateNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, taskDateNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, inChargeNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, participantsNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, addressNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, priorityNextArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        reportToLeaderButton = (TextView) findView(R.id.report_to_leader);
        reportToLeaderButton.setOnClickListener(this);
        reportToLeaderButton.setText(getString(R.string.sure));
        KitchenUtils.setShapeBackground(activity, reportToLeaderButton, 2, R.color.color_45a1ff,
                R.color.color_45a1ff, 2);
        relativeTopicText = (TextView) findView(R.id.select_relative_topic);
        // When the screen was opened for a given topic, the topic row only shows its title and
        // gets no click listener, so the topic cannot be changed.
        if (topicDetail == null) {
            relativeTopicText.setOnClickListener(this);
        } else {
            relativeTopicText.setText(topicDetail.getTitle());
        }
        taskTypeText = (TextView) findView(R.id.select_task_type);
        taskStateText = (TextView) findView(R.id.select_task_state);
        dateText = (TextView) findView(R.id.select_task_date);
        inChargeText = (TextView) findView(R.id.select_in_charge_text);
        participantsText = (TextView) findView(R.id.select_participants_text);
        inChargeNameText = (TextView) findView(R.id.in_charge_person_name);
        inChargeImage = (CircleImageView) findView(R.id.in_charge_person_img);
        participantsLayout = (LinearLayout) findView(R.id.select_participants_members_layout);
        topicIcon = (TextView) findView(R.id.relative_select_topic_icon);
        addressText = (TextView) findView(R.id.select_task_address);
        priorityText = (TextView) findView(R.id.select_task_priority);

        findView(R.id.task_type_layout).setOnClickListener(this);
        findView(R.id.task_state_layout).setOnClickListener(this);
        findView(R.id.task_date_layout).setOnClickListener(this);
        findView(R.id.task_in_charge_layout).setOnClickListener(this);
        findView(R.id.task_participants_layout).setOnClickListener(this);
        findView(R.id.task_address_layout).setOnClickListener(this);
        findView(R.id.task_priority_layout).setOnClickListener(this);

        IconFontUtils.setIconTextWithColor(activity, topicIcon, R.string.text_icon_attachment, com.zt.player.R.color.color_999999);

        if (taskDetail != null) {
            titleView.setTitle(R.string.text_edit_task);
            titleEdit.setText(taskDetail.getTitle());
            // Moves the cursor to the end of the prefilled title.
            titleEdit.setSelection(taskDetail.getTitle().length());
            relativeTopicText.setText(taskDetail.getTopic_title());
            List<Friend> inChargePersonList = new ArrayList<>();
            // The stored leader is wrapped in a one-element list so the same method used for bus
            // events can fill the in-charge row and set leader.
            inChargePersonList.add(taskDetail.getLeader_arr());
            updateInChargePerson(inChargePersonList);
            showParticipants(taskDetail.getParticipators());
            reportTopicType = new ReportTopicTypeEntity(taskDetail.getTask_type(), taskDetail.getTask_type_str(), true);
            taskTypeText.setText(taskDetail.getTask_type_str());
            // The raw end time is kept as the tag because submit and createTaskObject parse the
            // tag, not the formatted text shown to the user.
            dateText.setTag(taskDetail.getEnd_time());
            dateText.setText(KitchenUtils.formatDate(taskDetail.getEnd_time(), activity.getString(R.string.text_date_second_style_one)));
            // Only the id is copied, which is all createTaskObject reads from topicItem.
            topicItem = new TopicItemEntity();
            topicItem.setId(taskDetail.getTopic_id());
            int priorityLevel = taskDetail.getPriority_level();
            String priorityName;
            // Maps the stored level to a display name: 3 is high, 2 is middle, and any other
            // value, for example 0 or 5, shows as low while the original level is still kept in
            // the priority entity.
            if (priorityLevel == 3) {
                priorityName = activity.getString(R.string.text_task_priority_high);
            } else if (priorityLevel == 2) {
                priorityName = activity.getString(R.string.text_task_priority_middle);
            } else {
                priorityName = activity.getString(R.string.text_task_priority_low);
            }
            addressText.setText(taskDetail.getAddress());
            priority = new TaskPriorityEntity(priorityName, taskDetail.getPriority_level(), true);
            longitude = taskDetail.getLongitude();
            latitude = taskDetail.getLatitude();
        } else {
            priority = new TaskPriorityEntity(activity.getString(R.string.text_task_priority_low), 1, true);
        }
        // priority is non-null on both branches above, so this call always has a value to show.
        priorityText.setText(priority.getPriorityName());
    }

    /**
     * Checks in order the title, topic, type, end date text, parseable end date tag and person in
     * charge, showing a toast and stopping at the first one missing. Only when all pass does it
     * update an edited task or create a new one.
     */
    protected void submit() {
        if (StringUtils2.isEmpty(titleEdit.getText().toString())) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_task_title_necessary));
            return;
        }
        // Either a picked topic or the topic the screen was opened with is enough.
        if (topicItem == null && topicDetail == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_select_topic_necessary));
            return;
        }
        if (reportTopicType == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_task_type_necessary));
            return;
        }
        if (StringUtils2.isEmpty(dateText.getText().toString())) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_task_end_time_necessary));
            return;
        }
        // A null tag becomes the string "null" through concatenation, fails to parse and yields
        // Long.MIN_VALUE, so a date without a usable tag is rejected here.
        if (parseTimeMillis(dateText.getTag() + "") == Long.MIN_VALUE) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_task_end_time_necessary));
            return;
        }
        if (leader == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_task_in_charge_person_necessary));
            return;
        }
        if (taskDetail != null) {
            updateTask();
        } else {
            createTask();
        }
    }

    /**
     * Collects the form state into one TaskCreateObject for both create and update requests; it is
     * called only after submit has checked its inputs.
     */
    private TaskCreateObject createTaskObject() {
        TaskCreateObject createObject = new TaskCreateObject();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Round-trips the tag through parseTimeMillis so the server receives the end time in the
        // fixed yyyy-MM-dd HH:mm:ss form, whatever pattern the display uses.
        String end_time = simpleDateFormat.format(new Date(parseTimeMillis(dateText.getTag() + "")));
        if (leader != null) {
            // customid must be a numeric string; Integer.parseInt throws NumberFormatException
            // otherwise.
            createObject.setLeader(Integer.parseInt(leader.getCustomid()));
        }
        // Stays null when there are no participants, so the request carries null rather than an
        // empty list.
        List<Integer> participant = null;
        if (!(participants == null || participants.size() == 0)) {
            participant = new ArrayList<>();
            for (int i = 0; i < participants.size(); i++) {
                participant.add(Integer.parseInt(participants.get(i).getCustomid()));
            }
        }
        // topicItem wins over topicDetail; the default of 0 is never sent in practice because
        // submit requires one of the two.
        int topic_id = 0;
        if (topicItem != null) {
            topic_id = topicItem.getId();
        } else {
            if (topicDetail != null) {
                topic_id = topicDetail.getId();
            }
        }
        int priorityLevel = 1;
        if (priority != null) {
            priorityLevel = priority.getPriorityLevel();
        }
        // Only edited tasks carry an id, which tells the update request which task to change.
        if (taskDetail != null) {
            createObject.setId(taskDetail.getId());
        }
        createObject.setAddress(address);
        createObject.setEnd_time(end_time);
        createObject.setLatitude(this.latitude);
        createObject.setLongitude(this.longitude);
        createObject.setParticipators(participant);
        createObject.setTask_type(reportTopicType.getId());
        createObject.setTitle(titleEdit.getText().toString());
        createObject.setTopic_id(topic_id);
        createObject.setPriority_level(priorityLevel);
        return createObject;
    }

    protected void createTask() {
        // Shows the loading dialog, sends the new task and dismisses the dialog in both callbacks.
        // On success it posts a refresh event, notifies the topic screen when there is one, and
        // finishes with code 1; on failure the form stays open with a toast.
        LoadingDialog.showLoading(activity);
        KitchenRequest.getInstance().createTaskRequest(createTaskObject(), String.class,
                new CmsSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String entity) {
                        // Passes -1 as the state where updateTask passes the edited task's
                        // existing state.
                        postStateChange(-1, 0);
                        if (topicDetail != null) {
                            EventBus.getDefault().post(new EBEntity(EBOperator.CMS_TASK_ENTRY_SUCCESS));
                        }
                        LoadingDialog.dismissLoading(activity);
                        finishWithCode(activity, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingDialog.dismissLoading(activity);
                        ToastUtils.showToast(activity, activity.getString(R.string.build_fail));
                    }
                });
    }

    protected void updateTask() {
        // Same flow as createTask, but sends the edit request, always posts the edit-success event
        // and reuses the task's current state for the refresh event.
        LoadingDialog.showLoading(activity);
        KitchenRequest.getInstance().updateTaskRequest(createTaskObject(), String.class,
                new CmsSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String entity) {
                        EventBus.getDefault().post(new EBEntity(EBOperator.CMS_TASK_EDIT_SUCCESS));
                        postStateChange(taskDetail.getState(), 0);
                        LoadingDialog.dismissLoading(activity);
                        finishWithCode(activity, 1);
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingDialog.dismissLoading(activity);
                        ToastUtils.showToast(activity, activity.getString(R.string.submit_fail));
                    }
                });
    }

    /**
     * An empty or null list brings back the prompt text and arrow and hides the avatar and name;
     * otherwise the first person becomes leader and is shown. The empty case does not change
     * leader.
     */
    private void updateInChargePerson(List<Friend> inCharges) {
        if (inCharges == null || inCharges.size() == 0) {
            inChargeText.setVisibility(View.VISIBLE);
            inChargeNextArrow.setVisibility(View.VISIBLE);
            inChargeImage.setVisibility(View.INVISIBLE);
            inChargeNameText.setVisibility(View.INVISIBLE);
        } else {
            inChargeImage.setVisibility(View.VISIBLE);
            inChargeNameText.setVisibility(View.VISIBLE);
            // Only the first entry is used even when several people are passed in.
            leader = inCharges.get(0);
            String imagePath = leader.getAvatar();
            if (StringUtils2.isEmpty(imagePath)) {
                // With no avatar URL, a letter avatar is built from the nickname and numeric id,
                // so customid must parse as an integer.
                int customId = Integer.parseInt(leader.getCustomid());
                imagePath = LetterAvatar.createAvatar(leader.getNickname(), customId);
            }
            ImageLoader.getInstance().displayImage(imagePath, inChargeImage, DisplayOptions.buildOptionsForType(12));
            inChargeNameText.setText(leader.getNickname());
            inChargeText.setVisibility(View.INVISIBLE);
            inChargeNextArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Created here so showParticipants and the participant click handler never see a null
        // list.
        participants = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            topicDetail = (TopicDetailEntity) intent.getSerializableExtra("TopicDetailEntity");
            taskDetail = (KitchenTaskDetailEntity) intent.getSerializableExtra("mKitchenTaskDetailEntity");
        }
    }

    @Override
    protected void loadContent() {

    }

    /**
     * Rebuilds the participant row from scratch: with no friends it shows the assign prompt,
     * otherwise the count plus avatars. For example, 7 friends show "7", five avatars and a
     * trailing "...".
     */
    private void showParticipants(List<Friend> friends) {
        // Clearing the views and the list first stops a repeated event from adding duplicate
        // avatars or entries.
        participantsLayout.removeAllViews();
        participants.clear();
        if (friends == null || friends.size() == 0) {
            participantsText.setText(R.string.text_assign);
            participantsText.setTextColor(ContextCompat.getColor(this, R.color.color_45a1ff));
        } else {
            participants.addAll(friends);
            participantsText.setText(participants.size() + "");
            participantsText.setTextColor(ContextCompat.getColor(this, com.zt.player.R.color.color_999999));
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < participants.size(); i++) {
                // 最多显示 5 个头像，其余以省略号表示
                if (i == 5) {
                    TextView textView = new TextView(this);
                    textView.setText("...");
                    textView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    participantsLayout.addView(textView);
                    break;
                }
                // Each avatar comes from its own inflated item layout, using the same
                // letter-avatar fallback as the in-charge row.
                View view = inflater.inflate(R.layout.select_member_item, null);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.user_img);
                Friend friend = participants.get(i);
                String imagePath = friend.getAvatar();
                if (StringUtils2.isEmpty(imagePath)) {
                    int customId = Integer.parseInt(friend.getCustomid());
                    imagePath = LetterAvatar.createAvatar(friend.getNickname(), customId);
                }
                ImageLoader.getInstance().displayImage(imagePath, imageView, DisplayOptions.buildOptionsForType(12));
                participantsLayout.addView(view);
            }
        }
    }

    /**
     * 发送任务状态刷新事件给上个界面
     */
    private void postStateChange(int state, int type) {
        // The state and type are wrapped in a StateChangeEntity attached to a refresh event on the
        // default bus.
        EBEntity entity = new EBEntity(EBOperator.CMS_TASK_OPERATE_REFRESH);
        entity.object = new StateChangeEntity(state, type);
        EventBus.getDefault().post(entity);
    }

    @Override
    public void onTypeSelected(int position, ReportTopicTypeEntity type) {
        this.reportTopicType = type;
        if (position == 1) {
            taskTypeText.setText(type.getTypeName());
        } else if (position == 2) {
            taskStateText.setText(type.getTypeName());
        }
    }

    @Override
    public void onSelected(TaskPriorityEntity priorityEntity) {
        this.priority = priorityEntity;
        priorityText.setText(priorityEntity.getPriorityName());
    }
}
