/*
 * Bottom sheet dialog offering two choices for capturing media; photoMode decides whether a choice
 * goes to the listener's photo or video callback. onCreate inflates the layout, binds the views
 * through ButterKnife and pins the window to the bottom at full screen width. It then labels the
 * second button from photoMode, so setPhotoMode has to be called before the dialog is first shown.
 * onStart and onStop bind and unbind the views around each visible period.
 */
package com.drabetro.cloud.kitchen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;

import ynurl.com.testrong.R;

public class CameraAndAlbumDialog extends Dialog {
    private Context context;
    TextView menuButtonOne;
    TextView menuButtonTwo;
    TextView menuButtonCancel;
    View cameraAndAlbumLayout;

    private Unbinder unbinder;

    private OnMenuClickListener menuListener;

    /**
     * Defaults to photo; read both when labeling the second button and on each click.
     */
    private boolean photoMode = true;


    public CameraAndAlbumDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    public CameraAndAlbumDialog setPhotoMode(boolean photoMode) {
        this.photoMode = photoMode;
        return this;
    }

    /**
     * In either mode the first button reports isCamera false and the second reports true. Without
     * a listener these two buttons return early and the dialog stays open. The cancel button and
     * any other id fall through to cancel().
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button_one:
                if (menuListener == null) {
                    return;
                }
                if (photoMode) {
                    menuListener.onPhotoAction(false);
                } else {
                    menuListener.onVideoAction(false);
                }
                break;
            case R.id.menu_button_two:
                if (menuListener == null) {
                    return;
                }
                if (photoMode) {
                    menuListener.onPhotoAction(true);
                } else {
                    menuListener.onVideoAction(true);
                }
                break;
            default:
                break;
        }
        cancel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_and_album_dialog_view);

        // Must run after setContentView, since the binding looks up the views in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//dialog显示在屏幕底部
        window.setWindowAnimations(R.style.BottomStyle);//动画效果
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width so the sheet spans edge to edge.
        lp.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(lp);
        KitchenUtils.setShapeBackground(context, cameraAndAlbumLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 6, 6, 0, 0, 0);

        updateMenuText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds when the dialog is shown again after onStop cleared the binding.
        if (null == unbinder) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbind throws if called twice, so the field is cleared right after it.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void updateMenuText() {
        if (photoMode) {
            menuButtonTwo.setText(R.string.text_take_photo);
        } else {
            menuButtonTwo.setText(R.string.video_shoot);
        }
    }

    public CameraAndAlbumDialog setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuListener = listener;
        return this;
    }

    public interface OnMenuClickListener {
        void onPhotoAction(boolean isCamera);
        void onVideoAction(boolean isCamera);
    }
}
