/*
 * Runs the launch flow: an optional three-page intro, a fade-in of the splash view, a permission
 * check, then the login or main screen. initView wires the views and sends message 7. The handler
 * chains the later steps through further messages, and every path ends in startNextActivity, which
 * prepares storage directories and finishes this activity. Storage and location permissions go
 * through EasyPermissions: a full grant moves on, and a permanent denial opens the app settings
 * dialog, whose return repeats the check.
 */
package com.drabetro.reporter.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.workbench.LoginActivity;
import com.drabetro.reporter.model.AccountEntity;
import com.drabetro.reporter.utils.AppUtils;
import com.drabetro.reporter.view.PageIndicatorView;
import com.cytero.librarys.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ynurl.com.testrong.R;

/**
 * 程序启动界面的具体实现
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Every one of these must be granted before moving on; onPermissionsGranted compares the
     * granted list against this array's length.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 0.启动页动画 3.检查权限并跳转 7.判断是否首次进入
    private View splashLayout;  // 应用启动页View
    // 应用引导页View
    private RelativeLayout introLayout;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Drawable ids of the intro pages. initData turns each one into an ImageView in guidePages,
     * and initViews sizes the indicator and adapter from that list, so initData must run first.
     */
    private int[] welcomeImageIds;
    private ArrayList<View> guidePages;
    // 引导图片
    private ImageView welcomeButton;
    // 引导页下滑点view
    private PageIndicatorView pageIndicator;

    /**
     * Messages reach this handler through AppUtils.sendMessage. Because it uses the no-argument
     * Handler constructor, it runs on the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Fades the splash view from transparent to opaque over 800 ms and keeps the
                    // final frame. Message 3, the permission check, is sent only when the fade
                    // ends.
                    AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
                    aa.setFillAfter(true);
                    aa.setDuration(800);
                    aa.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            AppUtils.sendMessage(handler, 3);
                        }
                    });
                    splashLayout.startAnimation(aa);
                    break;
                case 3:
                    // Errors reading the saved account are printed and swallowed, so no next
                    // screen is started on that path.
                    try {

                        AccountEntity entity = AppUtils.getAccount(activity);
                        if (AppUtils.isEmpty(entity)
                                || AppUtils.isBlank(entity.getMemberid())) {
                            checkPermissionsAndEnter();

                        } else {
                            checkPermissionsAndEnter();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    // On first launch the intro stays visible and the fade waits for the welcome
                    // button; otherwise the intro is hidden and the fade starts at once.
                    if (AppUtils.isFirstCome(activity)) {
                        introLayout.setVisibility(View.VISIBLE);
                    } else {
                        introLayout.setVisibility(View.GONE);
                        AppUtils.sendMessage(handler, 0);

                    }
                    break;

            }
        }
    };

    /**
     * 接收返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the app settings dialog checks the permissions again: all granted
        // enters, otherwise they are asked for again.
        // Request code 0 is handled only while no network is connected. A saved member
        // id then opens the main screen, otherwise the login screen.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            checkPermissionsAndEnter();
        } else if (requestCode == 0) {
            if (!AppUtils.isAnyNetworkConnected(activity.getApplicationContext())) {

                try {
                    AccountEntity entity = AppUtils.getAccount(activity);
                    if (AppUtils.isEmpty(entity)
                            || AppUtils.isBlank(entity.getMemberid())) {
                        startNextActivity(false);

                    } else {
                        startNextActivity(true);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // 加载引导页
        welcomeImageIds = new int[]{R.drawable.welcome1,
                R.drawable.welcome2, R.drawable.welcome3};
        guidePages = new ArrayList<View>();
        for (int id : welcomeImageIds) {
            ImageView iv = new ImageView(activity);
            iv.setBackgroundResource(id);
            guidePages.add(iv);
        }
    }

    @Override
    protected void loadContent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 监听控件的操作
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    // 监听返回键的操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Returning true for every key marks all key presses as
        // handled, so none reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

    /**
     * Opens the login screen directly when all permissions are already held. Otherwise
     * EasyPermissions asks with request code 101, and the outcome arrives in onPermissionsGranted
     * or onPermissionsDenied.
     */
    private void checkPermissionsAndEnter() {
        // Have permissions, do the thing!

        if (EasyPermissions.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            startNextActivity(false);
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this,
                    activity.getString(
                            R.string.file_read_and_location_permission),
                    101, REQUIRED_PERMISSIONS);
        }
    }

    private void initViews() {
        splashLayout = findViewById(R.id.splash_layout);
        splashLayout.setOnClickListener(this);
        introLayout = (RelativeLayout) findView(R.id.introduction_layout);
        viewPager = (ViewPager) findView(R.id.viewpage);
        // Keeps one page on each side of the current page attached.
        viewPager.setOffscreenPageLimit(1);
        welcomeButton = (ImageView) findView(R.id.welcomebtn);
        // Ending the intro records that it has been seen, so later launches skip it, and then
        // starts the splash fade.
        welcomeButton.setOnClickListener(view -> {
            AppUtils.setFirstCome(activity, false);
            introLayout.setVisibility(View.GONE);
            AppUtils.sendMessage(handler, 0);
        });
        pageIndicator = (PageIndicatorView) findView(
                R.id.pageIndicatorView);

        // One indicator dot per guide page, starting on page 0.
        pageIndicator.initIndicator(guidePages.size(), 50, 50,
                5);

        pageIndicator.setCurrentPage(0);
        pagerAdapter = new BasePagerAdapter(guidePages);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // The welcome button shows only on the last page; with the three welcome images
                // that is index 2.
                if (arg0 == guidePages.size() - 1) {
                    welcomeButton.setVisibility(View.VISIBLE);
                } else {
                    welcomeButton.setVisibility(View.INVISIBLE);

                }
                pageIndicator.setCurrentPage(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Opens the main screen or the login screen.
     *
     * @param isOffLine true opens the main screen, false the login screen
     */
    public void startNextActivity(boolean isOffLine) {
        StorageUtils.initDirs(this);
        Intent intent = new Intent();
        if (isOffLine) {
            intent.setClass(activity, DrabeTroActivity.class);
        } else {
            intent.setClass(activity, LoginActivity.class);
        }
        activity.startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        activity.finish();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Moves on only when the grant covers the whole array. A partial grant, such as 2 of 3,
        // does nothing here, and the denied permissions are reported to onPermissionsDenied.
        if (perms.size() == REQUIRED_PERMISSIONS.length) {
            startNextActivity(false);
        }
    }

    @Override
    public void initView() {
        initViews();
        AppUtils.sendMessage(handler, 7);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("", "");
        // Only permanently denied permissions open the settings dialog; after a plain denial no
        // new request is made.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,
                perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(
                    activity);
            builder.setRationale(R.string.file_read_and_location_permission);
            builder.build().show();
        }
    }

    /**
     * Pages through the prebuilt intro views. Each view object is its own page key, and
     * isViewFromObject matches it by identity.
     */
    public class BasePagerAdapter extends PagerAdapter {

        private List<View> pages;

        public BasePagerAdapter(List<View> views) {
            pages = views;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Detaches the view but keeps it in the list, so instantiateItem can add the same view
            // again when the page comes back.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

}
