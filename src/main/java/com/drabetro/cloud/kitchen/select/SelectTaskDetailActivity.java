/*
 * Task detail screen that fills its in-charge and participant sections from EventBus events, not
 * from intent extras. It registers on the bus in initData and unregisters in onDestroy. A member
 * event replaces the stored member list and redraws up to five avatars. An in-charge event shows
 * the first friend's avatar and name. The participants, record and operation-log rows each open
 * another screen without extras.
 */
package com.drabetro.cloud.kitchen.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * 选择任务详情
 * <p>
 */
public class SelectTaskDetailActivity extends BaseActivity {

    private DetailTitleView titleView;
    private TextView dateArrow;
    private CircleImageView inChargeAvatar;
    /**
     * Copy of the last member list received; each member event clears and refills it.
     */
    private List<Friend> members;
    private TextView membersArrow;
    private TextView participantsCount;
    private LinearLayout membersLayout;
    private TextView recordArrow;
    private TextView logArrow;
    private TextView inChargeName;

    /**
     * Only the first friend is shown, and showing a person hides the members arrow. An empty or
     * null list hides the avatar and name and shows the members arrow instead.
     */
    private void showInChargePerson(List<Friend> friends) {
        if (friends != null && friends.size() != 0) {
            inChargeAvatar.setVisibility(View.VISIBLE);
            inChargeName.setVisibility(View.VISIBLE);
            Friend friend = friends.get(0);
            String avatarUrl = friend.getAvatar();
            if (StringUtils2.isEmpty(avatarUrl)) {
                // When there is no avatar URL, a letter avatar is built from the nickname and the
                // custom id. The id must parse as an integer, or NumberFormatException is thrown.
                avatarUrl = LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(friend.getCustomid()));
            }
            ImageLoader.getInstance().displayImage(avatarUrl, inChargeAvatar,
                    DisplayOptions.buildOptionsForType(12));
            inChargeName.setText(friend.getNickname());
            membersArrow.setVisibility(View.INVISIBLE);
        } else {
            membersArrow.setVisibility(View.VISIBLE);
            inChargeAvatar.setVisibility(View.INVISIBLE);
            inChargeName.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_task_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        members = new ArrayList<>();
        // Paired with the unregister in onDestroy, so onEventMainThread receives events only while
        // the activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadContent() {
        // Gives all four arrow views the same right-arrow icon glyph in grey.
        IconFontUtils.setIconTextWithColor(this, dateArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, membersArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, recordArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(this, logArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.task_detail_title_view);
        titleView.setTitleText(R.string.text_task_detail);
        TextView titleTextView = (TextView) findView(R.id.select_task_title);
        TextView stateLabel = (TextView) findView(R.id.task_state_label);
        TextView taskState = (TextView) findView(R.id.task_state);
        TextView createDate = (TextView) findView(R.id.task_create_date);
        TextView description = (TextView) findView(R.id.select_task_detail);

        dateArrow = (TextView) findView(R.id.select_task_date_next);
        TextView date = (TextView) findView(R.id.select_task_date);

        inChargeAvatar = (CircleImageView) findView(R.id.in_charge_person_img);
        inChargeName = (TextView) findView(R.id.in_charge_person_name);
        membersArrow = (TextView) findView(R.id.select_members_next);

        recordArrow = (TextView) findView(R.id.select_task_record_next);
        TextView record = (TextView) findView(R.id.select_task_record_text);

        TextView operationLabel = (TextView) findView(R.id.task_operation_log_text);
        logArrow = (TextView) findView(R.id.select_operation_log_next);

        participantsCount = (TextView) findView(R.id.task_participants_text);
        membersLayout = (LinearLayout) findView(R.id.task_participants_members_layout);

        // onClick handles clicks from these three rows only.
        findView(R.id.task_participants_layout).setOnClickListener(this);
        findView(R.id.operation_log_layout).setOnClickListener(this);
        findView(R.id.task_record_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_participants_layout:
                // Opened without extras, so the member screen gets no topic id or member list from
                // here.
                Intent intent = new Intent(this, KitchenMemberOperateActivity.class);
                startActivity(intent);
                break;
            case R.id.operation_log_layout:
                // The operation-log and record rows both open KitchenRecordActivity with identical
                // intents.
                Intent operationLogIntent = new Intent(this, KitchenRecordActivity.class);
                startActivity(operationLogIntent);
                break;
            case R.id.task_record_layout:
                Intent recordIntent = new Intent(this, KitchenRecordActivity.class);
                startActivity(recordIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBEntity data) {
        if (data == null) {
            return;
        }
        // Dispatches on operatorFlag and ignores events with any other flag.
        if (EBOperator.CMS_SELECT_TOPIC_MEMBER.equals(data.operatorFlag)) {
            showMembers(data.friends);
        } else if (EBOperator.CMS_SELECT_TOPIC_MEMBER_IN_CHARGE.equals(data.operatorFlag)) {
            showInChargePerson(data.friends);
        }
    }

    /**
     * Shows at most five avatars: at index 5 a "..." label is added and the loop stops. For seven
     * members the layout holds five avatars plus the label, and the count reads 7. An empty or
     * null list shows the assign prompt in blue instead of a count.
     */
    private void showMembers(List<Friend> ms) {
        // Cleared first so that repeated events replace the avatars and stored members rather than
        // adding to them.
        membersLayout.removeAllViews();
        members.clear();
        if (ms != null && ms.size() != 0) {
            members.addAll(ms);
            participantsCount.setText("" + ms.size());
            // This colour comes from another module's R class.
            participantsCount.setTextColor(ContextCompat.getColor(activity, com.zt.player.R.color.color_999999));
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < ms.size(); i++) {
                if (i == 5) {
                    TextView more = new TextView(activity);
                    more.setText("...");
                    more.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
                    membersLayout.addView(more);
                    break;
                }
                // Inflated with a null parent, so the layout parameters of the item's XML root are
                // not applied.
                View item = inflater.inflate(R.layout.select_member_item, null);
                CircleImageView avatar = (CircleImageView) item.findViewById(R.id.user_img);
                Friend friend = ms.get(i);
                String avatarUrl = friend.getAvatar();
                if (StringUtils2.isEmpty(avatarUrl)) {
                    // Same integer parse of the custom id as for the in-charge person.
                    avatarUrl = LetterAvatar.createAvatar(friend.getNickname(), Integer.parseInt(friend.getCustomid()));
                }
                ImageLoader.getInstance().displayImage(avatarUrl, avatar,
                        DisplayOptions.buildOptionsForType(12));
                membersLayout.addView(item);
            }
        } else {
            participantsCount.setText(R.string.text_assign);
            participantsCount.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
        }
    }
}
