/*
 * Sets up FragmentActivity screens in a fixed order: window feature, cancelling the app's
 * notifications, layout, lifecycle tracking, ButterKnife binding and a gesture detector, then
 * initData, initView, status bar styling and loadContent. ActivityTracker also hears about resume
 * and destroy. Touches passed to onTouch go through the shared detector, whose callbacks do
 * nothing by default. The back key starts a finish with transition code 1 but still passes the key
 * on to the superclass, and volume and menu keys skip the activity's own dispatch.
 */
package com.drabetro.cloud.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.activity.lifecycle.tracker.ActivityTracker;

/**
 * FragmentActivity counterpart of BaseActivity. It also clears notifications on create, takes its
 * layout from getLayoutId and sets the status bar directly.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements OnClickListener, OnTouchListener, OnGestureListener {
    protected GestureDetector gestureDetector;
    /**
     * Assigned first thing in onCreate because the notification lookup and the gesture detector
     * both go through it.
     */
    protected Activity activity;
    protected Unbinder unbinder;

    public BaseFragmentActivity() {
        super();
        ImageLoader.getInstance();
    }

    protected void finishWithCode(final Activity context, int code) {
        finish();
        if (code != -1) {
            AnimUtils.overridePendingTransition(this, code);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 拦截音量加按键事件
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 拦截音量减按键事件
            case KeyEvent.KEYCODE_MENU:// 拦截Menu按键事件
                // Returning false skips super.dispatchKeyEvent, so these keys never reach
                // fragments, focused views or onKeyDown.
                return false;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void loadContent();

    protected abstract void initView();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        activity = this;

        // 清除通知栏中的所有通知
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only notifications posted by this app, and it runs on every creation,
        // including recreation after a configuration change.
        notificationManager.cancelAll();
        setContentView(getLayoutId());
        ActivityTracker.getInstance(this).onActivityCreated(this);
        // Runs after setContentView so the bound views exist.
        unbinder = ButterKnife.bind(this);
        gestureDetector = new GestureDetector(activity, this);
        initData(savedInstanceState);
        initView();
        StatusBarHelper.setTransparentStatusBar(this,ModuleLauncher.getWhiteColor(this),false,true);
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance(this).onActivityDestroyed(this);
        // unbinder is assigned only in onCreate, so this assumes onCreate got as far as the bind
        // call.
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike BaseActivity, the event is not consumed here; the superclass still receives
            // the back key and returns its own result.
            finishWithCode(this, 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance(this).onActivityResumed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Subclasses register this as the touch listener; the default callbacks leave every event
        // reported as unhandled.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    protected <T extends View> T findView(int res) {
        // Unchecked cast decided by the call site; a mismatched type throws ClassCastException at
        // the assignment.
        return (T) findViewById(res);
    }

    protected void showToastById(int toastId) {
        ToastUtils.showToast(this, getString(toastId));
    }
}
