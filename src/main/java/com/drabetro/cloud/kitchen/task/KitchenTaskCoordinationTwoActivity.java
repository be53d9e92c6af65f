/*
 * Sets up the second request-synergy screen, which has a title bar with a submit text on its right
 * and two switches. The activity registers itself as the checked-change listener for
 * systemMsgSwitch and msmNoticeSwitch. onCheckedChanged tells the two switches apart by view id
 * and receives each new checked value. onClick compares the clicked id with the title view's id.
 */
package com.drabetro.cloud.kitchen.task;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.view.switchbutton.SwitchButton;

import ynurl.com.testrong.R;

public class KitchenTaskCoordinationTwoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private DetailTitleView titleView;
    private SwitchButton systemMsgSwitch;
    private SwitchButton msmNoticeSwitch;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kitchen_task_coordination_two;
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected void initView() {
        titleView = (DetailTitleView) findView(R.id.coordination_two_view_title);
        // The title bar's right text is set to the submit string before the title text is set.
        titleView.setRightTextView(R.string.gallery_submit);
        titleView.setTitleText(R.string.text_request_synergy);
        systemMsgSwitch = (SwitchButton) findView(R.id.system_msg_notice_switch);
        msmNoticeSwitch = (SwitchButton) findView(R.id.msm_notice_switch);
        // One listener serves both switches, so the view id is what tells them apart.
        systemMsgSwitch.setOnCheckedChangeListener(this);
        msmNoticeSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id==R.id.coordination_two_view_title){

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked carries the switch's new state after each toggle.
        int id = buttonView.getId();
        if (id==R.id.system_msg_notice_switch){

        }else if (id==R.id.msm_notice_switch){

        }
    }
}
