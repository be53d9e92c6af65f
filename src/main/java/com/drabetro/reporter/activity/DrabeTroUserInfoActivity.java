/*
 * Shows the signed-in account's avatar, display name and birthday, and lets the user change the
 * avatar or birthday, open the password or profile edit screens, or log out. The account is read
 * into accountEntity when content loads and again on every resume. Every handler reads and updates
 * that field, and each successful change is saved back through AccountUtils.saveAccount. An avatar
 * change runs as a chain: the camera (request 600) or gallery (601) result creates the crop file
 * and starts UCrop. The crop result then uploads the image, sends the new URL to the profile
 * endpoint and broadcasts it on EventBus. On stop, the current name and avatar are pushed to the
 * IM user cache on a background thread.
 */
package com.drabetro.reporter.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.login.ResetPasswordActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.BaseResultEntity;
import com.drabetro.reporter.KitchenConfig;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.model.FileEntity;
import com.drabetro.reporter.model.Friend;
import com.drabetro.reporter.model.SuCaiSendEntity;
import com.drabetro.reporter.service.ImUserInfoManager;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.OtherActivityFinisher;
import com.drabetro.reporter.view.DatePickerDialog;
import com.drabetro.reporter.view.LoadingDialog;
import com.drabetro.reporter.view.RoundImageView;
import com.cytero.librarys.utils.DialogUtils;
import com.cytero.librarys.utils.DisplayOptions;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.ImagePicker;
import com.cytero.librarys.utils.ScreenUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.StringUtils2;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yalantis.ucrop.UCrop;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

