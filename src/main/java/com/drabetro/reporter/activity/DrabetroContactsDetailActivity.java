/*
 * Shows one contact's details and lets the user message or phone them. The contact id comes from
 * the launching Intent's "customId" extra and is needed by loadContent, which requests a
 * PersonalDetailImBean. On success, showDetail fills the views and stores the bean in detailBean,
 * nickname and mobile. It then hands the contact to refreshImUserInfo, which updates the local
 * friend store and the RongIM user cache on a one-off background thread. The send button opens a
 * private chat only while RongIM reports CONNECTED, and the phone label asks for CALL_PHONE
 * through EasyPermissions before CallPhoneDialog opens. Leaving by the back icon or the back key
 * puts the contact in the result as a Friend.
 */
package com.drabetro.reporter.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.contacts.entity.Role;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.PersonalDetailImBean;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.view.CallPhoneDialog;
import com.drabetro.reporter.view.CircleImageView;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.LetterAvatar;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * 通讯录详情
 */

public class DrabetroContactsDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Null until the first successful load. returnFriendResult sets no result while it is null,
     * and refreshImUserInfo reads it from its background thread.
     */
    private PersonalDetailImBean detailBean;
    private DetailTitleView titleView;//标题
    private LinearLayout contentLayout;
    private CircleImageView userImage;
    private TextView userNameView, roleGroupView, departmentView, roleView, phoneView, emailView, qqView, wechatView;
    private TextView phoneLabel;

    /**
     * Id of the contact to show, read once in initData and used both for the detail request and as
     * the private chat target.
     */
    private String customId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an Intent, customId stays null.
        if (intent == null) {
            return;
        }
        customId = intent.getStringExtra("customId");
    }

    @Override
    protected void loadContent() {
        // Only a successful response reaches showDetail; the loading dialog shown in initView is
        // dismissed either there or in onFailure.
        KitchenRequest.getInstance().userInfoDetailRequest(customId, 0, PersonalDetailImBean.class, new CmsSubscriber<PersonalDetailImBean>(this) {
            @Override
            public void onSuccess(PersonalDetailImBean personalDetailBean) {
                showDetail(personalDetailBean);
            }

            @Override
            public void onFailure(String error) {
                // Only the dialog is closed on failure. contentLayout is made visible only by
                // showDetail, so it keeps the visibility set in the layout.
                LoadingDialog.dismiss(activity);
            }
        });
    }

    @Override
    public void initView() {
        titleView = (DetailTitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.contacts_person_detail);
        // The back icon and the two buttons below share this activity's onClick, which tells them
        // apart by view id.
        findView(R.id.left_icon).setOnClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.detail_content);
        userImage = (CircleImageView) findViewById(R.id.user_image);
        userNameView = (TextView) findViewById(R.id.user_name);
        roleGroupView = (TextView) findViewById(R.id.role_group);
        departmentView = (TextView) findViewById(R.id.tv_department);
        roleView = (TextView) findViewById(R.id.tv_role);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        phoneLabel = (TextView) findViewById(R.id.phone_label);
        emailView = (TextView) findViewById(R.id.tv_email);
        qqView = (TextView) findViewById(R.id.tv_qq);
        wechatView = (TextView) findViewById(R.id.tv_wechat);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);

        //电话按钮
        IconFontUtils.setIconTextWithColor(this,phoneLabel, R.string.text_icon_iphone, R.color.color_3ed78c);
        phoneLabel.setOnClickListener(this);

        //显示Loading
        LoadingDialog.show(this);
    }

    /**
     * Copied from detailBean in showDetail and null before it runs; nickname is the chat title and
     * mobile the number passed to CallPhoneDialog.
     */
    private String nickname, mobile;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:      //返回
                returnFriendResult();
                finish();
                break;
            case R.id.btn_send_msg:
                // Each status is checked in turn; any status other than these four falls through
                // and the tap does nothing.
                if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)){
                    RongIM.getInstance().startPrivateChat(DrabetroContactsDetailActivity.this, customId, nickname);
                } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.im_connecting));
                } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.im_disconnected));
                } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.im_token_incorrect));
                }
                break;
            case R.id.phone_label:
                //点击拨号
                callPhone();
                break;
            default:
                break;
        }
    }

    //拨打电话
    private void callPhone() {
        //先询问用户权限
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CALL_PHONE)) {
            new CallPhoneDialog(this, mobile).show();
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.call_phone_permission), 100, new String[]{Manifest.permission.CALL_PHONE});
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is consumed here; other keys go to the default handling. Back sets the result
        // before finishing so the caller gets the contact.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnFriendResult();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a Friend from the loaded bean, with the avatar, the nickname and the id as text, and
     * sets it as the result under "Friend" with result code 601. When nothing has loaded yet, no
     * result is set.
     */
    private void returnFriendResult() {
        if (detailBean != null) {
            Friend item = new Friend();
            item.setAvatar(detailBean.getAvatar());
            item.setNickname(detailBean.getNickname());
            item.setCustomid(detailBean.getCustom_id() + "");

            Intent intent = new Intent();
            intent.putExtra("Friend", item);
            setResult(601, intent);
        }
    }

    //刷新IM用户信息
    private void refreshImUserInfo() {
        // The Friend is built on the calling thread before the task is posted.
        Friend item = new Friend();
        item.setCustomid(detailBean.getCustom_id() + "");
        item.setAvatar(detailBean.getAvatar());
        item.setNickname(detailBean.getNickname());

        //在新线程中更新联系人信息
        HandlerThread handlerThread = new HandlerThread("DrabetroContactsDetailActivity");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        handler.post(() -> {
            //更新联系人信息
            ImUserInfoManager.getInstance().updateFriend(activity, item);

            //刷新RC的缓存
            //联系人头像
            String avatar = detailBean.getAvatar();
            Uri uri;
            // Same fallback as the on-screen avatar in showDetail, so the chat cache and this page
            // use the same letter avatar when none is set.
            if (!StringUtils2.isEmpty(avatar)) {
                uri = Uri.parse(avatar);
            }else {
                uri = Uri.parse(LetterAvatar.createAvatar(detailBean.getNickname(), detailBean.getCustom_id()));
            }
            // RongIM keys users by a string id, so the numeric custom id is turned into text the
            // same way as in the Friend.
            UserInfo userInfo = new UserInfo(detailBean.getCustom_id() + "", detailBean.getNickname(), uri);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
            handlerThread.quit();
        });
    }

    private void showDetail(PersonalDetailImBean detail) {
        // A null body returns before the loading dialog is dismissed or anything is shown.
        if (detail == null) {
            return;
        }
        //隐藏Loading
        LoadingDialog.dismiss(this);
        contentLayout.setVisibility(View.VISIBLE);

        // Stored before refreshImUserInfo runs, since that method and its background task
        // dereference detailBean.
        detailBean = detail;

        List<Role> rolesList = this.detailBean.getRoles();
        nickname = detailBean.getNickname();
        mobile = detailBean.getMobile();

        //姓名
        userNameView.setText(detailBean.getNickname());
        setTextOrHint(roleGroupView, detailBean.getEmail());

        //部别
        List<PersonalDetailImBean.Department> departmentList = detailBean.getDepartments();
        // Joins the department names with "、"; for names A, B and C the buffer holds "A、B、C".
        StringBuffer departmentBuffer = new StringBuffer();
        if (departmentList != null && departmentList != null) {
            for (int i = 0; i < departmentList.size(); i++) {
                departmentBuffer.append(departmentList.get(i).getName());
                if (i != departmentList.size() - 1) {
                    departmentBuffer.append("、");
                }
            }
        }

        // INVISIBLE rather than GONE, so the row keeps its width when there is no number to call.
        if (StringUtils2.isEmpty(mobile)) {
            phoneLabel.setVisibility(View.INVISIBLE);
        }
        //角色
        setTextOrHint(roleView, KitchenUtils.getRoleName(rolesList));
        //部门
        setTextOrHint(departmentView, detailBean.getDepartment());
        //手机号
        setTextOrHint(phoneView, mobile);
        //邮箱
        setTextOrHint(emailView, detailBean.getEmail());
        //qq
        setTextOrHint(qqView, detailBean.getQq());
        //微信
        setTextOrHint(wechatView, detailBean.getWeixin());

        //头像
        // 如果没有设置头像，则根据昵称生成头像
        String avatar = detailBean.getAvatar();
        // An empty avatar URL is replaced by a letter avatar built from the nickname and the id.
        if (StringUtils2.isEmpty(avatar)) {
            avatar = LetterAvatar.createAvatar(detailBean.getNickname(), detailBean.getCustom_id());
        }
        ImageLoader.getInstance().displayImage(avatar, userImage, DisplayOptions.buildOptionsForType(12));

        refreshImUserInfo();
    }

    /**
     * Shows the value in the dark text color. When StringUtils2 reports it empty, it shows the
     * not-filled placeholder text in light grey instead.
     */
    private void setTextOrHint(TextView view, String value) {
        if (StringUtils2.isEmpty(value)) {
            view.setText(getResources().getString(R.string.not_be_writed));
            view.setTextColor(ContextCompat.getColor(activity, R.color.color_d1d1d1));
        } else {
            view.setText(value);
            view.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        }
    }

    //处理权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //接管权限回调
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs for any granted request code, not only 100, and opens the call dialog with the number
     * loaded in showDetail.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        new CallPhoneDialog(this, mobile).show();
    }

    /**
     * Only a permanent denial leads to the app settings dialog; after an ordinary denial nothing
     * is shown and the next tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //如果拒绝了权限，那么询问用户是否需要手动授权
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(R.string.call_phone_permission)
                    .build()
                    .show();
        }
    }
}
