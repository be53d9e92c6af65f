/*
 * Bottom-sheet dialog offering extra manuscript actions, set up by configure with an action type,
 * recall, draft and release flags, and the bottom action view it mirrors. On creation it binds its
 * views through ButterKnife and pins the window full-width at the bottom. setupMenuItems then
 * picks labels, tags and visibility per action type, hiding a menu row whose button is already
 * visible on the action view. Clicks close the dialog and go on to that action view while it is
 * still reachable; detaching from the window releases the view bindings.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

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

import java.lang.ref.WeakReference;

import com.drabetro.cloud.kitchen.utils.KitchenUtils;
import com.cytero.librarys.utils.ScreenUtils;

import ynurl.com.testrong.R;

/**
 * @Description 更多操作弹窗
 */
public class ManuscriptMoreActionDialog extends Dialog {

    protected boolean isDraft;
    protected boolean isRelease;
    protected boolean canRecall;
    /**
     * Held weakly so the dialog does not keep the action view alive; get() returns null once it is
     * collected.
     */
    protected WeakReference<ManuscriptActionBottomView> actionViewRef;
    protected int actionType;
    TextView menuButtonOne;
    TextView menuButtonTwo;
    TextView menuButtonThree;
    TextView menuButtonFour;
    TextView cancelTextView;
    LinearLayout menuLayoutOne;
    LinearLayout menuLayoutTwo;
    LinearLayout menuLayoutThree;
    LinearLayout menuLayoutFour;
    LinearLayout moreActionLayout;
    TextView menuButtonFive;
    LinearLayout menuLayoutFive;
    private Context context;
    private Unbinder unbinder;
    TextView deleteTextView;
    public ManuscriptMoreActionDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    /**
     * Must be called before the dialog is first shown, since onCreate reads these fields; it
     * returns this so it can be chained with show().
     */
    public ManuscriptMoreActionDialog configure(int actionType, boolean canRecall, boolean isDraft, boolean isRelease, ManuscriptActionBottomView actionView) {
        this.actionType = actionType;
        this.isDraft = isDraft;
        this.isRelease = isRelease;
        this.canRecall = canRecall;
        this.actionViewRef = new WeakReference<>(actionView);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manuscript_more_action_dialog); //加载视图
        // Binding fills the menu views used below, so it has to come before any line that touches
        // them.
        unbinder = ButterKnife.bind(this);
        KitchenUtils.setShapeBackground(context, moreActionLayout, 0, R.color.color_ffffff, R.color.color_ffffff, 8, 8, 0, 0, 0);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams wl = win.getAttributes();
        // Width is set to the full screen width so the sheet spans the bottom edge.
        wl.width = ScreenUtils.getScreenWidth(getContext());
        win.setAttributes(wl);
        // The delete row gets this tag whatever the action type; the other rows get theirs in
        // setupMenuItems.
        deleteTextView.setTag("delete");
        setupMenuItems();
    }

    @Override
    public void onDetachedFromWindow() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDetachedFromWindow();
    }

    private void setupMenuItems() {
        menuButtonFive.setText(R.string.withdraw);
        menuButtonFive.setTag("recall");
        // Cases 0 and 2 hide rows one to four, case 1 fills them only for drafts, and case 3 shows
        // score and, unless released, the link row. Any other value leaves the layout's defaults.
        switch (actionType) {
            case 0:
            case 2:
                menuLayoutOne.setVisibility(View.GONE);
                menuLayoutTwo.setVisibility(View.GONE);
                menuLayoutThree.setVisibility(View.GONE);
                menuLayoutFour.setVisibility(View.GONE);
                break;
            case 1:
                if (isDraft) {
                    menuButtonOne.setText(R.string.edit);
                    menuButtonOne.setTag("edit");
                    menuButtonTwo.setText(R.string.finalization);
                    menuButtonTwo.setTag("finalization");
                    menuButtonThree.setText(R.string.transfer);
                    menuButtonThree.setTag("transfer");
                    menuButtonFour.setText(R.string.create_temporary_links);
                    menuButtonFour.setTag("LINK");
                    if (canRecall) {
                        menuLayoutFive.setVisibility(View.VISIBLE);
                        // The recall row is shown, but hidden again whenever the action view's
                        // create-link button is visible.
                        if (actionViewRef.get().actionButtonCreateLinks.getVisibility() == View.VISIBLE) {
                            setViewVisibility(menuLayoutFive, View.GONE);
                        }
                    }
                    // Each row shows the inverse of its button on the action view: a visible Edit
                    // button there gives a GONE row here, while INVISIBLE or GONE gives a VISIBLE
                    // row.
                    setViewVisibility(menuLayoutOne, actionViewRef.get().actionButtonEdit.getVisibility());
                    setViewVisibility(menuLayoutTwo, actionViewRef.get().actionButtonFinalization.getVisibility());
                    setViewVisibility(menuLayoutThree, actionViewRef.get().actionButtonTransfer.getVisibility());
                    setViewVisibility(menuLayoutFour, actionViewRef.get().actionButtonCreateLinks.getVisibility());
                }
                break;
            case 3:
                menuLayoutOne.setVisibility(View.GONE);
                menuLayoutTwo.setVisibility(View.GONE);
                menuButtonThree.setText(R.string.score);
                if (hasScorePermission()) {
                    menuLayoutThree.setVisibility(View.VISIBLE);
                    if (actionViewRef.get().actionButtonScore.getVisibility() == View.VISIBLE) {
                        setViewVisibility(menuLayoutThree, View.GONE);
                    }
                } else {
                    menuLayoutThree.setVisibility(View.GONE);
                }
                menuButtonThree.setTag("score");
                // Released manuscripts get no link entry; both the button and its row are hidden.
                if (isRelease) {
                    menuButtonFour.setVisibility(View.GONE);
                    menuLayoutFour.setVisibility(View.GONE);
                } else {
                    menuButtonFour.setText(R.string.create_temporary_links);
                    menuButtonFour.setTag("LINK");
                    setViewVisibility(menuLayoutFour, actionViewRef.get().actionButtonCreateLinks.getVisibility());
                }

                break;
        }

        /**
         *  能删除稿件
         */
        if (!KitchenUtils.hasPermission((Activity) context, isRelease ? "content/releases/delete" : "content/content/delete")) {
            deleteTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses first, then passes the same view, tag included, to the action view, but only if
     * the weak reference still resolves.
     */
    public void onViewClicked(View view) {
        cancel();
        if (actionViewRef.get() != null) {
            actionViewRef.get().onViewClicked(view);
        }
    }

    /**
     * Inverts visibility: VISIBLE maps to GONE, and both INVISIBLE and GONE map to VISIBLE.
     */
    private void setViewVisibility(View view, int visibility) {
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return 有打分权限
     */
    private boolean hasScorePermission() {
        // Returns false without checking when the context is not an Activity.
        final String actionPath = isRelease ? "content/releases/score" : "content/content/score";
        return context instanceof Activity && KitchenUtils.hasPermission((Activity) context, actionPath);
    }

}
