/*
 * Shows one kitchen task's details (topic title, task number, creation date, address, leader and
 * participants) inside a layout inflated from task_detail_content_layout. The constructors all
 * lead to initView, which looks up and styles the child views once; bindTask then copies an
 * entity's fields into them and hands off to showParticipants and setInChargePersonLayout. The
 * bound entity and the members list are state that the click handler reads later: tapping the
 * topic opens its detail screen, tapping the participants row opens the member screen, and tapping
 * the view-all row reveals the extra fields. bindTask must run before those taps, because both
 * navigation paths read the entity.
 */
package com.drabetro.cloud.kitchen.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.newselect.SelectTopicDetailActivity;
import com.drabetro.cloud.kitchen.task.KitchenTaskDetailEntity;
import com.drabetro.cloud.kitchen.task.KitchenTaskMemberOperateActivity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class KitchenTaskDetailContentView extends RelativeLayout implements View.OnClickListener {
    private TextView topicIconView;
    private TextView topicNameView;
    //负责人布局
    protected TextView selectInChargeText;
    protected TextView selectInChargeNext;
    protected TextView inChargePersonName;
    protected CircleImageView inChargePersonImage;
    //参与人布局
    protected TextView selectParticipantsNext;
    protected TextView selectParticipantsText;
    protected LinearLayout participantsLayout;

    /**
     * Copy of the participant list last passed to showParticipants; it is cleared on each call and
     * read by openMemberOperate.
     */
    protected List<Friend> members;
    private Context context;
    /**
     * Set only by bindTask and null until then, so the topic and member clicks depend on bindTask
     * having run.
     */
    private KitchenTaskDetailEntity taskEntity;

    //展开收起布局
    private View viewAllLayout;
    private TextView moreIconView;
    //任务展开布局
    private View taskExpandLayout;
    //任务编号
    private TextView taskSnIconView;
    private TextView taskSnView;
    //创建日期
    private TextView taskCreateDateIconView;
    private TextView taskCreateDateView;
    //地址
    private TextView taskAddressIconView;
    private TextView taskAddressView;


    public KitchenTaskDetailContentView(Context context) {
        this(context, null);
    }

    public KitchenTaskDetailContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once per instance whichever constructor
     * the inflater or caller uses.
     */
    public KitchenTaskDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        members = new ArrayList<>();
        // Inflates into this view itself, so each findViewById below searches the children just
        // inflated; the lookups must come after this call.
        RelativeLayout.inflate(context, R.layout.task_detail_content_layout, this);
        //选题
        topicIconView = (TextView) findViewById(R.id.relative_select_topic_icon);
        topicNameView = (TextView) findViewById(R.id.relative_select_topic_name);
        topicNameView.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(context, topicIconView, R.string.text_icon_attachment, com.zt.player.R.color.color_999999);
        //负责人
        findViewById(R.id.in_charge_layout).setOnClickListener(this);
        findViewById(R.id.task_participants_layout).setOnClickListener(this);
        inChargePersonImage = (CircleImageView) findViewById(R.id.in_charge_person_img);
        inChargePersonName = (TextView) findViewById(R.id.in_charge_person_name);
        selectInChargeText = (TextView) findViewById(R.id.select_in_charge_text);
        selectInChargeNext = (TextView) findViewById(R.id.select_in_charge_next);

        //参与人
        selectParticipantsNext = (TextView) findViewById(R.id.select_participants_next);
        selectParticipantsText = (TextView) findViewById(R.id.select_participants_text);
        participantsLayout = (LinearLayout) findViewById(R.id.select_participants_members_layout);

        IconFontUtils.setIconTextWithColor(context, selectInChargeNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(context, selectParticipantsNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);

        //布局展开逻辑
        taskExpandLayout = findViewById(R.id.task_expand_layout);
        viewAllLayout = findViewById(R.id.view_all_layout);
        moreIconView = (TextView) findViewById(R.id.more_icon);
        taskSnIconView = (TextView) findViewById(R.id.task_sn_icon);
        taskSnView = (TextView) findViewById(R.id.task_sn);
        taskCreateDateIconView = (TextView) findViewById(R.id.task_create_date_icon);
        taskCreateDateView = (TextView) findViewById(R.id.task_create_date);
        taskAddressIconView = (TextView) findViewById(R.id.task_address_icon);
        taskAddressView = (TextView) findViewById(R.id.task_address);


        viewAllLayout.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(context, moreIconView, R.string.text_icon_more, R.color.color_45a1ff);
        IconFontUtils.setIconTextWithColor(context, taskSnIconView, R.string.text_icon_type, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(context, taskCreateDateIconView, R.string.text_icon_clock, R.color.color_737373);
        IconFontUtils.setIconTextWithColor(context, taskAddressIconView, R.string.text_icon_location_one, R.color.color_737373);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id without a case is ignored.
        switch (view.getId()) {
            case R.id.relative_select_topic_name:
                Intent intent = new Intent(context, SelectTopicDetailActivity.class);
                TopicItemEntity topicItemEntity = new TopicItemEntity();
                // Only the topic id is filled in; the detail activity receives an otherwise empty
                // TopicItemEntity under the key "TopicItemEntity".
                topicItemEntity.setId(taskEntity.getTopic_id());
                intent.putExtra("TopicItemEntity", topicItemEntity);
                context.startActivity(intent);
                break;

            case R.id.task_participants_layout:
                openMemberOperate();
                break;

            case R.id.view_all_layout:
                // Expansion is one-way: the view-all row hides itself and the extra fields appear,
                // and nothing in this class collapses them again.
                viewAllLayout.setVisibility(GONE);
                taskExpandLayout.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Shows either the select prompt with its arrow or the first friend's avatar and nickname.
     * INVISIBLE rather than GONE keeps the hidden views' space, so the row keeps its height when
     * it switches.
     */
    protected void setInChargePersonLayout(List<Friend> friendList) {
        if (friendList == null || friendList.size() == 0) {
            this.selectInChargeText.setVisibility(VISIBLE);
            this.selectInChargeNext.setVisibility(VISIBLE);
            this.inChargePersonImage.setVisibility(INVISIBLE);
            this.inChargePersonName.setVisibility(INVISIBLE);
        } else {
            this.inChargePersonImage.setVisibility(VISIBLE);
            this.inChargePersonName.setVisibility(VISIBLE);
            // Only the first entry is used; bindTask always passes a one-element list.
            Friend friend = friendList.get(0);
            String target = friend.getAvatar();
            // Without an avatar URL, a letter avatar is built from the nickname and the numeric
            // custom id; a custom id that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            if (StringUtils2.isEmpty(target)) {
                int id = Integer.parseInt(friend.getCustomid());
                target = LetterAvatar.createAvatar(friend.getNickname(), id);
            }
            ImageLoader.getInstance().displayImage(target, inChargePersonImage, DisplayOptions.buildOptionsForType(12));
            this.inChargePersonName.setText(friend.getNickname());

            this.selectInChargeText.setVisibility(INVISIBLE);
            this.selectInChargeNext.setVisibility(INVISIBLE);
        }
    }

    public void bindTask(KitchenTaskDetailEntity taskEntity) {
        this.taskEntity = taskEntity;
        this.topicNameView.setText(taskEntity.getTopic_title());
        this.taskAddressView.setText(taskEntity.getAddress());
        this.taskSnView.setText(taskEntity.getSn());
        // created_at is formatted with the pattern held in the text_date_second_style_one string
        // resource.
        this.taskCreateDateView.setText(KitchenUtils.formatDate(taskEntity.getCreated_at(), context.getString(R.string.text_date_second_style_one)));

        // Participants are drawn only for a non-null, non-empty list; otherwise showParticipants
        // is not called and the participant row stays as it was.
        if (taskEntity.getParticipators() != null && taskEntity.getParticipators().size() != 0) {
            showParticipants(taskEntity.getParticipators());
        }

        // A leader counts as present only with a non-zero id, and it is wrapped in a one-element
        // list because setInChargePersonLayout takes a list. With no leader the in-charge row is
        // not touched.
        if (taskEntity.getLeader_arr() != null && taskEntity.getLeader_arr().getId() != 0) {
            List<Friend> oneList = new ArrayList<>();
            oneList.add(taskEntity.getLeader_arr());
            setInChargePersonLayout(oneList);
        }

    }

    /**
     * 显示任务参与人
     */
    public void showParticipants(List<Friend> objs) {
        // Clears both the avatar row and members first, so repeated calls replace the previous
        // participants instead of appending to them.
        participantsLayout.removeAllViews();
        members.clear();
        if (objs == null || objs.size() == 0) {
            // Null or empty input leaves members empty and shows the assign prompt in place of a
            // count.
            selectParticipantsText.setText(R.string.text_assign);
            return;
        }
        members.addAll(objs);
        // The label shows the full count even when fewer avatars are drawn.
        selectParticipantsText.setText(members.size() + "");
        LayoutInflater inflater = LayoutInflater.from(context);
        CircleImageView userImage;
        for (int i = 0; i < members.size(); i++) {
            // Caps the row at five avatars: at index 5 a "..." label is added and the loop stops.
            // For example, 7 members give avatars for indexes 0–4 followed by "..." while the
            // label reads 7; exactly 5 members give five avatars and no ellipsis.
            if (i == 5) {
                TextView moreTxt = new TextView(context);
                moreTxt.setText("...");
                moreTxt.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                participantsLayout.addView(moreTxt);
                break;
            }
            // Inflated with a null parent, so the item root's XML layout params are not applied
            // and addView uses the LinearLayout defaults.
            View view = inflater.inflate(R.layout.select_member_item, null);
            userImage = (CircleImageView) view.findViewById(R.id.user_img);
            Friend friend = members.get(i);
            String target = friend.getAvatar();
            if (StringUtils2.isEmpty(target)) {
                int id = Integer.parseInt(friend.getCustomid());
                target = LetterAvatar.createAvatar(friend.getNickname(), id);
            }
            ImageLoader.getInstance().displayImage(target, userImage, DisplayOptions.buildOptionsForType(12));
            participantsLayout.addView(view);
        }
    }

    /**
     * 打开任务参与人管理界面
     */
    private void openMemberOperate() {
        // Returns when there are no participants, so the member screen opens only with a non-empty
        // list.
        if (members == null || members.size() == 0) {
            return;
        }
        Intent intent = new Intent(context, KitchenTaskMemberOperateActivity.class);
        intent.putExtra("canAppoint", false);
        intent.putExtra("canDelAppoint", false);
        // members is the ArrayList created in initView, and that class is Serializable, so it can
        // be put in the intent.
        intent.putExtra("members", (Serializable) members);
        // Reads the bound entity's id, so this call needs bindTask to have run.
        intent.putExtra("taskId", taskEntity.getId());
        context.startActivity(intent);
    }
}
