/*
 * Runs a screen where the user types an SMS code sent to the mobile number in the LoginEntity from
 * the launching intent. initData reads the extras. loadContent then shows the masked number and
 * starts a 120-second countdown that also sends a code, and typing in the code field enables the
 * confirm view. Confirming either logs in with the code and then with the returned token through
 * LoginFlow, which calls onAccountLoaded to open the next page, or, in reset mode, checks the code
 * and opens ResetPasswordActivity with a token. The countdown subscription is shared by resend,
 * send failure and onDestroy.
 */
package com.drabetro.cloud.kitchen.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.contacts.view.DetailTitleView;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.activity.DrabeTroActivity;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.LoginEntity;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.IconFontUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ynurl.com.testrong.R;

/**
 * 验证码界面
 */
public class VerificationCodeActivity extends BaseFragmentActivity implements TextWatcher, View.OnFocusChangeListener, LoginFlow.LoginCallback {

    /**
     * Package-private so VerificationCodeActivity_ViewBinding can assign them; they are null
     * before binding and after unbind.
     */
    DetailTitleView titleView;
    TextView verificationCodeTextView;
    EditText codeView;
    TextView verificationCodeSendView;
    TextView cleanView;
    View gapLineView;
    TextView sureView;
    TextView phoneNumberView;
    /**
     * 是否重置密码
     */
    private boolean resetPassword;
    /**
     * Taken from the intent extra; supplies the mobile, email and token for sending and checking
     * codes, and stays null if the extra is absent.
     */
    private LoginEntity loginEntity;
    /**
     * 手机号第4至7位显示为****
     */
    private static int maskStartIndex = 3;
    /**
     * With start 3 and end 7, abcdefghijk becomes abc****hijk: characters 0 to 2, four stars, then
     * everything from index 7.
     */
    private static int maskEndIndex = 7;
    /**
     * The running countdown; onDestroy and a failed send unsubscribe it.
     */
    private Subscription countdownSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void loadContent() {
        String mobile = loginEntity.getMobile();
        // Needs a non-null loginEntity and a mobile of at least 7 characters, or substring throws.
        String maskMobile = mobile.substring(0, maskStartIndex) + "****" + mobile.substring(maskEndIndex);
        phoneNumberView.setText(maskMobile);
        // Starting the countdown also sends the first code.
        startCountdown();
    }

