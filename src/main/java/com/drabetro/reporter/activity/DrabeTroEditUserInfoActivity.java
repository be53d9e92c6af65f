/*
 * Lets the signed-in user change either the nickname or the password, chosen by the "type" intent
 * extra: 1 (the default) for nickname, 3 for password. loadContent relies on the views that
 * initView assigns, so initView has to run first. loadContent then reads the stored account and
 * shows one panel. FieldWatcher copies each input into a shared field and restyles the submit
 * button. onClick validates the form and calls submitNickname or submitPasswordChange; each sends
 * a server request and finishes on success.
 */
package com.drabetro.reporter.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

/**
 * 编辑用户信息：type 1 修改昵称，type 3 修改密码
 */

public class DrabeTroEditUserInfoActivity extends BaseActivity {


    private TextView titleText;
    /**
     * Trimmed copies of the three inputs, kept by FieldWatcher. They are null until their field
     * first changes, and they are read together to decide the submit button's style.
     */
    private String nickname = null;
    private String oldPassword = null;
    private String newPassword = null;

    private View nicknameLayout;//修改名字的整体布局
    private ImageView nicknameClean;//清除当前编辑的昵称
    private EditText nicknameInput;

    private View passwordLayout;//修改密码的整体布局
    private ImageView passwordClean;//清除旧密码的编辑框
    private EditText passwordInput;
    private ImageView newPasswordClean;//清除新密码的编辑框
    private EditText newPasswordInput;

    private View sexLayout;//修改性别的整体布局
    private ImageView maleImage;
    private ImageView femaleImage;


    private Button submitButton;
    /**
     * Loaded in loadContent. It stays null if AppUtils.getAccount throws, because that exception
     * is only printed.
     */
    private AccountEntity account;


