/*
 * Lets the user pick what kind of camera position to add to a live stream and routes to the
 * matching screen. Views are injected by the companion binding class, and initView decorates them
 * and reads the already chosen streams from "choosed_live_streaming_list". When "isUpdate" is
 * true, initView also hides the member-invite row. Each click splits the chosen streams into
 * ordinary cameras and member friends, then opens the live-streaming picker for video or TV with
 * the cameras, or the member invite screen with the friends. The screen registers with EventBus in
 * initView and unregisters in onDestroy, and any posted LiveStreamingContentEntity closes it.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.LiveStreamingContentEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 稿源视频指定界面
 */
public class DrabeTroChooseLiveStreaingActivity extends BaseActivity {

    /**
     * These fields are filled by DrabeTroChooseLiveStreaingActivity_ViewBinding, so they must stay
     * non-private and keep these names.
     */
    RelativeLayout rlInviteMember;

    TextView videoSourceNext;
    TextView publicLiveStreamNext;
    TextView memberStreamNext;
    DetailTitleView titleView;


    // 从候选机位选过来的参数
    private List<LiveStreamingContentEntity> selectedStreams;
    /**
     * True when this screen was opened to update an existing selection; starting a new member
     * invite is then not offered.
     */
    private boolean updateMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cms_top_choose_live_streaing;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without this registration onEventMainThread
        // would never receive events.
        EventBus.getDefault().register(this);
        IconFontUtils.setIconTextWithColor(activity, videoSourceNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, publicLiveStreamNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, memberStreamNext, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        //视频直播
        findView(R.id.rl_video_live).setOnClickListener(this);
        //电视直播
        findView(R.id.rl_tv_live).setOnClickListener(this);
        //发起直播
        rlInviteMember.setOnClickListener(this);

        titleView.setTitleText(getString(R.string.text_camera_add));
        // 从候选机位过来，机位列别需要回填
        selectedStreams = (List<LiveStreamingContentEntity>) getIntent().getSerializableExtra("choosed_live_streaming_list");
        // The chosen list read just above is null when the caller passes none, and onClick checks
        // it with AppUtils.isEmpty before iterating. getExtras() here must be non-null, so callers
        // have to pass at least one extra, and a missing "isUpdate" reads as false.
        updateMode = getIntent().getExtras().getBoolean("isUpdate");
        if (updateMode) {
            rlInviteMember.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //普通机位
        List<LiveStreamingContentEntity> cameraList = new ArrayList<>();
        //会员机位
        List<Friend> userList = new ArrayList<>();

        // Rebuilt on every click. For example, two ordinary cameras and one member in the
        // selection give a cameraList of size 2 and a userList of size 1. Members get their
        // customid set from a non-empty userkey, which changes the Friend object held inside the
        // selected entity.
        if (!AppUtils.isEmpty(selectedStreams)) {
            for (LiveStreamingContentEntity streamingContentEntity : selectedStreams) {
                if (streamingContentEntity.isFriend()) {
                    //添加会员到群成员列表
                    Friend friend = streamingContentEntity.getFriend();
                    if (!StringUtils2.isEmpty(friend.getUserkey())) {
                        friend.setCustomid(friend.getUserkey());
                    }
                    userList.add(friend);
                } else {
                    //普通机位
                    cameraList.add(streamingContentEntity);
                }
            }
        }

        switch (v.getId()) {
            // Back returns before startActivity, so the lists built above are discarded.
            case R.id.back_text://返回
                finish();
                return;
            case R.id.rl_video_live://视频直播
                // The camera list is only attached when non-empty, so the next screen sees no
                // "live_choose_streaming_list" extra for an empty selection; the same holds for
                // the TV case.
                if (cameraList.size() > 0) {
                    bundle.putSerializable("live_choose_streaming_list", (Serializable) cameraList);
                    intent.putExtras(bundle);
                }
                intent.putExtra("live_type", "video");//机位类型value
                intent.setClass(this, DrabeTroLiveStreamingActivity.class);
                break;
            case R.id.rl_tv_live://电视直播
                if (cameraList.size() > 0) {
                    bundle.putSerializable("live_choose_streaming_list", (Serializable) cameraList);
                    intent.putExtras(bundle);
                }
                intent.putExtra("live_type", "tv");//机位类型value

                intent.setClass(this, DrabeTroLiveStreamingActivity.class);
                break;
            case R.id.rl_invite_member://发起群聊
                //把找出的会员列表传过去

                intent.putExtra("GroupMember", (Serializable) userList);
                // Along with the member list, which is sent even when empty, these flags mark an
                // add-members invite for a live stream.
                intent.putExtra("isAddGroupMember", true);
                intent.putExtra("isLive", true);
                intent.setClass(this, LiveInviteMemberActivity.class);
                break;
        }
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*--------------------------------------- eventbus ---------------------------------------*/

    @Subscribe
    public void onEventMainThread(LiveStreamingContentEntity liveStreamingContentEntity) {
        // Any LiveStreamingContentEntity posted on the default EventBus closes this screen,
        // whatever the entity holds.
        finish();
    }

}