    @Override
    protected void initView() {
        if (resetPassword) {
            titleView.setTitle(R.string.reset_password);
        } else {
            titleView.setTitle(R.string.identity_verification);
        }
        IconFontUtils.setIconTextWithColor(activity, cleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, verificationCodeTextView, R.string.text_icon_code, R.color.color_bfbfbf);
        // Same fill that afterTextChanged applies for an empty code, matching the empty field at
        // start.
        KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
        codeView.addTextChangedListener(this);
        codeView.setOnFocusChangeListener(this);
        // The clear icon stays hidden until afterTextChanged sees text.
        cleanView.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            // Login mode is the default when the flag is absent.
            resetPassword = intent.getBooleanExtra("isResetPassword", false);
            loginEntity = (LoginEntity) intent.getSerializableExtra("LoginEntity");
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onNext and onCompleted no longer touch this page's views once it
        // is destroyed.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }



    /**
     * 使用验证码登录
     */
    private void loginWithSms() {
        if (loginEntity == null) {
            return;
        }
        LoadingDialog.show(activity);
        //获取用户输入的验证码
        String code = codeView.getText().toString();
        // The token already on loginEntity is sent with the code; on success the response's token
        // is set on both request clients.
        String temp = loginEntity.getToken();
        KitchenRequest.getInstance().cloudSMSLogin(loginEntity.getMobile(), loginEntity.getEmail(), temp, code, LoginEntity.class, new CmsSubscriber<LoginEntity>(activity.getApplicationContext()) {
            @Override
            public void onSuccess(LoginEntity entity) {
                // A null entity only ends the loading state, with no message.
                if (entity == null) {
                    LoadingDialog.dismiss(activity);
                    return;
                }

                //设置token
                loginWithToken(entity.getToken());

            }

            @Override
            public void onFailure(String message) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity, message);
            }
        });
    }

    /**
     * 通过token登录，进而获取账号信息
     */
    private void loginWithToken(String token) {
        // Both request singletons get the token before the account is fetched.
        KitchenRequest.getInstance().setToken(token);
        CTMediaCloudRequest.getInstance().setToken(token);
        //通过token重新获取账户信息
        LoginFlow loginFlow = new LoginFlow(activity);
        loginFlow.setCallback(this);
        // The loading dialog shown in loginWithSms stays up until onAccountLoaded dismisses it.
        loginFlow.loginWithToken(token);
    }

    @Override
    public void onAccountLoaded(AccountEntity accountEntity) {

        LoadingDialog.dismiss(activity);
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        // The login screen saves under "cloudPasswordWeak" whether the password was weak. If it is
        // false or missing, the main page opens.
        if (PrefsUtils.getBoolean(activity, "cloudPasswordWeak")) {
            //检测到此账号密码为弱密码，需要进入修改密码界面
            intent.putExtra("isWeakPassword", true);
            startActivity(intent);
            finish();
            return;
        }
        // The same intent is retargeted to DrabeTroActivity. CLEAR_TOP closes any activities above
        // an existing DrabeTroActivity in the task.
        intent.setClass(activity, DrabeTroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 通过token重置密码
     */
    private void openResetPasswordPage(String token) {
        // This page is not finished here, so going back returns to the code entry.
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("isResetPassword", resetPassword);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    /**
     * 如果是重置密码，则重试验证码输入完成后掉此方法
     */
    private void submitPasswordReset() {
        LoadingDialog.show(activity);
        String smsCode = codeView.getText().toString();
        //修改密码第一步，验证手机号信息
        KitchenRequest.getInstance().retrievePassword(
                loginEntity.getMobile(), smsCode, LoginEntity.class,
                new CmsSubscriber<LoginEntity>(activity.getApplicationContext()) {

                    @Override
                    public void onSuccess(LoginEntity entity) {
                        LoadingDialog.dismiss(activity);
                        String token = entity.getToken();
                        openResetPasswordPage(token);
                    }

                    @Override
                    public void onFailure(String message) {
                        LoadingDialog.dismiss(activity);
                        ToastUtils.showToast(activity, message);
                    }
                });
    }

    /**
     * 开始重新发送验证码
     */
    private void sendVerificationCode() {
        // With no entity or no mobile, no request is made, but startCountdown still runs the
        // timer.
        String mobile = loginEntity == null ? null : loginEntity.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }

        // Success is ignored. A failed send is reported and ends the countdown so the user can retry.
        KitchenRequest.getInstance().cloudLoginCode(mobile, String.class,
                new CmsSubscriber<String>(activity.getApplicationContext()) {
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failure that arrives after the page is gone has no views to reset.
                        if (verificationCodeSendView == null) {
                            return;
                        }
                        ToastUtils.showToast(activity, message);
                        if (countdownSubscription != null) {
                            countdownSubscription.unsubscribe();
                        }
                        verificationCodeSendView.setEnabled(true);
                        verificationCodeSendView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
                        verificationCodeSendView.setText(R.string.send_verification_code);
                    }
                });
    }

    /**
     * 控制验证码发送的时间
     */
    private void startCountdown() {

        sendVerificationCode();
        // take(total + 1) and map total - n emit 120, 119, ... 0, the first at once and one per
        // second, then complete after about 120 seconds.
        int total = 120;
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(total + 1)
                .map((Func1<Long, Long>) aLong -> total - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // The send view is disabled and greyed while counting. onCompleted or a failed
                    // send enables it again.
                    verificationCodeSendView.setEnabled(false);
                    verificationCodeSendView.setTextColor(ContextCompat.getColor(activity, R.color.color_d1d1d1));
                })
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Re-enables the send view so that a click can start a new countdown
                        // through onViewClicked.
                        verificationCodeSendView.setEnabled(true);
                        verificationCodeSendView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
                        verificationCodeSendView.setText(R.string.send_verification_code);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The string is a format taking the remaining seconds; for 45 it is filled
                        // with 45.
                        String repeatTips = activity.getString(R.string.send_verification_code_again);
                        String tips = String.format(repeatTips, aLong);
                        verificationCodeSendView.setText(tips);
                    }
                });
    }



    /**
     * Shared click target of the bound views. The send view is disabled while counting, so it only
     * restarts after onCompleted or a failed send.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clean_view:
                codeView.setText("");
                break;
            case R.id.verification_code_send_view:
                startCountdown();
                break;
            case R.id.sure_view:
                // Reset mode trades the code for a reset token; otherwise the code logs the user
                // in.
                if (resetPassword) {
                    submitPasswordReset();
                } else {
                    loginWithSms();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field directly; it has the same text as s because this watcher is only added
        // to codeView.
        String code = codeView.getText().toString();
        if (TextUtils.isEmpty(code)) {
            cleanView.setVisibility(View.GONE);
            // An empty code disables confirm and shows the lighter fill; any text enables it and
            // switches to the stronger fill.
            sureView.setEnabled(false);
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
        } else {
            cleanView.setVisibility(View.VISIBLE);
            sureView.setEnabled(true);
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_45a1ff, R.color.color_45a1ff, 4);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only codeView is given this focus listener, so this check filters out nothing in the
        // shown code.
        if (v.getId() == R.id.code_view) {
            if (hasFocus) {
                // Focus colours the code field's underline and icon; losing focus restores the
                // idle colours.
                gapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
                verificationCodeTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
            } else {
                verificationCodeTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                gapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
            }
        }
    }

}