    private Dialog loadingDialog;
    /**
     * 1 selects the nickname panel and 3 the password panel. onClick branches on the same two
     * values.
     */
    private int type; //针对不同的编辑类型

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_userinfo;
    }

    @Override
    protected void loadContent() {
        loadingDialog = DialogUtils.getInstance().createProgressDialog(activity, null);
        // type=1 修改昵称
        type = getIntent().getIntExtra("type", 1);

        // A failure here is only logged, so the screen goes on with whatever account is set.
        try {
            account = AppUtils.getAccount(activity);


            // An account without a member id ends the screen with result code 1. The switch below
            // still runs afterwards, because finishWithCode does not return from this method.
            if (!AppUtils.isEmpty(account)) {
                //用户信息为空
                if (AppUtils.isBlank(account.getMemberid())) {
                    ToastUtils.showToast(activity, activity.getString(R.string.user_info_is_null));
                    finishWithCode(activity, 1);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        switch (type) {
            case 1:
                titleText.setText(activity.getString(R.string.modify_name));
                nicknameLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
                sexLayout.setVisibility(View.GONE);
                // A stored nickname is prefilled with the cursor at its end, so typing appends to
                // it. An empty one leaves the field blank.
                // Without an account the nickname can be neither read nor changed, so the screen ends.
                if (AppUtils.isEmpty(account)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.user_info_is_null));
                    finishWithCode(activity, 1);
                    break;
                }
                String name = account.getUser_info().getNickname();
                if (!StringUtils2.isEmpty(name)) {
                    nicknameInput.setText(name);
                    nicknameInput.setSelection(name.length());

                }
                break;


            // Only the password panel is shown. The nickname field is never prefilled here, so
            // FieldWatcher's nickname stays null and both passwords decide the button style.
            case 3:
                titleText.setText(activity.getString(R.string.modify_password));
                nicknameLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
                sexLayout.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    public void initView() {
        TextView backText = (TextView) findView(R.id.back_text);
        titleText = (TextView) findView(R.id.title_text);
        // The nickname title is the default, and loadContent replaces it when type is 3.
        titleText.setText(activity.getString(R.string.modify_name));
        findView(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));
        backText.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, backText,
                R.string.new_txicon_back, R.color.color_333333);

        //昵称底部布局
        nicknameLayout = findViewById(R.id.edit_nickname_layout);
        //密码底部编辑框
        passwordLayout = findViewById(R.id.edit_passwpord_layout);
        //性别底部编辑框
        sexLayout = findViewById(R.id.edit_sex_layout);

        //修改昵称
        nicknameInput = (EditText) findView(R.id.edit_nickname);
        // Each watcher keeps the id of its EditText, so one class serves all three fields.
        nicknameInput.addTextChangedListener(new FieldWatcher(R.id.edit_nickname));
        nicknameClean = (ImageView) findView(R.id.edit_nickname_clean);
        nicknameClean.setOnClickListener(this);

        //修改密码  旧密码
        passwordInput = (EditText) findView(R.id.edit_password);
        passwordInput.addTextChangedListener(new FieldWatcher(R.id.edit_password));
        passwordClean = (ImageView) findView(R.id.edit_password_clean);
        passwordClean.setOnClickListener(this);
        //修改密码  新密码
        newPasswordInput = (EditText) findView(R.id.edit_password_first);
        newPasswordInput.addTextChangedListener(new FieldWatcher(R.id.edit_password_first));
        newPasswordClean = (ImageView) findView(R.id.edit_password_first_clean);
        newPasswordClean.setOnClickListener(this);

        submitButton = (Button) findView(R.id.logincloud_login);
        submitButton.setOnClickListener(this);

        maleImage = (ImageView) findView(R.id.edit_sex_man_image);
        femaleImage = (ImageView) findView(R.id.edit_sex_female_image);
        // The sex rows only swap which check image is visible; neither submit path reads that
        // choice.
        findViewById(R.id.edit_sex_male_layout).setOnClickListener(this);
        findViewById(R.id.edit_sex_female_layout).setOnClickListener(this);

    }


    /**
     * Shared change listener for the three edit fields. Only afterTextChanged does work: it
     * refreshes the matching field copy and its clear icon, then restyles the submit button.
     */
    private class FieldWatcher implements TextWatcher {
        private int watchedId;

        public FieldWatcher(int id) {
            watchedId = id;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedId) {
                case R.id.edit_nickname:
                    // setText also lands here, so the nickname prefilled in loadContent fills this
                    // field and shows the clear icon without any typing.
                    nickname = nicknameInput.getText().toString().trim();
                    if (!AppUtils.isBlank(nickname)) {
                        nicknameClean.setVisibility(View.VISIBLE);
                    } else {
                        nicknameClean.setVisibility(View.GONE);
                    }
                    break;
                case R.id.edit_password://旧密码
                    oldPassword = passwordInput.getText().toString().trim();
                    if (!AppUtils.isBlank(oldPassword)) {
                        passwordClean.setVisibility(View.VISIBLE);
                    } else {
                        passwordClean.setVisibility(View.GONE);
                    }
                    break;
                case R.id.edit_password_first://新密码
                    newPassword = newPasswordInput.getText().toString().trim();
                    if (!AppUtils.isBlank(newPassword)) {
                        newPasswordClean.setVisibility(View.VISIBLE);
                    } else {
                        newPasswordClean.setVisibility(View.GONE);
                    }
                    break;
            }

            // The faded style (third argument 0) applies only when the nickname is empty and at
            // least one password is empty. For example, nickname null with old "a" and new ""
            // gives faded; with new "b" as well it gives the active style (argument 1).
            if (TextUtils.isEmpty(nickname) && (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword))) {

                KitchenUtils.setShapeBackground(activity, submitButton, 0,
                        R.color.color_4d45a1ff, R.color.color_4d45a1ff, 4);
            } else {

                KitchenUtils.setShapeBackground(activity, submitButton, 1, R.color.color_45a1ff, R.color.color_45a1ff, 4);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Single click handler for back, submit, the three clear icons and the two sex rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text://返回
                finishWithCode(activity, 1);
                break;
            case R.id.logincloud_login://提交
                // Without a network connection, neither submit path sends anything.
                if (!AppUtils.isNetworkConnected(activity.getApplication())) {
                    showToastById(R.string.net_isnot_response);
                    return;
                }
                switch (type) {
                    case 1://修改昵称

                        // A rejected nickname field gets the focus and a toast that formats
                        // null_notice with the field label.
                        if (!AppUtils.validateEditText(nicknameInput)) {
                            nicknameInput.requestFocus();
                            showToast(String.format(
                                    getString(R.string.null_notice),
                                    getString(R.string.setting_user_name)));
                            return;
                        }

                        // This local shadows the nickname field and takes a fresh trimmed read of
                        // the input.
                        String nickname = nicknameInput.getText().toString().trim();
                        submitNickname(nickname);
                        break;

                    case 3://修改密码
                        if (validatePasswordForm()) {

                            submitPasswordChange();
                        }
                        break;
                }
                break;

            // Setting "" also runs FieldWatcher, which hides this icon and restyles the button.
            // The same holds for the two cases below.
            case R.id.edit_nickname_clean://清空用户编辑框
                nicknameInput.setText("");
                break;
            case R.id.edit_password_clean://清空用户编辑框
                passwordInput.setText("");
                break;
            case R.id.edit_password_first_clean://清空用户编辑框
                newPasswordInput.setText("");
                break;
            case R.id.edit_sex_male_layout:
                maleImage.setVisibility(View.VISIBLE);
                femaleImage.setVisibility(View.GONE);
                break;
            case R.id.edit_sex_female_layout:
                maleImage.setVisibility(View.GONE);
                femaleImage.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Sends only the nickname to editUserInfo and leaves the other four arguments null. On a reply
     * that carries a nickname, it writes the new name into the stored account, posts a
     * SuCaiSendEntity with that name on EventBus, and closes the screen with a plain finish.
     */
    private void submitNickname(final String nickname) {
        if (!StringUtils2.isEmpty(nickname)) {
            // A name equal to the stored one returns without a request or a message; for example,
            // stored "Ann" and typed "Ann".
            if (nickname.equals(account.getUser_info().getNickname())) {
                return;
            }
        }


        KitchenRequest.getInstance().editUserInfo(nickname, null, null, null, null, UserInfo.class, new CmsSubscriber<UserInfo>(activity) {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LoadingDialog.dismiss(DrabeTroEditUserInfoActivity.this);
                if (userInfo != null && !StringUtils2.isEmpty(userInfo.getNickname())) {
                    showToastById(R.string.change_success);
                    // This changes the account's own UserInfo object and then saves the whole
                    // account, so the local copy and the stored copy agree.
                    UserInfo currentUser = account.getUser_info();
                    currentUser.setNickname(nickname);
                    account.setUser_info(currentUser);
                    AccountUtils.saveAccount(activity, account);
                    SuCaiSendEntity suCaiSendEntity = new SuCaiSendEntity();
                    suCaiSendEntity.setNickName(nickname);
                    EventBus.getDefault().post(suCaiSendEntity);
                    finish();
                } else {
                    showToastById(R.string.change_fail);
                }

            }

            @Override
            public void onFailure(String s) {
                LoadingDialog.dismiss(DrabeTroEditUserInfoActivity.this);
                showToast(s);
            }
        });
    }

    /**
     * 修改密码
     */
    private void submitPasswordChange() {
        // The loading indicator is shown only when the dialog created in loadContent is not
        // already showing.
        if (!loadingDialog.isShowing()) {
            LoadingDialog.show(this);
        }
        // Sends the old and new passwords as AppUtils.getText returns them. Success finishes with
        // code 1, and failure shows the server message and keeps the form open.
        KitchenRequest.getInstance().editPassword(AppUtils.getText(passwordInput), AppUtils.getText(newPasswordInput), String.class, new CmsSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismiss(DrabeTroEditUserInfoActivity.this);
                showToastById(R.string.change_success);
                finishWithCode(activity, 1);
            }

            @Override
            public void onFailure(String s) {
                LoadingDialog.dismiss(DrabeTroEditUserInfoActivity.this);
                showToast(s);
            }
        });
    }


    /**
     * 密码修改提交信息校验
     */
    private boolean validatePasswordForm() {

        // The checks run in order: old password, then new password, then difference. The first
        // failing check focuses its field (for the first two), shows a toast and returns false.
        if (!AppUtils.validateEditText(passwordInput)) {
            passwordInput.requestFocus();
            showToast(String.format(
                    getString(R.string.null_notice),
                    getString(R.string.oldpassword1)));
            return false;
        }

        // 新密码非空
        if (!AppUtils.validateEditText(newPasswordInput)) {
            newPasswordInput.requestFocus();
            showToast(String.format(getString(R.string.null_notice),
                    getString(R.string.new_password)));
            return false;
        }


        // 新旧密码对比
        if (AppUtils.getText(newPasswordInput).equals(AppUtils.getText(passwordInput))) {
            showToast(getString(R.string.new_old_error_notice));
            return false;
        }
        return true;

    }
}
