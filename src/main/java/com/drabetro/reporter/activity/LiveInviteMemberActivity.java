/*
 * Reuses the member picker to choose guests for a live-stream invitation. loadContent retitles the
 * screen and pre-selects the passed-in members. Existing members stay in the list and are marked
 * selected, not removed. Confirming only closes the screen.
 */
package com.drabetro.reporter.activity;

import com.drabetro.reporter.model.Friend;

import java.util.List;

import ynurl.com.testrong.R;

/**
 * 直播邀请嘉宾
 */

public class LiveInviteMemberActivity extends GroupMemberOperateActivity {

    @Override
    protected void loadContent() {
        super.loadContent();
        rightButton.setText(getResources().getString(R.string.sure));
        centerTitle.setText(getResources().getString(R.string.text_select_content));
        if (null!=groupMembers&&groupMembers.size()>0){
            for (int i = 0; i < groupMembers.size(); i++) {
                Friend friend=groupMembers.get(i);
                friend.setSelect(true);
                updateSelection(friend);
            }
        }
    }

    @Override
    protected void removeFriendAt(int position) {

        Friend friend =friends.get(position);
        friend.setSelect(true);
    }

    @Override
    protected void onConfirm() {
        finishSelf();
    }
}
