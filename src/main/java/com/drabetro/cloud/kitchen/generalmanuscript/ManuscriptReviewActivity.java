/*
 * Shows a review sheet whose record button changes look while it is held. Touches on that button
 * switch it between a pressed style and an idle style. The close view finishes the screen with a
 * bottom slide animation. Views come from the companion binding class, which also routes clicks
 * from the close, left and right views into onViewClicked.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseFragmentActivity;
import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ActivityStack;
import com.cytero.librarys.utils.IconFontUtils;

import ynurl.com.testrong.R;

/**
 * 稿件审查页面
 */
public class ManuscriptReviewActivity extends BaseFragmentActivity {
    /**
     * All seven views are assigned by the binding class from the layout and set back to null when
     * it unbinds.
     */
    TextView closeView;
    TextView operateNameView;
    RelativeLayout reviewTitleLayout;
    EditText opinionsAndReason;
    TextView recordButtonView;
    TextView leftButtonView;
    TextView rightButtonView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manuscript_review_operate;
    }

    @Override
    protected void loadContent() {
        // Registers this screen as the record button's touch listener, so onTouch can drive the
        // button's pressed style.
        recordButtonView.setOnTouchListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        //左上角关闭
        IconFontUtils.setIconTextWithColor(activity, closeView, R.string.text_icon_close, R.color.color_000000);

        KitchenUtils.setShapeBackground(activity, reviewTitleLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 20,20,0,0,0);
        //审核意见
        KitchenUtils.setShapeBackground(activity, opinionsAndReason, 2, R.color.color_e4e4e4, R.color.color_ffffff, 0);
        //审核右下角按钮
        KitchenUtils.setShapeBackground(activity, leftButtonView, 2, R.color.color_e4e4e4, R.color.color_ffffff, 2);
        // This colour is read from the player library's R class rather than this app's R.
        leftButtonView.setTextColor(ContextCompat.getColor(activity, com.zt.player.R.color.color_999999));
        rightButtonView.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        recordButtonView.setOnTouchListener(this);
        // Puts the record button in its idle look before any touch arrives.
        setRecordState(false);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * 录制按钮状态改变
     *
     * @param isPressed 是否按下
     */
    private void setRecordState(boolean isPressed) {
        // Pressed gives a blue-tinted fill, blue text and the release-to-finish label; idle gives
        // a grey border, a light fill, dark text and the hold-to-record label.
        if (isPressed) {
            KitchenUtils.setShapeBackground(activity, recordButtonView, 0, R.color.color_3345a1ff, R.color.color_3345a1ff, 4);
            recordButtonView.setTextColor(ContextCompat.getColor(activity, R.color.color_45a1ff));
            recordButtonView.setText(R.string.release_and_finish);
        } else {
            KitchenUtils.setShapeBackground(activity, recordButtonView, 2, R.color.color_e4e4e4, R.color.color_f8f8f8, 4);
            recordButtonView.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
            recordButtonView.setText(R.string.hold_down_and_start_recording);
        }
    }

    @Override
    protected void finishWithCode(Activity activity, int type) {
        // The type argument is not read. The transition override comes right after the finish
        // call, because that is where Android applies it to the closing animation.
        ActivityStack.getInstance().finishActivity(activity);
        this.activity.overridePendingTransition(R.anim.option_entry_from_bottom, R.anim.option_leave_from_bottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the later UP or CANCEL events coming to this
        // listener, so the button can go back to idle when the gesture ends.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下状态
                setRecordState(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //松开状态
                setRecordState(false);
                break;
            default:
                // Moves go to the base class and do not change the button look.
                return super.onTouch(v, event);
        }
        return true;
    }

    public void onViewClicked(View view) {
        // Only close_view is acted on here; clicks from the left and right views arrive as well
        // but fall through the switch.
        switch (view.getId()) {
            case R.id.close_view:
                finishWithCode(activity, 1);
                break;
        }
    }
}
