/*
 * Lets the user toggle new-message notification preferences, each stored as a boolean under a
 * "new_msg_*" key that reads as true when unset. initView finds the switches and registers this
 * activity as their one change listener, loadContent copies the stored values into them, and
 * onCheckedChanged routes each change by view id. Five switches write their key directly. The
 * master switch also goes through RongIM quiet hours, and the settings block's visibility follows
 * it.
 */
package com.drabetro.cloud.kitchen.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.view.switchbutton.SwitchButton;
import com.cytero.librarys.utils.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import ynurl.com.testrong.R;

/**
 * Function:新消息通知设置
 *
 */
public class NoticeSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private DetailTitleView titleView;
    private SwitchButton notificationSwitch;
    private SwitchButton voiceSwitch;
    private SwitchButton vibrationSwitch;
    private SwitchButton selectTopicSwitch;
    private SwitchButton taskSwitch;
    private SwitchButton auditSwitch;
    /**
     * Holds the per-type switches and is visible only while the master switch is on.
     */
    private LinearLayout settingsLayout;

    @Override
    protected void loadContent() {
        // With the default of true, a user who has never changed these settings sees notifications
        // as on.
        boolean noticeOfNew = PrefsUtils.getBooleanWithDefault(activity, "new_msg_notice", true);
        notificationSwitch.setChecked(noticeOfNew);
        if (noticeOfNew) {
            settingsLayout.setVisibility(View.VISIBLE);
        } else {
            settingsLayout.setVisibility(View.GONE);
        }
        voiceSwitch.setChecked(PrefsUtils.getBooleanWithDefault(activity, "new_msg_voice", true));
        vibrationSwitch.setChecked(PrefsUtils.getBooleanWithDefault(activity, "new_msg_vibration", true));
        selectTopicSwitch.setChecked(PrefsUtils.getBooleanWithDefault(activity, "new_msg_select_topic", true));
        taskSwitch.setChecked(PrefsUtils.getBooleanWithDefault(activity, "new_msg_task", true));
        auditSwitch.setChecked(PrefsUtils.getBooleanWithDefault(activity, "new_msg_audit", true));
    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.notification_notice);

        notificationSwitch = (SwitchButton) findView(R.id.sw_accept_new_msg_notice);
        voiceSwitch = (SwitchButton) findView(R.id.sw_new_msg_voice);
        vibrationSwitch = (SwitchButton) findView(R.id.sw_new_msg_vibration);
        selectTopicSwitch = (SwitchButton) findView(R.id.sw_new_msg_select_topic);
        taskSwitch = (SwitchButton) findView(R.id.sw_new_msg_task);
        auditSwitch = (SwitchButton) findView(R.id.sw_new_msg_audit);

        notificationSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        vibrationSwitch.setOnCheckedChangeListener(this);
        selectTopicSwitch.setOnCheckedChangeListener(this);
        taskSwitch.setOnCheckedChangeListener(this);
        auditSwitch.setOnCheckedChangeListener(this);

        settingsLayout = (LinearLayout) findView(R.id.new_msg_settings);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_setting;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case stores the new state at once, except the master switch, whose stored value
        // waits for the RongIM result.
        switch (buttonView.getId()) {
            case R.id.sw_accept_new_msg_notice:
                applyNoticeEnabled(isChecked);
                break;
            case R.id.sw_new_msg_voice:
                PrefsUtils.putValue(activity, "new_msg_voice", isChecked);
                break;
            case R.id.sw_new_msg_vibration:
                PrefsUtils.putValue(activity, "new_msg_vibration", isChecked);
                break;
            case R.id.sw_new_msg_select_topic:
                PrefsUtils.putValue(activity, "new_msg_select_topic", isChecked);
                break;
            case R.id.sw_new_msg_task:
                PrefsUtils.putValue(activity, "new_msg_task", isChecked);
                break;
            case R.id.sw_new_msg_audit:
                PrefsUtils.putValue(activity, "new_msg_audit", isChecked);
                break;
        }
    }

    /**
     * The settings block is shown or hidden at once, but "new_msg_notice" is saved only after
     * RongIM reports success. If the call fails, the switch and the block are set back and the
     * stored value keeps its old state.
     */
    private void applyNoticeEnabled(final boolean enabled) {
        if (enabled) {
            settingsLayout.setVisibility(View.VISIBLE);
            RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    PrefsUtils.putValue(activity, "new_msg_notice", enabled);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // !enabled is the state before the user's toggle, so the switch and block
                    // return to what is still stored.
                    restoreNoticeSwitch(!enabled);
                }
            });

        } else {
            settingsLayout.setVisibility(View.GONE);
            // The quiet window starts at midnight and spans 24*60-1 = 1439 minutes, which covers
            // the whole day up to 23:59 and so mutes notifications while the master switch is off.
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 24 * 60 - 1, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    PrefsUtils.putValue(activity, "new_msg_notice", enabled);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    restoreNoticeSwitch(!enabled);
                }
            });
        }
    }

    /**
     * Puts the master switch and the settings block back to the given state without treating the
     * change as a user toggle.
     */
    private void restoreNoticeSwitch(boolean enabled) {
        // The listener is detached so this setChecked does not re-enter onCheckedChanged and start
        // another RongIM call; it is attached again right after.
        notificationSwitch.setOnCheckedChangeListener(null);
        notificationSwitch.setChecked(enabled);
        notificationSwitch.setOnCheckedChangeListener(this);
        settingsLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
