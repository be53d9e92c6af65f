/*
 * Shows the signed-in account's avatar, name, roles and departments, plus the cache size and app
 * version, and routes taps to other screens, cache clearing and logout. initData loads the account
 * and the site list from the arguments, initViews binds views and click targets, and initListeners
 * renders the account and starts counting the cache. onResume reloads the account but refreshes
 * only the avatar and name. Worker threads reach the UI through cacheHandler: message 6 shows the
 * computed cacheSize and message 5 deletes the external storage path. The label text "0.0M" also
 * serves as the empty-cache marker that onClick checks.
 */
package com.drabetro.cloud.kitchen.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.drabetro.cloud.fragments.BaseFragment;
import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.notice.NoticeSettingsActivity;
import com.drabetro.cloud.kitchen.recordingpen.utils.FileCacheUtils;
import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.reporter.activity.DrabeTroSettingActivity;
import com.drabetro.reporter.activity.DrabeTroUserInfoActivity;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.SiteInfo;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.OtherActivityFinisher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.drabetro.reporter.view.CircleImageView;
import com.cytero.librarys.utils.AppHelper;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.MediaUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.cytero.librarys.utils.WebViewCacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import ynurl.com.testrong.R;

public class MyFragment extends BaseFragment {
    private AccountEntity accountEntity;
    private CircleImageView userImage;
    private TextView userNameView;
    private TextView positionView;
    private TextView departmentView;
    private TextView cacheSizeView;
    private TextView versionView;
    /**
     * Written by the calculateCacheSize worker thread and read by cacheHandler when message 6
     * arrives.
     */
    private float cacheSize;
    private List<SiteInfo> siteList;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment; messages sent from worker threads are handled there, which
     * lets both cases touch cacheSizeView.
     */
    private Handler cacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Deletes the external storage path whether it is a single file or a directory; if
                // the path does not exist, nothing happens, so the label keeps its old value and
                // no toast appears.
                case 5:
                    File fe = new File(MediaUtils.getExternalStoragePath());
                    if (fe.exists()) {
                        if (!fe.isDirectory()) {
                            if (fe.delete()) {
                                cacheSizeView.setText("0.0M");
                                showToast(R.string.NoChacheToClear);
                            } else {
                                showToast(R.string.clearChacheFail);
                            }
                        } else {
                            if (AppUtils.deleteDirectory(fe)) {
                                cacheSizeView.setText("0.0M");
                                showToast(R.string.NoChacheToClear);
                            } else {
                                showToast(R.string.clearChacheFail);
                            }
                        }
                    }
                    break;
                case 6:
                    // cacheSize was set by the worker before it sent this message, so the label
                    // shows the latest total passed through roundToOneDecimal with M appended.
                    cacheSizeView.setText(MediaUtils.roundToOneDecimal(cacheSize) + "M");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.kitchen_fragment_my;
    }

    /**
     * An IOException from FileCacheUtils.clearCache is only printed, so the clear-cache flow in
     * onClick continues regardless.
     */
    private void clearRecordCache() {
        try {
            FileCacheUtils.clearCache();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showLogoutDialog() {
        DialogUtils.getInstance().createAlertDialog(hostActivity, hostActivity.getString(R.string.ts),
                hostActivity.getString(R.string.exit_your_account),
                hostActivity.getString(R.string.cancel),
                hostActivity.getString(R.string.sure),
                new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        RongIM.getInstance().logout();
                        AppUtils.saveAccount(hostActivity, "");
                        AppHelper.clearAppCache(hostActivity);
                        PrefsUtils.putValue(hostActivity, "personalPerformanceUrl", null);
                        OtherActivityFinisher.finishOthers(hostActivity);

                        Intent intent = new Intent(hostActivity, LoginActivity.class);
                        // If a LoginActivity is already in the task, the activities above it are
                        // closed and it comes to the front, recreated under the standard launch
                        // mode, instead of a second copy being stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        hostActivity.startActivity(intent);
                        // The host activity is finished only after LoginActivity has been started,
                        // so the login screen is already launched when this screen goes away.
                        hostActivity.finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 计算缓存相关目录及files、cache目录下文件的总大小
     */
    private void calculateCacheSize() {
        // Sizes are measured on a new background thread so that walking three directory trees does
        // not block the UI; e.g. 12.3 + 0.5 + 1.2 MB gives a cacheSize of 14.0, which message 6
        // then displays. Each call starts a separate thread.
        new Thread(() -> {
            cacheSize = MediaUtils.getFileSizeMb(MediaUtils.getExternalStoragePath()) +
                    MediaUtils.getFileSizeMb(hostActivity.getFilesDir().getAbsolutePath()) +
                    MediaUtils.getFileSizeMb(hostActivity.getCacheDir().getAbsolutePath());
            AppUtils.sendMessage(cacheHandler, 6);
        }).start();
    }

    private void showDepartments() {
        List<Department> departments = accountEntity.getDepartments();
        // A null department list returns early and leaves the label as it was; an empty list falls
        // through to the "--" branch.
        if (null == departments) return;
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        // One color span is shared by every separator; CharacterStyle.wrap gives each setSpan call
        // its own wrapper object, because setting the same span object a second time would move it
        // instead of adding another range.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(hostActivity,
                R.color.color_eaeaea));
        for (int i = 0; i < departments.size(); i++) {
            Department department = departments.get(i);
            String name = department.getName();
            spannableString.append(StringUtils2.isEmpty(name) ? "" : name.trim());

            // Taken after the name is appended, so the colored range covers only the separator
            // that follows.
            int start = spannableString.length();

            // A separator is added only after a non-empty name that is not last; for names
            // ["Sales", "", "Ops"] the text becomes "Sales | Ops", with " | " at positions 5 to 8
            // colored.
            if (!StringUtils2.isEmpty(name) && i != departments.size() - 1) {
                spannableString.append(" | ");

                int end = spannableString.length();
                // SPAN_INCLUSIVE_EXCLUSIVE keeps text appended at the end of the range, which is
                // the next name, out of the color.
                spannableString.setSpan(CharacterStyle.wrap(colorSpan), start, end, Spannable
                        .SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // An empty list and a list of only empty names both give an empty string here, which is
        // shown as "--".
        if (StringUtils2.isEmpty(spannableString.toString())) {
            departmentView.setText("--");
        } else {
            departmentView.setText(spannableString);
        }
    }

    private void showRoles() {
        List<AccountEntity.Role> roles = accountEntity.getRoles();
        // Null leaves the label unchanged; an empty list shows "--".
        if (null == roles) return;

        StringBuffer rolesString = new StringBuffer();
        for (int i = 0; i < roles.size(); i++) {
            AccountEntity.Role role = roles.get(i);
            String name = role.getName();
            rolesString.append(StringUtils2.isEmpty(name) ? "" : name.trim());

            // Empty names skip the separator, so ["Editor", null, "Chief"] yields "Editor、Chief"
            // without a doubled separator.
            if (StringUtils2.isEmpty(name)) {
                continue;
            }

            if (i != roles.size() - 1) rolesString.append("、");
        }

        if (StringUtils2.isEmpty(rolesString.toString())) {
            positionView.setText("--");
        } else {
            positionView.setText(rolesString.toString());
        }
    }

    private void showUserInfo() {
        UserInfo userInfo = accountEntity.getUser_info();
        if (null == userInfo) return;

        String userImageUrl = userInfo.getAvatar();
        ImageLoader.getInstance().displayImage(userImageUrl, userImage, DisplayOptions.buildOptionsForType(11));

        String nickname = userInfo.getNickname();
        // An empty nickname falls back to the real name, which is shown as is, even if it is empty
        // too.
        nickname = StringUtils2.isEmpty(nickname) ? userInfo.getRealname() : nickname;
        userNameView.setText(nickname);
    }

    @Override
    protected void initListeners() {
        // accountEntity comes from initData; when it is null, a toast is shown and neither the
        // account fields nor the cache size are filled in, so the label keeps its initial "0.0M".
        if (accountEntity == null) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.user_info_is_null));
            return;
        }
        showUserInfo();
        showRoles();
        showDepartments();
        calculateCacheSize();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notify_layout:
                Intent intentNotice = new Intent();
                intentNotice.setClass(hostActivity, NoticeSettingsActivity.class);
                startActivity(intentNotice);
                break;
            case R.id.setting_layout:
                Intent intentSetting = new Intent();
                intentSetting.setClass(hostActivity, DrabeTroSettingActivity.class);
                // siteList was read back from a Serializable argument, so the cast holds; a
                // missing argument passes null through as the extra.
                intentSetting.putExtra("list", (Serializable) siteList);
                startActivity(intentSetting);
                break;
            case R.id.clear_cache_layout:
                showToast(R.string.InDealing);
                // The three clearing calls run synchronously on the UI thread before the label
                // check below.
                WebViewCacheUtils.clearCache(hostActivity);
                AppHelper.clearAppCache(hostActivity);
                clearRecordCache();

                // Compares the displayed label, so if message 6 has not arrived yet, the label
                // still reads "0.0M" from initViews and only the toast appears.
                if ("0.0M".equals(cacheSizeView.getText().toString())) {
                    showToast(R.string.NoChacheToClear);
                } else {
                    // The new thread only sends message 5; the actual deletion runs in
                    // cacheHandler.handleMessage on the handler's thread.
                    new Thread(() -> AppUtils.sendMessage(cacheHandler, 5)).start();
                }
                break;
            case R.id.exit_login:
                showLogoutDialog();
                break;
            case R.id.user_image:
                if (AppUtils.isEmpty(accountEntity) || AppUtils.isEmpty(accountEntity.getUser_info())) {
                    ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.user_info_is_null));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(hostActivity, DrabeTroUserInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, but only avatar and name are refreshed here, while roles and
        // departments are drawn only by initListeners. A null account is kept, which later makes
        // the avatar tap show a toast.
        accountEntity = AccountUtils.getAccount(hostActivity);
        if (accountEntity == null) {
            ToastUtils.showToast(hostActivity, hostActivity.getString(R.string.user_info_is_null));
            return;
        }
        showUserInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        accountEntity = AccountUtils.getAccount(hostActivity);
        // Requires an arguments Bundle, since getArguments() returns null when none was set; a
        // missing site_list entry leaves siteList null.
        siteList = (List<SiteInfo>) getArguments().getSerializable("site_list");
        StatusBarHelper.setStatusBarStyle(getContext(), 0, false);
    }

    @Override
    protected void initViews(View rootView) {
        //user image
        userImage = (CircleImageView) findView(R.id.user_image);
        userImage.setOnClickListener(this);
        // ViewOutlineProvider exists only from API 21; the oval outline sized to the view makes
        // its outline circular, which the platform uses for the view's elevation shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            userImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
        }
        userNameView = (TextView) findView(R.id.tv_user_name);
        positionView = (TextView) findView(R.id.position_name);
        departmentView = (TextView) findView(R.id.tv_department_name);

        //cache size
        cacheSizeView = (TextView) findView(R.id.clear_cache_size);
        // Must match the "0.0M" strings in cacheHandler and onClick, since the clear-cache tap
        // compares the label against that exact text.
        cacheSizeView.setText("0.0M");

        versionView = (TextView) findView(R.id.version_info);
        versionView.setText("V" + AppHelper.getVersionName(hostActivity));

        TextView notifyIconView = (TextView) findView(R.id.notify_icon);
        IconFontUtils.setIconTextWithColor(hostActivity, notifyIconView, R.string.text_icon_tixing, R.color
                .color_666666);

        TextView notifyNextView = (TextView) findView(R.id.notify_next_icon);
        IconFontUtils.setIconTextWithColor(hostActivity, notifyNextView, R.string.text_icon_arrow_right, R.color
                .color_BDBDBD);

        TextView settingNextView = (TextView) findView(R.id.setting_next_icon);
        IconFontUtils.setIconTextWithColor(hostActivity, settingNextView, R.string.text_icon_arrow_right, R.color
                .color_BDBDBD);

        TextView clearIconView = (TextView) findView(R.id.clear_cache_icon);
        IconFontUtils.setIconTextWithColor(hostActivity, clearIconView, R.string.text_icon_clear, R.color.color_666666);

        TextView settingIconView = (TextView) findView(R.id.setting_icon);
        IconFontUtils.setIconTextWithColor(hostActivity, settingIconView, R.string.text_icon_settings, R.color
                .color_666666);

        TextView versionIconView = (TextView) findView(R.id.version_icon);
        IconFontUtils.setIconTextWithColor(hostActivity, versionIconView, R.string.text_icon_version, R.color
                .gray_dark_bg);

        findView(R.id.notify_layout).setOnClickListener(this);
        findView(R.id.setting_layout).setOnClickListener(this);
        findView(R.id.clear_cache_layout).setOnClickListener(this);
        findView(R.id.exit_login).setOnClickListener(this);
    }
}
