/*
 * Collects a phone number for the reset-password path and, once KitchenUtils.isPhoneNumber accepts
 * it, opens VerificationCodeActivity with isResetPassword set and a LoginEntity that holds only
 * that number. The activity is its own TextWatcher and focus listener. Every edit re-runs the
 * format check to toggle the confirm button and the clean icon, and focus changes only recolour
 * the underline and the icon.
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
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.reporter.model.LoginEntity;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ToastUtils;

import ynurl.com.testrong.R;

public class PhoneNumberInputActivity extends BaseFragmentActivity implements TextWatcher, View.OnFocusChangeListener {
    DetailTitleView titleView;
    TextView phoneIconView;
    EditText phoneNumberView;
    TextView cleanView;
    //手机号输入框下边的横线：获取到焦点#45a1ff 没有获取#f5f5f5
    View gapLineView;
    //确认按钮可用不可用状态 #45a1ff #5945a1ff
    TextView sureView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_number_input;
    }

    @Override
    protected void loadContent() {
        sureView.setEnabled(false);
        cleanView.setVisibility(View.GONE);

    }

    /**
     * Paints the icons grey and confirm in its disabled colour, then registers this activity as
     * the field's watcher and focus listener.
     */
    @Override
    protected void initView() {
        titleView.setTitleText(R.string.reset_password);
        IconFontUtils.setIconTextWithColor(activity, phoneIconView, R.string.text_icon_mobile_phone, R.color.color_bfbfbf);
        IconFontUtils.setIconTextWithColor(activity, cleanView, R.string.text_icon_delete, R.color.color_b6b6b6);
        phoneNumberView.addTextChangedListener(this);
        phoneNumberView.setOnFocusChangeListener(this);
        KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clearing the field fires afterTextChanged, which disables confirm and hides the clean icon
     * again.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clean_view:
                phoneNumberView.setText("");
                break;
            case R.id.sure_view:
                startVerification();
                break;
        }
    }

    /**
     * Runs the same check as afterTextChanged and shows a toast if it fails; the entity is passed
     * under the extra key LoginEntity.
     */
    private void startVerification() {
        String phoneNumber = phoneNumberView.getText().toString();
        boolean isPhoneNumber = KitchenUtils.isPhoneNumber(phoneNumber);
        if (!isPhoneNumber) {
            ToastUtils.showToast(activity, activity.getString(R.string.text_phone_pattern_error));
            return;
        }

        Intent intent = new Intent(this, VerificationCodeActivity.class);
        intent.putExtra("isResetPassword", true);
        LoginEntity loginEntity = new LoginEntity();
        loginEntity.setMobile(phoneNumber);
        intent.putExtra("LoginEntity", loginEntity);
        startActivity(intent);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the field rather than s. The clean icon, like confirm, appears only for a valid
     * number, so a partial entry such as 123 shows neither.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumber = phoneNumberView.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !KitchenUtils.isPhoneNumber(phoneNumber)) {
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_5945a1ff, R.color.color_5945a1ff, 4);
            sureView.setEnabled(false);
            cleanView.setVisibility(View.GONE);
        } else {
            cleanView.setVisibility(View.VISIBLE);
            sureView.setEnabled(true);
            KitchenUtils.setShapeBackground(activity, sureView, 0, R.color.color_45a1ff, R.color.color_45a1ff, 4);
        }
    }

    /**
     * Colours the icon with setTextColor directly, and there is no format toast on focus loss.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.phone_number_view) {
            if (hasFocus) {
                gapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
                phoneIconView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
            } else {
                phoneIconView.setTextColor(ContextCompat.getColor(activity, R.color.color_bfbfbf));
                gapLineView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_f5f5f5));
            }

        }
    }
}
