/*
 * Lets a user bind a phone number and an email with an SMS code, then completes login. initData
 * reads from the launching intent which of the two are already bound, plus a LoginEntity, and
 * loadContent uses those flags to lock bound fields and choose hint texts. Three EditTextWatcher
 * instances and the focus listeners drive the clean icons, the underline colours and the confirm
 * button's enabled state. Sending a code starts a countdown held in countdownSubscription.
 * Confirming posts phone, email, code and token, and the returned token goes to LoginFlow, whose
 * onAccountLoaded opens DrabeTroActivity.
 */
package com.drabetro.cloud.kitchen.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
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
import com.drabetro.reporter.keyboard.KeyboardResizer;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.LoginEntity;
import com.drabetro.reporter.view.LoadingDialog;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import ynurl.com.testrong.R;

/**
 * 绑定手机时&绑定手机和邮箱时的页面
 */
public class BindCellPhoneActivity extends BaseFragmentActivity implements
        View.OnFocusChangeListener, EditTextWatcher.TextChangeListener, LoginFlow.LoginCallback {
    /**
     * These view fields are package-private and are assigned from the layout by
     * BindCellPhoneActivity_ViewBinding; its unbind sets them back to null.
     */
    DetailTitleView titleView;
    TextView bindPhoneHintOne;
    TextView bindPhoneHintTwo;
    TextView bindPhoneHintThree;

    TextView phoneIconView;
    EditText phoneNumberView;
    TextView phoneCleanView;
    View phoneGapLineView;

    TextView emailIconView;
    EditText emailView;
    TextView emailCleanView;
    View emailGapLineView;

    TextView verificationCodeTextView;
    EditText codeView;
    TextView verificationCodeSendView;
    TextView codeCleanView;
    View codeGapLineView;

    //确认按钮可用不可用状态 #45a1ff #5945a1ff
    TextView sureView;

    /**
     * 是否绑定过手机和邮箱 true绑定 false未绑定
     */
    protected boolean isPhoneBound;
    protected boolean isEmailBound;
    /**
     * Bounds of the masked part of the number shown in the second hint: characters from index 3 up
     * to but not including index 7 become four asterisks, so the masked text keeps the number's
     * length.
     */
    private static int maskStartIndex = 3;
    private static int maskEndIndex = 7;
    /**
     * Number used for masking, for the SMS request and for the bind request; initData fills it
     * from the LoginEntity, and each send overwrites it with the phone field's text.
     */
    private String mobileNumber = null;
    /**
     * Entity from the launching intent; its token is sent with the bind request and its email
     * prefills the email field when only the email is bound.
     */
    private LoginEntity loginEntity;
    /**
     * Countdown of the most recent send; it is replaced on each send and unsubscribed on a failed
     * send or in onDestroy.
     */
    private Subscription countdownSubscription;

    /**
     * Expects initData to have set the two flags, mobileNumber and loginEntity. A bound field is
     * disabled and its underline hidden. Only three of the four flag combinations set hint text;
     * when both are bound, the hints keep the layout's text.
     */
    @Override
    protected void loadContent() {
        if (isPhoneBound) {
            phoneGapLineView.setVisibility(View.INVISIBLE);
            phoneNumberView.setEnabled(false);
        } else {
            phoneGapLineView.setVisibility(View.VISIBLE);
            phoneNumberView.setEnabled(true);
        }

        if (isEmailBound) {
            emailGapLineView.setVisibility(View.INVISIBLE);
            emailView.setEnabled(false);
        } else {
            emailGapLineView.setVisibility(View.VISIBLE);
            emailView.setEnabled(true);
        }
        bindPhoneHintOne.setVisibility(View.VISIBLE);
        bindPhoneHintThree.setVisibility(View.VISIBLE);
        // Phone bound, email not: only this branch makes the second hint visible. It shows the
        // masked number, e.g. 12345678901 becomes 123****8901, followed by the send_code text, and
        // the phone field is filled with the full number while its clean icon stays hidden.
        if (!isEmailBound && isPhoneBound) {
            bindPhoneHintOne.setText(R.string.bind_cell_phone_hint_three);
            bindPhoneHintTwo.setVisibility(View.VISIBLE);
            //替换掉手机号中间4个*
            String maskMobile = mobileNumber.substring(0, maskStartIndex) + "****"
                    + mobileNumber.substring(maskEndIndex);
            bindPhoneHintTwo.setText(maskMobile + activity.getString(R.string.send_code));
            bindPhoneHintThree.setText(R.string.bind_cell_phone_hint_four);
            phoneNumberView.setText(mobileNumber);
            phoneCleanView.setVisibility(View.GONE);

        }
        // Email bound, phone not: the email field is prefilled from the entity and the phone field
        // stays empty and editable.
        if (isEmailBound && !isPhoneBound) {
            bindPhoneHintOne.setText(R.string.bind_cell_phone_hint_five);
            bindPhoneHintThree.setText(R.string.bind_cell_phone_hint_two);
            emailView.setText(loginEntity.getEmail());
        }

        if (!isEmailBound && !isPhoneBound) {
            bindPhoneHintOne.setText(R.string.bind_cell_phone_hint_one);
            bindPhoneHintThree.setText(R.string.bind_cell_phone_hint_two);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_cell_phone;
    }

    /**
     * Paints every icon in the idle grey and the confirm button in its disabled colour, then
     * attaches focus listeners and one watcher per field; every watcher reports back to
     * onAfterTextChanged on this activity.
     */
    @Override
    protected void initView() {
        titleView.setTitleText(R.string.mobile_phone_bind);
        IconFontUtils.setIconTextWithColor(activity, phoneIconView, R.string.text_icon_mobile_phone, R.color.color_bfbfbf);
        IconFontUtils.setIconTextWithColor(activity, emailIconView, R.string.text_icon_email, R.color.color_bfbfbf);
        IconFontUtils.setIconTextWithColor(activity, verificationCodeTextView, R.string.text_icon_code, R.color.color_bfbfbf);
        IconFontUtils.setIconTextWithColor(activity, phoneCleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, emailCleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        IconFontUtils.setIconTextWithColor(activity, codeCleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
        KeyboardResizer.install(this);
        phoneNumberView.setOnFocusChangeListener(this);
        emailView.setOnFocusChangeListener(this);
        codeView.setOnFocusChangeListener(this);
        EditTextWatcher phoneNumberWatcher = new EditTextWatcher(phoneNumberView);
        phoneNumberWatcher.setListener(this);
        phoneNumberView.addTextChangedListener(phoneNumberWatcher);
        EditTextWatcher emailWatcher = new EditTextWatcher(emailView);
        emailWatcher.setListener(this);
        emailView.addTextChangedListener(emailWatcher);
        EditTextWatcher codeWatcher = new EditTextWatcher(codeView);
        codeWatcher.setListener(this);
        codeView.addTextChangedListener(codeWatcher);
    }


    /**
     * Missing extras leave both flags false and loginEntity null, and then mobileNumber stays
     * null. The extras are read under the keys isPhoneNumberBound, isEmailBound and LoginEntity.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            isPhoneBound = intent.getBooleanExtra("isPhoneNumberBound", false);
            isEmailBound = intent.getBooleanExtra("isEmailBound", false);
            loginEntity = (LoginEntity) intent.getSerializableExtra("LoginEntity");

        }
        if (loginEntity != null) {
            mobileNumber = loginEntity.getMobile();
        }


    }

    /**
     * An invalid number shows a toast and starts neither the request nor the countdown; a valid
     * one becomes mobileNumber before the request is made.
     */
    private void sendVerificationCode() {
        mobileNumber = phoneNumberView.getText().toString();
        boolean isPhoneNumber = KitchenUtils.isPhoneNumber(mobileNumber);
        if (!isPhoneNumber) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_phone_pattern_error));
            return;
        }
        // The countdown starts at once; a failed send ends it again.
        requestSmsCode();
        final int MAX_SECOND = 120;
        // interval emits 0, 1, 2, ... once a second starting at once; take(121) keeps 0 to 120 and
        // map turns them into 120 down to 0. The label therefore counts 120 to 0 over about two
        // minutes, and then onCompleted re-enables the button. observeOn moves the ticks from the
        // interval's background scheduler to the main thread, because the callbacks touch views.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(MAX_SECOND + 1).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long aLong) {
                return MAX_SECOND - aLong;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(() -> {
            //倒计时开始的第一个接口调用的方法
            verificationCodeSendView.setEnabled(false);
            verificationCodeSendView.setTextColor(ContextCompat.getColor(activity, R.color.color_d1d1d1));
        }).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Runs after the 0 tick and restores the enabled state, the blue colour
                        // and the original label.
                        verificationCodeSendView.setEnabled(true);
                        verificationCodeSendView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
                        verificationCodeSendView.setText(R.string.send_verification_code);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long residueSecond) {

                        // send_verification_code_again is a format string that takes the remaining
                        // seconds, e.g. 57.
                        String verificationCode = activity.getString(R.string.send_verification_code_again);
                        verificationCodeSendView.setText(String.format(verificationCode, residueSecond));
                    }
                }
        );

    }

    /**
     * Requests an SMS code for mobileNumber; an empty number sends nothing. Success needs no
     * action here, because the countdown is already running.
     */
    private void requestSmsCode() {
        if (TextUtils.isEmpty(mobileNumber)) {
            return;
        }
        KitchenRequest.getInstance().cloudLoginCode(mobileNumber, String.class,
                new CmsSubscriber<String>(activity.getApplicationContext()) {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed send ends the countdown so the user can retry; a failure that
                        // arrives after the page is gone has no views to reset.
                        if (verificationCodeSendView == null) {
                            return;
                        }
                        ToastUtils.showToast(activity, msg);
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
     * Sends each focus change to the handler for that field, chosen by view id; other ids are
     * ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.phone_number_view:
                updatePhoneFocusState(hasFocus);
                break;
            case R.id.email_view:
                updateEmailFocusState(hasFocus);
                break;
            case R.id.code_view:
                updateCodeFocusState(hasFocus);
                break;
        }
    }

    /**
     * Target of the click listeners set by BindCellPhoneActivity_ViewBinding. Clearing a field
     * with setText("") fires its watcher, which refreshes the confirm button and hides the clean
     * icon.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.phone_clean_view:
                phoneNumberView.setText("");
                break;
            case R.id.email_clean_view:
                emailView.setText("");
                break;
            case R.id.verification_code_send_view:
                sendVerificationCode();
                break;
            case R.id.code_clean_view:
                codeView.setText("");
                break;
            case R.id.sure_view:
                verifyCodeAndLogin();
                break;
        }
    }

    /**
     * Sends mobileNumber, which comes from the entity or from the last send and is not re-read
     * from the phone field, together with the typed email and code and the entity's token. A
     * non-null result carries a new token that goes to loginWithToken; a null result only
     * dismisses the loading dialog.
     */
    private void verifyCodeAndLogin() {
        String email = emailView.getText().toString();
        String smsCode = codeView.getText().toString();
        String token = loginEntity.getToken();
        KitchenRequest.getInstance().cloudSMSLogin(mobileNumber, email, token, smsCode, LoginEntity.class,
                new CmsSubscriber<LoginEntity>(activity.getApplicationContext()) {
                    @Override
                    public void onSuccess(LoginEntity loginEntity) {
                        if (loginEntity == null) {
                            LoadingDialog.dismiss(activity);
                            return;
                        }
                        loginWithToken(loginEntity.getToken());
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Part of EditTextWatcher.TextChangeListener; nothing needs doing before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each watcher passes its own EditText. Every edit re-evaluates the confirm button over all
     * three fields, and then only the edited field's clean icon is updated.
     */
    @Override
    public void onAfterTextChanged(EditText editText, Editable s) {
        updateSureButtonState();
        int id = editText.getId();
        String text = editText.getText().toString();
        switch (id) {
            case R.id.phone_number_view:
                setCleanIconVisibility(text, phoneCleanView);
                break;
            case R.id.email_view:
                setCleanIconVisibility(text, emailCleanView);
                break;
            case R.id.code_view:
                setCleanIconVisibility(text, codeCleanView);
                break;
            default:
                break;
        }

    }

    /**
     * The clean icon shows only while the field has text.
     */
    private void setCleanIconVisibility(String text, View cleanView) {
        if (TextUtils.isEmpty(text)) {
            cleanView.setVisibility(View.GONE);
        } else {
            cleanView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stops the countdown so that no tick or completion updates verificationCodeSendView after the
     * page is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the token on both request singletons first so later requests carry it, then starts a
     * LoginFlow that has this activity as its callback.
     */
    private void loginWithToken(String token) {
        KitchenRequest.getInstance().setToken(token);
        CTMediaCloudRequest.getInstance().setToken(token);
        LoginFlow handler = new LoginFlow(activity);
        handler.setCallback(this);
        handler.loginWithToken(token);

    }

    /**
     * finish() removes this screen, so going back from DrabeTroActivity does not return here.
     */
    @Override
    public void onAccountLoaded(AccountEntity entity) {
        LoadingDialog.dismiss(activity);
        Intent intent = new Intent(activity, DrabeTroActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Confirm is enabled only when phone, email and code are all non-empty. Format is checked on
     * focus loss and on send, not here. Each state gets its own background colour.
     */
    private void updateSureButtonState() {
        String phoneNumber = phoneNumberView.getText().toString();
        String email = emailView.getText().toString();
        String code = codeView.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
            sureView.setEnabled(false);
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
        } else {
            sureView.setEnabled(true);
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_45a1ff, R.color.color_45a1ff, 4);
        }
    }

    /**
     * On gaining focus the underline and icon turn blue, and the clean icon shows if there is
     * text. On losing focus a non-empty invalid number shows a toast (an empty one does not), and
     * the underline, icon and clean icon return to their idle look.
     */
    private void updatePhoneFocusState(boolean hasFocus) {
        String phoneNumber = phoneNumberView.getText().toString();
        if (hasFocus) {
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneCleanView.setVisibility(View.GONE);
            } else {
                phoneCleanView.setVisibility(View.VISIBLE);
            }
            phoneGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
            IconFontUtils.setIconTextWithColor(activity, phoneIconView, R.string.text_icon_mobile_phone, R.color.color_45a1ff);
        } else {
            if (!TextUtils.isEmpty(phoneNumber)) {
                boolean phoneNumberResult = KitchenUtils.isPhoneNumber(phoneNumber);
                if (!phoneNumberResult) {
                    ToastUtils.showToast(activity, activity.getString(R.string.text_phone_pattern_error));
                }
            }
            phoneCleanView.setVisibility(View.GONE);
            phoneGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
            IconFontUtils.setIconTextWithColor(activity, phoneIconView, R.string.text_icon_mobile_phone, R.color.color_bfbfbf);
        }
    }

    /**
     * Follows the same pattern as the phone field, with an email format check on focus loss.
     */
    private void updateEmailFocusState(boolean hasFocus) {
        String email = emailView.getText().toString();
        if (hasFocus) {
            if (TextUtils.isEmpty(email)) {
                emailCleanView.setVisibility(View.GONE);
            } else {
                emailCleanView.setVisibility(View.VISIBLE);
            }
            emailGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
            IconFontUtils.setIconTextWithColor(activity, emailIconView, R.string.text_icon_email, R.color.color_45a1ff);
        } else {
            if (!TextUtils.isEmpty(email)) {
                boolean isEmail = KitchenUtils.isEmail(email);
                if (!isEmail) {
                    ToastUtils.showToast(activity, activity.getString(R.string.error_email_format));
                }
            }
            emailGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
            IconFontUtils.setIconTextWithColor(activity, emailIconView, R.string.text_icon_email, R.color.color_bfbfbf);
            emailCleanView.setVisibility(View.GONE);
        }
    }

    /**
     * The code field has no format check; focus changes only the colours and the clean icon.
     */
    private void updateCodeFocusState(boolean hasFocus) {
        if (hasFocus) {
            String code = codeView.getText().toString();
            if (TextUtils.isEmpty(code)) {
                codeCleanView.setVisibility(View.GONE);
            } else {
                codeCleanView.setVisibility(View.VISIBLE);
            }
            codeGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
            IconFontUtils.setIconTextWithColor(activity, verificationCodeTextView, R.string.text_icon_code, R.color.color_45a1ff);
        } else {
            codeGapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
            IconFontUtils.setIconTextWithColor(activity, verificationCodeTextView, R.string.text_icon_code, R.color.color_bfbfbf);
            codeCleanView.setVisibility(View.GONE);
        }
    }
}
