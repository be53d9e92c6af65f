/*
 * Bottom-sheet dialog listing more actions for a selected topic: cancel, delete and an optional
 * withdraw row. onCreate binds views, pins the window to the bottom at full screen width and
 * decides whether withdraw appears from state on the SelectTopicActionView. Clicks on delete or
 * withdraw tag the clicked view with an action name and forward it to that action view's
 * onViewClicked. Views are unbound when the dialog leaves the window.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;

import java.lang.ref.WeakReference;

import ynurl.com.testrong.R;

public class SelectMoreActionDialog extends Dialog {
    TextView cancelTextView;

    TextView deleteTextView;

    LinearLayout moreActionLayout;
    View withdrawLayout;

    private Unbinder unbinder;
    private Context context;
    /**
     * Weak reference, so the dialog does not keep the action view alive; get() can return null
     * once it is collected.
     */
    private WeakReference<SelectTopicActionView> actionViewRef;

    public SelectMoreActionDialog(Context context, SelectTopicActionView actionView) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
        this.actionViewRef = new WeakReference<SelectTopicActionView>(actionView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_more_action_dialog);
        unbinder = ButterKnife.bind(this);
        KitchenUtils.setShapeBackground(context, moreActionLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 8, 8 ,0,0,0);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width explicitly so the bottom sheet spans the whole screen.
        params.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(params);
        // Withdraw shows only when the action view allows revoke, can audit and has no revoke
        // button already visible, and the "topic/selected/revoke" permission check passes; the
        // action view's context must be an Activity for the cast.
        if (actionViewRef.get().allowRevoke
                && actionViewRef.get().canAudit
                && KitchenUtils.hasPermission((Activity) actionViewRef.get().getContext(), "topic/selected/revoke")
                && !actionViewRef.get().isRevokeButtonVisible()) {
            withdrawLayout.setVisibility(View.VISIBLE);
        } else {
            withdrawLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tag set on the clicked view tells the action view which action to run: delete closes the
     * dialog before forwarding, while withdraw forwards first and then closes it.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_text_view:
                cancel();
                break;
            case R.id.delete_text_view:
                cancel();
                if (actionViewRef.get() != null) {
                    view.setTag("delete");
                    actionViewRef.get().onViewClicked(view);
                }
                break;
            case R.id.withdraw_layout:
                if (actionViewRef.get() != null) {
                    view.setTag("recall");
                    actionViewRef.get().onViewClicked(view);
                }
                cancel();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // unbinder is null if onCreate never ran; unbinding before super releases the view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetachedFromWindow();
    }

}
