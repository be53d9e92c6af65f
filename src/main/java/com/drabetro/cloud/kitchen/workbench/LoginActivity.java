/*
 * Runs the login screen. loadContent restores the saved account, password and site id from
 * preferences, and relies on the views bound in initView. Leaving the account field or loading a
 * saved account fetches that account's site list, and selectCurrentSite then applies the matching
 * or first site. The login button validates input, calls cloudLogin, then routes to phone/email
 * binding or code verification. The EventBus registration in initData is undone in onDestroy, and
 * the screen finishes when a CMS_LOGIN_SUCCESS event arrives.
 */
package com.drabetro.cloud.kitchen.workbench;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.login.BindCellPhoneActivity;
import com.drabetro.cloud.kitchen.login.PhoneNumberInputActivity;
import com.drabetro.cloud.kitchen.login.VerificationCodeActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.utils.EBOperator;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.drabetro.cloud.kitchen.view.SiteSelectDialog;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.keyboard.KeyboardUtils;
import com.drabetro.reporter.model.EBEntity;
import com.drabetro.reporter.model.LoginEntity;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.model.SitesEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ynurl.com.testrong.R;

/**
 * 用户登录<br>
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener,
        SiteSelectDialog.SiteSelectListener, DialogInterface.OnDismissListener {

    protected TextView logoView;
    protected TextView iconNameView;
    protected TextView iconPasswordView;
    protected EditText accountInput;
    protected TextView accountClearView;
    protected EditText passwordInput;
    protected TextView passwordClearView;
    protected TextView loginButton;

    protected Dialog loadingDialog;
    protected TextView versionView;

    /**
     * Starts as the saved id from loadContent; applySite overwrites it, and selectCurrentSite
     * matches the fetched list against it.
     */
    protected String siteId;
    protected View siteManagementLayout;
    protected TextView siteNameView;
    protected TextView siteExpandView;
    protected TextView siteIconView;
    /**
     * Null until the first successful site request, and kept as is when a later request fails.
     */
    protected List<SiteInfo> sites;
    /**
     * Mirrors whether the site dialog is open; it drives the arrow rotation and is reset in
     * onDismiss.
     */
    protected boolean siteListExpanded;
    protected SiteSelectDialog siteSelectDialog;

    /**
     * True from the start of requestSiteList until either callback runs; validateInput refuses to
     * log in while it is set.
     */
    protected boolean requestingSites;
    protected TextView forgetPasswordView;
    protected View loginLayout;

    /**
     * Writes the site to the field, the label, the request config and preferences, so the next
     * launch restores the same site.
     */
    private void applySite(SiteInfo site) {
        siteId = site.getSite_id();
        siteNameView.setText(site.getName());
        KitchenRequest.getInstance().getCTMediaCloudConfig().setSiteId(site.getSite_id());
        PrefsUtils.putValue(activity, "siteId", site.getSite_id());
        PrefsUtils.putValue(activity, "siteName", site.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle bundle) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadContent() {
        // Created once here; login and navigateAfterLogin call it without a null check.
        loadingDialog = DialogUtils.getInstance().createProgressDialog(activity, null);
        String account = PrefsUtils.getString(activity, "loginCloudAccount");
        String password = PrefsUtils.getString(activity, "cloudPassword");
        siteId = PrefsUtils.getString(activity, "siteId");
        PrefsUtils.getString(activity, "siteName");
        // A saved account fills the field and fetches its sites right away, so the site picker is
        // ready without a focus change.
        if (!StringUtils2.isEmpty(account)) {
            accountInput.setText(account);
            accountInput.setSelection(account.length());
            requestSiteList(account);
        }
        if (!StringUtils2.isEmpty(password)) {
            passwordInput.setText(password);
            passwordInput.setSelection(password.length());
        }
        // The first color argument switches with whether both saved fields are present; clicks
        // still go through validateInput either way.
        if (StringUtils2.isEmpty(account) || StringUtils2.isEmpty(password)) {
            KitchenUtils.setShapeBackground(activity, loginButton, 1, R.color.color_4d45a1ff, R.color.color_45a1ff, 4);
        } else {
            KitchenUtils.setShapeBackground(activity, loginButton, 1, R.color.color_45a1ff, R.color.color_45a1ff, 4);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        versionView = (TextView) findView(R.id.app_version_info);
        versionView.setText(getString(R.string.text_version) + AppHelper.getVersionName(this));
        accountInput = (EditText) findView(R.id.logincloud_account);
        accountClearView = (TextView) findView(R.id.logincloud_account_clean);
        passwordInput = (EditText) findView(R.id.logincloud_password);
        passwordClearView = (TextView) findView(R.id.logincloud_password_clean);
        loginButton = (TextView) findView(R.id.logincloud_login);
        // Starts with the incomplete-input look; loadContent and LoginTextWatcher update it later.
        KitchenUtils.setShapeBackground(activity, loginButton, 1, R.color.color_4d45a1ff, R.color.color_4d45a1ff, 4);
        loginButton.setOnClickListener(this);
        accountClearView.setOnClickListener(this);
        passwordClearView.setOnClickListener(this);
        accountInput.addTextChangedListener(new LoginTextWatcher(R.id.logincloud_account));
        accountInput.setOnFocusChangeListener(this);
        passwordInput.addTextChangedListener(new LoginTextWatcher(R.id.logincloud_password));
        passwordInput.setOnFocusChangeListener(this);
        RelativeLayout loginHeader = (RelativeLayout) findView(R.id.login_header);
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutParams.width = ScreenUtils.getScreenWidth(this);
        // Header is three quarters of screen width, e.g. 1080 wide gives 810 high.
        LayoutParams.height = LayoutParams.width * 3 / 4;
        loginHeader.setLayoutParams(LayoutParams);

        //标题、用户图标等输入框的图标
        logoView = (TextView) findView(R.id.login_logo);
        iconNameView = (TextView) findView(R.id.text_icon_name);
        iconPasswordView = (TextView) findView(R.id.text_icon_password);
        IconFontUtils.setIconTextWithColor(this, logoView, R.string.txicon_dispatch_chenked, R.color.color_ffffff);
        IconFontUtils.setIconTextWithColor(this, iconNameView, R.string.text_icon_mine, R.color.color_bcbcbc);
        IconFontUtils.setIconTextWithColor(this, iconPasswordView, R.string.text_icon_password_lock, R.color.color_bcbcbc);
        IconFontUtils.setIconTextWithColor(this, accountClearView, R.string.text_icon_delete, R.color.color_cccccc);
        IconFontUtils.setIconTextWithColor(this, passwordClearView, R.string.text_icon_delete, R.color.color_cccccc);
        siteIconView = (TextView) findView(R.id.text_icon_site);
        IconFontUtils.setIconTextWithColor(this, siteIconView, R.string.text_icon_type, R.color.color_bcbcbc);
        siteNameView = (TextView) findView(R.id.logincloud_site);
        siteExpandView = (TextView) findView(R.id.logincloud_site_expand);
        IconFontUtils.setIconTextWithColor(activity, siteExpandView, R.string.text_icon_drop_down, R.color.color_c6c6c6);
        siteManagementLayout = findView(R.id.site_management_layout);
        siteManagementLayout.setOnClickListener(this);
        // Hidden until requestSiteList returns more than one site.
        siteManagementLayout.setVisibility(View.GONE);
        siteListExpanded = false;
        forgetPasswordView = (TextView) findView(R.id.forget_password_view);
        forgetPasswordView.setOnClickListener(this);
        loginLayout = findView(R.id.login_layout);
        // Touching this layout pulls focus off the inputs (see onTouch), which fires onFocusChange
        // and may start a site request.
        loginLayout.setOnTouchListener(this);
        PrefsUtils.putValue(activity, "rtc_exist", false);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.logincloud_account_clean:
                accountInput.setText("");
                break;
            case R.id.logincloud_password_clean:
                passwordInput.setText("");
                break;
            case R.id.logincloud_login:
                if (validateInput()) {
                    login();
                }
                break;
            case R.id.site_management_layout:
                // With no sites loaded, taps on the site bar do nothing and the arrow does not
                // rotate.
                if (sites == null || sites.size() == 0) {
                    return;
                }
                // The flag is flipped first; the arrow and toggleSiteList both follow its new
                // value.
                siteListExpanded = !siteListExpanded;
                // 站点选择的箭头动画
                KitchenUtils.rotateArrow(siteExpandView, siteListExpanded);
                toggleSiteList(siteListExpanded);
                break;
            case R.id.forget_password_view:
                startActivity(new Intent(activity, PhoneNumberInputActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dialog can close by selection or by its own dismissal, and resetting here keeps the
        // flag and arrow in sync so the next tap reopens it.
        siteListExpanded = false;
        //收回箭头动作
        KitchenUtils.rotateArrow(siteExpandView, siteListExpanded);
    }

    @Subscribe
    public void onEventMainThread(EBEntity entity) {
        if (entity != null) {
            // Another screen posts this event after login completes, closing this one.
            if (entity.operatorFlag == EBOperator.CMS_LOGIN_SUCCESS) {
                finish();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String account;
        switch (v.getId()) {
            case R.id.logincloud_account:
                // The clear icon shows only while the field is focused and non-empty.
                if (accountInput.isFocused() && !StringUtils2.isEmpty(accountInput.getText().toString())) {
                    accountClearView.setVisibility(View.VISIBLE);
                } else {
                    accountClearView.setVisibility(View.GONE);
                }
                // On losing focus with text present, sites are fetched for the typed account,
                // replacing any earlier list when the request succeeds.
                if (!hasFocus && !StringUtils2.isEmpty(accountInput.getText().toString())) {
                    account = accountInput.getText().toString();
                    if (StringUtils2.isEmpty(account)) {
                        return;
                    }
                    requestSiteList(account);
                }
                break;
            case R.id.logincloud_password:
                if (passwordInput.isFocused() && !StringUtils2.isEmpty(passwordInput.getText().toString())) {
                    passwordClearView.setVisibility(View.VISIBLE);
                } else {
                    passwordClearView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Back ends the whole process, not just this screen.
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Making the layout focusable and taking focus pulls it from the inputs; returning false
        // lets the touch continue to other handlers.
        loginLayout.setFocusable(true);
        loginLayout.setFocusableInTouchMode(true);
        loginLayout.requestFocus();
        KeyboardUtils.hideKeyboard(activity);
        return false;
    }

    protected void login() {
        // Repeated taps don't re-show a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        final String account = AppUtils.getText(accountInput);
        final String password = AppUtils.getText(passwordInput);
        // Account and password are final so the callback saves the account actually sent, even if
        // the fields change meanwhile.
        KitchenRequest.getInstance().cloudLogin(account, password, LoginEntity.class,
                new CmsSubscriber<LoginEntity>(activity) {
                    @Override
                    public void onSuccess(final LoginEntity loginEntity) {
                        // Success needs a non-empty token; a reply without one is handled like a
                        // failure.
                        if (loginEntity != null && !TextUtils.isEmpty(loginEntity.getToken())) {
                            PrefsUtils.putValue(activity, "loginCloudAccount", account);
                            // Only the account and a weak-password flag derived from the password
                            // are stored.
                            PrefsUtils.putValue(activity, "cloudPasswordWeak", KitchenUtils.isWeakPassword(password));
                            navigateAfterLogin(loginEntity);
                        } else {
                            loadingDialog.dismiss();
                            showToastById(R.string.requestfail);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        loadingDialog.dismiss();
                        showToast(errMsg);
                    }
                });
    }

    /**
     * Checks network, account, password, then site request, in that order, and stops at the first
     * failure with a toast; empty fields also receive focus.
     */
    public boolean validateInput() {
        if (!AppUtils.isNetworkConnected(activity.getApplicationContext())) {
            showToastById(R.string.net_isnot_response);
            return false;
        }
        if (!AppUtils.validateEditText(accountInput)) {
            accountInput.requestFocus();
            showToast(String.format(getString(R.string.null_notice), getString(R.string.setting_user_name)));
            return false;
        }
        if (!AppUtils.validateEditText(passwordInput)) {
            passwordInput.requestFocus();
            showToast(String.format(getString(R.string.null_notice), getString(R.string.password)));
            return false;
        }
        // Blocks login while the site list is in flight, since siteId may still change when it
        // arrives.
        if (requestingSites) {
            showToastById(R.string.get_site_info);
            return false;
        }
        return true;
    }

    /**
     * Both routes carry the LoginEntity. If mobile or email is missing, BindCellPhoneActivity gets
     * a flag for each, e.g. mobile set and email empty gives isPhoneNumberBound true and
     * isEmailBound false. With both present it goes to VerificationCodeActivity.
     */
    private void navigateAfterLogin(LoginEntity loginEntity) {
        loadingDialog.cancel();
        Intent intent = new Intent();
        intent.setClass(activity, BindCellPhoneActivity.class);
        intent.putExtra("LoginEntity", loginEntity);
        String mobile = loginEntity.getMobile();
        String email = loginEntity.getEmail();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(email)) {
            if (TextUtils.isEmpty(mobile)) {
                //账号没有绑定手机号码
                intent.putExtra("isPhoneNumberBound", false);
            } else {
                intent.putExtra("isPhoneNumberBound", true);
            }
            if (TextUtils.isEmpty(email)) {
                //账号没有绑定邮箱
                intent.putExtra("isEmailBound", false);
            } else {
                intent.putExtra("isEmailBound", true);
            }
            startActivity(intent);
        } else {
            //账号已绑定手机号和邮箱
            intent.setClass(activity, VerificationCodeActivity.class);
            intent.putExtra("isResetPassword", false);
            startActivity(intent);
        }
    }

    /**
     * One watcher per input, told apart by viewId; each change re-reads both fields so the button
     * look reflects both.
     */
    protected class LoginTextWatcher implements TextWatcher {

        protected int viewId;

        public LoginTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence cat, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Trimmed, so a field holding only spaces counts as empty for the button look and
            // clear icon.
            String username = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            switch (viewId) {
                case R.id.logincloud_account:
                    accountClearView.setVisibility(AppUtils.isBlank(username) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.logincloud_password:
                    passwordClearView.setVisibility(AppUtils.isBlank(password) ? View.GONE : View.VISIBLE);
                    break;
            }
            if (StringUtils2.isEmpty(username) || StringUtils2.isEmpty(password)) {
                KitchenUtils.setShapeBackground(activity, loginButton, 1, R.color.color_4d45a1ff, R.color.color_4d45a1ff, 4);
            } else {
                KitchenUtils.setShapeBackground(activity, loginButton, 1, R.color.color_45a1ff, R.color.color_45a1ff, 4);
            }
        }
    }

    private void requestSiteList(String userId) {
        // Set before the call; both onSuccess and onFailure clear it, which reopens login in
        // validateInput.
        requestingSites = true;
        KitchenRequest.getInstance().requestKitchenSiteList(userId, SitesEntity.class, new CmsSubscriber<SitesEntity>(activity.getApplicationContext()) {
            @Override
            public void onSuccess(SitesEntity sitesEntity) {
                requestingSites = false;
                if (sitesEntity != null) {
                    sites = sitesEntity.getSites();
                    if (sites != null && sites.size() != 0) {
                        //显示站点管理栏
                        if (sites.size() == 1) {
                            siteManagementLayout.setVisibility(View.GONE);
                        } else {
                            siteManagementLayout.setVisibility(View.VISIBLE);
                        }
                        selectCurrentSite();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                requestingSites = false;
                // sites keeps its previous value, so the picker still shows the old list.
                ToastUtils.showToast(activity, errMsg);
            }
        });
    }

    /**
     * Picks the site whose id equals siteId, else the first one. With sites A and B and siteId
     * equal to B's id, B is chosen; with siteId null, A is chosen. The pick is then marked
     * selected and applied.
     */
    private void selectCurrentSite() {
        if (sites == null || sites.size() == 0) {
            return;
        }

        SiteInfo currentSite = sites.get(0);
        for (int i = 0; i < sites.size(); i++) {
            if (sites.get(i).getSite_id().equals(siteId)) {
                currentSite = sites.get(i);
                break;
            }
        }
        currentSite.setSelect(true);
        applySite(currentSite);
    }

    /**
     * false dismisses any open dialog; true builds a fresh dialog from the current sites each
     * time, with this activity as both listeners.
     */
    private void toggleSiteList(boolean toggle) {
        if (!toggle) {
            if (siteSelectDialog != null) {
                siteSelectDialog.dismiss();
            }
            return;
        }
        siteSelectDialog = new SiteSelectDialog(activity, sites);
        siteSelectDialog.setOnDismissListener(this);
        siteSelectDialog.setOnSiteSelectListener(this);
        siteSelectDialog.show();
    }

    @Override
    public void onSiteSelected(SiteInfo site) {
        // Dismissing fires onDismiss, which resets the flag and arrow before the site is applied.
        if (siteSelectDialog != null) {
            siteSelectDialog.dismiss();
        }
        applySite(site);
    }
}
