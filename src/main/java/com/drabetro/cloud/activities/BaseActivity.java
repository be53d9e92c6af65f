/*
 * Abstract base for the app's plain activities. onCreate fixes the setup order (window feature,
 * layout from getLayoutId, lifecycle tracking, ButterKnife binding, gesture detector) and then
 * calls the subclass hooks initData, initView and loadContent in that order, with the status bar
 * styled between the last two. ActivityTracker hears about create, resume and destroy. Touches
 * passed to onTouch feed one GestureDetector whose callbacks do nothing by default, so subclasses
 * override only the gestures they need. The back key finishes with transition code 1, and volume
 * and menu keys skip the activity's own dispatch.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.reporter.utils.ModuleLauncher;
import com.drabetro.reporter.utils.StatusBarHelper;
import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.activity.lifecycle.tracker.ActivityTracker;

public abstract class BaseActivity extends Activity implements OnClickListener, OnTouchListener, OnGestureListener {

    /**
     * Set to this in onCreate before initData runs, so subclasses can use it from initData onward;
     * it is null during construction.
     */
    public Activity activity;
    protected GestureDetector gestureDetector;
    protected Unbinder unbinder;

    public BaseActivity() {
        super();
        ImageLoader.getInstance();
        new Handler();
    }

    protected void finishWithCode(final Activity context, int code) {
        finish();
        // Code -1 finishes with no transition override; any other code goes to AnimUtils right
        // after finish(), the point where an overridden pending transition applies to the closing
        // animation.
        if (code != -1) {
            AnimUtils.overridePendingTransition(this, code);
        }
    }

    protected <T extends View> T findView(int res) {
        // Unchecked cast: the target type comes from the call site, so asking for the wrong view
        // type throws ClassCastException where the result is assigned.
        return (T) findViewById(res);
    }

    /**
     * Only acts when the soft input state is unspecified. getCurrentFocus() returns null when no
     * view has focus, and the NullPointerException catch turns that case into a no-op.
     */
    protected void hideKeyboard() {
        try {
            // Only the state bits are compared, e.g. STATE_HIDDEN combined with ADJUST_RESIZE
            // masks to STATE_HIDDEN, which is not unspecified, so nothing is hidden.
            if ((getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException ignored) {
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 拦截音量加按键事件
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 拦截音量减按键事件
            case KeyEvent.KEYCODE_MENU:// 拦截Menu按键事件
                // Returning false skips super.dispatchKeyEvent, so these keys never reach focused
                // views or any subclass onKeyDown.
                return false;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    protected void showToast(String toast) {
        ToastUtils.showToast(this, toast);
    }

    protected void showToastById(int toastId) {
        ToastUtils.showToast(this, getString(toastId));
    }

    protected void showReporterDialog() {
        // Only styles the status bar as transparent with ModuleLauncher's white colour; no dialog
        // is created.
        StatusBarHelper.setTransparentStatusBar(this, ModuleLauncher.getWhiteColor(this), false, true);
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void loadContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActivityTracker.getInstance(this).onActivityCreated(this);
        // Binding needs the content view set on the line above so annotated views can be found.
        unbinder = ButterKnife.bind(this);
        gestureDetector = new GestureDetector(this, this);
        activity = this;
        // initData runs before initView so views can be built from the intent extras and saved
        // state.
        initData(savedInstanceState);
        initView();
        showReporterDialog();
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance(this).onActivityDestroyed(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithCode(this, 1);
            // Consuming the event keeps super.onKeyDown from running its own back handling after
            // this finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance(this).onActivityResumed(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Subclasses register this as the touch listener; with every callback returning false the
        // detector reports the events as unhandled.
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

}