public class DrabeTroUserInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private RoundImageView userImage;
    private TextView nicknameText;
    private TextView birthdayText;

    /**
     * Set only when a camera result (600) arrives; it holds the same "<timestamp>.jpg" name that
     * was given to the camera.
     */
    private String photoFileName;
    /**
     * Crop destination file. It is assigned by createCropFile, read by startCrop as the UCrop
     * output and by uploadCroppedImage as the file to send, and stays null until the first camera
     * or gallery result.
     */
    private Uri cropUri;

    /**
     * Shared account snapshot that every view refresh, birthday save and avatar update reads and
     * mutates; it is replaced on each onResume.
     */
    private AccountEntity accountEntity;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Both temporary files are named from this value, so 1234 gives "1234.jpg" for the camera and
     * "1234_crop.png" for the crop. Only the camera paths assign it, so a gallery pick reuses the
     * last value, or 0 before any photo.
     */
    private long photoTimestamp;// 摄影时间戳
    /**
     * Captured once in initView, so "today" in the birthday check is the moment the screen was
     * built, not the moment of confirming.
     */
    private Calendar calendar;
    /**
     * Built lazily on first use; its confirm listener is attached once and reused for every later
     * showing.
     */
    private DatePickerDialog birthdayPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_user_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadContent() {
        // Missing account or user info ends the screen with code 1, the same code the back button
        // uses; otherwise the views are filled from the account.
        accountEntity = AccountUtils.getAccount(activity);
        if (AppUtils.isEmpty(accountEntity) || AppUtils.isEmpty(accountEntity.getUser_info())) {
            // 异常处理
            ToastUtils.showToast(activity, activity.getString(R.string.user_info_is_null));
            finishWithCode(activity, 1);
        } else {
            refreshUserView();
        }
    }

    @Override
    public void initView() {
        // title
        TextView back = findView(R.id.back_text);
        TextView title = findView(R.id.title_text);
        title.setText(activity.getString(R.string.publish_setting));
        findView(R.id.title_layout).setBackgroundColor(ModuleLauncher.getWhiteColor(this));
        back.setOnClickListener(this);
        IconFontUtils.setIconTextWithColor(this, back, R.string.new_txicon_back, R.color.color_333333);

        TextView userImageArrow = findView(R.id.user_image_arrow);
        TextView userNameArrow = findView(R.id.user_name_arrow);
        IconFontUtils.setIconTextWithColor(activity, userImageArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);
        IconFontUtils.setIconTextWithColor(activity, userNameArrow, R.string.text_icon_arrow_right, R.color.color_BDBDBD);

        findViewById(R.id.setting_user_image_layout).setOnClickListener(this);
        findViewById(R.id.setting_user_birthday_layout).setOnClickListener(this);
        findViewById(R.id.setting_user_changepassword_layout).setOnClickListener(this);
        findViewById(R.id.setting_user_name_layout).setOnClickListener(this);
        findViewById(R.id.setting_user_sex_layout).setOnClickListener(this);
        userImage = findView(R.id.user_image);
        nicknameText = findView(R.id.setting_user_name_tv);
        TextView sexText = findView(R.id.setting_user_sex_tv);
        birthdayText = findView(R.id.setting_user_birthday_tv);//生日

        // This instance supplies both the default picker date and the upper bound for an accepted
        // birthday.
        calendar = Calendar.getInstance();
        DialogUtils.getInstance().createProgressDialog(activity, null);
    }

    /**
     * 刷新个人中心界面信息
     */
    public void refreshUserView() {
        UserInfo userInfo = accountEntity.getUser_info();
        ImageLoader.getInstance().displayImage(userInfo.getAvatar(), userImage, DisplayOptions.buildOptionsForType(11));
        // Falls back to the real name when the nickname is empty.
        String name = userInfo.getNickname();
        if (StringUtils2.isEmpty(name))
            name = userInfo.getRealname();
        nicknameText.setText(name);
        // Missing parts show as placeholders, so year "", month "3", day "15" displays
        // "YYYY-03-15".
        birthdayText.setText(buildBirthdayString(accountEntity.getYear(), accountEntity.getMonth(), accountEntity.getDay()));
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every row; the name and sex rows open the same edit screen and differ
        // only by the "type" extra, 1 or 2.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_text:
                finishWithCode(activity, 1);
                break;
            case R.id.setting_user_image_layout:
                showImageSourceDialog();
                break;
            case R.id.setting_user_birthday_layout:
                showBirthdayPicker();
                break;
            case R.id.setting_user_changepassword_layout:
                intent.setClass(activity, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_user_name_layout:
                intent.setClass(activity, DrabeTroEditUserInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.setting_user_sex_layout:
                intent.setClass(activity, DrabeTroEditUserInfoActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.setting_user_exit_layout:
                // Logout asks for confirmation first. It then stores an empty account, finishes
                // the other activities, starts LoginActivity and finishes this one with code 0
                // rather than the back button's 1.
                DialogUtils.getInstance().createAlertDialog(activity, activity.getString(R.string.ts), activity.getString(R.string.exit_your_account), activity.getString(R.string.cancel),
                        activity.getString(R.string.sure), new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                AppUtils.saveAccount((Context) activity, "");
                                OtherActivityFinisher.finishOthers(activity);
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                                finishWithCode(activity, 0);
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called after the camera permission request (code 100) succeeds; it stamps a fresh
        // timestamp and launches the camera exactly as openCamera does when permission is already
        // held.
        photoTimestamp = System.currentTimeMillis();
        ImagePicker.takePhoto(activity, 600, photoTimestamp + ".jpg");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // A plain denial does nothing; only a permanent denial offers the system settings screen,
        // since the prompt cannot be shown again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(R.string.camera_permission).build().show();
        }
    }

    private void showBirthdayPicker() {
        int year;
        int month;
        int day;
        // The stored date is used only when year, month and day are all non-empty. A non-numeric
        // part makes parseInt throw NumberFormatException. Without a full stored date the picker
        // starts at the captured calendar date.
        if (!StringUtils2.isEmpty(accountEntity.getYear()) && !StringUtils2.isEmpty(accountEntity.getMonth()) && !StringUtils2.isEmpty(accountEntity.getDay())) {
            year = Integer.parseInt(accountEntity.getYear());
            month = Integer.parseInt(accountEntity.getMonth());
            day = Integer.parseInt(accountEntity.getDay());
        } else {
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so 1 is added to keep the same 1-based month that the
            // account strings use.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
        }
        if (birthdayPicker == null) {
            birthdayPicker = new DatePickerDialog(this);
            // DatePicker months are 0-based too, hence month1 = getMonth() + 1 before the
            // comparison against the 1-based current month.
            birthdayPicker.setOnConfirmListener((dialog, datePicker) -> {
                int year1 = datePicker.getYear();
                int month1 = datePicker.getMonth() + 1;
                int day1 = datePicker.getDayOfMonth();
                // Accepts any date up to and including the captured day. With that day as the 10th
                // of a month, picking the 10th passes through the final "<=" branch, while the
                // 11th of the same month falls to the toast.
                if (year1 < calendar.get(Calendar.YEAR) || (year1 == calendar.get(Calendar.YEAR) && month1 < calendar.get(Calendar.MONTH) + 1) || (year1 == calendar.get(Calendar.YEAR) && month1 == calendar.get(Calendar.MONTH) + 1 && day1 <= calendar.get(Calendar.DATE))) {
                    birthdayPicker.dismissDialog();
                    // Values are passed unpadded, as in month "3". saveBirthday formats them for
                    // display but stores them as given.
                    saveBirthday(datePicker.getYear() + "", month1 + "", datePicker.getDayOfMonth() + "");
                } else {
                    showToastById(R.string.birthday_lt_nowdate);
                }
            });
        }
        // The picker receives a 1-based month, whichever source it came from.
        birthdayPicker.showDate(year, month, day);
    }

    private void showImageSourceDialog() {
        DialogUtils.getInstance().showTwoOptionDialog(activity, getString(R.string.open_camera), getString(R.string.open_gallery), true, new DialogUtils.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int whichBtn) {
                // Option 0 goes through the permission check; option 1 opens the gallery directly,
                // and its result arrives as request 601.
                switch (whichBtn) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        ImagePicker.pickFromGallery(activity, 601);
                        break;
                }
            }
        });
    }

    private void openCamera() {
        // Without permission, request code 100 is issued; the answer comes back through
        // onRequestPermissionsResult into onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            photoTimestamp = System.currentTimeMillis();
            ImagePicker.takePhoto(activity, 600, photoTimestamp + ".jpg");
        } else {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.camera_permission), 100, Manifest.permission.CAMERA);
        }
    }

    /**
     * Builds "year-MM-DD" for display and for the unchanged-date check. Month and day below 10 are
     * re-parsed and zero-padded, so "7" and "07" both give "07". Year is never padded, and a
     * non-numeric month or day throws NumberFormatException.
     */
    private String buildBirthdayString(String year, String month, String day) {
        String birthday;
        if (StringUtils2.isEmpty(year)) {
            birthday = "YYYY-";
        } else {
            birthday = year + "-";
        }

        if (StringUtils2.isEmpty(month)) {
            birthday += "MM-";
        } else if (Integer.parseInt(month) < 10) {
            birthday += "0" + Integer.parseInt(month) + "-";
        } else {
            birthday += month + "-";
        }

        if (StringUtils2.isEmpty(day)) {
            birthday += "DD";
        } else if (Integer.parseInt(day) < 10) {
            birthday += "0" + Integer.parseInt(day);
        } else {
            birthday += day;
        }
        return birthday;
    }

    private void saveBirthday(String year, String month, String day) {
        final String birthday = buildBirthdayString(year, month, day);

        // Compares with the text on screen, so confirming the date already shown sends no request.
        if (birthday.equals(birthdayText.getText().toString())) {
            return;
        }

        LoadingDialog.showLoading(this);
        // Local state changes only in onSuccess. A failure just dismisses the loading dialog and
        // shows the server message, leaving the old date visible.
        CTMediaCloudRequest.getInstance().changeYear(accountEntity.getRealsiteid(), accountEntity.getMemberid(), year, month, day, BaseResultEntity.class,
                new CmsSubscriber<BaseResultEntity>(this) {
                    @Override
                    public void onSuccess(BaseResultEntity baseResultEntity) {
                        LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
                        accountEntity.setDay(day);
                        accountEntity.setMonth(month);
                        accountEntity.setYear(year);
                        birthdayText.setText(birthday);
                        AccountUtils.saveAccount(activity, accountEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
                        showToast(error);
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which dispatches it to the two callbacks
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of any request are ignored, so nothing is cropped or
        // uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 600:
                    photoFileName = photoTimestamp + ".jpg";
                    // Rebuilds the camera file path from photoTimestamp; it must match the name
                    // passed to ImagePicker.takePhoto for the crop to find the photo.
                    Uri uri = Uri.fromFile(new File(KitchenConfig.kitchenRootPath + photoFileName));
                    // createCropFile must run before startCrop, because startCrop passes cropUri
                    // as UCrop's output destination.
                    createCropFile();
                    startCrop(uri);
                    break;

                case 601:
                    createCropFile();
                    // For a gallery pick, the image to crop is the content Uri returned in data.
                    startCrop(data.getData());
                    break;
                case UCrop.REQUEST_CROP:
                    // Reached after UCrop writes the cropped square into cropUri.
                    handleCropResult();
                    break;
            }
        }
    }

    private void createCropFile() {
        // The crop file lives beside the camera photo in KitchenConfig.kitchenRootPath. A failure
        // to create it is only printed, and cropUri is assigned regardless.
        File file = new File(KitchenConfig.kitchenRootPath + photoTimestamp + "_crop.png");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(file);
    }

    /**
     * 处理剪切成功的返回值
     */
    private void handleCropResult() {
        // Starts the upload, then deletes the camera photo named from photoTimestamp; after a
        // gallery pick that name refers to the last camera timestamp.
        uploadCroppedImage();
        String iconImage = KitchenConfig.kitchenRootPath + photoTimestamp + ".jpg";
        StorageUtils.deleteFile(iconImage);
    }

    /**
     *剪切头像，发送到服务器
     */
    private void uploadCroppedImage() {
        // Shows the loading dialog here. Every return path in uploadAvatar and updateAvatar
        // dismisses it, so a new early return there must do the same.
        if (cropUri != null) {
            LoadingDialog.showLoading(this);
            // Queues the upload through runOnUiThread rather than starting it within this call.
            runOnUiThread(() -> uploadAvatar(cropUri.getPath()));
        } else {
            showToast(activity.getString(R.string.select_photo_fail));
        }
    }

    /**
     *将图片发送到服务器
     */
    private void uploadAvatar(String url) {
        // No network, or an empty path, ends the chain with a toast before any request is sent.
        if (!AppUtils.isNetworkConnected(activity.getApplication())) {
            ToastUtils.showToast(activity, activity.getString(R.string.net_isnot_response));
            LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
            return;
        } else {
            if (StringUtils2.isEmpty(url)) {
                showToastById(R.string.image_content_null);
                LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
                return;
            }
            // Uploads the cropped file under the account's site and member ids. The local crop
            // file is deleted on both success and failure, and progress reports are ignored.
            ReporterApi.uploadImage(accountEntity.getRealsiteid(), accountEntity.getMemberid(), url, new ReporterApi.UploadCallback<FileEntity>() {
                @Override
                public void onSuccess(FileEntity file) {
                    StorageUtils.deleteFile(url);
                    updateAvatar(file);
                }

                @Override
                public void onFailure() {
                    StorageUtils.deleteFile(url);
                    LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
                    showToastById(R.string.requestfail);
                }

                @Override
                public void onProgress(long progress, long total, boolean finish, String url0) {
                }
            });
        }
    }

    /**
     *更新头像信息
     */
    private void updateAvatar(final FileEntity file) {
        // An upload reply with no entity or a blank id counts as failure, so no profile edit is
        // sent.
        if (AppUtils.isEmpty(file) || AppUtils.isBlank(file.getId())) {
            LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
            showToastById(R.string.requestfail);
            return;
        }
        // Only the avatar argument is set; the other profile fields are passed as null.
        KitchenRequest.getInstance().editUserInfo(null, file.getUrl(), null, null, null, String.class,
                new CmsSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(String rspEntity) {
                        LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
                        showToastById(R.string.change_success);
                        // After the server accepts, the URL is written into the cached user info,
                        // shown in the view and saved to the account store.
                        UserInfo userInfo = accountEntity.getUser_info();
                        userInfo.setAvatar(file.getUrl());
                        accountEntity.setUser_info(userInfo);
                        imageLoader.displayImage(file.getUrl(), userImage);
                        AccountUtils.saveAccount(activity, accountEntity);
                        // The new avatar URL is broadcast as a SuCaiSendEntity for any EventBus
                        // subscriber elsewhere in the app.
                        SuCaiSendEntity entity = new SuCaiSendEntity();
                        entity.setUser_image(file.getUrl());
                        EventBus.getDefault().post(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        LoadingDialog.dismissLoading(DrabeTroUserInfoActivity.this);
                        showToast(error);
                    }
                });
    }

    /**
     *启动剪切
     */
    private void startCrop(Uri uri) {
        // The output goes to cropUri. The result returns to onActivityResult with
        // UCrop.REQUEST_CROP, because start is called with this activity.
        UCrop uCrop = UCrop.of(uri, cropUri); // 第一个参数是需要裁剪的图片Uri，第二个参数是裁剪后的图片Uri
        // 可以设置裁剪时候的宽高比、裁剪后的图片大小
        uCrop.withAspectRatio(1, 1);
        // The aspect is locked to 1:1, and both result dimensions are capped at the screen width
        // to give a square.
        uCrop.withMaxResultSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenWidth(this));
        /* ===== 下面是对 UCrop 做的一些样式配置 ===== */
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.color_4c000000));
        options.setToolbarWidgetColor(ContextCompat.getColor(activity, R.color.color_333333));
        options.setHideBottomControls(true);
        // A circular dim layer with freestyle cropping off and no grid gives a fixed round avatar
        // frame.
        options.setCircleDimmedLayer(true);
        options.setFreeStyleCropEnabled(false);
        options.setImageToCropBoundsAnimDuration(600);
        options.setShowCropGrid(false);

        uCrop.withOptions(options);
        uCrop.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Reloads through AppUtils, unlike loadContent. A missing account or blank member id
            // returns silently without closing the screen, and any exception is only printed.
            accountEntity = AppUtils.getAccount(activity);
            if (AppUtils.isEmpty(accountEntity) || AppUtils.isBlank(accountEntity.getMemberid()))
                return;
            refreshUserView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without user info, nothing is sent to the IM layer.
        if (AppUtils.isEmpty(accountEntity) || AppUtils.isEmpty(accountEntity.getUser_info()))
            return;
        //最后更新
        final Friend f = new Friend();
        UserInfo userInfo = accountEntity.getUser_info();
        f.setCustomid(userInfo.getId());
        f.setAvatar(userInfo.getAvatar());
        f.setNickname(userInfo.getNickname());
        // Each onStop creates its own HandlerThread, and the posted job quits that thread after
        // its last step.
        HandlerThread thread = new HandlerThread("DrabeTroUserInfoActivity");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(() -> {
            ImUserInfoManager.getInstance().updateFriend(activity, f);
            String image = userInfo.getAvatar();
            Uri uri = null;
            // An empty avatar leaves the Uri null in the IM user record instead of parsing an
            // empty string.
            if (!StringUtils2.isEmpty(image)) {
                uri = Uri.parse(image);
            }

            io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(userInfo.getId(), userInfo.getNickname(), uri);
            // Refreshes RongIM's cached user info so IM screens can show the current name and
            // avatar.
            RongIM.getInstance().refreshUserInfoCache(user);
            thread.quit();
        });
    }
}
